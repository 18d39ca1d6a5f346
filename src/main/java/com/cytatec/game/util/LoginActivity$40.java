package com.cytatec.game.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hint.toast.ToastUtil;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.GameUIListener;

import java.util.ArrayList;

/**
 * Click handler that checks the nickname typed into nameInput and sends it to the server. A
 * sub-account edit goes through verifyNickname and any other edit through renameSubAccount.
 */
final class LoginActivity$40 implements View.OnClickListener {
    final LoginActivity activity;
    final EditText nameInput;
    final boolean isSubAccount;
    final UserBean user;
    final SubAccountInfoBean.DataBean subAccount;
    final LinearLayout layout;
    final ArrayList list;
    final GameUIListener payCallback;


    LoginActivity$40(LoginActivity this_, EditText nameInput, boolean isSubAccount, UserBean user, SubAccountInfoBean.DataBean subAccount, LinearLayout layout, ArrayList list, GameUIListener payCallback) {
        this.activity = this_;
        this.nameInput = nameInput;
        this.isSubAccount = isSubAccount;
        this.user = user;
        this.subAccount = subAccount;
        this.layout = layout;
        this.list = list;
        this.payCallback = payCallback;
    }

    @Override
    public final void onClick(View view) {
        // An empty field is rejected first, so the length checks below only see non-empty text.
        if (TextUtils.isEmpty(this.nameInput.getText().toString())) {
            ToastUtil.show("请输入正确的昵称");
        } else if (this.isSubAccount) {
            // Accepted lengths are 2 to 6 UTF-16 chars inclusive. For example, "ab" passes and a
            // 7-char name is rejected.
            if (!TextUtils.isEmpty(this.nameInput.getText().toString()) && this.nameInput.getText().toString().length() >= 2 && this.nameInput.getText().toString().length() <= 6) {
                ApiService.getApi().verifyNickname(
                        ApiClient.UserSession.buildParams(this.user.getUserID(),
                                this.subAccount.getId() + "",
                                this.nameInput.getText().toString(),
                                this.user.getAdminToken()))
                        .enqueue(new LoginActivity$40$1(this));
            } else {
                ToastUtil.show("请输入正确的小号昵称");
            }
        } else if (!TextUtils.isEmpty(this.nameInput.getText().toString()) && this.nameInput.getText().toString().length() >= 2 && this.nameInput.getText().toString().length() <= 6) {
            ApiService.getApi().renameSubAccount(
                    ApiClient.UserSession.buildParams(this.user.getUserID(),
                            "",
                            this.nameInput.getText().toString(),
                            this.user.getAdminToken()))
                    .enqueue(new LoginActivity$40$2(this));
        } else {
            ToastUtil.show("请输入正确的小号昵称");
        }
    }
}
