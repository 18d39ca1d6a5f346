/*
 * Click listener that dismisses the dialog it was built with. The listener it also receives is
 * stored but never used in onClick.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    final PayDialogListener payDialogListener;
    final Dialog dialog;

    DialogDismissClickListener(PayDialogListener listener, Dialog dialog) {
        this.payDialogListener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
