/*
 * Callbacks that follow a full-screen video ad from load and caching to its close; each one does
 * nothing by default.
 */
package com.welbevia.ads.core.listener;

public interface FullVideoListener extends BaseListener {
    default void onAdLoaded(String providerType) {}
    default void onAdVideoCached(String providerType) {}
    default void onAdClicked(String providerType) {}
    default void onAdShow(String providerType) {}
    default void onAdClose(String providerType) {}
}
