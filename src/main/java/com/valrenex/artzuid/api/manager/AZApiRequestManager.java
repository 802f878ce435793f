package com.valrenex.artzuid.api.manager;

import com.valrenex.artzuid.api.callback.AZCallback;

import java.util.ArrayList;
import java.util.List;

/**
* Api call manager to cancel calls by tag.  If you insert 2 calls with the same tag, the first one
* will be canceled
*/
public class AZApiRequestManager {
    private List<AZCallback> apiCallbacks;

    public AZApiRequestManager() {
        apiCallbacks = new ArrayList<>();
    }

    /**
     * Add request to the manager, if the request is already there nothing happens; an older request
     * with the same tag is canceled and removed
     */
    public void registerRequest(AZCallback callback) {
        // Duplicates are detected by equals, so registering the same callback again neither
        // cancels it nor adds it twice.
        if (!apiCallbacks.contains(callback)) {
            // Cancel previous request if there was one with the same key and remove it
            cancelRequest(callback.getTag());
            apiCallbacks.add(callback);
        }
    }

    /**
     * Cancel request by tag key
     */
    public void cancelRequest(String key) {
        // A null or empty list means there is nothing to cancel.
        if (apiCallbacks != null && !apiCallbacks.isEmpty()) {
            // Get previous callback and cancel it
            AZCallback callback = findRequestByTag(key);
            // Only the first callback with a matching tag is cancelled and removed.
            if (callback != null) {
                // Cancel the last request with the same tag
                callback.cancel();
                apiCallbacks.remove(callback);
            }
        }
    }

    /**
     * Cancel all active requests
     */
    public void cancelAllRequests() {
        if (apiCallbacks != null && !apiCallbacks.isEmpty()) {
            // Loop trough all api request and cancel them
            for (AZCallback callback : apiCallbacks) {
                callback.cancel();
            }
            // Cleared after the loop rather than removed inside it, so iteration over the list is
            // not disturbed.
            apiCallbacks.clear();
        }
    }

    /**
     * Find request by tag
     */
    private AZCallback findRequestByTag(String key) {
        AZCallback requestCallback = null;
        // Get previous callback and returns it
        for (AZCallback callback : apiCallbacks) {
            // Tags match case-insensitively, so "News" and "news" count as the same request.
            if (callback.getTag().equalsIgnoreCase(key)) {
                requestCallback = callback;
                break;
            }
        }
        return requestCallback;
    }
}
