/*
 * Builds an AlertDialog that lists countries through DialogListAdapter and passes each tapped
 * row's position to a single onItemsSelected callback. The callback is read when the tap happens,
 * not when the dialog is built, so setOnClickListener may come before or after dialog(). A tap
 * made while no listener is set does nothing.
 */
package com.wellatro.teamproprovider.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.adapters.DialogListAdapter;
import com.wellatro.teamproprovider.applicationModels.models.CountryModel;

import java.util.List;

/**
 * A list dialog of countries. setOnClickListener, called after dialog(), sets what a tap calls.
 */
public class SingleChoiseDialog {

    private onItemsSelected listener;

    public AlertDialog dialog(Context context, List<CountryModel> list, String title) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(new DialogListAdapter(context, R.layout.select_dialog_singlechoice, list), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // i is the index of the tapped row in the list that was passed in, so the
                        // caller looks up the country in its own list with it.
                        if (listener != null) listener.onclick(i);
                    }
                })
                .create();
    }

    public void setOnClickListener(onItemsSelected listener) {
        this.listener = listener;
    }

    public interface onItemsSelected {
        void onclick(int i);
    }
}
