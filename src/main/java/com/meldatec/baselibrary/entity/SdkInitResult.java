/*
 * Mutable init result with a code and a message. The code starts at 1, so an instance never set to
 * 0 reports failure.
 */
package com.meldatec.baselibrary.entity;

/**
 * Init result handed to ISdkInitListener: errorCode 0 means success, 1 failure.
 */
public class SdkInitResult {

    private int errorCode = 1;   //0:成功     1:失败

    private String errorMesage;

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

    @Override
    public String toString() {
        // Prints both fields, a null message as null.
        return "SdkInitResult{" +
                "errorCode=" + errorCode +
                ", errorMesage='" + errorMesage + '\'' +
                '}';
    }
}
