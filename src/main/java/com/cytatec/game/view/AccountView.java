/*
 * Builds the account pop-up by giving its base view a layout name, filling the account and
 * sub-user labels from the user held in UserSession, and making this view the click handler for
 * each account action. Every click is reduced to the clicked view's id and passed to the one
 * IdClickListener set through setListener, so the caller decides what each entry does by comparing
 * ids. The auto-login switch is the only control handled here, and it writes its state straight to
 * Preferences.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cytatec.game.util.Preferences;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;

public class AccountView extends GameBaseView implements View.OnClickListener {
    public TextView accountText;
    public TextView subAccountText;
    private TextView accountRecord;
    private TextView changePassword;
    private TextView bindPhone;
    private TextView bindEmail;
    private TextView bindIdCard;
    private Button logoutButton;
    private TextView destroyAccount;
    private Switch autoLoginSwitch;
    /**
     * Receives every click on the action entries and stays null until setListener is called.
     */
    private IdClickListener listener;

    public AccountView(Context context, ViewGroup parent) {
        super(context,parent);
    }

    @Override
    final String getLayoutName() {
        return "game_pop_account_view";
    }

    @Override
    final void initViews() {
        // Reads from UserSession.user, which must already hold user info when the views are
        // built.
        accountText = findView(ResourceFinder.getResId("id", "tv_game_account"));
        subAccountText = findView(ResourceFinder.getResId("id","tv_game_subuser"));
        accountText.setText("账号：" + UserSession.user.getUserInfo().getAccount());
        subAccountText.setText("用户：" + UserSession.user.getUserInfo().getSubAccountName());

        // Each entry below registers this view as its click listener, so all of them arrive in
        // onClick, told apart only by their ids.
        accountRecord = findView(ResourceFinder.getResId("id", "game_account_record"));
        accountRecord.setOnClickListener(this);
        changePassword = findView(ResourceFinder.getResId("id", "game_change_psw"));
        changePassword.setOnClickListener(this);
        bindPhone = findView(ResourceFinder.getResId("id", "game_bind_phone"));
        bindPhone.setOnClickListener(this);
        bindEmail = findView(ResourceFinder.getResId("id", "game_bind_email"));
        bindEmail.setOnClickListener(this);
        bindIdCard = findView(ResourceFinder.getResId("id", "game_bind_id_card"));
        bindIdCard.setOnClickListener(this);
        logoutButton = findView(ResourceFinder.getResId("id", "game_logout"));
        logoutButton.setOnClickListener(this);
        destroyAccount = findView(ResourceFinder.getResId("id", "game_destory_account"));
        destroyAccount.setOnClickListener(this);
        autoLoginSwitch = findView(ResourceFinder.getResId("id", "game_switch_auto_login"));
        // The starting state is set before the change listener is attached, so loading it from the
        // session does not write back to Preferences.
        autoLoginSwitch.setChecked(UserSession.user.isAutoLogin());
        // 监听自动登录开关状态变化
        autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves each toggle at once, using the session's context for the preference store.
                Preferences.setAutoLogin(UserSession.user.context, isChecked);
            }
        });
    }

    // 更新 UI 显示用户信息
    private void refreshAccountInfo() {
        if (accountText != null && subAccountText != null) {
            accountText.setText("账号：" + UserSession.user.getUserInfo().getAccount());
            subAccountText.setText("用户：" + UserSession.user.getUserInfo().getSubAccountName());
        }
    }

    public void setListener(IdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passes the raw id, so the listener must compare it with the same ResourceFinder.getResId
        // lookups, such as the one for game_logout; setListener must be called before the first
        // click.
        listener.onIdClick(v.getId());
    }

    /**
     * Callback that receives the id of the tapped entry; it is package-private, so only classes in
     * this package can implement it.
     */
    interface IdClickListener {
        void onIdClick(int id);
    }
}
