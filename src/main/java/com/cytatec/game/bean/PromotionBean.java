/*
 * Holds the coupons offered, with an int code and a message. Each coupon has two ids, a name, a
 * status, the discount, the minimum spend and an end date. Only status can be set, and the amounts
 * stay as text for display.
 */
package com.cytatec.game.bean;

import java.util.List;

/** The coupons offered; code 0 is success. */
public class PromotionBean {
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
        private int id;
        /**
         * This is separate from id. When a coupon is picked for an order, this value, not id, is
         * copied into the coupon sent with it.
         */
        private int game_coupon_id;
        private String name;
        /**
         * Both the coupon adapter and the pay coupon list treat a status matching "1" as claimed.
         */
        private String status;
        private String money;
        private String pay_money;
        private String end_date;

        public int getId() {
            return id;
        }

        public int getGame_coupon_id() {
            return game_coupon_id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMoney() {
            return money;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
