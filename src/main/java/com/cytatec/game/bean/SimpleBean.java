package com.cytatec.game.bean;

/** An answer with no data; code "0" is success. */
public class SimpleBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
