/*
 * Receives each downloaded audio config on success, or the request's error on failure.
 */
package com.valrenex.artzuid.api;

import com.valrenex.artzuid.api.model.audio.AudioConfig;

public interface IDownloadAudioListener {
    void onRequestSuccess(AudioConfig audioConfig);
    void onRequestFailure(Exception exception);
}
