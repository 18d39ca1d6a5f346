/*
 * Fills the shared account list from a sub-account response and tells the adapter to redraw. On
 * code 0 the server entries are appended, followed by one extra entry with id -1. Any other code
 * only forwards the server message to the activity's message listener, if one is set.
 */
package com.cytatec.game.util;

import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.SubAccountInfoBean.DataBean;
import com.cytatec.game.ApiClient.HttpCallback;

import java.util.ArrayList;

final class AccountListCallback extends HttpCallback<SubAccountInfoBean> {

    final LoginActivity activity;
    /**
     * Raw list shared with the adapter; entries are appended after whatever it already holds.
     */
    final ArrayList accounts;
    final LoginActivity.AccountAdapter adapter;

    AccountListCallback(LoginActivity activity, ArrayList accounts, LoginActivity.AccountAdapter adapter) {
        this.activity = activity;
        this.accounts = accounts;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(SubAccountInfoBean data) {
        if (data == null) return;
        if (data.getCode() == 0) {
            handleBean(data);
        }else if (activity.messageListener != null){
            activity.messageListener.onMessage("提示", data.getMsg());
        }
    }

    private void handleBean(SubAccountInfoBean data){
        DataBean addAccount = new DataBean();
        // Added after the server entries, so it is always the last item, even when the server
        // returns none.
        addAccount.setId(-1);
        addAccount.setAccount("添加");
        accounts.addAll(data.getData());
        accounts.add(addAccount);
        // Runs only after both additions, so the adapter sees the full list at once.
        adapter.notifyDataSetChanged();
    }
}
