// Stand-in for the TopOn base of a custom network's init manager.
package com.anythink.core.api;

import android.content.Context;
import android.os.AsyncTask;
import java.util.Map;

public abstract class ATInitMediation {
    public abstract void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback);

    public abstract String getNetworkVersion();

    public abstract String getNetworkName();

    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? "" : v.toString();
    }

    public void runOnThreadPool(Runnable r) { AsyncTask.THREAD_POOL_EXECUTOR.execute(r); }
}
