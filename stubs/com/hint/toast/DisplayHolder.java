// Stand-in for com.hint.toast.DisplayHolder of the toast helper library (no registry serves it):
// the main-thread handler toasts are shown through.
package com.hint.toast;

import android.os.Handler;
import android.os.Looper;

public class DisplayHolder extends Handler {

    public DisplayHolder() {
        super(Looper.getMainLooper());
    }

    /** Runs the task now when already on the main thread, else posts it there. */
    public void run(Runnable task) {
        if (Looper.myLooper() == getLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
