/*
 * Read-only title and content pair filled by Gson; ResponeAbout and ResponeFaq each wrap a list of
 * it.
 */
package com.wellatro.teamproprovider.applicationModels.models;

import com.google.gson.annotations.SerializedName;

/**
 * An about page or a FAQ entry.
 */
public class PageModel {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
