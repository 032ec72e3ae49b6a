/*
 * Order request body: five values fixed by the constructor, written by Gson under user_id,
 * provider_serv_id, lat, lang and description.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyNewOrder {

    @SerializedName("user_id")
    private int userId;

    /**
     * Uses the same key provider_serv_id that ServiceProviderModel reads, so a value from
     * getProviderServId can be passed straight through.
     */
    @SerializedName("provider_serv_id")
    private int providerServId;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lang")
    private double lang;

    @SerializedName("description")
    private String description;

    public BodyNewOrder(int userId, int providerServId, double lat, double lang, String description) {
        this.userId = userId;
        this.providerServId = providerServId;
        this.lat = lat;
        this.lang = lang;
        this.description = description;
    }
}
