// Stand-in for the plusonesoftware "modular" library: instance state callback interfaces for listeners.
package uk.co.plusonesoftware.modular;

import android.os.Bundle;

public interface InstanceStateCallbacks {

    interface InstanceStateCallback {
    }

    interface onSaveInstanceStateCallback {
        void onSaveInstanceState(Bundle outState);
    }

    interface onRestoreInstanceStateCallback {
        void onRestoreInstanceState(Bundle savedInstanceState);
    }
}
