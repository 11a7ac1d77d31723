/*
 * Reads the device identifier from TelephonyManager and turns a missing permission into a null
 * result.
 */
package com.torvonix.trainee.app.frame.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ManagerUtils {

    /** The device IMEI, or null where the system withholds it. */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId throws SecurityException when the phone-state permission is missing.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
