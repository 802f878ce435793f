// Stand-in for the plusonesoftware "modular" library: FragmentActivity that forwards lifecycle calls to registered listeners.
package uk.co.plusonesoftware.modular.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.plusonesoftware.modular.InstanceStateCallbacks;
import uk.co.plusonesoftware.modular.LifeCycleCallbacks;

public class ModularFragmentActivity extends FragmentActivity {

    private final List<Object> mCallbackListeners = new ArrayList<Object>();

    public void addCallbackListener(Object listener) {
        mCallbackListeners.add(listener);
    }

    // Restore is sent from here, after onCreate, so listeners registered in a subclass's onCreate get it.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            for (Object listener : mCallbackListeners) {
                if (listener instanceof InstanceStateCallbacks.onRestoreInstanceStateCallback) {
                    ((InstanceStateCallbacks.onRestoreInstanceStateCallback) listener).onRestoreInstanceState(savedInstanceState);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Object listener : mCallbackListeners) {
            if (listener instanceof LifeCycleCallbacks.onResumeCallback) {
                ((LifeCycleCallbacks.onResumeCallback) listener).onResume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Object listener : mCallbackListeners) {
            if (listener instanceof InstanceStateCallbacks.onSaveInstanceStateCallback) {
                ((InstanceStateCallbacks.onSaveInstanceStateCallback) listener).onSaveInstanceState(outState);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Object listener : mCallbackListeners) {
            if (listener instanceof LifeCycleCallbacks.onStopCallback) {
                ((LifeCycleCallbacks.onStopCallback) listener).onStop();
            }
        }
    }
}
