/*
 * Shows a GDT unified native ad before a movie, with a skip control in the host container that
 * counts down from five seconds. showNative lets the base class render first, then adds the skip
 * view and starts the timer. dismissAd is the single exit: it stops the timer, empties and hides
 * the container, and reports the provider type through mOnClose. Image ads close themselves when
 * the count ends, while video ads play with sound and close when they complete or when the user
 * taps the skip view.
 */
package com.welbevia.extend.ad.native_.premovie

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

class NativeViewPreMovieGdt
@JvmOverloads constructor(
    private val mOnClose: ((type: String) -> Unit)? = null
) : BaseNativeViewGdt() {

    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_pre_movie_gdt
    }

    override fun getNativeAdContainer(): NativeAdContainer? {
        return rootView?.findViewById(R.id.native_ad_container)
    }

    override fun getTitleTextView(): TextView? {
        return rootView?.findViewById(R.id.tv_title)
    }

    override fun getDescTextView(): TextView? {
        return rootView?.findViewById(R.id.tv_desc)
    }

    override fun getMediaView(): MediaView? {
        return rootView?.findViewById(R.id.gdt_media_view)
    }

    override fun getMainImageView(): ImageView? {
        return rootView?.findViewById(R.id.img_poster)
    }


    // Shared by showNative, dismissAd and cancel, with one timer per view instance.
    private var mTimer: CountDownTimer? = null
    // Runs on skip taps, at the end of the countdown for image ads, and on video completion.
    // removeAllViews drops the ad and the skip view together.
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
        super.showNative(activity, adProviderType, adObject, container, nativeViewListener)

        // The countdown and the video binding need the GDT ad type; any other object keeps only
        // what the base class rendered.
        if (adObject !is NativeUnifiedADData) return
        // Cleared before the VideoOption below is built, so the video autoplays with sound.
        autoPlayMuted = false
        container.visibility = View.VISIBLE
        val skipViewPreMoive = SkipViewPreMoive()
        val skipView = skipViewPreMoive.onCreateSkipView(container.context)
        container.addView(skipView, skipViewPreMoive.layoutParams)

        // The time label can be tapped at any point in the countdown to skip the ad.
        skipViewPreMoive.tvTime.setOnClickListener {
            dismissAd(adProviderType, container)
        }

        // Stops a timer left over from an earlier showNative call on this view, so two countdowns
        // never run at once.
        mTimer?.cancel()
        mTimer = object : CountDownTimer(5000, 1000) {
            // At five seconds, a non-video ad (pattern type other than 2) is dismissed. A video ad
            // keeps playing instead: its label switches to a close text, and the whole skip view
            // becomes a close button.
            override fun onFinish() {
                // pattern type 2 is a video ad
                if ((adObject as NativeUnifiedADData).adPatternType != 2) {
                    dismissAd(adProviderType, container)

                } else {
                    skipViewPreMoive.tvTime.text = "关闭"
                }
                skipView.setOnClickListener {
                    dismissAd(adProviderType, container)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Rounds instead of truncating because ticks arrive slightly after each whole
                // second. With 4990 ms left the value is 4.99, shown as 5, where integer division
                // would show 4.
                val s = (millisUntilFinished / 1000f).roundToInt()
                skipViewPreMoive.handleTime(s)
            }
        }.apply {
            start()
        }
        skipViewPreMoive.handleTime(5)

        (adObject as NativeUnifiedADData)
            .takeIf { it.adPatternType == 2 }
            ?.let {
                val videoOption = VideoOption.Builder()
                    .setAutoPlayPolicy(autoPlayPolicy) //设置自动播放策略，包括在wifi环境下自动播放，任何网络环境下都自动播放，任何网络环境下都不自动播放
                    .setAutoPlayMuted(autoPlayMuted)//在自动播放的情况下，是否要静音，true表示静音播放，false表示有声音播放
                    .setDetailPageMuted(detailPageMuted) //在详情页的时候，是否要静音，true表示静音播放，false表示有声音播放
                    .setNeedCoverImage(needCoverImage) //视频中间是否需要有一个图片
                    .setNeedProgressBar(needProgressBar)//是否需要进度条，这里是说整个广告卡片上的底部进度条
                    .setEnableDetailPage(enableDetailPage) //视频是否支持点击进入详情页
                    .setEnableUserControl(enableUserControl)//是否允许用户手动操作视频
                    .build()
                it.bindMediaView(
                    mediaView,
                    videoOption,
                    object : NativeADMediaListener {

                        override fun onVideoLoading() {

                        }

                        override fun onVideoLoaded(i: Int) {

                        }

                        override fun onVideoReady() {

                        }

                        override fun onVideoStart() {

                        }

                        override fun onVideoPause() {

                        }

                        override fun onVideoResume() {

                        }

                        override fun onVideoClicked() {

                        }

                        // Ends the pre-movie slot as soon as the video finishes, even if the user
                        // never tapped close.
                        override fun onVideoCompleted() {
                            dismissAd(adProviderType, container)
                        }

                        override fun onVideoError(adError: AdError) {

                        }

                        override fun onVideoStop() {

                        }

                        override fun onVideoInit() {

                        }

                    }
                )

            }
    }


    // Lets the template stop the countdown without removing the ad, so no later onFinish dismisses
    // it.
    fun cancel() {
        mTimer?.cancel()
    }

}
