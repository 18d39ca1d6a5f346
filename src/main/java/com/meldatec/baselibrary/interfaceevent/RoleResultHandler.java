/*
 * A Handler that maps a role-submit reply to a result code for the SubmitRoleEvent singleton's
 * listener. A reply with what 9 reports 0, what 16 reports 1, and other codes are ignored. The
 * event argument is not stored.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RoleResultHandler extends Handler {
    RoleResultHandler(SubmitRoleEvent submitRoleEvent, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 16:
                SubmitRoleEvent.getInstance().returnRoleResult(1);
                break;
            case 9:
                SubmitRoleEvent.getInstance().returnRoleResult(0);
                break;
            default:
                break;
        }
    }

}
