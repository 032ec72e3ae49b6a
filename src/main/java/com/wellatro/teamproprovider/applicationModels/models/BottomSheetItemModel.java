/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.wellatro.teamproprovider.applicationModels.models;

public class BottomSheetItemModel {
}
