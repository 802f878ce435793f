/*
 * Abstract base for billing observers; subclasses implement update to receive controller
 * notifications.
 */
package com.valrenex.artzuid.util.android.billing;

import java.util.Observable;

public abstract class BaseBillingControllerObserver implements IBaseBillingControllerObserver {
	@Override
	public abstract void update(Observable observable, Object data);
}
