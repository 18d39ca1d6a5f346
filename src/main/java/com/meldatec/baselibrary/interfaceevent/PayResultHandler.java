/*
 * Turns a pay reply into an SdkPayResult for the listener of the PayCreateEvent singleton. A reply
 * with what 5 gives error code 0, any other what gives 1, and obj becomes the message text. The
 * event argument is not kept.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldatec.baselibrary.entity.SdkPayResult;

class PayResultHandler extends Handler {

    PayResultHandler(PayCreateEvent event, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        SdkPayResult result = new SdkPayResult();
        int errorCode = 1;
        if(message.what == 5) {
            errorCode = 0;
        }
        result.setErrorCode(errorCode);
        result.setErrorMesage((String) message.obj);
        PayCreateEvent.getInstance().payCallBack(result);
    }
}
