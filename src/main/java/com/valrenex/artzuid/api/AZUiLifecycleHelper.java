/*
 * Connects a screen's stop, resume, save and restore callbacks to a refresh manager from the
 * networking library and to a request manager. Stopping cancels every request the request manager
 * holds, resuming lets the refresh manager decide whether to reload, and the last refresh time
 * survives recreation through the saved bundle. Callers reach both managers through the getters,
 * so any work they register is covered by these callbacks.
 */
package com.valrenex.artzuid.api;

import android.os.Bundle;

import com.valrenex.artzuid.api.manager.AZApiRequestManager;
import com.valrenex.library.networking.api.manager.RefreshDataManager;

import uk.co.plusonesoftware.modular.InstanceStateCallbacks;
import uk.co.plusonesoftware.modular.LifeCycleCallbacks;

public class AZUiLifecycleHelper implements LifeCycleCallbacks.onStopCallback,
                                          LifeCycleCallbacks.onResumeCallback,
                                          InstanceStateCallbacks.InstanceStateCallback,
                                          InstanceStateCallbacks.onSaveInstanceStateCallback,
                                          InstanceStateCallbacks.onRestoreInstanceStateCallback {

    private static final String STATE_LAST_REFRESH_TIME = "lastRefreshTime";

    private RefreshDataManager   refreshDataManager;
    private AZApiRequestManager  apiRequestManager;

    public AZUiLifecycleHelper() {
        refreshDataManager = new RefreshDataManager();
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
        // A null bundle means nothing to restore; a bundle lacking the key yields 0 from getLong,
        // which becomes the refresh time.
        if (refreshDataManager != null && savedInstanceState != null) {
            refreshDataManager.setLastRefreshTime(savedInstanceState.getLong(STATE_LAST_REFRESH_TIME));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        // The manager is assigned in the constructor, so it is never null here and the time is
        // always written.
        outBundle.putLong(STATE_LAST_REFRESH_TIME, refreshDataManager.getLastRefreshTime());
    }

    public RefreshDataManager getRefreshDataManager() {
       return refreshDataManager;
    }

    public AZApiRequestManager getApiRequestManager() {
       return apiRequestManager;
    }
}
