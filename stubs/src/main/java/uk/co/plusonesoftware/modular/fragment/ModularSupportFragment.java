// Stand-in for the plusonesoftware "modular" library: support Fragment that forwards lifecycle calls to registered listeners.
package uk.co.plusonesoftware.modular.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import uk.co.plusonesoftware.modular.CallbackListeners;

public class ModularSupportFragment extends Fragment {

    private final CallbackListeners mCallbackListeners = new CallbackListeners();

    public void addCallbackListener(Object listener) {
        mCallbackListeners.add(listener);
    }

    // Restore is sent from here, after onCreate (called with or without a view), so listeners
    // registered in a subclass's onCreate get it.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCallbackListeners.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCallbackListeners.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCallbackListeners.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mCallbackListeners.onStop();
    }
}
