/*
 * Sends account-menu requests to the game server and applies each reply to the UI and the cached
 * user. Each public method builds a request string with the imported ApiClient `UserSession`
 * helpers and queues it on `ApiService.getApi()`. The result arrives later in an `HttpCallback`,
 * so the methods return nothing. The callbacks share the three constructor fields: `mainView` is
 * refreshed or read, `gameUI` shows or hides the floating view, and `listener` hears of logout and
 * login. The logged-in user is read and written through the separate static
 * `com.cytatec.game.util.UserSession.user`, so a success here changes state that other screens
 * see.
 */
package com.cytatec.game.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.GameApi;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.ApiClient.UserSession;
import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.bean.Captcha;
import com.cytatec.game.bean.ExternalBean;
import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.bean.GiftF1Bean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.OrderList;
import com.cytatec.game.bean.PTBBalanceBean;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.util.CodeCountDown;
import com.cytatec.game.util.ResultCodes;
import com.cytatec.game.view.AccountMenuPopup;
import com.cytatec.game.view.BindIdCardView;
import com.cytatec.game.view.ChangePswView;
import com.cytatec.game.view.GiftView;
import com.cytatec.game.view.ParentView;
import com.cytatec.game.view.PromotionListView;
import com.cytatec.game.view.ResultCallback;
import com.hint.toast.ToastUtil;

import retrofit2.Call;

import java.util.List;
import java.util.TreeMap;

public final class AccountActions {

    /**
     * Set only by the constructor. Every anonymous callback reads these after its request
     * completes, so they must still point at live views when the reply comes back.
     */
    GameUI gameUI;
    AccountMenuPopup mainView;
    GameUIListener listener;

    public AccountActions(AccountMenuPopup mainView, GameUI gameUI, GameUIListener listener) {
        this.gameUI = gameUI;
        this.mainView = mainView;
        this.listener = listener;
    }

    /**
     * Sends the current and new password together with a captcha answer and its key, such as the
     * key `loadPswCaptcha` stores on `ChangePswView`.
     */
    public final void changePassword(String userId, String passWord, String newPassWord, String verifyCode,
                                String verifyCodeKey) {
        GameApi apiService = ApiService.getApi();
        // A `TreeMap` keeps the keys sorted, so `toRequest` receives the fields in alphabetical
        // order no matter which order they are put in.
        TreeMap<String, String> params = UserSession.createParams();
        params.put("userId", userId);
        params.put("passWord", passWord);
        params.put("newPassWord", newPassWord);
        params.put("verifycode", verifyCode);
        params.put("verifycodekey", verifyCodeKey);
        String requestData = UserSession.toRequest(params);
        HttpCallback<SimpleBean> callback = new HttpCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                if (ResultCodes.matches("0", response.getCode())) {
                    mainView.refresh();
                }
                ToastUtil.show(response.getMsg());
            }
        };
        apiService.changePassword(requestData).enqueue(callback);
    }

    /**
     * Fetches a captcha image and puts its key and bitmap into the given password view. The view
     * is captured, so it is updated even if the user has left it.
     */
    public final void loadPswCaptcha(final ChangePswView changePswView) {
        GameApi apiService = ApiService.getApi();
        String data = UserSession.toRequest(UserSession.createParams());
        HttpCallback<HttpResult<Captcha>> callback = new HttpCallback<HttpResult<Captcha>>() {
            @Override
            public void onSuccess(HttpResult<Captcha> response) {
                // `HttpResult` carries a numeric code, so success here is `== 0`, unlike the
                // string match used for `SimpleBean` replies.
                if (response.getCode() == 0) {
                    Captcha captcha = response.getResult();
                    if (captcha != null) {
                        // Only the text after the first comma of the captcha data is
                        // Base64-decoded. Data with no comma has no element 1, and the split then
                        // throws.
                        byte[] imageBytes = Base64.decode(captcha.getData().split(",")[1], Base64.DEFAULT);
                        String key = captcha.getKey();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        // The key is stored before the image changes, so the view never shows a
                        // picture whose key it does not yet hold.
                        changePswView.captchaId = key;
                        changePswView.checkCodeImage.setImageBitmap(bitmap);
                    }
                } else {
                    ToastUtil.show("" + response.getMsg());
                }
            }
        };
        apiService.getCaptcha(data).enqueue(callback);
    }

    /**
     * Same fetch as `loadPswCaptcha`, but the key and bitmap go to the ID-card binding view's
     * `captchaKey` and `captchaImage`.
     */
    public final void loadIdCaptcha(final BindIdCardView bindIdCardView) {
        GameApi apiService = ApiService.getApi();
        String data = UserSession.toRequest(UserSession.createParams());
        HttpCallback<HttpResult<Captcha>> callback = new HttpCallback<HttpResult<Captcha>>() {
            @Override
            public void onSuccess(HttpResult<Captcha> response) {
                if (response.getCode() == 0) {
                    Captcha captcha = response.getResult();
                    if (captcha != null) {
                        byte[] imageBytes = Base64.decode(captcha.getData().split(",")[1], Base64.DEFAULT);
                        String key = captcha.getKey();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        bindIdCardView.captchaKey = key;
                        bindIdCardView.captchaImage.setImageBitmap(bitmap);
                    }
                } else {
                    ToastUtil.show("" + response.getMsg());
                }
            }
        };
        apiService.getCaptcha(data).enqueue(callback);
    }

    /**
     * Asks the server to end the session. Local state is torn down only after the server confirms.
     */
    public final void logout(String userId) {
        GameApi apiService = ApiService.getApi();
        String requestData = UserSession.userRequest(userId);
        HttpCallback<SimpleBean> callback = new HttpCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                // Order on success: hide the floating view, clear the cached user, then tell the
                // game through `listener.logout()`. The listener therefore already sees an empty
                // session.
                if (ResultCodes.matches("0", response.getCode())) {
                    gameUI.hideFloatView();
                    com.cytatec.game.util.UserSession.user.clear();
                    listener.logout();
                } else {
                    ToastUtil.show("" + response.getMsg());
                }
            }
        };
        apiService.logout(requestData).enqueue(callback);
    }

    /**
     * Submits real-name verification with a captcha answer and key. On success it may report a
     * login to the game, stores the name and ID number locally, and unlocks the parent view.
     */
    public final void bindIdCard(String userId, String realName, String idNumber, String verifyCode,
                            String verifyCodeKey, final ParentView parentView) {
        GameApi apiService = ApiService.getApi();
        TreeMap<String, String> params = UserSession.createParams();
        params.put("userId", userId);
        params.put("realName", realName);
        params.put("idNumber", idNumber);
        params.put("verifycode", verifyCode);
        params.put("verifycodekey", verifyCodeKey);
        String requestData = UserSession.toRequest(params);
        HttpCallback<SimpleBean> callback = new HttpCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                if (ResultCodes.matches("0", response.getCode())) {
                    ToastUtil.show(response.getMsg());
                    // The authentication flag is read from the cached user before
                    // `setRealNameInfo` runs below. A login is reported to the game only if that
                    // flag is already true.
                    boolean authenticated = com.cytatec.game.util.UserSession.user.getUserInfo().getAuthentication();
                    if (authenticated) {
                        UserBean userBean = com.cytatec.game.util.UserSession.user.getUserInfo();
                        // The external bean copies account, token and user ID from the cached
                        // user, and the server message, for `listener.loginSuccess`.
                        ExternalBean externalBean = new ExternalBean();
                        externalBean.account = userBean.getAccount();
                        externalBean.token = userBean.getToken();
                        externalBean.userID = userBean.getUserID();
                        externalBean.msg = response.getMsg();
                        listener.loginSuccess(externalBean);
                    }

                    // The name and ID number captured from the call's arguments are saved on the
                    // cached user and persisted. The floating view is then shown again.
                    com.cytatec.game.util.UserSession.user.setRealNameInfo(idNumber, realName);
                    com.cytatec.game.util.UserSession.user.persist();
                    gameUI.showFloatView();
                    // Every child of `parentGroup` is re-enabled, from index 0 up to
                    // `getChildCount() - 1`, so the controls of the parent view become usable
                    // again after binding.
                    for (int i = 0; i < parentView.parentGroup.getChildCount(); i++) {
                        parentView.parentGroup.getChildAt(i).setEnabled(true);
                    }
                    mainView.refresh();
                } else {
                    ToastUtil.show("" + response.getMsg());
                }
            }
        };

        apiService.realNameAuth(requestData).enqueue(callback);

    }

    /**
     * Binds or unbinds an email address with a verification code. `bindType` travels to the server
     * and also picks the local update below.
     */
    public final void bindEmail(String userId, String eMail, String verifyCode, final String bindType) {
        GameApi apiService = ApiService.getApi();
        TreeMap<String, String> params = UserSession.createParams();
        params.put("userId", userId);
        params.put("eMail", eMail);
        params.put("verifyCode", verifyCode);
        params.put("bindType", bindType);
        String requestData = UserSession.toRequest(params);
        HttpCallback<SimpleBean> callback = new HttpCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                // The message is shown first, for both success and failure. The menu refresh and
                // the cached-user update happen only when the code matches "0".
                ToastUtil.show(response.getMsg());
                if (ResultCodes.matches("0", response.getCode())) {
                    mainView.refresh();
                    // A bindType of "0" stores the new email on the cached user. Any other value
                    // clears it to "". In both cases the user is written back through setUserInfo.
                    if (ResultCodes.matches("0", bindType)) {
                        UserBean userBean = com.cytatec.game.util.UserSession.user.getUserInfo();
                        userBean.seteMail(eMail);
                        com.cytatec.game.util.UserSession.user.setUserInfo(userBean);
                    } else {
                        UserBean userBean = com.cytatec.game.util.UserSession.user.getUserInfo();
                        userBean.seteMail("");
                        com.cytatec.game.util.UserSession.user.setUserInfo(userBean);
                    }
                }
            }
        };
        apiService.bindEmail(requestData).enqueue(callback);
    }

    /**
     * Mirrors `bindEmail` for a phone number.
     */
    public final void bindPhone(String userId, String phone, String verifyCode, final String bindType) {
        GameApi apiService = ApiService.getApi();
        TreeMap<String, String> params = UserSession.createParams();
        params.put("userId", userId);
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        params.put("bindType", bindType);
        String requestData = UserSession.toRequest(params);
        HttpCallback<SimpleBean> callback = new HttpCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                ToastUtil.show(response.getMsg());
                if (ResultCodes.matches("0", response.getCode())) {
                    mainView.refresh();
                    // A `bindType` of "0" saves the new phone number on the cached user. Any other
                    // value, such as "1", stores "" instead. Either way the bean is written back
                    // with `setUserInfo`.
                    if (ResultCodes.matches("0", bindType)) {
                        UserBean userBean = com.cytatec.game.util.UserSession.user.getUserInfo();
                        userBean.setPhoneNum(phone);
                        com.cytatec.game.util.UserSession.user.setUserInfo(userBean);
                    } else {
                        UserBean userBean = com.cytatec.game.util.UserSession.user.getUserInfo();
                        userBean.setPhoneNum("");
                        com.cytatec.game.util.UserSession.user.setUserInfo(userBean);
                    }
                }
            }
        };
        apiService.bindPhone(requestData).enqueue(callback);
    }

    /**
     * The countdown starts before the request is sent, so the resend button is locked at once, not
     * only after the server answers.
     */
    public final void sendVerifyCode(final CodeCountDown timer, String target, String type) {
        timer.start();
        GameApi apiService = ApiService.getApi();
        String requestData = UserSession.codeRequest(target, type);
        HttpCallback<SimpleBean> callback = new HttpCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                // A success reply leaves the countdown running. A non-"0" code calls
                // `timer.onFinish()` to end it early and shows the server message.
                if (!ResultCodes.matches("0", response.getCode())) {
                    timer.onFinish();
                    ToastUtil.show("" + response.getMsg());
                }
            }
            @Override
            public void onFailure(Call<SimpleBean> call, Throwable error) {
                timer.onFinish();
            }
        };
        apiService.sendVerifyCode(requestData).enqueue(callback);
    }

    /**
     * Claims one gift. The server's data string becomes the gift code shown in the gift list.
     */
    public final void receiveGift(String userId, int giftId, GiftView giftView) {
        GameApi apiService = ApiService.getApi();
        TreeMap<String, String> params = UserSession.createParams();
        params.put("userId", userId);
        params.put("giftId", String.valueOf(giftId));
        String requestData = UserSession.toRequest(params);
        HttpCallback<GiftF1Bean> callback = new HttpCallback<GiftF1Bean>() {
            @Override
            public void onSuccess(GiftF1Bean response) {
                ToastUtil.show(response.getMsg());
                // Code is compared with `equals("0")`, so a null code here would throw rather than
                // count as failure.
                if (response.getCode().equals("0")) {
                    String data = response.getData();
                    // Each gift whose ID equals `giftId` is located again with `indexOf`, marked
                    // with status "1" and given the returned code. The adapter is told to redraw
                    // after each match.
                    for (GiftBean gift : giftView.gifts) {
                        if (gift.getGiftid() == giftId) {
                            giftView.gifts.get(giftView.gifts.indexOf(gift)).setStatus("1");
                            giftView.gifts.get(giftView.gifts.indexOf(gift)).setGiftCode(data);
                            giftView.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        apiService.receiveGift(requestData).enqueue(callback);
    }

    /**
     * Claims a coupon for a game user. On success the matching entry in the promotion list is
     * updated in place.
     */
    public final void receivePromotion(String userId, String gameUserId, String couponId,
                                  final PromotionListView promotionListView) {
        GameApi apiService = ApiService.getApi();
        TreeMap<String, String> params = UserSession.createParams();
        params.put("userId", userId);
        params.put("gameUserId", gameUserId);
        params.put("couponId", String.valueOf(couponId));
        String requestData = UserSession.toRequest(params);
        HttpCallback<SimpleBean> callback = new HttpCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                ToastUtil.show(response.getMsg());
                if (response.getCode().equals("0")) {
                    for (PromotionBean.DataBean promotion : promotionListView.promotions) {
                        // `couponId` is parsed as an integer for every compared promotion. A
                        // non-numeric ID throws here only after a successful reply, and only if
                        // the list is not empty.
                        if (promotion.getId() == Integer.valueOf(couponId)) {
                            // The matching coupon is marked claimed, then the list is redrawn.
                            promotion.setStatus("1");
                            promotionListView.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        apiService.receiveCoupon(requestData).enqueue(callback);
    }

    /** The platform-coin balance of the logged-in user, e.g. "100.00". */
    public final void refreshBalance(final ResultCallback<String> resultCallback) {
        // The user ID is read from the cached user when the call is made, not when the reply
        // arrives.
        String userId = com.cytatec.game.util.UserSession.user.getUserInfo().getUserID();
        ApiService.getApi().getBalance(UserSession.userRequest(userId))
                .enqueue(new HttpCallback<HttpResult<PTBBalanceBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PTBBalanceBean> response) {
                        // A zero code passes the balance string from `getPtb()` to the caller. Any
                        // other code passes the server message to `onFail`.
                        if (response.getCode() == 0) {
                            resultCallback.onSuccess(response.getResult().getPtb());
                        } else {
                            resultCallback.onFail(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<PTBBalanceBean>> call, Throwable t) {
                        // A transport failure reaches the caller as `onFail` with a fixed "network
                        // request failed" prefix followed by the exception message.
                        resultCallback.onFail("网络请求失败：" + t.getMessage());
                    }
                });
    }

    /**
     * A platform-coin top-up of the amount typed on the top-up page (yuan, sent in fen): the order
     * is asked for with that pay type and its pay page opens in the browser.
     */
    public final void goPayView(int payType) {
        // The amount is taken straight from the top-up view's input, trimmed, so the user's
        // surrounding spaces do not matter.
        String amount = mainView.topupView.amountInput.getText().toString().trim();
        // Empty text, "0" or a negative amount shows a prompt to enter an amount and sends
        // nothing. Text that is not a number makes `Double.valueOf` throw before any request.
        if (TextUtils.isEmpty(amount) || Double.valueOf(amount) <= 0) {
            ToastUtil.show("请输入充值金额");
            return;
        }
        UserBean user = com.cytatec.game.util.UserSession.user.getUserInfo();
        // Yuan are converted to whole fen and rounded. For example, "12.345" gives 1234.5,
        // `Math.round` makes 1235, and "1235" is sent.
        String fen = Math.round(Double.valueOf(amount) * 100) + "";
        String type = "" + payType;
        // The pay type string fills two argument positions. The sub-account ID is sent as text,
        // and the other unused fields are "".
        String requestData = UserSession.buildPayParams(user.getUserID(), fen, "", "CNY", "平台币充值",
                "平台币充值", type, "", "" + user.getSubAccountId(), "", "", "", "", type, "", "", "");
        ApiService.getApi().requestPay(requestData).enqueue(new HttpCallback<HttpResult<PayOrder>>() {
            @Override
            public void onSuccess(HttpResult<PayOrder> response) {
                // On a zero code, the returned order string is parsed as a URI and opened with
                // `ACTION_VIEW` from the menu's activity. A network failure is left to
                // `HttpCallback`'s own handling.
                if (response.getCode() == 0) {
                    mainView.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(response.getResult().getOrderStr())));
                } else {
                    ToastUtil.show("" + response.getMsg());
                }
            }
        });
    }

    /** One page (from 1) of the user's platform-coin spending and withdrawals. */
    public final void getExpenseDetails(String userId, final ResultCallback<List<OrderList.DataBean>> resultCallback,
                                        int page) {
        // The page number is sent as text with the user ID. The list from a zero-code reply is
        // passed to the caller unchanged, and any other code or a network failure goes to
        // `onFail`.
        ApiService.getApi().getExpenseDetails(UserSession.build(userId, "" + page))
                .enqueue(new HttpCallback<HttpResult<List<OrderList.DataBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<OrderList.DataBean>> response) {
                        if (response.getCode() == 0) {
                            resultCallback.onSuccess(response.getResult());
                        } else {
                            resultCallback.onFail(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<List<OrderList.DataBean>>> call, Throwable t) {
                        resultCallback.onFail("网络请求失败：" + t.getMessage());
                    }
                });
    }
}
