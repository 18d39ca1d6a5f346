package com.cytatec.game.bean;

/** A kind of withdrawal account (e.g. 支付宝); selected is set on the client only. */
public class PTBDrawAccountTypeBean {
    private String id;
    private String type;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
