package com.cytatec.game.bean;

/** A captcha: data is a data URI ("data:image/png;base64,..."), key identifies it on the server. */
public class Captcha {
    private String data;
    private String key;

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }
}
