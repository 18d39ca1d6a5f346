package com.cytatec.game.bean;

import java.util.List;

/** The pay channels offered: [0] WeChat, [1] Alipay. */
public class PayStyleBean {
    private List<String> channels;

    public List<String> getChannels() {
        return channels;
    }
}
