package com.meldatec.baselibrary.http.entity;

public class HttpResultEntity {
    /**
     * 0: the server answered with 2xx, 1: network or HTTP error
     */
    private int status;

    /**
     * HTTP status or -1 on an error; 0 when the request succeeded
     */
    private int errorCode;

    private String resultStr;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
