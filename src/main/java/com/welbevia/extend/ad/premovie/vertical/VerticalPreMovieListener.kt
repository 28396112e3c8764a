/*
 * Ad event callbacks that each receive the provider type; every method has an empty default, so
 * implementers override only what they need.
 */
package com.welbevia.extend.ad.premovie.vertical

import com.welbevia.ads.core.listener.BaseListener

interface VerticalPreMovieListener : BaseListener {
    fun onAdLoaded(providerType: String) {}
    fun onAdExpose(providerType: String) {}
    fun onAdClicked(providerType: String) {}
    fun onAdClose(providerType: String) {}
}
