package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient;

/**
 * Click handler for the pay dialog's button; quantity is sent as text with the order request.
 */
final class PayButtonListener implements View.OnClickListener {
    final PayDialogListener outer;
    final TextView button;
    final Dialog dialog;
    final int quantity;
    PayButtonListener( PayDialogListener outer, TextView button, Dialog dialog, int quantity ) {
        this.outer = outer;
        this.button = button;
        this.dialog = dialog;
        this.quantity = quantity;
    }

    @Override
    public final void onClick( final View v ) {
        // Stays disabled until PayOrderCallback answers, so repeated taps cannot send duplicate
        // orders.
        button.setClickable( false );
        String scope = "";
        // scope stays empty when there is no source view or its id is null.
        if ( outer.sourceView != null && outer.sourceView.getId() != null ) {
            scope = "" + outer.sourceView.getId();
        }

        // Channel "1" with a live activity skips the order request and goes straight to submitPay
        // with an empty order id.
        if ( ResultCodes.matches( "1", outer.outer.channel ) && !LoginActivity.isFinishing( outer.outer.activity ) ) {
            dialog.dismiss();
            LoginActivity.submitPay( outer.outer, outer.dialog, outer.productId, outer.productName, outer.price, outer.currency, outer.channel, outer.extra, outer.notifyUrl, outer.remark, outer.attach, outer.sign, outer.sourceView, "" );
            return;
        }

        ApiService
                .getApi()
                .requestPay(
                        ApiClient.UserSession.buildPayParams(
                                outer.account.getUserID(),
                                outer.productId,
                                "" + quantity,
                                outer.productName,
                                outer.price,
                                outer.currency,
                                outer.channel,
                                outer.extra,
                                "" + outer.account.getSubAccountId(),
                                outer.notifyUrl,
                                outer.remark,
                                outer.attach,
                                outer.sign,
                                outer.outer.channel,
                                scope,
                                "",
                                ""
                        )
                )
                .enqueue( new PayOrderCallback( this ) );
    }
}
