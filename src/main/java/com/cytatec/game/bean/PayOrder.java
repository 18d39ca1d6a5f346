package com.cytatec.game.bean;

/** An order: orderStr is a URI, an HTML page or QR content, by pay type. */
public class PayOrder {
    private String orderId;
    private String orderStr;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStr() {
        return orderStr;
    }
}
