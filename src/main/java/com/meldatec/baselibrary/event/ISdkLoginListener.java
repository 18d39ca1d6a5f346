/*
 * Receives the login outcome, passed as one SdkLoginResult object.
 */
package com.meldatec.baselibrary.event;

import com.meldatec.baselibrary.entity.SdkLoginResult;

public interface ISdkLoginListener {
    void loginResult(SdkLoginResult loginResult);
}
