/*
 * Adapts BeiZi splash ads to the mediation layer's splash adapter. Loading checks the unit and app
 * ids, asks BeiziInitManager to init as a splash with no delay, then startLoad builds a SplashAd
 * sized from the screen. That ad's events are forwarded to the load and impression listeners. show
 * puts the ad into the given container, isAdReady needs the flag set by onAdLoaded, and bidding
 * calls reuse the same load path.
 */
package com.welbevia.ads.beizi.plugin

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.anythink.core.api.ATBidRequestInfoListener
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.MediationInitCallback
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.welbevia.ads.gromore.util.UIUtils

class BeiziSplashAdapter: CustomSplashAdapter() {
    var placementId: String = ""
    var appId: String? = null
    var splashAd: SplashAd? = null
    private var isLoaded = false
    val mTotalTime = 5000L

    override fun loadCustomNetworkAd(context: Context, serverExtras: MutableMap<String, Any>, localExtras: MutableMap<String, Any>) {
        //广告位置ID
        placementId = serverExtras["unit_id"] as? String ?: ""
        //第三方渠道申请下来的值
        appId = serverExtras["app_id"] as? String

        // Safe casts map a missing or non-String id to empty (unit) or null (app), and either one
        // fails here with -1002.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("-1002", "beizi appid or unitId is empty.")
            return
        }
        val initManager = BeiziInitManager.getInstance()
        // Init gets the application context with isSplash true, so success comes on the next
        // main-loop turn, while startLoad still receives the original context.
        initManager?.initSDK(context.applicationContext, serverExtras,true,object: MediationInitCallback{
            override fun onSuccess() {
                startLoad(context)
            }
            override fun onFail(errorMsg: String?) {
                notifyATLoadFail("-1001", errorMsg)
            }
        })
    }

    fun startLoad(context: Context){
        // Cleared before building the new ad so isAdReady stays false until this ad's onAdLoaded.
        isLoaded = false

        val adListener: AdListener = object : AdListener {
            /**
             * 广告加载成功回调，广告已经缓冲到本地
             */
            override fun onAdLoaded() {
                isLoaded = true
                // Reports a cached load, where the reward adapter reports data loaded.
                mLoadListener?.onAdCacheLoaded()
            }

            override fun onAdShown() {
                mImpressionListener?.onSplashAdShow()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                isLoaded = false
                mLoadListener?.onAdLoadError("" + errorCode, "BeiZi开屏广告加载失败");
            }

            override fun onAdClosed() {
                mImpressionListener?.onSplashAdDismiss()
            }

            override fun onAdClicked() {
                mImpressionListener?.onSplashAdClicked()
            }

            // Countdown ticks are ignored.
            override fun onAdTick(millisUntilFinished: Long) {

            }
        }


        /*广告容器的宽度*/
        val screenWidth = UIUtils.getScreenWidthDp(context)

        /*广告容器的高度*/
        val height = UIUtils.getScreenHeight(context) - 100

        splashAd = SplashAd(context, null, placementId, adListener, mTotalTime)

        // Width is getScreenWidthDp cut to Int, so 392.7 becomes 392; height is getScreenHeight
        // less 100, so 2400 gives 2300.
        splashAd?.loadAd(screenWidth.toInt(), height)

        /*
         *  开屏广告点睛事件监听
         */
        splashAd?.setSplashClickEyeListener(object : SplashAd.SplashClickEyeListener {
            // Both click-eye callbacks are empty, so this listener only registers.
            override fun onSplashClickEyeAnimationFinish() {
                //点睛动画结束回调

            }

            override fun isSupportSplashClickEye(isSupport: Boolean) {
                //是否支持点睛
            }
        })
    }


    override fun show(activity: Activity?, container: ViewGroup?) {
        // Shows into the host's container; unlike the reward adapter, there is no activity check.
        splashAd?.show(container)
    }

    override fun isAdReady(): Boolean {
        // True once SplashAd has been constructed and onAdLoaded has fired.
        return splashAd!=null && isLoaded
    }

    override fun getNetworkSDKVersion(): String {
        // getInstance creates the manager on first use, so the !! only satisfies its nullable
        // type.
        return BeiziInitManager.getInstance()!!.networkVersion
    }

    override fun getNetworkName(): String {
        return BeiziInitManager.getInstance()!!.networkName
    }

    override fun getNetworkPlacementId(): String {
        return placementId
    }

    override fun getBidRequestInfo(
        applicationContext: Context,
        serverExtra: MutableMap<String, Any>?,
        localExtra: MutableMap<String, Any>?,
        bidRequestInfoListener: ATBidRequestInfoListener?,
    ) {
        // Stores the unit id before delegating, so getNetworkPlacementId has it during bidding.
        placementId = ATInitMediation.getStringFromMap(serverExtra, "unit_id")
        BeiziInitManager.getInstance()?.getBidRequestInfo(applicationContext,serverExtra, localExtra, bidRequestInfoListener)

    }

    override fun startBiddingRequest(
        context: Context,
        serverExtra: MutableMap<String, Any>,
        localExtra: MutableMap<String, Any>,
        biddingListener: ATBiddingListener?,
    ): Boolean {
        // A bidding request runs the normal load and returns true at once.
        loadCustomNetworkAd(context,serverExtra,localExtra)

        return true
    }


    override fun destory() {

    }
}
