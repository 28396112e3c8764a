// Stand-in for playerbase's PLog: debug log.
package com.kk.taurus.playerbase.log;

import android.util.Log;

public class PLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
