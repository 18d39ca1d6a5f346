/*
 * The outer class only groups DataBean, which holds a coupon's id, discount, minimum spend and end
 * date.
 */
package com.cytatec.game.bean;

/** A coupon chosen for a payment. */
public class UserCouponBean {

    public static class DataBean {
        /**
         * An Integer, so it can be null. In that case the QR pay path sends an empty coupon id.
         */
        private Integer id;
        private String money;
        private String pay_money;
        private String end_date;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * The three text fields have setters but no getters.
         */
        public void setMoney(String money) {
            this.money = money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }
    }
}
