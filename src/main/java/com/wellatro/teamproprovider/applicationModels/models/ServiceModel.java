/*
 * Read-only service record that Gson fills from serv_id, name and image; ResponeGetServiceIndex
 * wraps a list of it.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

public class ServiceModel {

    @SerializedName("serv_id")
    private int servId;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    public int getServId() {
        return servId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
