package com.dornenix.ralas.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Reads the device's location from one provider. Callers ask for the location permission first
 * and treat a null answer as "location unavailable".
 */
public class GPSTracker {
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The provider's last known fix, or null when the provider is off or has none yet. */
    @SuppressLint("MissingPermission")
    public Location getLocation(String provider) {
        try {
            if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.d("GPSTracker", "getLocation: " + e.getMessage());
        }
        return null;
    }
}
