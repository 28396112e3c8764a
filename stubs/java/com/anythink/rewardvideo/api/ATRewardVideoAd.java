// Stand-in for the TopOn reward video ad: every load ends in onRewardedVideoAdFailed (no fill).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.anythink.core.api.AdError;
import java.util.Map;

public class ATRewardVideoAd {
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) { }

    public void setLocalExtra(Map<String, Object> extra) { }

    public void setAdListener(ATRewardVideoExListener listener) { this.listener = listener; }

    public void load() {
        // Only a listener that is already set hears of the load, and it only ever gets no fill;
        // TopOn really requests an ad.
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onRewardedVideoAdFailed(AdError.NO_FILL));
    }

    public void show(Activity activity) { }
}
