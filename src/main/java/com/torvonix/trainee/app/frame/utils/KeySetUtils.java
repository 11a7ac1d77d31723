/*
 * Hides the soft keyboard of the window that holds the given view.
 */
package com.torvonix.trainee.app.frame.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeySetUtils {

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the view's window, so the view must be attached to a window for
        // this to reach the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
