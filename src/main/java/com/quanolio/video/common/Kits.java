/*
 * Groups static helpers by nested class: date formatting and parsing in the default locale,
 * dp-to-px conversion and screen width, emptiness checks, manifest meta-data, network type and VPN
 * detection, device id and version name, and a transparent status bar. The date helpers that take
 * text all go through getDateFromString, which picks its pattern by text length and returns the
 * epoch for unreadable input, so comparisons built on it treat bad text as that instant. Each
 * formatter creates a new SimpleDateFormat per call, so no formatter state is shared between
 * threads.
 */
package com.quanolio.video.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Array;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class Kits {

    public static class Date {
        /**
         * A fixed 24-hour day. The rounding in getOffsetDayCount absorbs a day of 23 or 25 hours,
         * for example 23/24 rounds to 1.
         */
        private static final long DAY = 24 * 60 * 60 * 1000L;

        private static String format(String pattern, long ms) {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new java.util.Date(ms));
        }

        /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); an unreadable text gives the epoch */
        public static java.util.Date getDateFromString(String text) {
            try {
                // Texts of 10 characters or fewer use the date-only pattern. A null text reaches
                // parse and throws NullPointerException, which is caught below.
                String pattern = text != null && text.length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
                // parse(String) needs a match only at the start, so text after the pattern is
                // ignored.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException | NullPointerException e) {
                return new java.util.Date(0);
            }
        }

        public static String getYmdhms(long ms) {
            return format("yyyy-MM-dd HH:mm:ss", ms);
        }

        public static String getYmd(long ms) {
            return format("yyyy-MM-dd", ms);
        }

        public static String getHms(long ms) {
            return format("HH:mm:ss", ms);
        }

        public static String getHm(long ms) {
            return format("HH:mm", ms);
        }

        public static String getMd(long ms) {
            return format("MM-dd", ms);
        }

        /** 0 = Sunday … 6 = Saturday */
        public static int getWeek(long ms) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(ms);
            // Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index
            // from 0 to 6 into the week-name characters used below.
            return cal.get(Calendar.DAY_OF_WEEK) - 1;
        }

        /** "周日" … "周六" of a date written in pattern, "" if unreadable */
        public static String getWeekFromYYMMdd(String text, String pattern) {
            try {
                java.util.Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
                return "周" + "日一二三四五六".charAt(getWeek(date.getTime()));
            } catch (ParseException | NullPointerException e) {
                return "";
            }
        }

        /** days from the second date to the first, both "yyyy-MM-dd HH:mm:ss" */
        public static int getOffsetDayCount(String first, String second) {
            // Divides the ms difference by a day and rounds. For example, 36 hours gives 2 because
            // 1.5 rounds up, and -12 hours gives 0 because Math.round(-0.5) is 0.
            return (int) Math.round((getDateFromString(first).getTime() - getDateFromString(second).getTime()) / (double) DAY);
        }

        /** "昨天", "今天" or "明天" for a "yyyy-MM-dd HH:mm:ss" date near today, else "" */
        public static String getYesTodayOrTodayOrTomorrowOrEmptyStr(String text) {
            // Compares formatted days rather than ms differences, so any time on the neighbouring
            // calendar day matches. Yesterday and tomorrow are taken as now minus or plus 24
            // hours.
            String day = getYmd(getDateFromString(text).getTime());
            long now = System.currentTimeMillis();
            if (day.equals(getYmd(now - DAY))) return "昨天";
            if (day.equals(getYmd(now))) return "今天";
            if (day.equals(getYmd(now + DAY))) return "明天";
            return "";
        }

        public static boolean isSameDay(String first, String second) {
            return getYmd(getDateFromString(first).getTime()).equals(getYmd(getDateFromString(second).getTime()));
        }

        /** the "yyyy-MM-dd" after the given one */
        public static String addOneDay(String ymd) {
            Calendar cal = Calendar.getInstance();
            // Calendar.add rolls over month and year, so the last day of a month gives the first
            // day of the next. The input must be at most 10 characters to be read as date-only.
            cal.setTime(getDateFromString(ymd));
            cal.add(Calendar.DATE, 1);
            return getYmd(cal.getTimeInMillis());
        }
    }

    public static class Dimens {
        public static int dpToPx(Context context, float dp) {
            // Adding 0.5 before truncating rounds positive values to the nearest pixel; for
            // example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static int getDisplayWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static class Empty {
        /** null, an empty or blank text, an empty collection, map or array */
        public static boolean check(Object obj) {
            if (obj == null) return true;
            // trim makes whitespace-only text count as empty.
            if (obj instanceof CharSequence) return obj.toString().trim().length() == 0;
            if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
            if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
            if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
            // Any other object, including the number 0, counts as non-empty.
            return false;
        }

        public static boolean checkMap(Map<?, ?> map) {
            return map == null || map.isEmpty();
        }
    }

    public static class ManifestMetaData {
        /** the application's meta-data value for key, "" if absent */
        public static String getString(Context context, String key) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A meta-data value may be a number or boolean; toString gives its text form.
                Object value = info.metaData == null ? null : info.metaData.get(key);
                return value == null ? "" : value.toString();
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    public static class NetWork {
        /** "WIFI", "MOBILE", … or "NONE" when offline */
        public static String getNetworkTypeName(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
        }

        /** a VPN tunnel interface (tun/ppp/pptp) is up */
        public static boolean isVpnUsed() {
            try {
                // getNetworkInterfaces returns null when there is no interface. Collections.list
                // then throws, and the catch below turns that into false.
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    String name = ni.getName();
                    // Only the up state and the name prefix are checked, so any interface named
                    // like a tunnel counts.
                    if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static class Package {
        @SuppressLint("HardwareIds")
        public static String getDeviceId(Context context) {
            // ANDROID_ID is a per-device value that, since Android 8, also differs per app signing
            // key and user.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public static String getVersionName(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    public static class StatuBar {
        /** draws the window under a transparent status bar */
        public static void immersive(Window window) {
            if (window == null) return;
            // Clearing the translucent flag and asking to draw system bar backgrounds lets
            // setStatusBarColor take effect. The layout flags place content under the status bar
            // while keeping insets stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
