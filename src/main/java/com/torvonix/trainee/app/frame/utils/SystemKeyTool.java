/*
 * Hides the on-screen navigation bar, either always or only on devices that lack physical keys.
 */
package com.torvonix.trainee.app.frame.utils;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SystemKeyTool {

    public static void hideNavigationBar(View view) {
        // IMMERSIVE_STICKY lets a swipe show the bar briefly before it hides again on its own.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Hides the soft navigation bar on devices without hardware keys. */
    public static void hideNavigationIfNoHardwareKeys(Context context, View view) {
        // Either a permanent menu key or a hardware back key counts as having keys, and in that
        // case the bar is left alone.
        boolean hasKeys = ViewConfiguration.get(context).hasPermanentMenuKey()
                || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasKeys) {
            hideNavigationBar(view);
        }
    }
}
