/*
 * Supplies the pay-record list from OrderList.DataBean items: product name, amount after a yuan
 * sign, a paid marker from status "1", and the time and order number on one line. Rows are
 * recycled when the list view offers one.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatec.game.bean.OrderList;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;

import java.util.List;

/** Pay record rows: product, amount, paid or not, time and order number. */
public class PayRecordAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
     */
    private final List<OrderList.DataBean> records;

    public PayRecordAdapter(Context context, List<OrderList.DataBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to reuse; all its texts are rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceFinder.getResId("layout", "game_item_pay_record"), parent, false);
        }
        // The amount is shown exactly as the record holds it, after ¥. Status "1" reads 已支付 and
        // any other value reads 未支付. The time and order number share one text, with the time
        // first, then 订单号： and the id.
        OrderList.DataBean record = records.get(position);
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_pay_record_name"))).setText(record.getProductName());
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_pay_record_amount"))).setText("¥" + record.getAmount());
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_pay_record_status")))
                .setText(ResultCodes.matches("1", record.getStatus()) ? "已支付" : "未支付");
        ((TextView) convertView.findViewById(ResourceFinder.getResId("id", "game_pay_record_time")))
                .setText(record.getCreateTime() + "  订单号：" + record.getOrderId());
        return convertView;
    }
}
