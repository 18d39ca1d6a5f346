/*
 * Shows the spending history as one text row per order in an XListView. Pulling down sets page to
 * 1 and scrolling to the end adds one to it; either way getData passes the page and this view, as
 * the callback, to the listener. The answer comes back through onSuccess or onFail, which both end
 * the list's refresh and load-more states before anything else. Load-more stays on only while full
 * pages keep arriving.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cytatec.game.bean.OrderList;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.view.xlistview.XListView;
import com.hint.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费明细: a paged list of platform-coin spending and withdrawals, 10 rows a page.
 */
public class GameExpenseDetailsView extends GameBaseView implements ResultCallback<List<OrderList.DataBean>> {
    /** 1-based; page 1 replaces the rows, later pages append. */
    int page;
    private GameExpenseDetailsListener listener;
    private XListView listView;
    private List<String> rows;
    private ArrayAdapter<String> adapter;

    public GameExpenseDetailsView(Context context, GameExpenseDetailsListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    final String getLayoutName() {
        return "game_expense_view";
    }

    @Override
    final void initViews() {
        findView(ResourceFinder.getResId("id", "game_expense_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        rows = new ArrayList<>();
        // The adapter wraps the rows list itself, so rows added in onSuccess appear after
        // notifyDataSetChanged without building a new adapter.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        listView = findView(ResourceFinder.getResId("id", "game_expense_list"));
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // page starts at 0, so a load-more before any refresh asks for page 1 and the rows
                // are then replaced.
                page++;
                getData();
            }
        });
    }

    void getData() {
        listener.onRequestData(page, this);
    }

    @Override
    public void onSuccess(List<OrderList.DataBean> data) {
        // Both states are ended because the callback cannot tell whether a refresh or a load-more
        // asked; stopLoadMore also redraws the footer text.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (page == 1) {
            rows.clear();
        }
        for (OrderList.DataBean item : data) {
            rows.add(item.getCreateTime() + "  " + item.getProductName() + "  " + item.getAmount());
        }
        // A short page means the end: 7 rows switch the footer to 没有更多了 and block further
        // load-more, while 10 keep it on.
        listView.setPullLoadEnable(data.size() >= 10);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String msg) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Prefixing "" turns a null message into the text "null" rather than passing null to the
        // toast.
        ToastUtil.show("" + msg);
    }

    interface GameExpenseDetailsListener {
        void onRequestData(int page, ResultCallback<List<OrderList.DataBean>> callback);

        void onBack();
    }
}
