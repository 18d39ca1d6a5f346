/*
 * Holds the login state shared across the SDK: a login flag, a raw parameter map, a repeat-create
 * flag, and the user id, account, token and channel user id. getInstance always returns the same
 * instance, so whatever one caller sets, every other caller reads. No field starts with anything
 * but the Java default, so getters return false or null until a setter runs.
 * SdkLoginResult.setToken and setUserId also write their values into this instance.
 */
package com.meldatec.baselibrary.constant;

import java.util.HashMap;

public class LoginContants {

    private boolean loginStatus;

    /**
     * Raw HashMap with no type arguments, so keys and values come back as Object; SdkLoginResult
     * keeps its own typed map separately.
     */
    private HashMap loginParams;

    private boolean mRepeatCreate = false;

    private String userId;

    private String account;

    private String token;

    private String channelUserId;


    /**
     * SingletonHolder is initialized on the first call only, so the instance is built once, on
     * first use, and JVM class initialization ensures that single construction even if several
     * threads call at once.
     */
    public static final LoginContants getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public HashMap getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(HashMap loginParams) {
        this.loginParams = loginParams;
    }

    public boolean ismRepeatCreate() {
        return mRepeatCreate;
    }

    public void setmRepeatCreate(boolean mRepeatCreate) {
        this.mRepeatCreate = mRepeatCreate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    private static class AltSingletonHolder
    {
        private static final LoginContants instance = new LoginContants();
    }

    private static class SingletonHolder
    {
        private static final LoginContants INSTANCE = new LoginContants();
    }



}
