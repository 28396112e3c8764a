package com.welbevia.ads.core.listener;

// The callbacks of the ad core: each kind of ad has its listener; every method has an empty default.
public interface BaseListener {
    default void onAdStartRequest(String providerType) {}
    default void onAdFailed(String providerType, String failedMsg) {}
    default void onAdFailedAll(String failedMsg) {}
}
