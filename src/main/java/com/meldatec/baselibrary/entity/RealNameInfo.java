/*
 * Plain holder with two public fields; toString prints both.
 */
package com.meldatec.baselibrary.entity;

/**
 * Real-name result handed to ISdkRealNameListener.
 */
public class RealNameInfo {

    public int stauts;

    public String idcard;

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "stauts=" + stauts +
                ", idcard='" + idcard + '\'' +
                '}';
    }
}
