/*
 * Read-only record that Gson fills from serv_id, serv_name, min_price and serv_price;
 * ResponeProviderService wraps a list of it.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

/**
 * A service with its minimum price and this provider's price (0 when not offered).
 */
public class ProviderSeviceModel {

    @SerializedName("serv_id")
    private int servId;

    @SerializedName("serv_name")
    private String servName;

    @SerializedName("min_price")
    private int minPrice;

    /**
     * Prices are ints; a JSON object without serv_price also leaves 0, which reads the same as a
     * service not offered.
     */
    @SerializedName("serv_price")
    private int servPrice;

    public int getServId() {
        return servId;
    }

    public String getServName() {
        return servName;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getServPrice() {
        return servPrice;
    }
}
