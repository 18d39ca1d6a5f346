/*
 * Creates a payment order and reports the outcome to the one pay listener held by the singleton.
 * startPayCreate checks for a logged-in user and valid order fields, then posts either a
 * TestPayCreateRequest, which replies on mTestHandler, or a PayCreateRequest, which replies on
 * mhandler; both handlers use the main looper. A created order goes to handleResult, which checks
 * the pay switch and hands channel orders to MCHSDKReflection.pay with the stored activity and
 * props. Every other outcome becomes an SdkPayResult sent through getInstance().payCallBack.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.constant.PayContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkPayListener;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;
import com.meldatec.baselibrary.http.request.PayCreateRequest;
import com.meldatec.baselibrary.http.request.TestPayCreateRequest;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;

public class PayCreateEvent {

    /**
     * Set only by the public constructor. It is the activity that handleResult passes to
     * MCHSDKReflection.pay.
     */
    private Activity mActivity;

    private ISdkPayListener sdkPayListener;

    private static final String TAG = "dyna_PayCreateEvent";

    /**
     * Saved by startPayCreate so that handleResult, which runs later on the handler, can pass the
     * props to the channel pay. A second startPayCreate before the first reply replaces it.
     */
    private GamePropsInfo gamePropsInfo;

    private PayCreateEvent() {
        // Do nothing
    }

    public static final PayCreateEvent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public PayCreateEvent(Activity activity) {
        if (activity != null) {
            mActivity = activity;
        }
    }

    public void setSdkPayListener(ISdkPayListener sdkPayListener) {
        this.sdkPayListener = sdkPayListener;
    }

    /**
     * When no listener is set, the result is only logged as a warning and is then lost.
     */
    public void payCallBack(SdkPayResult result) {
        if (null != sdkPayListener) {
            sdkPayListener.payResult(result);
        } else {
            MyLog.w(TAG ,"未设置支付回调");
        }
    }

    public void startPayCreate(GamePropsInfo gameProps) {
        // A user counts as logged in only when LoginContants holds a non-empty user id; null or ""
        // fails with code 1 before any field check.
        if(TextUtils.isEmpty(LoginContants.getInstance().getUserId())) {
            SdkPayResult result = new SdkPayResult();
            result.setErrorCode(1);
            result.setErrorMesage("请先登录再进行支付");
            getInstance().payCallBack(result);
        } else {
            gamePropsInfo = gameProps;
            String errorMsg = gameProps.dataNotEmpty();
            // dataNotEmpty returns the marker "XGDataNotEmpty" when every field passes. Any other
            // string is taken as the error text. Example: a return of "x" gives the message
            // "订单参数：x".
            if (errorMsg.equals("XGDataNotEmpty")) {
                MyLog.i(TAG, "订单参数：验证完毕");

                // The same test-packet flag that init uses; it picks both the request class and
                // the handler that receives its reply.
                Boolean isMultiApp = GetMetaData.getInstance().isTestPacket();
                if (isMultiApp) {
                    TestPayCreateRequest payRequest = new TestPayCreateRequest(mTestHandler);
                    payRequest.post(gameProps);
                } else {
                    PayCreateRequest payRequest = new PayCreateRequest(mhandler);
                    payRequest.post(gameProps);
                }
            } else {
                SdkPayResult result = new SdkPayResult();
                result.setErrorCode(1);
                result.setErrorMesage("订单参数：" + errorMsg);
                getInstance().payCallBack(result);
                MyLog.i(TAG, "订单参数：" + errorMsg);
            }
        }
    }

    /**
     * Test replies give error code 0 for what 5 and 1 for any other what, using obj as the message
     * text; no order entity is read on this path.
     */
    private final Handler mTestHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SdkPayResult result = new SdkPayResult();
            int errorCode = 1;
            if(msg.what == 5) {
                errorCode = 0;
            }
            result.setErrorCode(errorCode);
            result.setErrorMesage((String) msg.obj);
            getInstance().payCallBack(result);
        }
    };

    /**
     * On live replies, what 5 carries a PayCreateEntity for handleResult, and what 6 carries an
     * error text reported as code 1. Other codes are ignored.
     */
    private final Handler mhandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    PayCreateEntity payCreateEntity = (PayCreateEntity) msg.obj;
                    handleResult(payCreateEntity);

                    break;
                case 6:
                    String errorMsg = (String) msg.obj;
                    MyLog.w(TAG, errorMsg);
                    SdkPayResult result = new SdkPayResult();
                    result.setErrorCode(1);
                    result.setErrorMesage(errorMsg);
                    getInstance().payCallBack(result);
                    break;
                default:
                    break;
            }
        }
    };

    private static class PayCreateEventHolder {
        private static final PayCreateEvent instance = new PayCreateEvent();
    }

    private static class SingletonHolder {
        private static final PayCreateEvent INSTANCE = new PayCreateEvent();
    }

    /**
     * The pay switch from init is checked first, so a disabled pay fails even for a valid order.
     * When pay is on, a test packet reports success at once, without starting any payment.
     */
    final void handleResult(PayCreateEntity payCreateEntity) {
        if (!PayContants.getInstance().isPayStatus()) {
            SdkPayResult result = new SdkPayResult();
            result.setErrorCode(1);
            result.setErrorMesage("当前支付已被禁用");
            getInstance().payCallBack(result);
        } else {
            Boolean isMultiApp = GetMetaData.getInstance().isTestPacket();
            if (isMultiApp) {
                SdkPayResult result = new SdkPayResult();
                result.setErrorCode(0);
                result.setErrorMesage("支付成功");
                getInstance().payCallBack(result);
            } else {
                // A null or empty order number fails with code 1 before the channel-pay check.
                if (TextUtils.isEmpty(payCreateEntity.getOrderNo())) {
                    SdkPayResult result = new SdkPayResult();
                    result.setErrorCode(1);
                    result.setErrorMesage("支付失败，分发订单信息为空");
                    getInstance().payCallBack(result);
                } else if (payCreateEntity.isChannelPay()) {
                    MCHSDKReflection.getInstance().pay(mActivity, payCreateEntity, gamePropsInfo);
                } else {
                    // Only the channel's own pay can be started here: any other order type fails.
                    SdkPayResult result = new SdkPayResult();
                    result.setErrorCode(1);
                    result.setErrorMesage("支付失败，不支持的支付方式");
                    getInstance().payCallBack(result);
                }
            }
        }
    }
}
