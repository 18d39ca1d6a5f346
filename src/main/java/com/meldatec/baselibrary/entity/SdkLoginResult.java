/*
 * Reports one login attempt: a result code, a message, a token, a user id, a birthday, a
 * certification flag and a map of extra string parameters. setToken and setUserId also write their
 * value into the shared LoginContants instance, so the latest login's token and id can be read
 * from there. Neither the constructors nor setLoginParams touch that shared state.
 */
package com.meldatec.baselibrary.entity;

import android.text.TextUtils;

import com.meldatec.baselibrary.constant.LoginContants;

import java.util.HashMap;

/**
 * errorCode starts at 1, meaning failure, so a result reads as success only after setErrorCode(0)
 * or when the two-argument constructor is given 0.
 */
public class SdkLoginResult {

    private int errorCode = 1;   //0:成功     1:失败

    private String errorMesage;

    private String token;

    private String userId;

    private String userBirthday;

    private boolean userCertification;

    public boolean isUserCertification() {
        return userCertification;
    }

    public void setUserCertification(boolean userCertification) {
        this.userCertification = userCertification;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    /**
     * Leaves errorCode at 1 and sets a default failure message, so a result built this way reads
     * as a failed login.
     */
    public SdkLoginResult() {
        errorMesage = "登录失败";
    }

    /**
     * Leaves errorCode at 1 and stores a null or empty message as "", so new
     * SdkLoginResult(null).getErrorMesage() returns "" rather than null.
     */
    public SdkLoginResult(String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            this.errorMesage = errMsg;
        } else {
            this.errorMesage = "";
        }
    }

    /**
     * Stores the code as given, so (0, null) gives a success with message "", while any nonzero
     * code reads as failure.
     */
    public SdkLoginResult(int errorcode, String errMsg) {
        this.errorCode = errorcode;
        if (!TextUtils.isEmpty(errMsg)) {
            this.errorMesage = errMsg;
        } else {
            this.errorMesage = "";
        }
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMesage(String errorMesage) {
        this.errorMesage = errorMesage;
    }

    public void setToken(String token) {
        // Writes the shared instance before this object, so passing null also sets the token in
        // LoginContants to null.
        LoginContants.getInstance().setToken(token);
        this.token = token;
    }

    public void setUserId(String userId) {
        // Same as setToken: the shared instance's user id is overwritten, with null included.
        LoginContants.getInstance().setUserId(userId);
        this.userId = userId;
    }

    public String getErrorMesage() {
        return errorMesage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getToken() {

        return token;
    }

    public String getUserId() {
        return userId;
    }

    public HashMap<String, String> getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(HashMap<String, String> loginParams) {
        this.loginParams = loginParams;
    }

    /**
     * setLoginParams stores the map only here; unlike token and user id, it is not copied into
     * LoginContants.
     */
    private HashMap<String, String> loginParams;

    /**
     * userCertification is printed inside quotes although it is a boolean, and the map is printed
     * with HashMap's own toString.
     */
    @Override
    public String toString() {
        return "SdkLoginResult{" +
                "errorCode=" + errorCode +
                ", errorMesage='" + errorMesage + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", userBirthday='" + userBirthday + '\'' +
                ", userCertification='" + userCertification + '\'' +
                ", loginParams=" + loginParams +
                '}';
    }
}
