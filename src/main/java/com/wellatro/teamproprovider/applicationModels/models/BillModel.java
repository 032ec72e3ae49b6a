/*
 * Read-only bill record that Gson fills from JSON by the annotated keys; there are no setters, so
 * the getters return what was parsed.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

public class BillModel {

    @SerializedName("order_id")
    private int orderId;

    @SerializedName("serv_name")
    private String servName;

    @SerializedName("serv_image")
    private String servImage;

    @SerializedName("provider_name")
    private String providerName;

    @SerializedName("client_name")
    private String clientName;

    @SerializedName("date")
    private String date;

    /**
     * lat and lang arrive as Strings, unlike the doubles the request bodies send, so using them as
     * coordinates needs parsing.
     */
    @SerializedName("lat")
    private String lat;

    @SerializedName("lang")
    private String lang;

    /**
     * total is an int, so the JSON value must be a whole number; when the key is absent Gson
     * leaves it 0, as it leaves missing Strings null.
     */
    @SerializedName("total")
    private int total;

    @SerializedName("provider_currency")
    private String providerCurrency;

    public int getOrderId() {
        return orderId;
    }

    public String getServName() {
        return servName;
    }

    public String getServImage() {
        return servImage;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getDate() {
        return date;
    }

    public String getLat() {
        return lat;
    }

    public String getLang() {
        return lang;
    }

    public int getTotal() {
        return total;
    }

    public String getProviderCurrency() {
        return providerCurrency;
    }
}
