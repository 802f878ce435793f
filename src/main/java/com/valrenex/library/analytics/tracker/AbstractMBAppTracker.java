/*
 * Base for trackers that stores the construction context and a debug flag, which subclasses check
 * before writing log output.
 */
package com.valrenex.library.analytics.tracker;

import android.content.Context;

abstract class AbstractMBAppTracker implements IMBAppTracker {
    /**
     * Keys MBGoogleTracker's tracker cache; only APP_TRACKER and ECOMMERCE_TRACKER get a tracking
     * id there.
     */
    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    protected Context   trackerContext  = null;
    protected boolean   debug           = false;
		
    public AbstractMBAppTracker(Context context) {
        trackerContext  = context;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
