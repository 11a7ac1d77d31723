/*
 * Places a drawable at the right end of a TextView's text, clearing any left, top and bottom
 * drawables.
 */
package com.torvonix.trainee.app.frame.utils;

import android.content.Context;
import android.widget.TextView;

public class DrawableUtils {

    /** Shows the drawable right of the text. */
    public static void setRightDrawable(Context context, int drawableRes, TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }
}
