/*
 * Checks the new password, then its confirmation, then the code, and stops with a toast at the
 * first one that fails. If all pass, it posts them through the reset-password call with the
 * activity's account, type and target.
 */
package com.cytatec.game.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.SafeBean;
import com.cytatec.game.bean.SimpleBean;
import com.hint.toast.ToastUtil;

import java.util.TreeMap;

/**
 * Sends the new password with the code sent to the bound phone (type "0") or e-mail ("1"); on
 * success the login view comes back.
 */
final class ResetSubmitClickListener implements View.OnClickListener {

    final LoginActivity activity;
    final EditText passwordInput;
    final EditText confirmInput;
    final EditText codeInput;
    final SafeBean safeBean;
    final String type;
    final String target;

    ResetSubmitClickListener(LoginActivity activity, EditText passwordInput, EditText confirmInput, EditText codeInput,
                             SafeBean bean, String type, String target) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.codeInput = codeInput;
        this.safeBean = bean;
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // The password is taken as typed, without trimming, while the code is trimmed, so a
        // leading space counts toward the 6–20 length.
        String password = passwordInput.getText().toString();
        String code = codeInput.getText().toString().trim();
        // Only the length is checked: for example "abc12" (5 characters) or any 21-character text
        // is rejected, and the kinds of characters are not checked.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtil.show("请输入6-20位数字/字母新密码");
            return;
        }
        // The two fields are compared untrimmed, so a trailing space in only one of them fails.
        if (!password.equals(confirmInput.getText().toString())) {
            ToastUtil.show("两次输入的密码不一致");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        TreeMap<String, String> map = ApiClient.UserSession.createParams();
        map.put("account", activity.account);
        map.put("password", password);
        map.put("verifyCode", code);
        map.put("type", type);
        map.put("target", target);
        ApiService.getApi().resetPassword(ApiClient.UserSession.toRequest(map)).enqueue(new HttpCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean data) {
                // The server's message is shown for every reply, but only code "0" goes back to
                // the login view, passing null because no view was tapped here.
                ToastUtil.show("" + data.getMsg());
                if (ResultCodes.matches("0", data.getCode())) {
                    new ReturnToLoginClickListener(activity).onClick(null);
                }
            }
        });
    }
}
