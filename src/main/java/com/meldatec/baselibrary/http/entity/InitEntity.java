/*
 * Holds the parsed result of the channel pack status request, filled in by InitRequest. It keeps
 * the server code, the login and payment switches, the message text and the platform real-name
 * flag.
 */
package com.meldatec.baselibrary.http.entity;

public class InitEntity {
    /**
     * 状态
     */
    private String status;

    /**
     * 登录开关
     */
    private boolean loginStatus;

    /**
     * 充值开关
     */
    private boolean payStatus;

    /**
     * 提示信息
     */
    private String errorMsg;

    /**
     * 是否使用平台的账号和实名认证
     */
    private String usePlatformRealName;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * True only when the server sent "1" for login; any other value, including a missing one,
     * gives false.
     */
    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * True only when the server sent "1" for pay; anything else gives false.
     */
    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUsePlatformRealName() {
        return usePlatformRealName;
    }

    public void setUsePlatformRealName(String usePlatformRealName) {
        this.usePlatformRealName = usePlatformRealName;
    }

    /**
     * usePlatformRealName is left out of this text.
     */
    @Override
    public String toString() {
        return "InitEntity{" +
                "status='" + status + '\'' +
                ", loginStatus=" + loginStatus +
                ", payStatus=" + payStatus +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
