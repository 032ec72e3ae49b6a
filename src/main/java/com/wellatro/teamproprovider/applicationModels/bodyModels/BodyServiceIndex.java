/*
 * Request body of a language string and two double coordinates, lat and lang, fixed by the
 * constructor and written by Gson as JSON.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyServiceIndex {

    @SerializedName("language")
    private String language;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lang")
    private double lang;

    public BodyServiceIndex(String language, double lat, double lang) {
        this.language = language;
        this.lat = lat;
        this.lang = lang;
    }
}
