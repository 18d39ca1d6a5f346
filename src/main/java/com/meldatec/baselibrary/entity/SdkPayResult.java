/*
 * Mutable pay result holding a code, a message and the paying account. As in a fresh instance the
 * code is 1, failure, until set to 0.
 */
package com.meldatec.baselibrary.entity;

/**
 * Pay result handed to ISdkPayListener: errorCode 0 means success, 1 failure.
 */
public class SdkPayResult {

    private int errorCode = 1;   //0:成功     1:失败

    private String errorMesage;

    private String account;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMesage() {
        return errorMesage;
    }

    public void setErrorMesage(String errorMesage) {
        this.errorMesage = errorMesage;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        // Prints all three fields, nulls as null.
        return "SdkPayResult{" +
                "errorCode=" + errorCode +
                ", errorMesage='" + errorMesage + '\'' +
                ", account='" + account + '\'' +
                '}';
    }
}
