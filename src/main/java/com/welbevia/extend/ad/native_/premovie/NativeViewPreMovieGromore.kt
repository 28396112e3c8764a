/*
 * Shows a GroMore feed ad before a movie, using the same five-second skip countdown and dismiss
 * path as the GDT view. showNative tags the container, lets the base class render, then adds the
 * skip view and the timer. dismissAd stops the timer, empties and hides the container, and reports
 * the provider type through mOnClose. When the count ends, image ads close; video ads, told apart
 * by isVideoTypeAd, stay until the user taps the skip view.
 */
package com.welbevia.extend.ad.native_.premovie

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R
import kotlin.math.roundToInt

class NativeViewPreMovieGromore
@JvmOverloads constructor(
    private val mOnClose: ((type: String) -> Unit)? = null
) : BaseNativeViewGromore() {
    override val layoutRes: Int get() {
        return R.layout.layout_native_view_pre_movie_gromore
    }

    private var mTimer: CountDownTimer? = null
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
        nativeViewListener: NativeViewListener?
    ) {
        // Set before super.showNative, so the tag is already on the container during the base
        // call.
        container.setTag(R.id.module_type, "preMovie")
        super.showNative(activity, adProviderType, adObject, container, nativeViewListener)

        // Only TTFeedAd objects get the countdown; any other object keeps just what the base class
        // rendered.
        if (adObject !is TTFeedAd) return
        container.visibility = View.VISIBLE
        val skipViewPreMoive = SkipViewPreMoive()
        val skipView = skipViewPreMoive.onCreateSkipView(container.context)
        container.addView(skipView, skipViewPreMoive.layoutParams)

        skipViewPreMoive.tvTime.setOnClickListener {
            dismissAd(adProviderType, container)
        }

        // Cancels any countdown left from an earlier call on this view.
        mTimer?.cancel()
        mTimer = object : CountDownTimer(5000, 1000) {
            // At five seconds, a video ad switches its label to a close text and the whole skip
            // view becomes a close button. Any other ad is dismissed at once.
            override fun onFinish() {
                if (isVideoTypeAd(adObject as TTFeedAd)) {
                    skipViewPreMoive.tvTime.text = "关闭"
                } else {
                    dismissAd(adProviderType, container)
                }
                skipView.setOnClickListener {
                    dismissAd(adProviderType, container)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // For example, 2990 ms left rounds to 3, which matches the whole seconds
                // remaining.
                val s = (millisUntilFinished / 1000f).roundToInt()
                skipViewPreMoive.handleTime(s)
            }
        }.apply {
            start()
        }
        skipViewPreMoive.handleTime(5)

        adObject as TTFeedAd
        if (isVideoTypeAd(adObject)) {
            adObject.setVideoAdListener(object : TTFeedAd.VideoAdListener {
                override fun onVideoLoad(ad: TTFeedAd?) {
                }

                override fun onVideoError(errorCode: Int, extraCode: Int) {
                }

                override fun onVideoAdStartPlay(ad: TTFeedAd?) {
                }

                override fun onVideoAdPaused(ad: TTFeedAd?) {
                }

                override fun onVideoAdContinuePlay(ad: TTFeedAd?) {
                }

                override fun onProgressUpdate(current: Long, duration: Long) {
                }

                override fun onVideoAdComplete(ad: TTFeedAd) {
                }

            })
        }

    }

    // True for the horizontal and vertical video image modes; every other mode is treated as a
    // non-video ad.
    internal fun isVideoTypeAd(adObject: TTFeedAd): Boolean {
        return adObject.imageMode == TTAdConstant.IMAGE_MODE_VIDEO || adObject.imageMode == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL
    }


    // Stops the countdown only; the ad stays on screen.
    fun cancel() {
        mTimer?.cancel()
    }
}
