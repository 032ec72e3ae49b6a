/*
 * Adds a ServiceModel list to the inherited status; getData gives null when the JSON lacks data.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.ServiceModel;

import java.util.List;

public class ResponeGetServiceIndex extends ResponeEmpty {

    private List<ServiceModel> data;

    public List<ServiceModel> getData() {
        return data;
    }
}
