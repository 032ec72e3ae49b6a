/*
 * Read-only record that Gson fills by the annotated keys; ResponeGetProviderDetails and
 * ResponeGetServiceProvider both wrap lists of it.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

/**
 * One provider's price for one service.
 */
public class ServiceProviderModel {

    /**
     * Reads the key provider_serv_id that BodyNewOrder sends, so this id can go straight into a
     * new order.
     */
    @SerializedName("provider_serv_id")
    private int providerServId;

    @SerializedName("username")
    private String username;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("serv_name")
    private String servName;

    @SerializedName("price")
    private int price;

    public int getProviderServId() {
        return providerServId;
    }

    public String getUsername() {
        return username;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getServName() {
        return servName;
    }

    public int getPrice() {
        return price;
    }
}
