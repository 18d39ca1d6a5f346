/*
 * Connects the IChannel lifecycle, login, logout, exit, payment and role calls to the channel SDK
 * returned by MCApiFactory.getMCApi(), and turns that SDK's asynchronous callbacks into results on
 * the InitEvent, UserLoginEvent, UserLogoutEvent, ExitEvent, PayCreateEvent, SubmitRoleEvent and
 * RealNameEvent singletons. init has to run before login, because it stores the Activity later
 * used by stopFloating and registers the login, logout and real-name observers. The login observer
 * fills userInfomap and qijian_login_param. pay reads qijian_login_param, and the real-name
 * observer updates userInfomap and can report a login that was held back. login, logout, exit and
 * role upload are posted to the Activity's UI thread through runOnMain.
 */
package com.meldatec.apiadapter.aiqiyou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.meldatec.apiadapter.IChannel;
import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RealNameInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkCallback;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;
import com.meldatec.baselibrary.interfaceevent.ExitEvent;
import com.meldatec.baselibrary.interfaceevent.InitEvent;
import com.meldatec.baselibrary.interfaceevent.PayCreateEvent;
import com.meldatec.baselibrary.interfaceevent.RealNameEvent;
import com.meldatec.baselibrary.interfaceevent.SubmitRoleEvent;
import com.meldatec.baselibrary.interfaceevent.UserLoginEvent;
import com.meldatec.baselibrary.interfaceevent.UserLogoutEvent;
import com.meldatec.baselibrary.util.MyLog;
import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.PrivacyCallback;
import com.mchsdk.open.RealNameAuthenticationCallback;
import com.mchsdk.open.RoleInfo;
import com.mchsdk.open.UploadRoleCallBack;
import com.mchsdk.paysdk.utils.ScreenshotUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelSdkProxy implements IChannel {
    private static final String TAG = "dyna_MCHSdkProxy";
    /**
     * Set to System.currentTimeMillis() each time logout or exit starts.
     */
    long currentExitTime;
    /**
     * Extra parameter from the most recent successful login. It stays empty until then, and pay
     * forwards it to OrderInfo only when it is non-empty.
     */
    String qijian_login_param = "";
    /**
     * Fields reported to UserLoginEvent: channel_uid, token, login_extend, user_birthday and
     * user_certification. The map is cleared at the start of every login result and rewritten by
     * the real-name observer, so a held-back login reports the real-name step's birthday and
     * certification.
     */
    Map<String, String> userInfomap = new HashMap<>();
    private RolesInfo roleInfo;
    /**
     * Activity passed to init. The logout and exit observers pass it to stopFloating, so it is
     * null if init never ran.
     */
    Activity mActivity;

    /**
     * Only this Application hook reaches the SDK; the other Application hooks just log.
     */
    @Override
    public void initApplication(Application application) {
        MyLog.i(TAG, "mCHApplication");
        MCApiFactory.getMCApi().initApplication(application);
    }

    @Override
    public void onTerminate(Application application) {
        MyLog.i(TAG, "mChOnTerminate");
    }

    @Override
    public void attachBaseContext(Application application) {
        MyLog.i(TAG, "attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        MyLog.i(TAG, "mChOnConfigurationChanged");
    }

    /**
     * Registers the login, logout and real-name observers before the privacy prompt, so they are
     * in place before any login can start. The init result is reported only from the privacy
     * callback, not when init returns.
     */
    @Override
    public void init(Activity activity) {
        MyLog.i(TAG, "init");
        mActivity = activity;
        MCApiFactory.getMCApi().init(activity, MyLog.isDebug);
        MCApiFactory.getMCApi().setLoginCallback(loginCallback);
        MCApiFactory.getMCApi().initLogoutCallback(logoutCallback);
        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(authenticationCallback);
        MCApiFactory.getMCApi().allowPrivacy(activity, new PrivacyCallback() {

            @Override
            public void userPrivacy(int result) {
                // A privacy result of 1 becomes init error code 0; every other value becomes error
                // code 1, so initialization fails whenever the result is not exactly 1.
                if (result == 1) {
                    MyLog.i(TAG, "初始化成功");
                    SdkInitResult sdkInitResult = new SdkInitResult();
                    sdkInitResult.setErrorCode(0);
                    sdkInitResult.setErrorMesage("初始化成功");
                    InitEvent.getInstance().returnInitResult(sdkInitResult);
                } else {
                    MyLog.i(TAG, "初始化失败");
                    SdkInitResult sdkInitResult = new SdkInitResult();
                    sdkInitResult.setErrorCode(1);
                    sdkInitResult.setErrorMesage("初始化失败");
                    InitEvent.getInstance().returnInitResult(sdkInitResult);
                }
            }
        });
    }

    /**
     * With an Activity the callback is queued on its UI thread and runs later. With a null
     * Activity it runs at once on the calling thread.
     */
    private void runOnMain(final Activity activity, final ISdkCallback sdkCallback){
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdkCallback.run();
                }
            });
        }else{
            sdkCallback.run();
        }
    }

    /**
     * Only starts the SDK login; the outcome arrives later in loginCallback, which init
     * registered.
     */
    @Override
    public void login(final Activity activity) {
        MyLog.e(TAG, "login");
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                MCApiFactory.getMCApi().startlogin(activity);
            }
        });
    }

    /**
     * Error code 1 means success and -1 means failure. Any other code skips both cases and reports
     * status 0 with an empty map. Example: code 1 with age status 0 while SDK real-name is in use
     * returns without reporting, and authenticationCallback sends the login later.
     */
    private IGPUserObsv loginCallback = new IGPUserObsv() {

        @Override
        public void onFinish(GPUserResult userResult) {
            // Clearing first keeps a failed or unknown result from carrying the previous account's
            // fields.
            userInfomap.clear();
            String channelUid = "";
            int status = 0;
            int userStatus = 0;
            switch (userResult.getmErrCode()) {
                case 1:
                    userStatus = userResult.getAgeStatus();
                    String birthday = userResult.getBirthday();
                    channelUid = userResult.getAccountNo();
                    String token = userResult.getToken();
                    qijian_login_param = userResult.getExtra_param();
                    userInfomap.put("channel_uid", channelUid);
                    userInfomap.put("token", token);
                    userInfomap.put("login_extend", qijian_login_param);
                    userInfomap.put("user_birthday", birthday);
                    LoginContants.getInstance().setChannelUserId(channelUid);

                    // Age status 0 is sent as certification "0"; any other status is sent as "1".
                    if(userStatus == 0){
                        userInfomap.put("user_certification", "0");
                    }else{
                        userInfomap.put("user_certification", "1");
                    }

                    // Unverified users wait for the SDK real-name flow before login is reported
                    if(userStatus == 0){
                        // If isUseSdkRealName throws, the error is printed and the login is
                        // reported at once, as when SDK real-name is not in use.
                        try{
                            if(RealNameEvent.getInstance().isUseSdkRealName()){
                                return;
                            }
                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                    }

                    break;
                case -1:
                    // Status 1 marks the failure; the map stays empty after the clear above.
                    status = 1;
                    Log.e(TAG, "sdk登录回调：登录失败");
                    break;
            }

            // Reached on success with a certified user, on failure, and on unknown codes; only the
            // held-back unverified case returns earlier.
            UserLoginEvent.getInstance().startLogin(status, userInfomap);
        }

    };

    /**
     * Starts the SDK logout on the UI thread; the result comes back through logoutCallback.
     */
    @Override
    public void logout(final Activity activity) {
        MyLog.i(TAG, "logout");
        currentExitTime = System.currentTimeMillis();
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                MCApiFactory.getMCApi().loginout(activity);
            }
        });
    }

    /**
     * An empty result is ignored. "1" stops the floating view on the Activity from init and
     * reports code 0; any other non-empty value reports code 1.
     */
    private LogoutCallback logoutCallback = new LogoutCallback() {
        @Override
        public void logoutResult(String result) {
            if(TextUtils.isEmpty(result)){
                return;
            }

            if("1".equals(result)){
                if(System.currentTimeMillis()-currentExitTime < 5000){
                }
                int resultCode = 0;
                MyLog.i(TAG, "sdk注销回调：注销成功");

                MCApiFactory.getMCApi().stopFloating(mActivity);
                UserLogoutEvent.getInstance().returnLogoutResult(resultCode);
            }else{
                MyLog.e(TAG, "sdk注销回调：注销失败");
                UserLogoutEvent.getInstance().returnLogoutResult(1);
            }
        }
    };

    /**
     * Shows the SDK exit dialog on the UI thread; mExitObsv receives the choice.
     */
    @Override
    public void exit(final Activity activity) {
        MyLog.i(TAG, "exit");
        currentExitTime = System.currentTimeMillis();
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                MCApiFactory.getMCApi().exitDialog(activity, mExitObsv);
            }
        });
    }

    /**
     * Result code 0 reports exit failure (1). Code 1 stops the floating view and reports 0. Any
     * other code makes no ExitEvent call at all.
     */
    IGPExitObsv mExitObsv = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult result) {
            switch (result.mResultCode) {
                case 0:
                    MyLog.e(TAG, "退出回调:调用退出弹窗失败");
                    ExitEvent.getInstance().returnExitResult(1);
                    break;
                case 1:
                    MyLog.i(TAG, "退出回调:点击了退出程序确认弹窗中确定按钮");
                    MCApiFactory.getMCApi().stopFloating(mActivity);
                    ExitEvent.getInstance().returnExitResult(0);
                    break;
            }

        }
    };

    /**
     * propsInfo must be non-null, since its toString is called first. Extend info is the server
     * order number when entity is present. Otherwise it is the game order id, joined to the extend
     * value with "_xgsdk_" when both are non-empty. Example: "A1" and "x" give "A1_xgsdk_x"; "A1"
     * with an empty extend gives "A1".
     */
    @Override
    public void pay(final Activity activity, PayCreateEntity entity, GamePropsInfo propsInfo) {
        MyLog.e(TAG, propsInfo.toString());

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setProductName(propsInfo.getPropsName());
        orderInfo.setProductDesc(propsInfo.getPropsDesc());
        orderInfo.setAmount(propsInfo.getPropsPrice());
        orderInfo.setServerName(propsInfo.getServerName());
        orderInfo.setGameServerId(propsInfo.getServerId());

        orderInfo.setRoleName(propsInfo.getRoleName());
        orderInfo.setRoleId(propsInfo.getRoleId());
        orderInfo.setRoleLevel(propsInfo.getRoleLevel());

        if (entity != null) {
            orderInfo.setExtendInfo(entity.getOrderNo());
        } else {
            if(!TextUtils.isEmpty(propsInfo.getGameOrderId()) && !TextUtils.isEmpty(propsInfo.getExtend())){
                orderInfo.setExtendInfo(propsInfo.getGameOrderId()+  "_xgsdk_"+propsInfo.getExtend());
            }else{
                orderInfo.setExtendInfo(propsInfo.getGameOrderId());
            }
        }

        // Forwards the login extra parameter only after a successful login has set it.
        if(!TextUtils.isEmpty(qijian_login_param)){
            orderInfo.setExtra_param(qijian_login_param);
        }

        MCApiFactory.getMCApi().pay(activity, orderInfo, payCallback);
    }

    /**
     * An empty result is ignored. Success is "0" here, unlike the "1" used by the logout and
     * role-upload observers; any other value is reported as payment failure with code 1.
     */
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void callback(String s) {
            if(TextUtils.isEmpty(s)){
                return;
            }
            MyLog.w(TAG, s);

            SdkPayResult sdkPayResult = new SdkPayResult();
            if ("0".equals(s)) {
                MyLog.i(TAG, "sdk支付回调：支付成功");
                sdkPayResult.setErrorCode(0);
                sdkPayResult.setErrorMesage("支付成功");

            } else {
                MyLog.e(TAG, "sdk支付回调：支付失败");
                sdkPayResult.setErrorCode(1);
                sdkPayResult.setErrorMesage("支付失败");
            }

            PayCreateEvent.getInstance().payCallBack(sdkPayResult);
        }
    };

    /**
     * rolesInfo must be non-null. The dataNotEmpty result is only logged, so the role is uploaded
     * even when fields are missing.
     */
    @Override
    public void submitRoleInfo(final Activity activity, RolesInfo rolesInfo) {
        String paramResult = rolesInfo.dataNotEmpty();
        MyLog.i(TAG, "submitRoleInfo " + paramResult);

        final RoleInfo sdkRoleInfo = new RoleInfo();
        sdkRoleInfo.setServerId(rolesInfo.getZoneId());
        sdkRoleInfo.setServerName(rolesInfo.getZoneName());
        sdkRoleInfo.setRoleName(rolesInfo.getRoleName());
        sdkRoleInfo.setRoleId(rolesInfo.getRoleId());
        sdkRoleInfo.setRoleLevel(rolesInfo.getLeval());
        sdkRoleInfo.setRoleCombat(rolesInfo.getRoleCombat());
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                MCApiFactory.getMCApi().uploadRole(sdkRoleInfo, uploadRoleCallBack);
            }
        });
    }

    /**
     * "1" reports success (0); any other result, including null, reports failure (1).
     */
    UploadRoleCallBack uploadRoleCallBack = new UploadRoleCallBack() {

        @Override
        public void onUploadComplete(String result) {
            if ("1".equals(result)) {
                MyLog.i(TAG, "sdk上传角色回调：上传角色成功");
                SubmitRoleEvent.getInstance().returnRoleResult(0);
            } else {
                MyLog.e(TAG, "sdk上传角色回调：上传角色失败");
                SubmitRoleEvent.getInstance().returnRoleResult(1);
            }
        }
    };


    /**
     * Makes no SDK call; real-name results arrive only through authenticationCallback.
     */
    @Override
    public void queryRealname(Activity activity) {
        MyLog.i(TAG, "queryRealname");
    }

    /**
     * Reads the static AuthenticationResult fields, not the result argument. The birthday goes
     * into RealNameInfo.idcard. Age status 2 only adds a log line. The status and birthday are
     * then written into userInfomap, and when SDK real-name is in use the held-back login is
     * reported with status 0.
     */
    private RealNameAuthenticationCallback authenticationCallback = new RealNameAuthenticationCallback() {

        @Override
        public void authenticationResult(AuthenticationResult result) {
            int userStatus = AuthenticationResult.AgeStatus;
            String birthday = AuthenticationResult.UserBirthday;
            if (userStatus == 2) {
                Log.i(TAG, "sdk实名认证回调：成功在sdk内进行了实名认证，且已满18周岁，现在游戏可以对该玩家解除相关防沉迷限制,该玩家生日为："+birthday);
            }
            RealNameInfo realNameInfo = new RealNameInfo();
            realNameInfo.stauts = userStatus;
            realNameInfo.idcard = birthday;

            userInfomap.put("user_birthday", birthday);
            if(userStatus == 0){
                userInfomap.put("user_certification", "0");
            }else{
                userInfomap.put("user_certification", "1");
            }

            RealNameEvent.getInstance().returnRealNameResult(realNameInfo);

            if(RealNameEvent.getInstance().isUseSdkRealName() && !userInfomap.isEmpty()){
                UserLoginEvent.getInstance().startLogin(0, userInfomap);
            }
        }
    };

    /**
     * onResume, onPause, onStop and onDestroy are forwarded to the SDK; onDestroy does not pass
     * the Activity. onStart and onRestart only log.
     */
    @Override
    public void onResume(Activity activity) {
        MyLog.i(TAG, "onResume");
        MCApiFactory.getMCApi().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MyLog.i(TAG, "onPause");
        MCApiFactory.getMCApi().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        MyLog.i(TAG, "onStop");
        MCApiFactory.getMCApi().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        MyLog.i(TAG, "onDestroy");
        MCApiFactory.getMCApi().onDestroy();
    }

    @Override
    public void onStart(Activity activity) {
        MyLog.i(TAG, "onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        MyLog.i(TAG, "onRestart");
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {
        MyLog.i(TAG, "handleIntent");
    }

    /**
     * Activity results are handed to the SDK's ScreenshotUtils with their request and result
     * codes.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "onActivityResult");
        ScreenshotUtils.getInstance().ActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back presses, configuration changes and permission results are only logged and never reach
     * the SDK.
     */
    @Override
    public void onBackPressed(Activity activity) {
        MyLog.i(TAG, "onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        MyLog.i(TAG, "onConfigurationChanged-activity");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MyLog.i(TAG, "onRequestPermissionsResult");
    }

}
