// Stand-in for the aiqiyou channel's SDK (com.mchsdk, sign-in and billing); no real channel SDK.
package com.mchsdk.open;

public class AuthenticationResult {
    /** 0: not verified, 2: verified adult */
    public static int AgeStatus;
    public static String UserBirthday;
}
