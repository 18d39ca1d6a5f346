package com.cytatec.game.util;

import android.content.Context;

import com.cytatec.game.GameSDK;

/** Looks resources up by name, since the SDK ships no R class. */
public final class ResourceFinder {

    /** The id of the resource of that type ("id", "layout", "drawable", ...) and name, 0 if none. */
    public static int getResId(String type, String name) {
        Context context = GameSDK.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
