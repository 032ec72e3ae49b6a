/*
 * Builds and shows a confirmation alert as soon as it is constructed, keeping no reference to it;
 * the listener type comes from SuccessDialog.
 */
package com.wellatro.teamproprovider.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.wellatro.teamproprovider.R;

/**
 * Asks before the order is finished. Continue calls the listener.
 */
public class FinishDialog {

    public FinishDialog(Context context, final SuccessDialog.onContinueClick listener) {
        // Only the positive button calls listener.onclick; the cancel button has no listener and
        // only dismisses.
        new AlertDialog.Builder(context)
                .setMessage(R.string.finish_order_confirm)
                .setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onclick();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
