// Stand-in for the Pangle/CSJ (GroMore) SDK entry: hands out ad loaders that never fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static TTAdSdk getAdManager() { return new TTAdSdk(); }

    public TTAdNative createAdNative(Context context) { return new TTAdNative(); }
}
