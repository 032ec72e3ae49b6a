/*
 * Adds a ProviderHomeOrderModel list to the inherited status, like ResponeOrderDetails; null when
 * data is absent.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;

import java.util.List;

public class ResponeProviderHomeOrder extends ResponeEmpty {

    private List<ProviderHomeOrderModel> data;

    public List<ProviderHomeOrderModel> getData() {
        return data;
    }
}
