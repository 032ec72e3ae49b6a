/*
 * Registration request body: nine constructor-fixed values that Gson writes under the annotated
 * keys.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyRegister {

    @SerializedName("username")
    private String username;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("phone")
    private String phone;

    /**
     * country_id and city_id go out as ints, while UserModel reads the same keys back as Strings,
     * so a round trip needs a parse.
     */
    @SerializedName("country_id")
    private int countryId;

    @SerializedName("city_id")
    private int cityId;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lang")
    private double lang;

    /**
     * Five Strings lead the parameters, and the compiler cannot catch two of them swapped, so
     * their order must match.
     */
    public BodyRegister(String username, String companyName, String email, String password, String phone, int countryId, int cityId, double lat, double lang) {
        this.username = username;
        this.companyName = companyName;
        this.email = email;
        this.password = password;
        this.phone = phone;
        this.countryId = countryId;
        this.cityId = cityId;
        this.lat = lat;
        this.lang = lang;
    }
}
