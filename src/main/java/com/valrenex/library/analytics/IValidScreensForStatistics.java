/*
 * Maps a raw screen name to the name to track; a null result means the page view is not tracked.
 */
package com.valrenex.library.analytics;

public interface IValidScreensForStatistics {
	String getScreenNameForTracking(String screenName);
}
