/*
 * Read-only user record with twenty fields that Gson fills by the annotated keys; it has no
 * setters, and ResponeForgetPassword, ResponeRegister and ResponeUpdateImage each wrap a list of
 * it.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

public class UserModel {

    /**
     * userId is an int and matches the int user_id sent by the request bodies.
     */
    @SerializedName("user_id")
    private int userId;

    @SerializedName("username")
    private String username;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("language")
    private String language;

    @SerializedName("user_img")
    private String userImg;

    @SerializedName("place_id")
    private String placeId;

    /**
     * country_id and city_id are Strings here, although BodyRegister and BodyUpdateProvider send
     * them as ints and CityModel and CountryModel read them as ints; comparing them needs
     * Integer.parseInt, which throws on null or non-numeric text.
     */
    @SerializedName("country_id")
    private String countryId;

    @SerializedName("city_id")
    private String cityId;

    /**
     * The country and city names, flag and number arrive in the same object as the ids.
     */
    @SerializedName("country_name")
    private String countryName;

    @SerializedName("country_flag")
    private String countryFlag;

    @SerializedName("country_number")
    private String countryNumber;

    @SerializedName("city_name")
    private String cityName;

    /**
     * serv_count and experience are ints, left 0 when the key is missing.
     */
    @SerializedName("serv_count")
    private int servCount;

    @SerializedName("resident_identity")
    private String residentIdentity;

    @SerializedName("experience")
    private int experience;

    @SerializedName("currency")
    private String currency;

    /**
     * from and to stay as the Strings the server sends; nothing here parses or orders them.
     */
    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public String getCityName() {
        return cityName;
    }

    public int getServCount() {
        return servCount;
    }

    public String getResidentIdentity() {
        return residentIdentity;
    }

    public int getExperience() {
        return experience;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
