/*
 * While running, registers itself for updates from the GPS and network providers the device has.
 * It writes each fix over the single Pref location entry, so readers only see the latest fix from
 * either source. Registration happens once in onCreate and is undone in onDestroy; onStartCommand
 * only chooses the restart policy.
 */
package com.evvovik.ws.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.evvovik.ws.function.Pref;

/**
 * Follows the device location while started and keeps the last fix in Pref "location" as
 * "lat,lng".
 */
public class LocationService extends Service implements LocationListener {
    /**
     * Milliseconds between updates; with a distance of 0, updates are gated by time alone.
     */
    private static final long MIN_TIME = 5000;
    private static final float MIN_DISTANCE = 0;

    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        requestUpdates(LocationManager.GPS_PROVIDER);
        requestUpdates(LocationManager.NETWORK_PROVIDER);
    }

    private void requestUpdates(String provider) {
        // Providers absent from the device are skipped, since requesting one throws
        // IllegalArgumentException.
        if (locationManager.getAllProviders().contains(provider)) {
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
            } catch (SecurityException e) {
                // location permission not granted: no updates from this provider
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the service, it stays stopped until started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Pref.saveString(this, Pref.LOCATION, location.getLatitude() + "," + location.getLongitude());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
