/*
 * Sends SDK parameters as a signed JSON POST body through Volley's StringRequest. Before
 * serialising, getBody adds the channel id and the OS flag to the parameter map and sorts all
 * entries by key. It then joins their values in that order and adds the Sign.strToMd5 result of
 * that text as md5_sign. The response string goes to the listeners given to the constructor.
 */
package com.meldatec.baselibrary.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;
import com.meldatec.baselibrary.util.Sign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCBaseRequest extends StringRequest {
    private static final String TAG = "dyna_BaseHttp";

    /**
     * Supplied by the caller. getBody writes extra keys into this same map object, so the map must
     * be mutable.
     */
    private Map<String, String> httpParams;

    public MCBaseRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        MyLog.w(TAG, "fun#MCBaseRequest url:" + url);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> paramsMap = null;
        // With no parameters the body is empty, and no channel id, OS flag or signature is sent.
        if (httpParams != null) {
            paramsMap = httpParams;
        }else {
           return new byte[0];
        }
		paramsMap.put("game_channel_id", GetMetaData.getInstance().gameChannelId);
        paramsMap.put("sdk_os","1");
        // ----------签名--------------
        List<Map.Entry<String, String>> sortedEntries = new ArrayList<Map.Entry<String, String>>(
                paramsMap.entrySet());
        // 排序
        Collections.sort(sortedEntries, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });

        JSONObject jsonparam = new JSONObject();
        String md5key;
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> m : sortedEntries) {

                // Keys are trimmed for the JSON, but the sort above used them untrimmed.
                String key = m.getKey().trim();
                String value = m.getValue();
                jsonparam.put(key, value);
                sb.append(m.getValue());

            }
            // Only values, not keys, go into the signed text. trim removes whitespace only at the
            // two ends of the joined string.
            String sign = sb.toString().trim();
            MyLog.e(TAG, "Sign:" + sign);

            // 使用MD5签名
            md5key = Sign.strToMd5(sign);
            // md5_sign is added after signing, so it is never part of its own input.
            jsonparam.put("md5_sign", md5key);
            MyLog.e(TAG, "发送的参数:" + jsonparam.toString());
            return jsonparam.toString().getBytes();
        } catch (JSONException e) {
            MyLog.e(TAG, "string to md5 error");
            MyLog.d(TAG, e.toString());
            return new byte[0];
        }
    }

    public void setHttpParams(Map<String, String> httpParams) {
        this.httpParams = httpParams;
    }

    /**
     * Queues this request on the shared queue from MCBaseHttp; Volley calls getBody when it sends
     * the request.
     */
    public void addRequest(){
        MCBaseHttp.getInstance().queue().add(this);
    }
}
