/*
 * Maps the checked payment radio button to a pay type string stored on the login activity, reached
 * through payDialogListener. The two channel buttons copy entries from the bean's channel list.
 * The other two buttons set fixed codes.
 */
package com.cytatec.game.util;

import android.widget.RadioGroup;

import com.cytatec.game.bean.PayStyleBean;

final class PayChannelCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final PayDialogListener payDialogListener;
    final PayStyleBean payStyle;

    PayChannelCheckedListener(PayDialogListener listener, PayStyleBean bean) {
        this.payDialogListener = listener;
        this.payStyle = bean;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Resource ids are looked up by name on each change. An id that matches none of the four
        // leaves payType unchanged.
        if (checkedId == ResourceFinder.getResId("id", "game_rb_pay_wexin")) {
            payDialogListener.loginActivity.payType = String.valueOf(payStyle.getChannels().get(0));
        } else if (checkedId == ResourceFinder.getResId("id", "game_rb_pay_alipay")) {
            // This needs at least two entries in getChannels(), otherwise get(1) throws
            // IndexOutOfBoundsException.
            payDialogListener.loginActivity.payType = String.valueOf(payStyle.getChannels().get(1));
        } else if (checkedId == ResourceFinder.getResId("id", "game_rb_pay_db")) {
            payDialogListener.loginActivity.payType = "99";
        } else if (checkedId == ResourceFinder.getResId("id", "game_rb_pay_PTB")) {
            payDialogListener.loginActivity.payType = "66";
        }
    }
}
