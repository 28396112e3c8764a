/*
 * Wraps android.util.Log debug and error output, using a default tag when none is given.
 */
package com.quanolio.video.common;

import android.util.Log;

public class DebugUtil {
    private static final String TAG = "DebugUtil";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
