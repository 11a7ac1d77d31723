/*
 * Debounces clicks with one timestamp shared across the whole process.
 */
package com.torvonix.trainee.app.frame.utils;

import android.os.SystemClock;

public class OnClickUtils {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    /** False for a click within MIN_INTERVAL ms of the last accepted one. */
    public static boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click has been accepted yet. For example, with clicks at
        // 5000, 5600 and 6100 ms, the second is refused (600 < 1000) and the third is accepted
        // (1100 ≥ 1000), because refused clicks never move lastClickTime.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
