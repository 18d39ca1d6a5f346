/*
 * Click listener that hands all closing work to LoginActivity.closeResetDialog. It passes the
 * activity and hint view held by payDialogListener, together with its own dialog.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

final class ResetDialogCloseClickListener implements View.OnClickListener {

    final PayDialogListener payDialogListener;
    final Dialog dialog;

    ResetDialogCloseClickListener(PayDialogListener listener, Dialog dialog) {
        this.payDialogListener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity.closeResetDialog(payDialogListener.loginActivity, dialog, payDialogListener.hintView);
    }
}
