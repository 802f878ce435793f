/*
 * Receives each downloaded place config on success, or the request's error on failure.
 */
package com.valrenex.artzuid.api;

import com.valrenex.artzuid.api.model.place.PlaceConfig;

public interface IDownloadPlacesListener {
    void onRequestSuccess(PlaceConfig placeConfig);
    void onRequestFailure(Exception exception);
}
