/*
 * Keeps a registry of in-flight ApiCallback instances so that callers can cancel them by tag or
 * all at once. Registering a callback first cancels and drops an earlier one with the same tag, so
 * at most one matching callback per tag stays live. Cancelling only sets the callback's canceled
 * flag, which makes ApiCallback skip its success and failure dispatch when the response arrives.
 */
package com.valrenex.library.networking.api.manager;

import com.valrenex.library.networking.api.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class ApiRequestManager {
    private List<ApiCallback> apiCallbacks;

    public ApiRequestManager() {
        apiCallbacks = new ArrayList<ApiCallback>();
    }

    public void registerRequest(ApiCallback apiCallback) {
        // contains uses equals, which ApiCallback does not override, so only re-registering the
        // very same instance is skipped.
        if (!apiCallbacks.contains(apiCallback)) {
            // cancel previous request with same tag
            cancelRequest(apiCallback.getTag());

            // register new request
            apiCallbacks.add(apiCallback);
        }
    }

    public void cancelRequest(String tag) {
        if (apiCallbacks != null && (!apiCallbacks.isEmpty())) {
            ApiCallback apiCallback = findRequestByTag(tag);
            if (apiCallback != null) {
                apiCallback.cancel();
                apiCallbacks.remove(apiCallback);
            }
        }
    }

    public void cancelAllRequests() {
        if (apiCallbacks != null && (!apiCallbacks.isEmpty())) {
            // All callbacks are cancelled first and the list is cleared afterwards, because
            // removing inside this loop would throw ConcurrentModificationException.
            for (ApiCallback apiCallback : apiCallbacks) {
                apiCallback.cancel();
            }
            apiCallbacks.clear();
        }
    }

    /**
     * Returns the first callback whose non-null tag matches ignoring case, or null. A null tag
     * argument never matches, because equalsIgnoreCase(null) is false, so untagged callbacks are
     * never cancelled by tag.
     */
    private ApiCallback findRequestByTag(String tag) {
        ApiCallback apiRequest = null;
        for (ApiCallback apiCallback : apiCallbacks) {
            if (apiCallback.getTag() != null && apiCallback.getTag().equalsIgnoreCase(tag)) {
                apiRequest = apiCallback;
                break;
            }
        }
        return apiRequest;
    }
}
