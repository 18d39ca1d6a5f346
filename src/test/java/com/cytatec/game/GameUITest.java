package com.cytatec.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.cytatec.game.bean.ExternalBean;
import com.cytatec.game.util.Preferences;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;
import com.cytatec.stub.GameAccountServer;
import com.meldatec.sdk.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GameUI as a game calls it: the floating button after a login, and auto-login. */
@RunWith(RobolectricTestRunner.class)
public class GameUITest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private GameUI ui;

    @Before
    public void setUp() {
        GameAccountServer.start(18082);
        GameSDK.getInstance().initSDK(RuntimeEnvironment.getApplication(), "1001", "key");
        // Starts each test with no user in the session.
        UserSession.user.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ui = new GameUI(activity, new GameUIListener() {
            public void loginSuccess(ExternalBean bean) { events.add("login"); }
            public void loginFail(String msg) { }
            public void paySuccess(int code) { }
            public void logout() { events.add("logout"); }
            public void setRoleInfoSuccess() { }
        });
    }

    private static View v(String id) {
        // Searches only the latest dialog, so each lookup sees the screen just opened.
        return ShadowDialog.getLatestDialog().findViewById(ResourceFinder.getResId("id", id));
    }

    /** A new account logs in through the form, fills the real-name form and enters the game. */
    private void login() throws Exception {
        ui.showLogin();
        ((EditText) v("et_account")).setText("ui" + System.nanoTime());
        ((EditText) v("et_password")).setText("pass01");
        v("btn_login").performClick();
        // The real-name form appears only after the login answer comes back, so the test waits for
        // it.
        waitFor(() -> v("ll_realname_form") != null);
        ((EditText) v("et_real_name")).setText("李四");
        ((EditText) v("et_id_number")).setText("11010519491231002X");
        v("btn_verify").performClick();
        // The result section becomes visible once the verification is answered.
        waitFor(() -> v("ll_realname_result").getVisibility() == View.VISIBLE);
        v("btn_realname_next").performClick();
        enterGame();
    }

    private void enterGame() throws Exception {
        // The enter-game button is the last step of both the form login and auto-login.
        waitFor(() -> v("btn_enter_game") != null);
        v("btn_enter_game").performClick();
    }

    @Test
    public void floatButtonShowsOnceLoggedIn() throws Exception {
        ui.showFloatView();
        // No float button appears before a login.
        assertNull(SdkTestSupport.floatButton(activity));

        login();
        SdkTestSupport.floatButton(activity).performClick();
        // Tapping the float button opens a popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void autoLoginUsesTheSavedAccountUntilLogout() throws Exception {
        login();
        ui.showLogin();
        // With a saved account showLogin opens a progress dialog instead of the form.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        enterGame();
        // One login event from the form and one from auto-login.
        assertEquals("[login, login]", events.toString());

        Preferences.setAutoLogin(activity, false);
        ui.showLogin();
        // With auto-login off the account form shows even though an account is saved.
        assertNotNull(v("et_account"));

        Preferences.setAutoLogin(activity, true);
        ui.logout();
        waitFor(() -> events.contains("logout"));
        ui.showLogin();
        // After logout the form shows again even with the auto-login flag back on.
        assertNotNull(v("et_account"));
    }
}
