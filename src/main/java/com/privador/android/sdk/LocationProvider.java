/*
 * Keeps one shared application Context so that code with no Context of its own can read the
 * device's newest last known location. init must run before getLastKnownLocation, which returns
 * null until it has. getLocationMode instead uses the Context it is given.
 */
package com.privador.android.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Location helper of the device attributes.
 */
final class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    /**
     * Volatile, so a context set by init on one thread is seen by getLastKnownLocation on another.
     */
    private volatile Context context;

    private LocationProvider() {
    }

    static LocationProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the helper the context whose location service it reads.
     */
    static void init(Context context) {
        // Stores the application context rather than the caller's, so a passed Activity is not
        // retained.
        INSTANCE.context = context.getApplicationContext();
    }

    /**
     * The newest last known location of all providers, or null when there is none.
     */
    @SuppressLint("MissingPermission")
    Location getLastKnownLocation() {
        Context current = context;
        if (current == null) {
            return null;
        }
        LocationManager manager = (LocationManager) current.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the greatest time across enabled providers; on a tie, the
            // provider listed first stays.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Throws SettingNotFoundException when the setting is absent.
     */
    static Integer getLocationMode(Context context) throws Settings.SettingNotFoundException {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
    }
}
