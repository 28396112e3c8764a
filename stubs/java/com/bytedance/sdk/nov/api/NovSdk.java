// Stand-in for the novel SDK: start succeeds once init was called.
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.djx.model.DJXError;

public class NovSdk {
    private static boolean inited;

    /**
     * The context, setting file and config are ignored here; only the fact of the call is kept for
     * start.
     */
    public static void init(Context context, String settingFile, NovSdkConfig config) { inited = true; }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onStartComplete(inited, inited ? "started" : "init not called", inited ? null : new DJXError(-1, "init not called")));
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message, DJXError error);
    }
}
