/*
 * Opens the account menu's list pages (gifts, messages, pay records and coupons) from their tabs
 * or links and checks their rows and the actions on them. Rows are built straight from each list's
 * adapter with row, and a row's buttons are clicked on that built view, so the adapter's own
 * listeners run. The tests then wait for the page's data or a rebuilt row to change.
 */
package com.cytatec.game.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cytatec.game.ApiClient;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account menu's list pages, opened from its tabs, against the game-account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest extends MenuTestBase {

    /** The row the list shows at that position (0 is the header row). */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view on each call, so the row reflects
        // the data at that moment; with the header at 0, data item i is row i + 1.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void giftsClaimShowsCodeAndCopiesIt() throws Exception {
        // Tab 1 opens the gifts page with three gifts; row 1 is gifts.get(0).
        menu.parentGroup.getChildAt(1).performClick();
        GiftView view = page(GiftView.class);
        waitFor(() -> view.gifts.size() == 3);
        ListView list = find(view, "game_gift_rv");
        assertEquals("新手礼包", text(row(list, 1), "game_gift_name"));
        assertEquals("领取", text(row(list, 1), "game_gift_get"));

        // Claiming sets the gift's status to "1" and gives a code starting "GA"; the button then
        // reads "复制", and a second press puts the code on the clipboard.
        click(row(list, 1), "game_gift_get");
        waitFor(() -> "1".equals(view.gifts.get(0).getStatus()));
        String code = view.gifts.get(0).getGiftCode();
        assertTrue(code.startsWith("GA"));
        assertEquals("礼包码：" + code, text(row(list, 1), "game_gift_code"));
        assertEquals("复制", text(row(list, 1), "game_gift_get"));

        click(row(list, 1), "game_gift_get");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void messageOpensInDialogMarkedReadAndTabMarkClears() throws Exception {
        // Tab 2 lists messages in five rows, counting the header; the first is unread.
        menu.parentGroup.getChildAt(2).performClick();
        ListView list = find(page(ArticlesView.class), "game_articles_rv");
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("开服公告", text(row(list, 1), "game_article_title"));
        assertEquals("未读", text(row(list, 1), "game_article_read"));

        // Clicking row 3 marks it read and opens a dialog whose WebView loads the article for id 3
        // and the session user.
        list.performItemClick(row(list, 3), 3, 3);
        assertEquals("已读", text(row(list, 3), "game_article_read"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = find(dialog.getWindow().getDecorView(), "game_articles_web");
        assertEquals("http://127.0.0.1:18082/article?id=3&userId=" + UserSession.user.getUserInfo().getUserID(),
                shadowOf(web).getLastLoadedUrl());

        click(dialog.getWindow().getDecorView(), "game_articles_close");
        assertFalse(dialog.isShowing());

        // The tab keeps its dot while unread messages remain; once rows 1 and 2 are also read it
        // shows plain text, so the last message must already count as read.
        assertEquals("消息●", text(menu, "game_tab_message"));
        for (int i : new int[]{1, 2}) {
            list.performItemClick(row(list, i), i, i);
        }
        assertEquals("消息", text(menu, "game_tab_message"));
    }

    @Test
    public void payRecordsListTheUsersOrder() throws Exception {
        // An order of "600" is created through the API with most optional fields empty, then
        // marked paid on the server.
        UserBean user = UserSession.user.getUserInfo();
        final List<PayOrder> orders = new ArrayList<>();
        ApiClient.ApiService.getApi().requestPay(ApiClient.UserSession.buildPayParams(user.getUserID(), "600", "",
                "CNY", "60钻石", "", "", "", user.getSubAccountId() + "", "", "", "", "", "1", "", "", ""))
                .enqueue(new ApiClient.HttpCallback<HttpResult<PayOrder>>() {
                    @Override
                    public void onSuccess(HttpResult<PayOrder> result) {
                        orders.add(result.getResult());
                    }
                });
        waitFor(() -> !orders.isEmpty());
        server.markPaid(orders.get(0).getOrderId());

        click(page(AccountView.class), "game_account_record");
        PayRecordView view = page(PayRecordView.class);
        ListView list = find(view, "game_pay_record_rv");
        // Three rows counting the header; row 1 shows the new order, with 600 shown as ¥6.00, its
        // paid status and a time line ending in the order id, and the empty view is hidden.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = row(list, 1);
        assertEquals("60钻石", text(row, "game_pay_record_name"));
        assertEquals("¥6.00", text(row, "game_pay_record_amount"));
        assertEquals("已支付", text(row, "game_pay_record_status"));
        assertTrue(text(row, "game_pay_record_time").endsWith(orders.get(0).getOrderId()));
        assertEquals(View.GONE, find(view, "game_pay_record_empty").getVisibility());

        click(view, "game_pay_record_back");
        page(AccountView.class);
    }

    @Test
    public void couponsClaim() throws Exception {
        // Coupons open from the wallet tab; claiming the first shows a toast and turns its button
        // into a disabled "已领取", while the second stays claimable.
        menu.parentGroup.getChildAt(3).performClick();
        click(page(WalletView.class), "game_wallet_coupon");
        PromotionListView view = page(PromotionListView.class);
        waitFor(() -> view.promotions.size() == 3);
        ListView list = find(view, "game_promotion_rv");
        assertEquals("满6减1", text(row(list, 1), "game_promotion_name"));

        click(row(list, 1), "game_promotion_get");
        toast("领取成功");
        waitFor(() -> "已领取".equals(text(row(list, 1), "game_promotion_get")));
        assertFalse(find(row(list, 1), "game_promotion_get").isEnabled());
        assertEquals("领取", text(row(list, 2), "game_promotion_get"));
    }
}
