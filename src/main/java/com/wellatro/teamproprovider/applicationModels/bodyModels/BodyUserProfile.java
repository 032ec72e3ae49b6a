/*
 * Profile request body of user id, username, email and phone, fixed by the constructor and written
 * by Gson under matching keys.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyUserProfile {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    /**
     * The three Strings follow the order username, email, phone.
     */
    public BodyUserProfile(int userId, String username, String email, String phone) {
        this.userId = userId;
        this.username = username;
        this.email = email;
        this.phone = phone;
    }
}
