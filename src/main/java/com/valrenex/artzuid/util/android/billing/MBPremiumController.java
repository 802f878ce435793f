/*
 * Singleton that asks the billing helper whether the premiumproduct item is owned and reports the
 * answer to observers as a Boolean. requestPremiumStatus queries inventory at once if setup is
 * done; otherwise it starts setup, and the setup callback runs the query. mGotInventoryListener
 * stores the answer in mIsPremium and notifies.
 */
package com.valrenex.artzuid.util.android.billing;

import android.content.Context;
import android.util.Log;

import java.util.Observer;

public class MBPremiumController extends BaseMBBillingController {
	private static MBPremiumController instance;
	/**
	 * Last known status; stays false until a query succeeds.
	 */
	private boolean mIsPremium = false;
	
	protected MBPremiumController() {}
	
	public static MBPremiumController getInstance() {
		if (instance == null) {
			instance = new MBPremiumController();
		}
		return instance;
	}
	
	/**
	 * Sends the cached mIsPremium, so observers can be refreshed without a new query.
	 */
	public void notifyObservers() {
		for (Observer observer : observers) {
			observer.update(this, mIsPremium);
		}
	}

	public void requestPremiumStatus(Context context) {
		try {
			mHelperInstantiate(context);
			
			if ( mHelper.mSetupDone ) {
				mHelper.queryInventoryAsync(true, mGotInventoryListener);
			} else {
				mHelperStartSetup(onIabSetupFinishedListener);
			}
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(), "Failed to request premium status: " + ex.toString());
		}
	}
	
	/*
	 * Async workflow:
	 * 
	 * 1. onIabSetupFinishedListener
	 * 2. mGotInventoryListener
	 */
	
	//1.
	private IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {

		@Override
		public void onIabSetupFinished(IabResult result) {
			Log.d(getClass().getSimpleName(), result.toString());
			mHelper.queryInventoryAsync(true, mGotInventoryListener);
		}
	};
	
	//2.
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(getClass().getSimpleName(), "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(getClass().getSimpleName(), "Failed to query inventory: " + result);
				// A failed query reports false to observers but leaves mIsPremium unchanged.
				notifyObservers(false);
				return;
			}

			// True when the owned purchases in the inventory include that SKU.
			mIsPremium = inventory.hasPurchase("premiumproduct");
			
			//notify all observers
			notifyObservers(mIsPremium);
		}
	};
}
