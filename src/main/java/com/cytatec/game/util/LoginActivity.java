package com.cytatec.game.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatec.game.ApiClient;
import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.bean.ExternalBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.SafeBean;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.bean.UserCouponBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hint.toast.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * The login and pay dialogs (not an Android activity). Login: account, sub-accounts, real-name
 * form and password reset, then loginSuccess; pay: coupon, pay type, then the order by browser,
 * QR code, "db", "ptb" or a hidden web page, then paySuccess. Both report to one GameUIListener.
 */
public class LoginActivity {

    /** Shows a server message to the player. */
    interface MessageListener {
        void onMessage(String title, String msg);
    }

    /** The reset target of the account typed: 1 a bound phone, 2 a bound e-mail, 0 none. */
    static int loginType;
    /** An outside app or page has the order; the next resume of the host checks it. */
    static boolean paying;

    /** The activity the dialogs show on; the juyou adapter re-points it by name on resume. */
    public Activity 把黑夜当作温暖却难以入眠;
    /** The host of the dialog being shown, taken from the field above when a dialog opens. */
    Activity context;
    final GameUIListener payCallback;
    /** Shows its floating button after a login; null when the dialogs are used without it. */
    public GameUI gameUI;
    MessageListener messageListener;
    ProgressDialog progressDialog;
    /** The login dialog. */
    Dialog dialog;
    AccountAdapter accountAdapter;
    /** The account whose password is being reset. */
    String account;

    /** The pay type picked: "1" browser or QR code, "0" web page, "66" ptb, "99" db. */
    String payType = "1";
    volatile String orderId;
    /** The QR-code dialog while it polls. */
    volatile Dialog payDialog;
    Timer pollTimer;
    TimerTask pollTask;
    // The order of showPay: gameId props id, gameKey props description, channelId quantity,
    // zoneId role name, token role level, notifyUrl the game's order number (cpTransNo).
    String gameId, gameKey, channelId, serverId, roleId, zoneId, token, productName, amount, extra, notifyUrl;
    List<PromotionBean.DataBean> promotions = new ArrayList<>();

    public LoginActivity(Activity activity, GameUIListener listener) {
        this.把黑夜当作温暖却难以入眠 = activity;
        this.context = activity;
        this.payCallback = listener;
        this.messageListener = new MessageListener() {
            @Override
            public void onMessage(String title, String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                        .setPositiveButton("确定", null).show();
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(new PayResumeCallback(this));
    }

    private static int id(String name) {
        return ResourceFinder.getResId("id", name);
    }

    private Dialog newDialog(View view) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        d.setContentView(view);
        return d;
    }

    private View inflate(String layout) {
        return LayoutInflater.from(context).inflate(ResourceFinder.getResId("layout", layout), new FrameLayout(context));
    }

    // ---- login ----

    public void showLogin() {
        context = 把黑夜当作温暖却难以入眠;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = newDialog(getLoginView());
        String[] saved = Preferences.savedLogin();
        if (Preferences.isAutoLogin(context) && saved != null) {
            // Auto-login: the dialog shows what follows the login, or the form if it is refused.
            new LoginTask(this).login(saved[0], saved[1]);
        } else {
            dialog.show();
        }
    }

    /** The login form: account, password, forgotten password and the protocol links. */
    View getLoginView() {
        View view = inflate("game_dialog_login");
        final EditText accountInput = view.findViewById(id("et_account"));
        final EditText passwordInput = view.findViewById(id("et_password"));
        view.findViewById(id("btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginTask(LoginActivity.this).login(accountInput.getText().toString().trim(),
                        passwordInput.getText().toString());
            }
        });
        view.findViewById(id("tv_forget_password")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                account = accountInput.getText().toString().trim();
                TreeMap<String, String> map = ApiClient.UserSession.createParams();
                map.put("account", account);
                ApiService.getApi().getSafeInfo(ApiClient.UserSession.toRequest(map))
                        .enqueue(new HttpCallback<HttpResult<SafeBean>>() {
                            @Override
                            public void onSuccess(HttpResult<SafeBean> result) {
                                SafeBean bean = result.getResult();
                                loginType = result.getCode() != 0 ? 0 : !TextUtils.isEmpty(bean.getPhone()) ? 1 : 2;
                                new ResetPasswordClickListener(LoginActivity.this, bean).onClick(v);
                            }
                        });
            }
        });
        TextView protocol = view.findViewById(id("tv_protocol"));
        SpannableString text = new SpannableString("登录即同意《用户协议》和《隐私政策》");
        text.setSpan(new ProtocolLinkSpan(this), 5, 11, 0);
        text.setSpan(new ArticleLinkSpan(this), 12, 18, 0);
        protocol.setText(text);
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /** After login: the real-name form for an unverified account, else the sub-accounts. */
    void setAuthenticated(boolean authenticated) {
        dialog.show();
        if (authenticated) {
            showAccountList();
            return;
        }
        View view = inflate("game_dialog_realname");
        LinearLayout form = view.findViewById(id("ll_realname_form"));
        LinearLayout result = view.findViewById(id("ll_realname_result"));
        view.findViewById(id("btn_verify")).setOnClickListener(new LoginClickListener(this,
                (EditText) view.findViewById(id("et_real_name")), (EditText) view.findViewById(id("et_id_number")),
                UserSession.user.getUserInfo(), form, result));
        view.findViewById(id("btn_realname_next")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountList();
            }
        });
        dialog.setContentView(view);
    }

    /** The sub-accounts: a row opens its rename panel, the last row ("添加") adds one. */
    void showAccountList() {
        View view = inflate("game_dialog_account");
        final ArrayList<SubAccountInfoBean.DataBean> list = new ArrayList<>();
        accountAdapter = new AccountAdapter(list);
        ListView listView = view.findViewById(id("lv_account"));
        listView.setAdapter(accountAdapter);
        final LinearLayout listLayout = view.findViewById(id("ll_account_list"));
        final LinearLayout editLayout = view.findViewById(id("ll_account_edit"));
        final EditText nameInput = view.findViewById(id("et_nickname"));
        final View confirm = view.findViewById(id("btn_nickname_ok"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                SubAccountInfoBean.DataBean sub = list.get(position);
                nameInput.setText("");
                confirm.setOnClickListener(new LoginActivity$40(LoginActivity.this, nameInput, sub.getId() != -1,
                        UserSession.user.getUserInfo(), sub, editLayout, list, payCallback));
                editLayout.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(id("btn_nickname_cancel")).setOnClickListener(new ToggleViewListener(this, editLayout, listLayout));
        view.findViewById(id("btn_enter_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSuccess();
            }
        });
        view.findViewById(id("fl_back")).setOnClickListener(new ReturnToLoginClickListener(this));
        loadSubAccounts(list);
        dialog.setContentView(view);
    }

    void loadSubAccounts(ArrayList list) {
        list.clear();
        accountAdapter.notifyDataSetChanged();
        ApiService.getApi().subAccountList(ApiClient.UserSession.userRequest(UserSession.user.getUserInfo().getUserID()))
                .enqueue(new AccountListCallback(this, list, accountAdapter));
    }

    void loginSuccess() {
        UserBean user = UserSession.user.getUserInfo();
        ExternalBean bean = new ExternalBean();
        bean.account = user.getAccount();
        bean.token = user.getToken();
        bean.userID = user.getUserID();
        bean.msg = "登录成功";
        dialog.dismiss();
        if (gameUI != null) {
            gameUI.showFloatView();
        }
        payCallback.loginSuccess(bean);
    }

    /** The sub-account rows. */
    static final class AccountAdapter extends BaseAdapter {
        final List<SubAccountInfoBean.DataBean> accounts;

        AccountAdapter(List<SubAccountInfoBean.DataBean> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return accounts.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(accounts.get(position).getAccount());
            return view;
        }
    }

    // ---- pay ----

    /**
     * Shows the coupons of the logged-in user, then the pay dialog. The arguments are those
     * GameUI.showPay takes; unitPrice (price / quantity) is not sent.
     */
    public void showPay(String price, String serverId, String propsId, String propsName, String propsDesc,
                        String quantity, String unitPrice, String roleName, String roleLevel, String roleId,
                        String cpTransNo, String extra) {
        context = 把黑夜当作温暖却难以入眠;
        this.amount = price;
        this.serverId = serverId;
        this.gameId = propsId;
        this.productName = propsName;
        this.gameKey = propsDesc;
        this.channelId = quantity;
        this.zoneId = roleName;
        this.token = roleLevel;
        this.roleId = roleId;
        this.notifyUrl = cpTransNo;
        this.extra = extra;
        UserBean user = UserSession.user.getUserInfo();
        ApiService.getApi().getPromotions(ApiClient.UserSession.build(user.getUserID(), user.getSubAccountId() + "", "1"))
                .enqueue(new HttpCallback<PromotionBean>() {
                    @Override
                    public void onSuccess(PromotionBean result) {
                        showCoupons(result.getCode() == 0 ? result.getData() : new ArrayList<PromotionBean.DataBean>());
                    }
                });
    }

    /** The claimed coupons, each a row, and "不使用优惠券". */
    void showCoupons(List<PromotionBean.DataBean> offered) {
        View view = inflate("game_dialog_coupon");
        Dialog couponDialog = newDialog(view);
        LinearLayout rows = view.findViewById(id("ll_coupon_list"));
        promotions = new ArrayList<>();
        for (PromotionBean.DataBean coupon : offered) {
            if (ResultCodes.matches("1", coupon.getStatus())) {
                TextView row = new TextView(context);
                row.setText(coupon.getName() + "（满" + coupon.getPay_money() + "减" + coupon.getMoney() + "）");
                row.setPadding(24, 24, 24, 24);
                row.setTag(promotions.size());
                row.setOnClickListener(new LoginActivity$47(this, couponDialog));
                promotions.add(coupon);
                rows.addView(row);
            }
        }
        LoginActivity$46 noCoupon = new LoginActivity$46(this, couponDialog);
        view.findViewById(id("btn_no_coupon")).setOnClickListener(noCoupon);
        if (promotions.isEmpty()) {
            noCoupon.onClick(null);
        } else {
            couponDialog.show();
        }
    }

    void submitOrder(String gameId, String gameKey, String channelId, String serverId, String roleId, String zoneId,
                     String token, String payType, String productName, String amount, String extra, String notifyUrl) {
        submitOrderWithCoupon(gameId, gameKey, channelId, serverId, roleId, zoneId, token, payType, productName,
                extra, notifyUrl, amount, null);
    }

    /** Opens the pay dialog for the order; the game's order number goes as extra4. */
    void submitOrderWithCoupon(String gameId, String gameKey, String channelId, String serverId, String roleId,
                               String zoneId, String token, String payType, String productName, String extra,
                               String notifyUrl, String amount, UserCouponBean.DataBean coupon) {
        new PayDialogListener(this, UserSession.user.getUserInfo(), amount, gameId, productName, gameKey, payType,
                serverId, roleId, notifyUrl, extra, zoneId, coupon).show(channelId);
    }

    /** Whether an app takes the pay page, so the payment waits on it; else the QR code is shown. */
    static boolean isPayPending(Activity activity) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/"))
                .resolveActivity(activity.getPackageManager()) != null;
    }

    /** Pays by QR code: a qrPay order shown as a code, polled until paid or closed. */
    static void startFallbackPay(LoginActivity la, Dialog dialog, String amount, String currency, String productName,
                                 String productDesc, String payType, String extra1, String extra2, String extra4,
                                 String extra5, String extra6, UserCouponBean.DataBean extra7, String orderId) {
        dialog.dismiss();
        View view = la.inflate("game_pay_qr");
        Dialog qrDialog = la.newDialog(view);
        view.findViewById(id("tv_qr_close")).setOnClickListener(new LoginActivity$43(la, qrDialog));
        la.payDialog = qrDialog;
        qrDialog.show();
        UserBean user = UserSession.user.getUserInfo();
        String couponId = extra7 != null && extra7.getId() != null ? "" + extra7.getId() : "";
        ApiService.getApi().qrPay(ApiClient.UserSession.buildPayParams(user.getUserID(), amount, la.channelId, currency,
                productName, productDesc, payType, extra1, user.getSubAccountId() + "", extra2, extra4, extra5, extra6,
                la.payType, couponId, orderId, ""))
                .enqueue(new LoginActivity$44(la, (ImageView) view.findViewById(id("iv_qr_code"))));
    }

    static void recordOrder(LoginActivity la, String orderId) {
        la.orderId = orderId;
    }

    /** Asks the server whether the order is paid by way of type ("pay", "db", "ptb"). */
    static void openPayType(LoginActivity la, String type) {
        ApiService.getApi().queryOrder(ApiClient.UserSession.buildQuery(la.orderId,
                UserSession.user.getUserInfo().getUserID(), type)).enqueue(new PaySuccessCallback(la));
    }

    static Bitmap createQrBitmap(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    static void dismissBoth(LoginActivity la, Dialog target, Dialog dialog) {
        target.dismiss();
        dialog.dismiss();
    }

    /** Closes the dialog and shows the hint again in place of the hidden pay way. */
    static void closeResetDialog(LoginActivity la, Dialog dialog, TextView hintView) {
        dialog.dismiss();
        hintView.setVisibility(View.VISIBLE);
    }

    /** Hands a pay app link of the hidden order page to that app; the result is checked on resume. */
    final class OrderWebViewClient extends WebViewClient {
        final String orderId;

        OrderWebViewClient(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http")) {
                return false;
            }
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                recordOrder(LoginActivity.this, orderId);
                paying = true;
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("未安装支付应用");
            }
            return true;
        }
    }

    /** "12345" fen, or "123.45" yuan, as yuan text. */
    static String yuan(String amount) {
        return new BigDecimal(amount).movePointLeft(amount.contains(".") ? 0 : 2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
