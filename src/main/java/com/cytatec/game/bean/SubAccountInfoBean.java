/*
 * Holds a user's sub-accounts, with an int code and a message. Each entry is an id and an account
 * name, and both can be set.
 */
package com.cytatec.game.bean;

import java.util.List;

/** The sub-accounts of a user; code 0 is success. */
public class SubAccountInfoBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so it reads 0 when absent. The account list treats an id of -1 as not an
         * existing sub-account.
         */
        private int id;
        private String account;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
