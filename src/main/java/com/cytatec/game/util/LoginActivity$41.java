package com.cytatec.game.util;

import android.text.TextUtils;

import com.cytatec.game.bean.UserBean;
import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.ApiService;

import java.util.TimerTask;

/**
 * Timer task that runs on the Timer's background thread, not the UI thread.
 */
final class LoginActivity$41 extends TimerTask {
    final LoginActivity activity;

    LoginActivity$41(LoginActivity this_) {
        this.activity = this_;
    }

    // Queries the state of the pending order while the pay dialog is open
    @Override
    public final void run() {
        // Close and success both clear orderId and payDialog, so a tick that fires late sends no
        // query.
        // orderId is read once, so a close or a paid answer on the UI thread between the check
        // and the query cannot make the tick send a null order.
        String orderId = this.activity.orderId;
        if (!TextUtils.isEmpty(orderId) && this.activity.payDialog != null) {
            LoginActivity this_ = this.activity;
            // The user is read from the session on every tick.
            UserBean user = UserSession.user.getUserInfo();
            ApiService.getApi()
                    .queryOrder(ApiClient.UserSession.buildQuery(orderId,
                            user.getUserID(), "pay"))
                    .enqueue(new LoginActivity$42(this_));
        }
    }
}
