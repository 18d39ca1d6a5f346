/*
 * Holds the logged-in user in one static instance. It loads the user lazily from Preferences and
 * writes it back on setUserInfo or persist, and clear() wipes memory, the stored user and the
 * saved password.
 */
package com.cytatec.game.util;

import android.content.Context;

import com.cytatec.game.bean.UserBean;

/**
 * The logged-in user. It is kept in Preferences, so it outlives a restart until clear().
 * GameSDK.initSDK sets context.
 */
public final class UserSession {

    public static final UserSession user = new UserSession();

    public Context context;
    private UserBean userInfo;
    private String account;
    private String password;

    private UserSession() {
    }

    public UserBean getUserInfo() {
        // The user is loaded on first use, and if nothing is stored this can still return null.
        if (userInfo == null) {
            userInfo = Preferences.getUser();
        }
        return userInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
        persist();
    }

    /** The credentials of the last login. */
    public void setAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * Changes only the in-memory user; call persist() to keep the change.
     */
    public void setRealNameInfo(String idNumber, String realName) {
        getUserInfo().setIdNumber(idNumber);
        userInfo.setRealName(realName);
    }

    public void persist() {
        Preferences.saveUser(userInfo);
    }

    public boolean isAutoLogin() {
        return Preferences.isAutoLogin(context);
    }

    public void clear() {
        userInfo = null;
        account = null;
        password = null;
        Preferences.saveUser(null);
        // The saved account stays and only the password goes.
        Preferences.dropPassword();
    }
}
