// Stand-in for the aiqiyou channel's SDK (com.mchsdk, sign-in and billing); no real channel SDK.
package com.mchsdk.open;

public class MCApiFactory {
    private static final MCApi API = new MCApi();

    public static MCApi getMCApi() { return API; }
}
