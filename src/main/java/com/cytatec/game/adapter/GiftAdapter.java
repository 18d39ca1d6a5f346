/*
 * Supplies the gift list: each row's text comes from a GiftBean, and the claimed state (status
 * "1") decides whether the code is visible and what the button says. One click listener is shared
 * by all rows and tells them apart by the position stored in the button's tag.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;

import java.util.List;

/**
 * Gift rows: name, content, the code once claimed, and a button ("领取", or "复制" once claimed)
 * tagged with the row's position.
 */
public class GiftAdapter extends BaseAdapter {

    private final Context context;
    private final List<GiftBean> gifts;
    /**
     * Shared by every row's button; the listener can read (Integer) view.getTag() to find which
     * gift was tapped.
     */
    private final View.OnClickListener listener;

    public GiftAdapter(Context context, List<GiftBean> gifts, View.OnClickListener listener) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceFinder.getResId("layout", "game_item_gift"), parent, false);
        }
        GiftBean gift = gifts.get(position);
        // Only status "1" counts as claimed; any other value shows 领取 and hides the code.
        boolean claimed = ResultCodes.matches("1", gift.getStatus());
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_gift_name"))).setText(gift.getGiftName());
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_gift_content"))).setText(gift.getContent());
        TextView code = convertView.findViewById(ResourceFinder.getResId("id", "game_gift_code"));
        code.setText("礼包码：" + gift.getGiftCode());
        // Visibility is set in both directions because a recycled row may come from a claimed
        // gift.
        code.setVisibility(claimed ? View.VISIBLE : View.GONE);
        TextView get = convertView.findViewById(ResourceFinder.getResId("id", "game_gift_get"));
        get.setText(claimed ? "复制" : "领取");
        // The button is re-tagged on every bind, because a recycled button would otherwise carry
        // an older row's position.
        get.setTag(position);
        get.setOnClickListener(listener);
        return convertView;
    }
}
