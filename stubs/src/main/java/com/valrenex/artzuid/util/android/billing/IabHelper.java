// Stand-in for the in-app billing helper: there is no store here, so nothing is owned and purchases fail.
package com.valrenex.artzuid.util.android.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// Owned SKUs; only a test's own call may fill it.
	private static final Set<String> sOwnedSkus = new HashSet<String>();

	public boolean mSetupDone = false;
	public boolean mAsyncInProgress = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public static void setOwnedSkuForTest(String sku) {
		sOwnedSkus.add(sku);
	}

	public static void clearOwnedSkusForTest() {
		sOwnedSkus.clear();
	}

	/**
	 * Reports success at once; the real helper binds the billing service first.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Calls back on the caller's thread, unlike the real helper's worker thread.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory(sOwnedSkus));
	}

	/**
	 * Always fails, ignoring every argument.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing unavailable: no store on this device"), null);
	}

	public void flagEndAsync() {
		mAsyncInProgress = false;
	}

	public void dispose() {
		mSetupDone = false;
	}
}
