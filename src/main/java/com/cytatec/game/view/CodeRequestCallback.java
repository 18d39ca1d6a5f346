/*
 * Handles the reply to a verification-code request. requestCode has already started the countdown
 * before sending. A reply whose code is not "0", or a network failure, calls onFinish on that same
 * countdown. A rejected reply also toasts the server message.
 */
package com.cytatec.game.view;

import com.hint.toast.ToastUtil;
import retrofit2.Call;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.util.CodeCountDown;
import com.cytatec.game.util.ResultCodes;

final class CodeRequestCallback extends HttpCallback<SimpleBean> {

    final CodeCountDown countDown;
    final GameDrawSetAccountView view;

    CodeRequestCallback(GameDrawSetAccountView view, CodeCountDown countDown) {
        this.view = view;
        this.countDown = countDown;
    }

    @Override
    public void onSuccess(SimpleBean message) {
        if (!ResultCodes.matches(
                "0", message.getCode())) {
            countDown.onFinish();
            // Prefixing an empty string turns a null message into the text "null" rather than
            // passing null to the toast.
            ToastUtil.show("" + message.getMsg());
        }
    }

    @Override
    public void onFailure(Call<SimpleBean> call, Throwable t) {
        countDown.onFinish();
    }
}
