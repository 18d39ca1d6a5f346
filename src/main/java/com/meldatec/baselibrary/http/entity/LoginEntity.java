/*
 * Mutable holder for a login answer: the result code and error message, the user id and token, the
 * birthday, the channel user id and whether the user is certified. Every string starts null and
 * the flag false until a setter runs. toString prints all seven fields.
 */
package com.meldatec.baselibrary.http.entity;

public class LoginEntity {

    private String code;

    private String errorMsg;

    private String userId;

    private String token;

    /**
     * Kept as the string given; no date parsing happens here.
     */
    private String userBirthday;

    private String channelUid;

    /**
     * false until set, so an answer that never sets it reads as not certified.
     */
    private boolean userCertification;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public boolean isUserCertification() {
        return userCertification;
    }

    public void setUserCertification(boolean userCertification) {
        this.userCertification = userCertification;
    }

    @Override
    public String toString() {
        return "LoginEntity{" +
                "code='" + code + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", userBirthday='" + userBirthday + '\'' +
                ", channelUid='" + channelUid + '\'' +
                ", userCertification=" + userCertification +
                '}';
    }
}
