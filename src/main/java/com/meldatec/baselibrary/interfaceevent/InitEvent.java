/*
 * Starts SDK initialisation and passes its outcome to a listener. startInit stores the activity
 * and listener in the singleton. For a test packet it calls MCHSDKReflection.init at once;
 * otherwise it posts an InitRequest whose replies arrive on mhandler. A reply with what 1 carries
 * an InitEntity, whose login, pay and real-name switches are copied into LoginContants,
 * PayContants and RealNameEvent before the reflection init runs. A reply with what 2 carries an
 * error text, which reaches the listener as error code 1.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.constant.PayContants;
import com.meldatec.baselibrary.entity.SdkInitParams;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.event.ISdkInitListener;
import com.meldatec.baselibrary.http.entity.InitEntity;
import com.meldatec.baselibrary.http.request.InitRequest;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;
import com.meldatec.sdk.AqyApi;

public class InitEvent {

    private static final String TAG = "dyna_InitEvent";

    private Activity mActivity;
    private ISdkInitListener mInitListener;

    private InitEvent() {
    }

    public static InitEvent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setmInitListener(ISdkInitListener mInitListener) {
        this.mInitListener = mInitListener;
    }

    public void returnInitResult(SdkInitResult initResult) {
        if (mInitListener != null && initResult != null) {
            mInitListener.initResult(initResult);
        }
    }

    public void startInit(Activity activity, ISdkInitListener initListener, SdkInitParams initParams) {
        // Null arguments keep the values from an earlier call, so a later startInit with nulls
        // reuses the earlier activity and listener.
        if (activity != null) {
            mActivity = activity;
            AqyApi.getInstance().setActivity(activity);
        }
        if (initListener != null) {
            mInitListener = initListener;
        }
        Boolean isTestPacket = GetMetaData.getInstance().isTestPacket();
        // The test-packet path sends no request, so the login, pay and real-name switches that
        // handleResult sets stay as they were.
        if (isTestPacket) {
            MCHSDKReflection.getInstance().init(mActivity);
        } else {
            InitRequest request = new InitRequest(mhandler);
            request.post();
        }
    }

    /**
     * Bound to the main looper, so handleResult and the listener callback run on the main thread,
     * whatever thread the request replies from.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mhandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    InitEntity initEntity = (InitEntity) msg.obj;
                    handleResult(initEntity);
                    break;
                case 2:
                    String errorMsg = (String) msg.obj;
                    // Failure reaches the listener as error code 1 with the text from msg.obj;
                    // returnInitResult drops it when no listener is set.
                    SdkInitResult result = new SdkInitResult();
                    result.setErrorCode(1);
                    result.setErrorMesage(errorMsg);
                    InitEvent.getInstance().returnInitResult(result);
                    MyLog.w(TAG, "error:" + errorMsg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the server switches into the shared holders, then runs the reflection init with the
     * stored activity. Real-name use is turned on only when the field is exactly "1", so null, ""
     * and "0" all turn it off.
     */
    final void handleResult(InitEntity initEntity) {
        MyLog.e(TAG, initEntity.toString());
        LoginContants.getInstance().setLoginStatus(initEntity.isLoginStatus());
        PayContants.getInstance().setPayStatus(initEntity.isPayStatus());
        String usePlatformRealName = initEntity.getUsePlatformRealName();
        RealNameEvent.getInstance().setUseSdkRealName(!TextUtils.isEmpty(usePlatformRealName) && "1".equals(usePlatformRealName));
        MCHSDKReflection.getInstance().init(mActivity);
    }

    private static class SingletonHolder {
        private static final InitEvent INSTANCE = new InitEvent();
    }

    private static class InitEventHolder {
        private static final InitEvent instance = new InitEvent();
    }

}
