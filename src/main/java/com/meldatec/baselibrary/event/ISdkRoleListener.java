/*
 * Receives the role-submit outcome as a plain int code.
 */
package com.meldatec.baselibrary.event;

public interface ISdkRoleListener {
    void submitResult(int result);
}
