/*
 * Shows a paged list of gifts for the current user, where a row's button either copies an already
 * claimed gift's code to the clipboard or hands the gift id to a listener so it can be claimed.
 * Pull-to-refresh resets pageNum to 1 and load-more increments it, and each then calls getData.
 * getData fetches that page and either replaces or extends the shared gifts list, which the
 * adapter displays after notifyDataSetChanged. updateGiftStatus marks matching gifts as claimed,
 * with their code, in the same list.
 */
package com.cytatec.game.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hint.toast.ToastUtil;
import com.cytatec.game.adapter.GiftAdapter;
import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;
import com.cytatec.game.util.UserSession;
import com.cytatec.game.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftView extends GameBaseView {

    private XListView listView;
    public GiftAdapter adapter;
    /**
     * The same list object is passed to the adapter in initViews, and getData and updateGiftStatus
     * change it in place before notifying the adapter.
     */
    public List<GiftBean> gifts;
    /**
     * One-based page to fetch next; it stays 0 until a refresh or resetAndLoad sets it to 1.
     */
    int pageNum;
    private OnGiftSelectedListener listener;

    public GiftView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    final String getLayoutName() {
        return "game_pop_gift_view";
    }

    @Override
    final void initViews() {
        gifts = new ArrayList<>();
        listView = findView(ResourceFinder.getResId("id", "game_gift_rv"));
        adapter = new GiftAdapter(context, gifts, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must hold the row position as an Integer, because it
                // indexes gifts directly.
                int position = (int) v.getTag();
                GiftBean gift = gifts.get(position);
                if (v.getId() == ResourceFinder.getResId("id", "game_gift_get")) {
                    //领取礼包码
                    if (ResultCodes.matches("1", gift.getStatus())) {
                        //复制激活码
                        ClipboardManager clipboard = (ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("Label", gift.getGiftCode()));
                        ToastUtil.show("礼包码已复制");
                    }
                    //领取礼包码
                    else {
                        // A listener must have been set through setListener before an unclaimed
                        // gift is clicked.
                        listener.onGiftSelected(gift.getGiftid());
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
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so after page 1 has loaded, load-more asks for
                // page 2.
                pageNum++;
                getData();
            }
        });
    }

    private void resetAndLoad(){
        pageNum = 1;
        getData();
    }

    private void updateGiftStatus(int giftId, String giftCode){
        Iterator<GiftBean> iterator = gifts.iterator();
        while(iterator.hasNext()){
            GiftBean gift = iterator.next();
            // Gifts are matched by id, and each match gets status "1" and the given code.
            if (gift.getGiftid() == giftId) {
                //标记已领取
                gifts.get(gifts.indexOf(gift)).setStatus("1");
                gifts.get(gifts.indexOf(gift)).setGiftCode(giftCode);
                adapter.notifyDataSetChanged();
            }
        }
    }

    void getData() {
        // Needs a logged-in user in UserSession when any load starts.
        String userID = UserSession.user.getUserInfo().getUserID();
        // Captured as a string when the call is made, so the callback knows which page it
        // answered.
        String page = "" + pageNum;
        ApiService.getApi().getGiftList(ApiClient.UserSession.build(userID, page)).enqueue(new HttpCallback<HttpResult<List<GiftBean>>>() {

            @Override
            public void onSuccess(HttpResult<List<GiftBean>> result) {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (result.getCode() == 0) {
                    List<GiftBean> pageGifts = result.getResult();
                    // Page 1, from a refresh, replaces the list, and later pages append to it. The
                    // page is the one this request asked for, whatever was asked since.
                    if ("1".equals(page)) {
                        gifts.clear();
                        gifts.addAll(pageGifts);
                    } else {
                        gifts.addAll(pageGifts);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed later page is asked for again on the next load-more.
                    if (pageNum > 1 && page.equals("" + pageNum)) pageNum--;
                    ToastUtil.show(result.getMsg() + "");
                }
            }
        });
    }

    public void setListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    interface OnGiftSelectedListener {
        void onGiftSelected(int id);
    }
}
