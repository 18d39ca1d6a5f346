/*
 * Click handler that closes the dialog it was built with; a click has no other effect, and the
 * stored pay listener is not read here.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final PayDialogListener dialogListener;
    final Dialog dialog;

    DismissDialogListener(PayDialogListener listener, Dialog dialog) {
        dialogListener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
