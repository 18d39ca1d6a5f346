/*
 * Handles a click on the real-name form. It reads the name and ID number and shows a toast,
 * sending nothing, if either is empty. Otherwise it sends both, with the current user's id, to the
 * identity-verification call. The parameter map comes from UserSession.createParams and is
 * converted by toRequest. The reply arrives asynchronously in LoginVerifyCallback, which reads
 * this listener's layouts to switch views.
 */
package com.cytatec.game.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytatec.game.bean.UserBean;
import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.GameApi;
import com.hint.toast.ToastUtil;

import java.util.TreeMap;

final class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;
    final EditText nameInput;
    final EditText idInput;
    final UserBean user;

    /**
     * Not used in onClick; LoginVerifyCallback hides this layout and shows resultLayout on
     * success.
     */
    final LinearLayout loginLayout;
    final LinearLayout resultLayout;

    LoginClickListener(LoginActivity activity, EditText nameInput, EditText idInput,
                       UserBean user, LinearLayout loginLayout, LinearLayout resultLayout) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.idInput = idInput;
        this.user = user;
        this.loginLayout = loginLayout;
        this.resultLayout = resultLayout;
    }

    public final void onClick(View v) {
        String realName = nameInput.getText().toString();
        String idNumber = idInput.getText().toString();
        // Only null or zero-length text is rejected; whitespace-only input passes.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)) {
            ToastUtil.show("请输入正确的信息");
            return;
        }

        GameApi service = ApiClient.ApiService.getApi();
        String userId = user.getUserID();

        // TreeMap keeps keys sorted, so the order passed to toRequest does not depend on the put
        // order.
        TreeMap<String, String> map = ApiClient.UserSession.createParams();
        map.put("userId", userId);
        map.put("realName", realName);
        map.put("idNumber", idNumber);
        service.verifyIdentity(ApiClient.UserSession.toRequest(map))
                .enqueue(new LoginVerifyCallback(this, idNumber, realName));
    }
}
