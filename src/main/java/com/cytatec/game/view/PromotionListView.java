/*
 * Lists promotions for the signed-in user's sub-account in a pull-to-refresh list that is loaded
 * page by page. Back-button and get-button clicks are reported to a PromotionListener. initViews
 * builds an adapter over the promotions list with a click handler that maps the clicked row's
 * position to its promotion and sends the promotion's id through onGet. Refresh and load-more set
 * or advance pageIndex and call getData, whose callback replaces or extends that list. The
 * listener comes from the constructor, can be replaced through setListener, and is null-checked at
 * each use.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.ApiClient;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;
import com.cytatec.game.adapter.PromotionAdapter;
import com.cytatec.game.view.xlistview.XListView;
import com.hint.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionListView extends GameBaseView {
    interface PromotionListener {
        void onBack();
        void onGet(int promoId);
    }
    private ImageView backButton;

    /**
     * The adapter reads this same list instance, so a change made here shows up only after
     * adapter.notifyDataSetChanged.
     */
    public List<PromotionBean.DataBean> promotions;
    public PromotionAdapter adapter;
    private XListView listView;

    /**
     * initViews never sets this field, so it starts at the int default of 0. A load-more before
     * any refresh raises it to 1 and takes the page-1 branch, which replaces the list.
     */
    int pageIndex;
    private PromotionListener listener;

    public PromotionListView(Context context, ViewGroup parent, PromotionListener listener) {
        super(context, parent);
        this.listener = listener;
    }

    @Override
    final String getLayoutName() {
        return "game_pop_promotion_view";
    }

    @Override
    final void initViews() {
        promotions = new ArrayList<>();
        listView = findView(ResourceFinder.getResId("id", "game_promotion_rv"));
        backButton = findView(ResourceFinder.getResId("id", "game_promotion_back"));

        // One handler is shared by the clickable views of every row. It acts only when the clicked
        // view is the get button.
        adapter = new PromotionAdapter(context, promotions, false, "0", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tag holds the item's position in the list
                final int position = (int) v.getTag();
                // The position is read straight from the tag, so it has to match an index in
                // promotions as it is now.
                final PromotionBean.DataBean promotion = promotions.get(position);
                if (v.getId() == ResourceFinder.getResId("id", "game_promotion_get")) {
                    if (listener != null) {
                        listener.onGet(promotion.getId());
                    }
                }
            }
        });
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
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }



    private void refresh() {
        pageIndex = 1;
        getData();
    }

    private void updateItem(String promoId) {
        for (PromotionBean.DataBean promotion : promotions) {
            // promoId is parsed with Integer.valueOf, which throws NumberFormatException on
            // non-numeric text. The list is redrawn once for each matching promotion and not at
            // all when none matches.
            if (Integer.valueOf(promoId).equals(promotion.getId())) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    void getData() {
        // The requested page is copied here because pageIndex can move before the response comes
        // back. The branches below depend on this copy.
        final int page = pageIndex;
        // The request carries the user id, the sub-account id and the page, the last two turned
        // into strings by concatenation.
        ApiService.getApi().getPromotions(
                ApiClient.UserSession.build(
                        UserSession.user.getUserInfo().getUserID(),
                        UserSession.user.getUserInfo().getSubAccountId() + "",
                        pageIndex + ""
                )
        ).enqueue(new HttpCallback<PromotionBean>() {
            @Override
            public void onSuccess(final PromotionBean promotionBean) {
                // Both indicators stop on every delivered response, including error codes, so no
                // spinner is left running.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (promotionBean.getCode() == 0) {
                    // Page 1 replaces the list and later pages append to it. The page is the one
                    // this request asked for.
                    if (page == 1) {
                        promotions.clear();
                        promotions.addAll(promotionBean.getData());
                    } else {
                        promotions.addAll(promotionBean.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Concatenating with "" turns a null message into the text "null" rather than
                    // passing null on. A failed later page is asked for again on the next load-more.
                    if (page > 1 && pageIndex == page) pageIndex--;
                    ToastUtil.show("" + promotionBean.getMsg());
                }
            }
        });
    }

    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }
}
