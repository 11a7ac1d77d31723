/*
 * Keeps the device position in two static strings that any screen can read. startLocationUpdates
 * seeds them from the last known GPS or network fix and registers a shared listener for further
 * GPS fixes. Each fix overwrites both strings. Until a fix arrives they stay empty, and a missing
 * fix never clears a value already held.
 */
package com.torvonix.trainee.app.frame.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Current position as text, "" until the first fix.
 */
public class GpsUtils {

    public static String latitude = "";
    public static String longitude = "";

    /**
     * One static listener for the whole app, so a repeated start registers the same object again
     * rather than adding a second one.
     */
    private static LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            setLocation(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Takes the last known position now and keeps latitude/longitude updated. */
    public static void startLocationUpdates(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Network is tried only when GPS has no stored fix; both may be null, which keeps the
            // old values.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            setLocation(location);
            // Updates come at most every 5000 ms and only after moving 10 m.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, listener);
        } catch (SecurityException e) {
            // location permission not granted: positions stay as they are
        }
    }

    /** Asks the user to switch GPS on when it is off. */
    public static void promptEnableGps(final Context context) {
        if (isGpsEnabled(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("请打开GPS")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void setLocation(Location location) {
        if (location != null) {
            // Stored as decimal text through string concatenation, so 31.2 becomes "31.2".
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
        }
    }
}
