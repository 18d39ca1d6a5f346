/*
 * Asks the server for the channel pack status and reports the answer to a Handler. post sends an
 * empty parameter map through MCSdkRequest, which calls back noticeResult. noticeResult parses the
 * JSON body and sends message 1 with an InitEntity when the code is "200", and message 2 with a
 * text otherwise.
 */
package com.meldatec.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;

import com.meldatec.baselibrary.http.IHttpResult;
import com.meldatec.baselibrary.http.MCSdkRequest;
import com.meldatec.baselibrary.http.entity.HttpResultEntity;
import com.meldatec.baselibrary.http.entity.InitEntity;
import com.meldatec.baselibrary.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequest implements IHttpResult{
    private static final String TAG = "dyna_InitRequest";

    /**
     * Null when constructed with null; results are then parsed but never delivered.
     */
    private Handler mhandler;

    public InitRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

    public void post() {
        // Empty here, but MCSdkRequest and MCBaseRequest add the device id, channel id, OS flag
        // and signature.
        Map<String, String> map = new HashMap<String, String>();
        MCSdkRequest sdkRequest = new MCSdkRequest(this);
        sdkRequest.post("sdk/channel_pack_status", map);
    }


    @Override
    public void noticeResult(HttpResultEntity resultEntity) {
        if (resultEntity != null) {
            // The error listeners set -1 or the HTTP status code, and either one leads to the
            // request-error message below.
            if (resultEntity.getErrorCode() == 0) {
                try {
                    JSONObject result = new JSONObject(resultEntity.getResultStr());
                    // optString turns a numeric 200 into "200", so a number or a string for code
                    // both match the check below.
                    String code = result.optString("code", "");
                    String msg = result.optString("msg", "");
                    if (code.equals("200")) {
                        JSONObject data = result.optJSONObject("data");
                        String login = data.optString("login", "");
                        String pay = data.optString("pay", "");
                        //是否使用平台的账号和实名认证
                        String usePlatformRealName = data.optString("usePlatformRealName", "");

                        InitEntity entity = new InitEntity();
                        entity.setStatus(code);
                        // Example: login "1" and pay "0" give loginStatus true and payStatus
                        // false.
                        entity.setLoginStatus("1".equals(login));
                        entity.setPayStatus("1".equals(pay));
                        entity.setUsePlatformRealName(usePlatformRealName);
                        entity.setErrorMsg(msg);
                        returnResult(1, entity);

                    } else {
                        returnResult(2, msg);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(2, "数据解析错误");
                }
            } else {
                returnResult(2, "数据请求异常");
            }
        }
    }

    /**
     * what carries the outcome code (1 or 2 here) and obj carries the entity or a message string.
     * sendMessage hands the message to the Handler's thread.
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
