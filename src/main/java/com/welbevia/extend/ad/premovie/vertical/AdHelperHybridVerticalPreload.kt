/*
 * Preloads one full-screen style ad for a single placement alias. It picks a provider from a
 * weighted ratio map, loads that provider's component and requests the ad kind that the alias is
 * configured for under that provider. load() clears earlier ads, stores the listener, records a
 * request event, starts the inherited timer and enters reload(), which dispatches to one of four
 * realLoad methods and records the chosen kind in cuurentAdType. Each realLoad method forwards
 * provider callbacks to the stored listeners and to AdUmengEvent. On a per-provider failure it
 * calls reload() again with filterType's result, so selection repeats until an ad loads,
 * DispatchUtil returns no provider, or isFetchOverTime() makes callbacks return early. show() is
 * meant to follow a successful load and uses cuurentAdType to pick the matching show call on the
 * same adProvider.
 */
package com.welbevia.extend.ad.premovie.vertical

import android.app.Activity
import android.util.Log

import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.core.config.AdProviderLoader
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.helper.BaseHelper
import com.welbevia.ads.core.listener.BaseListener
import com.welbevia.ads.core.listener.FullVideoListener
import com.welbevia.ads.core.listener.InterListener
import com.welbevia.ads.core.listener.NewInterListener
import com.welbevia.ads.core.listener.RewardListener
import com.welbevia.ads.core.provider.BaseAdProvider
import com.welbevia.ads.core.utils.DispatchUtil
import com.welbevia.ads.core.utils.loge
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.AdProviderType
import com.welbevia.extend.ad.R
import com.welbevia.extend.ad.bean.AdConfigType
import com.welbevia.extend.ad.statistics.AdActionType
import com.welbevia.extend.ad.statistics.AdUmengEvent

import java.lang.ref.WeakReference

/**
 * A null or empty mRatioMap is not rejected here; load() then falls back to
 * TogetherAd.getPublicProviderRatio() for that request.
 */
class AdHelperHybridVerticalPreload @JvmOverloads constructor(
    activity: Activity, private val mAlias: String, private val mRatioMap: LinkedHashMap<String, Int>? = null
) :
    BaseHelper() {

    /**
     * Only a weak reference is held, so the Activity may be collected between load and callbacks.
     * reload() checks get() for null before any realLoad method dereferences it with !!.
     */
    private val mActivity: WeakReference<Activity>

    /**
     * Receives callbacks from every request kind; the reward path forwards to both this and
     * mRewardListener.
     */
    private var mListener: VerticalPreMovieListener? = null
    private var mRewardListener: RewardListener? = null
    private var baseListener: BaseListener? = null

    /**
     * Handed as-is to AdHelperNativePro.resumeAd, pauseAd and destroyAd by the lifecycle methods.
     */
    private var mAdObject: Any? = null

    /**
     * Replaced on every reload() attempt, so after retries show() and onDestroy() act on the
     * component of the last provider tried.
     */
    private var adProvider: BaseAdProvider? = null

    /**
     * Set true when a reward, new-interstitial or full-screen load succeeds and false on their
     * per-provider failure or new-interstitial failed-all. realLoadInter leaves it unchanged.
     */
    var isPreloadSuccess: Boolean = false
    /**
     * Written in reload() just before the request is issued. It stays as it was when no provider
     * branch matches, and show() then does nothing while it is null.
     */
    var cuurentAdType:String?=null;
    init {
        mActivity = WeakReference(activity)
    }

    /**
     * The checks run in order, so a listener implementing both VerticalPreMovieListener and
     * RewardListener is stored only as mListener. Unlike load(), a null argument throws
     * IllegalArgumentException.
     */
    fun setListener(baseListener: BaseListener? = null) {
        if (baseListener is VerticalPreMovieListener) {
            mListener = baseListener
        } else if (baseListener is RewardListener) {
            mRewardListener = baseListener
        } else if (baseListener != null) {
            this.baseListener = baseListener
        } else {
            throw IllegalArgumentException("listener 类型异常")
        }
    }

    fun load(baseListener: BaseListener? = null) {
        // Destroys the previous provider's full video and reward ads before reload() overwrites
        // adProvider with a new component.
        onDestroy()

        // A null argument keeps whatever listeners were stored earlier, for example through
        // setListener().
        baseListener?.let {
            if (baseListener is VerticalPreMovieListener) {
                mListener = baseListener
            } else if (baseListener is RewardListener) {
                mRewardListener = baseListener
            } else {
                this.baseListener = baseListener
            }
        }

        // Example: with mRatioMap = null or an empty map, the shared ratio from TogetherAd is used
        // for this and every retry of this load.
        val ratioMap = if (mRatioMap.isNullOrEmpty()) {
            TogetherAd.getPublicProviderRatio()
        } else {
            mRatioMap!!
        }

        AdUmengEvent.adPositionAction(mAlias, AdActionType.Request)
        // The timer is started once here and never restarted by reload(), so the timeout spans the
        // whole chain of provider retries.
        startTimer(baseListener) //超时处理
        reload(ratioMap)

    }

    /**
     * Maps cuurentAdType to the show call. A TOPON Video placement was loaded as a reward ad and
     * therefore reaches showRewardAd. The Activity must still be alive, because get()!! is used.
     */
    fun show() {
        if(cuurentAdType==AdConfigType.Video.type)adProvider?.showFullVideoAd(mActivity.get()!!)
        else if(cuurentAdType==AdConfigType.Excitation.type)adProvider?.showRewardAd(mActivity.get()!!)
        else if(cuurentAdType==AdConfigType.Interstitial.type)adProvider?.showInterAd(mActivity.get()!!)
        else if(cuurentAdType==AdConfigType.NewInterstitial.type)adProvider?.showNewInterAd(mActivity.get()!!)
    }

    private fun reload(ratioMap: LinkedHashMap<String, Int>) {

        // Draws a provider type for mAlias from ratioMap; a null or empty result ends the retry
        // chain.
        val adProviderType = DispatchUtil.getAdProvider(mAlias, ratioMap)
        // Ends the chain by cancelling the timer and reporting failure to both typed listeners.
        // This is the only place the whole chain's failure reaches mRewardListener.
        if (adProviderType.isNullOrEmpty() || mActivity.get() == null) {
            cancelTimer()
            mListener?.onAdFailedAll("全部请求失败或没有分配任何广告")
            mRewardListener?.onAdFailedAll("全部请求失败或没有分配任何广告")
            return
        }


        // A null result means the chosen provider's component is unavailable; it is logged with
        // the no_init string and skipped.
        adProvider = AdProviderLoader.loadAdProvider(adProviderType!!) //初始化provider组件

        if (adProvider == null) {
            (adProviderType + " " + mActivity.get()?.getString(R.string.no_init)).loge()
            // Recurses with filterType's result for the current type, so the next draw works on
            // that map instead of the original.
            reload(filterType(ratioMap, adProviderType))
            return
        }

        // Each provider has its own alias-to-kind table in AdConfigUtil. For TOPON both Video and
        // Excitation become a reward request: an alias mapped to Video sets cuurentAdType to
        // Excitation. A kind matching no branch issues no request, and the timer started in load()
        // keeps running.
        if (adProviderType == (AdProviderType.TOPON.type)) {
            val adType = AdConfigUtil.typeMapTopon[mAlias]
            if (adType == AdConfigType.Video.type || adType == AdConfigType.Excitation.type) {
                cuurentAdType=AdConfigType.Excitation.type;
                realLoadReward(adProviderType, ratioMap) //真正开始加载

            } else if (adType == AdConfigType.Interstitial.type) {
                cuurentAdType=AdConfigType.Interstitial.type;
                realLoadInter(adProviderType, ratioMap) //真正开始加载

            } else if (adType == AdConfigType.NewInterstitial.type) {
                cuurentAdType=AdConfigType.NewInterstitial.type;
                realLoadNewInterstitial(adProviderType, ratioMap) //真正开始加载
            }
        } else if (adProviderType == (AdProviderType.GDT.type)) {
            val adType = AdConfigUtil.typeMapGdt[mAlias]
            if (adType == AdConfigType.Excitation.type) {
                cuurentAdType=AdConfigType.Excitation.type;
                realLoadReward(adProviderType, ratioMap) //真正开始加载
            } else if (adType == AdConfigType.NewInterstitial.type) {
                cuurentAdType=AdConfigType.NewInterstitial.type;
                realLoadNewInterstitial(adProviderType, ratioMap)
            }
        } else if (adProviderType == (AdProviderType.GROMORE.type)) {
            val adType = AdConfigUtil.typeMapGromore[mAlias]
            if (adType == AdConfigType.Video.type) {
                cuurentAdType=AdConfigType.Video.type;
                realLoadFullScreen(adProviderType, ratioMap) //真正开始加载
            } else if (adType == AdConfigType.Excitation.type) {
                cuurentAdType=AdConfigType.Excitation.type;
                realLoadReward(adProviderType, ratioMap) //真正开始加载
            } else if (adType == AdConfigType.NewInterstitial.type) {
                cuurentAdType=AdConfigType.NewInterstitial.type;
                realLoadNewInterstitial(adProviderType, ratioMap) //真正开始加载
            }
        } else if (adProviderType == (AdProviderType.KS.type)) {
            val adType = AdConfigUtil.typeMapKs[mAlias]
            if (adType == AdConfigType.Video.type) {
                cuurentAdType=AdConfigType.Video.type
                realLoadFullScreen(adProviderType, ratioMap) //真正开始加载
            } else if (adType == AdConfigType.Excitation.type) {
                cuurentAdType=AdConfigType.Excitation.type
                realLoadReward(adProviderType, ratioMap) //真正开始加载
            }
        }
    }

    /**
     * Forwards only to mListener and leaves isPreloadSuccess untouched.
     */
    private fun realLoadInter(adProviderType: String, ratioMap: LinkedHashMap<String, Int>) {
        adProvider?.requestInterAd(mActivity.get()!!, adProviderType, mAlias,object : InterListener{
            override fun onAdStartRequest(providerType: String) {
                //启动广告请求
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mListener?.onAdStartRequest(providerType)
            }

            override fun onAdFailedAll(failedMsg: String?) {
                //所有广告全部请求失败
                mListener?.onAdFailedAll(failedMsg)
            }

            // Callbacks arriving after isFetchOverTime() reports true are dropped, so a late load
            // cannot report success after the timeout.
            override fun onAdLoaded(providerType: String) {
                //广告请求成功
                if (isFetchOverTime()) return

                // A collected Activity is treated as a provider failure. The next provider is
                // tried first, then mListener is told with the message "Activity为空".
                if (mActivity.get() == null) {
                    //如果activity被回收
                    reload(filterType(ratioMap, adProviderType))
                    mListener?.onAdFailed(providerType, "Activity为空")
                } else {
                    // Stops the timeout so it cannot fire after a success. Show events are
                    // recorded here at load time; onAdExpose later adds another position Show.
                    cancelTimer()
                    AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                    AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                    mListener?.onAdLoaded(providerType)
                }
            }

            // The retry starts before the failure is reported, so the listener may hear of the
            // next provider's start request before this failure.
            override fun onAdFailed(providerType: String, failedMsg: String?) {
                //广告请求失败
                if (isFetchOverTime()) return

                reload(filterType(ratioMap, adProviderType))
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)
            }

            override fun onAdExpose(providerType: String) {
                //广告曝光
                mListener?.onAdExpose(providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
            }

            override fun onAdClicked(providerType: String) {
                //广告点击
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)
                mListener?.onAdClicked(providerType)
            }

            override fun onAdClose(providerType: String) {
                //广告关闭
                mListener?.onAdClose(providerType)
            }

        })

    }

    /**
     * Reward callbacks go to mRewardListener first, then mListener, in each handler.
     */
    private fun realLoadReward(adProviderType: String, ratioMap: LinkedHashMap<String, Int>) {
        adProvider?.requestRewardAd(mActivity.get()!!, adProviderType, mAlias, object : RewardListener {
            override fun onAdLoaded(providerType: String) {
                //广告请求成功
                if (isFetchOverTime()) return
                if (mActivity.get() == null) {
                    //如果activity被回收
                    reload(filterType(ratioMap, adProviderType))
                    mRewardListener?.onAdFailed(providerType, "Activity为空")
                    mListener?.onAdFailed(providerType, "Activity为空")
                } else {
                    cancelTimer()
                    AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                    AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                    mRewardListener?.onAdLoaded(providerType)
                    mListener?.onAdLoaded(providerType)

                    isPreloadSuccess = true
                    Log.i("TogetherAd", "${providerType}缓存激励视频广告成功${mAlias}")
                }

            }

            override fun onAdStartRequest(providerType: String) {
                //开始请求广告
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mRewardListener?.onAdStartRequest(providerType)
                mListener?.onAdStartRequest(providerType)
            }

            // Only logs. The failure of the whole chain reaches listeners through reload()'s
            // empty-provider branch instead.
            override fun onAdFailedAll(failedMsg: String?) {
                //所有广告全部请求失败
                Log.i("TogetherAd", "缓存所有激励视频广告失败${mAlias}")

            }

            // Same ordering as the other paths: retry, statistics, listeners, then the preload
            // flag is cleared.
            override fun onAdFailed(providerType: String, failedMsg: String?) {
                //广告请求失败
                if (isFetchOverTime()) return
                reload(filterType(ratioMap, adProviderType))
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mRewardListener?.onAdFailed(providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)

                isPreloadSuccess = false
                Log.i("TogetherAd", "${providerType}缓存激励视频广告失败${mAlias}")
            }

            override fun onAdExpose(providerType: String) {
                //广告曝光
                mRewardListener?.onAdExpose(providerType)
                mListener?.onAdExpose(providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
            }

            override fun onAdClicked(providerType: String) {
                //广告点击
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)

                mRewardListener?.onAdClicked(providerType)
                mListener?.onAdClicked(providerType)
            }

            override fun onAdClose(providerType: String) {
                //广告关闭
                mRewardListener?.onAdClose(providerType)
                mListener?.onAdClose(providerType)
            }

            // Verification goes only to mRewardListener, then to the interface's own default
            // handling.
            override fun onAdRewardVerify(providerType: String) {
                //激励验证
                mRewardListener?.onAdRewardVerify(providerType)
                super.onAdRewardVerify(providerType)
            }

        })
    }

    /**
     * The only handler set that clears isPreloadSuccess and notifies mListener on failed-all.
     */
    private fun realLoadNewInterstitial(adProviderType: String, ratioMap: LinkedHashMap<String, Int>) {

        adProvider?.requestNewInterAd(mActivity.get()!!, adProviderType, mAlias,object : NewInterListener {
            override fun onAdStartRequest(providerType: String) {
                // 开始请求广告
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mListener?.onAdStartRequest(providerType)
            }

            override fun onAdFailedAll(failedMsg: String?) {
                //所有广告全部请求失败
                Log.i("TogetherAd", "所有缓存广告失败${failedMsg}")

                isPreloadSuccess = false
                mListener?.onAdFailedAll(failedMsg)
            }

            override fun onAdLoaded(providerType: String) {
                //广告请求成功
                if (isFetchOverTime()) return
                if (mActivity.get() == null) {
                    //如果activity被回收
                    reload(filterType(ratioMap, adProviderType))
                    mListener?.onAdFailed(providerType, "Activity为空")
                } else {
                    cancelTimer()
                    AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                    AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                    mListener?.onAdLoaded(providerType)

                    isPreloadSuccess = true
                    Log.i("TogetherAd", "${providerType}缓存新插屏广告成功${mAlias}")
                }

            }


            // The provider's onAdShow is reported to mListener as onAdExpose, and another position
            // Show event is recorded.
            override fun onAdShow(providerType: String) {
                // 插屏广告展示
                mListener?.onAdExpose(providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
            }

            override fun onAdClicked(providerType: String) {
                //广告点击
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)
                mListener?.onAdClicked(providerType)
            }

            override fun onAdClose(providerType: String) {
                //广告关闭
                mListener?.onAdClose(providerType)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                //广告请求失败
                if (isFetchOverTime()) return
                reload(filterType(ratioMap, adProviderType))

                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)
                Log.i("TogetherAd", "${providerType}缓存新插屏广告失败${mAlias}")
            }

        })
    }

    /**
     * Used only for Video placements under GROMORE and KS; show() reaches it through
     * showFullVideoAd.
     */
    private fun realLoadFullScreen(adProviderType: String, ratioMap: LinkedHashMap<String, Int>) {

        adProvider?.requestFullVideoAd(mActivity.get()!!, adProviderType, mAlias,object : FullVideoListener {
            override fun onAdStartRequest(providerType: String) {
                //开始请求广告
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mListener?.onAdStartRequest(providerType)
            }

            // Only logs, like the reward path; reload() reports failure of the whole chain.
            override fun onAdFailedAll(failedMsg: String?) {
                //所有广告全部请求失败
                Log.i("TogetherAd", "缓存所有全屏广告失败${mAlias}")

            }

            override fun onAdLoaded(providerType: String) {
                //广告请求成功
                if (isFetchOverTime()) return
                if (mActivity.get() == null) {
                    //如果activity被回收
                    reload(filterType(ratioMap, adProviderType))
                    mListener?.onAdFailed(providerType, "Activity为空")

                } else {
                    cancelTimer()
                    AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                    AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                    mListener?.onAdLoaded(providerType)

                    Log.i("TogetherAd", "${providerType}缓存全屏广告成功${mAlias}")
                    isPreloadSuccess = true
                }

            }

            // The retry is started before isPreloadSuccess is cleared and the listener is told.
            override fun onAdFailed(providerType: String, failedMsg: String?) {
                //广告请求失败
                if (isFetchOverTime()) return
                reload(filterType(ratioMap, adProviderType))
                Log.i("TogetherAd", "${providerType}缓存全屏广告失败${mAlias}")
                isPreloadSuccess = false
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)
            }

            override fun onAdShow(providerType: String) {
                //广告曝光
                mListener?.onAdExpose(providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
            }

            override fun onAdClicked(providerType: String) {
                //广告点击
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)
                mListener?.onAdClicked(providerType)
            }

            override fun onAdClose(providerType: String) {
                //广告关闭
                mListener?.onAdClose(providerType)
            }

        })

    }


    // Activity 恢复
    fun onResume() {
        // Forwards the Activity resume to the native helper together with mAdObject.
        AdHelperNativePro.resumeAd(mAdObject)
    }

    // Activity 暂停
    fun onPause() {
        // Forwards the Activity pause to the native helper together with mAdObject.
        AdHelperNativePro.pauseAd(mAdObject)
    }

    // Activity 销毁
    fun onDestroy() {
        // Also called at the start of load(). It releases mAdObject and the current provider's
        // full video and reward ads.
        AdHelperNativePro.destroyAd(mAdObject)
        adProvider?.destroyFullVideoAd()
        adProvider?.destroyRewardVideoAd()
    }
}
