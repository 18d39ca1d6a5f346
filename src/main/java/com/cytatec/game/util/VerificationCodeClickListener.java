/*
 * Starts a CodeCountDown on the button before the code request goes out, so the button counts down
 * while the call is in flight. It stops the countdown early through onFinish() when the reply
 * isn't code "0" or the call fails.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.TextView;

import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.SimpleBean;
import com.hint.toast.ToastUtil;

import retrofit2.Call;

/**
 * Sends a code to the bound phone (type "0") or e-mail ("1") and counts down on the button; an
 * error code or a failure ends the countdown at once.
 */
final class VerificationCodeClickListener implements View.OnClickListener {

    final LoginActivity activity;
    final TextView codeButton;
    final String target;
    final String type;

    VerificationCodeClickListener(LoginActivity activity, TextView codeButton, String target, String type) {
        this.activity = activity;
        this.codeButton = codeButton;
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        // A new timer is made for each tap and is not kept in a field, so only this tap's callback
        // can end it.
        final CodeCountDown timer = new CodeCountDown(codeButton);
        timer.start();
        ApiService.getApi().sendVerifyCode(ApiClient.UserSession.codeRequest(target, type))
                .enqueue(new HttpCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(SimpleBean data) {
                        // Code "0" leaves the countdown running to its end and shows no message.
                        if (!ResultCodes.matches("0", data.getCode())) {
                            timer.onFinish();
                            ToastUtil.show("" + data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleBean> call, Throwable t) {
                        // No message is shown here, unlike the error-code case.
                        timer.onFinish();
                    }
                });
    }
}
