package com.cytatec.game.util;

import android.app.Dialog;
import android.view.View;

import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.UserCouponBean;

final class LoginActivity$47 implements View.OnClickListener {
    final LoginActivity activity;
    final Dialog dialog;


    LoginActivity$47(LoginActivity this_, Dialog dialog) {
        this.activity = this_;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer index into activity.promotions. A missing tag or wrong type
        // throws here, and an out-of-range index throws on get.
        int intValue = (Integer) view.getTag();
        PromotionBean.DataBean dataBean = this.activity.promotions.get(intValue);
        // Builds a coupon bean from the chosen promotion. Numeric amounts become strings through
        // concatenation with "".
        UserCouponBean.DataBean dataBean2 = new UserCouponBean.DataBean();
        dataBean2.setId(dataBean.getGame_coupon_id());
        dataBean2.setMoney(dataBean.getMoney() + "");
        dataBean2.setPay_money(dataBean.getPay_money() + "");
        dataBean2.setEnd_date(dataBean.getEnd_date());
        // Here amount comes after extra and notifyUrl, unlike the argument order of submitOrder.
        this.activity.submitOrderWithCoupon(this.activity.gameId,
                this.activity.gameKey, this.activity.channelId,
                this.activity.serverId, this.activity.roleId,
                this.activity.zoneId, this.activity.token,
                this.activity.payType, this.activity.productName,
                this.activity.extra, this.activity.notifyUrl,
                this.activity.amount, dataBean2);
        this.dialog.dismiss();
    }
}
