/*
 * Wraps one page of pay records. Each record keeps its order id, product name, amount, status and
 * creation time as strings, with getters only.
 */
package com.cytatec.game.bean;

import java.util.List;

/** A page of pay records. */
public class OrderList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        // There is no setter, so this is null unless the data list was filled in some other way.
        return data;
    }

    public static class DataBean {
        private String orderId;
        private String productName;
        private String amount;
        private String status;
        private String createTime;

        public String getOrderId() {
            return orderId;
        }

        public String getProductName() {
            return productName;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
