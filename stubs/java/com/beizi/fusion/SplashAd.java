// Stand-in for the BeiZi splash ad: every load ends in onAdFailedToLoad (no fill), so nothing shows.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public static final int NO_FILL = 20001;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String placementId, AdListener listener, long totalTime) { this.listener = listener; }

    public void loadAd(int widthDp, int heightPx) { new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(NO_FILL)); }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) { }

    /**
     * Draws nothing here; BeiZi puts the loaded splash into the container.
     */
    public void show(ViewGroup container) { }

    public interface SplashClickEyeListener {
        void onSplashClickEyeAnimationFinish();
        void isSupportSplashClickEye(boolean isSupport);
    }
}
