package com.welbevia.ads.core.listener

// The callbacks of the ad core: each kind of ad has its listener; every method has an empty default.

interface BaseListener {
    fun onAdStartRequest(providerType: String) {}
    fun onAdFailed(providerType: String, failedMsg: String?) {}
    fun onAdFailedAll(failedMsg: String?) {}
}

interface AllAdListener {
    fun onAdStartRequest(providerType: String, alias: String)
    fun onAdFailed(providerType: String, alias: String, failedMsg: String?)
    fun onAdLoaded(providerType: String, alias: String)
}

interface NativeListener : BaseListener {
    fun onAdLoaded(providerType: String, adList: List<Any>)
}

interface NativeViewListener {
    fun onAdExposed(providerType: String) {}
    fun onAdClicked(providerType: String) {}
}

interface SplashListener : BaseListener {
    fun onAdLoaded(providerType: String) {}
    fun onAdClicked(providerType: String) {}
    fun onAdExposure(providerType: String) {}
    fun onAdDismissed(providerType: String) {}
}

interface RewardListener : BaseListener {
    fun onAdLoaded(providerType: String) {}
    fun onAdClicked(providerType: String) {}
    fun onAdShow(providerType: String) {}
    fun onAdExpose(providerType: String) {}
    fun onAdClose(providerType: String) {}
    fun onAdVideoCached(providerType: String) {}
    fun onAdVideoComplete(providerType: String) {}
    fun onAdRewardVerify(providerType: String) {}
}

interface FullVideoListener : BaseListener {
    fun onAdLoaded(providerType: String) {}
    fun onAdVideoCached(providerType: String) {}
    fun onAdClicked(providerType: String) {}
    fun onAdShow(providerType: String) {}
    fun onAdClose(providerType: String) {}
}

interface InterListener : BaseListener {
    fun onAdLoaded(providerType: String) {}
    fun onAdClicked(providerType: String) {}
    fun onAdExpose(providerType: String) {}
    fun onAdClose(providerType: String) {}
}

interface NewInterListener : BaseListener {
    fun onAdLoaded(providerType: String) {}
    fun onAdClicked(providerType: String) {}
    fun onAdShow(providerType: String) {}
    fun onAdClose(providerType: String) {}
}

interface BannerListener : BaseListener

interface NativeExpressListener : BaseListener

interface NativeExpress2Listener : BaseListener
