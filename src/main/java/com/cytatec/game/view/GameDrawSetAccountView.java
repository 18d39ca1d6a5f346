/*
 * Screen for binding a withdrawal account: it shows the user's phone, sends an SMS code, offers
 * server-provided account types as radio buttons and submits the account. clearInputs requests the
 * types, AccountTypesCallback posts AccountTypesTask, and that task calls showAccountTypes. The
 * selected flag on each PTBDrawAccountTypeBean records the current choice, and submit reads it.
 * The code button starts CodeCountDown before sending, and CodeRequestCallback finishes it when
 * sending fails. SubmitCallback calls FinishCallback after a successful bind.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hint.toast.ToastUtil;
import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;
import com.cytatec.game.util.CodeCountDown;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;

import java.util.List;
import java.util.TreeMap;

/**
 * Description :  提现账户绑定页面
 */

public class GameDrawSetAccountView extends GameBaseView {

    private ImageView backButton;
    private TextView phoneView;
    private TextView getCodeView;
    private EditText codeInput;
    private EditText accountInput;
    private Button submitButton;

    /**
     * Shared with CodeRequestCallback, which finishes it on a failed send; back and clearInputs
     * also finish it.
     */
    private CodeCountDown countDown;
    /**
     * Package-private so AccountTypesCallback can post work through it.
     */
    RadioGroup accountTypeGroup;
    /**
     * Called by the back button only when non-null, and by SubmitCallback after code 0.
     */
    FinishCallback listener;
    /**
     * Last non-empty list shown; null until the first reply with entries arrives, which submit
     * checks.
     */
    List<PTBDrawAccountTypeBean> accountTypes;

    public interface FinishCallback{
        void onFinish();
    }

    public GameDrawSetAccountView(Context context, FinishCallback listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    String getLayoutName() {
        return "game_bind_draw_account";
    }

    @Override
    void initViews() {

        // Ids are resolved by name at run time, so the layout named by getLayoutName must define
        // each of these ids.
        backButton = findView(ResourceFinder.getResId("id", "game_promotion_back"));
        accountTypeGroup = findView(ResourceFinder.getResId("id", "draw_type_account_rbgroup"));
        phoneView = findView(ResourceFinder.getResId("id", "tv_draw_user_phone"));
        getCodeView = findView(ResourceFinder.getResId("id", "game_get_code"));
        codeInput = findView(ResourceFinder.getResId("id", "game_edit_bind_email_code"));
        accountInput = findView(ResourceFinder.getResId("id","et_bind_draw_account"));
        submitButton = findView(ResourceFinder.getResId("id", "game_bind_email_submit"));

        countDown = new CodeCountDown(getCodeView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the back press does nothing, not even finishing the countdown.
                if (listener != null) {
                    countDown.onFinish();
                    listener.onFinish();
                }
            }
        });
        accountTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number comes from the logged-in session, not from an input on this
                // screen.
                requestCode(countDown, UserSession.user.getUserInfo().getPhoneNum(), "0");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    void clearInputs() {
        countDown.onFinish();
        super.clearInputs();
        // Every reset asks for a fresh type list; the reply rebuilds the radio group later,
        // asynchronously.
        ApiService.getApi().getAccountTypes(ApiClient.UserSession.userRequest(UserSession.user.getUserInfo().getUserID()))
                .enqueue(new AccountTypesCallback(this));
        // An empty phone number leaves whatever text the label already had.
        if(!TextUtils.isEmpty(UserSession.user.getUserInfo().getPhoneNum())){
            phoneView.setText("手机号：" + UserSession.user.getUserInfo().getPhoneNum());
        }
    }

    private void loadAccountTypes(){
        ApiService.getApi().getAccountTypes(ApiClient.UserSession.userRequest(UserSession.user.getUserInfo().getUserID()))
                .enqueue(new AccountTypesCallback(this));
    }

    private void requestCode(CodeCountDown countDown, String mobile, String type){
        // Started before the reply, so the timer runs while the request is in flight.
        countDown.start();
        ApiService.getApi().sendVerifyCode(ApiClient.UserSession.codeRequest(mobile, type))
                .enqueue(new CodeRequestCallback(this,countDown));
    }

    void showAccountTypes(List<PTBDrawAccountTypeBean> result) {
        // An empty list leaves both the existing buttons and accountTypes unchanged.
        if (!result.isEmpty()) {
            accountTypes = result;
            // Buttons are rebuilt from scratch on every call, including after each tap, so their
            // checked state follows the beans' selected flags.
            accountTypeGroup.removeAllViews();
            for (PTBDrawAccountTypeBean bean : result) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(bean.getType());
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // minimum size first; the selector is placed on the right and the default radio
                // circle is removed.
                Drawable drawable = context.getResources().getDrawable(ResourceFinder.getResId("drawable",
                        "game_pay_way_sel"));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, null, drawable, null);
                radioButton.setButtonDrawable(null);
                if (bean.isSelected()) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                // The bean is stored in the tag so the click handler knows which entry was tapped.
                radioButton.setTag(bean);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag and then setting the tapped one leaves exactly one
                        // selected. For example, tapping the second of three leaves only index 1
                        // true, and the group is then redrawn from the same list.
                        for (PTBDrawAccountTypeBean accountTypeBean : result) {
                            accountTypeBean.setSelected(false);
                        }
                        PTBDrawAccountTypeBean item = (PTBDrawAccountTypeBean) v.getTag();
                        item.setSelected(true);
                        showAccountTypes(result);
                    }
                });
                accountTypeGroup.addView(radioButton);
            }
        }
    }

    private void submit(){
        String userId = UserSession.user.getUserInfo().getUserID();
        String account = accountInput.getText().toString().trim();
        String verifyCode = codeInput.getText().toString().trim();

        // Stays empty when no types have loaded or none is selected; it is still sent.
        String accountTypeId = "";
        // account types may not have been loaded yet
        if (accountTypes != null) {
            for (PTBDrawAccountTypeBean bean : accountTypes) {
                // Keeps the id of the last selected bean; with one selected at a time, that is the
                // user's choice.
                accountTypeId = bean.isSelected() ? bean.getId() : accountTypeId;
            }
        }

        // Only the account and the code are required; an empty type id does not block submission.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(verifyCode)) {
            // TreeMap keeps the parameter keys in sorted order when toRequest builds the request.
            TreeMap<String, String> params = ApiClient.UserSession.createParams();
            params.put("userId", userId);
            params.put("accountTypeId", accountTypeId);
            params.put("account", account);
            params.put("verifyCode", verifyCode);
            ApiService.getApi().submitRequest(ApiClient.UserSession.toRequest(params))
                    .enqueue(new SubmitCallback(this));
        }else{
            ToastUtil.show("请输入信息后提交");
        }
    }

}
