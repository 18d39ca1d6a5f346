/*
 * Shows the bind-phone screen with a phone field, a code field, a get-code button and a submit
 * button, and forwards each action to a BindPhoneListener. One CodeCountDown is built around the
 * get-code button in initViews and reused for the life of the view. It is handed to the listener
 * on each code request and finished on every clearInputs.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatec.game.util.CodeCountDown;
import com.cytatec.game.util.ResourceFinder;
import com.hint.toast.ToastUtil;

/**
 * 绑定手机号
 */
public class BindPhoneView extends GameBaseView implements View.OnClickListener {


    interface BindPhoneListener {
        void onSubmit(String phone, String code);
        /**
         * Receives the shared countdown timer together with the phone number the code is requested
         * for.
         */
        void onGetCode(CodeCountDown timer, String phone);
        void onBack();
    }


    private ImageView backButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private Button submitButton;

    private CodeCountDown timer;
    private BindPhoneListener listener;

    public BindPhoneView(Context context, ViewGroup layout) {
        super(context, layout);
    }

    @Override
    final String getLayoutName() {
        return "game_bind_phone_view";
    }

    @Override
    final void initViews() {
        backButton = findView(ResourceFinder.getResId("id", "game_bind_phone_back"));
        backButton.setOnClickListener(this);
        phoneInput = findView(ResourceFinder.getResId("id", "game_edit_bind_phone"));
        codeInput = findView(ResourceFinder.getResId("id", "game_edit_bind_phone_code"));
        getCodeButton = findView(ResourceFinder.getResId("id", "game_get_code"));
        getCodeButton.setOnClickListener(this);
        submitButton = findView(ResourceFinder.getResId("id", "game_bind_phone_submit"));
        submitButton.setOnClickListener(this);

        timer = new CodeCountDown(getCodeButton);
    }

    @Override
    final void clearInputs() {
        // Runs the timer's finish step before the fields are blanked, so a reset screen does not
        // keep the previous countdown state.
        timer.onFinish();
        phoneInput.setText("");
        codeInput.setText("");
    }

    public void setListener(BindPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceFinder.getResId("id", "game_bind_phone_back")) {
            listener.onBack();
        } else if (view.getId() == ResourceFinder.getResId("id", "game_get_code")) {
            // Only emptiness is checked here; any non-empty text is forwarded as the phone number.
            if(!TextUtils.isEmpty(phoneInput.getText().toString())){
                listener.onGetCode(timer, phoneInput.getText().toString());
            }else {
                ToastUtil.show("请输入正确的手机号码");
            }

        } else if (view.getId() == ResourceFinder.getResId("id", "game_bind_phone_submit")) {
            // Submits both fields as typed; neither is checked before the listener gets them.
            listener.onSubmit(phoneInput.getText().toString(), codeInput.getText().toString());
        }
    }
}
