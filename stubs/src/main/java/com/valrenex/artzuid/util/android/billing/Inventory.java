// Stand-in for the in-app billing helper: the SKUs owned when the inventory was queried.
package com.valrenex.artzuid.util.android.billing;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
	private final Set<String> mOwnedSkus;

	Inventory(Set<String> ownedSkus) {
		mOwnedSkus = new HashSet<String>(ownedSkus);
	}

	public boolean hasPurchase(String sku) {
		return mOwnedSkus.contains(sku);
	}
}
