package com.cytatec.game.util;

import android.view.View;

import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.SimpleBean;
import com.hint.toast.ToastUtil;

/**
 * The answer to a sub-account rename: on success the edit panel closes and the list is loaded
 * again; the server's message is shown either way.
 */
class LoginActivity$40$1 extends HttpCallback<SimpleBean> {
    final LoginActivity$40 outer;

    LoginActivity$40$1(LoginActivity$40 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(SimpleBean data) {
        ToastUtil.show("" + data.getMsg());
        if (ResultCodes.matches("0", data.getCode())) {
            outer.layout.setVisibility(View.GONE);
            outer.activity.loadSubAccounts(outer.list);
        }
    }
}
