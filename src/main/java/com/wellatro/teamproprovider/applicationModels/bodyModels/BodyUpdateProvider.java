/*
 * Profile-update request body of twelve values fixed by the constructor and written by Gson under
 * the annotated keys, including token and mac_address.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyUpdateProvider {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("username")
    private String username;

    /**
     * country_id and city_id are sent as ints here.
     */
    @SerializedName("country_id")
    private int countryId;

    @SerializedName("city_id")
    private int cityId;

    @SerializedName("token")
    private String token;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("resident_identity")
    private String residentIdentity;

    /**
     * experience is an int here, matching UserModel.getExperience, whereas BodyMoreInformation
     * sends the same key as a String.
     */
    @SerializedName("experience")
    private int experience;

    @SerializedName("currency")
    private String currency;

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    /**
     * This constructor takes from before to, the reverse of BodyMoreInformation; both are Strings,
     * so a swap compiles and sends each value under the other key.
     */
    public BodyUpdateProvider(int userId, String username, int countryId, int cityId, String token, String macAddress, String companyName, String residentIdentity, int experience, String currency, String from, String to) {
        this.userId = userId;
        this.username = username;
        this.countryId = countryId;
        this.cityId = cityId;
        this.token = token;
        this.macAddress = macAddress;
        this.companyName = companyName;
        this.residentIdentity = residentIdentity;
        this.experience = experience;
        this.currency = currency;
        this.from = from;
        this.to = to;
    }
}
