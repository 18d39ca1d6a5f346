/*
 * Holds the SDK version as a public static, non-final string.
 */
package com.meldatec.baselibrary.constant;

public class SdkVersion {

    //SDK版本号
    public static String version = "1.3.0";

}
