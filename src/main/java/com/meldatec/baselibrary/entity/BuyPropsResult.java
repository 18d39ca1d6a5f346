/*
 * Carries a props purchase outcome as an error status string and a message, set by constructor or
 * setters.
 */
package com.meldatec.baselibrary.entity;

public class BuyPropsResult {

    private String errorStatu;

    private String msg;

    public BuyPropsResult(String errorStatu, String msg) {
        this.errorStatu = errorStatu;
        this.msg = msg;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "BuyPropsResult{" +
                "errorStatu='" + errorStatu + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public String getErrorStatu() {
        return errorStatu;
    }

    public void setErrorStatu(String errorStatu) {
        this.errorStatu = errorStatu;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
