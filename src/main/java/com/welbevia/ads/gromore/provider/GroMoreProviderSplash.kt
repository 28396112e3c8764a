/*
 * Loads splash ads for the slot id mapped to an alias in two ways. loadOnlySplashAd loads and
 * renders, stores the ad and reports it loaded, leaving display to a later showSplashAd call.
 * loadAndShowSplashAd reports loaded on load success and puts the view into the given container as
 * soon as rendering succeeds. Both flows attach the same splash listener: it reports exposure,
 * records clicks in baiduSplashAdClicked, and on close clears the shared custom skip view before
 * reporting dismissal. Failures carry the SDK's code and message, or -1881 and a fixed message
 * when none is given.
 */
package com.welbevia.ads.gromore.provider

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.welbevia.ads.core.listener.SplashListener
import com.welbevia.ads.gromore.TogetherAdGroMore
import com.welbevia.ads.gromore.util.UIUtils

abstract class GroMoreProviderSplash : GroMoreProviderReward() {
    private var mAdProviderType: String? = null
    private var mListener: SplashListener? = null
    private var mAlias: String? = null
    private var mSplashAd: CSJSplashAd? = null

    /**
     * Set by either flow's click handler; no method in this class sets it back to false.
     */
    internal var baiduSplashAdClicked = false
    /**
     * True only when the base check passes and a splash click has happened; with the base true but
     * no click it is false.
     */
    override val isBaiduSplash: Boolean
        get() = super.isBaiduSplash && baiduSplashAdClicked


    override fun loadOnlySplashAd(activity: Activity, adProviderType: String, alias: String, listener: SplashListener) {
        mAlias = alias
        mListener = listener
        mAdProviderType = adProviderType
        callbackSplashStartRequest(adProviderType,alias, listener)

        // 创建开屏广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
            .setCodeId((TogetherAdGroMore.idMapGroMore[alias] as String))
            .setImageAcceptedSize( GroMoreProvider.Splash.imageAcceptedSizeWidth,  GroMoreProvider.Splash.imageAcceptedSizeHeight)
            .build()

        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        // GroMoreProvider.Splash.maxFetchDelay is passed as the SDK's fetch timeout for this
        // request.
        mTTAdNative.loadSplashAd(adSlot, object :TTAdNative.CSJSplashAdListener{
            override fun onSplashLoadSuccess(splashAd: CSJSplashAd?) {
            }

            override fun onSplashLoadFail(adError: CSJAdError?) {
                val code: Int
                val msg: String
                // A null error still produces a failure callback, with code -1881 and a fixed
                // message.
                if (adError != null) {
                    code = adError.code
                    msg = adError.msg
                } else {
                    code = -1881
                    msg = "无错误消息返回"
                }
                callbackSplashFailed(adProviderType,alias, listener, code,msg)
            }

            override fun onSplashRenderSuccess(splashAd: CSJSplashAd?) {
                // mSplashAd is set on render success, not on load success, and only then is the
                // ad reported loaded: until rendering finishes, showSplashAd returns false.
                mSplashAd=splashAd
                mSplashAd?.setSplashAdListener(object :CSJSplashAd.SplashAdListener{
                    override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
                        callbackSplashExposure(adProviderType, listener)
                    }

                    override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
                        // Recording the click is what allows isBaiduSplash to become true.
                        baiduSplashAdClicked = true
                        callbackSplashClicked(adProviderType, listener)
                    }

                    override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, closeType: Int) {
                        // The shared custom skip view is cleared on close so it is not carried
                        // over to the next splash.
                        GroMoreProvider.Splash.customSkipView = null
                        callbackSplashDismiss(adProviderType, listener)
                    }

                })
                callbackSplashLoaded(adProviderType,alias, listener)
            }

            override fun onSplashRenderFail(splashAd: CSJSplashAd?, adError: CSJAdError?) {
                // Render failures use the same -1881 fallback as load failures, applied per field
                // with the Elvis operator.
                callbackSplashFailed(adProviderType,alias, listener, adError?.code ?: -1881, adError?.msg ?: "无错误消息返回")
            }

        },GroMoreProvider.Splash.maxFetchDelay)
    }

    /**
     * Returns false until a render success has stored an ad.
     */
    override fun showSplashAd(container: ViewGroup): Boolean {
        if (mSplashAd == null) {
            return false
        }

        val splashView: View = mSplashAd!!.splashView
        // Emptying the container and detaching the view from any current parent lets addView
        // succeed, since Android rejects a view that already has a parent.
        container.removeAllViews()
        UIUtils.removeFromParent(splashView)
        container.addView(splashView)


        return true
    }

    override fun loadAndShowSplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        container: ViewGroup,
        listener: SplashListener
    ) {
        mAlias = alias
        mListener = listener
        mAdProviderType = adProviderType
        callbackSplashStartRequest(adProviderType,alias, listener)

        // 创建开屏广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
            .setCodeId((TogetherAdGroMore.idMapGroMore[alias] as String))//必须是正确的开屏广告位id，否则无法请求到广告
            //此设置表示希望返回的开屏图片尺寸，单位为dp
            .setImageAcceptedSize( GroMoreProvider.Splash.imageAcceptedSizeWidth,  GroMoreProvider.Splash.imageAcceptedSizeHeight)
            .build()

        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        mTTAdNative.loadSplashAd(adSlot, object :TTAdNative.CSJSplashAdListener{
            override fun onSplashLoadSuccess(splashAd: CSJSplashAd?) {
                // Unlike loadOnlySplashAd, this flow reports loaded as soon as the ad is fetched,
                // before rendering.
                callbackSplashLoaded(adProviderType,alias, listener)
            }

            override fun onSplashLoadFail(adError: CSJAdError?) {
                val code: Int
                val msg: String
                if (adError != null) {
                    code = adError.code
                    msg = adError.msg
                } else {
                    code = -1881
                    msg = "无错误消息返回"
                }
                callbackSplashFailed(adProviderType,alias, listener, code,msg)
            }

            override fun onSplashRenderSuccess(splashAd: CSJSplashAd?) {
                mSplashAd=splashAd
                mSplashAd?.setSplashAdListener(object :CSJSplashAd.SplashAdListener{
                    override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
                        callbackSplashExposure(adProviderType, listener)
                    }

                    override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
                        baiduSplashAdClicked = true
                        callbackSplashClicked(adProviderType, listener)
                    }

                    override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, closeType: Int) {
                        GroMoreProvider.Splash.customSkipView = null
                        callbackSplashDismiss(adProviderType, listener)
                    }

                })
                // The view goes into the container passed to this call; if the SDK hands back a
                // null ad, showSplashAd returns false and nothing is shown.
                showSplashAd(container)
            }

            override fun onSplashRenderFail(splashAd: CSJSplashAd?, adError: CSJAdError?) {
                callbackSplashFailed(adProviderType,alias, listener, adError?.code ?: -1881, adError?.msg ?: "无错误消息返回")
            }

        },GroMoreProvider.Splash.maxFetchDelay)
    }
}
