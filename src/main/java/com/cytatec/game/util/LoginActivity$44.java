package com.cytatec.game.util;

import android.widget.ImageView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.ApiClient.HttpCallback;

import java.util.Timer;

final class LoginActivity$44 extends HttpCallback {
    final LoginActivity activity;
    final ImageView qrView;


    LoginActivity$44(LoginActivity this_, ImageView qrView) {
        this.activity = this_;
        this.qrView = qrView;
    }

    @Override
    public final void onSuccess(Object obj) {
        HttpResult httpResult = (HttpResult) obj;
        // Only code 0 shows the QR code and starts polling. Otherwise the dialog stays open
        // without a QR code or a timer.
        if (httpResult.getCode() == 0) {
            this.qrView.setImageBitmap(LoginActivity.createQrBitmap(((PayOrder) httpResult.getResult()).getOrderStr()));
            // This orderId is what LoginActivity$41 sends on each poll.
            this.activity.orderId = ((PayOrder) httpResult.getResult()).getOrderId();
            LoginActivity this_ = this.activity;
            // Each call builds a new Timer and stores it in pollTimer.
            this_.pollTimer = new Timer();
            this_.pollTask = new LoginActivity$41(this_);
            // Poll the order state every two seconds
            this_.pollTimer.schedule(this_.pollTask, 2L, 2000L);
        }
    }

    private void handleResult(HttpResult<PayOrder> httpResult) {
        if (httpResult.getCode() == 0) {
            this.qrView.setImageBitmap(LoginActivity.createQrBitmap(httpResult.getResult().getOrderStr()));
            this.activity.orderId = httpResult.getResult().getOrderId();
            LoginActivity this_ = this.activity;
            this_.pollTimer = new Timer();
            this_.pollTask = new LoginActivity$41(this_);
            this_.pollTimer.schedule(this_.pollTask, 2L, 2000L);
        }
    }

    @Override
    public final void onFailure(retrofit2.Call apiCall, Throwable th) {
        // Failures get only the base handling, so no polling starts.
        super.onFailure(apiCall, th);
    }
}
