/*
 * Ties a refresh manager and a request manager to a screen's lifecycle. Each stop cancels all
 * requests held by the request manager, and each resume asks the refresh manager to refresh if
 * needed. The last refresh time is written to and read back from the instance-state bundle, so it
 * survives recreation.
 */
package com.valrenex.library.networking.api;

import android.os.Bundle;

import com.valrenex.library.networking.api.manager.ApiRequestManager;
import com.valrenex.library.networking.api.manager.RefreshDataManager;

import uk.co.plusonesoftware.modular.InstanceStateCallbacks;
import uk.co.plusonesoftware.modular.LifeCycleCallbacks;

//useful to automatically handle refresh logic with active phases
public class ApiUiLifecycleHelper implements LifeCycleCallbacks.onStopCallback, LifeCycleCallbacks.onResumeCallback,
		InstanceStateCallbacks.InstanceStateCallback, InstanceStateCallbacks.onSaveInstanceStateCallback,
		InstanceStateCallbacks.onRestoreInstanceStateCallback {
	
	private static final String STATE_LAST_REFRESH_TIME = "lastRefreshTime";
	
	private RefreshDataManager refreshDataManager = new RefreshDataManager();
	private ApiRequestManager apiRequestManager = new ApiRequestManager();
	
	@Override
	public void onStop() {
		// Cancelling on stop means responses do not arrive while the screen is not visible.
		apiRequestManager.cancelAllRequests();
	}

	@Override
	public void onResume() {
		refreshDataManager.refreshIfNeeded();
	}

	@Override
	public void onRestoreInstanceState(Bundle inState) {
		if (refreshDataManager != null && inState != null) {
			// getLong returns 0 when the key is absent, so a bundle saved without it restores a
			// last refresh time of 0.
			refreshDataManager.setLastRefreshTime(inState.getLong(STATE_LAST_REFRESH_TIME));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong(STATE_LAST_REFRESH_TIME, refreshDataManager.getLastRefreshTime());
	}
	
	/**
	 * Callers share these instances; there are no setters to replace them.
	 */
	public RefreshDataManager getRefreshDataManager() {
		return refreshDataManager;
	}
	
	public ApiRequestManager getApiRequestManager() {
		return apiRequestManager;
	}
	
}
