/*
 * Handles the bind submission reply. On result code 0 it shows the server message and, if the view
 * has a FinishCallback, calls it to leave the screen. Other codes show nothing here, and failures
 * are passed to HttpCallback's own onFailure.
 */
package com.cytatec.game.view;

import com.hint.toast.ToastUtil;
import retrofit2.Call;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.HttpResult;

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
    public void onFailure(Call<HttpResult> call, Throwable t) {
        super.onFailure(call, t);
    }
}
