/*
 * Request body pairing a user id with an email, written by Gson under user_id and email.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyUserEmail {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("email")
    private String email;

    public BodyUserEmail(int userId, String email) {
        this.userId = userId;
        this.email = email;
    }
}
