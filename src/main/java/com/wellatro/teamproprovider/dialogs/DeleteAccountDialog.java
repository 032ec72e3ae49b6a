/*
 * Builds and shows a confirmation alert as soon as it is constructed, keeping no reference to it;
 * it reuses SendOrderDialog's onContinueClick listener type.
 */
package com.wellatro.teamproprovider.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.wellatro.teamproprovider.R;

/**
 * Asks before the account is deleted. Continue calls the listener.
 */
public class DeleteAccountDialog {

    public DeleteAccountDialog(Context context, final SendOrderDialog.onContinueClick listener) {
        // Only the positive button calls listener.onclick; the negative button has no listener, so
        // it just dismisses.
        new AlertDialog.Builder(context)
                .setMessage(R.string.delete_account_confirm)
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
