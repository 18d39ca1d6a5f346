package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

final class LoginActivity$43 implements View.OnClickListener {
    final LoginActivity activity;
    final Dialog dialog;


    LoginActivity$43(LoginActivity this_, Dialog dialog) {
        this.activity = this_;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The timer is cancelled first so no new ticks start. Nulling orderId and payDialog makes
        // a tick already running skip its query.
        if (this.activity.pollTimer != null) {
            this.activity.pollTimer.cancel();
        }
        this.activity.orderId = null;
        this.activity.payDialog = null;
        this.dialog.dismiss();
    }
}
