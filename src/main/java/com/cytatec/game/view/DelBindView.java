package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatec.game.util.CodeCountDown;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;
import com.cytatec.game.util.UserSession;

/**
 * Shows a screen for removing a bound phone number or email, with a verification-code step.
 * initViews wires the back, get-code and submit clicks and builds a CodeCountDown around the
 * get-code text. setDelType chooses phone or email, sets the labels and fills in the bound value
 * from UserSession. That value and delType then go with every get-code and submit call to the
 * DelBindListener. setDelType and setListener should be called before the user can click.
 */
public class DelBindView extends GameBaseView implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private TextView nameLabel;
    private TextView bindValueView;
    private EditText codeInput;
    private TextView getCodeView;
    private CodeCountDown countDown;
    private DelBindListener listener;
    /**
     * "0" selects phone and "1" selects email, as used by setDelType. It is forwarded unchanged as
     * the method argument.
     */
    private String delType;

    public DelBindView(Context context, ViewGroup contentParent) {
        super(context, contentParent);
    }

    @Override
    final String getLayoutName() {
        return "game_del_bind_view";
    }

    @Override
    final void initViews() {
        backButton = findView(ResourceFinder.getResId("id", "game_bind_back"));
        backButton.setOnClickListener(this);
        titleView = findView(ResourceFinder.getResId("id", "game_del_bind_title"));
        nameLabel = findView(ResourceFinder.getResId("id", "game_del_bind_name"));
        Button submitButton = findView(ResourceFinder.getResId("id", "game_del_bind_submit"));
        bindValueView = findView(ResourceFinder.getResId("id", "game_del_bind_value"));
        submitButton.setOnClickListener(this);
        codeInput = findView(ResourceFinder.getResId("id", "game_edit_del_bind_code"));
        getCodeView = findView(ResourceFinder.getResId("id", "game_get_del_code"));
        getCodeView.setOnClickListener(this);
        // Built around the get-code view and handed to the listener on each get-code click, so the
        // listener decides when the countdown starts.
        countDown = new CodeCountDown(getCodeView);
    }

    @Override
    final void clearInputs() {
        // Runs the countdown's onFinish before clearing the code. The title, label and bound value
        // are left in place.
        countDown.onFinish();
        codeInput.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceFinder.getResId("id", "game_bind_back")) {
            listener.onBack();
        } else if (v.getId() == ResourceFinder.getResId("id", "game_get_del_code")) {
            // The number or email is read back from the displayed text rather than from the
            // session again.
            listener.onGetCode(countDown, bindValueView.getText().toString(), delType);
        } else if (v.getId() == ResourceFinder.getResId("id", "game_del_bind_submit")) {
            // The code is neither trimmed nor checked for emptiness here; that is left to the
            // listener.
            listener.onSubmit(bindValueView.getText().toString(),
                    codeInput.getText().toString(), delType);
        }
    }

    public void setDelType(String delType) {
        this.delType = delType;
        // Needs UserSession.user to be set. Any value other than "0" or "1" is still stored, but
        // the title, label and value keep whatever an earlier call set.
        if (ResultCodes.matches("0", delType)) {
            titleView.setText("绑定手机");
            nameLabel.setText("绑定手机：");
            bindValueView.setText(UserSession.user.getUserInfo().getPhoneNum());
        } else if (ResultCodes.matches("1", delType)) {
            titleView.setText("绑定邮箱");
            nameLabel.setText("绑定邮箱：");
            bindValueView.setText(UserSession.user.getUserInfo().geteMail());
        }
    }

    public void setListener(DelBindListener listener) {
        this.listener = listener;
    }

    interface DelBindListener {
        void onBack();
        void onGetCode(CodeCountDown countDown, String numOrEmail, String method);
        void onSubmit(String numOrEmail, String code, String method);
    }
}
