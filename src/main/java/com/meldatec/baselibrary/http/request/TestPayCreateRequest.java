/*
 * Creates a test payment order at callback/pay_create_test and reports the result to a Handler. It
 * sends the same fields as PayCreateRequest plus pay_notify_url. It reuses message codes 5 and 6,
 * but message 5 carries only the server's msg string, not an entity. A Handler shared with
 * PayCreateRequest must therefore check the type of obj.
 */
package com.meldatec.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.http.IHttpResult;
import com.meldatec.baselibrary.http.MCSdkRequest;
import com.meldatec.baselibrary.http.entity.HttpResultEntity;
import com.meldatec.baselibrary.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//请求支付
public class TestPayCreateRequest implements IHttpResult{
    private static final String TAG = "dyna_TestPayCreateRequest";

    private Handler mhandler;

    public TestPayCreateRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

    public void post(GamePropsInfo propsInfo) {
        // The join works as in PayCreateRequest: order id "A1" and extend "x" give "A1_xgsdk_x".
        // With either one empty, only the order id is sent.
        String extend = "";
        if (!TextUtils.isEmpty(propsInfo.getGameOrderId()) && !TextUtils.isEmpty(propsInfo.getExtend())) {
            extend += propsInfo.getGameOrderId() + "_xgsdk_";
            extend += propsInfo.getExtend();
        } else {
            extend = propsInfo.getGameOrderId();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel_uid", LoginContants.getInstance().getChannelUserId());
        map.put("server_name", propsInfo.getServerName());
        map.put("server_id", propsInfo.getServerId());
        map.put("level", propsInfo.getRoleLevel());
        map.put("role_id", propsInfo.getRoleId());
        map.put("role_name", propsInfo.getRoleName());
        map.put("props_name", propsInfo.getPropsName());
        map.put("pay_amount", propsInfo.getPropsPriceAtYuan());
        // pay_notify_url is the only field that PayCreateRequest does not send.
        map.put("pay_notify_url", propsInfo.getPayCallbackUrl());
        map.put("extend", extend);//单号和gameExtend
        MCSdkRequest sdkRequest = new MCSdkRequest(this);
        sdkRequest.post("callback/pay_create_test", map);

    }

    @Override
    public void noticeResult(HttpResultEntity resultEntity) {
        if (resultEntity != null) {
            // A non-zero error code from the error listener skips parsing and reports a request
            // error.
            if (resultEntity.getErrorCode() == 0) {
                MyLog.e(TAG, "pay_order:" + resultEntity.getResultStr());
                try {
                    JSONObject result = new JSONObject(resultEntity.getResultStr());
                    String code = result.optString("code", "");
                    String msg = result.optString("msg", "");
                    // No data object is read on success; only msg is passed on.
                    if (code.equals("200")) {
                        returnResult(5, msg);
                    } else {
                        returnResult(6, msg);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(6, "数据解析错误");
                }
            } else {
                returnResult(6, "数据请求异常");
            }
        }
    }

    /**
     * what is 5 or 6, and obj is a String on every path here.
     */
    private void returnResult(int status, Object msg) {
        if (mhandler != null) {
            Message m = new Message();
            m.what = status;
            m.obj = msg;
            mhandler.sendMessage(m);
        }
    }
}
