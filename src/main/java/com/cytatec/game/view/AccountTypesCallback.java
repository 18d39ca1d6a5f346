/*
 * Handles the account-type list reply. On code 0 it marks the first entry as selected, so a choice
 * exists before the user taps. It then posts the list through the view's radio group, so the
 * buttons are built on the UI thread. Any other code shows the server message as a toast.
 */
package com.cytatec.game.view;

import com.hint.toast.ToastUtil;
import com.cytatec.game.ApiClient.HttpCallback;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;

import java.util.List;

final class AccountTypesCallback extends HttpCallback<HttpResult<List<PTBDrawAccountTypeBean>>>{

    final GameDrawSetAccountView view;

    AccountTypesCallback(GameDrawSetAccountView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(HttpResult<List<PTBDrawAccountTypeBean>> result) {
        if (result.getCode() == 0) {
            List<PTBDrawAccountTypeBean> accountTypes = result.getResult();
            if (!accountTypes.isEmpty()) {
                accountTypes.get(0).setSelected(true);
            }
            view.accountTypeGroup.post(new AccountTypesTask(this, accountTypes));
        } else {
            ToastUtil.show(result.getMsg());
        }
    }
}
