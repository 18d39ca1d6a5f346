/*
 * Click listener that passes the login activity, its own dialog and the pay listener's dialog to
 * LoginActivity.dismissBoth.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
    final PayDialogListener outer;
    final Dialog target;
    DismissDialogListener2( PayDialogListener outer, Dialog target ) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public final void onClick( View v ) {
        // Both dialogs go in one call, so one click handles this dialog and the pay dialog
        // together.
        LoginActivity.dismissBoth( outer.loginActivity, target, outer.dialog );
    }
}
