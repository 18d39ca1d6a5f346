/*
 * Receives an HTTP outcome as one HttpResultEntity through noticeResult.
 */
package com.meldatec.baselibrary.http;

import com.meldatec.baselibrary.http.entity.HttpResultEntity;

public interface IHttpResult {
    void noticeResult(HttpResultEntity resultEntity);
}
