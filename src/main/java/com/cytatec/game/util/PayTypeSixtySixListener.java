/*
 * Click handler for one of three pay type options. It marks the tapped layout as selected, clears
 * the other two, and stores "66" as the activity's payType.
 */
package com.cytatec.game.util;

import android.view.View;
import android.widget.FrameLayout;

final class PayTypeSixtySixListener implements View.OnClickListener {
    final PayDialogListener dialogListener;
    final FrameLayout selectedLayout;
    final FrameLayout otherLayout1;
    final FrameLayout otherLayout2;

    PayTypeSixtySixListener(PayDialogListener outer, FrameLayout selectedLayout, FrameLayout otherLayout1, FrameLayout otherLayout2) {
        dialogListener = outer;
        this.selectedLayout = selectedLayout;
        this.otherLayout1 = otherLayout1;
        this.otherLayout2 = otherLayout2;
    }

    @Override
    public final void onClick(View view) {
        selectedLayout.setBackgroundResource(ResourceFinder.getResId("drawable", "game_pay_style_select_back"));
        otherLayout1.setBackgroundResource(ResourceFinder.getResId("drawable", "game_account_white_back"));
        otherLayout2.setBackgroundResource(ResourceFinder.getResId("drawable", "game_account_white_back"));
        // PayOrderCallback reads this value later to store the order id and call openPayType.
        dialogListener.loginActivity.payType = "66";
    }
}
