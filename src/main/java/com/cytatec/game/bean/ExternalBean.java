package com.cytatec.game.bean;

/** The login result handed to the game. */
public class ExternalBean {
    public String userID;
    public String token;
    public String account;
    public String msg;
}
