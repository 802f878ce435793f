/*
 * Adds a single detail fragment to the content area and passes it the id and detail type taken
 * from the intent. When the fragment asks for a purchase, the activity starts the premium purchase
 * through the billing controller.
 */
package com.valrenex.artzuid.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.valrenex.artzuid.app.AppConstants;
import com.valrenex.artzuid.ui.fragment.AZSculptureDetailFragment;
import com.valrenex.artzuid.util.android.billing.MBBillingPurchaseController;

/**
 * Detail of a sculpture (detail_activity_type 2) or a place (1), both found by sculpture_id.
 */
public class AZSculptureDetailActivity extends ActionBarActivity implements AZSculptureDetailFragment.OnSculptureDetailFragmentInteraction {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding again would put a second fragment on top of it.
        if (savedInstanceState == null) {
            // Missing extras reach the fragment as -1 for both values.
            int attributeId = getIntent().getIntExtra("sculpture_id", -1);
            int detailType = getIntent().getIntExtra("detail_activity_type", -1);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, AZSculptureDetailFragment.newInstance(attributeId, detailType), AppConstants.FRAGMENT_DETAILS)
                    .commit();
        }
    }

    @Override
    public void onPurchaseClicked() {
        MBBillingPurchaseController.getInstance().purchaseProduct(this, AppConstants.SKU_PREMIUM);
    }
}
