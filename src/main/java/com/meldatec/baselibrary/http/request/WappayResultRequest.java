/*
 * Asks the server for the outcome of one payment order and reports it to a caller's Handler as a
 * Message. A caller builds it with a Handler, sets the order id and calls post. MCSdkRequest later
 * calls back noticeResult, which turns the reply into what 17 with a fixed success text, or what
 * 18 with a failure text.
 */
package com.meldatec.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;

import com.meldatec.baselibrary.http.IHttpResult;
import com.meldatec.baselibrary.http.MCSdkRequest;
import com.meldatec.baselibrary.http.entity.HttpResultEntity;
import com.meldatec.baselibrary.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WappayResultRequest implements IHttpResult {

    private static final String TAG = "WappayResultRequest";


    /**
     * Sent as "orderno". post reads it at call time, so it must be set first.
     */
    private String orderId;
    private Handler mhandler;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public WappayResultRequest(Handler handler) {
        if (null != handler) {
            this.mhandler = handler;
        }
    }

    public void post() {//查询支付结果
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderno", orderId);
        MCSdkRequest request = new MCSdkRequest(this);
        request.post("sdk/pay_result" ,map);
    }

    @Override
    public void noticeResult(HttpResultEntity ent) {
        // A null entity sends no message at all, so the caller's Handler hears nothing for that
        // request.
        if (null != ent) {
            if (ent.getErrorCode() == 0) {
                try {
                    JSONObject  returnJson = new JSONObject(ent.getResultStr());
                    String status = returnJson.optString("code","");
                    String message = returnJson.optString("msg","");
                    // Success needs the reply's "code" to read as "200"; a missing code becomes ""
                    // and fails. Example: {"code":"200"} sends 17, and {"code":"500","msg":"x"}
                    // sends 18 with "x".
                    if(status.equals("200")) {
                        returnResult(17,"支付成功");
                    } else {
                        returnResult(18,message);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(18,"数据解析错误");
                }
            } else {
                returnResult(18,"数据请求异常");
            }
        }
    }

    /**
     * When the constructor got a null Handler, every result is dropped here.
     */
    private void returnResult(int what , Object obj) {
        if (null != mhandler) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            mhandler.sendMessage(msg);
        }
    }
}
