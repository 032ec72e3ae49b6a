/*
 * Request body whose two private fields Gson writes under the keys country_id and language; the
 * constructor sets both and no method changes them.
 */
package com.wellatro.teamproprovider.applicationModels.bodyModels;

import com.google.gson.annotations.SerializedName;

public class BodyGetCountries {

    @SerializedName("country_id")
    private int countryId;

    @SerializedName("language")
    private String language;

    public BodyGetCountries(int countryId, String language) {
        this.countryId = countryId;
        this.language = language;
    }
}
