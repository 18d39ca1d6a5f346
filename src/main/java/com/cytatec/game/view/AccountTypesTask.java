/*
 * Runnable that AccountTypesCallback posts, so the fetched account-type list reaches the view's
 * showAccountTypes on the UI thread.
 */
package com.cytatec.game.view;

import com.cytatec.game.bean.PTBDrawAccountTypeBean;

import java.util.List;

final class AccountTypesTask implements Runnable {

    final AccountTypesCallback callback;
    final List<PTBDrawAccountTypeBean> accountTypes;

    AccountTypesTask(AccountTypesCallback callback, List<PTBDrawAccountTypeBean> accountTypes) {
        this.callback = callback;
        this.accountTypes = accountTypes;
    }

    @Override
    public void run() {
        callback.view.showAccountTypes(accountTypes);
    }
}
