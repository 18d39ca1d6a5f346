/*
 * Drives LoginActivity's login, real-name, sub-account, password-reset and payment dialogs under
 * Robolectric against a GameAccountServer started on port 18082. Views are found by resource name
 * and then clicked or filled in. The server answers asynchronously, so each outcome is awaited
 * with waitFor on a toast, a view state or a listener event. The listener writes each login,
 * failure and pay callback into events as a tagged string, which the tests compare. Some
 * preconditions, such as a logged-in session or a bound phone, are set up by calling the API
 * directly through apiLogin and call rather than through the dialogs.
 */
package com.cytatec.game.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatec.game.ApiClient;
import com.cytatec.game.GameSDK;
import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.bean.ExternalBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBBalanceBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.stub.GameAccountServer;
import com.meldatec.sdk.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login and pay dialogs of LoginActivity against the game-account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {

    private GameAccountServer server;
    private ActivityController<Activity> controller;
    private Activity activity;
    private LoginActivity la;
    /**
     * Listener callbacks in the order they arrive, as "login:<userID>", "fail:<message>" or
     * "pay:<code>"; logout and role-info callbacks are not recorded.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * A nanoTime suffix gives each test instance its own account name, so the first login in a
     * test starts from an account no other test has used.
     */
    private final String account = "lp" + System.nanoTime();

    @Before
    public void setUp() {
        // The SDK is initialised on the Robolectric application before the server, activity and
        // LoginActivity are built, so every dialog and API call in a test runs after it.
        GameSDK.getInstance().initSDK(RuntimeEnvironment.getApplication(), "1001", "key");
        server = GameAccountServer.start(18082);
        // setup() takes the activity through create, start and resume so dialogs can be shown on
        // it; the controller is kept so the activity can be paused and resumed later.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        la = new LoginActivity(activity, new GameUIListener() {
            public void loginSuccess(ExternalBean bean) { events.add("login:" + bean.userID); }
            public void loginFail(String msg) { events.add("fail:" + msg); }
            public void paySuccess(int code) { events.add("pay:" + code); }
            public void logout() { }
            public void setRoleInfoSuccess() { }
        });
    }

    /**
     * Ids are resolved from their names at runtime through ResourceFinder; findViewById returns
     * null when the dialog's current layout lacks the view, which the tests use to wait for a
     * layout to appear.
     */
    private static View v(Dialog dialog, String id) {
        return dialog.findViewById(ResourceFinder.getResId("id", id));
    }

    private static void type(Dialog dialog, String id, String text) {
        ((EditText) v(dialog, id)).setText(text);
    }

    /**
     * Passes as soon as the most recent toast has this text, so a toast with the same text that is
     * still the latest satisfies it at once.
     */
    private static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reopens the login dialog, fills both fields and presses login; the outcome arrives
     * asynchronously and is awaited by the caller.
     */
    private void login(String password) {
        la.showLogin();
        type(la.dialog, "et_account", account);
        type(la.dialog, "et_password", password);
        v(la.dialog, "btn_login").performClick();
    }

    /** Logs the account in through the API, as a user who logged in before. */
    private UserBean apiLogin() throws Exception {
        // The list collects the callback's result so the test thread can wait for it; the password
        // is the one the UI tests log in with.
        final List<UserBean> users = new ArrayList<>();
        TreeMap<String, String> map = ApiClient.UserSession.createParams();
        map.put("account", account);
        map.put("password", "pass01");
        ApiClient.ApiService.getApi().login(ApiClient.UserSession.toRequest(map))
                .enqueue(new ApiClient.HttpCallback<HttpResult<UserBean>>() {
                    public void onSuccess(HttpResult<UserBean> result) { users.add(result.getResult()); }
                });
        waitFor(() -> !users.isEmpty());
        // Stored in UserSession so the dialogs opened afterwards find this user in the session.
        UserSession.user.setUserInfo(users.get(0));
        return users.get(0);
    }

    /**
     * Runs one API request that answers with a SimpleBean, waits for the reply, and fails the test
     * unless its code is "0", reporting the server's message.
     */
    private void call(retrofit2.Call<SimpleBean> call) throws Exception {
        final List<SimpleBean> done = new ArrayList<>();
        call.enqueue(new ApiClient.HttpCallback<SimpleBean>() {
            public void onSuccess(SimpleBean bean) { done.add(bean); }
        });
        waitFor(() -> !done.isEmpty());
        assertEquals(done.get(0).getMsg(), "0", done.get(0).getCode());
    }

    @Test
    public void newAccountLogsInThenWrongPasswordFails() throws Exception {
        // A new account's first login ends on the real-name form with no loginSuccess callback,
        // while the session already holds the account.
        login("pass01");
        waitFor(() -> v(la.dialog, "ll_realname_form") != null);
        assertEquals(account, UserSession.user.getUserInfo().getAccount());
        assertTrue(events.isEmpty());

        // Auto login is switched off before the second attempt; after the wrong password the
        // server's message reaches loginFail and the account form stays in the dialog.
        Preferences.setAutoLogin(activity, false);
        login("wrong1");
        waitFor(() -> !events.isEmpty());
        assertEquals("fail:密码错误", events.get(0));
        assertNotNull(v(la.dialog, "et_account"));
    }

    @Test
    public void realNameThenSubAccountsAddRenameAndEnter() throws Exception {
        login("pass01");
        waitFor(() -> v(la.dialog, "ll_realname_form") != null);
        final Dialog d = la.dialog;
        // Three submissions walk the checks in order: empty fields give a generic error, a
        // four-digit ID number gives a format error, and an 18-character number ending in X is
        // accepted and shows the result panel.
        v(d, "btn_verify").performClick();
        waitToast("请输入正确的信息");
        type(d, "et_real_name", "张三");
        type(d, "et_id_number", "1234");
        v(d, "btn_verify").performClick();
        waitToast("身份证号格式错误");
        type(d, "et_id_number", "11010519491231002X");
        v(d, "btn_verify").performClick();
        waitFor(() -> v(d, "ll_realname_result").getVisibility() == View.VISIBLE);
        assertEquals("张三", UserSession.user.getUserInfo().getRealName());

        // The account list starts with two rows: an existing sub-account and, at position 1, the
        // "添加" entry for adding one.
        v(d, "btn_realname_next").performClick();
        final ListView list = (ListView) v(d, "lv_account");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("添加", name(list, 1));

        // Clicking the add entry opens the nickname editor. A one-character name is rejected and a
        // four-character one accepted; the new sub-account then takes position 1, giving three
        // rows.
        list.performItemClick(null, 1, -1);
        assertEquals(View.VISIBLE, v(d, "ll_account_edit").getVisibility());
        type(d, "et_nickname", "新");
        v(d, "btn_nickname_ok").performClick();
        waitToast("请输入正确的小号昵称");
        type(d, "et_nickname", "新的小号");
        v(d, "btn_nickname_ok").performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("新的小号", name(list, 1));
        assertEquals(View.GONE, v(d, "ll_account_edit").getVisibility());

        // Clicking an existing row opens the same editor for renaming; seven characters are
        // rejected, two are accepted, and the row count stays at three.
        list.performItemClick(null, 0, -1);
        type(d, "et_nickname", "七个字的昵称啊");
        v(d, "btn_nickname_ok").performClick();
        waitToast("请输入正确的小号昵称");
        type(d, "et_nickname", "主号");
        v(d, "btn_nickname_ok").performClick();
        waitFor(() -> list.getAdapter().getCount() == 3 && "主号".equals(name(list, 0)));

        // Entering the game fires loginSuccess with the session's user ID as the first recorded
        // event and closes the dialog.
        v(d, "btn_enter_game").performClick();
        assertEquals("login:" + UserSession.user.getUserInfo().getUserID(), events.get(0));
        assertFalse(d.isShowing());
    }

    private static String name(ListView list, int i) {
        return ((SubAccountInfoBean.DataBean) list.getAdapter().getItem(i)).getAccount();
    }

    @Test
    public void passwordResetByPhoneCode() throws Exception {
        // For an account with nothing bound, the forgot-password link is refused with a toast
        // asking to bind first.
        la.showLogin();
        type(la.dialog, "et_account", "nobody" + System.nanoTime());
        v(la.dialog, "tv_forget_password").performClick();
        waitToast("请先绑定");

        UserBean user = apiLogin();
        // "138" plus the first eight digits of nanoTime makes an 11-digit number; a code is
        // requested for it, read back from the server, and used to bind the phone to the
        // API-logged-in user.
        String phone = "138" + String.valueOf(System.nanoTime()).substring(0, 8);
        call(ApiClient.ApiService.getApi().sendVerifyCode(ApiClient.UserSession.codeRequest(phone, "0")));
        TreeMap<String, String> map = ApiClient.UserSession.createParams();
        map.put("userId", user.getUserID());
        map.put("phone", phone);
        map.put("verifyCode", server.lastCode(phone));
        map.put("bindType", "0");
        call(ApiClient.ApiService.getApi().bindPhone(ApiClient.UserSession.toRequest(map)));

        la.showLogin();
        final Dialog d = la.dialog;
        type(d, "et_account", account);
        // For an account with a bound phone, the forget link shows the verification-code row;
        // requesting a code disables the request button, and the wait checks this together with
        // the server having issued the code.
        v(d, "tv_forget_password").performClick();
        waitFor(() -> v(d, "ll_verification_code").getVisibility() == View.VISIBLE);
        v(d, "tv_get_verification_code").performClick();
        waitFor(() -> server.lastCode(phone) != null && !v(d, "tv_get_verification_code").isEnabled());
        // In reset mode et_account holds the new password and et_password its confirmation:
        // "newpass1" against "newpass2" is a mismatch, and once they agree a wrong code is tried
        // before the real one.
        type(d, "et_account", "newpass1");
        type(d, "et_password", "newpass2");
        type(d, "et_verification_code", server.lastCode(phone));
        v(d, "btn_login").performClick();
        waitToast("两次输入的密码不一致");
        type(d, "et_password", "newpass1");
        // Picks whichever of two six-digit strings differs from the issued code, so the attempt is
        // always wrong.
        type(d, "et_verification_code", "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        v(d, "btn_login").performClick();
        waitToast("验证码错误");
        type(d, "et_verification_code", server.lastCode(phone));
        v(d, "btn_login").performClick();
        // A successful reset hides the code row again, and a login with the new password that
        // reaches the real-name form confirms the change.
        waitToast("密码已重置");
        assertEquals(View.GONE, v(d, "ll_verification_code").getVisibility());

        login("newpass1");
        waitFor(() -> v(la.dialog, "ll_realname_form") != null);
    }

    /** Opens the pay dialog for 6.00, or the coupon dialog when a coupon is claimed, and returns it. */
    private Dialog showPay() throws Exception {
        // The latest dialog before the call is remembered so the wait can tell a newly shown one
        // apart; the order number is made unique with nanoTime.
        final Dialog before = ShadowDialog.getLatestDialog();
        la.showPay("600", "s1", "p1", "钻石", "60钻石", "1", "600", "角色", "10", "r1", "CP" + System.nanoTime(), "");
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void allowBrowser() {
        // Registers an activity for viewing http URLs in Robolectric's package manager, so a query
        // for a browser finds one.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/")), info);
    }

    @Test
    public void payDialogOrdersForEachPayType() throws Exception {
        UserBean user = apiLogin();
        allowBrowser();
        Dialog d = showPay();
        // With a browser available, the default pay type creates an order and opens the server's
        // pay page for it in the browser, with paying set.
        v(d, "btn_pay").performClick();
        waitFor(() -> la.orderId != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18082/pay/page?orderId=" + la.orderId, browser.getDataString());
        assertTrue(LoginActivity.paying);
        // Once the server marks the order paid, pausing and resuming the activity leads to pay:1
        // and clears paying.
        server.markPaid(la.orderId);
        controller.pause().resume();
        waitFor(() -> events.contains("pay:1"));
        assertFalse(LoginActivity.paying);

        d = showPay();
        final RadioButton wexin = (RadioButton) v(d, "game_rb_pay_wexin");
        // Unchecking and rechecking on each poll keeps firing a change until payType reads "0".
        waitFor(() -> {
            wexin.setChecked(false);
            wexin.setChecked(true);
            return "0".equals(la.payType);
        });
        // The more-options link reveals the type with code "99"; paying with it ends in the
        // failure toast, and the server shows the order unpaid. orderId is cleared first so the
        // check cannot pick up the earlier, paid order.
        v(d, "tv_pay_more").performClick();
        RadioButton db = (RadioButton) v(d, "game_rb_pay_db");
        assertEquals(View.VISIBLE, db.getVisibility());
        db.setChecked(true);
        assertEquals("99", la.payType);
        la.orderId = null;
        v(d, "btn_pay").performClick();
        waitToast("支付失败");
        assertFalse(server.isPaid(la.orderId));

        // For the coupon path the float view is shown, 5 is topped up and coupon 1 is claimed
        // through the API; the next pay opens the coupon list, and picking its first entry opens a
        // pay dialog whose info mentions the coupon.
        new GameUI(activity, null).showFloatView();
        SdkTestSupport.topUp(activity, "5");
        TreeMap<String, String> map = ApiClient.UserSession.createParams();
        map.put("userId", user.getUserID());
        map.put("gameUserId", "" + user.getSubAccountId());
        map.put("couponId", "1");
        call(ApiClient.ApiService.getApi().receiveCoupon(ApiClient.UserSession.toRequest(map)));
        ((ViewGroup) v(showPay(), "ll_coupon_list")).getChildAt(0).performClick();
        d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) v(d, "tv_pay_info")).getText().toString().contains("优惠券"));
        // Paying in platform coin (type "66") with the coupon completes the order and takes the
        // balance of 5 to 0.00.
        v(d, "fl_pay_type_ptb").performClick();
        assertEquals("66", la.payType);
        events.clear();
        v(d, "btn_pay").performClick();
        waitFor(() -> events.contains("pay:1"));
        assertTrue(server.isPaid(la.orderId));
        final List<String> balance = new ArrayList<>();
        ApiClient.ApiService.getApi().getBalance(ApiClient.UserSession.userRequest(user.getUserID()))
                .enqueue(new ApiClient.HttpCallback<HttpResult<PTBBalanceBean>>() {
                    public void onSuccess(HttpResult<PTBBalanceBean> result) { balance.add(result.getResult().getPtb()); }
                });
        waitFor(() -> !balance.isEmpty());
        assertEquals("0.00", balance.get(0));

        // Declining the coupon and choosing the zero type creates an order whose page is loaded
        // into a hidden WebView added last to the activity's content view; the loaded data holds
        // the order id.
        v(showPay(), "btn_no_coupon").performClick();
        d = ShadowDialog.getLatestDialog();
        v(d, "fl_pay_type_zero").performClick();
        la.orderId = null;
        v(d, "btn_pay").performClick();
        waitFor(() -> la.orderId != null);
        FrameLayout root = activity.findViewById(android.R.id.content);
        WebView page = (WebView) root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.GONE, page.getVisibility());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(la.orderId));
    }

    @Test
    public void qrPollingStopsOnCloseAndFinishesWhenPaid() throws Exception {
        apiLogin();
        // Without a browser registered, the pay button here leads to a QR dialog whose image is a
        // bitmap.
        v(showPay(), "btn_pay").performClick();
        waitFor(() -> la.orderId != null);
        Dialog qr = la.payDialog;
        assertTrue(((ImageView) v(qr, "iv_qr_code")).getDrawable() instanceof BitmapDrawable);
        String closed = la.orderId;
        server.markPaid(closed);
        la.pollTask.run(); // the player closes while this paid answer is on its way
        // Closing clears payDialog, and after 2.5 seconds no event has arrived, so the paid answer
        // that was in flight is dropped.
        v(qr, "tv_qr_close").performClick();
        assertNull(la.payDialog);
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(events.isEmpty());

        v(showPay(), "btn_pay").performClick();
        // The second order must have a new id before its dialog is taken.
        waitFor(() -> la.orderId != null && !la.orderId.equals(closed));
        qr = la.payDialog;
        server.markPaid(la.orderId);
        la.pollTask.run();
        la.pollTask.run(); // two paid answers overlap: the pay finishes once
        waitFor(() -> events.contains("pay:1"));
        // An extra second gives any duplicate callback time to arrive before the test asserts a
        // single event, a dismissed dialog and a cleared orderId.
        long later = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(1, events.size());
        assertFalse(qr.isShowing());
        assertNull(la.orderId);
    }
}
