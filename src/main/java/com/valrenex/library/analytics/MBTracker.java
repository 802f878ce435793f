package com.valrenex.library.analytics;

import android.content.Context;
import android.util.Log;

import com.valrenex.library.analytics.model.MBEventTrackerObject;
import com.valrenex.library.analytics.model.MBPageViewTrackerObject;
import com.valrenex.library.analytics.model.MBTransactionTrackerObject;
import com.valrenex.library.analytics.tracker.IMBAppTracker;
import com.valrenex.library.analytics.tracker.MBGoogleTracker;

import java.util.ArrayList;

public class MBTracker {
	protected final static String TAG = "MBTracker";
	protected Context context = null;
	protected ArrayList<IMBAppTracker> mTrackers = null;
	protected IValidScreensForStatistics screenValidator = null;
	protected String lastScreenName = "";
	private boolean debug = false;
	private static MBTracker _instance = null;
	
	private MBTracker(Context context) {
		this.context = context;
	}
	
	public static synchronized MBTracker getInstance(Context context) {
		if (_instance == null)
			_instance = new MBTracker(context);
		return _instance;
	}
	
	public synchronized void setDebug(boolean on) {
		this.debug = on;
		if (mTrackers != null) {
			for (IMBAppTracker tracker : mTrackers) {
				tracker.setDebug(on);
			}
		}
	}
	
	public void setScreenValidator(IValidScreensForStatistics screenValidator){
		this.screenValidator = screenValidator;
	}
	
	public void prepareTrackers() {
		mTrackers = new ArrayList<IMBAppTracker>();
		mTrackers.add(new MBGoogleTracker(context));
	}
	
	/**
	 * Use this method to track a screen/page view
	 * @param pageName
	 */
	public void trackPageView(String pageName){
		trackPageView(new MBPageViewTrackerObject(pageName), context, true);
	}
	
	/**
	 * Use this method to track a screen/page view
	 * @param pageName
	 * @param forceValidatePageName will convert the pageName to the correct format.
	 */
	public void trackPageView(String pageName, boolean forceValidatePageName){
		trackPageView(new MBPageViewTrackerObject(pageName), context, forceValidatePageName);
	}
	
	/**
	 * Use this method to track a screen/page view
	 * @param pageViewObject
	 * @param context
	 */
	public void trackPageView(MBPageViewTrackerObject pageViewObject, Context context){
		trackPageView(pageViewObject, context, true);
	}
	
	/**
	 * Use this method to track a screen/page view
	 * @param pageViewObject
	 * @param context
	 * @param forceValidatePageName will convert the pageName to the correct format.
	 */
	public synchronized void trackPageView(MBPageViewTrackerObject pageViewObject, Context context, boolean forceValidatePageName) {
		String screenNameToTrack = null;
		if (forceValidatePageName) {
			screenNameToTrack = screenValidator.getScreenNameForTracking(pageViewObject.getScreenName());
		} else {
			screenNameToTrack = pageViewObject.getScreenName();
		}
		if (	screenNameToTrack != null 
			&&  screenNameToTrack.equalsIgnoreCase(lastScreenName) == false) {
			
			for (IMBAppTracker tracker : mTrackers) {
				try {
					pageViewObject.setScreenNameForTracking(screenNameToTrack);
					tracker.trackPageView(pageViewObject, context);
					lastScreenName = screenNameToTrack;
					if (debug)
						Log.d(TAG, screenNameToTrack);
				}
				catch (Exception e) {
					if (debug)
						Log.d(TAG, e.toString());
				}
			}
		}
	}
	
	/**
	 * Use this method to track an event
	 * @param eventTrackerObject 
	 */
	public synchronized void trackEvent(MBEventTrackerObject eventTrackerObject) {
		for (IMBAppTracker tracker : mTrackers) {
			try {
				tracker.trackEvent(eventTrackerObject, context);
			}
			catch (Exception e) {
				if (debug)
					Log.d(TAG, e.toString());
			}
		}
	}
	
	/**
	 * Use this method to track a transaction
	 * @param transactionTrackerObject
	 * @param context
	 */
	public synchronized void trackTransaction(MBTransactionTrackerObject transactionTrackerObject, Context context) {
		if (debug)
			Log.d(TAG, "Track transaction amount:" + transactionTrackerObject.getOrderAmount());
		for (IMBAppTracker tracker : mTrackers) {
			try {
				tracker.trackTransaction(transactionTrackerObject, context);
			}
			catch (Exception e) {
				if (debug)
					Log.d(TAG, e.toString());
			}
		}
	}
	
	/**
	 * Stop the tracker
	 */
	public synchronized void stopTracker(){
		for (IMBAppTracker tracker : mTrackers) {
			try {
				tracker.stopTracker(context);
			}
			catch (Exception e) {
				if (debug)
					Log.d(TAG, e.toString());
			}
		}
	}
	
	/**
	 * Start the tracker
	 */
	public synchronized void startTracker(){
		for (IMBAppTracker tracker : mTrackers) {
			try {
				if (tracker != null) {
					tracker.startTracker(context);
				}
			}
			catch (Exception e) {
				if (debug)
					Log.e(TAG, e.toString());
			}
		}
	}
}
