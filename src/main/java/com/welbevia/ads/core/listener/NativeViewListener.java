package com.welbevia.ads.core.listener;

public interface NativeViewListener {
    void onAdExposed(String providerType);
    void onAdClicked(String providerType);
}
