/*
 * Click listener that makes the given radio button visible and removes the hint text view from the
 * layout. Because GONE is used rather than INVISIBLE, the hint no longer takes up any space.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

final class ShowRadioHideTextClickListener implements View.OnClickListener {

    final PayDialogListener payDialogListener;
    final RadioButton radioButton;
    final TextView hintView;

    ShowRadioHideTextClickListener(PayDialogListener listener, RadioButton button, TextView textView) {
        this.payDialogListener = listener;
        this.radioButton = button;
        this.hintView = textView;
    }

    @Override
    public final void onClick(View v) {
        radioButton.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
    }
}
