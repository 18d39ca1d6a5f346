/*
 * Before each test this base class starts the game-account server and initialises the game SDK. It
 * then logs a fresh account in through the API client and stores the returned user in the shared
 * session. Last, it builds an activity, shows the floating button and clicks it to open the
 * account menu popup. Subclasses reach into that menu through page, find, click and text, and wait
 * for toasts with toast, while events collects the GameUI callbacks in the order they fire.
 */
package com.cytatec.game.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatec.game.ApiClient;
import com.cytatec.game.GameSDK;
import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.bean.ExternalBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;
import com.cytatec.stub.GameAccountServer;
import com.meldatec.sdk.SdkTestSupport;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logs a new user in at the game-account stand-in and opens the account menu from the floating button. */
abstract class MenuTestBase {

    GameAccountServer server;
    Activity activity;
    GameUI ui;
    PopupWindow popup;
    ParentView menu;
    /**
     * Only loginSuccess, paySuccess and logout add an entry ("login", "pay", "logout"); loginFail
     * and setRoleInfoSuccess record nothing.
     */
    final List<String> events = new ArrayList<>();
    /**
     * The nanoTime suffix gives every test an account name no earlier test has used.
     */
    final String account = "menu" + System.nanoTime();

    @Before
    public void openMenu() throws Exception {
        server = GameAccountServer.start(18082);
        GameSDK.getInstance().initSDK(RuntimeEnvironment.getApplication(), "1001", "key");
        TreeMap<String, String> params = ApiClient.UserSession.createParams();
        params.put("account", account);
        params.put("password", "pass1");
        // The login answer arrives asynchronously, so this list carries the user out of the
        // callback. Only onSuccess fills it, so a failed login leaves the wait below to time out.
        final List<UserBean> users = new ArrayList<>();
        ApiClient.ApiService.getApi().login(ApiClient.UserSession.toRequest(params))
                .enqueue(new ApiClient.HttpCallback<HttpResult<UserBean>>() {
                    @Override
                    public void onSuccess(HttpResult<UserBean> result) {
                        users.add(result.getResult());
                    }
                });
        waitFor(() -> !users.isEmpty());
        // The session user is set before GameUI is created and the floating button shown.
        UserSession.user.setUserInfo(users.get(0));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ui = new GameUI(activity, new GameUIListener() {
            public void loginSuccess(ExternalBean bean) { events.add("login"); }
            public void loginFail(String msg) { }
            public void paySuccess(int code) { events.add("pay"); }
            public void logout() { events.add("logout"); }
            public void setRoleInfoSuccess() { }
        });
        ui.showFloatView();
        floatButton().performClick();
        // The popup opened by the click is fetched as the application's latest PopupWindow. Its
        // content view is cast to ParentView, so any other content view fails the setup with a
        // ClassCastException.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        menu = (ParentView) popup.getContentView();
    }

    View floatButton() {
        return SdkTestSupport.floatButton(activity);
    }

    /** The page of that class shown in the menu's right-hand area. */
    <T extends View> T page(Class<T> type) {
        // Children of the right-hand area are scanned in order, and the first visible one of the
        // requested type is returned. Hidden pages of that type are skipped, and if none is
        // visible the test fails naming the type.
        ViewGroup right = menu.getRightView();
        for (int i = 0; i < right.getChildCount(); i++) {
            View v = right.getChildAt(i);
            if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static <T extends View> T find(View root, String id) {
        // The id is resolved from its name at run time, and the generic return type lets callers
        // assign the view without a cast.
        return root.findViewById(ResourceFinder.getResId("id", id));
    }

    static void click(View root, String id) {
        find(root, id).performClick();
    }

    static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static void toast(String text) throws Exception {
        // The wait polls until the newest toast has exactly this text, running the main looper
        // between checks.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
