/*
 * Shows the platform-coin balance and sends the four button taps to the listener. Whenever the
 * page turns visible, it asks the listener for the balance with itself as the callback. onSuccess
 * writes the returned string into the balance text, and onFail shows a toast instead, leaving the
 * old text in place.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cytatec.game.util.ResourceFinder;
import com.hint.toast.ToastUtil;

/**
 * 钱包: the platform-coin balance, asked for each time the page is shown, and the buttons to
 * top-up, withdrawal, expense details and coupons.
 */
public class WalletView extends GameBaseView implements View.OnClickListener, ResultCallback<String> {
    private TextView balanceText;
    private WalletListener listener;

    public WalletView(Context context, WalletListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    final String getLayoutName() {
        return "game_wallet_view";
    }

    @Override
    final void initViews() {
        balanceText = findView(ResourceFinder.getResId("id", "game_wallet_balance"));
        // The four buttons share this view as click listener, and onClick tells them apart by id.
        for (String name : new String[]{"game_wallet_topup", "game_wallet_withdraw", "game_wallet_expense",
                "game_wallet_coupon"}) {
            findView(ResourceFinder.getResId("id", name)).setOnClickListener(this);
        }
    }

    /** ParentView.showView makes the page visible; the balance is asked for again then. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only a change to VISIBLE starts a request; hiding the page asks for nothing, and with no
        // listener set nothing is asked.
        if (visibility == VISIBLE && listener != null) {
            listener.onRequestData(this);
        }
    }

    @Override
    public void onSuccess(String ptb) {
        // The balance string is shown as given after the fixed label, with no number formatting.
        balanceText.setText("平台币余额：" + ptb);
    }

    @Override
    public void onFail(String msg) {
        // "" + msg prints a null message as the text "null".
        ToastUtil.show("" + msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceFinder.getResId("id", "game_wallet_topup")) {
            listener.onTopupClicked();
        } else if (v.getId() == ResourceFinder.getResId("id", "game_wallet_withdraw")) {
            listener.onWithdrawClicked();
        } else if (v.getId() == ResourceFinder.getResId("id", "game_wallet_expense")) {
            listener.onExpenseDetailClicked();
        } else {
            // Only the four ids get this listener, so anything past the first three checks is
            // game_wallet_coupon.
            listener.onPromotionClicked();
        }
    }

    interface WalletListener {
        void onRequestData(ResultCallback<String> callback);

        void onTopupClicked();

        void onWithdrawClicked();

        void onExpenseDetailClicked();

        void onPromotionClicked();
    }
}
