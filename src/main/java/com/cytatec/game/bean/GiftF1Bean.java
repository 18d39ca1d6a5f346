package com.cytatec.game.bean;

/** Answer to a gift claim: data is the gift code. */
public class GiftF1Bean {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
