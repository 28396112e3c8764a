/*
 * Optional splash callbacks, each tagged with the ad provider type; every method defaults to doing
 * nothing.
 */
package com.welbevia.extend.ad.splash

import com.welbevia.ads.core.listener.BaseListener

interface SplashHybridListener :BaseListener{
    fun onAdLoaded(providerType: String) {}

    fun onAdDismissed(providerType: String, isSkip: Boolean) {}

    fun onAdExposure(providerType: String) {}

    fun onAdClicked(providerType: String) {}
}
