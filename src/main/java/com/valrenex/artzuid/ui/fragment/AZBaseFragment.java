/*
 * Gives every subclass a lifecycle helper created in onCreate. The fragment is registered with the
 * helper's refresh manager and the helper as a callback listener. Subclasses must call
 * super.onCreate before using the helper, and loadData is an empty default they may override.
 */
package com.valrenex.artzuid.ui.fragment;

import android.os.Bundle;

import com.valrenex.artzuid.api.AZUiLifecycleHelper;
import com.valrenex.library.networking.api.manager.RefreshDataManager;

import uk.co.plusonesoftware.modular.fragment.ModularSupportFragment;

public abstract class AZBaseFragment extends ModularSupportFragment implements RefreshDataManager.OnRefreshDataListener {

    protected AZUiLifecycleHelper apiUiLifecycleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initiate the UiLifecycle helper
        apiUiLifecycleHelper = new AZUiLifecycleHelper();
        apiUiLifecycleHelper.getRefreshDataManager().setDataRefreshListener(this);
        addCallbackListener(apiUiLifecycleHelper);
    }

    /**
     * Empty by default so that subclasses fetch only their own data.
     */
    @Override
    public void loadData() {

    }

}
