/*
 * Contract for analytics backends: switch debug logging, start or stop tracking, and report page
 * views, transactions and events, each with a context.
 */
package com.valrenex.library.analytics.tracker;

import android.content.Context;

import com.valrenex.library.analytics.model.MBEventTrackerObject;
import com.valrenex.library.analytics.model.MBPageViewTrackerObject;
import com.valrenex.library.analytics.model.MBTransactionTrackerObject;

public interface IMBAppTracker {
    	public void setDebug(boolean debug);
    
	public void trackPageView(MBPageViewTrackerObject pageViewObject, Context context);

	public void trackTransaction(MBTransactionTrackerObject transactionTrackerObject, Context context);

	public void trackEvent(MBEventTrackerObject NYPAppTrackerObject, Context context);
	
	/**
	 * In MBGoogleTracker every track call is ignored until this runs, and stopTracker turns
	 * sending off again.
	 */
	public void startTracker(Context context);

	public void stopTracker(Context context);
}
