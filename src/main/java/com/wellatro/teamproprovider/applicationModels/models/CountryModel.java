/*
 * Read-only country record that Gson fills from country_id, name, image and number, the last two
 * kept as raw Strings; countryId is an int, though UserModel reads country_id as a String.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

public class CountryModel {

    @SerializedName("country_id")
    private int countryId;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("number")
    private String number;

    public int getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getNumber() {
        return number;
    }
}
