/*
 * Adds a CountryModel list to the inherited status; getData gives null when the JSON lacks data.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.CountryModel;

import java.util.List;

public class ResponeGetCountries extends ResponeEmpty {

    private List<CountryModel> data;

    public List<CountryModel> getData() {
        return data;
    }
}
