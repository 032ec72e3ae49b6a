/*
 * Message request body: a user id plus username, email and message text, fixed by the constructor
 * and written by Gson under matching keys.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodySendMessage {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    @SerializedName("message")
    private String message;

    public BodySendMessage(int userId, String username, String email, String message) {
        this.userId = userId;
        this.username = username;
        this.email = email;
        this.message = message;
    }
}
