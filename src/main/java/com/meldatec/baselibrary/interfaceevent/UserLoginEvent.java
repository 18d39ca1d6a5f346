/*
 * Routes login results to a single registered ISdkLoginListener. startLogin takes the channel's
 * raw outcome and parameter map and answers a failure or a test package at once. Otherwise
 * LoginRequest posts the map, and the reply comes back through a main-looper Handler to
 * handleResult, which checks LoginContants before building the result. Every path ends in
 * returnLoginResult, where errorCode 0 means success and 1 means any failure. LoginContants keeps
 * the user id for other code to read.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.SdkLoginResult;
import com.meldatec.baselibrary.event.ISdkLoginListener;
import com.meldatec.baselibrary.http.entity.LoginEntity;
import com.meldatec.baselibrary.http.request.LoginRequest;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;

import java.util.Map;

/**
 * 用户登录
 */
public class UserLoginEvent {
    private static final String TAG = "dyna_LoginEvent";
    private ISdkLoginListener mLoginListener;

    /**
     * Bound to the main looper, so backend replies become listener callbacks on the UI thread
     * whichever thread delivered them. A message with what 3 must carry a LoginEntity and one with
     * what 4 a String message; any other code is ignored.
     */
    private final Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 3:  // 请求成功
                    LoginEntity loginEntity = (LoginEntity) msg.obj;
                    handleResult(loginEntity);
                    break;

                case 4:  // 请求失败
                    String errorMsg = (String) msg.obj;
                    SdkLoginResult loginResult = new SdkLoginResult();
                    loginResult.setErrorCode(1);
                    loginResult.setErrorMesage(errorMsg);
                    returnLoginResult(loginResult);
                    MyLog.w(TAG, errorMsg);
                    break;
            }
        }
    };

    /**
     * 静态内部类持有单例，懒加载且线程安全
     */
    private static class SingletonHolder{private static final UserLoginEvent INSTANCE = new UserLoginEvent();}

    private UserLoginEvent() {}
    public static final UserLoginEvent getInstance() {return SingletonHolder.INSTANCE;}

    /**
     * Replaces any earlier listener, so only one receives results.
     */
    public void setmLoginListener(ISdkLoginListener mLoginListener) {
        this.mLoginListener = mLoginListener;
    }

    /**
     * Does nothing when either the listener or the result is null, so a result produced before a
     * listener is set is dropped, not queued.
     */
    public void returnLoginResult(SdkLoginResult loginResult) {
        if (mLoginListener != null && loginResult != null) {
            mLoginListener.loginResult(loginResult);
            MyLog.d(TAG, loginResult.toString());
            MyLog.d(TAG, "登录回调");
        }
    }

    /**
     * 开始登录：测试包直接回调，否则请求后端校验
     */
    public void startLogin(int result, Map<String,String> paramMap) {
        // A result of 0 is the channel's success. The channel_uid is stored in LoginContants
        // before either branch, so it is set even while the backend check is pending.
        if (result == 0) {
            LoginContants.getInstance().setUserId(paramMap.get("channel_uid"));

            if (GetMetaData.getInstance().isTestPacket()) {
                SdkLoginResult loginResult = new SdkLoginResult();
                loginResult.setErrorCode(0);
                loginResult.setUserId(paramMap.get("channel_uid"));
                loginResult.setToken(paramMap.get("token"));
                // Requires a user_certification entry in the map. "0" maps to false, and any other
                // value, such as "2", maps to true.
                if (paramMap.get("user_certification").equals("0")) {
                    loginResult.setUserCertification(false);
                } else {
                    loginResult.setUserCertification(true);
                }
                loginResult.setUserBirthday(paramMap.get("user_birthday"));
                loginResult.setErrorMesage("登录成功");
                UserLoginEvent.getInstance().returnLoginResult(loginResult);
            } else {
                // 请求后端校验登录信息
                paramMap.remove("status");
                // The caller's own map loses its status entry before it is posted, so the backend
                // never receives that key.
                LoginRequest loginRequest = new LoginRequest(mhandler);
                loginRequest.post(paramMap);
            }
        } else {
            SdkLoginResult loginResult = new SdkLoginResult();
            loginResult.setErrorCode(1);
            loginResult.setErrorMesage("登录失败");
            UserLoginEvent.getInstance().returnLoginResult(loginResult);
        }
    }

    /**
     * 处理是否有登录回调
     */
    final void handleResult(LoginEntity loginEntity) {
        MyLog.w(TAG, loginEntity.toString());
        SdkLoginResult loginResult = new SdkLoginResult();
        // A disabled login status in LoginContants overrides any backend answer, even a code of
        // 200.
        if (!LoginContants.getInstance().isLoginStatus()) {
            loginResult.setErrorCode(1);
            loginResult.setErrorMesage("当前登录已被禁用");
            UserLoginEvent.getInstance().returnLoginResult(loginResult);
        } else {
            // Success needs both a registered listener and the exact string "200". A code of "201"
            // or a null code falls to the failure branch.
            if (mLoginListener != null && "200".equals(loginEntity.getCode())) {
                loginResult.setErrorCode(0);
                loginResult.setUserId(loginEntity.getUserId());
                loginResult.setToken(loginEntity.getToken());
                loginResult.setUserBirthday(loginEntity.getUserBirthday());
                loginResult.setUserCertification(loginEntity.isUserCertification());
                loginResult.setErrorMesage("登录成功");

                LoginContants.getInstance().setUserId(loginEntity.getUserId());

                // The channel user id is overwritten only when the backend returns a non-empty
                // one; otherwise the previous value stays.
                if (!TextUtils.isEmpty(loginEntity.getChannelUid())) {
                    LoginContants.getInstance().setChannelUserId(loginEntity.getChannelUid());
                }
            } else {
                loginResult.setErrorCode(1);
                loginResult.setErrorMesage("登录失败");
            }

            UserLoginEvent.getInstance().returnLoginResult(loginResult);
        }
    }
}
