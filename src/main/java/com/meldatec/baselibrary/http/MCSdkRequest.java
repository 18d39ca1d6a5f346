/*
 * Wraps one SDK POST. post adds the device id to the caller's map, puts the configured domain and
 * /issuesy/ before the path, and queues a signed MCBaseRequest. Volley answers through the
 * listener or errorListener field. Both wrap the outcome in an HttpResultEntity, either status 0
 * with the body or status 1 with an error code and text, and pass it to the IHttpResult given to
 * the constructor.
 */
package com.meldatec.baselibrary.http;

import android.provider.Settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meldatec.baselibrary.http.entity.HttpResultEntity;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;
import com.meldatec.sdk.AqyApi;

import java.util.Map;

public class MCSdkRequest {
    private static final String TAG = "dyna_MCSdkRequest";

    /**
     * Stays null when the constructor gets null; returnResult then drops every result.
     */
    private IHttpResult mHttpResult;

    public MCSdkRequest(IHttpResult result) {
        if (result != null) {
            mHttpResult = result;
        }
    }

    /**
     * post请求
     * @param url 请求路径
     * @param map 请求参数
     */
    public void post( String url, Map<String, String> map) {

        // The map must be non-null and mutable. It is changed in place here, and
        // MCBaseRequest.getBody later adds more keys to it.
        map.put("equipment_num", Settings.System.getString(AqyApi.getInstance().getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));

        String httpPre = "/issuesy/";
        // With domain D and url "sdk/user_login", the request goes to D/issuesy/sdk/user_login.
        String urlPre = GetMetaData.getInstance().sdkDemainUrl + httpPre;

        MyLog.w(TAG, "fun#urlPre: " + urlPre + url + "  post params map:" + map);
        MCBaseRequest baseRequest = new MCBaseRequest(urlPre + url, listener,errorListener);
        baseRequest.setHttpParams(map);
        baseRequest.addRequest();
    }

    /**
     * Field initialisers run before the constructor body, so both listeners exist by the time post
     * passes them on.
     */
    private Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            MyLog.w(TAG, "response:" + response);
            HttpResultEntity resultEntity = new HttpResultEntity();
            resultEntity.setStatus(0);
            resultEntity.setResultStr(response);

            returnResult(resultEntity);
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            HttpResultEntity resultEntity = new HttpResultEntity();
            resultEntity.setStatus(1);
            if (error.networkResponse != null) {
                resultEntity.setErrorCode(error.networkResponse.statusCode);
                resultEntity.setResultStr(new String(error.networkResponse.data));
            } else {
                MyLog.d(TAG, "fun#http errorListener:"+error.getMessage());
                // -1 marks a failure with no HTTP response; otherwise the HTTP status code is
                // kept.
                resultEntity.setErrorCode(-1);
                resultEntity.setResultStr("服务器错误");
            }
            returnResult(resultEntity);
        }
    };

    /**
     * Package-visible so ResultListener and ErrorResultListener can report through it. A null
     * entity or a missing callback ends the chain silently.
     */
    final void returnResult(HttpResultEntity resultEntity){
        if (mHttpResult != null && resultEntity != null){
            mHttpResult.noticeResult(resultEntity);
        }
    }
}
