/*
 * Stores and reads string values in one private preferences file.
 */
package com.torvonix.trainee.app.frame.utils;

import android.content.Context;

/**
 * String settings in the preferences file "config".
 */
public class SharePreferenceUtils {

    private static final String NAME = "config";

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string rather than null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
