/*
 * Builds the account menu popup: a ParentView with tabs and a right-hand area, plus the
 * sub-screens for account, gifts, messages, wallet, top-up, withdrawal, binding, password and
 * records that ParentView swaps into view. The constructor creates ParentView first, then each
 * sub-screen with an anonymous listener, and the PopupWindow last so it can wrap ParentView.
 * Listeners turn user actions into AccountActions calls, reading the current user ID from
 * UserSession.user when each action fires. They also route back buttons to the screen each flow
 * returns to. showPopup displays the window and always opens it on the account screen.
 */
package com.cytatec.game.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.presenter.AccountActions;
import com.cytatec.game.util.CodeCountDown;
import com.cytatec.game.util.ResourceFinder;
import com.cytatec.game.util.ResultCodes;
import com.cytatec.game.util.UserSession;

/**
 * Each sub-screen is created once and reused for the life of the popup, so flows that need a fresh
 * state reset it through clearInputs or a page field before loading.
 */
public final class AccountMenuPopup {
	private GameUI gameUI;
	/**
	 * Shared by the listeners below; it is given this popup along with the GameUI and UI listener.
	 */
	AccountActions accountActions;
	/**
	 * Read by the account screen's destroy entry; if it stays null, that entry only dismisses the
	 * popup.
	 */
	public DestroyAccountListener destroyListener;

	public Activity activity;
	public AccountView accountView;
	GiftView giftView;
	ArticlesView articlesView;
	PromotionListView promotionView;
	/**
	 * The wallet, top-up, withdrawal and expense screens are built from the activity alone,
	 * without ParentView's right view, unlike the other screens.
	 */
	WalletView walletView;
	public TopupView topupView;
	GameDrawSetAccountView drawSetAccountView;
	GameExpenseDetailsView expenseDetailsView;
	protected GameDrawMoneyView drawMoneyView;
	ChangePswView changePswView;
	BindIdCardView bindIdCardView;
	BindEmailView bindEmailView;
	DelBindView delBindView;
	BindPhoneView bindPhoneView;
	PayRecordView payRecordView;
	/**
	 * Content view of popupWindow; every screen change goes through its showView.
	 */
	public ParentView parentView;
	public PopupWindow popupWindow;

	/**
	 * parentView must exist before any create method that calls getRightView, and
	 * createPopupWindow must run last because it installs parentView as content. Listeners read
	 * the other view fields only when they fire, so the middle calls can be reordered without
	 * breaking them.
	 */
	public AccountMenuPopup(GameUI gameUI, Activity activity, GameUIListener uiListener) {
		this.gameUI = gameUI;
		this.activity = activity;
		this.accountActions = new AccountActions(this, this.gameUI, uiListener);
		createParentView();
		createAccountView();
		createGiftView();
		createArticlesView();
		createPromotionView();
		createWalletView();
		createTopupView();
		createDrawSetAccountView();
		createExpenseDetailsView();
		createDrawMoneyView();
		createChangePswView();
		createBindIdCardView();
		createBindEmailView();
		createDelBindView();
		createBindPhoneView();
		createPayRecordView();
		createPopupWindow();
	}

	/**
	 * Shows the window against the left edge of the activity's decor view, then resets it to the
	 * account screen.
	 */
	public void showPopup() {
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT, 0, 1);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		show();//默认显示个人信息界面
		parentView.loadArticles();
		// The labels are filled on each opening from the current session, so they show the account
		// and sub-account in effect at that moment.
		if (accountView.accountText != null && accountView.subAccountText != null) {
			accountView.accountText.setText("账号：" + UserSession.user.getUserInfo().getAccount());
			accountView.subAccountText.setText("用户：" + UserSession.user.getUserInfo().getSubAccountName());
		}
	}

	private void createPayRecordView() {
		payRecordView = new PayRecordView(activity, parentView.getRightView());
		// The binding, password and record screens all return to the account screen on back.
		payRecordView.setListener(new PayRecordView.BackListener() {
			@Override
			public void onBack() {
				parentView.showView(accountView);
			}
		});
	}

	private void createBindPhoneView() {
		bindPhoneView = new BindPhoneView(activity, parentView.getRightView());
		bindPhoneView.setListener(new BindPhoneView.BindPhoneListener() {
			@Override
			public void onSubmit(String phone, String code) {
				// Binding passes "0" as the last argument; the delete screen below passes "1" to
				// the same call.
				accountActions.bindPhone(UserSession.user.getUserInfo().getUserID(), phone, code, "0");
			}

			@Override
			public void onGetCode(CodeCountDown countDown, String phone) {
				// Code channel "0" is the phone channel, the same value the delete screen uses for
				// a bound phone.
				accountActions.sendVerifyCode(countDown, phone, "0");
			}

			@Override
			public void onBack() {
				parentView.showView(accountView);
			}
		});
	}

	private void createDelBindView() {
		delBindView = new DelBindView(activity, parentView.getRightView());
		delBindView.setListener(new DelBindView.DelBindListener() {
			@Override
			public void onSubmit(String phoneOrEmail, String code, String type) {
				// "0" removes the bound phone, "1" the bound e-mail
				if (ResultCodes.matches("0", type)) {
					accountActions.bindPhone(UserSession.user.getUserInfo().getUserID(), phoneOrEmail, code, "1");
				} else if (ResultCodes.matches("1", type)) {
					accountActions.bindEmail(UserSession.user.getUserInfo().getUserID(), phoneOrEmail, code, "1");
				}
			}

			@Override
			public void onGetCode(CodeCountDown countDown, String phoneOrEmail, String type) {
				// The delete type doubles as the code channel, so "0" sends the code the way the
				// phone screen does and "1" the way the e-mail screen does; any other type still
				// reaches sendVerifyCode, though onSubmit ignores it.
				accountActions.sendVerifyCode(countDown, phoneOrEmail, type);
			}

			@Override
			public void onBack() {
				parentView.showView(accountView);
			}
		});
	}

	private void createBindEmailView() {
		bindEmailView = new BindEmailView(activity, parentView.getRightView());
		bindEmailView.setListener(new BindEmailView.BindEmailListener() {
			@Override
			public void onSubmit(String email, String code) {
				accountActions.bindEmail(UserSession.user.getUserInfo().getUserID(), email, code, "0");
			}

			@Override
			public void onSendCode(CodeCountDown countDown, String email) {
				accountActions.sendVerifyCode(countDown, email, "1");
			}

			@Override
			public void onBack() {
				parentView.showView(accountView);
			}
		});
	}

	private void createBindIdCardView() {
		bindIdCardView = new BindIdCardView(activity, parentView.getRightView());
		bindIdCardView.setListener(new BindIdCardView.BindIdCardListener() {
			@Override
			public void onSubmit(String name, String idCard, String code, String captchaKey) {
				String userId = UserSession.user.getUserInfo().getUserID();
				accountActions.bindIdCard(userId, name, idCard, code, captchaKey, parentView);
			}

			@Override
			public void onCaptchaRefresh() {
				// The captcha is also loaded when the account screen opens this view, so a refresh
				// only replaces an existing one.
				accountActions.loadIdCaptcha(bindIdCardView);
			}

			@Override
			public void onBack() {
				parentView.showView(accountView);
			}
		});
	}

	private void createChangePswView() {
		changePswView = new ChangePswView(activity, parentView.getRightView());
		changePswView.setListener(new ChangePswView.ChangePswListener() {
			@Override
			public void onSubmit(String oldPsw, String newPsw, String code, String captchaKey) {
				String userId = UserSession.user.getUserInfo().getUserID();
				accountActions.changePassword(userId, oldPsw, newPsw, code, captchaKey);
			}

			@Override
			public void onRefreshCode() {
				// Same pattern as the ID-card captcha: loaded on entry from the account screen,
				// reloaded here on request.
				accountActions.loadPswCaptcha(changePswView);
			}

			@Override
			public void onBack() {
				parentView.showView(accountView);
			}
		});
	}

	private void createGiftView() {
		giftView = new GiftView(activity, parentView.getRightView());
		giftView.setListener(new GiftView.OnGiftSelectedListener() {
			@Override
			public void onGiftSelected(int giftId) {
				String userId = UserSession.user.getUserInfo().getUserID();
				accountActions.receiveGift(userId, giftId, giftView);
			}
		});
	}

	private void createArticlesView() {
		articlesView = new ArticlesView(activity, parentView.getRightView(), new ArticlesView.ArticleReadListener() {
			@Override
			public void onReadChanged(boolean hasUnRead) {
				// The tab text gains a dot while unread messages remain, e.g. hasUnRead true shows
				// "消息●" and false plain "消息".
				parentView.messageTab.setText(hasUnRead ? "消息●" : "消息");
			}
		});
	}

	private void createPromotionView() {
		promotionView = new PromotionListView(activity, parentView.getRightView(), new PromotionListView.PromotionListener() {
			@Override
			public void onGet(int id) {
				String userId = UserSession.user.getUserInfo().getUserID();
				// Both IDs are converted to text for the request, like the coupon ID below.
				String gameUserId = "" + UserSession.user.getUserInfo().getSubAccountId();
				String couponId = String.valueOf(id);
				accountActions.receivePromotion(userId, gameUserId, couponId, promotionView);
			}

			@Override
			public void onBack() {
				// Promotions are reached from the wallet, so back returns there.
				parentView.showView(walletView);
			}
		});
	}

	private void createWalletView() {
		walletView = new WalletView(activity, new WalletView.WalletListener() {
			@Override
			public void onRequestData(ResultCallback resultCallback) {
				// The wallet supplies its own callback, so AccountActions reports the balance
				// straight to it.
				accountActions.refreshBalance(resultCallback);
			}

			@Override
			public void onTopupClicked() {
				parentView.showView(topupView);
				// The top-up screen is put in place first and then opened on its TYPE_ONLINE
				// section.
				topupView.showView(TopupView.TYPE_ONLINE);
			}

			@Override
			public void onWithdrawClicked() {
				parentView.showView(drawSetAccountView);
				// The withdraw flow starts at the account-setup view. Leaving it opens
				// GameDrawMoneyView, whose back returns to the wallet.
				drawSetAccountView.clearInputs();
			}

			@Override
			public void onExpenseDetailClicked() {
				parentView.showView(expenseDetailsView);
				// The page is reset before fetching so each visit starts at page 1 rather than
				// where the last visit stopped.
				expenseDetailsView.page = 1;
				expenseDetailsView.getData();
			}

			@Override
			public void onPromotionClicked() {
				parentView.showView(promotionView);
				// Same reset as the expense list: page 1 on every entry from the wallet.
				promotionView.pageIndex = 1;
				promotionView.getData();
			}
		});
	}

	private void createTopupView() {
		topupView = new TopupView(activity, new TopupView.TopupListener() {
			@Override
			public void onPayTypeClicked(int payType) {
				accountActions.goPayView(payType);
			}

			@Override
			public void onTopup(String amount) {

			}

			@Override
			public void onBack() {
				parentView.showView(walletView);
			}
		});
	}

	private void createExpenseDetailsView() {
		expenseDetailsView = new GameExpenseDetailsView(activity, new GameExpenseDetailsView.GameExpenseDetailsListener() {
			@Override
			public void onRequestData(int page, ResultCallback resultCallback) {
				// The page number comes from the view, which advances it itself between requests.
				accountActions.getExpenseDetails(UserSession.user.getUserInfo().getUserID(), resultCallback, page);
			}

			@Override
			public void onBack() {
				parentView.showView(walletView);
			}
		});
	}

	private void createDrawSetAccountView() {
		drawSetAccountView = new GameDrawSetAccountView(activity, new GameDrawSetAccountView.FinishCallback() {
			@Override
			public void onFinish() {
				// Back or a saved account goes on to the withdrawal form, which lists the accounts.
				parentView.showView(drawMoneyView);
				// Cleared after it is shown so each pass through the withdraw flow starts with an
				// empty form.
				drawMoneyView.clearInputs();
			}
		});
	}

	private void createDrawMoneyView() {
		drawMoneyView = new GameDrawMoneyView(activity, new GameDrawMoneyView.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// Back or a finished withdrawal shows the wallet, which reloads its balance.
				parentView.showView(walletView);
			}
		});
	}

	private void createAccountView() {
		accountView = new AccountView(activity, parentView.getRightView());
		accountView.setListener(new AccountView.IdClickListener() {
			@Override
			public void onIdClick(int id) {
				// Each branch resolves an ID by resource name and compares it with the clicked ID;
				// an ID matching no branch does nothing.
				if (id == ResourceFinder.getResId("id", "game_account_record")) {
					parentView.showView(payRecordView);
					payRecordView.pageIndex = 1;
					payRecordView.getData();
				} else if (id == ResourceFinder.getResId("id", "game_change_psw")) {
					// The captcha request goes out before the screen is shown, so the screen is
					// never shown without a captcha request under way.
					accountActions.loadPswCaptcha(changePswView);
					parentView.showView(changePswView);
				} else if (id == ResourceFinder.getResId("id", "game_bind_phone")) {
					// An empty phone opens the bind screen; a bound phone opens the delete screen
					// with type "0". For example, after a phone has been bound the same entry
					// leads to unbinding it.
					if (TextUtils.isEmpty(UserSession.user.getUserInfo().getPhoneNum())) {
						parentView.showView(bindPhoneView);
					} else {
						delBindView.setDelType("0");
						parentView.showView(delBindView);
					}
				} else if (id == ResourceFinder.getResId("id", "game_bind_email")) {
					if (TextUtils.isEmpty(UserSession.user.getUserInfo().geteMail())) {
						parentView.showView(bindEmailView);
					} else {
						delBindView.setDelType("1");
						parentView.showView(delBindView);
					}
				} else if (id == ResourceFinder.getResId("id", "game_bind_id_card")) {
					accountActions.loadIdCaptcha(bindIdCardView);
					parentView.showView(bindIdCardView);
					bindIdCardView.clearInputs();
				} else if (id == ResourceFinder.getResId("id", "game_logout")) {
					// Logout and destroy are the only entries that close the popup instead of
					// switching screens.
					popupWindow.dismiss();
					String userId = UserSession.user.getUserInfo().getUserID();
					accountActions.logout(userId);
				} else if (id == ResourceFinder.getResId("id", "game_destory_account")) {
					// The listener is notified before the window closes.
					if (destroyListener != null) {
						destroyListener.onDestroy();
					}
					popupWindow.dismiss();
				}
			}
		});
	}

	private void createParentView() {
		parentView = new ParentView(activity);
		parentView.setViewListener(new ParentView.TabSwitchListener() {
			@Override
			public void onClose() {
				popupWindow.dismiss();
			}

			@Override
			public void onTabChanged(int position) {
				// Positions 1 to 4 open account, gifts, messages and wallet; any other position
				// leaves the current screen showing.
				switch (position) {
					case 1:
						parentView.showView(accountView);
						break;
					case 2:
						parentView.showView(giftView);
						// Gifts and messages are reset to their first page and reloaded on each
						// tab visit, like the wallet's lists.
						giftView.pageNum = 1;
						giftView.getData();
						break;
					case 3:
						parentView.showView(articlesView);
						articlesView.page = 1;
						articlesView.getData();
						break;
					case 4:
						parentView.showView(walletView);
						break;
				}
			}
		});
	}

	private void createPopupWindow() {
		// The local variable shadows the field until it is assigned below.
		PopupWindow popupWindow = new PopupWindow(activity);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// Width follows the content, height is the display height in pixels, e.g. a
		// 1080-pixel-tall display gives a 1080-pixel-tall menu.
		popupWindow.setHeight(metrics.heightPixels);
		BitmapDrawable background = new BitmapDrawable();
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older platform versions.
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setFocusable(true);
		// Together with focus, this lets a touch outside the menu close it.
		popupWindow.setOutsideTouchable(true);
		// Clipping is off so the window may extend past the screen bounds.
		popupWindow.setClippingEnabled(false);
		popupWindow.setAnimationStyle(ResourceFinder.getResId("style", "my_pop_anim_style"));
		this.popupWindow = popupWindow;
		popupWindow.setContentView(parentView);
	}

	/**
	 * Resets to the account screen and checks tab button 0.
	 */
	public final void show() {
		parentView.showView(accountView);
		parentView.setBtnChecked(0);
	}

	public void refresh() {
		// Unlike showPopup, this does not refill the account labels or reload articles.
		show();
	}

	private void setDestroyListener(DestroyAccountListener destroyListener) {
		// Sets the listener that the destroy entry calls.
		this.destroyListener = destroyListener;
	}

	/**
	 * Notified when the user picks the destroy-account entry, just before the popup closes.
	 */
	public interface DestroyAccountListener {
		void onDestroy();
	}
}
