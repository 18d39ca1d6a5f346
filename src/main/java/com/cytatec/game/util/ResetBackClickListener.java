/*
 * Hands each tap to a new ReturnToLoginClickListener built for the same activity and passes the
 * tapped view on, so leaving the reset screen acts like any other return to login.
 */
package com.cytatec.game.util;

import android.view.View;

import com.cytatec.game.bean.SafeBean;

/** Leaves the reset-password screen for the login view. */
final class ResetBackClickListener implements View.OnClickListener {

    final LoginActivity activity;
    final SafeBean safeBean;

    ResetBackClickListener(LoginActivity activity, SafeBean bean) {
        this.activity = activity;
        this.safeBean = bean;
    }

    @Override
    public final void onClick(View v) {
        new ReturnToLoginClickListener(activity).onClick(v);
    }
}
