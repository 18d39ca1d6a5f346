/*
 * Carries one gift: a numeric id, name, content, status and code. Only status and gift code have
 * setters, so only those two can change once the object exists.
 */
package com.cytatec.game.bean;

public class GiftBean {
    private int giftid;
    private String giftName;
    private String content;
    private String status;
    private String giftCode;

    public int getGiftid() {
        return giftid;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }
}
