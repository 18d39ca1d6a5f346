package com.cytatec.game.view;

import com.AppLog.LogImpl.ToastUtil;
import com.cytatec.game.ApiClient.ApiCall;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.HttpResult;

/**
 * On code 0, shows the server message and closes through the listener if one is set. Other codes
 * show nothing here.
 */
final class SubmitCallback extends HttpCallback<HttpResult>{

    final GameDrawSetAccountView view;

    SubmitCallback(GameDrawSetAccountView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(HttpResult result) {
        if (result.getCode() == 0) {
            ToastUtil.show(result.getMsg());
            if (view.listener != null) {
                view.listener.onFinish();
            }
        }
    }

    @Override
    public void onFailure(ApiCall<HttpResult> call, Throwable t) {
        super.onFailure(call, t);
    }
}
