package com.meldatec.baselibrary.util;

import android.content.Context;

/**
 * Finds resource ids by type and name in the application's package.
 */
public class XGInflaterUtils {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
