/*
 * Runs the juyou channel end to end. setUp turns every server switch on, swaps ChannelManager's
 * private channel for a new ChannelSdkProxy by reflection, clears the session and waits for a
 * successful init; tearDown puts the original channel back. Each test logs in through login(),
 * which drives the login dialog, the real-name form and the account list until the login listener
 * answers. Every listener writes into one shared list that tests drain with remove(0) or compare
 * whole, so the assertions depend on the order in which callbacks arrive.
 */
package com.meldatec.apiadapter.juyou;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cytatec.game.GameUI;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;
import com.cytatec.stub.GameAccountServer;
import com.meldatec.apiadapter.IChannel;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.entity.SdkLoginResult;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkExitListener;
import com.meldatec.baselibrary.event.ISdkInitListener;
import com.meldatec.baselibrary.event.ISdkLoginListener;
import com.meldatec.baselibrary.event.ISdkLogoutListener;
import com.meldatec.baselibrary.event.ISdkPayListener;
import com.meldatec.baselibrary.event.ISdkRoleListener;
import com.meldatec.baselibrary.interfaceevent.ExitEvent;
import com.meldatec.baselibrary.interfaceevent.InitEvent;
import com.meldatec.baselibrary.interfaceevent.PayCreateEvent;
import com.meldatec.baselibrary.interfaceevent.SubmitRoleEvent;
import com.meldatec.baselibrary.interfaceevent.UserLoginEvent;
import com.meldatec.baselibrary.interfaceevent.UserLogoutEvent;
import com.meldatec.baselibrary.reflection.ChannelManager;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.sdk.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3–9 and the resume hook through the juyou channel, which runs the game-account SDK, against
 * the distribution and game-account stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class JuyouChannelTest {

    /**
     * Holds mixed entries: the init error code, login and pay results, and tagged strings. Readers
     * cast them by position.
     */
    private final List<Object> results = new ArrayList<>();
    private SdkTestSupport.GameActivity activity;
    private Field channelField;
    private Object shipped;

    @Before
    public void setUp() throws Exception {
        // All three switches are "1"; in the aiqiyou tests, a "0" in the first position disables
        // login and a "0" in the second disables pay.
        SdkTestSupport.server().setSwitches("1", "1", "1");
        GameAccountServer.start(18082);
        // "1001" is the channel id that init accepts; "999" is rejected as unknown and "0" selects
        // the test packet in the aiqiyou tests.
        GetMetaData.getInstance().gameChannelId = "1001";
        // The shipped assets name the aiqiyou channel; this test loads juyou as the application
        // start would when aqychannelinfo.txt names it.
        channelField = ChannelManager.class.getDeclaredField("channel");
        // The channel already installed is saved first so tearDown can restore it on the shared
        // ChannelManager instance.
        channelField.setAccessible(true);
        shipped = channelField.get(ChannelManager.getInstance());
        IChannel juyou = new ChannelSdkProxy();
        channelField.set(ChannelManager.getInstance(), juyou);
        // initApplication is called by hand because the application started with the shipped
        // channel and never ran juyou's application hook.
        juyou.initApplication(RuntimeEnvironment.getApplication());
        // Clearing the session keeps a user from an earlier test out of this test's login flow.
        UserSession.user.clear();
        activity = Robolectric.buildActivity(SdkTestSupport.GameActivity.class).setup().get();
        InitEvent.getInstance().startInit(activity, new ISdkInitListener() {
            @Override
            public void initResult(SdkInitResult initResult) {
                results.add(initResult.getErrorCode());
            }
        }, null);
        // Init answers asynchronously. After the wait, the error code is removed so each test
        // starts with an empty results list, and 0 is expected for success.
        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.remove(0));
    }

    @After
    public void tearDown() throws Exception {
        // This runs even after a failed test, so the swapped-in juyou proxy never outlives its
        // test.
        channelField.set(ChannelManager.getInstance(), shipped);
    }

    /**
     * The lookup returns null while the id is absent from the dialog's current content, and
     * login() relies on that to wait for the real-name form.
     */
    private static View v(Dialog dialog, String id) {
        return dialog.findViewById(ResourceFinder.getResId("id", id));
    }

    /** A new player logs in through the login dialog, fills the real-name form and enters the game. */
    private SdkLoginResult login() throws Exception {
        UserLoginEvent.getInstance().setmLoginListener(new ISdkLoginListener() {
            @Override
            public void loginResult(SdkLoginResult loginResult) {
                results.add(loginResult);
            }
        });
        // The call only starts the flow; the dialog it shows is picked up as the newest showing
        // dialog.
        MCHSDKReflection.getInstance().login(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // All later steps (real-name form, result panel, account list) are looked up inside this
        // same dialog.
        final Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) v(d, "et_account")).setText("juyou" + System.nanoTime());
        ((EditText) v(d, "et_password")).setText("pass01");
        v(d, "btn_login").performClick();
        // The real-name form's container only appears once the login has been answered.
        waitFor(() -> v(d, "ll_realname_form") != null);
        ((EditText) v(d, "et_real_name")).setText("李四");
        ((EditText) v(d, "et_id_number")).setText("11010519491231002X");
        v(d, "btn_verify").performClick();
        // Verification is asynchronous; the result panel turns visible when the answer comes back.
        waitFor(() -> v(d, "ll_realname_result").getVisibility() == View.VISIBLE);
        v(d, "btn_realname_next").performClick();
        final ListView list = (ListView) v(d, "lv_account");
        // The wait needs an adapter with at least two rows, not just an adapter, before entering
        // the game.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        v(d, "btn_enter_game").performClick();
        waitFor(() -> !results.isEmpty());
        // The login result is removed so results is empty again for the caller's next step.
        return (SdkLoginResult) results.remove(0);
    }

    @Test
    public void loginDialogThenDistributionLogin() throws Exception {
        SdkLoginResult result = login();
        assertEquals(0, result.getErrorCode());
        // As in the aiqiyou login test, the distribution user id starts with "1000".
        assertTrue(result.getUserId().startsWith("1000"));
    }

    @Test
    public void payOrderOpensPayDialogAndPlatformCoinPays() throws Exception {
        login();
        // Platform coins are topped up by 6 before the order, so the coin payment below has a
        // balance to draw on.
        SdkTestSupport.topUp(activity, "6");
        PayCreateEvent.getInstance().setSdkPayListener(new ISdkPayListener() {
            @Override
            public void payResult(SdkPayResult payResult) {
                results.add(payResult);
            }
        });
        // The login dialog is still the newest one, so the wait compares against it to notice the
        // pay dialog.
        final Dialog before = ShadowDialog.getLatestDialog();
        new PayCreateEvent(activity).startPayCreate(SdkTestSupport.props());
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        // This pay type is selected before btn_pay, and a pay result with error code 0 is then
        // expected.
        v(pay, "fl_pay_type_ptb").performClick();
        v(pay, "btn_pay").performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(0, ((SdkPayResult) results.get(0)).getErrorCode());

        // A second order, started through MCHSDKReflection.pay, must open yet another dialog; only
        // its appearance is checked, not a pay result.
        final Dialog paid = ShadowDialog.getLatestDialog();
        MCHSDKReflection.getInstance().pay(activity, null, SdkTestSupport.props());
        waitFor(() -> ShadowDialog.getLatestDialog() != paid && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roleLogoutAndExitReachGameAccountSdk() throws Exception {
        login();
        SubmitRoleEvent.getInstance().setSdkRoleListener(new ISdkRoleListener() {
            @Override
            public void submitResult(int result) {
                results.add("role:" + result);
            }
        });
        MCHSDKReflection.getInstance().submitRoleInfo(activity, SdkTestSupport.role());
        waitFor(() -> !results.isEmpty());

        UserLogoutEvent.getInstance().setmLoginListener(new ISdkLogoutListener() {
            @Override
            public void logoutResult(int result) {
                results.add("logout:" + result);
            }
        });
        MCHSDKReflection.getInstance().logout(activity);
        // Size 2 means the logout answer arrived after the role answer, which is already in the
        // list.
        waitFor(() -> results.size() == 2);

        ExitEvent.getInstance().setmExitListener(new ISdkExitListener() {
            @Override
            public void exitResult(int result) {
                results.add("exit:" + result);
            }
        });
        MCHSDKReflection.getInstance().exit(activity);
        // Idling lets the exit AlertDialog show before its positive button is clicked to confirm.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tagged strings prove that each listener fired once, in call order, with result 0.
        assertEquals("[role:0, logout:0, exit:0]", results.toString());
        // After the confirmed exit, the session holds no user info.
        assertEquals(null, UserSession.user.getUserInfo());
    }

    @Test
    public void resumeRepointsGameUiAndShowsFloatButton() throws Exception {
        login();
        SdkTestSupport.GameActivity other = Robolectric.buildActivity(SdkTestSupport.GameActivity.class).setup().get();
        // The resume goes to a second activity, not the one the player logged in on.
        MCHSDKReflection.getInstance().onResume(other);
        // The proxy's private gameUI and that GameUI's private mActivity are read to prove the
        // resume repointed the UI; renaming either field breaks this test.
        Field ui = ChannelSdkProxy.class.getDeclaredField("gameUI");
        ui.setAccessible(true);
        Field host = GameUI.class.getDeclaredField("mActivity");
        host.setAccessible(true);
        assertSame(other, host.get(ui.get(channelField.get(ChannelManager.getInstance()))));
        ViewGroup decor = (ViewGroup) other.getWindow().getDecorView();
        // The decor's child count is taken before the looper runs, so the floating button added
        // afterwards shows as one extra child.
        int before = decor.getChildCount();
        // Advancing the main looper's clock by 2100 ms runs work posted with a delay up to that
        // length, which is where the floating button gets added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(before + 1, decor.getChildCount());
    }
}
