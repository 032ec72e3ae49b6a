package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

/**
 * A chat message: type 1 text, 2 image URL, 3 file URL; to "0" is the own side.
 */
public class ChatModel {

    @SerializedName("message")
    private String message;

    @SerializedName("date")
    private long date;

    @SerializedName("to")
    private String to;

    @SerializedName("type")
    private int type;

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    public String getTo() {
        return to;
    }

    public int getType() {
        return type;
    }
}
