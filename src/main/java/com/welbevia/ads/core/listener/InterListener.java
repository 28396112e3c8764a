/*
 * Interstitial ad callbacks from load through exposure and clicks to close, each empty by default.
 */
package com.welbevia.ads.core.listener;

public interface InterListener extends BaseListener {
    default void onAdLoaded(String providerType) {}
    default void onAdClicked(String providerType) {}
    default void onAdExpose(String providerType) {}
    default void onAdClose(String providerType) {}
}
