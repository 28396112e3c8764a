/*
 * Loads and shows one full-screen ad for the ad position named by an alias, choosing a provider
 * from a weight map and moving on to another provider when a request fails. loadAndShow records
 * the caller's listener, starts the timer and calls reload. reload asks DispatchUtil for a
 * provider type, loads that provider and picks one of the realLoad methods from the alias's
 * configured ad type for that provider. Each realLoad method requests the ad with an inner
 * listener that logs to AdUmengEvent, forwards to the caller, shows the ad once loaded and on
 * failure calls reload again with the ratio from filterType. The timer is cancelled on exposure or
 * when no provider is left, and the lifecycle methods pass the cached native ad object to
 * AdHelperNativePro.
 */
package com.welbevia.extend.ad.premovie.vertical

import android.app.Activity
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.core.config.AdProviderLoader
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.helper.BaseHelper
import com.welbevia.ads.core.listener.BaseListener
import com.welbevia.ads.core.listener.FullVideoListener
import com.welbevia.ads.core.listener.InterListener
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.listener.NewInterListener
import com.welbevia.ads.core.listener.RewardListener
import com.welbevia.ads.core.provider.BaseAdProvider
import com.welbevia.ads.core.utils.DispatchUtil
import com.welbevia.ads.core.utils.loge
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.AdProviderType
import com.welbevia.extend.ad.R
import com.welbevia.extend.ad.bean.AdConfigType
import com.welbevia.extend.ad.native_.premovie.vertical.NativeTemplatePreMovieVertical
import com.welbevia.extend.ad.statistics.AdActionType
import com.welbevia.extend.ad.statistics.AdUmengEvent
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * ratioMap is optional; when it is null or empty, loadAndShow uses TogetherAd.publicProviderRatio
 * instead.
 */
class AdHelperHybridVerticalPreMovie @JvmOverloads constructor(
    activity: Activity,
    alias: String,
    container: ViewGroup,
    ratioMap: LinkedHashMap<String, Int>? = null
) : BaseHelper() {

    /**
     * Held weakly, so every use re-reads get() and can see null once the activity has been
     * collected.
     */
    private var mActivity: WeakReference<Activity> = WeakReference(activity)
    /**
     * Internal rather than private, so code in the same module can read or change the position
     * alias used for dispatch, config lookups and statistics.
     */
    internal var mAlias = alias
    /**
     * Used only by the native path, where AdHelperNativePro renders the template into it.
     */
    private var mContainer: ViewGroup = container
    private var mRatioMap = ratioMap
    /**
     * At most one of mListener and mRewardListener is non-null after loadAndShow; every callback
     * forwards to both with safe calls, so only the one that was set receives anything.
     */
    private var mListener: VerticalPreMovieListener? = null
    private var mRewardListener: RewardListener? = null
    /**
     * Replaced on every reload; later show and destroy calls go to whichever provider was loaded
     * last.
     */
    private var adProvider: BaseAdProvider? = null

    //缓存的广告对象，用于刷新和销毁广告
    private var mAdObject: Any? = null


    /************************************对外暴露的方法************************************/
    /**
     * 加载并展示广告，支持激励视频
     *
     * @param listener          广告回调（VerticalPreMovieListener 或 RewardListener）
     */
    fun loadAndShow(listener: BaseListener? = null) {
        // Releases the native object and the provider's full video and reward ads from any
        // previous call before new listeners and a new request replace them.
        onDestroy()
        // A null listener, or one of any other BaseListener type, falls to the else branch and
        // throws before any request or timer starts.
        when (listener) {
            is VerticalPreMovieListener -> {
                mListener = listener
                mRewardListener = null
            }
            is RewardListener -> {
                mRewardListener = listener
                mListener = null
            }
            else -> throw IllegalArgumentException("listener 类型异常")
        }

        // For example, a null map or an empty map both select publicProviderRatio, while a map
        // with even one entry is used as given.
        val ratio = if (mRatioMap.isNullOrEmpty()) TogetherAd.publicProviderRatio else mRatioMap!!

        AdUmengEvent.adPositionAction(mAlias, AdActionType.Request)
        // The timer must start before reload, because reload may fail at once and call
        // cancelTimer.
        startTimer(listener)
        reload(ratio)
    }

    /**
     * 重加载
     * 会根据新传入的权重值filterType找出一个符合权重的供应商开始重新请求.
     */
    private fun reload(ratio: LinkedHashMap<String, Int>) {
        // Returns the provider type to try for this alias under the given ratio; a null or empty
        // result ends the whole attempt.
        val type = DispatchUtil.getAdProvider(mAlias, ratio)
        // A collected activity also counts as total failure, since every request below needs the
        // activity.
        if (type == null || type.isEmpty() || mActivity.get() == null) {
            // Cancelling here stops the timer after all providers are used up, and onAdFailedAll
            // goes to whichever listener was set.
            cancelTimer()
            AdUmengEvent.adPositionAction(mAlias, AdActionType.Fail, "全部请求失败或没有分配任何广告")
            mListener?.onAdFailedAll("全部请求失败或没有分配任何广告")
            mRewardListener?.onAdFailedAll("全部请求失败或没有分配任何广告")
            return
        }
        // A null result means this provider is not available, so the loop below retries with
        // filterType's ratio for this type, recursing until a provider loads or DispatchUtil
        // returns no type.
        adProvider = AdProviderLoader.loadAdProvider(type)
        if (adProvider == null) {
            "$type ${mActivity.get()?.getString(R.string.no_init)}".loge()
            reload(filterType(ratio, type))
            return
        }
        // Each provider supports its own set of ad types; if the alias's configured type has no
        // branch here, or the provider type matches none, no request is made and no callback
        // follows from this method.
        when (type) {
            // For this provider, Video and Excitation both go to the reward request, and both
            // interstitial types go to the older interstitial request.
            AdProviderType.TOPON.type -> {//topon
                val adType = AdConfigUtil.typeMapTopon[mAlias]
                when (adType) {
                    AdConfigType.Video.type, AdConfigType.Excitation.type -> {//激励视频
                        realLoadReward(type, ratio)
                    }
                    AdConfigType.Interstitial.type, AdConfigType.NewInterstitial.type -> {//插屏广告
                        realLoadInter(type, ratio)
                    }
                }
            }
            AdProviderType.GDT.type -> {//优量汇
                val adType = AdConfigUtil.typeMapGdt[mAlias]
                when (adType) {
                    AdConfigType.Native.type -> {//原生信息流
                        realLoadNative(type, ratio)
                    }
                    AdConfigType.Excitation.type -> {//激励视频
                        realLoadReward(type, ratio)
                    }
                    AdConfigType.NewInterstitial.type -> {//插屏广告
                        realLoadNewInterstitial(type, ratio)
                    }
                }
            }
            AdProviderType.GROMORE.type -> {//gromore
                val adType = AdConfigUtil.typeMapGromore[mAlias]
                when (adType) {
                    AdConfigType.Video.type -> {//全屏视频
                        realLoadFullScreen(type, ratio)
                    }
                    AdConfigType.Excitation.type -> {//激励视频
                        realLoadReward(type, ratio)
                    }
                    AdConfigType.NewInterstitial.type -> {//插屏广告
                        realLoadNewInterstitial(type, ratio)
                    }
                }
            }
            AdProviderType.KS.type -> {//快手
                val adType = AdConfigUtil.typeMapKs[mAlias]
                when (adType) {
                    AdConfigType.Video.type -> {//全屏视频
                        realLoadFullScreen(type, ratio)
                    }
                    AdConfigType.Excitation.type -> {//激励视频
                        realLoadReward(type, ratio)
                    }
                }
            }
        }
    }

    /**
     * 具体加载激励物料
     */
    private fun realLoadReward(adProviderType: String, ratio: LinkedHashMap<String, Int>) {
        // The activity was checked non-null in reload just before this call.
        adProvider?.requestRewardAd(mActivity.get()!!, adProviderType, mAlias, object : RewardListener {
            override fun onAdStartRequest(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mRewardListener?.onAdStartRequest(providerType)
                mListener?.onAdStartRequest(providerType)
            }

            // Once isFetchOverTime() is true, a late failure is dropped entirely, with no further
            // reload or forwarding.
            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) {
                    return
                }
                // The next provider's reload is started before this failure is logged and
                // forwarded to the caller.
                reload(filterType(ratio, adProviderType))
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mRewardListener?.onAdFailed(providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)
            }

            override fun onAdClicked(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)
                mRewardListener?.onAdClicked(providerType)
                mListener?.onAdClicked(providerType)
            }

            override fun onAdLoaded(providerType: String) {
                if (isFetchOverTime()) {
                    return
                }
                // If the activity has gone by load time, this counts as a provider failure: reload
                // moves to the next provider and the caller gets onAdFailed.
                if (mActivity.get() == null) {
                    reload(filterType(ratio, adProviderType))
                    mRewardListener?.onAdFailed(providerType, "Activity为空")
                    mListener?.onAdFailed(providerType, "Activity为空")
                    return
                }
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mRewardListener?.onAdLoaded(providerType)
                mListener?.onAdLoaded(providerType)
                // The ad is shown only after the listeners are told it loaded.
                adProvider?.showRewardAd(mActivity.get()!!)
            }

            override fun onAdExpose(providerType: String) {
                // Exposure is the point at which the timer started in loadAndShow is cancelled.
                cancelTimer() //取消定时器
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mRewardListener?.onAdExpose(providerType)
                mListener?.onAdExpose(providerType)
            }

            override fun onAdClose(providerType: String) {
                mRewardListener?.onAdClose(providerType)
                mListener?.onAdClose(providerType)
            }

            // Only mRewardListener gets the reward callback; a VerticalPreMovieListener caller
            // only gets the RewardListener default through super.
            override fun onAdRewardVerify(providerType: String) {
                mRewardListener?.onAdRewardVerify(providerType)
                super.onAdRewardVerify(providerType)
            }


        })
    }

    /**
     * 具体加载插屏
     */
    private fun realLoadInter(adProviderType: String, ratio: LinkedHashMap<String, Int>) {
        // Only mListener is forwarded from this path, so a caller that passed a RewardListener
        // receives none of these callbacks.
        adProvider?.requestInterAd(mActivity.get()!!, adProviderType, mAlias, object : InterListener {
            override fun onAdExpose(providerType: String) {
                cancelTimer() //取消定时器
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mListener?.onAdExpose(providerType)
            }

            // Passed straight through to the caller, without reload or cancelTimer.
            override fun onAdFailedAll(failedMsg: String?) {
                mListener?.onAdFailedAll(failedMsg)
            }

            override fun onAdLoaded(providerType: String) {
                if (isFetchOverTime()) {
                    return
                }
                if (mActivity.get() == null) {
                    reload(filterType(ratio, adProviderType))
                    mListener?.onAdFailed(providerType, "Activity为空")
                    return
                }
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mListener?.onAdLoaded(providerType)
                adProvider?.showInterAd(mActivity.get()!!)
            }

            override fun onAdClicked(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)
                mListener?.onAdClicked(providerType)
            }

            override fun onAdClose(providerType: String) {
                mListener?.onAdClose(providerType)
            }

            override fun onAdStartRequest(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mListener?.onAdStartRequest(providerType)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) {
                    return
                }
                reload(filterType(ratio, adProviderType))
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)
            }
        })
    }

    /**
     * 具体加载新插屏
     */
    private fun realLoadNewInterstitial(adProviderType: String, ratio: LinkedHashMap<String, Int>) {

        // Same load, show, fail and reload pattern as the other paths, but exposure arrives
        // through onAdShow and is forwarded as onAdExpose.
        adProvider?.requestNewInterAd(mActivity.get()!!, adProviderType, mAlias, object : NewInterListener {
            override fun onAdClicked(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)
                mListener?.onAdClicked(providerType)
            }

            override fun onAdClose(providerType: String) {
                mListener?.onAdClose(providerType)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) {
                    return
                }
                reload(filterType(ratio, adProviderType))
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)
            }

            // As in the interstitial path, an overall failure reported by the provider is passed
            // straight through to the caller.
            override fun onAdFailedAll(failedMsg: String?) {
                mListener?.onAdFailedAll(failedMsg)
            }

            override fun onAdLoaded(providerType: String) {
                if (isFetchOverTime()) {
                    return
                }
                if (mActivity.get() == null) {
                    reload(filterType(ratio, adProviderType))
                    mListener?.onAdFailed(providerType, "Activity为空")
                    return
                }
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mListener?.onAdLoaded(providerType)
                adProvider?.showNewInterAd(mActivity.get()!!)
            }

            override fun onAdShow(providerType: String) {
                cancelTimer() //取消定时器
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mListener?.onAdExpose(providerType)
            }

            override fun onAdStartRequest(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mListener?.onAdStartRequest(providerType)
            }

        })
    }

    /**
     * 全屏视频
     */
    private fun realLoadFullScreen(adProviderType: String, ratio: LinkedHashMap<String, Int>) {
        // Full-screen video follows the same pattern; onDestroy releases it through
        // destroyFullVideoAd.
        adProvider?.requestFullVideoAd(mActivity.get()!!, adProviderType, mAlias, object : FullVideoListener {
            override fun onAdLoaded(providerType: String) {
                if (isFetchOverTime()) {
                    return
                }
                if (mActivity.get() == null) {
                    reload(filterType(ratio, adProviderType))
                    mListener?.onAdFailed(providerType, "Activity为空")
                    return
                }
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mListener?.onAdLoaded(providerType)
                adProvider?.showFullVideoAd(mActivity.get()!!)
            }

            override fun onAdClicked(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)
                mListener?.onAdClicked(providerType)
            }

            override fun onAdShow(providerType: String) {
                cancelTimer() //取消定时器
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mListener?.onAdExpose(providerType)
            }

            override fun onAdClose(providerType: String) {
                mListener?.onAdClose(providerType)
            }

            override fun onAdStartRequest(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mListener?.onAdStartRequest(providerType)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) {
                    return
                }
                reload(filterType(ratio, adProviderType))
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)
            }
        })
    }

    /**
     * 具体加载 原生模板 物料
     */
    private fun realLoadNative(adProviderType: String, ratio: LinkedHashMap<String, Int>) {
        // Asks for a list of exactly one native ad, which onAdLoaded reads at index 0.
        adProvider?.getNativeAdList(mActivity.get()!!, adProviderType, mAlias, 1, object : NativeListener {
            override fun onAdStartRequest(providerType: String) {
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Request, providerType)
                mListener?.onAdStartRequest(providerType)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) {
                    return
                }
                reload(filterType(ratio, adProviderType))
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Fail, providerType, failedMsg)
                mListener?.onAdFailed(providerType, failedMsg)
            }

            // This path does not check the activity before logging and forwarding onAdLoaded, so
            // the caller hears loaded even if the checks below then return without showing.
            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                if (isFetchOverTime()) {
                    return
                }
                AdUmengEvent.adProviderAction(mAlias, AdActionType.Show, providerType)
                AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                mListener?.onAdLoaded(providerType)
                // Cached before the activity checks, so onResume, onPause and onDestroy can reach
                // this ad even when it is never shown.
                mAdObject = adList[0]
                mActivity.get()?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // If the activity is gone or finishing, the method returns without showing the ad
                // and without any failure callback or reload.
                if (mActivity.get() == null || mActivity.get()!!.isFinishing) {
                    return
                }
                //Android4.2版本兼容
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (mActivity.get() == null || mActivity.get()!!.isDestroyed)) {
                    return
                }
                // The lambda given to the template calls onAdLoadedOnDismiss with this helper and
                // the provider type that loaded.
                AdHelperNativePro.show(mActivity.get()!!, mAdObject, mContainer, NativeTemplatePreMovieVertical { onAdLoadedOnDismiss(this@AdHelperHybridVerticalPreMovie, providerType) }, object : NativeViewListener {
                    override fun onAdExposed(providerType: String) {
                        cancelTimer() //取消定时器
                        AdUmengEvent.adPositionAction(mAlias, AdActionType.Show)
                        mListener?.onAdExpose(providerType)
                    }

                    override fun onAdClicked(providerType: String) {
                        AdUmengEvent.adProviderAction(mAlias, AdActionType.Click, providerType)
                        AdUmengEvent.adPositionAction(mAlias, AdActionType.Click)
                        mListener?.onAdClicked(providerType)
                    }

                })
            }

            // Takes the helper explicitly and reads its fields through it; it clears the
            // fullscreen flag added at load time and reports onAdClose to mListener only.
            private fun onAdLoadedOnDismiss(helper: AdHelperHybridVerticalPreMovie, adProviderType: String) {
                helper.mActivity.get()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                helper.mListener?.onAdClose(adProviderType)
            }
        })
    }


    /************************************生命周期————保证原生自渲染刷新************************************/
    fun onResume() {
        // mAdObject stays null until a native ad loads, and after that it keeps the last native
        // ad; other ad types are not resumed here.
        AdHelperNativePro.resumeAd(mAdObject)
    }

    fun onPause() {
        AdHelperNativePro.pauseAd(mAdObject)
    }

    /**
     * Called at the start of every loadAndShow as well as by the host, so it must tolerate no ad
     * having been loaded; the provider calls are skipped while adProvider is null.
     */
    fun onDestroy() {
        AdHelperNativePro.destroyAd(mAdObject)
        adProvider?.destroyFullVideoAd()
        adProvider?.destroyRewardVideoAd()
    }

}
