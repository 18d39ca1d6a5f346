/*
 * Wraps a successful response string in an HttpResultEntity with status 0 and forwards it to the
 * owning MCSdkRequest, the same way the listener field inside MCSdkRequest does.
 */
package com.meldatec.baselibrary.http;

import com.android.volley.Response;
import com.meldatec.baselibrary.http.entity.HttpResultEntity;
import com.meldatec.baselibrary.util.MyLog;

class ResultListener implements Response.Listener<String> {

    final MCSdkRequest sdkRequest;

    ResultListener(MCSdkRequest sdkRequest) {
        this.sdkRequest = sdkRequest;
    }

    @Override
    public void onResponse(String response) {
        MyLog.w("dyna_MCSdkRequest", "response:" + response);
        HttpResultEntity resultEntity = new HttpResultEntity();
        resultEntity.setStatus(0);
        resultEntity.setResultStr(response);

        sdkRequest.returnResult(resultEntity);
    }
}
