/*
 * Holds the process-wide settings for the GroMore ad formats as mutable singleton objects, one per
 * format, each with a few setters and public fields. This class inherits the splash behaviour
 * through GroMoreProviderSplash. Its native express, second native express and banner overrides
 * have empty bodies or return false. Calling them requests, shows and destroys nothing, and no
 * listener callback is made. The defaults below take effect until a setter or direct assignment
 * changes them. Because the holders are objects, a change applies to every later request in the
 * process.
 */
package com.welbevia.ads.gromore.provider

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welbevia.ads.core.custom.splashSkip.BaseSplashSkipView
import com.welbevia.ads.core.listener.BannerListener
import com.welbevia.ads.core.listener.NativeExpress2Listener
import com.welbevia.ads.core.listener.NativeExpressListener

/**
 * 聚合 gromore
 */
class GroMoreProvider : GroMoreProviderSplash() {

    object Native {
        var nativeAdType = -1
        internal var isMuted = true
        /**
         * The defaults match setImageAcceptedSize16_9, so calling that setter only restores them.
         * 1080 × 9 / 16 = 607.5, which is truncated to 607.
         */
        internal var imageAcceptedSizeWidth = 1080
        internal var imageAcceptedSizeHeight = 607

        fun setImageAcceptedSize16_9() {
            imageAcceptedSizeWidth = 1080
            imageAcceptedSizeHeight = 607
        }

        fun setImageAcceptedSize9_16() {
            imageAcceptedSizeWidth = 360
            // This uses integer arithmetic: 360 × 16 = 5760, and 5760 / 9 = 640 exactly, giving a
            // 360×640 portrait size.
            imageAcceptedSizeHeight = 360 * 16 / 9
        }

        /**
         * This stays null until setJustGdtAdLogo stores layout params; passing null clears it
         * again.
         */
        internal var params: FrameLayout.LayoutParams? = null

        fun setJustGdtAdLogo(layoutparam: FrameLayout.LayoutParams?) {
            params = layoutparam
        }

        fun setMuted(mute: Boolean) {
            isMuted = mute
        }

        fun getMuted() = isMuted
    }

    object NewInter {
        /**
         * A width and height of -1 mean no size has been set; setExpressViewAcceptedSize always
         * replaces both together.
         */
        internal var expressViewAcceptedSizeWidth = -1
        internal var expressViewAcceptedSizeHeight = -1

        fun setExpressViewAcceptedSize(width: Int, height: Int) {
            expressViewAcceptedSizeWidth = width
            expressViewAcceptedSizeHeight = height
        }

        /**
         * 声明是否视频播放时配置静音
         */
        fun setMuted(mute: Boolean) {
            muted = mute
        }

        /**
         * This defaults to muted; setMuted above is its only writer besides internal code.
         */
        internal var muted = true
    }

    object FullVideo {
        var isExpress = true
        fun setMuted(mute: Boolean) {
            isMuted = mute
        }

        fun getMuted() = isMuted

        var supportDeepLink = true
        /**
         * The public getMuted/setMuted pair is the only non-internal way to read or write this
         * flag.
         */
        internal var isMuted = true
    }

    object Reward {
        var isExpress = true
        internal var isMuted = true

        /**
         * 声明是否视频播放时配置静音
         */
        fun setMuted(mute: Boolean) {
            isMuted = mute
        }

        var supportDeepLink = true
        var userID: String? = null
        var rewardName: String? = null
        var showDownLoadBar = true
        /**
         * A value of -1 means no reward amount has been configured.
         */
        var rewardAmount = -1

        fun getRewardVerify() = rewardVerify
        fun getErrorCode() = errorCode
        fun getErrorMsg() = errorMsg

        /**
         * These three result fields are internal and can only be read from outside through the
         * getters above. They start at false, 0 and null until internal code assigns them.
         */
        internal var rewardVerify = false
        internal var errorCode: Int = 0
        internal var errorMsg: String? = null

        var mediaExtra: String? = null
    }

    object Inter {
        internal var expressViewAcceptedSizeWidth = -1
        internal var expressViewAcceptedSizeHeight = -1

        fun setExpressViewAcceptedSize(width: Int, height: Int) {
            expressViewAcceptedSizeWidth = width
            expressViewAcceptedSizeHeight = height
        }

        /**
         * 声明是否视频播放时配置静音
         */
        fun setMuted(mute: Boolean) {
            muted = mute
        }

        internal var muted = true
    }

    object Banner {
        /**
         * This mirrors NewInter and Inter, but the sizes are floats named in dp by the setter's
         * parameters, with -1f as unset.
         */
        internal var expressViewAcceptedSizeWidth = -1f
        internal var expressViewAcceptedSizeHeight = -1f

        var slideIntervalTime = 30000
        var supportDeepLink = true

        /**
         * @param widthDp
         * @param heightDp
         */
        fun setExpressViewAcceptedSize(widthDp: Float, heightDp: Float) {
            expressViewAcceptedSizeWidth = widthDp
            expressViewAcceptedSizeHeight = heightDp
        }

    }

    object Splash {

        fun setImageAcceptedSize(width: Int, height: Int) {
            imageAcceptedSizeWidth = width
            imageAcceptedSizeHeight = height
        }

        /**
         * The default requested splash image size is portrait 1080×1920.
         */
        internal var imageAcceptedSizeWidth = 1080
        internal var imageAcceptedSizeHeight = 1920

        /**
         * This stays null until a custom skip view is assigned.
         */
        var customSkipView: BaseSplashSkipView? = null
        var showInCurrent = false
        var maxFetchDelay = 8000

        var isBaiduSplashAd = false
        var onPaused = false


        var mForceGoToMain = false


        var baiduSplashAdClicked = false
    }

    /**
     * The body is empty, so the listener is never invoked and no ads are returned for any count.
     */
    override fun getNativeExpressAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeExpressListener
    ) {
    }

    override fun destroyNativeExpressAd(adObject: Any) {
    }

    /**
     * 是否是指定广告商的广告
     *
     * @param adObject
     * @return
     */
    override fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean {
        // This always returns false, so no ad object is ever recognised as belonging to this
        // provider.
        return false
    }


    override fun getNativeExpress2AdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeExpress2Listener
    ) {

    }

    override fun showBannerAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        container: ViewGroup,
        listener: BannerListener
    ) {
    }

    override fun destroyNativeExpress2Ad(adObject: Any) {

    }

    /**
     * This always returns false, like nativeExpressAdIsBelongTheProvider.
     */
    override fun nativeExpress2AdIsBelongTheProvider(adObject: Any): Boolean {
        return false
    }

    override fun destroyBannerAd() {

    }
}
