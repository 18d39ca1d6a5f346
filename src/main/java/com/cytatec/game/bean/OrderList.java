package com.cytatec.game.bean;

import java.util.List;

/** A page of pay records. */
public class OrderList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
