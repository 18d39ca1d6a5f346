/*
 * Receives the logout outcome as a plain int code.
 */
package com.meldatec.baselibrary.event;

public interface ISdkLogoutListener {
    void logoutResult(int result);
}
