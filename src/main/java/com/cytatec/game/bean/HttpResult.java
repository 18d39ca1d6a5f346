package com.cytatec.game.bean;

/** The common answer {code, msg, result}; code 0 is success. */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
