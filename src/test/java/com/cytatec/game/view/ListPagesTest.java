package com.cytatec.game.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatec.game.ApiClient;
import com.cytatec.game.GameSDK;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.presenter.AccountActions;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.UserSession;
import com.cytatec.stub.GameAccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account menu's list pages against the game-account stand-in, with a user logged in. */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    private Activity activity;
    private FrameLayout parent;
    private UserBean user;

    @Before
    public void setUp() throws Exception {
        GameSDK.getInstance().initSDK(RuntimeEnvironment.getApplication(), "1001", "key");
        GameAccountServer.start(18082);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        TreeMap<String, String> params = ApiClient.UserSession.createParams();
        params.put("account", "list" + System.nanoTime());
        params.put("password", "secret1");
        final List<HttpResult<UserBean>> results = new ArrayList<>();
        ApiClient.ApiService.getApi().login(ApiClient.UserSession.toRequest(params)).enqueue(collect(results));
        waitFor(() -> !results.isEmpty());
        user = results.get(0).getResult();
        UserSession.user.setUserInfo(user);
    }

    private static <T> ApiClient.HttpCallback<T> collect(final List<T> into) {
        return new ApiClient.HttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                into.add(result);
            }
        };
    }

    private static int id(String name) {
        return ResourceFinder.getResId("id", name);
    }

    /** The row the list shows at that position (0 is the header row). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, String name) {
        return ((TextView) row.findViewById(id(name))).getText().toString();
    }

    @Test
    public void giftsClaimShowsCodeAndCopiesIt() throws Exception {
        final GiftView view = new GiftView(activity, parent);
        parent.addView(view);
        view.setListener(giftId -> new AccountActions(null, null, null).receiveGift(user.getUserID(), giftId, view));
        view.pageNum = 1;
        view.getData();
        waitFor(() -> view.gifts.size() == 3);
        ListView list = view.findView(id("game_gift_rv"));
        assertEquals("新手礼包", text(row(list, 1), "game_gift_name"));
        assertEquals("领取", text(row(list, 1), "game_gift_get"));

        row(list, 1).findViewById(id("game_gift_get")).performClick();
        waitFor(() -> "1".equals(view.gifts.get(0).getStatus()));
        String code = view.gifts.get(0).getGiftCode();
        assertTrue(code.startsWith("GA"));
        assertEquals("礼包码：" + code, text(row(list, 1), "game_gift_code"));
        assertEquals("复制", text(row(list, 1), "game_gift_get"));

        row(list, 1).findViewById(id("game_gift_get")).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void messageOpensInDialogMarkedReadAndCloses() throws Exception {
        final List<Boolean> unread = new ArrayList<>();
        final ArticlesView view = new ArticlesView(activity, parent, unread::add);
        parent.addView(view);
        view.page = 1;
        view.getData();
        final ListView list = view.findView(id("game_articles_rv"));
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("开服公告", text(row(list, 1), "game_article_title"));
        assertEquals("未读", text(row(list, 1), "game_article_read"));

        list.performItemClick(row(list, 3), 3, 3);
        assertEquals("已读", text(row(list, 3), "game_article_read"));
        assertEquals("[true]", unread.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(id("game_articles_web"));
        assertEquals("http://127.0.0.1:18082/article?id=3&userId=" + user.getUserID(),
                shadowOf(web).getLastLoadedUrl());

        dialog.findViewById(id("game_articles_close")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payRecordsListTheUsersOrder() throws Exception {
        final List<HttpResult<PayOrder>> orders = new ArrayList<>();
        ApiClient.ApiService.getApi().requestPay(ApiClient.UserSession.buildPayParams(user.getUserID(), "600", "",
                "CNY", "60钻石", "", "", "", user.getSubAccountId() + "", "", "", "", "", "1", "", "", ""))
                .enqueue(collect(orders));
        waitFor(() -> !orders.isEmpty());
        GameAccountServer.start(18082).markPaid(orders.get(0).getResult().getOrderId());
        final PayRecordView view = new PayRecordView(activity, parent);
        parent.addView(view);
        final boolean[] back = {false};
        view.setListener(() -> back[0] = true);
        view.pageIndex = 1;
        view.getData();
        final ListView list = view.findView(id("game_pay_record_rv"));
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = row(list, 1);
        assertEquals("60钻石", text(row, "game_pay_record_name"));
        assertEquals("¥6.00", text(row, "game_pay_record_amount"));
        assertEquals("已支付", text(row, "game_pay_record_status"));
        assertTrue(text(row, "game_pay_record_time").endsWith(orders.get(0).getResult().getOrderId()));
        assertEquals(View.GONE, view.findView(id("game_pay_record_empty")).getVisibility());

        view.findView(id("game_pay_record_back")).performClick();
        assertTrue(back[0]);
    }

    @Test
    public void couponsClaim() throws Exception {
        final PromotionListView view = new PromotionListView(activity, parent, null);
        parent.addView(view);
        view.setListener(new PromotionListView.PromotionListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void onGet(int promoId) {
                new AccountActions(null, null, null).receivePromotion(user.getUserID(),
                        user.getSubAccountId() + "", String.valueOf(promoId), view);
            }
        });
        view.pageIndex = 1;
        view.getData();
        waitFor(() -> view.promotions.size() == 3);
        ListView list = view.findView(id("game_promotion_rv"));
        assertEquals("满6减1", text(row(list, 1), "game_promotion_name"));

        row(list, 1).findViewById(id("game_promotion_get")).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        view.getData();
        waitFor(() -> "已领取".equals(text(row(list, 1), "game_promotion_get")));
        assertFalse(row(list, 1).findViewById(id("game_promotion_get")).isEnabled());
        assertEquals("领取", text(row(list, 2), "game_promotion_get"));
    }
}
