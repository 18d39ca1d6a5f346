package com.cytatec.game.util;

import android.app.ProgressDialog;

import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.ApiService;

import java.util.TreeMap;

/**
 * Sends the typed account and password to the server's login behind a progress dialog; the answer
 * goes to LoginResultCallback. A new account is created on its first login.
 */
final class LoginTask {

    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    void login(String account, String password) {
        activity.progressDialog = ProgressDialog.show(activity.context, null, "登录中...", true, true);
        TreeMap<String, String> map = ApiClient.UserSession.createParams();
        map.put("account", account);
        map.put("password", password);
        ApiService.getApi().login(ApiClient.UserSession.toRequest(map))
                .enqueue(new LoginResultCallback(this, account, password));
    }
}
