/*
 * A Handler that routes pay-creation replies like PayCreateEvent's inner mhandler. A reply with
 * what 5 passes the PayCreateEntity to the given event's handleResult. A reply with what 6 logs
 * its error text and reports it as code 1 through the singleton's payCallBack. Other codes are
 * dropped, and it runs on the Looper passed to its constructor.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;
import com.meldatec.baselibrary.util.MyLog;

class PayCreateEventHandler extends Handler {

    final PayCreateEvent event;

    PayCreateEventHandler(PayCreateEvent event, Looper looper) {
        super(looper);
        this.event = event;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

            // The error goes to the singleton's listener, which is also where handleResult sends
            // its results, so both paths reach the same listener.
            case 6:
                String errorMsg = (String) message.obj;
                MyLog.w("dyna_PayCreateEvent", errorMsg);
                SdkPayResult result = new SdkPayResult();
                result.setErrorCode(1);
                result.setErrorMesage(errorMsg);
                PayCreateEvent.getInstance().payCallBack(result);
                break;

            case 5:
                PayCreateEntity payCreateEntity = (PayCreateEntity) message.obj;
                event.handleResult(payCreateEntity);
                break;

            default:
                break;
        }
    }

}
