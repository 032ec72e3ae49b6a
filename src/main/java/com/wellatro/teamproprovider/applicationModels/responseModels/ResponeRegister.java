/*
 * Adds a UserModel list to the inherited status, like ResponeForgetPassword; null when data is
 * absent.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.UserModel;

import java.util.List;

public class ResponeRegister extends ResponeEmpty {

    private List<UserModel> data;

    public List<UserModel> getData() {
        return data;
    }
}
