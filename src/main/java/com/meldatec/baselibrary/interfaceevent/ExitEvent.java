/*
 * A process-wide singleton that holds one exit listener and passes exit results on to it. Set the
 * listener before returnExitResult is called, or the result is dropped.
 */
package com.meldatec.baselibrary.interfaceevent;

import com.meldatec.baselibrary.event.ISdkExitListener;

public class ExitEvent {

    private ISdkExitListener mExitListener;

    private ExitEvent() {
    }

    public final static ExitEvent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setmExitListener(ISdkExitListener mExitListener) {
        this.mExitListener = mExitListener;
    }

    public void returnExitResult(int res) {
        if (mExitListener != null) {
            mExitListener.exitResult(res);
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so every caller shares one instance.
     */
    private static class SingletonHolder {
        private static final ExitEvent INSTANCE = new ExitEvent();
    }

    private static class ExitEventHolder {
        private static final ExitEvent instance = new ExitEvent();
    }
}
