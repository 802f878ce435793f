/*
 * Implemented by screens to supply their page name for tracking.
 */
package com.valrenex.library.analytics;

public interface IMBTracking {
	public String getTrackingPageName();
}
