/*
 * Holds seven values fixed by the constructor, which Gson writes under each annotation's key;
 * experience is a String here.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyMoreInformation {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("resident_identity")
    private String residentIdentity;

    @SerializedName("experience")
    private String experience;

    @SerializedName("currency")
    private String currency;

    @SerializedName("to")
    private String to;

    @SerializedName("from")
    private String from;

    @SerializedName("image")
    private String image;

    /**
     * The arguments run currency, to, from, image, so to comes before from; both are Strings, so
     * swapped arguments still compile and land under the wrong keys.
     */
    public BodyMoreInformation(int userId, String residentIdentity, String experience, String currency, String to, String from, String image) {
        this.userId = userId;
        this.residentIdentity = residentIdentity;
        this.experience = experience;
        this.currency = currency;
        this.to = to;
        this.from = from;
        this.image = image;
    }
}
