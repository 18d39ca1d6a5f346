// Stand-in for the aiqiyou channel's SDK (com.mchsdk, sign-in and billing); no real channel SDK.
package com.mchsdk.paysdk.utils;

import android.content.Intent;

public class ScreenshotUtils {
    private static final ScreenshotUtils INSTANCE = new ScreenshotUtils();

    public static ScreenshotUtils getInstance() { return INSTANCE; }

    /** The stand-in takes no screenshots, so it has no result to read. */
    public void ActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
