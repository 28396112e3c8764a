/*
 * Formats a play position in milliseconds as clock text.
 */
package com.quanolio.video.common;

import java.util.Locale;

public class SystemUtility {
    /** "mm:ss", or "H:mm:ss" from one hour on */
    public static String getTimeString(long ms) {
        // Integer division drops the milliseconds: 3,725,000 ms gives 3725 s, shown as 1:02:05.
        long s = ms / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
