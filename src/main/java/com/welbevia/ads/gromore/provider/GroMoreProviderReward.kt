/*
 * Loads a rewarded video for the slot id mapped to an alias and shows it on demand. The load
 * callbacks store the returned ad and raise loadSuccess, and showRewardAd refuses to show unless
 * both are set, so a load must finish before a show. On show, an interaction listener is attached
 * that turns SDK playback events into the inherited reward callbacks. That listener reads the
 * provider type, alias and listener saved by the last load.
 */
package com.welbevia.ads.gromore.provider

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.welbevia.ads.core.listener.RewardListener
import com.welbevia.ads.gromore.TogetherAdGroMore

abstract class GroMoreProviderReward : GroMoreProviderNative() {

    private var mActivity: Activity? = null
    private var mAdProviderType: String? = null
    private var mListener: RewardListener? = null
    private var mAlias: String? = null
    private var loadSuccess = false
    private var retried = false
    private var mTTRewardVideoAd: TTRewardVideoAd? = null


    /**
     * Runs the base cleanup first, then releases the mediation manager of the stored ad; with no
     * stored ad, as after a close, nothing more happens.
     */
    override fun destroyRewardVideoAd() {
        super.destroyRewardVideoAd()
        if (mTTRewardVideoAd?.mediationManager != null) {
            mTTRewardVideoAd?.mediationManager?.destroy()
        }

    }

    fun loadRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener) {
        mAdProviderType = adProviderType
        mActivity = activity
        mAlias = alias
        mListener = listener
        // The start callback is sent before the request, and the fields above are overwritten on
        // every load.
        callbackRewardStartRequest(adProviderType,alias, listener)
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId((TogetherAdGroMore.idMapGroMore[alias] as String)) //广告位id
            .setOrientation(1) //竖屏
            .build()
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        mTTAdNative.loadRewardVideoAd(adSlot, object :TTAdNative.RewardVideoAdListener{
            override fun onError(errCode: Int, errMsg: String) {
                // Clearing the flag makes showRewardAd return false even if an older ad is still
                // stored.
                loadSuccess = false
                callbackRewardFailed(adProviderType,alias, listener, errCode, errMsg)
            }

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                loadSuccess = true
                mTTRewardVideoAd=ttRewardVideoAd
                callbackRewardLoaded(adProviderType,alias, listener)
            }

            // This cache callback raises the flag but keeps whatever ad is already stored.
            override fun onRewardVideoCached() {
                loadSuccess = true
                callbackRewardVideoCached(adProviderType, listener)
            }

            override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                loadSuccess = true
                mTTRewardVideoAd=ttRewardVideoAd
                callbackRewardVideoCached(adProviderType, listener)
            }


        })
    }

    /**
     * The fields are set here only on the first call, but loadRewardAd overwrites them on every
     * call anyway.
     */
    override fun requestRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener) {
        if (mActivity == null) {
            mActivity = activity
            mAdProviderType = adProviderType
            mAlias = alias
            mListener = listener
        }
        loadRewardAd(activity, adProviderType, alias, listener)
    }

    override fun showRewardAd(activity: Activity): Boolean {
        if (!loadSuccess || mTTRewardVideoAd == null) {
            return false
        }

        mTTRewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                // A single show event triggers both the show and the exposure callbacks.
                callbackRewardShow(mAdProviderType!!, mListener!!)
                callbackRewardExpose(mAdProviderType!!, mListener!!)
            }

            override fun onSkippedVideo() {
            }

            override fun onAdVideoBarClick() {
                callbackRewardClicked(mAdProviderType!!, mListener!!)
            }

            override fun onAdClose() {
                callbackRewardClosed(mAdProviderType!!, mListener!!)
                // Dropping the ad makes a later showRewardAd return false until a new load stores
                // another, even though loadSuccess stays true.
                mTTRewardVideoAd = null
            }

            override fun onVideoComplete() {
                callbackRewardVideoComplete(mAdProviderType!!, mListener!!)
            }

            override fun onVideoError() {
                // A playback error is reported as a failure with code -1001 and the alias saved at
                // load time.
                callbackRewardFailed(mAdProviderType!!, mAlias!!, mListener!!, -1001, "视频播放失败")
            }

            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String) {
                // An unverified reward is ignored rather than reported.
                if (rewardVerify) callbackRewardVerify(mAdProviderType!!, mListener!!)

            }

            // Both reward callbacks forward a verified reward to the same verify callback. The
            // reward amount is not passed on.
            override fun onRewardArrived(rewardVerify: Boolean, rewardAmount: Int, extraInfo: Bundle?) {
                if (rewardVerify) {
                    callbackRewardVerify(mAdProviderType!!, mListener!!)
                }
            }
        })
        mTTRewardVideoAd?.showRewardVideoAd(activity)

        // Returns true once the show call is made; how playback goes is reported later through the
        // listener above.
        return true
    }

}
