// Stand-in for the TopOn native ad loader: every request ends in onNativeAdLoadFail (no fill).
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.anythink.core.api.AdError;
import java.util.Map;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) { this.listener = listener; }

    public void setLocalExtra(Map<String, Object> extra) { }

    public void makeAdRequest() { new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoadFail(AdError.NO_FILL)); }

    public NativeAd getNativeAd() { return null; }
}
