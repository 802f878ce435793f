// Stand-in for the plusonesoftware "modular" library: lifecycle callback interfaces for listeners.
package uk.co.plusonesoftware.modular;

public interface LifeCycleCallbacks {

    interface onStopCallback {
        void onStop();
    }

    interface onResumeCallback {
        void onResume();
    }
}
