/*
 * A Handler that routes init replies the same way as InitEvent's inner handler. A reply with what
 * 1 passes the InitEntity to the given event's handleResult. A reply with what 2 reports its error
 * text as code 1 through the singleton. It runs on the Looper passed to its constructor.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.http.entity.InitEntity;
import com.meldatec.baselibrary.util.MyLog;

class InitEventHandler extends Handler {

    final InitEvent event;

    InitEventHandler(InitEvent event, Looper looper) {
        super(looper);
        this.event = event;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

            case 2:
                String errorMsg = (String) message.obj;
                SdkInitResult result = new SdkInitResult();
                result.setErrorCode(1);
                result.setErrorMesage(errorMsg);
                InitEvent.getInstance().returnInitResult(result);
                MyLog.w("dyna_InitEvent", "error:" + errorMsg);
                break;

            // obj must hold an InitEntity: handleResult calls toString on it first, so a null obj
            // throws there.
            case 1:
                InitEntity initEntity = (InitEntity) message.obj;
                event.handleResult(initEntity);
                break;

            default:
                break;
        }
    }

}
