/*
 * Shows a TopOn native ad as a pre-movie overlay with a five-second countdown skip label in the
 * container's top-end corner. showNative lets the base class render the ad, then adds the skip
 * view and starts a CountDownTimer that refreshes the label each second. It also registers an
 * event listener that forwards impressions and clicks to the NativeViewListener. Tapping the skip
 * label, the end of the countdown for most ad types, and the end of the video all lead to
 * dismissAd. dismissAd empties and hides the container and reports the provider type to mOnClose.
 */
package com.welbevia.extend.ad.native_.premovie

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventExListener
import com.anythink.nativead.api.NativeAd
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.topon.view.BaseNativeViewTopon
import com.welbevia.extend.ad.R
import kotlin.math.roundToInt

internal class NativeViewPreMovieTopon(private val mOnClose: ((String) -> Unit)? = null) :
    BaseNativeViewTopon() {
    /**
     * Only one countdown lives per instance, and showNative cancels any earlier one before
     * replacing it.
     */
    private var mTimer: CountDownTimer? = null
    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_pre_movie_topon
    }

    fun cancel() {
        mTimer?.cancel()
    }

    /**
     * Cancelling first stops a pending onFinish from dismissing again after the container has
     * already been cleared.
     */
    fun dismissAd(adProviderType: String, container: ViewGroup) {
        mTimer?.cancel()
        container.removeAllViews()
        container.visibility = View.GONE
        mOnClose?.invoke(adProviderType)
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)
        // Any other ad object keeps only what the base class rendered, with no skip view or timer.
        if (adObject !is NativeAd) return
        container.visibility = View.VISIBLE
        val skipViewPreMoive = SkipViewPreMoive()
        val skipView = skipViewPreMoive.onCreateSkipView(container.context)
        container.addView(skipView, skipViewPreMoive.layoutParams)
        skipViewPreMoive.tvTime.setOnClickListener {
            dismissAd(adProviderType, container)
        }
        mTimer?.cancel()
        mTimer = object :
            CountDownTimer(5_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounding rather than truncating keeps the label close to the real time: a tick
                // at 4,600 ms left shows 5, and one at 3,400 ms shows 3.
                val time = (millisUntilFinished / 1_000f).roundToInt()
                skipViewPreMoive.handleTime(time)
            }

            override fun onFinish() {
                // For any adType other than "1" the ad closes when the countdown ends; for "1" it
                // stays open and the label becomes a close button.
                if (adObject.adMaterial.adType != "1") {
                    dismissAd(adProviderType, container)
                } else {
                    skipViewPreMoive.tvTime.text = "关闭"
                }
                skipView.setOnClickListener {
                    dismissAd(adProviderType, container)
                }
            }
        }

        val adNativeClickListener = object : ATNativeEventExListener {
            override fun onAdImpressed(
                nativeAdView: ATNativeAdView,
                adInfo: ATAdInfo
            ) {
                listener?.onAdExposed(adProviderType)
            }

            override fun onAdClicked(
                nativeAdView: ATNativeAdView,
                adInfo: ATAdInfo
            ) {
                listener?.onAdClicked(adProviderType)
            }

            override fun onDeeplinkCallback(
                nativeAdView: ATNativeAdView,
                adInfo: ATAdInfo,
                isDeeplinkSuccess: Boolean
            ) {
            }

            override fun onAdVideoStart(nativeAdView: ATNativeAdView) {}

            // Video completion closes the ad even while the countdown is still running.
            override fun onAdVideoEnd(nativeAdView: ATNativeAdView) {
                dismissAd(adProviderType, container)
            }

            override fun onAdVideoProgress(nativeAdView: ATNativeAdView, progress: Int) {}
        }
        adObject.setNativeEventListener(adNativeClickListener)
        mTimer?.start()
        // Sets the label to 5 at once, because CountDownTimer delivers its first tick later
        // through a Handler.
        skipViewPreMoive.handleTime(5)
    }
}
