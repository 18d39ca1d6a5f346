/*
 * Sends login parameters to sdk/user_login and reports the answer to a Handler. MCSdkRequest
 * delivers the HttpResultEntity to noticeResult, which parses the JSON body. On server code "200"
 * it sends message 3 with a LoginEntity; otherwise it sends message 4 with the server message or a
 * fixed error text.
 */
package com.meldatec.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;

import com.meldatec.baselibrary.http.IHttpResult;
import com.meldatec.baselibrary.http.MCSdkRequest;
import com.meldatec.baselibrary.http.entity.HttpResultEntity;
import com.meldatec.baselibrary.http.entity.LoginEntity;
import com.meldatec.baselibrary.util.MyLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest implements IHttpResult{
    private static final String TAG = "dyna_LoginRequest";

    private Handler mhandler;

    public LoginRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

    /**
     * @param params 请求参数
     */
    public void post(Map<String, String> params) {
        MCSdkRequest sdkRequest = new MCSdkRequest(this);
        sdkRequest.post("sdk/user_login", params);
    }


    @Override
    public void noticeResult(HttpResultEntity resultEntity) {
        if (resultEntity != null) {
            // A non-zero error code from the error path means there is no usable body, so parsing
            // is skipped.
            if (resultEntity.getErrorCode() == 0) {
                try {
                    JSONObject result = new JSONObject(resultEntity.getResultStr());
                    String code = result.optString("code", "");
                    String msg = result.optString("msg", "");
                    if (code.equals("200")) {
                        JSONObject data = result.optJSONObject("data");
                        String userId = data.optString("user_id", "");
                        String token = data.optString("token", "");
                        // Absent string fields become empty strings, not null.
                        String userBirthday = data.optString("user_birthday", "");
                        String channelUid = data.optString("channel_uid", "");
                        // A missing user_certification defaults to 0. Only 1 marks the user as
                        // certified, so 0 or 2 both map to false.
                        int userCertification = data.optInt("user_certification", 0);

                        LoginEntity entity = new LoginEntity();
                        entity.setCode(code);
                        entity.setUserBirthday(userBirthday);
                        entity.setChannelUid(channelUid);
                        entity.setUserCertification(userCertification == 1);
                        entity.setErrorMsg(msg);
                        entity.setToken(token);
                        entity.setUserId(userId);
                        // Codes 3 and 4 differ from InitRequest's 1 and 2, so one Handler can tell
                        // the two replies apart.
                        returnResult(3, entity);

                    } else {
                        returnResult(4, msg);//登录接口异常返回的信息
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(4, "数据解析错误");
                }
            } else {
                returnResult(4, "数据请求异常");
            }
        }
    }

    /**
     * what carries the outcome code and obj carries either the LoginEntity or a message string.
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
