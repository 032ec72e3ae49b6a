/*
 * Read-only notification that Gson fills with a message and its created_at text; the timestamp
 * stays a String and is not parsed.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {

    @SerializedName("message")
    private String message;

    @SerializedName("created_at")
    private String createdAt;

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
