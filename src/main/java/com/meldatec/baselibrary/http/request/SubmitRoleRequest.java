/*
 * Sends the player's role to sdk/user_role_record and tells a Handler the outcome. On server code
 * "200" it sends message 9 with a fixed success text; otherwise it sends message 16 with the
 * server message or a fixed error text. No data from the reply body is kept.
 */
package com.meldatec.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;

import com.meldatec.baselibrary.http.IHttpResult;
import com.meldatec.baselibrary.http.MCSdkRequest;
import com.meldatec.baselibrary.http.entity.HttpResultEntity;
import com.meldatec.baselibrary.util.MyLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交角色
 */
public class SubmitRoleRequest implements IHttpResult {
    private static final String TAG = "dyna_SubmitRoleRequest";

    private Handler mhandler;

    public SubmitRoleRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

    /**
     * @param params 请求参数
     */
    public void post(Map<String, String> params) {
        MCSdkRequest sdkRequest = new MCSdkRequest(this);
        sdkRequest.post("sdk/user_role_record", params);
    }


    @Override
    public void noticeResult(HttpResultEntity resultEntity) {
        if (resultEntity != null) {
            if (resultEntity.getErrorCode() == 0) {
                try {
                    JSONObject result = new JSONObject(resultEntity.getResultStr());
                    String code = result.optString("code", "");
                    String msg = result.optString("msg", "");
                    // Only code "200" counts as success; the server's msg is dropped in that case.
                    if (code.equals("200")) {
                        returnResult(9, "上传角色成功");
                    } else {
                        returnResult(16, msg);//提交角色接口异常返回的信息
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(16, "数据解析错误");
                }
            } else {
                returnResult(16, "数据请求异常");
            }
        }
    }

    /**
     * Nothing is sent when the constructor got a null Handler.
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
