/*
 * Builds and shows the pay dialog for one order, and hands this same instance to every listener it
 * wires up, so the pay-type frames, the channel radio group, the close text and the pay button all
 * read the order fields and the dialog from here. show() inflates the layout, fills the product
 * line and attaches the listeners. It then starts a pay-style request whose reply enables the
 * channel radio group, resets the activity's pay type and opens the dialog. The order fields are
 * fixed at construction, while dialog and hintView exist only after show().
 */
package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytatec.game.ApiClient;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayStyleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.bean.UserCouponBean;

/**
 * The pay dialog of one order. Its fields are what the pay request sends; the dialog's listeners
 * (pay types, channel radio, pay and close buttons) share it. extra7 is the coupon, or null.
 */
final class PayDialogListener {
    final LoginActivity loginActivity;
    final UserBean account;
    final String amount;
    final String currency;
    final String productName;
    final String productDesc;
    final String payType;
    final String extra1;
    final String extra2;
    final String extra4;
    final String extra5;
    final String extra6;
    final UserCouponBean.DataBean extra7;
    /**
     * Set by show(), and null before it.
     */
    Dialog dialog;
    /** The text that stands for the hidden "db" pay way until tapped. */
    TextView hintView;

    PayDialogListener(LoginActivity loginActivity, UserBean account, String amount, String currency,
                      String productName, String productDesc, String payType, String extra1, String extra2,
                      String extra4, String extra5, String extra6, UserCouponBean.DataBean extra7) {
        this.loginActivity = loginActivity;
        this.account = account;
        this.amount = amount;
        this.currency = currency;
        this.productName = productName;
        this.productDesc = productDesc;
        this.payType = payType;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra4 = extra4;
        this.extra5 = extra5;
        this.extra6 = extra6;
        this.extra7 = extra7;
    }

    private static int id(String name) {
        return ResourceFinder.getResId("id", name);
    }

    /** Shows the dialog; viewTag (the quantity) is sent as the third pay parameter. */
    void show(String viewTag) {
        // The layout is inflated into a fresh FrameLayout, so view is that frame and every lookup
        // below searches inside it.
        View view = View.inflate(loginActivity.context, ResourceFinder.getResId("layout", "game_pay_dialog"),
                new FrameLayout(loginActivity.context));
        dialog = new Dialog(loginActivity.context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Back presses and outside taps don't close the dialog; only the close text does, through
        // DismissDialogListener.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        ((TextView) view.findViewById(id("tv_pay_info"))).setText(productName + "  ¥" + LoginActivity.yuan(amount)
                + (extra7 == null ? "" : "（已用优惠券）"));
        FrameLayout one = view.findViewById(id("fl_pay_type_one"));
        FrameLayout zero = view.findViewById(id("fl_pay_type_zero"));
        FrameLayout ptb = view.findViewById(id("fl_pay_type_ptb"));
        // Each pay-type listener gets its own frame first and then the other two, so one tap can
        // set the state of all three frames together.
        one.setOnClickListener(new PayTypeOneListener(this, one, zero, ptb));
        zero.setOnClickListener(new PayTypeZeroListener(this, zero, one, ptb));
        ptb.setOnClickListener(new PayTypeSixtySixListener(this, ptb, one, zero));
        hintView = view.findViewById(id("tv_pay_more"));
        hintView.setOnClickListener(new ShowRadioHideTextClickListener(this,
                view.findViewById(id("game_rb_pay_db")), hintView));
        final RadioGroup channels = view.findViewById(id("rg_pay_channel"));
        // The channel radio group gets its listener only when the pay styles arrive; until then,
        // or if the request fails, checking a channel does nothing here.
        ApiClient.ApiService.getApi().getPayStyle(ApiClient.UserSession.userRequest(account.getUserID()))
                .enqueue(new ApiClient.HttpCallback<HttpResult<PayStyleBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PayStyleBean> result) {
                        channels.setOnCheckedChangeListener(
                                new PayChannelCheckedListener(PayDialogListener.this, result.getResult()));
                    }
                });
        view.findViewById(id("tv_pay_close")).setOnClickListener(new DismissDialogListener(this, dialog));
        Button pay = view.findViewById(id("btn_pay"));
        pay.setOnClickListener(new PayClickListener(this, pay, dialog, viewTag));
        // Every opening resets the activity's pay type to "1", which is separate from this
        // object's own payType field.
        loginActivity.payType = "1";
        dialog.show();
    }
}
