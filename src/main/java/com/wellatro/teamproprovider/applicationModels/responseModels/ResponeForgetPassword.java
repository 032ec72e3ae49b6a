/*
 * Adds a UserModel list to the inherited status; getData gives null when the JSON lacks data.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.UserModel;

import java.util.List;

public class ResponeForgetPassword extends ResponeEmpty {

    private List<UserModel> data;

    public List<UserModel> getData() {
        return data;
    }
}
