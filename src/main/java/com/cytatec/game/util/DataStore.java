package com.cytatec.game.util;

import android.content.Context;

import com.cytatec.game.GameSDK;

/** Keeps one text snapshot in the SDK's private storage. */
public final class DataStore {

    public static void save(String data) {
        GameSDK.getInstance().getContext().getSharedPreferences("game_sdk_data", Context.MODE_PRIVATE)
                .edit().putString("data", data).apply();
    }
}
