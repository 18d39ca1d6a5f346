package com.cytatec.game.bean;

/** The platform-coin balance as decimal text, e.g. "100.00". */
public class PTBBalanceBean {
    private String ptb;

    public String getPtb() {
        return ptb;
    }
}
