package com.cytatec.game.util;

/** The answer to adding a sub-account; handled as a rename is. */
final class LoginActivity$40$2 extends LoginActivity$40$1 {

    LoginActivity$40$2(LoginActivity$40 outer) {
        super(outer);
    }
}
