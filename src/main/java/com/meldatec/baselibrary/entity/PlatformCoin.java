package com.meldatec.baselibrary.entity;

/**
 * zoneId defaults to "1", coinNumber to 0 and isCanChange to false. propsName and extrainfo start
 * null, and toString prints them as "null".
 */
public class PlatformCoin {

    private String zoneId="1";  //默认为1

    private String propsName;

    private int coinNumber=0;      //平台币

    private boolean isCanChange=false;    //是否可以兑换

    private String extrainfo ;   //扩展字段

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }


    public boolean isCanChange() {
        return isCanChange;
    }

    public void setCanChange(boolean canChange) {
        isCanChange = canChange;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }


    @Override
    public String toString() {
        return "PlatformCoin{" +
                "zoneId='" + zoneId + '\'' +
                ", propsName='" + propsName + '\'' +
                ", coinNumber=" + coinNumber +
                ", isCanChange=" + isCanChange +
                ", extrainfo='" + extrainfo + '\'' +
                '}';
    }
}
