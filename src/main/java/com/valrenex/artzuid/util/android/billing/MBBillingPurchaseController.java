/*
 * Singleton that launches a purchase flow for one SKU through the shared IabHelper.
 * purchaseProduct keeps the activity, SKU and payload in fields so the setup callback can start
 * the flow later if the helper was not yet set up. mPurchaseFinishedListener then checks the
 * result and payload and logs the outcome.
 */
package com.valrenex.artzuid.util.android.billing;

import android.app.Activity;
import android.util.Log;

public class MBBillingPurchaseController extends BaseMBBillingController {
	/**
	 * Request code handed to launchPurchaseFlow for the purchase activity result.
	 */
	private static final int RC_REQUEST = 10001;
	private static MBBillingPurchaseController instance;
	private Activity activity;
	private String sku;
	private String payload;
	
	protected MBBillingPurchaseController() {}
	
	/**
	 * Lazy singleton without synchronization; the first caller creates the instance.
	 */
	public static MBBillingPurchaseController getInstance() {
		if (instance == null) {
			instance = new MBBillingPurchaseController();
		}
		return instance;
	}
	
	public void notifyObservers() {}

	public void purchaseProduct(Activity activity, String sku) {
		this.activity = activity;
		this.sku = sku;
		payload = "";
		
		
		try {
			mHelperInstantiate(activity);
			
			// If setup already finished, launch now, clearing any pending async flag first;
			// otherwise setup runs and its callback launches with the stored fields.
			if ( mHelper.mSetupDone ) {
				if ( mHelper.mAsyncInProgress ) {
					mHelper.flagEndAsync();
				}
				
				mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
			} else {
				mHelperStartSetup(onIabSetupFinishedListener);
			}
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(), "Failed to purchase product: " + ex.toString());
		}
	}
	
	/*
	 * Async workflow:
	 * 
	 * 1. onIabSetupFinishedListener
	 * 2. mPurchaseFinishedListener
	 */
	
	//1.
	private IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {

		@Override
		public void onIabSetupFinished(IabResult result) {
			// Uses the activity, SKU and payload stored by the latest purchaseProduct call.
			mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
		}
	};

	//2.
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(getClass().getSimpleName(), "Purchase finished: " + result + ", purchase: " + purchase);
			
			// A null helper means mHelperDestroy ran while the flow was open, so nothing more is
			// done.
			if (mHelper == null) {
				return;
			}
			
			if (result.isFailure()) {
				Log.d(getClass().getSimpleName(), "Error purchasing: " + result);
				return;
			} else if (!verifyDeveloperPayload(purchase)) {
				Log.d(getClass().getSimpleName(), "Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(getClass().getSimpleName(), "Purchase successful.");

			switch (purchase.getSku()) {
			case "premiumproduct": {
				notifyObservers();
				break;
			}
			default:
				notifyObservers();
				Log.d(getClass().getSimpleName(), "Unsupported Sku: " + purchase.getSku());
				break;
		    }
		}
	};
}
