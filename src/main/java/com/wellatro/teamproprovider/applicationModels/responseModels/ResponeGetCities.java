/*
 * Adds a CityModel list to the inherited status; getData gives null when the JSON lacks data.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.CityModel;

import java.util.List;

public class ResponeGetCities extends ResponeEmpty {

    private List<CityModel> data;

    public List<CityModel> getData() {
        return data;
    }
}
