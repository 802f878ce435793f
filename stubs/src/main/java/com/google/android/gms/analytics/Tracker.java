// Stand-in for Google Play services analytics Tracker: logs each hit and, unless dry run, keeps it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GAv4";
    private static final int[] LOG_PRIORITIES = {Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR};

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setSampleRate(double sampleRate) {
        // Every hit is kept: no sampling, sessions or reporting here.
    }

    public void setSessionTimeout(long sessionTimeout) {
    }

    /**
     * Empty here, while the real tracker installs an uncaught-exception handler that reports
     * crashes.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    /**
     * Empty here, while the real tracker sends screen views as activities start.
     */
    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        boolean dryRun = analytics.isDryRun();
        Log.println(LOG_PRIORITIES[analytics.getLogger().getLogLevel()], TAG, (dryRun ? "Dry run, not sent: " : "Sent: ") + trackingId
                + " screen:" + screenName + " " + hit);
        if (!dryRun) {
            sentHits.add(hit);
        }
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
