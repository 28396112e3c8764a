/*
 * Decides at app start whether to show a splash ad, shows it through AdHelperSplashHybrid when
 * allowed, and then opens the next screen. loadAd checks the stored ad switches and the per-source
 * config, then hands a listener to the ad helper. The listener's callbacks record timings to
 * preferences and boot logs, and the failure and dismissal paths lead to actionHome.
 * canJumpImmediately is shared by onAdDismissed, onPause and onResume, so navigation waits until
 * the activity is in the foreground. actionHome posts the start of the next activity on the splash
 * container and finishes this one.
 */
package com.quanolio.video.activity

import android.content.Intent
import android.widget.FrameLayout

import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.GsonBuilder
import com.quanolio.video.R
import com.quanolio.video.activity.listerner.ICallBack
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.Constant
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.boot.BootOpt
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.AdsResult
import com.quanolio.video.entity.LiveConfigBean
import com.quanolio.video.happy.Logger
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.splash.AdHelperSplashHybrid
import com.welbevia.extend.ad.splash.SplashHybridListener
import com.welbevia.extend.ad.statistics.AdActionType
import com.welbevia.extend.ad.statistics.AdUmengEvent

/**
 * Subclasses supply the calls to loadAd; this base class owns the ad lifecycle and the hand-off to
 * the home screen, using the layout from getLayoutId.
 */
abstract class SplashActivityBase : BaseActivity() {

    /**
     * Starts false, and the first onResume sets it true. onPause resets it, so a dismissal that
     * arrives while paused only arms it, and the next onResume navigates.
     */
    private var canJumpImmediately = false//避免请求开屏过程中，直接跳过进入首页的情况
    private var mForceGoMain = false
    /**
     * startAdTime is set just before the request, and endAdTime is set in the callbacks. Their
     * difference (for example 3500 - 1000 = 2500 ms) is the value stored and logged as the ad
     * duration.
     */
    private var startAdTime: Long = 0
    private var endAdTime: Long = 0
    /**
     * Every branch either hands control to the ad listener or calls actionHome directly, so the
     * splash screen does not stay open with nothing pending.
     */
    fun loadAd() {
        val playAdStop: AdsResult = SpManager.getPlayAdStop()
        // All three conditions must hold before any ad work starts; otherwise the else branch
        // reports which one failed and goes home.
        if (playAdStop.isShowSplash && !SpManager.isChildrenModeOpen && SpManager.isAdInitialized) {
            startAdTime = System.currentTimeMillis()
            val splashLayout = findViewById<FrameLayout>(R.id.splash_layout)
            if (splashLayout != null) {
                // Skips the request when the activity is already finishing or destroyed, since the
                // ad would need a live host.
                if (mContext != null && !mContext.isFinishing && !mContext.isDestroyed) {
                    // 只要有一个广告源的配置大于 0 就请求开屏广告
                    var requestAd = false
                    // Maps each ad source to a configured number, and a positive value enables
                    // that source. For example, {a=0, b=3} requests an ad, while {a=0} or an empty
                    // map goes straight home.
                    val configMap = AdConfigUtil.prepareAdConfig("splash")
                    try {
                        for (key in configMap.keys) {
                            // A null value makes !! throw, and the catch then treats the whole
                            // config as "no request".
                            if (configMap[key]!! > 0) {
                                requestAd = true
                                break
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        requestAd = false
                    }
                    if (requestAd) {
                        UmengEvent.commonUserShow("pre_splash_request")
                        UmengEvent.adNeeds("splash")
                        Logger.ii("TogetherAd", "开始请求开屏广告")
                        Logger.homeBootLogger("开始请求开屏广告")
                        // Shows the ad inside splashLayout. From here on, leaving this screen
                        // depends on the listener callbacks below.
                        AdHelperSplashHybrid.show(this,
                            "splash",
                            configMap,
                            splashLayout,
                            object : SplashHybridListener {
                                override fun onAdClicked(providerType: String) {
                                    Logger.homeBootLogger("开屏广告点击")
                                    Logger.ee("TogetherAd", providerType + " onAdClicked")
                                    UmengEvent.ad_event(
                                        instance,
                                        "AD_POLY_CLICK",
                                        providerType,
                                        "开屏"
                                    )
                                    StatUtil.logAD(providerType, "splash", 3)
                                    UmengEvent.adClicks(providerType, "splash", "splash")
                                }

                                // Saves the time the ad took, then navigates only if the activity
                                // is resumed. If it is paused, onResume performs the jump instead.
                                override fun onAdDismissed(providerType: String, isSkip: Boolean) {
                                    Logger.homeBootLogger("开屏广告消失")
                                    Logger.ee("TogetherAd", providerType + " onAdDismissed")
                                    endAdTime = System.currentTimeMillis()
                                    spUtils.putLong(
                                        "splash_ad_coast_time",
                                        endAdTime - startAdTime
                                    )
                                    if (canJumpImmediately) {
                                        actionHome()
                                    }
                                    canJumpImmediately = true
                                }

                                // A single source failing only reports the failure and does not
                                // navigate. The helper reports onAdFailedAll when no source is
                                // left.
                                override fun onAdFailed(providerType: String, failedMsg: String) {
                                    Logger.homeBootLogger("开屏广告失败$providerType")
                                    Logger.ee("TogetherAd", providerType + " onAdFailed")
                                    UmengEvent.ad_event(
                                        instance,
                                        "POLY_AD_FAIL",
                                        providerType,
                                        "开屏_$failedMsg"
                                    )
                                    UmengEvent.adFailed(
                                        providerType,
                                        "splash",
                                        "splash",
                                        failedMsg
                                    )
                                }

                                // This path and the dismissal path are the listener's only routes
                                // to actionHome, so this callback must keep calling it.
                                override fun onAdFailedAll(failedMsg: String) {
                                    Logger.homeBootLogger("开屏广告全失败")
                                    Logger.ee("TogetherAd", "onAdFailedAll")
                                    UmengEvent.commonUserShow("ad_failed_all")
                                    AdUmengEvent.adPositionAction(
                                        "splash",
                                        AdActionType.Fail,
                                        failedMsg
                                    )
                                    // The live config is fetched only after an ad outcome (loaded
                                    // or all failed), not on the paths that skip the ad.
                                    getLiveConfigBean()
                                    endAdTime = System.currentTimeMillis()
                                    // Stores the same elapsed value under three keys, so readers
                                    // of any of them see the failure duration.
                                    spUtils.putLong(
                                        "splash_ad_fail_time",
                                        endAdTime - startAdTime
                                    )
                                    spUtils.putLong(
                                        "splash_ad_coast_time",
                                        endAdTime - startAdTime
                                    )
                                    spUtils.putLong(
                                        "splash_ad_request_time",
                                        endAdTime - startAdTime
                                    )
                                    Logger.dd(
                                        "Boot_Time",
                                        "请求广告耗时：${endAdTime - startAdTime}"
                                    )
                                    // Total time since application boot, taken from the start time
                                    // held by GlobApplication.
                                    val all = System.currentTimeMillis() - GlobApplication.getInstance().boot_start_time
                                    BootOpt.addLog("adF", endAdTime - startAdTime)
                                    BootOpt.addLog("Total", all)
                                    BootOpt.logTheTime()
                                    actionHome()
                                }

                                // Loading does not leave the screen. The ad is still showing, and
                                // navigation happens later through onAdDismissed.
                                override fun onAdLoaded(providerType: String) {
                                    Logger.homeBootLogger("开屏广告加载成功$providerType")
                                    Logger.ee("TogetherAd", providerType + " onAdLoaded")
                                    //增加数据预加载
                                    GlobApplication.getInstance().prepareHomeData(object : ICallBack{
                                        override fun dataCallback(result: Any?) {

                                        }
                                    })

                                    UmengEvent.commonUserShow("ad_loaded")
                                    getLiveConfigBean()
                                    // Only the request time is stored here. splash_ad_coast_time
                                    // is written later, when the ad is dismissed.
                                    endAdTime = System.currentTimeMillis()
                                    spUtils.putLong(
                                        "splash_ad_request_time",
                                        endAdTime - startAdTime
                                    )
                                    Logger.ii(
                                        "Boot_Time",
                                        "请求广告耗时：${endAdTime - startAdTime}"
                                    )
                                    val all = System.currentTimeMillis() - GlobApplication.getInstance().boot_start_time
                                    UmengEvent.ad_event(
                                        instance,
                                        "AD_POLY_SHOW",
                                        providerType,
                                        "开屏"
                                    )
                                    UmengEvent.adLoaded(providerType, "splash", "splash")
                                    BootOpt.addLog("adS", endAdTime - startAdTime)
                                    BootOpt.addLog("Total", all)
                                    BootOpt.logTheTime()
                                }

                                override fun onAdStartRequest(providerType: String) {
                                    Logger.homeBootLogger("请求开屏广告$providerType")
                                    Logger.ee("TogetherAd", providerType + " onAdStartRequest")
                                    UmengEvent.commonUserShow("ad_start_request")
                                    UmengEvent.ad_event(
                                        instance,
                                        "AD_POLY_REQUEST",
                                        providerType,
                                        "开屏"
                                    )
                                    StatUtil.logAD(providerType, "splash", 1)
                                    UmengEvent.adRequest(providerType, "splash", "splash")
                                }

                                override fun onAdExposure(providerType: String) {
                                    Logger.homeBootLogger("开屏广告爆光$providerType")
                                    Logger.ee("TogetherAd", providerType + " onAdExposure")
                                    UmengEvent.commonUserShow("ad_expose")
                                    StatUtil.logAD(providerType, "splash", 2)
                                    UmengEvent.adExposed(providerType, "splash", "splash")
                                }
                            })
                    } else {
                        // Navigates with no delay when every source is disabled, for example when
                        // all values are 0.
                        actionHome(0)
                        Logger.ii("TogetherAd", "不用展示开屏广告")
                    }
                } else {
                    actionHome()
                }
            } else {
                actionHome()
            }
        } else {
            // Chooses the first failed condition in the same order as the check above, and records
            // it as the NONE_AD_REQUEST parameter.
            var reason = "其它原因"
            if (!playAdStop.isShowSplash) {
                reason = "区域屏蔽"
            } else if (SpManager.isChildrenModeOpen) {
                reason = "青少年模式"
            } else if (!SpManager.isAdInitialized) {
                reason = "初始化失败"
            }
            val paramsMap = mutableMapOf<String, String>()
            paramsMap["Splash"] = reason
            UmengEvent.commonStatistics("NONE_AD_REQUEST", paramsMap)

            actionHome()
        }
    }

    /**
     * Pauses the ad and disarms the jump, so a dismissal that arrives while the user is away does
     * not start an activity in the background.
     */
    override fun onPause() {
        super.onPause()
        AdHelperSplashHybrid.pauseAd()
        canJumpImmediately = false
        mForceGoMain = true
    }

    /**
     * Resumes the ad. If a dismissal arrived while paused, the flag is already true and the home
     * screen opens now. Otherwise the flag is armed for the next dismissal.
     */
    override fun onResume() {
        super.onResume()
        AdHelperSplashHybrid.resumeAd()
        if (canJumpImmediately) {
            actionHome()
        }
        canJumpImmediately = true
    }

    /**
     * Releases the ad helper and clears the container so the ad views are dropped with the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdHelperSplashHybrid.destroyAd()
        findViewById<FrameLayout>(R.id.splash_layout).removeAllViews()
    }

    /**
     * delay is in milliseconds and defaults to 0. Every caller in this class passes 0 or nothing.
     */
    fun actionHome(delay: Long = 0) {
        Logger.homeBootLogger("Splash结束，actionHome")
        // The navigation runs through the container's post queue, so it runs on the main thread
        // after the current callback returns.
        findViewById<FrameLayout>(R.id.splash_layout).postDelayed({
            var activity: Class<*> = MainActivity::class.java
            // The custom activity is chosen only when the CFG_PLAY_CUSTOM config is non-empty and
            // has not been shown before. Setting the flag makes this a one-time redirect, and
            // later launches go to MainActivity.
            if (ObjectUtils.isNotEmpty(LogicUtil.getConfigByKey(Constant.CFG_PLAY_CUSTOM))) {
                if (!PreferenceManager.getInstance().getBoolean("is_show_custom")) {
                    activity = CustomVivoActivity::class.java
                    PreferenceManager.getInstance().putBoolean("is_show_custom", true)
                }
            }
            // The splash activity finishes right after starting the next screen, so it is removed
            // from the back stack.
            startActivity(Intent(mContext, activity))
            finish()
        }, delay)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }
    companion object {
        /**
         * Runs in the companion object, so it needs no activity instance. The ad callbacks call it
         * without waiting for a result.
         */
        fun getLiveConfigBean() {
            val startLiveConfig = System.currentTimeMillis()
            ApiLive.getConfigByFieldList(object : ApiLive.CommonCallback<LiveConfigBean> {
                override fun onSuccess(t: LiveConfigBean) {
                    // Saves the fetched config as a JSON string under "live_config_bean",
                    // replacing any earlier value.
                    PreferenceManager.getInstance().putString("live_config_bean", GsonBuilder().create().toJson(t))
                    Logger.dd("Boot_Time", "getLiveConfig Success: ${System.currentTimeMillis() - startLiveConfig}")
                }

                // On error only a log line is written, and any previously saved config stays in
                // place.
                override fun onError(errMsg: String) {
                    Logger.ee("Boot_Time", "getLiveConfig Error: $errMsg")
                }
            })
        }
    }
}
