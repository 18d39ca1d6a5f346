/*
 * HTTP callback for a pay check: a response code of "0" reports success to the outer activity's
 * pay callback with 1, and any other code shows a "payment failed" toast.
 */
package com.cytatec.game.util;

import com.hint.toast.ToastUtil;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.ApiClient.HttpCallback;

final class PaySuccessCallback extends HttpCallback {
    final LoginActivity outer;
    PaySuccessCallback( LoginActivity outer ) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess( Object response ) {
        // Assumes the response is a SimpleBean; any other type throws ClassCastException here.
        SimpleBean checkResult = (SimpleBean) response;
        if ( ResultCodes.matches( "0", checkResult.getCode() ) ) {
            outer.payCallback.paySuccess( 1 );
            return;
        }

        ToastUtil.show( "支付失败" );
    }

    /**
     * Applies the same rule as onSuccess to a bean already in hand.
     */
    private void checkResult( SimpleBean checkResult ) {
        if ( ResultCodes.matches( "0", checkResult.getCode() ) ) {
            outer.payCallback.paySuccess( 1 );
            return;
        }

        ToastUtil.show( "支付失败" );
    }
}
