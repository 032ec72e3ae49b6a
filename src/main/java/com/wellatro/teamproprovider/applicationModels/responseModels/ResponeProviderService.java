/*
 * Adds a ProviderSeviceModel list to the inherited status; getData gives null when data is absent.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.ProviderSeviceModel;

import java.util.List;

public class ResponeProviderService extends ResponeEmpty {

    private List<ProviderSeviceModel> data;

    public List<ProviderSeviceModel> getData() {
        return data;
    }
}
