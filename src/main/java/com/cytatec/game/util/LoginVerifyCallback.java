/*
 * Handles the verification reply from LoginClickListener. On code "0" it toasts success, stores
 * the ID number and name in the session and persists it, then swaps the form layout for the result
 * layout. Any other code only toasts the server message.
 */
package com.cytatec.game.util;

import android.view.View;

import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.ApiClient.HttpCallback;
import com.hint.toast.ToastUtil;

final class LoginVerifyCallback extends HttpCallback<SimpleBean> {

    final LoginClickListener parent;
    final String idNumber;
    final String realName;

    LoginVerifyCallback(LoginClickListener parent, String idNumber, String realName) {
        this.parent = parent;
        this.idNumber = idNumber;
        this.realName = realName;
    }

    @Override
    public void onSuccess(SimpleBean data) {
        if (data == null) return;
        // Unlike the int checks in the other callbacks, the code is compared as a string.
        if (ResultCodes.matches("0", data.getCode())) {
            ToastUtil.show("实名认证成功");
            UserSession.user.setRealNameInfo(idNumber, realName);
            // Runs after setRealNameInfo, so the saved session includes the new values.
            UserSession.user.persist();
            handleResult();
        }else {
            // Appending "" turns a null message into the text "null".
            ToastUtil.show(data.getMsg() + "");
        }
    }

    private void handleResult(){
        parent.loginLayout.setVisibility(View.GONE);
        parent.resultLayout.setVisibility(View.VISIBLE);
    }

}
