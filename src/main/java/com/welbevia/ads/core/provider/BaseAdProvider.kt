/*
 * Base class each ad provider extends, where every method has a default. Request methods log and
 * tell both TogetherAd's AllAdListener and the caller's listener that the kind is not supported,
 * so a helper's failure path moves on. Show methods return false or do nothing, and ownership
 * checks return false. The protected callback helpers send each event to the log, the global
 * listener and the caller's listener, which keeps the two listeners in step.
 */
package com.welbevia.ads.core.provider

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.core.listener.*
import com.welbevia.ads.core.utils.loge

/**
 * The provider SPI. A kind of ad that a provider does not override fails at once, so the helper
 * falls over to the next provider. The callback helpers report to the listener and to
 * TogetherAd's AllAdListener.
 */
abstract class BaseAdProvider {
    /**
     * Reports failure inside the request call itself, so a helper's onAdFailed runs before the
     * request method returns; AdHelperNativePro's retry thus recurses into the next provider from
     * within this call.
     */
    private fun unsupported(type: String, alias: String, listener: BaseListener) {
        "$type $alias: not supported".loge()
        TogetherAd.allAdListener?.onAdFailed(type, alias, "not supported")
        listener.onAdFailed(type, "not supported")
    }

    open val isBaiduSplash: Boolean get() = false

    open fun loadOnlySplashAd(activity: Activity, adProviderType: String, alias: String, listener: SplashListener) = unsupported(adProviderType, alias, listener)
    /**
     * Defaults to false: nothing was shown.
     */
    open fun showSplashAd(container: ViewGroup): Boolean = false
    open fun loadAndShowSplashAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: SplashListener) = unsupported(adProviderType, alias, listener)

    open fun requestFullVideoAd(activity: Activity, adProviderType: String, alias: String, listener: FullVideoListener) = unsupported(adProviderType, alias, listener)
    open fun showFullVideoAd(activity: Activity): Boolean = false
    open fun destroyFullVideoAd() {}

    open fun requestInterAd(activity: Activity, adProviderType: String, alias: String, listener: InterListener) = unsupported(adProviderType, alias, listener)
    open fun showInterAd(activity: Activity) {}
    open fun requestNewInterAd(activity: Activity, adProviderType: String, alias: String, listener: NewInterListener) = unsupported(adProviderType, alias, listener)
    open fun showNewInterAd(activity: Activity) {}

    /**
     * Native list requests fail at once by default. A provider that supports native ads must also
     * override nativeAdIsBelongTheProvider, or AdHelperNativePro finds no owner for its ads when
     * drawing, pausing, resuming or destroying them.
     */
    open fun getNativeAdList(activity: Activity, adProviderType: String, alias: String, maxCount: Int, listener: NativeListener) = unsupported(adProviderType, alias, listener)
    open fun resumeNativeAd(adObject: Any) {}
    open fun pauseNativeAd(adObject: Any) {}
    open fun destroyNativeAd(adObject: Any) {}
    open fun nativeAdIsBelongTheProvider(adObject: Any): Boolean = false

    open fun requestRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener) = unsupported(adProviderType, alias, listener)
    open fun showRewardAd(activity: Activity): Boolean = false
    open fun destroyRewardVideoAd() {}

    open fun getNativeExpressAdList(activity: Activity, adProviderType: String, alias: String, adCount: Int, listener: NativeExpressListener) = unsupported(adProviderType, alias, listener)
    open fun destroyNativeExpressAd(adObject: Any) {}
    /**
     * Like the native check, each ownership test defaults to false, so objects of a provider that
     * does not override it are claimed by nobody.
     */
    open fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean = false
    open fun getNativeExpress2AdList(activity: Activity, adProviderType: String, alias: String, adCount: Int, listener: NativeExpress2Listener) = unsupported(adProviderType, alias, listener)
    open fun destroyNativeExpress2Ad(adObject: Any) {}
    open fun nativeExpress2AdIsBelongTheProvider(adObject: Any): Boolean = false
    open fun showBannerAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: BannerListener) = unsupported(adProviderType, alias, listener)
    open fun destroyBannerAd() {}

    /**
     * Logs first, then tells the global listener, then the caller's listener.
     */
    private fun start(type: String, alias: String, listener: BaseListener) {
        "$type $alias: request".loge()
        TogetherAd.allAdListener?.onAdStartRequest(type, alias)
        listener.onAdStartRequest(type)
    }

    private fun failed(type: String, alias: String, listener: BaseListener, code: Int?, msg: String?) {
        "$type $alias: failed $code $msg".loge()
        // The global listener gets code and message joined by an underscore, e.g. code 3 and msg
        // "timeout" give "3_timeout", and a null shows as the text null; the caller's listener
        // gets only the message.
        TogetherAd.allAdListener?.onAdFailed(type, alias, "${code}_$msg")
        listener.onAdFailed(type, msg)
    }

    /**
     * Only the log and the global listener hear of a load here; each kind's loaded helper then
     * calls its own listener's onAdLoaded, whose signature differs by kind.
     */
    private fun loaded(type: String, alias: String) {
        "$type $alias: loaded".loge()
        TogetherAd.allAdListener?.onAdLoaded(type, alias)
    }

    /**
     * Splash requests pass through the shared start, failure and load steps, as the native, reward
     * and full-video kinds do.
     */
    protected fun callbackSplashStartRequest(type: String, alias: String, l: SplashListener) = start(type, alias, l)
    protected fun callbackSplashFailed(type: String, alias: String, l: SplashListener, code: Int?, msg: String?) = failed(type, alias, l, code, msg)
    protected fun callbackSplashLoaded(type: String, alias: String, l: SplashListener) { loaded(type, alias); l.onAdLoaded(type) }
    /**
     * Clicks, exposure and dismissal go straight to the caller's listener, skipping the log and
     * the global listener.
     */
    protected fun callbackSplashClicked(type: String, l: SplashListener) = l.onAdClicked(type)
    protected fun callbackSplashExposure(type: String, l: SplashListener) = l.onAdExposure(type)
    protected fun callbackSplashDismiss(type: String, l: SplashListener) = l.onAdDismissed(type)

    protected fun callbackNativeStartRequest(type: String, alias: String, l: NativeListener) = start(type, alias, l)
    protected fun callbackNativeFailed(type: String, alias: String, l: NativeListener, code: Int?, msg: String?) = failed(type, alias, l, code, msg)
    /**
     * The list is passed on as given; AdHelperNativePro keeps these objects and later asks each
     * provider whether it owns them.
     */
    protected fun callbackNativeLoaded(type: String, alias: String, l: NativeListener, adList: List<Any>) { loaded(type, alias); l.onAdLoaded(type, adList) }

    protected fun callbackRewardStartRequest(type: String, alias: String, l: RewardListener) = start(type, alias, l)
    protected fun callbackRewardFailed(type: String, alias: String, l: RewardListener, code: Int?, msg: String?) = failed(type, alias, l, code, msg)
    protected fun callbackRewardLoaded(type: String, alias: String, l: RewardListener) { loaded(type, alias); l.onAdLoaded(type) }
    /**
     * As with splash, events after the load reach only the caller's listener.
     */
    protected fun callbackRewardClicked(type: String, l: RewardListener) = l.onAdClicked(type)
    protected fun callbackRewardShow(type: String, l: RewardListener) = l.onAdShow(type)
    protected fun callbackRewardExpose(type: String, l: RewardListener) = l.onAdExpose(type)
    protected fun callbackRewardClosed(type: String, l: RewardListener) = l.onAdClose(type)
    protected fun callbackRewardVideoCached(type: String, l: RewardListener) = l.onAdVideoCached(type)
    protected fun callbackRewardVideoComplete(type: String, l: RewardListener) = l.onAdVideoComplete(type)
    protected fun callbackRewardVerify(type: String, l: RewardListener) = l.onAdRewardVerify(type)

    protected fun callbackFullVideoStartRequest(type: String, alias: String, l: FullVideoListener) = start(type, alias, l)
    protected fun callbackFullVideoFailed(type: String, alias: String, l: FullVideoListener, code: Int?, msg: String?) = failed(type, alias, l, code, msg)
    protected fun callbackFullVideoLoaded(type: String, alias: String, l: FullVideoListener) { loaded(type, alias); l.onAdLoaded(type) }
    protected fun callbackFullVideoCached(type: String, l: FullVideoListener) = l.onAdVideoCached(type)
    protected fun callbackFullVideoShow(type: String, l: FullVideoListener) = l.onAdShow(type)
    protected fun callbackFullVideoClicked(type: String, l: FullVideoListener) = l.onAdClicked(type)
    /**
     * Full-video events after the load likewise skip the log and the global listener.
     */
    protected fun callbackFullVideoClosed(type: String, l: FullVideoListener) = l.onAdClose(type)
}
