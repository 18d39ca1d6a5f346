/*
 * Receives the init outcome, passed as one SdkInitResult object.
 */
package com.meldatec.baselibrary.event;

import com.meldatec.baselibrary.entity.SdkInitResult;

public interface ISdkInitListener {
    void initResult(SdkInitResult initResult);
}
