/*
 * Builds an email-binding form with email and code fields, a get-code link and a submit button,
 * and forwards each user action to a BindEmailListener. The get-code action checks the email with
 * a regex before handing it to the listener, together with the CodeCountDown bound to the code
 * link. Submit passes both fields unchecked. setListener must be called before any click, since
 * onClick calls the listener without a null check.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hint.toast.ToastUtil;
import com.cytatec.game.util.CodeCountDown;
import com.cytatec.game.util.ResourceFinder;

import java.util.regex.Pattern;

/**
 * 绑定邮箱
 */
public class BindEmailView extends GameBaseView implements View.OnClickListener {
    private BindEmailListener listener;

    private ImageView backButton;
    private EditText emailEdit;
    private EditText codeEdit;
    private TextView codeView;
    private Button submitButton;

    private CodeCountDown countDown;

    public BindEmailView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    final String getLayoutName() {
        return "game_bind_email_view";
    }

    @Override
    final void initViews() {
        backButton = findView(ResourceFinder.getResId("id","game_bind_email_back"));
        emailEdit = findView(ResourceFinder.getResId("id","game_edit_bind_email"));
        codeEdit = findView(ResourceFinder.getResId("id","game_edit_bind_email_code"));
        codeView = findView(ResourceFinder.getResId("id","game_get_code"));
        codeView.setOnClickListener(this);
        submitButton = findView(ResourceFinder.getResId("id","game_bind_email_submit"));
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The countdown is bound to the get-code link, and clearInputs uses it, so initViews must
        // run before clearInputs.
        countDown = new CodeCountDown(codeView);
    }

    @Override
    final void clearInputs() {
        countDown.onFinish();
        emailEdit.setText("");
        codeEdit.setText("");
    }

    public void setListener(BindEmailListener listener){
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view id with ids looked up by name at click time.
        if (v.getId() == ResourceFinder.getResId("id","game_bind_email_back")){
            listener.onBack();
        }else if (v.getId() == ResourceFinder.getResId("id","game_get_code")){
            String email = emailEdit.getText().toString();
            boolean emailValid = false;
            // Blank or whitespace-only input skips the regex and leaves emailValid false, so the
            // toast is shown.
            if (email != null && email.trim().length() != 0){
                emailValid = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).matches();
            }
            if (emailValid){
                listener.onSendCode(countDown,emailEdit.getText().toString());
            }else{
                ToastUtil.show("请输入正确的邮箱地址");
            }
        }else if (v.getId() == ResourceFinder.getResId("id","game_bind_email_submit")){
            // The raw text of both fields is passed on without any check here.
            listener.onSubmit(emailEdit.getText().toString(),codeEdit.getText().toString());
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface BindEmailListener{
        void onBack();
        void onSendCode(CodeCountDown countDown, String email);
        void onSubmit(String email,String code);
    }
}
