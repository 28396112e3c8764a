/*
 * Loads and shows AnyThink (TopOn) rewarded videos. loadRewardAd creates a fresh ATRewardVideoAd,
 * attaches local extras and a listener, then calls load. The listener translates SDK events into
 * the inherited callbackReward calls. showRewardAd needs a successful load first: loadSuccess is
 * reset on every load and set only in onRewardedVideoAdLoaded. Closing an ad clears atRewardAd
 * only if it still holds the closed instance, so a newer load's ad is kept.
 */
package com.welbevia.ads.topon.provider

import android.app.Activity
import android.content.Context
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoExListener
import com.welbevia.ads.topon.TogetherAdTopon
import java.util.HashMap

/**
 * Topon奖励视频提供者
 */
abstract class TopOnProviderReward : TopOnProviderNative() {
    private var atRewardAd: ATRewardVideoAd? = null
    private var mAlias: String? = null
    private var loadSuccess: Boolean = false
    private var mActivity: Activity? = null
    private var retried: Boolean = false


    override fun requestRewardAd(activity: Activity, adProviderType: String, alias: String, listener: com.welbevia.ads.core.listener.RewardListener) {
        loadRewardAd(activity, adProviderType, alias, listener)
    }


    /**
     * Refuses to show before a load succeeds or after the loaded ad was closed. In both cases it
     * returns false without calling the listener.
     */
    override fun showRewardAd(activity: Activity): Boolean {
        if (!loadSuccess || atRewardAd == null) {
            Log.i("TogetherAd", "展示激励视频失败")
            return false
        }
        Log.i("TogetherAd", "展示激励视频")
        atRewardAd?.show(activity)
        return true
    }

    override fun destroyRewardVideoAd() {
        super.destroyRewardVideoAd()
    }


    /**
     * adProviderType and alias are nullable here, but every listener callback asserts them with
     * !!. Callers must pass non-null values, or the first SDK event will throw.
     */
    fun loadRewardAd(activity: Activity?, adProviderType: String?, alias: String?, listener: com.welbevia.ads.core.listener.RewardListener) {
        mActivity = activity
        mAlias = alias
        // Reset so showRewardAd returns false until this new request reports loaded, even if an
        // earlier ad had loaded.
        loadSuccess = false
        callbackRewardStartRequest(adProviderType ?: "", alias ?: "", listener)
        // Kept in a local so the close handler can compare it with whatever atRewardAd holds by
        // then.
        val rewardAd = ATRewardVideoAd(activity, TogetherAdTopon.idMapTopOn[alias])
        atRewardAd = rewardAd
        val localExtra: MutableMap<String, Any?> = HashMap()
        // Fixed strings are sent as the user id and custom data in the SDK's local extras.
        localExtra["user_id"] = "topon media_extra" // UserId
        localExtra["user_custom_data"] = "topon custom data" //视频激励自定义信息
        // The extras and listener are set before load so they apply to this request.
        atRewardAd?.setLocalExtra(localExtra)
        atRewardAd?.setAdListener(object : ATRewardVideoExListener {

            override fun onRewardedVideoAdLoaded() {
                loadSuccess = true
                callbackRewardLoaded(adProviderType!!, alias!!, listener)
            }

            override fun onRewardedVideoAdFailed(p0: AdError) {
                callbackRewardFailed(adProviderType!!, alias!!, listener, p0.code.toInt(), p0.desc)
            }

            // A play start produces two callbacks, show first and then exposure.
            override fun onRewardedVideoAdPlayStart(p0: ATAdInfo) {
                callbackRewardShow(adProviderType!!, listener)
                callbackRewardExpose(adProviderType!!, listener)
            }

            override fun onRewardedVideoAdPlayEnd(p0: ATAdInfo) {
                // Uses this call's captured parameters, like the load, fail and start callbacks.
                callbackRewardVideoComplete(adProviderType!!, listener)
            }

            // A playback failure is reported through the same failed callback as a load failure.
            override fun onRewardedVideoAdPlayFailed(p0: AdError, p1: ATAdInfo) {
                callbackRewardFailed(adProviderType!!, alias!!, listener, p0.code.toInt(), p0.desc)
            }

            override fun onRewardedVideoAdClosed(p0: ATAdInfo) {
                callbackRewardClosed(adProviderType!!, listener)
                // Identity check: if loadRewardAd ran again before this close, atRewardAd holds
                // the newer ad and is left alone.
                if (atRewardAd === rewardAd) {
                    atRewardAd = null
                }
            }

            override fun onRewardedVideoAdPlayClicked(p0: ATAdInfo) {
                callbackRewardClicked(adProviderType!!, listener)
            }


            // Both the first reward and the again-reward event report verification, so the again
            // flow can produce a second verify callback.
            override fun onReward(p0: ATAdInfo) {
                callbackRewardVerify(adProviderType!!, listener)
            }

            override fun onRewardFailed(p0: ATAdInfo) {
                // Reward failures use the custom code -10112, shared with onAgainRewardFailed.
                callbackRewardFailed(adProviderType!!, alias!!, listener, -10112, "请求失败onRewardFailed")
            }

            override fun onAgainReward(p0: ATAdInfo) {
                callbackRewardVerify(adProviderType!!, listener)
            }

            override fun onAgainRewardFailed(p0: ATAdInfo) {
                callbackRewardFailed(adProviderType!!, alias!!, listener, -10112, "请求失败onAgainRewardFailed")
            }

            // The deeplink, download-confirm and again-play events are deliberately ignored.
            override fun onDeeplinkCallback(p0: ATAdInfo, p1: Boolean) {
            }

            override fun onDownloadConfirm(p0: Context?, p1: ATAdInfo, p2: ATNetworkConfirmInfo) {
            }

            override fun onRewardedVideoAdAgainPlayClicked(p0: ATAdInfo) {
            }

            override fun onRewardedVideoAdAgainPlayEnd(p0: ATAdInfo) {
            }

            override fun onRewardedVideoAdAgainPlayFailed(p0: AdError, p1: ATAdInfo) {
            }

            override fun onRewardedVideoAdAgainPlayStart(p0: ATAdInfo) {
            }
        })
        atRewardAd?.load()

    }


}
