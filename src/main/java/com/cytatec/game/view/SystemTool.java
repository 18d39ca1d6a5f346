package com.cytatec.game.view;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/** Small system helpers for the pages. */
public final class SystemTool {

    /** Hides the soft keyboard shown for the window of that token. */
    public static void hideInputMethod(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}
