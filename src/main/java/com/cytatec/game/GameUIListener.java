package com.cytatec.game;

import com.cytatec.game.bean.ExternalBean;

/** The results GameUI reports to the game. */
public interface GameUIListener {
    void loginSuccess(ExternalBean bean);

    void loginFail(String msg);

    void paySuccess(int code);

    void logout();

    void setRoleInfoSuccess();
}
