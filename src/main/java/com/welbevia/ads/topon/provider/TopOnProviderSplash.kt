/*
 * Handles AnyThink (TopOn) splash ads in two modes. loadOnlySplashAd loads and waits for
 * showSplashAd, while loadAndShowSplashAd shows into the given container as soon as onAdLoaded
 * fires. Both create a new ATSplashAd, passing TopOnProvider.Splash.maxFetchDelay to the
 * constructor. They set size and click-confirm extras before loadAd and map SDK events onto the
 * callbackSplash methods. The newest ATSplashAd and activity live in fields read by showSplashAd,
 * so each load replaces what will be shown. Dismissal clears the shared custom skip view.
 */
package com.welbevia.ads.topon.provider

import android.app.Activity
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.welbevia.ads.topon.TogetherAdTopon
import java.util.HashMap

/**
 * Topon开屏广告提供者
 */
abstract class TopOnProviderSplash : TopOnProviderReward() {
    private var mSplashAd: ATSplashAd? = null
    private var mAdProviderType: String? = null
    private var mAlias: String? = null
    private var mListener: com.welbevia.ads.core.listener.SplashListener? = null
    private var mActivity: Activity? = null


    override fun loadOnlySplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: com.welbevia.ads.core.listener.SplashListener
    ) {
        mAlias = alias
        mListener = listener
        mActivity = activity
        mAdProviderType = adProviderType
        callbackSplashStartRequest(adProviderType, alias, listener)
        // Replaces the ad that showSplashAd will display. The listener reports using this call's
        // parameters, not the fields.
        mSplashAd =
            ATSplashAd(activity, TogetherAdTopon.idMapTopOn[alias], object : ATSplashAdListener {

                override fun onAdLoaded(p0: Boolean) {
                    callbackSplashLoaded(adProviderType, alias, listener)
                }

                // The SDK gives no error on timeout, so the code passed on is null.
                override fun onAdLoadTimeout() {
                    //加载超时
                    callbackSplashFailed(
                        adProviderType,
                        alias,
                        listener,
                        null,
                        "请求超时了"
                    )
                }

                // adError is nullable, so both the code and the description may reach the listener
                // as null.
                override fun onNoAdError(adError: AdError?) {
                    //广告失败
                    callbackSplashFailed(
                        adProviderType,
                        alias,
                        listener,
                        adError?.code?.toInt(),
                        adError?.desc
                    )
                }

                override fun onAdShow(adInfo: ATAdInfo) {
                    callbackSplashExposure(adProviderType, listener)
                }

                override fun onAdClick(adInfo: ATAdInfo) {
                    callbackSplashClicked(adProviderType, listener)
                }

                override fun onAdDismiss(adInfo: ATAdInfo, atSplashAdExtraInfo: ATSplashAdExtraInfo) {
                    // Clears the shared TopOnProvider.Splash.customSkipView before reporting
                    // dismissal.
                    TopOnProvider.Splash.customSkipView = null
                    callbackSplashDismiss(adProviderType, listener)
                }

            }, TopOnProvider.Splash.maxFetchDelay)
        val localExtras: MutableMap<String, Any> = HashMap()
        //通过调整这个参数，你可以改变模板渲染的开屏的接受尺寸
        localExtras["key_width"] = TopOnProvider.Splash.imageAcceptedSizeWidth
        localExtras["key_height"] = TopOnProvider.Splash.imageAcceptedSizeHeight
        localExtras["ad_click_confirm_status"] = true
        //需要在广告请求之前就传入到AnyThink中
        mSplashAd?.setLocalExtra(localExtras)
        mSplashAd?.loadAd()
    }


    /**
     * Returns false only when no ad was ever created. It doesn't check that loading finished, so
     * calling it before onAdLoaded still attempts a show.
     */
    override fun showSplashAd(container: ViewGroup): Boolean {
        if (mSplashAd == null) {
            return false
        }
        // Empties the container first, so the splash is its only content.
        container.removeAllViews()
        // Uses the activity from the most recent load call, which can differ from the container's
        // activity if loads overlapped.
        mSplashAd?.show(mActivity, container)
        return true
    }

    /**
     * Same flow as loadOnlySplashAd, except that a successful load shows the ad at once.
     */
    override fun loadAndShowSplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        container: ViewGroup,
        listener: com.welbevia.ads.core.listener.SplashListener
    ) {
        mAlias = alias
        mListener = listener
        mActivity = activity
        mAdProviderType = adProviderType
        callbackSplashStartRequest(adProviderType, alias, listener)
        mSplashAd =
            ATSplashAd(activity, TogetherAdTopon.idMapTopOn[alias], object : ATSplashAdListener {
                override fun onAdLoaded(p0: Boolean) {
                    callbackSplashLoaded(adProviderType, alias, listener)
                    // Reports loaded before showing. showSplashAd reads mSplashAd, which is the ad
                    // from the most recent load call, not necessarily the one whose listener
                    // fired.
                    showSplashAd(container)
                }

                override fun onAdLoadTimeout() {
                    //加载超时
                    callbackSplashFailed(
                        adProviderType,
                        alias,
                        listener,
                        null,
                        "请求超时了"
                    )
                }

                override fun onNoAdError(adError: AdError?) {
                    //广告失败
                    callbackSplashFailed(
                        adProviderType,
                        alias,
                        listener,
                        adError?.code?.toInt(),
                        adError?.desc
                    )
                }

                override fun onAdShow(adInfo: ATAdInfo) {
                    callbackSplashExposure(adProviderType, listener)
                }

                override fun onAdClick(adInfo: ATAdInfo) {
                    callbackSplashClicked(adProviderType, listener)
                }

                override fun onAdDismiss(adInfo: ATAdInfo, atSplashAdExtraInfo: ATSplashAdExtraInfo) {
                    TopOnProvider.Splash.customSkipView = null
                    callbackSplashDismiss(adProviderType, listener)
                }

            }, TopOnProvider.Splash.maxFetchDelay)

        // The extras match loadOnlySplashAd and must be set before loadAd.
        val localExtras: MutableMap<String, Any> = HashMap()
        localExtras["key_width"] = TopOnProvider.Splash.imageAcceptedSizeWidth
        localExtras["key_height"] = TopOnProvider.Splash.imageAcceptedSizeHeight
        //广告点击确认状态
        localExtras["ad_click_confirm_status"] = true
        //需要在广告请求之前就传入到AnyThink中
        mSplashAd?.setLocalExtra(localExtras)
        mSplashAd?.loadAd()
    }
}
