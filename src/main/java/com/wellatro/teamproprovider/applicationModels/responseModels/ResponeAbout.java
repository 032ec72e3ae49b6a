package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.PageModel;

import java.util.List;

/**
 * Adds a PageModel list to the inherited status; getData gives null when the JSON lacks data.
 */
public class ResponeAbout extends ResponeEmpty {

    private List<PageModel> data;

    public List<PageModel> getData() {
        return data;
    }
}
