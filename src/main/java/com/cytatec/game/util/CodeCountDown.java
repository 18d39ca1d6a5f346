package com.cytatec.game.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts 60 seconds down on the get-code view, which stays disabled meanwhile; onFinish gives the
 * view back its text and enables it.
 */
public class CodeCountDown extends CountDownTimer {

    private final TextView view;
    private final CharSequence label;

    public CodeCountDown(TextView view) {
        super(60000, 1000);
        this.view = view;
        this.label = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        cancel();
        view.setText(label);
        view.setEnabled(true);
    }
}
