/*
 * Ties one refresh manager and one request manager to a screen's lifecycle callbacks. Stopping
 * cancels pending requests, resuming lets a refresh run if one is due, and the last refresh time
 * is carried through saved instance state under a single key. Both managers are created in the
 * constructor and handed out by getters, so the screen registers work on the same instances that
 * this helper cancels and refreshes.
 */
package com.valrenex.artzuid.api;

import android.os.Bundle;

import com.valrenex.artzuid.api.manager.AZApiRequestManager;
import com.valrenex.artzuid.api.manager.AZRefreshDataManager;

import uk.co.plusonesoftware.modular.InstanceStateCallbacks;
import uk.co.plusonesoftware.modular.LifeCycleCallbacks;

public class AZApiUiLifecycleHelper implements LifeCycleCallbacks.onStopCallback,
                                          LifeCycleCallbacks.onResumeCallback,
                                          InstanceStateCallbacks.InstanceStateCallback,
                                          InstanceStateCallbacks.onSaveInstanceStateCallback,
                                          InstanceStateCallbacks.onRestoreInstanceStateCallback {

    /**
     * Bundle key shared by save and restore; renaming it in only one of them loses the stored
     * time.
     */
    private static final String STATE_LAST_REFRESH_TIME = "lastRefreshTime";

    private AZRefreshDataManager refreshDataManager;
    private AZApiRequestManager  apiRequestManager;

    public AZApiUiLifecycleHelper() {
        refreshDataManager = new AZRefreshDataManager();
        apiRequestManager = new AZApiRequestManager();
    }

    @Override
    public void onStop() {
       apiRequestManager.cancelAllRequests();
    }

    @Override
    public void onResume() {
       refreshDataManager.refreshIfNeeded();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle leaves the time as the new manager holds it; a bundle without the key
        // makes getLong return 0.
        if (refreshDataManager != null && savedInstanceState != null) {
            refreshDataManager.setLastRefreshTime(savedInstanceState.getLong(STATE_LAST_REFRESH_TIME));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        outBundle.putLong(STATE_LAST_REFRESH_TIME, refreshDataManager.getLastRefreshTime());
    }

    public AZRefreshDataManager getRefreshDataManager() {
       return refreshDataManager;
    }

    public AZApiRequestManager getApiRequestManager() {
       return apiRequestManager;
    }
}
