/*
 * Holds the logged-in user's ids, tokens, contact details, verification flag and real-name fields.
 * Only the e-mail, phone, ID number and real name have setters; the rest are read-only. toString
 * turns the whole object, tokens included, into JSON.
 */
package com.cytatec.game.bean;

import com.google.gson.Gson;

/** The logged-in user as the server sends it. */
public class UserBean {
    private String userID;
    private String account;
    private String token;
    private boolean authentication;
    private String eMail;
    private String phoneNum;
    private String subAccountName;
    /**
     * An int, so it reads 0 when absent. Callers append it to "" to send it as text.
     */
    private int subAccountId;
    private String adminToken;
    private String idNumber;
    private String realName;

    public String getUserID() {
        return userID;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    /**
     * Named get rather than is. It returns false when the field was never set.
     */
    public boolean getAuthentication() {
        return authentication;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSubAccountName() {
        return subAccountName;
    }

    public int getSubAccountId() {
        return subAccountId;
    }

    public String getAdminToken() {
        return adminToken;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /** The user as JSON, the form it is stored in. */
    @Override
    public String toString() {
        // Gson writes each field under its Java name, so the key is "eMail". Under Gson's
        // defaults, null strings are left out. A new Gson is built on every call.
        return new Gson().toJson(this);
    }
}
