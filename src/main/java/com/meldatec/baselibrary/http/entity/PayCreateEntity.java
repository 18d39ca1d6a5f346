/*
 * Mutable holder for a create-order answer: status, error message, whether the channel's own pay
 * runs, the order number and an extra parameter string. channelPay stays false until setChannelPay
 * is called, and every string starts null.
 */
package com.meldatec.baselibrary.http.entity;

public class PayCreateEntity {

    private String status;

    private String errorMsg;

    /**
     * true when the server's order type is 0: the channel's own pay is started
     */
    private boolean channelPay;

    /**
     * 分发订单号
     */
    private String orderNo;

    private String extraParam;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isChannelPay() {
        return channelPay;
    }

    public void setChannelPay(boolean channelPay) {
        this.channelPay = channelPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }
}
