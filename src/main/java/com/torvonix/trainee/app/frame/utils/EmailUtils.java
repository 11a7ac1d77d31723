/*
 * True only when non-null text wholly matches local@label followed by one or more .label parts.
 */
package com.torvonix.trainee.app.frame.utils;

public class EmailUtils {

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
