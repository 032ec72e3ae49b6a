package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Every answer's status: responsecode 1 is success, 0 a refusal whose subcode says why.
 */
public class ResponeEmpty {

    @SerializedName("responsecode")
    private int responsecode;

    @SerializedName("subcode")
    private int subcode;

    public int getResponsecode() {
        return responsecode;
    }

    public int getSubcode() {
        return subcode;
    }
}
