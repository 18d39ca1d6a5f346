package com.cytatec.game.bean;

/** The phone and e-mail bound to an account, for a password reset. */
public class SafeBean {
    private String phone;
    private String email;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
