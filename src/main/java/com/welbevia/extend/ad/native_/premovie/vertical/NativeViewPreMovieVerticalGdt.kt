/*
 * Shows a GDT unified native ad as a vertical pre-movie overlay with a five-second skip countdown.
 * The getters hand the base class the views it binds the ad into, found by id in the inflated
 * layout. showNative lets the base class render, adds the skip label and starts the
 * CountDownTimer. For video ads it also binds the media view with a VideoOption built from the
 * base class's settings. The skip label, the end of the countdown for non-video ads, and video
 * completion each call dismissAd, which empties and hides the container and reports the provider
 * type to mOnClose.
 */
package com.welbevia.extend.ad.native_.premovie.vertical

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.welbevia.extend.ad.native_.premovie.SkipViewPreMoive
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

internal class NativeViewPreMovieVerticalGdt(private val mOnClose: ((String) -> Unit)? = null) :
    BaseNativeViewGdt() {
    /**
     * Only one countdown lives per instance, and showNative cancels the previous one before
     * assigning a new one.
     */
    private var mTimer: CountDownTimer? = null
    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_pre_movie_vertical_gdt
    }

    /**
     * This lookup and the ones below return null while rootView is null.
     */
    override fun getNativeAdContainer(): NativeAdContainer? {
        return rootView?.findViewById<NativeAdContainer>(R.id.native_ad_container)
    }

    override fun getTitleTextView(): TextView? {
        return rootView?.findViewById<TextView>(R.id.tv_title)
    }

    override fun getDescTextView(): TextView? {
        return rootView?.findViewById<TextView>(R.id.tv_desc)
    }

    override fun getMediaView(): MediaView? {
        return rootView?.findViewById<MediaView>(R.id.gdt_media_view)
    }

    override fun getMainImageView(): ImageView? {
        return rootView?.findViewById<ImageView>(R.id.img_poster)
    }

    /**
     * Cancelling the timer first stops a later onFinish from dismissing a container that has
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
        // Other ad objects get only the base rendering, with no skip view, timer or video binding.
        if (adObject !is NativeUnifiedADData) return
        // Set before the VideoOption is built below, so the video starts with sound.
        autoPlayMuted = false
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
                // Rounding keeps whole seconds close to the real time: 4,600 ms left shows 5, and
                // 3,400 ms shows 3.
                val time = (millisUntilFinished / 1_000f).roundToInt()
                skipViewPreMoive.handleTime(time)
            }

            override fun onFinish() {
                // pattern type 2 is a video ad, which closes itself when playback completes
                if (adObject.adPatternType != 2) {
                    dismissAd(adProviderType, container)
                } else {
                    skipViewPreMoive.tvTime.text = "关闭"
                }
                // Rebinds dismissal on skipView, which is the same TextView that onCreateSkipView
                // returned, for the case where the ad stays open after the countdown.
                skipView.setOnClickListener {
                    dismissAd(adProviderType, container)
                }
            }
        }
        mTimer?.start()
        // Shows 5 immediately, because CountDownTimer delivers its first tick later through a
        // Handler.
        skipViewPreMoive.handleTime(5)

        if (adObject.adPatternType == 2) {
            val videoOption =
                VideoOption.Builder()
                    .setAutoPlayPolicy(autoPlayPolicy)
                    .setAutoPlayMuted(autoPlayMuted)
                    .setDetailPageMuted(detailPageMuted)
                    .setNeedCoverImage(needCoverImage)
                    .setNeedProgressBar(needProgressBar)
                    .setEnableDetailPage(enableDetailPage)
                    .setEnableUserControl(enableUserControl)
                    .build()
            adObject.bindMediaView(
                mediaView,
                videoOption,
                object : NativeADMediaListener {
                    override fun onVideoInit() {
                    }

                    override fun onVideoLoading() {
                    }

                    override fun onVideoReady() {
                    }

                    override fun onVideoLoaded(videoDuration: Int) {
                    }

                    override fun onVideoStart() {
                    }

                    override fun onVideoPause() {
                    }

                    override fun onVideoResume() {
                    }

                    // Completion closes the ad and also stops the countdown if it is still
                    // running.
                    override fun onVideoCompleted() {
                        dismissAd(adProviderType, container)
                    }

                    override fun onVideoClicked() {
                    }

                    override fun onVideoError(error: AdError?) {
                    }

                    override fun onVideoStop() {
                    }
                },
            )
        }
    }
}
