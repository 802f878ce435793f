/*
 * Base for the app's screens: it sets up an API lifecycle helper for each activity and makes the
 * activity its refresh listener. It logs a page view on every start when a subclass names the
 * page, dismisses any alert on stop, and wraps the base context for Calligraphy fonts. Subclasses
 * override loadData and getTrackingPageName to take part.
 */
package com.valrenex.artzuid.ui.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.valrenex.artzuid.app.Application;
import com.valrenex.library.analytics.IMBTracking;
import com.valrenex.library.analytics.MBTracker;
import com.valrenex.library.networking.api.ApiUiLifecycleHelper;
import com.valrenex.library.networking.api.manager.RefreshDataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.plusonesoftware.modular.activity.ModularFragmentActivity;

public abstract class BaseActivity extends ModularFragmentActivity implements IMBTracking, RefreshDataManager.OnRefreshDataListener {

    protected ApiUiLifecycleHelper apiUiLifecycleHelper;

    protected DialogFragment mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        apiUiLifecycleHelper = new ApiUiLifecycleHelper();

        // Refresh data
        apiUiLifecycleHelper.getRefreshDataManager().setDataRefreshListener(this);
        // Handed to the modular activity's callback list only after this activity is set as its
        // refresh listener.
        addCallbackListener(apiUiLifecycleHelper);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // A null name, the default here, skips tracking, so only subclasses that return a name
        // count each start as a page view.
        if (getTrackingPageName() != null) {
            MBTracker.getInstance(Application.getAppContext()).trackPageView(getTrackingPageName(), false);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed on every stop, so an alert never stays up once the screen leaves the
        // foreground. Older platforms save the state before this, so the loss is allowed.
        dismissAlertDialog();
    }

    protected void dismissAlertDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Empty by default; subclasses that fetch data override it.
     */
    @Override
    public void loadData() {

    }

    @Override
    public String getTrackingPageName() {
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context before it is attached lets Calligraphy apply fonts to views
        // inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
