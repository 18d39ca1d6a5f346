package com.cytatec.game;

import android.widget.Toast;

import com.hint.toast.ToastUtil;

/**
 * The toast helper's strategy: shows each text on the attached toast, on the main thread.
 */
public class PayModeMatcher {

    private Toast toast;

    public void attach(Toast toast) {
        this.toast = toast;
    }

    public void show(final CharSequence text) {
        ToastUtil.displayHolder.run(new Runnable() {
            @Override
            public void run() {
                toast.setText(text);
                toast.show();
            }
        });
    }
}
