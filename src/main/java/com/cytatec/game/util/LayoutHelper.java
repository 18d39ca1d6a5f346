/*
 * Finds an activity's content frame by Android's standard content id.
 */
package com.cytatec.game.util;

import android.app.Activity;
import android.widget.FrameLayout;

final class LayoutHelper {

    /** The activity's content frame. */
    static FrameLayout getRootLayout(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
