/*
 * Callbacks for requestNewInterAd, from load through showing and clicks to close; each does
 * nothing by default.
 */
package com.welbevia.ads.core.listener;

public interface NewInterListener extends BaseListener {
    default void onAdLoaded(String providerType) {}
    default void onAdClicked(String providerType) {}
    default void onAdShow(String providerType) {}
    default void onAdClose(String providerType) {}
}
