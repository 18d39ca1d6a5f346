/*
 * Receives the exit outcome as a plain int code.
 */
package com.meldatec.baselibrary.event;

public interface ISdkExitListener {
    void exitResult(int result);
}
