/*
 * Holds two screen names for a page view: the one passed to the constructor and a separate name
 * used when reporting. Each setter returns the object for chaining.
 */
package com.valrenex.library.analytics.model;

public class MBPageViewTrackerObject {
    
    protected String screenName = null;
    /**
     * MBGoogleTracker.trackPageView sends this name, not screenName, and skips the hit when it is
     * null or empty.
     */
    protected String screenNameForTracking = null;
    
    public MBPageViewTrackerObject(String viewName) {
        screenName = viewName;
    }
    
    public String getScreenName() {
        return screenName;
    }

    public MBPageViewTrackerObject setScreenName(String viewName) {
        screenName = viewName;
        return this;
    }

    public String getScreenNameForTracking() {
        return screenNameForTracking;
    }

    public MBPageViewTrackerObject setScreenNameForTracking(String screenNameForTracking) {
        this.screenNameForTracking = screenNameForTracking;
        return this;
    }
}
