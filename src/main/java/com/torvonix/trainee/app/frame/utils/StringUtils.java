/*
 * Checks text against a single character-range pattern.
 */
package com.torvonix.trainee.app.frame.utils;

public class StringUtils {

    /** Only Chinese characters, at least one. */
    public static boolean isChinese(String text) {
        // Null, empty and mixed text all return false.
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }
}
