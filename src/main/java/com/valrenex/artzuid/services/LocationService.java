/*
 * Registers itself for location updates when created and unregisters when destroyed, so positions
 * are broadcast only while the service exists. onBind returns null, so the service cannot be bound
 * and is used by starting it.
 */
package com.valrenex.artzuid.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.valrenex.artzuid.app.AppConstants;

/**
 * While running, passes each location of the best provider on as a local LOCATION_RECEIVED
 * broadcast with the LOCATION_LAT and LOCATION_LONG extras.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * These two values are passed to requestLocationUpdates as the minimum time and the minimum
     * distance between updates.
     */
    private static final long MIN_TIME_MILLIS = 5 * 1000;
    private static final float MIN_DISTANCE_METERS = 5;

    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly set to true, getBestProvider returns null when no provider is enabled.
        // In that case no updates are requested and nothing is ever broadcast.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider != null) {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, this);
        }
    }

    @Override
    public void onDestroy() {
        // Stops calls to this listener once the service is being destroyed.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix is sent on its own. No fix is kept in the service, so a receiver that registers
        // later hears only the positions that arrive after it registered.
        Intent intent = new Intent(AppConstants.LOCATION_RECEIVED);
        intent.putExtra(AppConstants.LOCATION_LAT, location.getLatitude());
        intent.putExtra(AppConstants.LOCATION_LONG, location.getLongitude());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
