/*
 * Checks which hits MBTracker passes to its Google trackers. Page views and events sent before
 * startTracker or after stopTracker must not arrive. The screen validator renames or drops screen
 * names, and a transaction goes out under a second tracker id. The hits are read back by
 * reflection from the first registered tracker and compared as sorted strings.
 */
package com.valrenex.library.analytics;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.analytics.Tracker;
import com.valrenex.library.analytics.model.MBEventTrackerObject;
import com.valrenex.library.analytics.model.MBTransactionTrackerObject;
import com.valrenex.library.analytics.tracker.MBGoogleTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MBTracker with MBGoogleTracker: the hits that reach the analytics trackers. */
@RunWith(RobolectricTestRunner.class)
public class LibTrackerTest {

    /** The hits sent by the Google trackers of the current MBTracker, each sorted by key. */
    @SuppressWarnings("unchecked")
    private static List<String> hits(MBTracker mb) throws Exception {
        // The Google trackers sit in a private map of MBGoogleTracker, so they are read by
        // reflection, and renaming that field breaks this helper.
        Field field = MBGoogleTracker.class.getDeclaredField("mGoogleTrackers");
        field.setAccessible(true);
        List<String> hits = new ArrayList<>();
        // Only the first element of mTrackers is read, so this relies on MBGoogleTracker being
        // registered first.
        for (Tracker tracker : ((Map<Object, Tracker>) field.get(mb.mTrackers.get(0))).values()) {
            for (Map<String, String> hit : tracker.getSentHits()) {
                // Copying into a TreeMap orders the keys, so the strings compare equal whatever
                // order the hit map itself keeps.
                hits.add(new TreeMap<>(hit).toString());
            }
        }
        return hits;
    }

    @Test
    public void hitsReachTrackerOnlyWhileStarted() throws Exception {
        MBTracker mb = MBTracker.getInstance(RuntimeEnvironment.getApplication());
        // "HomeList" becomes "home/list", while any name not starting with "Home", such as
        // "Settings", maps to null, and that page view leaves no hit in the expected list.
        mb.setScreenValidator(name -> name.startsWith("Home") ? "home/" + name.substring(4).toLowerCase() : null);
        mb.prepareTrackers();
        // Sent before startTracker, so neither this page view nor the next event appears in the
        // expected hits.
        mb.trackPageView("HomeEarly");
        mb.trackEvent(new MBEventTrackerObject().setCategory("early"));
        mb.startTracker();
        mb.trackPageView("HomeList");
        // The repeated page view still yields one "home/list" hit in the expected list.
        mb.trackPageView("HomeList");
        mb.trackPageView("Settings");
        // The expected hits show "Detail" sent unchanged, although the validator would map it to
        // null.
        mb.trackPageView("Detail", false);
        mb.trackEvent(new MBEventTrackerObject().setCategory("audio").setAction("play").setLabel("gate").setValue(3));
        mb.trackTransaction(new MBTransactionTrackerObject().setTransactionId("t1").setOrderAmount(2.5), RuntimeEnvironment.getApplication());
        mb.stopTracker();
        // Sent after stopTracker, so none of these three reach the trackers.
        mb.trackPageView("HomeLate");
        mb.trackEvent(new MBEventTrackerObject().setCategory("late"));
        mb.trackTransaction(new MBTransactionTrackerObject(), RuntimeEnvironment.getApplication());

        List<String> hits = hits(mb);
        // Hits from several trackers are gathered in map iteration order, so they are sorted
        // before comparing.
        Collections.sort(hits);
        String app = "&tid=UA-00000000-1";
        // The event carries &cd=Detail, the last screen sent, while the transaction has its own
        // tracker id and no &cd.
        assertEquals(Arrays.asList("{&cd=Detail, &ea=play, &ec=audio, &el=gate, &ev=3, &t=event, " + app + "}",
                "{&cd=Detail, &t=screenview, " + app + "}",
                "{&cd=home/list, &t=screenview, " + app + "}",
                "{&cu=EUR, &t=transaction, &ta=nyp_android_app, &ti=t1, &tid=UA-00000000-2, &tr=2.5, &ts=0.0, &tt=21.0}"), hits);
    }
}
