/*
 * Carries the SDK start-up settings: game app id, SDK app id, key and type, plus a debug flag. The
 * strings start as "" and the debug flag starts as true, so an object left untouched describes
 * debug mode with empty ids.
 */
package com.meldatec.baselibrary.entity;

public class SdkInitParams {

    private String gameAppId = "";

    private String sdkAppId = "";

    private String sdkAppKey = "";

    private String sdkAppType = "";

    /**
     * True by default; a caller must call setDebug(false) to turn debug off.
     */
    private boolean isDebug = true;

    public String getGameAppId() {
        return gameAppId;
    }

    public void setGameAppId(String gameAppId) {
        this.gameAppId = gameAppId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(String sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getSdkAppKey() {
        return sdkAppKey;
    }

    public void setSdkAppKey(String sdkAppKey) {
        this.sdkAppKey = sdkAppKey;
    }

    public String getSdkAppType() {
        return sdkAppType;
    }

    public void setSdkAppType(String sdkAppType) {
        this.sdkAppType = sdkAppType;
    }

    /**
     * Prints all five fields, key included, with each string value quoted.
     */
    @Override
    public String toString() {
        return "SdkInitParams{" +
                "" +
                ", gameAppId='" + gameAppId + '\'' +
                ", sdkAppId='" + sdkAppId + '\'' +
                ", sdkAppKey='" + sdkAppKey + '\'' +
                ", sdkAppType='" + sdkAppType + '\'' +
                ", isDebug=" + isDebug +
                '}';
    }
}
