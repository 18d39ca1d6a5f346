/*
 * Holds one process-wide Volley RequestQueue behind a lazily loaded holder singleton.
 * MCBaseRequest.addRequest gets its queue here, so every SDK request shares it.
 */
package com.meldatec.baselibrary.http;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.meldatec.sdk.AqyApi;

public class MCBaseHttp {

    private RequestQueue queue;

    private MCBaseHttp proxy;

    private MCBaseHttp() {
    }

    public static MCBaseHttp getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder{
        private static final MCBaseHttp INSTANCE = new MCBaseHttp();
    }

    /**
     * Builds the queue on first call from the application context of the activity held by AqyApi,
     * so that activity must be set before any request is queued.
     */
    public RequestQueue queue(){
        if (queue == null){
            queue = Volley.newRequestQueue(AqyApi.getInstance().getActivity().getApplicationContext());
        }
        return queue;
    }

    private static class InstanceHolder{
        private static final MCBaseHttp INSTANCE = new MCBaseHttp();
    }
}
