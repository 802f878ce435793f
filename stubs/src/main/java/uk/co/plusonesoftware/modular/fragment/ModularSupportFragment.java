// Stand-in for the plusonesoftware "modular" library: support Fragment that forwards lifecycle calls to registered listeners.
package uk.co.plusonesoftware.modular.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.plusonesoftware.modular.InstanceStateCallbacks;
import uk.co.plusonesoftware.modular.LifeCycleCallbacks;

public class ModularSupportFragment extends Fragment {

    private final List<Object> mCallbackListeners = new ArrayList<Object>();

    public void addCallbackListener(Object listener) {
        mCallbackListeners.add(listener);
    }

    // Restore is sent from here, after onCreate (called with or without a view), so listeners
    // registered in a subclass's onCreate get it.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            for (Object listener : mCallbackListeners) {
                if (listener instanceof InstanceStateCallbacks.onRestoreInstanceStateCallback) {
                    ((InstanceStateCallbacks.onRestoreInstanceStateCallback) listener).onRestoreInstanceState(savedInstanceState);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Object listener : mCallbackListeners) {
            if (listener instanceof LifeCycleCallbacks.onResumeCallback) {
                ((LifeCycleCallbacks.onResumeCallback) listener).onResume();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Object listener : mCallbackListeners) {
            if (listener instanceof InstanceStateCallbacks.onSaveInstanceStateCallback) {
                ((InstanceStateCallbacks.onSaveInstanceStateCallback) listener).onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (Object listener : mCallbackListeners) {
            if (listener instanceof LifeCycleCallbacks.onStopCallback) {
                ((LifeCycleCallbacks.onStopCallback) listener).onStop();
            }
        }
    }
}
