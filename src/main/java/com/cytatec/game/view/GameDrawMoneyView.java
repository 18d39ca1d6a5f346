/*
 * Drives a withdrawal form. Once initViews wires the widgets, clearInputs resets the form and
 * fetches the user's balance and withdrawal accounts through ApiService. The network callbacks
 * store their results in the shared balance and accounts fields and post UI updates to the views
 * that show them. showAccounts builds one radio button per account and keeps each bean's selected
 * flag in step with taps. submitWithdraw reads those fields, checks account, amount and code in
 * that order, and sends the amount in hundredths; the listener runs on back and after a withdrawal
 * the server accepts.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hint.toast.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBBalanceBean;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.ApiClient.ApiService;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.ApiClient;
import com.cytatec.game.util.UserSession;
import com.cytatec.game.util.CodeCountDown;
import com.cytatec.game.util.ResourceFinder;

import retrofit2.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GameDrawMoneyView extends GameBaseView {

    /**
     * Created only in initViews, so clearInputs and the back handler depend on initViews having
     * run first.
     */
    private CodeCountDown codeCountDown;
    OnConfirmListener listener;
    private ImageView backView;
    TextView ptbTotalText;
    private EditText amountEdit;
    RadioGroup accountGroup;
    private EditText codeEdit;
    private Button submitButton;
    private TextView getCodeText;
    private TextView allText;
    private TextView phoneText;

    /**
     * Balance string from the server; it stays null until loadBalance succeeds, and while null
     * submitWithdraw refuses every amount.
     */
    String balance;
    /**
     * Starts empty and is replaced as a whole by showAccounts; submitWithdraw scans it for the
     * bean whose selected flag is set.
     */
    List<PTBDrawAccountBean> accounts = new ArrayList<>();

    public GameDrawMoneyView(Context context, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    final String getLayoutName() {
        return "game_draw_platform_money";
    }

    @Override
    final void clearInputs() {
        // Ends any running countdown before the fields are reset; this needs the countdown created
        // in initViews.
        codeCountDown.onFinish();
        super.clearInputs();
        amountEdit.setText("");
        codeEdit.setText("");
        // Both reloads are asynchronous, so the old balance label and account buttons stay on
        // screen until their replies arrive.
        loadBalance();
        loadAccounts();
        phoneText.setText("手机号：" + UserSession.user.getUserInfo().getPhoneNum());
    }

    @Override
    final void initViews() {
        backView = findView(ResourceFinder.getResId("id", "game_promotion_back"));
        ptbTotalText = findView(ResourceFinder.getResId("id", "tv_ptb_total"));
        amountEdit = findView(ResourceFinder.getResId("id", "et_draw_money"));
        accountGroup = findView(ResourceFinder.getResId("id", "game_rg_draw_way"));
        codeEdit = findView(ResourceFinder.getResId("id", "game_edit_bind_email_code"));
        submitButton = findView(ResourceFinder.getResId("id", "game_draw_submit"));
        getCodeText = findView(ResourceFinder.getResId("id", "game_get_code"));
        allText = findView(ResourceFinder.getResId("id", "tv_draw_total"));
        phoneText = findView(ResourceFinder.getResId("id", "tv_draw_user_phone"));
        codeCountDown = new CodeCountDown(getCodeText);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a tap on back does nothing, and the countdown is not stopped
                // either.
                if (listener != null) {
                    codeCountDown.onFinish();
                    listener.onConfirm();
                }
            }
        });
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a code for the logged-in user's phone number, the same number
                // clearInputs displays, with type "0".
                requestCode(codeCountDown, UserSession.user.getUserInfo().getPhoneNum(), "0");
            }
        });
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the last loaded balance text, so a full withdrawal compares equal to the
                // balance and passes the limit check.
                amountEdit.setText(balance + "");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdraw();
            }
        });
    }

    private void loadBalance() {
        UserBean bean = UserSession.user.getUserInfo();
        ApiService.getApi().getBalance(ApiClient.UserSession.userRequest(bean.getUserID()))
                .enqueue(new HttpCallback<HttpResult<PTBBalanceBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PTBBalanceBean> data) {
                        if (data == null) {
                            return;
                        } else if (data.getCode() == 0) {
                            PTBBalanceBean result = data.getResult();
                            // Stored before the post, so submitWithdraw can compare against it
                            // even before the label shows the new value.
                            balance = result.getPtb();
                            // View.post queues the label update on the view's UI thread.
                            ptbTotalText.post(new Runnable() {
                                @Override
                                public void run() {
                                    ptbTotalText.setText("剩余：" + balance);
                                }
                            });
                        } else {
                            // Any non-zero code keeps the previous balance and shows the server's
                            // message.
                            ToastUtil.show(data.getMsg());
                        }
                    }
                });
    }

    private void requestCode(final CodeCountDown countDown, String phoneNum, String type) {
        // The countdown starts before the request goes out; a reply whose code is not "0", or a
        // failed call, ends it again.
        countDown.start();
        ApiService.getApi().sendVerifyCode(ApiClient.UserSession.codeRequest(phoneNum, type))
                .enqueue(new HttpCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(SimpleBean data) {
                        ToastUtil.show("" + data.getMsg());
                        // SimpleBean carries its code as a string, unlike HttpResult, which is
                        // compared as an int.
                        if (!data.getCode().equals("0")) {
                            countDown.onFinish();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable exception) {
                        countDown.onFinish();
                    }
                });
    }

    private void loadAccounts() {
        UserBean bean = UserSession.user.getUserInfo();
        ApiService.getApi().getDrawAccounts(ApiClient.UserSession.userRequest(bean.getUserID()))
                .enqueue(new HttpCallback<HttpResult<List<PTBDrawAccountBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<PTBDrawAccountBean>> data) {
                        if (data == null) {
                            return;
                        } else {
                            if (data.getCode() == 0) {
                                final List<PTBDrawAccountBean> result = data.getResult();
                                // A null or empty list, like a non-zero code, leaves the current
                                // accounts and buttons untouched and shows no message.
                                if (result != null && result.size() > 0) {
                                    // The first account is marked before the post, so its button
                                    // appears checked and submitWithdraw has a default account.
                                    result.get(0).setSelected(true);
                                    accountGroup.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showAccounts(result);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    private void showAccounts(List<PTBDrawAccountBean> data) {
        if (data.isEmpty()) return;
        // Sharing this list means submitWithdraw sees the same bean objects that the buttons'
        // click handlers update.
        accounts = data;
        // Clearing the group first stops a reload from doubling the buttons.
        accountGroup.removeAllViews();
        for (PTBDrawAccountBean item : data) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(item.getAccount());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Drawable drawable = context.getResources().getDrawable(ResourceFinder.getResId(
                    "drawable", "game_pay_way_sel"));// 获取图片资源
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum dimensions and shown on the right.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radioButton.setCompoundDrawables(null, null, drawable, null);
            radioButton.setButtonDrawable(null);// 去掉默认单选框图片
            if (item.isSelected()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            // The click handler finds the tapped account by comparing this tag by reference.
            radioButton.setTag(item);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exactly one flag ends up set; with three accounts and the second one tapped,
                    // the flags become false, true, false.
                    for (PTBDrawAccountBean item : data) {
                        if (v.getTag() == item) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }
                    }
                }
            });
            accountGroup.addView(radioButton, params);
        }
    }

    private void submitWithdraw() {
        UserBean user = UserSession.user.getUserInfo();
        String accountId = null;
        // The loop does not stop at the first match, so if several beans were flagged the last one
        // wins.
        for (PTBDrawAccountBean item : accounts) {
            if (item.isSelected()) {
                accountId = item.getId();
            }
        }
        if (accountId == null) {
            ToastUtil.show("请先选择提现账号");
            return;
        }
        String amountText = amountEdit.getText().toString().trim();
        // Both the entered text and the loaded balance must parse as numbers before this
        // comparison can run: an amount that is no number, or a balance not loaded yet, is refused.
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入正确的提现金额");
            return;
        }
        // compareTo ignores scale. With a balance of "100.00", an amount of "100" passes and
        // "100.01" is refused.
        if (balance == null || amount.compareTo(new BigDecimal(balance)) > 0) {
            ToastUtil.show("提现金额不能大于剩余金额");
            return;
        }
        // The amount is sent in hundredths, truncated toward zero by intValue on the exact decimal.
        // For example, "12.5" becomes 1250 and "0.29" becomes 29.
        // 取整
        String money = amount.movePointRight(2).intValue() + "";
        String code = codeEdit.getText().toString().trim();
        // The code is checked after the amount checks, so amount errors are reported first.
        if (code.isEmpty()) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // Sends the user ID, the selected account ID, the amount in hundredths and the
        // verification code.
        ApiService.getApi().withdraw(
                ApiClient.UserSession.createParams(user.getUserID(), accountId, money, code))
                .enqueue(new HttpCallback<HttpResult<Object>>() {
                    @Override
                    public void onSuccess(HttpResult<Object> data) {
                        ToastUtil.show(data.getMsg());
                        // Only code 0 hands control back to the listener; any other reply shows
                        // the message and leaves the form filled in.
                        if (data.getCode() == 0 && listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
    }

    /**
     * Called both when the user backs out and after a withdrawal the server accepts.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
