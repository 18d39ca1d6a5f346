/*
 * Presents a change-password form and hands user actions to a ChangePswListener. The base
 * constructor inflates the layout named by getLayoutName and calls initViews, which finds the four
 * inputs and the captcha image and routes the back, submit and image clicks to this view. onClick
 * tells clicks apart by resource id. A submit reaches the listener only after the local checks
 * pass, and it carries the current captchaId. Tapping the image asks the listener for a new code.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hint.toast.ToastUtil;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;

public class ChangePswView extends GameBaseView implements View.OnClickListener{

    private EditText oldPswInput, newPswInput, newPswAgainInput, codeInput;
    public ImageView checkCodeImage;
    private ChangePswListener listener;
    /**
     * Identifier of the captcha being shown, sent unchanged with each submit. It is public, so
     * callers can set it without going through setCheckCode.
     */
    public String captchaId;

    public ChangePswView(Context context, ViewGroup contentParent) {
        super(context, contentParent);
    }

    @Override
    final String getLayoutName() {
        return "game_change_psw_view";
    }

    @Override
    final void initViews() {
        ImageView back = findView(ResourceFinder.getResId("id", "game_change_psw_back"));
        back.setOnClickListener(this);
        oldPswInput = findView(ResourceFinder.getResId("id", "game_old_psw"));
        newPswInput = findView(ResourceFinder.getResId("id", "game_new_psw"));
        newPswAgainInput = findView(ResourceFinder.getResId("id", "game_new_psw_again"));
        codeInput = findView(ResourceFinder.getResId("id", "game_change_psw_code"));
        checkCodeImage = findView(ResourceFinder.getResId("id", "game_check_code"));
        Button submit = findView(ResourceFinder.getResId("id", "game_change_psw_submit"));
        submit.setOnClickListener(this);
        checkCodeImage.setOnClickListener(this);
    }

    @Override
    final void clearInputs() {
        oldPswInput.setText("");
        newPswInput.setText("");
        newPswAgainInput.setText("");
        codeInput.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceFinder.getResId("id", "game_change_psw_back")) {
            listener.onBack();
        } else if (v.getId() == ResourceFinder.getResId("id", "game_change_psw_submit")){
            // Checks run in order: mismatched new passwords first, then an empty code. Entering
            // "abc" and "abd" shows the mismatch toast and the listener is not called. The old
            // password is not checked here.
            if (!ResultCodes.matches(newPswInput.getText().toString(), newPswAgainInput.getText().toString())) {
                ToastUtil.show("两次输入的密码不一致");
            } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                ToastUtil.show("请输入验证码");
            } else {
                // Only the code is trimmed, so " 1234 " is sent as "1234"; both passwords are
                // passed exactly as typed.
                listener.onSubmit(oldPswInput.getText().toString(), newPswInput.getText().toString(),
                        codeInput.getText().toString().trim(), captchaId);
            }
        } else if (v.getId() == ResourceFinder.getResId("id", "game_check_code")) {
            // Unlike the back and submit branches, this one tolerates a listener that has not been
            // set.
            if (listener != null) {
                listener.onRefreshCode();
            }
        }
    }

    /**
     * Stores the id and the bitmap together, so the id sent on submit belongs to the image on
     * screen.
     */
    private void setCheckCode(String captchaId, Bitmap bitmap) {
        this.captchaId = captchaId;
        checkCodeImage.setImageBitmap(bitmap);
    }


    public void setListener(ChangePswListener listener) {
        this.listener = listener;
    }

    interface ChangePswListener {
        void onBack();
        void onSubmit(String oldPsw, String newPsw, String code, String captchaId);
        void onRefreshCode();
    }
}
