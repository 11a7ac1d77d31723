/*
 * Builds and shows an alert with one or two buttons and sends every button tap to a single
 * listener. The items array decides the layout. When it is null or empty, one button labelled
 * cancelText calls onPositiveClick. Otherwise items[0] becomes the positive button and cancelText
 * the negative one. Items after the first are never used.
 */
package com.torvonix.trainee.app.frame.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class MyDialogUtils {

    /**
     * Callers implement all three methods, and which one fires depends on the items passed to
     * showAlertDialog.
     */
    public interface OnAlertViewClickListener {
        /** The only button, when there are no items. */
        void onPositiveClick();

        void onItemClick(String itemText);

        void onCancel();
    }

    /**
     * An alert with the cancel button and the first item as buttons; with items null the
     * cancel text is the single button and reports onPositiveClick. iconRes 0: no icon.
     */
    public static AlertDialog showAlertDialog(Context context, int iconRes, String title, String message,
            final String cancelText, final String[] items, final OnAlertViewClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        // TextUtils.isEmpty treats null and empty the same way, so either one leaves the title or
        // message unset.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // When cancelable is false, the back key and outside touches do not dismiss the dialog.
        // onCancel is reached only through the negative button, never by a dismissal.
        builder.setCancelable(cancelable);
        if (items == null || items.length == 0) {
            builder.setPositiveButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The listener is not null-checked, so it must be non-null whenever a button
                    // can be tapped.
                    listener.onPositiveClick();
                }
            });
        } else {
            builder.setPositiveButton(items[0], new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemClick(items[0]);
                }
            });
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancel();
                }
            });
        }
        // show() creates and displays the dialog, and the returned instance lets the caller
        // dismiss it later.
        return builder.show();
    }
}
