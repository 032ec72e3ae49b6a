/*
 * Read-only order record that Gson fills by the annotated keys; ResponeMyOrder,
 * ResponeOrderDetails and ResponeProviderHomeOrder all carry lists of it.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

public class ProviderHomeOrderModel {

    @SerializedName("order_id")
    private int orderId;

    @SerializedName("serv_name")
    private String servName;

    @SerializedName("serv_image")
    private String servImage;

    @SerializedName("username")
    private String username;

    /**
     * date and created_at are two separate Strings, both kept as the server sends them.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("lat")
    private String lat;

    /**
     * The second coordinate key here is lng, not the lang used by BillModel and the request
     * bodies; both coordinates are Strings.
     */
    @SerializedName("lng")
    private String lng;

    @SerializedName("description")
    private String description;

    public int getOrderId() {
        return orderId;
    }

    public String getServName() {
        return servName;
    }

    public String getServImage() {
        return servImage;
    }

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDescription() {
        return description;
    }
}
