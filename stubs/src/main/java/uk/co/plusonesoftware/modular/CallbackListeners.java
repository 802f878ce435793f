// Stand-in for the plusonesoftware "modular" library: the listeners that a modular activity or
// fragment passes its lifecycle calls on to, each getting the callbacks it implements.
package uk.co.plusonesoftware.modular;

import android.os.Bundle;

import java.util.ArrayList;

public class CallbackListeners extends ArrayList<Object> {

    public void onResume() {
        for (Object listener : this) {
            if (listener instanceof LifeCycleCallbacks.onResumeCallback) {
                ((LifeCycleCallbacks.onResumeCallback) listener).onResume();
            }
        }
    }

    public void onStop() {
        for (Object listener : this) {
            if (listener instanceof LifeCycleCallbacks.onStopCallback) {
                ((LifeCycleCallbacks.onStopCallback) listener).onStop();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Object listener : this) {
            if (listener instanceof InstanceStateCallbacks.onSaveInstanceStateCallback) {
                ((InstanceStateCallbacks.onSaveInstanceStateCallback) listener).onSaveInstanceState(outState);
            }
        }
    }

    /** Only a saved state is restored. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (Object listener : this) {
            if (savedInstanceState != null && listener instanceof InstanceStateCallbacks.onRestoreInstanceStateCallback) {
                ((InstanceStateCallbacks.onRestoreInstanceStateCallback) listener).onRestoreInstanceState(savedInstanceState);
            }
        }
    }
}
