/*
 * Builds requests to the game-account server and sends them. The UserSession builders put
 * key-value pairs into a key-sorted map, add appId and promoteId from GameSDK, serialise the map
 * to JSON and encrypt it into one string. ApiService creates a single Retrofit GameApi on first
 * use; its base address comes from the manifest meta-data named by API_URL_KEY. Each GameApi
 * method posts that string as the form field data, and HttpCallback sends each reply either to
 * onSuccess or to a failure toast. GameSDK must already hold its context and keys before the first
 * request, because both the builder and the base address read them.
 */
package com.cytatec.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.cytatec.game.bean.ArticlesBean;
import com.cytatec.game.bean.Captcha;
import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.bean.GiftF1Bean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.OrderList;
import com.cytatec.game.bean.PTBBalanceBean;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.PayStyleBean;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.SafeBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.encrypt.F1YXAESUtils;
import com.hint.toast.ToastUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The game-account server's HTTP API: the request builder, the Retrofit service and its callback.
 */
public final class ApiClient {

    /** Manifest meta-data holding the server's base address. */
    static final String API_URL_KEY = "AQY_XINDONG_API_URL";

    /**
     * Builds the one form field each request carries: the sorted parameters plus appId and
     * promoteId as JSON, AES-encrypted under GameSDK's key and IV, which lead the text.
     */
    public static final class UserSession {

        /**
         * Returns an empty, key-sorted map for callers that add their own fields and then pass the
         * map to toRequest, as GameUI.setRoleInfo does.
         */
        public static TreeMap<String, String> createParams() {
            return new TreeMap<>();
        }

        /**
         * The map is changed in place: appId and promoteId are added and overwrite any caller
         * values under those keys. encrypt is given only the AES key; the IV appears in the result
         * only as leading text.
         */
        public static String toRequest(TreeMap<String, String> map) {
            GameSDK sdk = GameSDK.getInstance();
            map.put("appId", sdk.getAPP_ID());
            map.put("promoteId", sdk.getPROMOTE_ID());
            String json = new JSONObject(map).toString();
            return sdk.getAES_KEY() + sdk.getAES_IV() + F1YXAESUtils.encrypt(sdk.getAES_KEY(), json);
        }

        /** keysAndValues: key, value, key, value, ... */
        private static String request(String... keysAndValues) {
            // Arguments must come in pairs; an odd count makes keysAndValues[i + 1] throw
            // ArrayIndexOutOfBoundsException. A key given twice keeps its last value, because
            // TreeMap.put replaces the earlier one. For example, request("userId", "7", "page",
            // "2") holds {page=2, userId=7} before appId and promoteId are added.
            TreeMap<String, String> map = createParams();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                map.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return toRequest(map);
        }

        public static String userRequest(String userId) {
            return request("userId", userId);
        }

        /** type "0": target is a phone number, "1": an e-mail address. */
        public static String codeRequest(String target, String type) {
            return request("target", target, "type", type);
        }

        /** A withdrawal; money in cents. */
        public static String createParams(String userId, String accountId, String money, String verifyCode) {
            // This overload shares the name createParams but returns the finished request text,
            // not a map.
            return request("userId", userId, "accountId", accountId, "money", money, "verifyCode", verifyCode);
        }

        /**
         * The two build overloads differ only by subAccountId. Both send page exactly as the
         * caller passes it, as a string.
         */
        public static String build(String userId, String page) {
            return request("userId", userId, "page", page);
        }

        public static String build(String userId, String subAccountId, String page) {
            return request("userId", userId, "subAccountId", subAccountId, "page", page);
        }

        public static String buildParams(String userId, String subAccountId, String nickname, String adminToken) {
            return request("userId", userId, "subAccountId", subAccountId, "nickname", nickname,
                    "adminToken", adminToken);
        }

        public static String buildQuery(String orderId, String userId, String type) {
            return request("orderId", orderId, "userId", userId, "type", type);
        }

        /**
         * The seventeen values become 34 arguments in a fixed key-value order, so each parameter
         * must stay paired with its key below. Swapping two String arguments at a call site still
         * compiles but sends the values under the wrong keys.
         */
        public static String buildPayParams(String userId, String amount, String viewTag, String currency,
                                            String productName, String productDesc, String dialogPayType,
                                            String extra1, String subAccountId, String extra2, String extra4,
                                            String extra5, String extra6, String payType, String couponId,
                                            String reserved1, String reserved2) {
            return request("userId", userId, "amount", amount, "viewTag", viewTag, "currency", currency,
                    "productName", productName, "productDesc", productDesc, "dialogPayType", dialogPayType,
                    "extra1", extra1, "subAccountId", subAccountId, "extra2", extra2, "extra4", extra4,
                    "extra5", extra5, "extra6", extra6, "payType", payType, "couponId", couponId,
                    "reserved1", reserved1, "reserved2", reserved2);
        }
    }

    public static final class ApiService {

        /**
         * Created once and shared by all callers; access is guarded by getApi's lock.
         */
        private static GameApi api;

        /** The service for the base address in the manifest; callbacks run on the main thread. */
        public static synchronized GameApi getApi() {
            // The first call fixes the base address; a later change to the manifest or to the
            // GameSDK context is not picked up.
            if (api == null) {
                // Retrofit's callbacks are posted to the main looper, so HttpCallback subclasses
                // can touch views and show toasts directly.
                final Handler main = new Handler(Looper.getMainLooper());
                // Retrofit.Builder.baseUrl rejects null and any address whose path does not end in
                // "/". The meta-data therefore has to be a full address ending in a slash for the
                // relative paths in GameApi to resolve.
                api = new Retrofit.Builder()
                        .baseUrl(baseUrl(GameSDK.getInstance().getContext()))
                        .addConverterFactory(GsonConverterFactory.create())
                        .callbackExecutor(main::post)
                        .build()
                        .create(GameApi.class);
            }
            return api;
        }

        private static String baseUrl(Context context) {
            try {
                // The meta-data is read from the host app's own package, so it must be declared in
                // that app's manifest. A NameNotFoundException is rethrown as
                // IllegalStateException.
                return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString(API_URL_KEY);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One method per endpoint; each takes the builder's text as the form field "data". */
    public interface GameApi {
        /**
         * Paths are relative, so api/login resolves under the base address's path. Each method
         * returns a Call, which callers enqueue with an HttpCallback.
         */
        @FormUrlEncoded @POST("api/login")
        Call<HttpResult<UserBean>> login(@Field("data") String data);

        @FormUrlEncoded @POST("api/subAccountList")
        Call<SubAccountInfoBean> subAccountList(@Field("data") String data);

        @FormUrlEncoded @POST("api/renameSubAccount")
        Call<SimpleBean> renameSubAccount(@Field("data") String data);

        @FormUrlEncoded @POST("api/verifyNickname")
        Call<SimpleBean> verifyNickname(@Field("data") String data);

        @FormUrlEncoded @POST("api/verifyIdentity")
        Call<SimpleBean> verifyIdentity(@Field("data") String data);

        @FormUrlEncoded @POST("api/getCaptcha")
        Call<HttpResult<Captcha>> getCaptcha(@Field("data") String data);

        @FormUrlEncoded @POST("api/realNameAuth")
        Call<SimpleBean> realNameAuth(@Field("data") String data);

        @FormUrlEncoded @POST("api/changePassword")
        Call<SimpleBean> changePassword(@Field("data") String data);

        @FormUrlEncoded @POST("api/logout")
        Call<SimpleBean> logout(@Field("data") String data);

        @FormUrlEncoded @POST("api/sendVerifyCode")
        Call<SimpleBean> sendVerifyCode(@Field("data") String data);

        @FormUrlEncoded @POST("api/bindPhone")
        Call<SimpleBean> bindPhone(@Field("data") String data);

        @FormUrlEncoded @POST("api/bindEmail")
        Call<SimpleBean> bindEmail(@Field("data") String data);

        @FormUrlEncoded @POST("api/getGiftList")
        Call<HttpResult<List<GiftBean>>> getGiftList(@Field("data") String data);

        @FormUrlEncoded @POST("api/receiveGift")
        Call<GiftF1Bean> receiveGift(@Field("data") String data);

        @FormUrlEncoded @POST("api/getArticles")
        Call<ArticlesBean> getArticles(@Field("data") String data);

        @FormUrlEncoded @POST("api/getPayRecords")
        Call<HttpResult<OrderList>> getPayRecords(@Field("data") String data);

        @FormUrlEncoded @POST("api/getPromotions")
        Call<PromotionBean> getPromotions(@Field("data") String data);

        @FormUrlEncoded @POST("api/receiveCoupon")
        Call<SimpleBean> receiveCoupon(@Field("data") String data);

        @FormUrlEncoded @POST("api/getAccountTypes")
        Call<HttpResult<List<PTBDrawAccountTypeBean>>> getAccountTypes(@Field("data") String data);

        @FormUrlEncoded @POST("api/submitRequest")
        Call<HttpResult> submitRequest(@Field("data") String data);

        @FormUrlEncoded @POST("api/getBalance")
        Call<HttpResult<PTBBalanceBean>> getBalance(@Field("data") String data);

        @FormUrlEncoded @POST("api/getDrawAccounts")
        Call<HttpResult<List<PTBDrawAccountBean>>> getDrawAccounts(@Field("data") String data);

        @FormUrlEncoded @POST("api/withdraw")
        Call<HttpResult<Object>> withdraw(@Field("data") String data);

        @FormUrlEncoded @POST("api/getExpenseDetails")
        Call<HttpResult<List<OrderList.DataBean>>> getExpenseDetails(@Field("data") String data);

        @FormUrlEncoded @POST("api/requestPay")
        Call<HttpResult<PayOrder>> requestPay(@Field("data") String data);

        @FormUrlEncoded @POST("api/getPayStyle")
        Call<HttpResult<PayStyleBean>> getPayStyle(@Field("data") String data);

        @FormUrlEncoded @POST("api/qrPay")
        Call<HttpResult<PayOrder>> qrPay(@Field("data") String data);

        @FormUrlEncoded @POST("api/queryOrder")
        Call<SimpleBean> queryOrder(@Field("data") String data);

        @FormUrlEncoded @POST("api/getSafeInfo")
        Call<HttpResult<SafeBean>> getSafeInfo(@Field("data") String data);

        @FormUrlEncoded @POST("api/resetPassword")
        Call<SimpleBean> resetPassword(@Field("data") String data);

        @FormUrlEncoded @POST("api/uploadRole")
        Call<SimpleBean> uploadRole(@Field("data") String data);
    }

    /** A reply with a body goes to onSuccess; an HTTP error or a network failure to onFailure. */
    public abstract static class HttpCallback<T> implements Callback<T> {

        public abstract void onSuccess(T t);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A 2xx reply can still have a null body (a 204, for example), so it is treated like
            // an error rather than passed to onSuccess.
            if (response.isSuccessful() && response.body() != null) {
                onSuccess(response.body());
            } else {
                // For example, a 500 reply becomes IOException("HTTP 500"). Unless a subclass
                // overrides onFailure, the player then sees the toast 网络请求失败：HTTP 500.
                onFailure(call, new IOException("HTTP " + response.code()));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // By default a failure only shows a toast. Callers that need to react, such as
            // re-enabling a button, must override this method.
            ToastUtil.show("网络请求失败：" + t.getMessage());
        }
    }
}
