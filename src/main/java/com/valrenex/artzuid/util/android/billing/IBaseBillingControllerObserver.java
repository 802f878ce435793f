/*
 * Marker type for billing observers; adds nothing to java.util.Observer.
 */
package com.valrenex.artzuid.util.android.billing;

import java.util.Observer;

public interface IBaseBillingControllerObserver extends Observer {
}
