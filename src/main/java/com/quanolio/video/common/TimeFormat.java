/*
 * Parses date and time-of-day strings into Date, falling back to the epoch instead of throwing.
 */
package com.quanolio.video.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {
    /** "yyyy-MM-dd"; an unreadable date counts as the epoch */
    public static Date getDate(String date) {
        return parse("yyyy-MM-dd", date);
    }

    /** play time "HH:mm:ss" (or "HH:mm") */
    public static Date getDateTime(String time) {
        // Length picks the pattern: "08:30" (5 chars) is read as HH:mm, "08:30:15" as HH:mm:ss;
        // null takes HH:mm:ss and then falls back in parse.
        return parse(time != null && time.length() <= 5 ? "HH:mm" : "HH:mm:ss", time);
    }

    private static Date parse(String pattern, String text) {
        try {
            // A new formatter each call avoids sharing SimpleDateFormat, which is not thread-safe,
            // between threads.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return new Date(0);
        }
    }
}
