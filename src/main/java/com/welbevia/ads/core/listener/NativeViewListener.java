/*
 * Exposure and click callbacks of a drawn native ad, both optional.
 */
package com.welbevia.ads.core.listener;

public interface NativeViewListener {
    default void onAdExposed(String providerType) {
    }

    default void onAdClicked(String providerType) {
    }
}
