package com.cytatec.game.bean;

/** A withdrawal account of the user; selected is set on the client only. */
public class PTBDrawAccountBean {
    private String id;
    private String account;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
