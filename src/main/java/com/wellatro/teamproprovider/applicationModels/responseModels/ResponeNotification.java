/*
 * Adds a NotificationModel list to the inherited status; getData gives null when data is absent.
 */
package com.wellatro.teamproprovider.applicationModels.responseModels;

import com.wellatro.teamproprovider.applicationModels.models.NotificationModel;

import java.util.List;

public class ResponeNotification extends ResponeEmpty {

    private List<NotificationModel> data;

    public List<NotificationModel> getData() {
        return data;
    }
}
