/*
 * Shows short toasts, either at the default position or centred on the screen.
 */
package com.torvonix.trainee.app.frame.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ZLToast {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shown in the middle of the screen. */
    public static void showCustomToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast exactly at the centre of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
