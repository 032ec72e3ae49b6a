/*
 * Login request body: Gson writes the phone and password strings under keys of the same names, and
 * the constructor fixes both.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyLogin {

    @SerializedName("phone")
    private String phone;

    @SerializedName("password")
    private String password;

    public BodyLogin(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
