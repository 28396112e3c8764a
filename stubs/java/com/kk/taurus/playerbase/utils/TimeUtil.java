// Stand-in for playerbase's TimeUtil: formats play times as mm:ss, or hh:mm:ss from one hour on.
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public class TimeUtil {
    private static final String HMS = "%02d:%02d:%02d";

    public static String getFormat(long duration) {
        return duration >= 3600_000 ? HMS : "%02d:%02d";
    }

    public static String getTime(String format, long time) {
        if (format == null) format = getFormat(time);
        long s = time / 1000;
        return format.equals(HMS) ? String.format(Locale.US, HMS, s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, format, s / 60, s % 60);
    }
}
