/*
 * Receives each downloaded sculpture config on success, or the Retrofit error on failure.
 */
package com.valrenex.artzuid.api;

import com.valrenex.artzuid.api.model.sculpture.SculptureConfig;

public interface IDownloadSculpturesListener {
    void onRequestSuccess(SculptureConfig sculptureConfig);
    void onRequestFailure(Exception exception);
}
