/*
 * Password-change request body: user id and the old and new password, written by Gson under
 * user_id, old_password and new_password.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyUserPassword {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("old_password")
    private String oldPassword;

    @SerializedName("new_password")
    private String newPassword;

    /**
     * Old comes before new; both are Strings, so a swap still compiles.
     */
    public BodyUserPassword(int userId, String oldPassword, String newPassword) {
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
