/*
 * City record filled by Gson from city_id and name; setName is its only setter, so only the name
 * can be replaced after parsing.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

public class CityModel {

    @SerializedName("city_id")
    private int cityId;

    @SerializedName("name")
    private String name;

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
