/*
 * Holds the state of one login and pay session, shared by the inner listeners and callbacks, which
 * take the LoginActivity as an argument and read or write its fields. Login runs showLogin, then
 * LoginTask, then setAuthenticated, the real-name form or showAccountList, and ends in
 * loginSuccess. Pay runs showPay, which stores the order, then showCoupons, then
 * submitOrderWithCoupon, which opens PayDialogListener. The QR-code path runs startFallbackPay,
 * then QrOrderCallback, which sets orderId and starts pollTimer; OrderPollTask runs on that
 * Timer's thread and OrderPollCallback ends it. orderId and payDialog are the shared flags:
 * clearing both stops every later tick and answer.
 */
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
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.SafeBean;
import com.cytatec.game.bean.SimpleBean;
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
        /**
         * Called with a title and the server's text; the implementation set in the constructor
         * closes any progress dialog first, so the alert is not hidden behind it.
         */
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
    /**
     * Gets every result of both flows: loginSuccess, paySuccess with code 1, and, through
     * NicknameConfirmListener, the rename flow.
     */
    final GameUIListener payCallback;
    /** Shows its floating button after a login; null when the dialogs are used without it. */
    public GameUI gameUI;
    /**
     * Set once in the constructor and never replaced here.
     */
    MessageListener messageListener;
    /**
     * Only dismissed here, by messageListener, and only when it is non-null.
     */
    ProgressDialog progressDialog;
    /** The login dialog. */
    Dialog dialog;
    /**
     * Replaced by each showAccountList, so loadSubAccounts always notifies the adapter of the list
     * now on screen.
     */
    AccountAdapter accountAdapter;
    /** The account whose password is being reset. */
    String account;

    /** The pay type picked: "1" browser or QR code, "0" web page, "66" ptb, "99" db. */
    String payType = "1";
    /**
     * Volatile because OrderPollTask reads it on the Timer's thread while UI callbacks set and
     * clear it; null or empty means no order is waiting for payment.
     */
    volatile String orderId;
    /** The QR-code dialog while it polls. */
    volatile Dialog payDialog;
    /**
     * A new Timer is made for each QR order in QrOrderCallback; cancelling it stops later polls of
     * that order.
     */
    Timer pollTimer;
    TimerTask pollTask;
    // The order of showPay: gameId props id, gameKey props description, channelId quantity,
    // zoneId role name, token role level, notifyUrl the game's order number (cpTransNo).
    String gameId, gameKey, channelId, serverId, roleId, zoneId, token, productName, amount, extra, notifyUrl;
    /**
     * Rebuilt by each showCoupons; a coupon row's tag is its index in this list.
     */
    List<PromotionBean.DataBean> promotions = new ArrayList<>();

    /**
     * The host field and context both start as the given activity; later showLogin and showPay
     * calls copy the host field into context again.
     */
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
        // Each LoginActivity registers its own PayResumeCallback with the application, so making
        // several instances registers several callbacks.
        activity.getApplication().registerActivityLifecycleCallbacks(new PayResumeCallback(this));
    }

    /**
     * Resolves a view id resource by name through ResourceFinder, so the layouts are looked up at
     * run time and not through a generated R class.
     */
    private static int id(String name) {
        return ResourceFinder.getResId("id", name);
    }

    /**
     * Every dialog of this class is built here on the current context.
     */
    private Dialog newDialog(View view) {
        Dialog d = new Dialog(context);
        // The window feature has to be requested before setContentView, or Android rejects the
        // request.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so Back and touches outside do not close it; each dialog is closed only
        // by its own buttons or by code.
        d.setCancelable(false);
        d.setContentView(view);
        return d;
    }

    private View inflate(String layout) {
        // With a root and no attach flag, inflate attaches the layout to the new FrameLayout and
        // returns that FrameLayout, so the layout root keeps its layout params and findViewById
        // still finds its children.
        return LayoutInflater.from(context).inflate(ResourceFinder.getResId("layout", layout), new FrameLayout(context));
    }

    // ---- login ----

    public void showLogin() {
        // Reads the host field again, so a host swapped in after construction owns this dialog.
        context = 把黑夜当作温暖却难以入眠;
        // Only one login dialog is kept: an old one is dismissed before it is replaced.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = newDialog(getLoginView());
        // saved holds the account at index 0 and the password at index 1; auto-login needs both
        // the preference and saved values, otherwise the form is shown.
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
                // The account is trimmed but the password is passed as typed, so spaces in a
                // password stay.
                new LoginTask(LoginActivity.this).login(accountInput.getText().toString().trim(),
                        passwordInput.getText().toString());
            }
        });
        view.findViewById(id("tv_forget_password")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The account is read at click time, so the reset uses what is in the field then.
                account = accountInput.getText().toString().trim();
                TreeMap<String, String> map = ApiClient.UserSession.createParams();
                map.put("account", account);
                ApiService.getApi().getSafeInfo(ApiClient.UserSession.toRequest(map))
                        .enqueue(new HttpCallback<HttpResult<SafeBean>>() {
                            @Override
                            public void onSuccess(HttpResult<SafeBean> result) {
                                SafeBean bean = result.getResult();
                                // Code not 0 gives 0, and bean is not read in that case; on code 0
                                // a non-empty phone gives 1 and any other case gives 2, without
                                // checking the e-mail.
                                loginType = result.getCode() != 0 ? 0 : !TextUtils.isEmpty(bean.getPhone()) ? 1 : 2;
                                new ResetPasswordClickListener(LoginActivity.this, bean).onClick(v);
                            }
                        });
            }
        });
        TextView protocol = view.findViewById(id("tv_protocol"));
        // Example of the spans: index 5 is the first opening title bracket and index 10 the
        // closing one, so the span 5 to 11 (end exclusive) covers the first bracketed title; 12 to
        // 18 covers the second.
        SpannableString text = new SpannableString("登录即同意《用户协议》和《隐私政策》");
        text.setSpan(new ProtocolLinkSpan(this), 5, 11, 0);
        text.setSpan(new ArticleLinkSpan(this), 12, 18, 0);
        protocol.setText(text);
        // Without LinkMovementMethod the clickable spans show but do not react to taps.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /** After login: the real-name form for an unverified account, else the sub-accounts. */
    void setAuthenticated(boolean authenticated) {
        // Shown first because auto-login in showLogin reaches this point before the dialog was
        // ever shown.
        dialog.show();
        if (authenticated) {
            showAccountList();
            return;
        }
        View view = inflate("game_dialog_realname");
        LinearLayout form = view.findViewById(id("ll_realname_form"));
        LinearLayout result = view.findViewById(id("ll_realname_result"));
        // LoginClickListener gets both panels and the logged-in user, so the verify button can
        // submit the form and switch from form to result.
        view.findViewById(id("btn_verify")).setOnClickListener(new LoginClickListener(this,
                (EditText) view.findViewById(id("et_real_name")), (EditText) view.findViewById(id("et_id_number")),
                UserSession.user.getUserInfo(), form, result));
        view.findViewById(id("btn_realname_next")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountList();
            }
        });
        // Replaces the login form in the same dialog, so back and forth between the steps never
        // opens a second window.
        dialog.setContentView(view);
    }

    /** The sub-accounts: a row opens its rename panel, the last row ("添加") adds one. */
    void showAccountList() {
        View view = inflate("game_dialog_account");
        // A fresh list for each screen, shared by the adapter, the row listener and
        // loadSubAccounts, so the callback and the clicks see the same rows.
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
                // A row whose id is -1 counts as new in NicknameConfirmListener and is added; any
                // other id renames that sub-account.
                SubAccountInfoBean.DataBean sub = list.get(position);
                nameInput.setText("");
                // The confirm button gets a new listener on each row tap, so it always acts on the
                // last row tapped.
                confirm.setOnClickListener(new NicknameConfirmListener(LoginActivity.this, nameInput, sub.getId() != -1,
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
        // The list starts empty; AccountListCallback fills it once the server answers.
        loadSubAccounts(list);
        dialog.setContentView(view);
    }

    void loadSubAccounts(ArrayList list) {
        // Cleared and announced before the request, so the old rows go away at once and never mix
        // with the answer.
        list.clear();
        accountAdapter.notifyDataSetChanged();
        ApiService.getApi().subAccountList(ApiClient.UserSession.userRequest(UserSession.user.getUserInfo().getUserID()))
                .enqueue(new AccountListCallback(this, list, accountAdapter));
    }

    void loginSuccess() {
        // The user is read from UserSession, so only call this after a login has set it.
        UserBean user = UserSession.user.getUserInfo();
        ExternalBean bean = new ExternalBean();
        bean.account = user.getAccount();
        bean.token = user.getToken();
        bean.userID = user.getUserID();
        bean.msg = "登录成功";
        // The dialog closes before the game is told, so a game that opens its own UI on
        // loginSuccess is not covered by it.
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
            // The sub-account id doubles as the row id.
            return accounts.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // simple_list_item_1 has a TextView as its root, which makes the cast hold; a recycled
            // row is reused as it is.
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
        // Takes the host field again, so the coupon and pay dialogs open on the host current at
        // pay time.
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
        // Asks for the promotions of this user and sub-account; a code other than 0 becomes an
        // empty list, which sends the order with no coupon dialog.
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
            // Only coupons whose status matches "1" get a row; all others are left out of
            // promotions too.
            if (ResultCodes.matches("1", coupon.getStatus())) {
                TextView row = new TextView(context);
                row.setText(coupon.getName() + "（满" + coupon.getPay_money() + "减" + coupon.getMoney() + "）");
                row.setPadding(24, 24, 24, 24);
                // The tag is set before add, so it equals the coupon's index in promotions, e.g. 0
                // for the first shown.
                row.setTag(promotions.size());
                row.setOnClickListener(new CouponPickListener(this, couponDialog));
                promotions.add(coupon);
                rows.addView(row);
            }
        }
        NoCouponListener noCoupon = new NoCouponListener(this, couponDialog);
        view.findViewById(id("btn_no_coupon")).setOnClickListener(noCoupon);
        // With no usable coupon the dialog is never shown and the order goes out at once; the view
        // argument is not read, so null is allowed.
        if (promotions.isEmpty()) {
            noCoupon.onClick(null);
        } else {
            couponDialog.show();
        }
    }

    void submitOrder(String gameId, String gameKey, String channelId, String serverId, String roleId, String zoneId,
                     String token, String payType, String productName, String amount, String extra, String notifyUrl) {
        // The same order with no coupon; amount only moves to its position in the longer
        // signature.
        submitOrderWithCoupon(gameId, gameKey, channelId, serverId, roleId, zoneId, token, payType, productName,
                extra, notifyUrl, amount, null);
    }

    /** Opens the pay dialog for the order; the game's order number goes as extra4. */
    void submitOrderWithCoupon(String gameId, String gameKey, String channelId, String serverId, String roleId,
                               String zoneId, String token, String payType, String productName, String extra,
                               String notifyUrl, String amount, UserCouponBean.DataBean coupon) {
        // quantity, held in channelId, is the only value passed to show rather than to the
        // constructor.
        new PayDialogListener(this, UserSession.user.getUserInfo(), amount, gameId, productName, gameKey, payType,
                serverId, roleId, notifyUrl, extra, zoneId, coupon).show(channelId);
    }

    /** Whether an app takes the pay page, so the payment waits on it; else the QR code is shown. */
    static boolean isPayPending(Activity activity) {
        // resolveActivity gives null when no activity handles a view intent for an http address,
        // which decides between waiting on an app and the QR code.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/"))
                .resolveActivity(activity.getPackageManager()) != null;
    }

    /** Pays by QR code: a qrPay order shown as a code, polled until paid or closed. */
    static void startFallbackPay(LoginActivity la, Dialog dialog, String amount, String currency, String productName,
                                 String productDesc, String payType, String extra1, String extra2, String extra4,
                                 String extra5, String extra6, UserCouponBean.DataBean coupon, String orderId) {
        // The caller's pay dialog closes first, so only the QR dialog stays on screen.
        dialog.dismiss();
        View view = la.inflate("game_pay_qr");
        Dialog qrDialog = la.newDialog(view);
        view.findViewById(id("tv_qr_close")).setOnClickListener(new QrCloseListener(la, qrDialog));
        // Set before the request, because OrderPollTask and OrderPollCallback need payDialog to be
        // non-null to act on the order.
        la.payDialog = qrDialog;
        qrDialog.show();
        UserBean user = UserSession.user.getUserInfo();
        // No coupon, or a coupon without an id, sends an empty coupon id.
        String couponId = coupon != null && coupon.getId() != null ? "" + coupon.getId() : "";
        ApiService.getApi().qrPay(ApiClient.UserSession.buildPayParams(user.getUserID(), amount, la.channelId, currency,
                productName, productDesc, payType, extra1, user.getSubAccountId() + "", extra2, extra4, extra5, extra6,
                la.payType, couponId, orderId, ""))
                .enqueue(new QrOrderCallback(la, (ImageView) view.findViewById(id("iv_qr_code"))));
    }

    static void recordOrder(LoginActivity la, String orderId) {
        // Stored so openPayType and the resume check query this order.
        la.orderId = orderId;
    }

    /** Asks the server whether the order is paid by way of type ("pay", "db", "ptb"). */
    static void openPayType(LoginActivity la, String type) {
        // Uses the stored orderId; call recordOrder first, or the query goes out for whatever
        // order is stored, perhaps none.
        ApiService.getApi().queryOrder(ApiClient.UserSession.buildQuery(la.orderId,
                UserSession.user.getUserInfo().getUserID(), type)).enqueue(new PaySuccessCallback(la));
    }

    static Bitmap createQrBitmap(String text) {
        try {
            // A 300 by 300 request; the pixel loop uses the matrix's own width and height, so a
            // larger matrix is still drawn completely.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Row-major order: the pixel at x, y goes to index y times width plus x, e.g.
                    // x 2, y 1 on width 300 is index 302.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure returns null, so the caller gets no bitmap.
            return null;
        }
    }

    static void dismissBoth(LoginActivity la, Dialog target, Dialog dialog) {
        // Closes the target first and then the dialog.
        target.dismiss();
        dialog.dismiss();
    }

    /** Closes the dialog and shows the hint again in place of the hidden pay way. */
    static void closeResetDialog(LoginActivity la, Dialog dialog, TextView hintView) {
        dialog.dismiss();
        // The hint comes back only after its dialog is gone.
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
            // http and https pages stay in the web view; any other scheme counts as a pay app
            // link.
            if (url.startsWith("http")) {
                return false;
            }
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // The order and flag are set only when an app took the link, so the resume check
                // runs only for a payment that started.
                recordOrder(LoginActivity.this, orderId);
                paying = true;
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("未安装支付应用");
            }
            // True in both cases, so the web view never tries to load a scheme it cannot load.
            return true;
        }
    }

    /** "12345" fen, or "123.45" yuan, as yuan text. */
    static String yuan(String amount) {
        // Without a point the text is fen: "12345" becomes 123.45; with one it is yuan as is:
        // "123.4" gives "123.40", and HALF_UP rounds "12.345" to "12.35". Null or non-numeric text
        // throws.
        return new BigDecimal(amount).movePointLeft(amount.contains(".") ? 0 : 2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static final class NicknameConfirmListener implements View.OnClickListener {
        final LoginActivity activity;
        final EditText nameInput;
        final boolean isSubAccount;
        final UserBean user;
        final SubAccountInfoBean.DataBean subAccount;
        final LinearLayout layout;
        final ArrayList list;
        final GameUIListener payCallback;


        NicknameConfirmListener(LoginActivity activity, EditText nameInput, boolean isSubAccount, UserBean user, SubAccountInfoBean.DataBean subAccount, LinearLayout layout, ArrayList list, GameUIListener payCallback) {
            this.activity = activity;
            this.nameInput = nameInput;
            this.isSubAccount = isSubAccount;
            this.user = user;
            this.subAccount = subAccount;
            this.layout = layout;
            this.list = list;
            this.payCallback = payCallback;
        }

        @Override
        public final void onClick(View view) {
            // An empty name has its own message; other names must have 2 to 6 characters, so "ab"
            // passes while "a" and a 7-character name are refused.
            if (TextUtils.isEmpty(this.nameInput.getText().toString())) {
                ToastUtil.show("请输入正确的昵称");
            } else if (this.isSubAccount) {
                // An existing sub-account is sent with its id through verifyNickname and answered
                // by RenameCallback.
                if (!TextUtils.isEmpty(this.nameInput.getText().toString()) && this.nameInput.getText().toString().length() >= 2 && this.nameInput.getText().toString().length() <= 6) {
                    ApiService.getApi().verifyNickname(
                            ApiClient.UserSession.buildParams(this.user.getUserID(),
                                    this.subAccount.getId() + "",
                                    this.nameInput.getText().toString(),
                                    this.user.getAdminToken()))
                            .enqueue(new RenameCallback(this));
                } else {
                    ToastUtil.show("请输入正确的小号昵称");
                }
            } else if (!TextUtils.isEmpty(this.nameInput.getText().toString()) && this.nameInput.getText().toString().length() >= 2 && this.nameInput.getText().toString().length() <= 6) {
                // A new sub-account has no id, so an empty id is sent; AddAccountCallback handles
                // the answer.
                ApiService.getApi().renameSubAccount(
                        ApiClient.UserSession.buildParams(this.user.getUserID(),
                                "",
                                this.nameInput.getText().toString(),
                                this.user.getAdminToken()))
                        .enqueue(new AddAccountCallback(this));
            } else {
                ToastUtil.show("请输入正确的小号昵称");
            }
        }
    }

    /**
     * The answer to a sub-account rename: on success the edit panel closes and the list is loaded
     * again; the server's message is shown either way.
     */
    static class RenameCallback extends HttpCallback<SimpleBean> {
        final NicknameConfirmListener outer;

        RenameCallback(NicknameConfirmListener outer) {
            this.outer = outer;
        }

        @Override
        public void onSuccess(SimpleBean data) {
            // The message is shown for every answer, success or not.
            ToastUtil.show("" + data.getMsg());
            if (ResultCodes.matches("0", data.getCode())) {
                // Only success closes the panel and loads the list again, so the new name shows in
                // the rows.
                outer.layout.setVisibility(View.GONE);
                outer.activity.loadSubAccounts(outer.list);
            }
        }
    }

    /** The answer to adding a sub-account; handled as a rename is. */
    static final class AddAccountCallback extends RenameCallback {

        AddAccountCallback(NicknameConfirmListener outer) {
            super(outer);
        }
    }

    /**
     * Runs on the Timer's thread, not the main thread; each tick asks the server about the order
     * of the open QR dialog.
     */
    static final class OrderPollTask extends TimerTask {
        final LoginActivity activity;

        OrderPollTask(LoginActivity activity) {
            this.activity = activity;
        }

        // Queries the state of the pending order while the pay dialog is open
        @Override
        public final void run() {
            // Close and success both clear orderId and payDialog, so a tick that fires late sends no
            // query.
            // orderId is read once, so a close or a paid answer on the UI thread between the check
            // and the query cannot make the tick send a null order.
            String orderId = this.activity.orderId;
            // Both checks matter: an empty id means no order and a null dialog means it was
            // closed.
            if (!TextUtils.isEmpty(orderId) && this.activity.payDialog != null) {
                UserBean user = UserSession.user.getUserInfo();
                ApiService.getApi()
                        .queryOrder(ApiClient.UserSession.buildQuery(orderId,
                                user.getUserID(), "pay"))
                        .enqueue(new OrderPollCallback(this.activity));
            }
        }
    }

    static final class OrderPollCallback extends HttpCallback<SimpleBean> {
        final LoginActivity activity;

        OrderPollCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(SimpleBean answer) {
            // A code of "0" means the order is paid. Any other code leaves the timer polling. Once
            // the dialog is closed or an earlier answer finished the pay, a late answer does nothing.
            if (ResultCodes.matches("0", answer.getCode()) && this.activity.payDialog != null) {
                // The game hears of the payment before the dialog closes and the state is cleared.
                this.activity.payCallback.paySuccess(1);
                this.activity.payDialog.dismiss();
                this.activity.payDialog = null;
                this.activity.orderId = null;
                if (this.activity.pollTimer != null) {
                    // Cancel stops later ticks; a tick already running finds orderId null and
                    // sends nothing.
                    this.activity.pollTimer.cancel();
                }
            }
        }

        private void checkResult(SimpleBean simpleBean) {
            if (ResultCodes.matches("0", simpleBean.getCode())) {
                this.activity.payCallback.paySuccess(1);
                this.activity.payDialog.dismiss();
                this.activity.payDialog = null;
                this.activity.orderId = null;
                if (this.activity.pollTimer != null) {
                    this.activity.pollTimer.cancel();
                }
            }
        }
    }

    static final class QrCloseListener implements View.OnClickListener {
        final LoginActivity activity;
        final Dialog dialog;


        QrCloseListener(LoginActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            // Cancel first so no new tick starts, then clear orderId and payDialog, so an answer
            // still on its way does nothing.
            if (this.activity.pollTimer != null) {
                this.activity.pollTimer.cancel();
            }
            this.activity.orderId = null;
            this.activity.payDialog = null;
            this.dialog.dismiss();
        }
    }

    static final class QrOrderCallback extends HttpCallback<HttpResult<PayOrder>> {
        final LoginActivity activity;
        final ImageView qrView;


        QrOrderCallback(LoginActivity activity, ImageView qrView) {
            this.activity = activity;
            this.qrView = qrView;
        }

        @Override
        public final void onSuccess(HttpResult<PayOrder> httpResult) {
            // A code other than 0 leaves the QR dialog open with no code drawn and no polling.
            if (httpResult.getCode() == 0) {
                this.qrView.setImageBitmap(LoginActivity.createQrBitmap(httpResult.getResult().getOrderStr()));
                // This orderId is what OrderPollTask sends on each poll.
                this.activity.orderId = httpResult.getResult().getOrderId();
                this.activity.pollTimer = new Timer();
                this.activity.pollTask = new OrderPollTask(this.activity);
                // Poll the order state every two seconds
                this.activity.pollTimer.schedule(this.activity.pollTask, 2L, 2000L);
            }
        }

        private void handleResult(HttpResult<PayOrder> httpResult) {
            if (httpResult.getCode() == 0) {
                this.qrView.setImageBitmap(LoginActivity.createQrBitmap(httpResult.getResult().getOrderStr()));
                this.activity.orderId = httpResult.getResult().getOrderId();
                this.activity.pollTimer = new Timer();
                this.activity.pollTask = new OrderPollTask(this.activity);
                this.activity.pollTimer.schedule(this.activity.pollTask, 2L, 2000L);
            }
        }

        @Override
        public final void onFailure(retrofit2.Call<HttpResult<PayOrder>> call, Throwable t) {
            // A failed request keeps the default handling of HttpCallback and starts no polling.
            super.onFailure(call, t);
        }
    }

    static final class NoCouponListener implements View.OnClickListener {
        final LoginActivity activity;
        final Dialog dialog;


        NoCouponListener(LoginActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            // Sends the fields stored by showPay with no coupon, then closes the coupon dialog,
            // which may not be shown when showCoupons calls this directly.
            this.activity.submitOrder(this.activity.gameId,
                    this.activity.gameKey, this.activity.channelId,
                    this.activity.serverId, this.activity.roleId,
                    this.activity.zoneId, this.activity.token,
                    this.activity.payType, this.activity.productName,
                    this.activity.amount, this.activity.extra,
                    this.activity.notifyUrl);
            this.dialog.dismiss();
        }
    }

    static final class CouponPickListener implements View.OnClickListener {
        final LoginActivity activity;
        final Dialog dialog;


        CouponPickListener(LoginActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            // The tag is the index given in showCoupons, so it points at the same promotion shown
            // on the row.
            int index = (Integer) view.getTag();
            PromotionBean.DataBean promotion = this.activity.promotions.get(index);
            UserCouponBean.DataBean coupon = new UserCouponBean.DataBean();
            // The promotion becomes a user coupon: its game coupon id is the coupon id and its
            // amounts are sent as text.
            coupon.setId(promotion.getGame_coupon_id());
            coupon.setMoney(promotion.getMoney() + "");
            coupon.setPay_money(promotion.getPay_money() + "");
            coupon.setEnd_date(promotion.getEnd_date());
            this.activity.submitOrderWithCoupon(this.activity.gameId,
                    this.activity.gameKey, this.activity.channelId,
                    this.activity.serverId, this.activity.roleId,
                    this.activity.zoneId, this.activity.token,
                    this.activity.payType, this.activity.productName,
                    this.activity.extra, this.activity.notifyUrl,
                    this.activity.amount, coupon);
            // The coupon dialog closes after the pay dialog is started for the chosen coupon.
            this.dialog.dismiss();
        }
    }
}
