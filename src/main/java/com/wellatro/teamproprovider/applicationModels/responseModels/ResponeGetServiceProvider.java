/*
 * Adds a ServiceProviderModel list to the inherited status, the same shape as
 * ResponeGetProviderDetails; null when data is absent.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.ServiceProviderModel;

import java.util.List;

public class ResponeGetServiceProvider extends ResponeEmpty {

    private List<ServiceProviderModel> data;

    public List<ServiceProviderModel> getData() {
        return data;
    }
}
