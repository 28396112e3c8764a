/*
 * Loads one GroMore full-screen video ad through the openadsdk and shows it as soon as it loads. A
 * request stores the listener, alias, provider type and activity in fields. It then reports the
 * start, builds a vertical AdSlot and asks a new TTAdNative for the ad. Load, cache and error
 * events from the SDK become BaseAdProvider callbacks. Errors, shows, clicks and skips are also
 * recorded through AdUmengEvent. showFullVideoAd reads the stored fields inside its interaction
 * listener, so it depends on a prior loadFullVideoAd to have set them.
 */
package com.welbevia.ads.gromore.provider

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.welbevia.ads.core.listener.FullVideoListener
import com.welbevia.ads.core.provider.BaseAdProvider
import com.welbevia.ads.gromore.TogetherAdGroMore
import com.welbevia.extend.ad.statistics.AdActionType
import com.welbevia.extend.ad.statistics.AdUmengEvent

/**
 * 全屏视频
 */
abstract class GroMoreProviderFullVideo : BaseAdProvider() {

    /**
     * This is read with !! by the show and close callbacks, so it must be set before an ad is
     * shown.
     */
    private var mListener: FullVideoListener? = null
    /**
     * 标记请求全屏视频广告，用于记录广告别名，Umeng统计用
     */
    private var mAlias: String? = null

    /**
     * 标记请求全屏视频广告，用于记录广告来自哪家广告平台，Umeng统计用
     */
    private var mAdProviderType: String? = null

    /**
     * This holds the most recently loaded or cached ad. Each new load or cache event replaces it,
     * and showFullVideoAd returns false while it is null.
     */
    private var mTTFullScreenVideoAd: TTFullScreenVideoAd? = null

    /**
     * 标记上次是否获取广告
     */
    private val loadSuccess = false

    /**
     * 标记是否经过一次重新获取广告
     */
    private val retried = false
    private var mActivity: Activity? = null

    fun loadFullVideoAd(
        activity: Activity, adProviderType: String,
        alias: String, listener: FullVideoListener
    ) {
        mAdProviderType = adProviderType
        mActivity = activity
        mAlias = alias
        mListener = listener
        // The start callback fires before the slot is built or any network call is made.
        callbackFullVideoStartRequest(adProviderType, alias, listener)
        // The code id comes from TogetherAdGroMore.idMapGroMore keyed by alias. An alias missing
        // from the map yields null here.
        val adSlot = AdSlot.Builder()
            .setCodeId(TogetherAdGroMore.idMapGroMore[alias])
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        // A fresh TTAdNative is created for each request, bound to the given activity.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(
                errCode: Int,
                errMsg: String
            ) {
                //全屏视频广告请求出错
                callbackFullVideoFailed(
                    adProviderType,
                    alias, listener, errCode,
                    errMsg
                )
                // The log joins code and message with an underscore; for example, errCode 20001
                // and errMsg "no ad" give "20001_no ad".
                val log =
                    "${errCode}_$errMsg"
                // This reads the fields rather than the parameters, so it reports whichever alias
                // and type the latest request stored.
                AdUmengEvent.adProviderAction(
                    mAlias ?: "",
                    AdActionType.Fail,
                    mAdProviderType ?: "",
                    log
                )
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                mTTFullScreenVideoAd = ad
                callbackFullVideoLoaded(adProviderType, alias, listener)
                // Display starts immediately on load, so one request both loads and shows, using
                // the activity passed to this call.
                showFullVideoAd(activity)
            }

            override fun onFullScreenVideoCached() {
                //广告视频已缓存完毕
                callbackFullVideoCached(adProviderType, listener)
            }

            // This overload also replaces the stored ad with the cached instance before reporting
            // the cache.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                mTTFullScreenVideoAd = ad
                callbackFullVideoCached(adProviderType, listener)
            }
        })
    }


    /**
     * @param activity
     * @param adProviderType
     * @param alias
     * @param listener
     */
    override fun requestFullVideoAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: FullVideoListener
    ) {
        // These same four fields are assigned again at the start of loadFullVideoAd.
        mListener = listener
        mAlias = alias
        mAdProviderType = adProviderType
        mActivity = activity
        loadFullVideoAd(
            activity,
            adProviderType,
            alias,
            listener
        )
    }

    /**
     * 展示全屏视频广告
     *
     * @param activity
     * @return
     */
    override fun showFullVideoAd(activity: Activity): Boolean {
        // A finishing activity returns false without attaching a listener or touching the stored
        // ad.
        if (activity.isFinishing) {
            return false
        }
        if (mTTFullScreenVideoAd != null) {
            // The interaction listener is attached before showFullScreenVideoAd so that the
            // onAdShow event is not missed.
            mTTFullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    //广告展示
                    callbackFullVideoShow(mAdProviderType!!, mListener!!)
                    AdUmengEvent.adProviderAction(
                        mAlias ?: "",
                        AdActionType.Show,
                        mAdProviderType ?: ""
                    )
                }

                override fun onAdVideoBarClick() {
                    //视频广告栏点击
                    callbackFullVideoClicked(mAdProviderType!!, mListener!!)
                    AdUmengEvent.adProviderAction(
                        mAlias ?: "",
                        AdActionType.Click,
                        mAdProviderType ?: ""
                    )
                }

                override fun onAdClose() {
                    //广告关闭
                    callbackFullVideoClosed(mAdProviderType!!, mListener!!)
                }

                // Completion triggers neither a listener callback nor a statistic.
                override fun onVideoComplete() {
                    //视频播放完成
                }

                // A skip is only recorded to AdUmengEvent; the listener gets no callback.
                override fun onSkippedVideo() {
                    //跳过视频播放
                    AdUmengEvent.adProviderAction(
                        mAlias ?: "",
                        AdActionType.Skip,
                        mAdProviderType ?: ""
                    )
                }
            })
            mTTFullScreenVideoAd?.showFullScreenVideoAd(activity)
            // A true result means display was started on the stored ad, not that onAdShow has
            // fired.
            return true
        }
        return false
    }

    /**
     * 销毁视频广告
     */
    override fun destroyFullVideoAd() {
        // The base cleanup runs first. The mediation manager is destroyed only when both the ad
        // and its manager exist, so calling this with no ad does nothing beyond super.
        super.destroyFullVideoAd()
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd?.mediationManager != null) {
            mTTFullScreenVideoAd?.mediationManager?.destroy()
        }
    }
}
