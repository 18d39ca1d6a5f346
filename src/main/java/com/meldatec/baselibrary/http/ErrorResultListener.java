/*
 * Turns a failed Volley request into an HttpResultEntity with status 1 and passes it to the owning
 * MCSdkRequest through returnResult. It builds the same result as the error listener inside
 * MCSdkRequest.
 */
package com.meldatec.baselibrary.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meldatec.baselibrary.http.entity.HttpResultEntity;
import com.meldatec.baselibrary.util.MyLog;

class ErrorResultListener implements Response.ErrorListener {

    final MCSdkRequest sdkRequest;

    ErrorResultListener(MCSdkRequest sdkRequest) {
        this.sdkRequest = sdkRequest;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        HttpResultEntity resultEntity = new HttpResultEntity();
        resultEntity.setStatus(1);
        // If a response came back, the server's status code and raw body are passed on. Without
        // one, as after a timeout or with no connection, the code is -1 and the body is a fixed
        // server-error text.
        if (error.networkResponse != null) {
            resultEntity.setErrorCode(error.networkResponse.statusCode);
            resultEntity.setResultStr(new String(error.networkResponse.data));
        } else {
            MyLog.d("dyna_MCSdkRequest", "fun#http errorListener:" + error.getMessage());
            resultEntity.setErrorCode(-1);
            resultEntity.setResultStr("服务器错误");
        }
        sdkRequest.returnResult(resultEntity);
    }
}
