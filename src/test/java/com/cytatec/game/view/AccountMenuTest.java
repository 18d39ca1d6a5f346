/*
 * Exercises the account menu's pages through MenuTestBase's helpers: the account page, password
 * change, phone and email binding and unbinding, ID-card binding, the wallet with withdrawals and
 * expense history, platform-coin payment, logout and several input checks. Each step opens a page
 * by clicking a tab or a control, fills EditTexts by resource name, then waits for a toast, a page
 * or a changed field in UserSession. Verification codes are read from the server with lastCode and
 * captcha answers with captchaText.
 */
package com.cytatec.game.view;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Switch;

import com.cytatec.game.util.Preferences;
import com.cytatec.game.util.UserSession;
import com.meldatec.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.meldatec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The floating button and the account menu's pages, against the game-account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest extends MenuTestBase {

    /**
     * "139" plus the first eight digits of nanoTime gives an 11-digit number for this instance's
     * phone bindings.
     */
    private final String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);

    private static void type(View root, String id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    /**
     * Waits until the server has issued a code for the phone number or email address, then returns
     * the latest one.
     */
    private String code(String target) throws Exception {
        waitFor(() -> server.lastCode(target) != null);
        return server.lastCode(target);
    }

    /**
     * Tab 0 leads to the account page; binding is confirmed when the session user's phone number
     * becomes this test's phone.
     */
    private void bindPhone() throws Exception {
        menu.parentGroup.getChildAt(0).performClick();
        click(page(AccountView.class), "game_bind_phone");
        BindPhoneView bind = page(BindPhoneView.class);
        type(bind, "game_edit_bind_phone", phone);
        click(bind, "game_get_code");
        type(bind, "game_edit_bind_phone_code", code(phone));
        click(bind, "game_bind_phone_submit");
        waitFor(() -> phone.equals(UserSession.user.getUserInfo().getPhoneNum()));
    }

    /**
     * Tab 3 opens the wallet; the wait passes only once the balance shows the given two-decimal
     * value, so each call also checks the balance.
     */
    private WalletView wallet(String balance) throws Exception {
        menu.parentGroup.getChildAt(3).performClick();
        WalletView wallet = page(WalletView.class);
        waitFor(() -> text(wallet, "game_wallet_balance").equals("平台币余额：" + balance));
        return wallet;
    }

    @Test
    public void accountPageShowsUserAndSwitchesAutoLogin() {
        AccountView page = page(AccountView.class);
        assertEquals("账号：" + account, text(page, "tv_game_account"));
        assertEquals("用户：小号1", text(page, "tv_game_subuser"));
        Switch autoLogin = find(page, "game_switch_auto_login");
        assertTrue(autoLogin.isChecked());
        autoLogin.performClick();
        assertFalse(Preferences.isAutoLogin(activity));
    }

    @Test
    public void changePasswordWithCaptcha() throws Exception {
        // The captcha id loads asynchronously, so it is awaited before its answer is fetched; a
        // successful change returns to the account page.
        click(page(AccountView.class), "game_change_psw");
        ChangePswView psw = page(ChangePswView.class);
        waitFor(() -> psw.captchaId != null);
        type(psw, "game_old_psw", "pass1");
        type(psw, "game_new_psw", "pass2");
        type(psw, "game_new_psw_again", "pass2");
        type(psw, "game_change_psw_code", server.captchaText(psw.captchaId));
        click(psw, "game_change_psw_submit");
        toast("密码修改成功");
        page(AccountView.class);
    }

    @Test
    public void bindThenUnbindPhoneAndEmail() throws Exception {
        bindPhone();
        // With a phone bound, the same link opens the unbind page showing the number; unbinding
        // leaves an empty string, not null.
        click(page(AccountView.class), "game_bind_phone");
        DelBindView del = page(DelBindView.class);
        assertEquals(phone, text(del, "game_del_bind_value"));
        click(del, "game_get_del_code");
        type(del, "game_edit_del_bind_code", code(phone));
        click(del, "game_del_bind_submit");
        waitFor(() -> UserSession.user.getUserInfo().getPhoneNum().isEmpty());

        // Email goes through the same bind-then-unbind cycle, with codes sent to the address.
        String mail = account + "@example.com";
        click(page(AccountView.class), "game_bind_email");
        BindEmailView bind = page(BindEmailView.class);
        type(bind, "game_edit_bind_email", mail);
        click(bind, "game_get_code");
        type(bind, "game_edit_bind_email_code", code(mail));
        click(bind, "game_bind_email_submit");
        waitFor(() -> mail.equals(UserSession.user.getUserInfo().geteMail()));

        // The DelBindView found for the phone is read again here, so the test expects the menu to
        // reuse that page object for the email.
        click(page(AccountView.class), "game_bind_email");
        assertEquals(mail, text(del, "game_del_bind_value"));
        click(del, "game_get_del_code");
        type(del, "game_edit_del_bind_code", code(mail));
        click(del, "game_del_bind_submit");
        waitFor(() -> UserSession.user.getUserInfo().geteMail().isEmpty());
    }

    @Test
    public void idCardWithCaptcha() throws Exception {
        // The captcha key must be loaded before its answer can be typed; success stores both the
        // ID number and the name in the session.
        click(page(AccountView.class), "game_bind_id_card");
        BindIdCardView id = page(BindIdCardView.class);
        waitFor(() -> id.captchaKey != null);
        type(id, "game_bind_id_name", "张三");
        type(id, "game_bind_id_number", "11010119900307123X");
        type(id, "game_edit_bind_id_code", server.captchaText(id.captchaKey));
        click(id, "game_bind_id_btn");
        waitFor(() -> "11010119900307123X".equals(UserSession.user.getUserInfo().getIdNumber()));
        assertEquals("张三", UserSession.user.getUserInfo().getRealName());
    }

    @Test
    public void walletTopupWithdrawalAccountWithdrawalAndExpenses() throws Exception {
        // The phone is bound first because the withdrawal steps send their codes to it. With no
        // withdrawal account yet, the withdraw button opens the set-account page, whose account
        // types load asynchronously.
        bindPhone();
        wallet("0.00");
        SdkTestSupport.topUp(activity, "100");
        click(wallet("100.00"), "game_wallet_withdraw");
        GameDrawSetAccountView set = page(GameDrawSetAccountView.class);
        waitFor(() -> set.accountTypeGroup.getChildCount() > 0);
        type(set, "et_bind_draw_account", "alice@pay");
        click(set, "game_get_code");
        type(set, "game_edit_bind_email_code", code(phone));
        click(set, "game_bind_email_submit");
        toast("提现账号已添加");

        // After the account is added the draw page opens; withdrawing 32.3 from 100.00 leaves
        // 67.70 on the wallet page.
        GameDrawMoneyView draw = page(GameDrawMoneyView.class);
        waitFor(() -> draw.accountGroup.getChildCount() > 0 && "100.00".equals(draw.balance));
        type(draw, "et_draw_money", "32.3");
        click(draw, "game_get_code");
        toast("验证码已发送"); // the code's answer comes before the withdrawal's
        type(draw, "game_edit_bind_email_code", code(phone));
        click(draw, "game_draw_submit");
        toast("提现申请已提交");
        WalletView wallet = page(WalletView.class);
        waitFor(() -> text(wallet, "game_wallet_balance").equals("平台币余额：67.70"));

        // The expense list sits behind a HeaderViewListAdapter, so the count of 1 is taken from
        // the wrapped adapter; the single row describes the 32.30 withdrawal.
        click(wallet, "game_wallet_expense");
        ListView list = find(page(GameExpenseDetailsView.class), "game_expense_list");
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        String row = (String) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertTrue(row, row.contains("提现到") && row.contains("32.30"));
    }

    @Test
    public void platformCoinPayNeedsAPaidTopup() throws Exception {
        // With a zero balance the platform-coin option is refused and no pay event is recorded;
        // after a top-up of 6, the same dialog's button pays the 6.00 and leaves 0.00.
        wallet("0.00");
        ui.showPay("600", "s1", "p1", "钻石", "60钻石", "1", "600", "角色", "10", "r1", "CP" + System.nanoTime(), "");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(pay, "fl_pay_type_ptb");
        click(pay, "btn_pay");
        toast("平台币余额不足");
        assertFalse(events.contains("pay"));

        SdkTestSupport.topUp(activity, "6");
        wallet("6.00");
        click(pay, "btn_pay");
        waitFor(() -> events.contains("pay"));
        wallet("0.00");
    }

    @Test
    public void logoutFromMenu() throws Exception {
        // Logging out records the logout event, hides the menu popup and removes the float button.
        click(page(AccountView.class), "game_logout");
        waitFor(() -> events.contains("logout"));
        assertFalse(popup.isShowing());
        assertEquals(null, floatButton());
    }

    @Test
    public void formChecksStopBadInput() throws Exception {
        click(page(AccountView.class), "game_change_psw");
        ChangePswView psw = page(ChangePswView.class);
        type(psw, "game_new_psw", "a1");
        type(psw, "game_new_psw_again", "a2");
        click(psw, "game_change_psw_submit");
        toast("两次输入的密码不一致");
        type(psw, "game_new_psw_again", "a1");
        click(psw, "game_change_psw_submit");
        toast("请输入验证码");

        click(psw, "game_change_psw_back");
        click(page(AccountView.class), "game_bind_email");
        BindEmailView mail = page(BindEmailView.class);
        type(mail, "game_edit_bind_email", "not-an-address");
        click(mail, "game_get_code");
        toast("请输入正确的邮箱地址");
    }

    @Test
    public void withdrawalChecksAccountAndBalance() throws Exception {
        // Backing out of the set-account page still reaches the draw page, where submitting
        // without an account is refused.
        SdkTestSupport.topUp(activity, "100");
        click(wallet("100.00"), "game_wallet_withdraw");
        click(page(GameDrawSetAccountView.class), "game_promotion_back");
        GameDrawMoneyView draw = page(GameDrawMoneyView.class);
        waitFor(() -> "100.00".equals(draw.balance));
        type(draw, "et_draw_money", "10");
        click(draw, "game_draw_submit");
        toast("请先选择提现账号");

        bindPhone();
        click(wallet("100.00"), "game_wallet_withdraw");
        GameDrawSetAccountView set = page(GameDrawSetAccountView.class);
        waitFor(() -> set.accountTypeGroup.getChildCount() > 0);
        type(set, "et_bind_draw_account", "bob@pay");
        click(set, "game_get_code");
        type(set, "game_edit_bind_email_code", code(phone));
        click(set, "game_bind_email_submit");
        // The draw page object from earlier receives the new account; the amount checks then
        // reject an empty value, and 100.01 against a balance of 100.00.
        waitFor(() -> draw.accountGroup.getChildCount() > 0);
        type(draw, "et_draw_money", "");
        click(draw, "game_draw_submit");
        toast("请输入正确的提现金额");
        type(draw, "et_draw_money", "100.01");
        click(draw, "game_draw_submit");
        toast("提现金额不能大于剩余金额");
        // Going back from the draw page returns to the wallet.
        click(draw, "game_promotion_back");
        page(WalletView.class);
    }
}
