/*
 * Handles a tap on the pay button by disabling it and then taking one of two paths. If the
 * selected pay type is "1" and no payment is pending, it closes the dialog and starts the fallback
 * flow locally. Otherwise it sends a pay request built from the dialog listener's product data and
 * hands the reply to PayOrderCallback, which enables the button again.
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.UserSession;

final class PayClickListener implements View.OnClickListener {
    final PayDialogListener dialogListener;
    final Button payButton;
    final Dialog dialog;
    final String viewTag;

    PayClickListener(PayDialogListener listener, Button button, Dialog dialog, String viewTag) {
        dialogListener = listener;
        payButton = button;
        this.dialog = dialog;
        this.viewTag = viewTag;
    }

    @Override
    public final void onClick(View view) {
        // Disabled so repeated taps cannot send duplicate requests while one is in flight;
        // PayOrderCallback enables it on success and on failure.
        payButton.setClickable(false);
        // The coupon id stays empty when there is no coupon object or it has no id.
        String couponId = "";
        if ((dialogListener.extra7 != null) && (dialogListener.extra7.getId() != null)) {
            couponId = "" + dialogListener.extra7.getId();
        }
        // The local path returns without any server call, so the button is left disabled here and
        // no order id is passed (the last argument is empty).
        if ((ResultCodes.matches("1", dialogListener.loginActivity.payType)) && (!LoginActivity.isPayPending(dialogListener.loginActivity.context))) {
            dialog.dismiss();
            LoginActivity.startFallbackPay(dialogListener.loginActivity, dialogListener.dialog, dialogListener.amount, dialogListener.currency, dialogListener.productName, dialogListener.productDesc, dialogListener.payType, dialogListener.extra1, dialogListener.extra2, dialogListener.extra4, dialogListener.extra5,
                    dialogListener.extra6, dialogListener.extra7, "");
            return;
        }
        // Both the dialog listener's own payType and the activity's selected payType are sent in
        // the request.
        ApiService.getApi().requestPay(UserSession.buildPayParams(dialogListener.account.getUserID(), dialogListener.amount, viewTag, dialogListener.currency, dialogListener.productName, dialogListener.productDesc, dialogListener.payType, dialogListener.extra1, dialogListener.account.getSubAccountId() + "", dialogListener.extra2,
                dialogListener.extra4, dialogListener.extra5, dialogListener.extra6, dialogListener.loginActivity.payType, couponId, "", ""))
                .enqueue(new PayOrderCallback(this));
    }
}
