/*
 * Handles a LoginTask's login reply. On code 0 it saves the account and password, closes the
 * progress dialog, loads the user into the session and sets the activity's authentication flag. On
 * any other code it forwards the message to the listener, if one is set, reports the failure to
 * payCallback and shows the activity's dialog again.
 */
package com.cytatec.game.util;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.ApiClient.HttpCallback;

final class LoginResultCallback extends HttpCallback<HttpResult<UserBean>> {

    final LoginTask parent;
    final String account;
    final String password;

    LoginResultCallback(LoginTask parent, String account, String password) {
        this.parent = parent;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(HttpResult<UserBean> data) {
        if (data.getCode() == 0) {
            handleResult(data);
        }else{
            if (parent.activity.messageListener != null){
                parent.activity.messageListener.onMessage("提示", data.getMsg());
            }
            parent.activity.payCallback.loginFail(data.getMsg());
            // The progress dialog is dismissed only on the success path.
            parent.activity.dialog.show();
        }
    }

    private void handleResult(HttpResult<UserBean> result){
        UserBean userBean = result.getResult();
        // Stores the account and password captured when the request was built, not values from the
        // response.
        Preferences.saveAccount(account, password);
        parent.activity.progressDialog.dismiss();
        UserSession.user.setUserInfo(userBean);
        UserSession.user.setAccount(account, password);
        // Both branches pass the same value that getAuthentication returns.
        if (userBean.getAuthentication()) {
            parent.activity.setAuthenticated(true);
        }else{
            parent.activity.setAuthenticated(false);
        }
    }
}
