// Stand-in for the TopOn splash ad: every load ends in onNoAdError (no fill), so nothing shows.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import com.anythink.core.api.AdError;
import java.util.Map;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchTimeout) { this.listener = listener; }

    public void setLocalExtra(Map<String, Object> extra) { }

    public void loadAd() { new Handler(Looper.getMainLooper()).post(() -> listener.onNoAdError(AdError.NO_FILL)); }

    public void show(Activity activity, ViewGroup container) { }
}
