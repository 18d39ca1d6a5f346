// Stand-in for the aiqiyou channel's SDK (com.mchsdk, sign-in and billing); no real channel SDK.
package com.mchsdk.open;

public class GPUserResult {
    int errCode;
    int ageStatus;
    String birthday;
    String accountNo;
    String token;
    String extraParam;

    /** 1: success, -1: failure */
    public int getmErrCode() { return errCode; }
    public int getAgeStatus() { return ageStatus; }
    public String getBirthday() { return birthday; }
    public String getAccountNo() { return accountNo; }
    public String getToken() { return token; }
    public String getExtra_param() { return extraParam; }
}
