package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

final class LoginActivity$46 implements View.OnClickListener {
    final LoginActivity activity;
    final Dialog dialog;


    LoginActivity$46(LoginActivity this_, Dialog dialog) {
        this.activity = this_;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Pays without a coupon, using the order details stored on the activity. The dialog is
        // dismissed after the order is submitted.
        this.activity.submitOrder(this.activity.gameId,
                this.activity.gameKey, this.activity.channelId,
                this.activity.serverId, this.activity.roleId,
                this.activity.zoneId, this.activity.token,
                this.activity.payType, this.activity.productName,
                this.activity.amount, this.activity.extra,
                this.activity.notifyUrl);
        this.dialog.dismiss();
    }
}
