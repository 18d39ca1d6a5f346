package com.cytatec.game.util;

import android.text.TextUtils;

public final class ResultCodes {

    /** Whether the two texts are equal, e.g. an expected code and the server's code. */
    public static boolean matches(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
