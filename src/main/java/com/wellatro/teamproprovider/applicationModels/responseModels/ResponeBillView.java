package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.BillModel;

import java.util.List;

/**
 * Adds a BillModel list to the inherited status; getData gives null when the JSON lacks data.
 */
public class ResponeBillView extends ResponeEmpty {

    private List<BillModel> data;

    public List<BillModel> getData() {
        return data;
    }
}
