/*
 * Handles the server reply to a pay request. The button is enabled again in either outcome. A zero
 * result code closes the pay dialog, and the activity's selected pay type picks how the returned
 * order is carried out: pay type "1" opens the order string as a URI in an external activity,
 * types "99" and "66" store the order id and hand off to openPayType, and any other type renders
 * the order string in a hidden WebView. A nonzero code shows the server message as a toast.
 */
package com.cytatec.game.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.hint.toast.ToastUtil;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;

/**
 * Holds the originating click listener so it can reach the button, the dialog and the shared
 * activity state when the reply arrives.
 */
final class PayOrderCallback extends HttpCallback {
    final PayClickListener clickListener;

    PayOrderCallback(PayClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void onSuccess(final Object response) {
        // The untyped response is cast here, so the request must deliver an HttpResult.
        HttpResult result = (HttpResult) response;
        clickListener.payButton.setClickable(true);
        // Zero is the only code treated as success; any other code falls through to the toast.
        if (result.getCode() == 0) {
            clickListener.dialog.dismiss();
            final PayOrder order = (PayOrder) result.getResult();
            // The branch is chosen from the activity's current payType, which the pay type
            // listeners set when the user taps a layout.
            if (ResultCodes.matches("1", clickListener.dialogListener.loginActivity.payType)) {
                // The order id is recorded before the launch attempt, so it is kept even if the
                // launch fails.
                LoginActivity.recordOrder(clickListener.dialogListener.loginActivity, order.getOrderId());
                try {
                    // The order string must be a parsable URI that some installed activity can
                    // handle; if startActivity throws, the catch takes over.
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse(order.getOrderStr()));
                    clickListener.dialogListener.loginActivity.context.startActivity(intent);
                    // paying tells LoginActivity whether the external page was launched.
                    LoginActivity.paying = true;
                } catch (Exception e) {
                    // Unlike the direct fallback in PayClickListener, this call passes the server
                    // order id as the last argument.
                    LoginActivity.startFallbackPay(clickListener.dialogListener.loginActivity, clickListener.dialogListener.dialog, clickListener.dialogListener.amount, clickListener.dialogListener.currency, clickListener.dialogListener.productName, clickListener.dialogListener.productDesc, clickListener.dialogListener.payType, clickListener.dialogListener.extra1, clickListener.dialogListener.extra2, clickListener.dialogListener.extra4, clickListener.dialogListener.extra5, clickListener.dialogListener.extra6, clickListener.dialogListener.extra7, order.getOrderId());
                    LoginActivity.paying = false;
                }
            } else if (ResultCodes.matches("99", clickListener.dialogListener.loginActivity.payType)) {
                // The order id is stored on the activity before openPayType, so the next step can
                // read it.
                clickListener.dialogListener.loginActivity.orderId = order.getOrderId();
                LoginActivity.openPayType(clickListener.dialogListener.loginActivity, "db");
            } else if (ResultCodes.matches("66", clickListener.dialogListener.loginActivity.payType)) {
                clickListener.dialogListener.loginActivity.orderId = order.getOrderId();
                LoginActivity.openPayType(clickListener.dialogListener.loginActivity, "ptb");
            } else {
                // The WebView is attached to the activity's root layout but set to GONE, so the
                // order page runs without being shown.
                FrameLayout frameLayout = LayoutHelper.getRootLayout(clickListener.dialogListener.loginActivity.context);
                // Built from the application context rather than the activity context.
                final WebView webView = new WebView(
                        clickListener.dialogListener.loginActivity.context.getApplicationContext());
                webView.setVisibility(View.GONE);
                frameLayout.addView(webView);
                // JavaScript is enabled so the returned HTML can run its scripts.
                webView.getSettings().setJavaScriptEnabled(true);
                clickListener.dialogListener.loginActivity.orderId = order.getOrderId();
                // The client is an inner class of the activity and receives the order id, so it
                // can follow page loads for this order.
                webView.setWebViewClient(clickListener.dialogListener.loginActivity.new OrderWebViewClient(order.getOrderId()));
                // The order string is loaded as HTML text with a null base URL, not fetched from a
                // URL.
                webView.loadDataWithBaseURL(null, order.getOrderStr(), "text/html",
                        "utf-8", null);
            }
        } else {
            // String concatenation turns a null message into the text "null" instead of throwing.
            ToastUtil.show("" + result.getMsg());
        }
    }

    /**
     * Applies the same branching as onSuccess to an already typed result, so no cast is needed;
     * the two bodies must be changed together to stay consistent.
     */
    private void handlePayResult(HttpResult<PayOrder> result) {
        // 重置按钮可点击状态
        clickListener.payButton.setClickable(true);

        if (result.getCode() == 0) {
            clickListener.dialog.dismiss();
            final PayOrder order = result.getResult();

            // 根据支付类型处理
            if (ResultCodes.matches("1", clickListener.dialogListener.loginActivity.payType)) {
                LoginActivity.recordOrder(clickListener.dialogListener.loginActivity, order.getOrderId());
                try {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(order.getOrderStr()));
                    clickListener.dialogListener.loginActivity.context.startActivity(intent);
                    LoginActivity.paying = true;
                } catch (Exception e) {
                    LoginActivity.startFallbackPay(clickListener.dialogListener.loginActivity, clickListener.dialogListener.dialog,
                            clickListener.dialogListener.amount, clickListener.dialogListener.currency,
                            clickListener.dialogListener.productName, clickListener.dialogListener.productDesc,
                            clickListener.dialogListener.payType, clickListener.dialogListener.extra1,
                            clickListener.dialogListener.extra2, clickListener.dialogListener.extra4,
                            clickListener.dialogListener.extra5, clickListener.dialogListener.extra6,
                            clickListener.dialogListener.extra7, order.getOrderId());
                    LoginActivity.paying = false;
                }
            } else if (ResultCodes.matches("99", clickListener.dialogListener.loginActivity.payType)) {
                clickListener.dialogListener.loginActivity.orderId = order.getOrderId();
                LoginActivity.openPayType(clickListener.dialogListener.loginActivity, "db");
            } else if (ResultCodes.matches("66", clickListener.dialogListener.loginActivity.payType)) {
                clickListener.dialogListener.loginActivity.orderId = order.getOrderId();
                LoginActivity.openPayType(clickListener.dialogListener.loginActivity, "ptb");
            } else {
                // WebView支付方式处理
                FrameLayout frameLayout = LayoutHelper.getRootLayout(clickListener.dialogListener.loginActivity.context);
                final WebView webView = new WebView(
                        clickListener.dialogListener.loginActivity.context.getApplicationContext());
                webView.setVisibility(View.GONE);
                frameLayout.addView(webView);

                // 设置WebView属性
                webView.getSettings().setJavaScriptEnabled(true);
                clickListener.dialogListener.loginActivity.orderId = order.getOrderId();
                webView.setWebViewClient(clickListener.dialogListener.loginActivity.new OrderWebViewClient(order.getOrderId()));
                webView.loadDataWithBaseURL(null, order.getOrderStr(), "text/html",
                        "utf-8", null);
            }
        } else {
            // 显示错误信息
            ToastUtil.show("" + result.getMsg());
        }
    }

    @Override
    public final void onFailure(retrofit2.Call task, Throwable throwable) {
        // The superclass failure handling runs first, then the button is enabled so the user can
        // try again.
        super.onFailure(task, throwable);
        clickListener.payButton.setClickable(true);
    }
}
