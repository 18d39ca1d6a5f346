/*
 * Holds the game-account SDK's in-game surface for one activity: the floating account button, the
 * login and pay dialogs in LoginActivity, and an account menu built on first use. Calls from the
 * game (showLogin, showPay, logout, setRoleInfo) go to the dialogs, to AccountActions, or straight
 * to the server through ApiClient. Results go back through the GameUIListener given at
 * construction. The floating button, logout and setRoleInfo all read the user in UserSession.user,
 * and setRoleInfo requires one to be present.
 */
package com.cytatec.game;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.presenter.AccountActions;
import com.cytatec.game.util.LoginActivity;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;
import com.cytatec.game.util.UserSession;
import com.cytatec.game.view.AccountMenuPopup;
import com.hint.toast.ToastUtil;

import java.util.TreeMap;

/**
 * The game-account SDK's screens on the game's activity: the floating button and the account menu
 * it opens.
 */
public class GameUI {
    // These three fields are re-pointed by name by the juyou adapter on resume.
    private Activity mActivity;
    private FloatView mGameView;
    private LoginActivity dialogUtil;

    private final GameUIListener listener;
    /**
     * Null until showAccountMenu first runs, and rebuilt whenever the activity changes.
     */
    private AccountMenuPopup accountMenu;

    public GameUI(Activity activity, GameUIListener listener) {
        this.mActivity = activity;
        this.listener = listener;
        this.mGameView = new FloatView(activity);
        this.dialogUtil = new LoginActivity(activity, listener);
        // This back-link from the dialogs to this GameUI is set after LoginActivity is
        // constructed, so LoginActivity's constructor cannot use it.
        this.dialogUtil.gameUI = this;
    }

    /** Shows the floating button while a user is logged in. */
    public void showFloatView() {
        // Without a logged-in user nothing is shown, so calling this before login does nothing.
        if (UserSession.user.getUserInfo() != null) {
            mGameView.show();
        }
    }

    public void hideFloatView() {
        mGameView.hide();
    }

    public void showLogin() {
        dialogUtil.showLogin();
    }

    /** Logs the user out on the server; the listener hears logout() once it is done. */
    public void logout() {
        UserBean user = UserSession.user.getUserInfo();
        // With no user there is nothing to end on the server, so the listener hears logout() at
        // once.
        if (user == null) {
            listener.logout();
        } else {
            // accountMenu is still null here if the menu has never been opened.
            new AccountActions(accountMenu, this, listener).logout(user.getUserID());
        }
    }

    public void showPay(String price, String serverId, String propsId, String propsName, String propsDesc,
                        String quantity, String unitPrice, String roleName, String roleLevel, String roleId,
                        String cpTransNo, String extra) {
        dialogUtil.showPay(price, serverId, propsId, propsName, propsDesc, quantity, unitPrice, roleName, roleLevel,
                roleId, cpTransNo, extra);
    }

    /** Uploads the game role of the logged-in user; the listener hears setRoleInfoSuccess(). */
    public void setRoleInfo(String zoneId, String zoneName, String roleName, String level, String roleId) {
        // UserSession.user must hold a user here; if getUserInfo() returns null, getUserID()
        // throws NullPointerException.
        TreeMap<String, String> params = ApiClient.UserSession.createParams();
        params.put("userId", UserSession.user.getUserInfo().getUserID());
        params.put("zoneId", zoneId);
        params.put("zoneName", zoneName);
        params.put("roleName", roleName);
        params.put("level", level);
        params.put("roleId", roleId);
        ApiClient.ApiService.getApi().uploadRole(ApiClient.UserSession.toRequest(params))
                .enqueue(new ApiClient.HttpCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(SimpleBean response) {
                        // Only server code "0" counts as success. Any other code shows the
                        // server's message as a toast, and the "" + prefix turns a null message
                        // into the text null.
                        if (ResultCodes.matches("0", response.getCode())) {
                            listener.setRoleInfoSuccess();
                        } else {
                            ToastUtil.show("" + response.getMsg());
                        }
                    }
                });
    }

    /** Opens the account menu; a logged-in user must be in UserSession.user. */
    void showAccountMenu() {
        // The menu is rebuilt when the activity it was made for differs from mActivity, which is
        // re-pointed on resume, so the popup follows the current activity.
        if (accountMenu == null || accountMenu.activity != mActivity) {
            accountMenu = new AccountMenuPopup(this, mActivity, listener);
        }
        accountMenu.showPopup();
    }

    /** The floating "账号" button, laid over the activity's content at its left edge. */
    final class FloatView implements View.OnClickListener {
        Activity 只好对自己说晚安无人在身边;
        private TextView button;

        FloatView(Activity activity) {
            this.只好对自己说晚安无人在身边 = activity;
        }

        void show() {
            Activity activity = 只好对自己说晚安无人在身边;
            // A button made for another activity is detached and dropped, so a new one is created
            // for the activity this FloatView holds.
            if (button != null && button.getContext() != activity) {
                hide();
                button = null;
            }
            if (button == null) {
                button = new TextView(activity);
                button.setText("账号");
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(ResourceFinder.getResId("drawable", "game_btn_sel"));
                button.setOnClickListener(this);
            }
            // Adding the button only when it is detached lets show() run repeatedly;
            // ViewGroup.addView would throw IllegalStateException for a child that already has a
            // parent.
            if (button.getParent() == null) {
                // Converts 48dp to pixels. At density 2.0 the button is 96 by 96 pixels, and at
                // 1.5 it is 72; the cast truncates any fraction.
                int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(button,
                        new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
            }
        }

        void hide() {
            // The view is kept after removal, so show() can put the same one back.
            if (button != null && button.getParent() != null) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
        }

        @Override
        public void onClick(View v) {
            showAccountMenu();
        }
    }
}
