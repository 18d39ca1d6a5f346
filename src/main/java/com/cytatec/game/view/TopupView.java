package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.cytatec.game.util.ResourceFinder;

/**
 * 充值: the amount in yuan and the online pay types. AccountActions.goPayView reads the amount.
 */
public class TopupView extends GameBaseView implements View.OnClickListener {
    public static final int TYPE_ONLINE = 0;
    /** The pay type the server opens in the browser. */
    static final int PAY_TYPE_ALIPAY = 1;

    public EditText amountInput;
    private View onlineLayout;
    private TopupListener listener;

    public TopupView(Context context, TopupListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    final String getLayoutName() {
        return "game_topup_view";
    }

    @Override
    final void initViews() {
        amountInput = findView(ResourceFinder.getResId("id", "game_topup_amount"));
        onlineLayout = findView(ResourceFinder.getResId("id", "game_topup_online"));
        findView(ResourceFinder.getResId("id", "game_topup_back")).setOnClickListener(this);
        findView(ResourceFinder.getResId("id", "game_topup_alipay")).setOnClickListener(this);
    }

    /** Shows the section of that top-up type; TYPE_ONLINE is the only one. */
    public void showView(int type) {
        onlineLayout.setVisibility(type == TYPE_ONLINE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceFinder.getResId("id", "game_topup_back")) {
            listener.onBack();
        } else {
            listener.onTopup(amountInput.getText().toString().trim());
            listener.onPayTypeClicked(PAY_TYPE_ALIPAY);
        }
    }

    interface TopupListener {
        void onPayTypeClicked(int payType);

        void onTopup(String amount);

        void onBack();
    }
}
