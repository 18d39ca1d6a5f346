package com.meldatec.baselibrary.constant;

/**
 * Holds the SDK version as a public static field that is not final.
 */
public class v {

    //SDK版本号
    public static String v = "1.3.0";

}
