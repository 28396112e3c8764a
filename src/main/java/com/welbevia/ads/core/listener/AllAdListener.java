/*
 * Global callbacks for ad requests, failures and loads, each with the position alias.
 */
package com.welbevia.ads.core.listener;

public interface AllAdListener {
    void onAdStartRequest(String providerType, String alias);
    void onAdFailed(String providerType, String alias, String failedMsg);
    void onAdLoaded(String providerType, String alias);
}
