/*
 * Shows the signed-in user's payment records in a pull-to-refresh list that is loaded from the
 * server one page at a time. initViews finds the back button and the list, binds an adapter over
 * one records list, and sends refresh to page 1 and load-more to the next page, both through
 * getData. The getData callback replaces or extends that same list, and the adapter then redraws
 * it. A click on the back button goes to the BackListener, which has to be set through setListener
 * before the button is pressed.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.ApiClient;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.OrderList;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;
import com.cytatec.game.adapter.PayRecordAdapter;
import com.cytatec.game.view.xlistview.XListView;
import com.hint.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PayRecordView extends GameBaseView implements View.OnClickListener {
    private ImageView backButton;

    private PayRecordAdapter adapter;
    private XListView listView;
    /**
     * This is the list instance the adapter was built on. It is cleared and appended in place, so
     * the adapter keeps reading the same object.
     */
    private List<OrderList.DataBean> records;

    /**
     * This holds the 1-based page number last asked for. Refresh resets it to 1 and load-more
     * raises it before fetching, so two load-mores after a refresh leave it at 3.
     */
    int pageIndex;
    private BackListener listener;

    public PayRecordView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    interface BackListener {
        void onBack();
    }

    @Override
    final String getLayoutName() {
        return "game_pay_record_view";
    }

    @Override
    final void initViews() {
        // Starting at 1 gives load-more a defined base, so a load-more right after setup asks for
        // page 2.
        pageIndex = 1;
        backButton = findView(ResourceFinder.getResId("id", "game_pay_record_back"));
        backButton.setOnClickListener(this);
        listView = findView(ResourceFinder.getResId("id", "game_pay_record_rv"));

        records = new ArrayList<>();
        adapter = new PayRecordAdapter(context, records);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getData();
            }
        });
    }


    private void initList() {
        records = new ArrayList<>();
        adapter = new PayRecordAdapter(context, records);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getData();
            }
        });
    }

    private void refresh() {
        pageIndex = 1;
        getData();
    }

    void getData() {
        // The page is copied at call time because pageIndex can change before the response
        // arrives, for example through another refresh or load-more. The callback judges the
        // result by this copy.
        final int page = pageIndex;
        ApiService.getApi().getPayRecords(
                ApiClient.UserSession.build(
                        UserSession.user.getUserInfo().getUserID(),
                        "" + pageIndex
                )
        ).enqueue(new HttpCallback<HttpResult<OrderList>>() {
            @Override
            public void onSuccess(HttpResult<OrderList> requestResult) {
                // Both loading indicators stop on every delivered response, whatever its code.
                // That way neither spinner is left running after a server-side error.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (requestResult.getCode() == 0) {
                    OrderList orders = requestResult.getResult();
                    // Page 1 replaces the records and later pages append, so a refresh never keeps
                    // rows from an earlier pass. The page is the one this request asked for.
                    if (page == 1) {
                        records.clear();
                        records.addAll(orders.getData());
                    } else {
                        records.addAll(orders.getData());
                    }
                    adapter.notifyDataSetChanged();
                    // The empty-state view follows the size of the whole list, not the size of
                    // this page. An empty later page therefore keeps it hidden while earlier rows
                    // exist.
                    if (records.size() == 0) {
                        findView(ResourceFinder.getResId("id", "game_pay_record_empty"))
                                .setVisibility(View.VISIBLE);
                    } else {
                        findView(ResourceFinder.getResId("id", "game_pay_record_empty"))
                                .setVisibility(View.GONE);
                    }
                } else {
                    // On a nonzero code the records are left unchanged and only the server message
                    // is shown; a failed later page is asked for again on the next load-more.
                    if (page > 1 && pageIndex == page) pageIndex--;
                    ToastUtil.show(requestResult.getMsg());
                }
            }
        });
    }

    public void setListener(BackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The click is passed on without a null check, so setListener must already have been
        // called.
        listener.onBack();
    }
}
