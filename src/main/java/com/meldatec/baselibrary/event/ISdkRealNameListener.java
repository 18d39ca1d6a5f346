/*
 * Receives the real-name outcome as a RealNameInfo with stauts, idcard.
 */
package com.meldatec.baselibrary.event;

import com.meldatec.baselibrary.entity.RealNameInfo;

public interface ISdkRealNameListener {
    void submitResult(RealNameInfo realNameInfo);
}
