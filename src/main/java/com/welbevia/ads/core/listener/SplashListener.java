/*
 * Splash ad callbacks from load through exposure and clicks to dismissal, each empty by default.
 */
package com.welbevia.ads.core.listener;

public interface SplashListener extends BaseListener {
    default void onAdLoaded(String providerType) {}
    default void onAdClicked(String providerType) {}
    default void onAdExposure(String providerType) {}
    default void onAdDismissed(String providerType) {}
}
