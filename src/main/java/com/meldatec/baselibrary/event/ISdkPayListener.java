/*
 * Receives the pay outcome as an SdkPayResult: code, message, account.
 */
package com.meldatec.baselibrary.event;

import com.meldatec.baselibrary.entity.SdkPayResult;

public interface ISdkPayListener {
    void payResult(SdkPayResult payResult);
}
