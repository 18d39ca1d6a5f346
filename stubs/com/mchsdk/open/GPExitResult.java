// Stand-in for the aiqiyou channel's SDK (com.mchsdk, sign-in and billing); no real channel SDK.
package com.mchsdk.open;

public class GPExitResult {
    /** 1: the player confirmed the exit, 0: the dialog failed */
    public int mResultCode;
}
