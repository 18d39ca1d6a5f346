/*
 * Renders coupon offers as rows in an Android list, one row per PromotionBean.DataBean in the list
 * it was given. getView fills in the coupon name and a spend-and-save line with the end date. It
 * also sets a claim button, whose label and enabled state follow the coupon's status. All buttons
 * share one click listener, and each button carries its row position as its tag, so the listener
 * can find the coupon that was clicked.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;

import java.util.List;

/**
 * Coupon rows: name, amounts, end date and a get button tagged with the row's position, disabled
 * once the coupon is claimed.
 */
public class PromotionAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is held by reference. Changes made to it outside show up only after
     * notifyDataSetChanged.
     */
    private final List<PromotionBean.DataBean> promotions;
    private final View.OnClickListener listener;

    public PromotionAdapter(Context context, List<PromotionBean.DataBean> promotions, boolean select, String selectedId,
                            View.OnClickListener listener) {
        this.context = context;
        this.promotions = promotions;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id belongs to a slot rather than to a coupon
        // if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Every view below is set again on each call, so a reused row keeps
        // nothing from the coupon it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceFinder.getResId("layout", "game_item_promotion"), parent, false);
        }
        PromotionBean.DataBean promotion = promotions.get(position);
        // A status matching "1" marks the coupon as claimed. The button then reads as claimed and
        // is disabled; any other status leaves it clickable.
        boolean claimed = ResultCodes.matches("1", promotion.getStatus());
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_promotion_name"))).setText(promotion.getName());
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_promotion_info")))
                .setText("满" + promotion.getPay_money() + "元减" + promotion.getMoney() + "元  有效期至" + promotion.getEnd_date());
        TextView get = convertView.findViewById(ResourceFinder.getResId("id", "game_promotion_get"));
        get.setText(claimed ? "已领取" : "领取");
        get.setEnabled(!claimed);
        // The tag is the row position as an Integer. The shared listener reads it to find the
        // coupon in the list.
        get.setTag(position);
        get.setOnClickListener(listener);
        return convertView;
    }
}
