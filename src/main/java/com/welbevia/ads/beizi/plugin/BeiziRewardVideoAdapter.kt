/*
 * Adapts BeiZi rewarded video ads to the mediation layer's reward video adapter. A load, or a
 * bidding request, which here just runs a plain load, checks the unit and app ids and waits for
 * the shared init in BeiziInitManager. startLoad then builds a RewardedVideoAd whose listener
 * forwards each SDK event to the load or impression listener. adLoaded is reset on each load and
 * set by the SDK's loaded callback; together with a non-null ad it decides isAdReady.
 */
package com.welbevia.ads.beizi.plugin

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.anythink.core.api.ATBidRequestInfoListener
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.MediationInitCallback
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.beizi.fusion.RewardedVideoAd
import com.beizi.fusion.RewardedVideoAdListener

class BeiziRewardVideoAdapter: CustomRewardVideoAdapter() {
    var placementId: String = ""
    var appId: String? = null
    var rewardedVideoAd: RewardedVideoAd ? = null
    /**
     * Volatile so the write from the SDK's loaded callback is seen by isAdReady on another thread.
     */
    @Volatile
    private var adLoaded = false

    override fun getBidRequestInfo(
        applicationContext: Context,
        serverExtra: MutableMap<String, Any>?,
        localExtra: MutableMap<String, Any>?,
        bidRequestInfoListener: ATBidRequestInfoListener?,
    ) {
        // Keeps the unit id so getNetworkPlacementId has it even before any load.
        placementId = ATInitMediation.getStringFromMap(serverExtra, "unit_id")
        BeiziInitManager.getInstance()?.getBidRequestInfo(applicationContext, serverExtra, localExtra, bidRequestInfoListener)
    }

    override fun startBiddingRequest(
        context: Context,
        serverExtra: MutableMap<String, Any>,
        localExtra: MutableMap<String, Any>,
        biddingListener: ATBiddingListener?,
    ): Boolean {
        loadCustomNetworkAd(context, serverExtra, localExtra)
        return true
    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: MutableMap<String, Any>,
        localExtras: MutableMap<String, Any>,
    ) {
        //广告位置ID
        placementId = serverExtras["unit_id"] as? String ?: ""
        //第三方渠道申请下来的值
        appId = serverExtras["app_id"] as? String
        // The safe casts turn a missing or non-String value into an empty or null id, which fails
        // here with -1002 before any SDK init.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("-1002", "beizi appid or unitId is empty.")
            return
        }
        val initManager = BeiziInitManager.getInstance()
        // isSplash is false, so a first init waits 1000 ms before startLoad runs; a repeat with
        // the same app id goes straight on.
        initManager?.initSDK(context, serverExtras, false, object: MediationInitCallback{
            override fun onSuccess() {
                startLoad(context)
            }
            override fun onFail(errorMsg: String?) {
                notifyATLoadFail("-1001", errorMsg)
            }
        })


    }

    fun startLoad(context: Context){
        //广告填充超时时长
        val fetchTime = 10000L
        val adListener: RewardedVideoAdListener = object : RewardedVideoAdListener {

            override fun onRewardedVideoComplete() {
                //播放完成回调
                mImpressionListener?.onRewardedVideoAdPlayEnd()
            }


            override fun onRewarded() {
                //回调奖励
                mImpressionListener?.onReward()
            }

            override fun onRewardedVideoAdLoaded() {
                //广告加载成功回调
                adLoaded = true
                mLoadListener?.onAdDataLoaded()
            }

            // The SDK error code becomes the string code, so 5 is reported as "5", always with the
            // same message.
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                //广告加载失败回调
                mLoadListener?.onAdLoadError("" + errorCode, "Beizi加载失败")
            }

            override fun onRewardedVideoAdShown() {
                //广告展示回调
                mImpressionListener?.onRewardedVideoAdPlayStart()
            }

            override fun onRewardedVideoClick() {
                //视频广告点击
                mImpressionListener?.onRewardedVideoAdPlayClicked()
            }

            override fun onRewardedVideoAdClosed() {
                //视频广告关闭回调
                mImpressionListener?.onRewardedVideoAdClosed()
            }
        }


        /*
         * 构造RewardedVideoAd对象
         * 参数一为上下文
         * 参数二为广告位ID
         * 参数三为广告事件监听
         * 参数四为广告填充超时时长
         * */
        adLoaded = false
        // adLoaded was reset just before this, so isAdReady stays false for a reloaded ad until
        // its own loaded callback arrives.
        rewardedVideoAd = RewardedVideoAd(context, placementId, adListener, fetchTime, 1)
        /* * 调用loadAd加载广告，请求广告
         * */
        rewardedVideoAd?.loadAd()
    }


    override fun show(activity: Activity?) {
        // A null or destroyed activity makes show return without showing or reporting anything.
        if (activity == null || activity.isDestroyed) return
        rewardedVideoAd?.showAd(activity);
    }


    /**
     * True once startLoad has built the ad and onRewardedVideoAdLoaded has arrived.
     */
    override fun isAdReady()=rewardedVideoAd!=null && adLoaded

    override fun getNetworkSDKVersion(): String {
        // getInstance creates the manager on first call, so the !! only satisfies its nullable
        // return type.
        return BeiziInitManager.getInstance()!!.networkVersion
    }

    override fun getNetworkName(): String {
        return BeiziInitManager.getInstance()!!.networkName
    }


    override fun getNetworkPlacementId(): String {
        return placementId
    }


    override fun destory() {
        rewardedVideoAd?.destroy()

    }
}
