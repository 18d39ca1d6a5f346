// Stand-in for the aiqiyou channel's SDK (com.mchsdk, sign-in and billing); no real channel SDK.
package com.mchsdk.open;

public interface PrivacyCallback {
    void userPrivacy(int result);
}
