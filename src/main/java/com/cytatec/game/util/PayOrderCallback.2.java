package com.cytatec.game.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.hint.toast.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.ApiClient.HttpCallback;

/**
 * Handles the pay-order response for a PayButtonListener; every exit path leaves its button
 * clickable again, since onClick disabled it.
 */
final class PayOrderCallback extends HttpCallback {
    final PayButtonListener outer;
    PayOrderCallback( PayButtonListener outer ) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess( final Object object ) {
        HttpResult result = (HttpResult)object;
        // Re-enabled before the code check, so a rejected order still lets the user tap again.
        outer.button.setClickable( true );
        if ( result.getCode() != 0 ) {
            // Prefixing "" turns a null message into the text "null" rather than passing null to
            // the toast.
            ToastUtil.show( "" + result.getMsg() );
            return;
        }

        PayOrder order = (PayOrder)result.getResult();
        outer.dialog.dismiss();
        // For channel "1", the order string is opened as a URI in another app, and
        // PayResumeCallback reports the outcome on the next resume.
        if ( ResultCodes.matches( "1", outer.outer.outer.channel ) ) {
            LoginActivity.confirmOrder( outer.outer.outer, order.getOrderId() );

            try {
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( order.getOrderStr()) );
                outer.outer.outer.activity.startActivity( intent );
                // Set only after startActivity returns, so a failed launch never leaves a pending
                // resume report.
                LoginActivity.paying = true;
            } catch ( Exception e ) {
                LoginActivity.paying = false;
                // If no app can open the URI, this falls back to submitPay, reusing the same order
                // id.
                LoginActivity.submitPay( outer.outer.outer, outer.outer.dialog, outer.outer.productId, outer.outer.productName, outer.outer.price, outer.outer.currency, outer.outer.channel, outer.outer.extra, outer.outer.notifyUrl, outer.outer.remark, outer.outer.attach, outer.outer.sign, outer.outer.sourceView, order.getOrderId() );
            }

            return;
        }

        // Channel "66" only records the order id and reports "ptb"; no page is loaded.
        if ( ResultCodes.matches( "66", outer.outer.outer.channel ) ) {
            outer.outer.outer.orderId = order.getOrderId();
            LoginActivity.reportEvent( outer.outer.outer, "ptb" );
            return;
        }

        // Any other channel treats the order string as HTML and runs it in a hidden WebView
        // attached to the activity root.
        FrameLayout frameLayout = LayoutHelper.getRootLayout( outer.outer.outer.activity );
        WebView webView = new WebView( outer.outer.outer.activity.getApplicationContext() );
        webView.setVisibility( View.GONE );
        frameLayout.addView( webView );
        webView.getSettings().setJavaScriptEnabled( true );
        // Stored before loading, so the order id is already set when the page starts running.
        outer.outer.outer.orderId = order.getOrderId();
        webView.setWebViewClient( outer.outer.outer.new PayWebViewClient( order.getOrderId() ) );
        webView.loadDataWithBaseURL( null, order.getOrderStr(), "text/html", "utf-8", null );
    }

    /**
     * Repeats the onSuccess steps for a result that is already typed.
     */
    private void handleResult( HttpResult<PayOrder> result ) {
        outer.button.setClickable( true );
        if ( result.getCode() != 0 ) {
            ToastUtil.show( "" + result.getMsg() );
            return;
        }

        PayOrder order = result.getResult();
        outer.dialog.dismiss();
        if ( ResultCodes.matches( "1", outer.outer.outer.channel ) ) {
            LoginActivity.confirmOrder( outer.outer.outer, order.getOrderId() );

            try {
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( order.getOrderStr() ) );
                outer.outer.outer.activity.startActivity( intent );
                LoginActivity.paying = true;
            } catch ( Exception e ) {
                LoginActivity.paying = false;
                LoginActivity.submitPay( outer.outer.outer, outer.outer.dialog, outer.outer.productId, outer.outer.productName, outer.outer.price, outer.outer.currency, outer.outer.channel, outer.outer.extra, outer.outer.notifyUrl, outer.outer.remark, outer.outer.attach, outer.outer.sign, outer.outer.sourceView, order.getOrderId() );
            }

            return;
        }

        if ( ResultCodes.matches( "66", outer.outer.outer.channel ) ) {
            outer.outer.outer.orderId = order.getOrderId();
            LoginActivity.reportEvent( outer.outer.outer, "ptb" );
            return;
        }

        FrameLayout frameLayout = LayoutHelper.getRootLayout( outer.outer.outer.activity );
        WebView webView = new WebView( outer.outer.outer.activity.getApplicationContext() );
        webView.setVisibility( View.GONE );
        frameLayout.addView( webView );
        webView.getSettings().setJavaScriptEnabled( true );
        outer.outer.outer.orderId = order.getOrderId();
        webView.setWebViewClient( outer.outer.outer.new PayWebViewClient( order.getOrderId() ) );
        webView.loadDataWithBaseURL( null, order.getOrderStr(), "text/html", "utf-8", null );
    }

    @Override
    public final void onFailure( retrofit2.Call error, Throwable th ) {
        // Keeps the base failure handling, then re-enables the button.
        super.onFailure( error, th );
        outer.button.setClickable( true );
    }
}
