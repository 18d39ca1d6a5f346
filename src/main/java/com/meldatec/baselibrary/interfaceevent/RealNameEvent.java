/*
 * A singleton holding the real-name listener and the flag that says whether the SDK's own
 * real-name flow is used. InitEvent.handleResult sets the flag from the server's init reply; until
 * then it stays false. returnRealNameResult passes info to the listener given through
 * setmLoginListener, and drops it when none is set.
 */
package com.meldatec.baselibrary.interfaceevent;

import com.meldatec.baselibrary.entity.RealNameInfo;
import com.meldatec.baselibrary.event.ISdkRealNameListener;

public class RealNameEvent {

    private static final String TAG = "dyna_RealNameEvent";

    private boolean useSdkRealName;

    private ISdkRealNameListener mRealnameListener;

    private RealNameEvent() {
    }

    public final static RealNameEvent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setmLoginListener(ISdkRealNameListener listener) {
        this.mRealnameListener = listener;
    }

    public void returnRealNameResult(RealNameInfo info) {
        if (mRealnameListener != null) {
            mRealnameListener.submitResult(info);
        }
    }

    public boolean isUseSdkRealName() {
        return useSdkRealName;
    }

    public void setUseSdkRealName(boolean useSdkRealName) {
        this.useSdkRealName = useSdkRealName;
    }

    private static class RealNameEventHolder {
        private static final RealNameEvent instance = new RealNameEvent();
    }

    private static class SingletonHolder {
        private static final RealNameEvent INSTANCE = new RealNameEvent();
    }

}
