/*
 * Sends analytics hits through Google Analytics, creating one Tracker per TrackerType on first use
 * and caching it. The track calls do nothing until startTracker sets trackerStarted, and
 * stopTracker clears it. Creating a tracker reads dry run, log level and session timeout from
 * optional resources and applies them to the shared GoogleAnalytics instance. It then reads the
 * tracking id and the exception and activity flags, which must exist. Events and page views go to
 * the app tracker; transactions go to the e-commerce tracker.
 */
package com.valrenex.library.analytics.tracker;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.valrenex.library.analytics.R;
import com.valrenex.library.analytics.model.MBEventTrackerObject;
import com.valrenex.library.analytics.model.MBPageViewTrackerObject;
import com.valrenex.library.analytics.model.MBTransactionTrackerObject;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * R.string.an_ga_app_tracking_id has to be defined in your project
 * R.string.an_ga_ecommerce_tracking_id has to be defined in your project for a transaction tracker
 * R.string.tracker_transaction_tax_NL has to be defined in your project as the tax amount on a transaction
 * R.bool.an_ga_dry_run can be defined in your project (false => default)
 * R.integer.an_ga_session_timeout can be defined in your project (30 => default)
 * R.bool.an_ga_report_uncaught_exceptions has to be defined in your project
 * R.bool.an_ga_auto_activity_tracking has to be defined in your project
 * R.string.an_ga_log_level can be defined in your project (error, warning, info, verbose; warning => default)
 */
public class MBGoogleTracker extends AbstractMBAppTracker implements IMBAppTracker {
	
	/**
	 * Maps the an_ga_log_level text onto a level; lookup is exact, so 'Warning' or 'debug' give
	 * null from fromName.
	 */
	private enum LogLevelEnum {
		ERROR("error"),
		WARNING("warning"),
		INFO("info"),
		VERBOSE("verbose");

		private String logLevelString;

		private LogLevelEnum(String logLevelString) {
			this.logLevelString = logLevelString;
		}

		/**
		 * Filled once by the static block below from each constant's text, e.g. 'info' maps to
		 * INFO.
		 */
		private static Map<String, LogLevelEnum> nameToEnumMapping = new HashMap<String, LogLevelEnum>();

		static {
			for (LogLevelEnum logLevelEnum : LogLevelEnum.values()) {
				nameToEnumMapping.put(logLevelEnum.logLevelString, logLevelEnum);
			}
		}

		/**
		 * Returns null for any text not in the map, which getTracker then replaces with WARNING.
		 */
		public static LogLevelEnum fromName(String logLevelString) {
			return nameToEnumMapping.get(logLevelString);
		}
	}

	protected static final String TAG                       = "MBGoogleTracker";
	
	/**
	 * Gate for every track method; false after construction and after stopTracker.
	 */
	protected boolean trackerStarted			= false;
	/**
	 * A type is put here only after its tracker is fully configured, so a creation that throws is
	 * tried again on the next call.
	 */
	protected HashMap<TrackerType, Tracker> mGoogleTrackers		= new HashMap<TrackerType, Tracker>();
	
	protected boolean dryRun = false;
	protected LogLevelEnum logLevelEnum = LogLevelEnum.WARNING;
	/**
	 * Session timeout in seconds for each new tracker; 30 when the resource is absent.
	 */
	protected int sessionTO = 30;
	
	public MBGoogleTracker(Context context) {
		super(context);
		
		trackerStarted = false;
	}
	
	/**
	 * Returns the cached tracker for trackerId or builds one. Each build re-reads the optional
	 * settings and reapplies them to the process-wide GoogleAnalytics instance.
	 */
	protected Tracker getTracker(TrackerType trackerId, Context context) {
		
		if (!mGoogleTrackers.containsKey(trackerId)) {
			Resources resource = context.getResources();
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

			try {
				// With dry run on, hits are not sent to the service; a missing resource means
				// false.
				dryRun = resource.getBoolean(R.bool.an_ga_dry_run);
			} catch (Resources.NotFoundException e) {
				dryRun = false;
			}

			analytics.setDryRun(dryRun);

			try {
				logLevelEnum = LogLevelEnum.fromName(resource.getString(R.string.an_ga_log_level));
			} catch (Resources.NotFoundException e) {
				logLevelEnum = LogLevelEnum.WARNING; // default log level
			}
			// Reached when the resource exists but its text is none of the four names, e.g.
			// 'debug'.
			if (logLevelEnum == null) {
				logLevelEnum = LogLevelEnum.WARNING; // unknown log level name
			}

			int logLevel;
			switch (logLevelEnum) {
				case ERROR:
					logLevel = Logger.LogLevel.ERROR;
					break;

				case VERBOSE:
					logLevel = Logger.LogLevel.VERBOSE;
					break;

				case INFO:
					logLevel = Logger.LogLevel.INFO;
					break;

				case WARNING:
				default:
					logLevel = Logger.LogLevel.WARNING;
					break;
			}

			analytics.getLogger().setLogLevel(logLevel);

			try {
				sessionTO = resource.getInteger(R.integer.an_ga_session_timeout);
			} catch (Resources.NotFoundException e) {
				sessionTO = 30;
			}

			Tracker newTracker = null;
			String gaId = null;

			// Only APP_TRACKER and ECOMMERCE_TRACKER get an id; for GLOBAL_TRACKER gaId stays null
			// and the check below throws.
			switch (trackerId) {
				case APP_TRACKER:
					gaId = resource.getString(R.string.an_ga_app_tracking_id);
					break;

				case ECOMMERCE_TRACKER:
					gaId = resource.getString(R.string.an_ga_ecommerce_tracking_id);
					break;

				case GLOBAL_TRACKER:
					if(debug) {
						Log.d(TAG, "Not implemented yet");
					}
					break;
				default:
					if(debug) {
						Log.d(TAG, "Unhandled Tracker");
					}
					break;
			}

			if ((gaId != null) && !gaId.isEmpty()) {
				newTracker = analytics.newTracker(gaId);
			} else {
				// A missing id resource already makes getString throw NotFoundException; this
				// branch covers an empty id or a type that has none.
				throw new RuntimeException("Google analytics tracking id not set for tracker " + trackerId.toString());
			}

			if (newTracker != null) {
				// 100.0 keeps the hits of every user.
				newTracker.setSampleRate(100.0); // 0-100 % user sampling rate

				newTracker.setSessionTimeout(sessionTO);
				// Unlike the settings above, these booleans have no fallback, so a missing
				// resource throws NotFoundException and nothing is cached.
				newTracker.enableExceptionReporting(resource.getBoolean(R.bool.an_ga_report_uncaught_exceptions));
				newTracker.enableAutoActivityTracking(resource.getBoolean(R.bool.an_ga_auto_activity_tracking));

				mGoogleTrackers.put(trackerId, newTracker);
			}
		}
		
		return mGoogleTrackers.get(trackerId);
	}
	
	@Override
	public void trackEvent(MBEventTrackerObject NYPAppTrackerObject, Context context) {
		
		if(trackerStarted) {
			Tracker tracker = getTracker(TrackerType.APP_TRACKER, context);
			// A null value selects the builder without setValue; otherwise the number is cut to a
			// long, so 2.7 is sent as 2.
			Number eventValue = NYPAppTrackerObject.getValue();
			
			Map<String, String> event;
			if(eventValue != null) {
				event = new HitBuilders.EventBuilder()
					.setCategory(NYPAppTrackerObject.getCategory())
					.setAction(NYPAppTrackerObject.getAction())
					.setLabel(NYPAppTrackerObject.getLabel())
					.setValue(eventValue.longValue())
					.build();
			} else {
				event = new HitBuilders.EventBuilder()
					.setCategory(NYPAppTrackerObject.getCategory())
					.setAction(NYPAppTrackerObject.getAction())
					.setLabel(NYPAppTrackerObject.getLabel())
					.build();
			}
			
			tracker.send(event);
			
			if(debug) {
				Log.d(TAG, "Event cat:'" + NYPAppTrackerObject.getCategory() + "' action:'" + NYPAppTrackerObject.getAction() + "' label:'" + NYPAppTrackerObject.getLabel() + "' value:'" + NYPAppTrackerObject.getValue() + "'");
			}
		}
	}

	@Override
	public void trackTransaction(MBTransactionTrackerObject transactionTrackerObject, Context context) {
		
		if(trackerStarted) {
			// Tax comes from this resource, not getTax(); text such as '21.5' becomes 21.5, and
			// text that is not a number throws NumberFormatException before anything is sent.
			double tax = Float.parseFloat(context.getString(R.string.tracker_transaction_tax_NL));
			Map<String, String> transaction = new HitBuilders.TransactionBuilder()
					.setTransactionId(transactionTrackerObject.getTransactionId())
					.setAffiliation(transactionTrackerObject.getAffiliation())
					.setRevenue(transactionTrackerObject.getOrderAmount())
					.setTax(tax).setShipping(transactionTrackerObject.getShippingCosts())
					.setCurrencyCode(transactionTrackerObject.getCurrencyCode())
					.build();

			Tracker tracker = getTracker(TrackerType.ECOMMERCE_TRACKER, context);
			tracker.send(transaction);
			
			if(debug) {
				Log.d(TAG, "Transaction amount:" + Double.toString(transactionTrackerObject.getOrderAmount()));
			}
		}
	}
	
	@Override
	public void trackPageView(MBPageViewTrackerObject pageViewObject, Context context) {
		if(trackerStarted) {
			// A null or empty tracking name skips the hit, though the app tracker is still fetched
			// or created first.
			String page = pageViewObject.getScreenNameForTracking();
			Tracker tracker = getTracker(TrackerType.APP_TRACKER, context);

			if((page != null) && !page.isEmpty()) {
				// The screen name is stored on the shared app tracker, so later hits from it carry
				// this name until it is set again.
				tracker.setScreenName(page);
				tracker.send(new HitBuilders.AppViewBuilder().build());
				
				if(debug) {
					Log.d(TAG, "Page:" + page);
				}
			}
		}
	}
	
	@Override
	public void startTracker(Context context) {
		trackerStarted = true;
	}

	@Override
	public synchronized void stopTracker(Context context) {
		trackerStarted = false;
	}
}
