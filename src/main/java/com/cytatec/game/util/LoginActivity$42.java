package com.cytatec.game.util;

import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.ApiClient.HttpCallback;

final class LoginActivity$42 extends HttpCallback {
    final LoginActivity activity;

    LoginActivity$42(LoginActivity this_) {
        this.activity = this_;
    }

    @Override
    public final void onSuccess(Object obj) {
        // A code of "0" means the order is paid. Any other code leaves the timer polling. Once
        // the dialog is closed or an earlier answer finished the pay, a late answer does nothing.
        if (ResultCodes.matches("0", ((SimpleBean) obj).getCode()) && this.activity.payDialog != null) {
            this.activity.payCallback.paySuccess(1);
            // The dialog is dismissed before its field is cleared. Clearing orderId also makes any
            // tick already in flight skip.
            this.activity.payDialog.dismiss();
            this.activity.payDialog = null;
            this.activity.orderId = null;
            if (this.activity.pollTimer != null) {
                this.activity.pollTimer.cancel();
            }
        }
    }

    private void checkResult(SimpleBean simpleBean) {
        if (ResultCodes.matches("0", simpleBean.getCode())) {
            this.activity.payCallback.paySuccess(1);
            this.activity.payDialog.dismiss();
            this.activity.payDialog = null;
            this.activity.orderId = null;
            if (this.activity.pollTimer != null) {
                this.activity.pollTimer.cancel();
            }
        }
    }
}
