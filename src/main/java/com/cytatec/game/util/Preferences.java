package com.cytatec.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytatec.game.GameSDK;
import com.cytatec.game.bean.UserBean;
import com.google.gson.Gson;

/** The SDK's SharedPreferences: login account, auto-login switch and the stored user. */
public final class Preferences {

    private static final String NAME = "game_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(GameSDK.getInstance().getContext());
    }

    public static void saveAccount(String account, String password) {
        prefs().edit().putString("account", account).putString("password", password).apply();
    }

    /** The account and password of the last login, or null when none is saved. */
    static String[] savedLogin() {
        String account = prefs().getString("account", null), password = prefs().getString("password", null);
        return account == null || password == null ? null : new String[]{account, password};
    }

    /** After a logout the next login shows the form. */
    static void dropPassword() {
        prefs().edit().remove("password").apply();
    }

    public static void setAutoLogin(Context context, Boolean autoLogin) {
        prefs(context).edit().putBoolean("autoLogin", autoLogin).apply();
    }

    public static boolean isAutoLogin(Context context) {
        return prefs(context).getBoolean("autoLogin", true);
    }

    /** Stores the user as JSON; null removes it. */
    static void saveUser(UserBean user) {
        prefs().edit().putString("user", user == null ? null : user.toString()).apply();
    }

    static UserBean getUser() {
        return new Gson().fromJson(prefs().getString("user", null), UserBean.class);
    }
}
