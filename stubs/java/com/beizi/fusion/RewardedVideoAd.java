// Stand-in for the BeiZi reward video ad: every load ends in onRewardedVideoAdFailedToLoad (no fill).
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd {
    private final RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId, RewardedVideoAdListener listener, long fetchTimeout, int orientation) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardedVideoAdFailedToLoad(SplashAd.NO_FILL));
    }

    public void showAd(Activity activity) { }

    public void destroy() { }
}
