/*
 * Turns the shared login dialog into a reset-password screen, but only when the static
 * LoginActivity.loginType is 1 or 2. Otherwise it shows a toast. It inflates the login layout
 * again and hides the views used only for login. It reuses the account and password fields for the
 * new and confirmed password. It also wires the submit, verification-code and back listeners, then
 * slides the new view into activity.dialog.
 */
package com.cytatec.game.util;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytatec.game.bean.SafeBean;
import com.hint.toast.ToastUtil;

final class ResetPasswordClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;
    final SafeBean safeBean;

    ResetPasswordClickListener(LoginActivity activity, SafeBean bean) {
        this.loginActivity = activity;
        this.safeBean = bean;
    }

    @Override
    public final void onClick(View v) {
        // Any loginType other than 1 or 2 stops here, so no dialog content is changed.
        if (LoginActivity.loginType != 1 && LoginActivity.loginType != 2) {
            ToastUtil.show("请先绑定");
        } else {
            LoginActivity activity = this.loginActivity;
            SafeBean bean = this.safeBean;
            int bindType = LoginActivity.loginType;
            // With a non-null root and no attach flag, inflate attaches the layout to the new
            // FrameLayout and returns that FrameLayout. The findViewById calls below search inside
            // it.
            View view = LayoutInflater.from(activity.context)
                    .inflate(ResourceFinder.getResId("layout", "game_dialog_login"), new FrameLayout(activity.context));
            view.findViewById(ResourceFinder.getResId("id", "rl_login_title")).setVisibility(View.GONE);
            view.findViewById(ResourceFinder.getResId("id", "rl_reset_passwords")).setVisibility(View.VISIBLE);
            view.findViewById(ResourceFinder.getResId("id", "iv_acctount")).setVisibility(View.GONE);
            view.findViewById(ResourceFinder.getResId("id", "iv_password")).setVisibility(View.GONE);
            view.findViewById(ResourceFinder.getResId("id", "ll_verification_code"))
                    .setVisibility(View.VISIBLE);
            view.findViewById(ResourceFinder.getResId("id", "rl_registration_protocol"))
                    .setVisibility(View.GONE);
            view.findViewById(ResourceFinder.getResId("id", "tv_forget_password")).setVisibility(View.GONE);
            ((TextView) view.findViewById(ResourceFinder.getResId("id", "tv_top_title"))).setText("重置密码");
            // The layout's account field is reused for the new password, and its password field
            // for the confirmation.
            EditText passwordInput = view.findViewById(ResourceFinder.getResId("id", "et_account"));
            EditText confirmInput = view.findViewById(ResourceFinder.getResId("id", "et_password"));
            EditText codeInput = view.findViewById(ResourceFinder.getResId("id", "et_verification_code"));
            TextView codeButton = view.findViewById(ResourceFinder.getResId("id", "tv_get_verification_code"));
            FrameLayout backView = view.findViewById(ResourceFinder.getResId("id", "fl_back"));
            passwordInput.setHint("请输入6-20位数字/字母新密码");
            confirmInput.setHint("确认密码");
            // A text password input, so the new password is masked.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            Button commitBtn = view.findViewById(ResourceFinder.getResId("id", "btn_login"));
            commitBtn.setText("确认修改");
            String phoneOrEmail;
            String type;
            // UserSession.user.clear() is called before the reset form is wired.
            UserSession.user.clear();

            // 1: bound by phone, otherwise bound by e-mail
            if (bindType == 1) {
                phoneOrEmail = bean.getPhone();
                type = "0";
            } else {
                phoneOrEmail = bean.getEmail();
                type = "1";
            }

            // The submit and code listeners get the same type and phoneOrEmail pair, so the code
            // request and the submit use the same account.
            commitBtn.setOnClickListener(new ResetSubmitClickListener(activity, passwordInput, confirmInput, codeInput, bean, type, phoneOrEmail));

            codeButton.setOnClickListener(new VerificationCodeClickListener(activity, codeButton, phoneOrEmail, type));
            backView.setOnClickListener(new ResetBackClickListener(activity, bean));

            Animation animation = AnimationUtils.loadAnimation(loginActivity.context, ResourceFinder.getResId("anim", "game_slide_in_right"));
            view.startAnimation(animation);

            // This replaces whatever the shared dialog showed. ResetBackClickListener is given the
            // bean it needs to leave this screen.
            activity.dialog.setContentView(view);
        }
    }
}
