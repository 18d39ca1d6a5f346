/*
 * A no-argument callback whose run method returns nothing.
 */
package com.meldatec.baselibrary.event;

public interface ISdkCallback {
    void run();
}
