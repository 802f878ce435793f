// Stand-in for the plusonesoftware "modular" library: FragmentActivity that forwards lifecycle calls to registered listeners.
package uk.co.plusonesoftware.modular.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import uk.co.plusonesoftware.modular.CallbackListeners;

public class ModularFragmentActivity extends FragmentActivity {

    private final CallbackListeners mCallbackListeners = new CallbackListeners();

    public void addCallbackListener(Object listener) {
        mCallbackListeners.add(listener);
    }

    // Restore is sent from here, after onCreate, so listeners registered in a subclass's onCreate get it.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mCallbackListeners.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCallbackListeners.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCallbackListeners.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCallbackListeners.onStop();
    }
}
