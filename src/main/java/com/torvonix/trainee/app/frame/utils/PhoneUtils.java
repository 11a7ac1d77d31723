/*
 * Validates mainland mobile numbers and opens the dialer with one of them.
 */
package com.torvonix.trainee.app.frame.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /** Mainland mobile number: 11 digits starting 13..19. */
    public static boolean isPhoneNumber(String text) {
        // matches requires the whole string to fit the pattern, so 13812345678 passes while a
        // 12-digit string or a +86 prefix fails.
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    /** Opens the dialer with the number. */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, and the user still places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
