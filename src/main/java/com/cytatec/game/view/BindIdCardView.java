/*
 * Shows the real-name ID binding screen: it looks up its widgets by resource name, then either
 * locks the fields to the stored identity or opens them for entry, depending on whether the
 * session user already has an ID number. Clicks are routed through one onClick handler to a
 * BindIdCardListener. The listener must be set with setListener before the back or bind buttons
 * are tapped. The captcha key held here is sent with each submit.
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

import com.cytatec.game.util.DataStore;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;
import com.hint.toast.ToastUtil;

/**
 * 实名认证
 */
public class BindIdCardView extends GameBaseView implements View.OnClickListener {

    /**
     * Callbacks for the screen's three actions. onSubmit receives the raw field text plus the
     * current captchaKey.
     */
    interface BindIdCardListener {
        void onSubmit(String name, String cardId, String code, String captchaKey);
        void onBack();
        void onCaptchaRefresh();
    }

    private ImageView backButton;
    private EditText nameInput;
    private EditText numberInput;
    private EditText codeInput;
    public ImageView captchaImage;
    private Button bindButton;

    /**
     * Key for the captcha image now on screen. It is replaced together with the image in
     * setCaptcha, so a submit always sends the key for the picture the user saw.
     */
    public String captchaKey;
    private BindIdCardListener listener;

    public BindIdCardView(Context context, ViewGroup layout) {
        super(context, layout);
    }

    @Override
    final String getLayoutName() {
        return "game_bind_id_card_view";
    }

    @Override
    final void initViews() {
        backButton = findView(ResourceFinder.getResId("id", "game_bind_id_card_back"));
        backButton.setOnClickListener(this);
        nameInput = findView(ResourceFinder.getResId("id", "game_bind_id_name"));
        numberInput = findView(ResourceFinder.getResId("id", "game_bind_id_number"));
        codeInput = findView(ResourceFinder.getResId("id", "game_edit_bind_id_code"));
        captchaImage = findView(ResourceFinder.getResId("id", "game_check_code"));
        captchaImage.setOnClickListener(this);
        bindButton = findView(ResourceFinder.getResId("id", "game_bind_id_btn"));
        bindButton.setOnClickListener(this);

        // Passes the string form of the session user's info to DataStore.save each time the views
        // are built.
        DataStore.save(UserSession.user.getUserInfo().toString());

        // A non-empty stored ID number means the user is already verified. The fields then show
        // the stored values read-only, and the code row and bind button are hidden. Otherwise both
        // are shown for entry.
        if(!TextUtils.isEmpty(UserSession.user.getUserInfo().getIdNumber())){
            nameInput.setText(UserSession.user.getUserInfo().getRealName());
            nameInput.setFocusable(false);
            numberInput.setText(maskIdNumber(UserSession.user.getUserInfo().getIdNumber()));
            numberInput.setFocusable(false);
            findView(ResourceFinder.getResId("id", "game_edit_idnumber_layout")).setVisibility(View.INVISIBLE);
            bindButton.setVisibility(View.INVISIBLE);
        }else {
            findView(ResourceFinder.getResId("id", "game_edit_idnumber_layout")).setVisibility(View.VISIBLE);
            bindButton.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Keeps the first 6 and last 3 characters and stars out the middle. The length stays the same,
     * so a 15-character result never also matches the 18 branch. For example, 110101199001011234
     * becomes 110101*********234. Null, empty, or any other length is returned unchanged.
     */
    private static String maskIdNumber(String idNumber) {
        if (idNumber != null && idNumber.length() > 0) {
            if (idNumber.length() == 15) {
                idNumber = idNumber.replaceAll("(\\w{6})\\w*(\\w{3})", "$1******$2");
            }

            if (idNumber.length() == 18) {
                idNumber = idNumber.replaceAll("(\\w{6})\\w*(\\w{3})", "$1*********$2");
            }
        }
        return idNumber;
    }


    @Override
    final void clearInputs() {
        // Blanks the fields and makes both editable again first. The verified-user lock below then
        // re-applies on top, so a verified user never ends up with editable fields after a reset.
        nameInput.setText("");
        numberInput.setText("");
        codeInput.setText("");
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        nameInput.requestFocus();
        numberInput.setFocusable(true);
        numberInput.setFocusableInTouchMode(true);

        if(!TextUtils.isEmpty(UserSession.user.getUserInfo().getIdNumber())){
            nameInput.setText(UserSession.user.getUserInfo().getRealName());
            nameInput.setFocusable(false);
            numberInput.setText(maskIdNumber(UserSession.user.getUserInfo().getIdNumber()));
            numberInput.setFocusable(false);
            findView(ResourceFinder.getResId("id", "game_edit_idnumber_layout")).setVisibility(View.INVISIBLE);
            bindButton.setVisibility(View.INVISIBLE);
        }else {
            findView(ResourceFinder.getResId("id", "game_edit_idnumber_layout")).setVisibility(View.VISIBLE);
            bindButton.setVisibility(View.VISIBLE);
        }
    }


    public void setListener(BindIdCardListener listener) {
        this.listener = listener;
    }


    private void setCaptcha(String captchaKey, Bitmap bitmap) {
        this.captchaKey = captchaKey;
        captchaImage.setImageBitmap(bitmap);
    }




    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceFinder.getResId("id", "game_bind_id_card_back")) {
            listener.onBack();
        } else if (view.getId() == ResourceFinder.getResId("id", "game_bind_id_btn")) {
           if(TextUtils.isEmpty(codeInput.getText().toString())){
               ToastUtil.show("请输入验证码");
           }else {
               // Only the captcha field is checked for emptiness here; name and number go to the
               // listener as typed.
               listener.onSubmit(nameInput.getText().toString(), numberInput.getText().toString(),
                       codeInput.getText().toString(), captchaKey);
           }

        }else if (view.getId() == ResourceFinder.getResId("id", "game_check_code")) {
            // The captcha refresh is the only path that checks for a missing listener.
            if(listener!=null) {
                listener.onCaptchaRefresh();
            }
        }
    }

}
