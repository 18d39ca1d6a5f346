/*
 * Runs the aiqiyou channel against the distribution server. setUp turns on all three switches,
 * sets channel id 1001, and resets the channel SDK's static account, age status and paid flag and
 * the stored user id, then builds a fresh game activity. The init, login and pay helpers register
 * a listener, start the call, wait until results holds an answer and take it out, so each helper
 * leaves results as it found it. Tests cover the success paths and the messages for an unknown
 * channel, an unreachable server, switched-off features, bad order fields and the test packet,
 * which channel id "0" selects.
 */
package com.meldatec.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mchsdk.open.MCApi;
import com.mchsdk.open.MCApiFactory;
import com.meldatec.apiadapter.aiqiyou.ChannelSplashActivity;
import com.meldatec.apiadapter.aiqiyou.ChannelSdkProxy;
import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RealNameInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.entity.SdkLoginResult;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkExitListener;
import com.meldatec.baselibrary.event.ISdkInitListener;
import com.meldatec.baselibrary.event.ISdkLoginListener;
import com.meldatec.baselibrary.event.ISdkLogoutListener;
import com.meldatec.baselibrary.event.ISdkPayListener;
import com.meldatec.baselibrary.event.ISdkRealNameListener;
import com.meldatec.baselibrary.event.ISdkRoleListener;
import com.meldatec.baselibrary.http.request.WappayResultRequest;
import com.meldatec.baselibrary.interfaceevent.ExitEvent;
import com.meldatec.baselibrary.interfaceevent.InitEvent;
import com.meldatec.baselibrary.interfaceevent.PayCreateEvent;
import com.meldatec.baselibrary.interfaceevent.RealNameEvent;
import com.meldatec.baselibrary.interfaceevent.SubmitRoleEvent;
import com.meldatec.baselibrary.interfaceevent.UserLoginEvent;
import com.meldatec.baselibrary.interfaceevent.UserLogoutEvent;
import com.meldatec.baselibrary.reflection.ChannelManager;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.stub.DistributionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1–11 through the aiqiyou channel, against the distribution and channel SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AiqiyouChannelTest {

    private DistributionServer server;
    private SdkTestSupport.GameActivity activity;
    /**
     * Every listener appends here. The helpers remove what they read, while tests that use get
     * leave entries in place and read nothing afterwards.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.server();
        server.setSwitches("1", "1", "1");
        GetMetaData.getInstance().gameChannelId = "1001";
        // These statics steer the channel SDK's answers. The account comes back as the channel
        // user id, and ageStatus 2 gives a certified login while 0 triggers the SDK real-name
        // step.
        MCApi.account = "player01";
        MCApi.ageStatus = 2;
        // With the paid flag false, the channel answers a pay with error code 1;
        // payCreatesOrderThenChannelAnswersUnpaidUnlessPaid sets it true.
        MCApiFactory.getMCApi().setPaidForTest(false);
        // A null stored user id makes pay refuse with the log-in-first message until login() runs.
        LoginContants.getInstance().setUserId(null);
        activity = Robolectric.buildActivity(SdkTestSupport.GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Tests set the channel id to "999", "0" or empty; restoring "1001" keeps the next test on
        // the accepted channel.
        GetMetaData.getInstance().gameChannelId = "1001";
    }

    /**
     * Builds the condition for waitFor: at least n answers are in results.
     */
    private Callable<Boolean> got(final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() >= n;
            }
        };
    }

    private SdkInitResult init() throws Exception {
        InitEvent.getInstance().startInit(activity, new ISdkInitListener() {
            @Override
            public void initResult(SdkInitResult initResult) {
                results.add(initResult);
            }
        }, null);
        waitFor(got(1));
        // The first entry is removed, so with the listener as the only writer, results is empty
        // again on return.
        return (SdkInitResult) results.remove(0);
    }

    private SdkLoginResult login() throws Exception {
        UserLoginEvent.getInstance().setmLoginListener(new ISdkLoginListener() {
            @Override
            public void loginResult(SdkLoginResult loginResult) {
                results.add(loginResult);
            }
        });
        // A true return only means the call was handed on; the login answer still arrives
        // asynchronously.
        assertTrue(MCHSDKReflection.getInstance().login(activity));
        waitFor(got(1));
        return (SdkLoginResult) results.remove(0);
    }

    private SdkPayResult pay(GamePropsInfo props) throws Exception {
        PayCreateEvent.getInstance().setSdkPayListener(new ISdkPayListener() {
            @Override
            public void payResult(SdkPayResult payResult) {
                results.add(payResult);
            }
        });
        new PayCreateEvent(activity).startPayCreate(props);
        waitFor(got(1));
        return (SdkPayResult) results.remove(0);
    }

    @Test
    public void applicationStartReadsSettingsLoadsChannelAndShowsSplashToast() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AqyApplication);
        // The application start already installed the aiqiyou proxy as the channel and read the
        // server URL from the manifest settings.
        assertTrue(ChannelManager.getInstance().getChannel() instanceof ChannelSdkProxy);
        assertEquals("http://127.0.0.1:18081", GetMetaData.getInstance().sdkDemainUrl);
        GetMetaData.getInstance().gameChannelId = "";
        // With gameChannelId emptied first, "1001" can only have come back from re-reading the
        // config.
        GetMetaData.getInstance().readConfig(RuntimeEnvironment.getApplication(), false);
        assertEquals("1001", GetMetaData.getInstance().gameChannelId);
        assertFalse(GetMetaData.getInstance().isTestPacket());
        // The splash toast was shown during the application start, before this test did anything.
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(MCHSDKReflection.getInstance().onTerminate(RuntimeEnvironment.getApplication()));

        // A manifest with no meta-data reads every setting as empty: a test packet.
        Field field = GetMetaData.class.getDeclaredField("applicationInfo");
        field.setAccessible(true);
        // The cached ApplicationInfo's meta-data is nulled only inside the try and put back in
        // finally, so other tests keep reading the real settings.
        ApplicationInfo info = (ApplicationInfo) field.get(GetMetaData.getInstance());
        Bundle metaData = info.metaData;
        info.metaData = null;
        try {
            GetMetaData.getInstance().gameChannelId = "";
            GetMetaData.getInstance().readConfig(RuntimeEnvironment.getApplication(), false);
            assertTrue(GetMetaData.getInstance().isTestPacket());
        } finally {
            info.metaData = metaData;
        }
    }

    @Test
    public void superSplashShowsChannelImagesThenStopsTheGameSplash() throws Exception {
        // Creating the game activity already started the channel splash with request code 0. The
        // peek checks this without consuming the intent, and the next call takes it.
        assertEquals(0, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelSplashActivity.class.getName(), next.getComponent().getClassName());
        final ChannelSplashActivity splash = Robolectric.buildActivity(ChannelSplashActivity.class, next).setup().get();
        // The channel splash reads its images from this asset folder, which holds two entries.
        assertEquals(2, splash.getAssets().list("aiqiyou_splash").length);
        // The splash advances on its own, so the wait runs the looper until the game activity's
        // onSplashStop has set the flag.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.splashStopped;
            }
        });
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initAsksServerThenChannel() throws Exception {
        SdkInitResult result = init();
        assertEquals(0, result.getErrorCode());
        // A successful init records the calling activity in AqyApi and enables the SDK's own
        // real-name step.
        assertEquals(activity, AqyApi.getInstance().getActivity());
        assertTrue(RealNameEvent.getInstance().isUseSdkRealName());
    }

    @Test
    public void initFailsForUnknownChannelOrUnreachableServerAndSkipsServerInTestPacket() throws Exception {
        GetMetaData.getInstance().gameChannelId = "999";
        // "999" is a channel id the server does not know, and init reports that message instead of
        // succeeding.
        assertEquals("渠道不存在", init().getErrorMesage());

        String url = GetMetaData.getInstance().sdkDemainUrl;
        GetMetaData.getInstance().gameChannelId = "1001";
        // Nothing is expected to listen on loopback port 1, so the request fails. The real URL is
        // restored in finally even if the assertion fails.
        GetMetaData.getInstance().sdkDemainUrl = "http://127.0.0.1:1";
        try {
            assertEquals("数据请求异常", init().getErrorMesage());
        } finally {
            GetMetaData.getInstance().sdkDemainUrl = url;
        }

        // Channel id "0" marks a test packet: init succeeds without the server.
        GetMetaData.getInstance().gameChannelId = "0";
        SdkInitResult result = init();
        assertEquals(0, result.getErrorCode());
        assertEquals("初始化成功", result.getErrorMesage());
    }

    @Test
    public void loginThroughChannelAndServer() throws Exception {
        init();
        SdkLoginResult result = login();
        assertEquals(0, result.getErrorCode());
        assertTrue(result.getUserId().startsWith("1000"));
        // The channel's account value is stored as the channel user id.
        assertEquals("player01", LoginContants.getInstance().getChannelUserId());
        assertTrue(result.isUserCertification());
    }

    @Test
    public void loginSwitchedOffFailedOrInTestPacket() throws Exception {
        // A first switch of "0" turns login off. init runs after the change, as the pay test also
        // does after switching pay off.
        server.setSwitches("0", "1", "1");
        init();
        assertEquals("当前登录已被禁用", login().getErrorMesage());

        // With an empty channel account, the channel login itself fails.
        MCApi.account = "";
        assertEquals("登录失败", login().getErrorMesage());

        // Switching to the test packet without a new init still takes effect, and login returns
        // the fixed user id "tester".
        GetMetaData.getInstance().gameChannelId = "0";
        SdkLoginResult tester = login();
        assertEquals(0, tester.getErrorCode());
        assertEquals("tester", tester.getUserId());
    }

    @Test
    public void unverifiedLoginWaitsForSdkRealName() throws Exception {
        // Age status 0 leaves the player unverified, so the login waits for the SDK's real-name
        // answer.
        MCApi.ageStatus = 0;
        init();
        RealNameEvent.getInstance().setmLoginListener(new ISdkRealNameListener() {
            @Override
            public void submitResult(RealNameInfo realNameInfo) {
                results.add(realNameInfo);
            }
        });
        UserLoginEvent.getInstance().setmLoginListener(new ISdkLoginListener() {
            @Override
            public void loginResult(SdkLoginResult loginResult) {
                results.add(loginResult);
            }
        });
        MCHSDKReflection.getInstance().login(activity);
        // Two answers are awaited: first the RealNameInfo with status 2, then the login result,
        // which is now certified.
        waitFor(got(2));
        assertEquals(2, ((RealNameInfo) results.get(0)).stauts);
        SdkLoginResult login = (SdkLoginResult) results.get(1);
        assertEquals(0, login.getErrorCode());
        assertTrue(login.isUserCertification());
    }

    @Test
    public void payCreatesOrderThenChannelAnswersUnpaidUnlessPaid() throws Exception {
        init();
        login();
        SdkPayResult unpaid = pay(SdkTestSupport.props());
        // The server created the order, but the channel reports the payment as unpaid with code 1.
        assertEquals(1, unpaid.getErrorCode());
        assertEquals("支付失败", unpaid.getErrorMesage());

        MCApiFactory.getMCApi().setPaidForTest(true);
        assertEquals(0, pay(SdkTestSupport.props()).getErrorCode());
    }

    @Test
    public void payIsRefusedWithoutLoginBadFieldsOrSwitchedOff() throws Exception {
        // No login has happened yet (setUp cleared the user id), so pay is refused before init.
        assertEquals("请先登录再进行支付", pay(SdkTestSupport.props()).getErrorMesage());

        init();
        login();
        GamePropsInfo noPrice = SdkTestSupport.props();
        // A price of 0 and an empty game order id are each caught before any order is created,
        // with a message naming the field.
        noPrice.setPropsPrice(0);
        assertEquals("订单参数：propsPrice赋值必须大于0", pay(noPrice).getErrorMesage());
        GamePropsInfo noOrder = SdkTestSupport.props();
        noOrder.setGameOrderId("");
        assertEquals("订单参数：gameOrderId不能为空", pay(noOrder).getErrorMesage());

        // Order type 1 gives the unsupported-payment message. It is reset to 0 in finally so later
        // pays in this run go through.
        server.setOrderType(1);
        try {
            assertEquals("支付失败，不支持的支付方式", pay(SdkTestSupport.props()).getErrorMesage());
        } finally {
            server.setOrderType(0);
        }

        // The second switch "0" turns pay off, and init is repeated so the refusal is seen.
        server.setSwitches("1", "0", "1");
        init();
        assertEquals("当前支付已被禁用", pay(SdkTestSupport.props()).getErrorMesage());
    }

    @Test
    public void testPacketPayUsesTestOrder() throws Exception {
        GetMetaData.getInstance().gameChannelId = "0";
        init();
        login();
        SdkPayResult result = pay(SdkTestSupport.props());
        assertEquals(0, result.getErrorCode());
        // In the test packet, pay succeeds with a message that starts with the test-order text and
        // carries extra text after it.
        assertTrue(result.getErrorMesage().startsWith("测试订单创建成功"));
    }

    @Test
    public void roleIsRecordedOnServerAndUploadedToChannel() throws Exception {
        init();
        login();
        SubmitRoleEvent.getInstance().setSdkRoleListener(new ISdkRoleListener() {
            @Override
            public void submitResult(int result) {
                results.add(result);
            }
        });
        SubmitRoleEvent.getInstance().submitRole(SdkTestSupport.role());
        waitFor(got(1));
        assertEquals(0, results.remove(0));
        // The server keeps every submitted role in order, so the last entry is the role just sent.
        assertEquals("勇者", server.roles.get(server.roles.size() - 1).get("role_name"));

        RolesInfo noZone = SdkTestSupport.role();
        noZone.setZoneId("");
        // dataNotEmpty names the empty field, and submitting this role makes the listener report
        // 1.
        assertEquals("zoneId不能为空", noZone.dataNotEmpty());
        SubmitRoleEvent.getInstance().submitRole(noZone);
        waitFor(got(1));
        assertEquals(1, results.remove(0));

        // The same submit through MCHSDKReflection returns true and still reaches the listener
        // with 0.
        assertTrue(MCHSDKReflection.getInstance().submitRoleInfo(activity, SdkTestSupport.role()));
        waitFor(got(1));
        assertEquals(0, results.remove(0));
    }

    @Test
    public void logoutThroughChannel() throws Exception {
        init();
        UserLogoutEvent.getInstance().setmLoginListener(new ISdkLogoutListener() {
            @Override
            public void logoutResult(int result) {
                results.add(result);
            }
        });
        // Logout is answered with 0 even though no one logged in.
        MCHSDKReflection.getInstance().logout(activity);
        waitFor(got(1));
        assertEquals(0, results.get(0));
    }

    @Test
    public void exitShowsChannelDialogAndReportsConfirm() throws Exception {
        init();
        ExitEvent.getInstance().setmExitListener(new ISdkExitListener() {
            @Override
            public void exitResult(int result) {
                results.add(result);
            }
        });
        MCHSDKReflection.getInstance().exit(activity);
        // Idling lets the channel's exit AlertDialog show; its positive button confirms, and 0 is
        // reported.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(got(1));
        assertEquals(0, results.get(0));
    }

    @Test
    public void lifecycleForwardsAndRealNameQueryReachTheChannel() throws Exception {
        init();
        MCHSDKReflection sdk = MCHSDKReflection.getInstance();
        // The && chain stops at the first false, so a failure only shows that some forwarding call
        // returned false, not which one.
        assertTrue(sdk.onResume(activity) && sdk.onPause(activity) && sdk.onStop(activity) && sdk.onStart(activity)
                && sdk.onRestart(activity) && sdk.onDestroy(activity) && sdk.queryRealname(activity)
                && sdk.onActivityResult(activity, 1, 0, null) && sdk.onBackPressed(activity));
        ChannelManager.getInstance().getChannel();
        // With an empty channel id, init through MCHSDKReflection returns false.
        GetMetaData.getInstance().gameChannelId = "";
        assertFalse(sdk.init(activity));
    }

    @Test
    public void payResultQueryFollowsTheServerOrder() throws Exception {
        init();
        login();
        pay(SdkTestSupport.props());
        // The order created by the pay above is the server's last order, and it is queried twice.
        final String order = server.lastOrder();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each answer becomes "what:obj", so one string comparison checks both the message
                // code and its text.
                results.add(msg.what + ":" + msg.obj);
            }
        };
        WappayResultRequest request = new WappayResultRequest(handler);
        request.setOrderId(order);
        request.post();
        waitFor(got(1));
        // Before markPaid, the query answers code 18 with the unpaid text.
        assertEquals("18:订单未支付", results.remove(0));

        // The same request object is posted again after the server marks the order paid, and the
        // answer changes to code 17.
        server.markPaid(order);
        request.post();
        waitFor(got(1));
        assertEquals("17:支付成功", results.remove(0));
    }
}
