/*
 * Shows the hot-start interstitial ad over a full-screen splash layout when the app comes back to
 * the foreground, then closes itself. initData calls loadAd. If the ad is blocked, loadAd logs why
 * and closes after one second. Otherwise it gives the layout to the lazily built ad helper and
 * reacts to the helper's callbacks. canJumpImmediately is shared between those callbacks and the
 * pause/resume hooks to decide when closing is allowed. Every exit goes through actionHome, which
 * may first post the pending show_inst event.
 */
package com.quanolio.video.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.Event
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.AdsResult
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener
import com.welbevia.extend.ad.statistics.AdActionType
import com.welbevia.extend.ad.statistics.AdUmengEvent
import org.greenrobot.eventbus.EventBus

/**
 * 热启动POP专用
 */
class SplashActivityResume : BaseActivity() {

    /**
     * Set true by onAdLoaded, onAdExpose and the end of every onResume, and cleared on each
     * onPause. onAdClose and onResume close the activity only while it is true.
     */
    private var canJumpImmediately = false
    private var isCsj = false
    private var mForceGoMain = false


    /**
     * Built on first access and looks up splash_layout at that point. onPause, onResume and
     * onDestroy also call it, so the helper is created even when loadAd takes the no-ad path.
     */
    private val adHelperPreMovieVertical by lazy {
        AdHelperHybridVerticalPreMovie(mContext,
            "hotstart_interstitial",
            findViewById<FrameLayout>(R.id.splash_layout),
            AdConfigUtil.prepareAdConfig("hotstart_interstitial"))
    }


    object ResumeSplash {
        fun action(context: Context) {
            val intent = Intent(context, SplashActivityResume::class.java)
            // NEW_TASK lets a non-activity context start this screen. CLEAR_TOP reuses an existing
            // instance by removing any activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so both calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //隐藏标题
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //设置全屏
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadAd()
    }

    private fun loadAd() {
        val playAdStop: AdsResult = SpManager.playAdStop
        // Any one of these conditions skips the ad request entirely.
        if (!playAdStop.isShowSplash || SpManager.isChildrenModeOpen || !SpManager.isAdInitialized || SpManager.isChargedUser || LogicUtil.isTodayShowedAd(
                "hotstart_interstitial"
            )
        ) {
            // The checks run in the same order as the condition above, so only the first match is
            // logged. For example, a charged user with children mode on is reported as 青少年模式.
            val reason = when {
                !playAdStop.isShowSplash -> "区域屏蔽"
                SpManager.isChildrenModeOpen -> "青少年模式"
                !SpManager.isAdInitialized -> "初始化失败"
                SpManager.isChargedUser -> "付费会员"
                LogicUtil.isTodayShowedAd("hotstart_interstitial") -> "已展示_热启动"
                else -> "其它原因"
            }
            UmengEvent.commonStatistics("NONE_AD_REQUEST", linkedMapOf("hotstart_interstitial" to reason))
            actionHome(1000)
        } else {
            if (mContext == null || mContext.isFinishing || mContext.isDestroyed) {
                actionHome()
            } else {
                UmengEvent.adNeeds("hotstart_interstitial")
                adHelperPreMovieVertical.loadAndShow(object : VerticalPreMovieListener {
                    override fun onAdStartRequest(providerType: String) {
                        UmengEvent.ad_event(instance,"AD_POLY_REQUEST",providerType,"热启动")
                        UmengEvent.adRequest(providerType,"hotstart_interstitial","hotstart_interstitial")
                    }

                    override fun onAdLoaded(providerType: String) {
                        canJumpImmediately = true
                        UmengEvent.ad_event(mContext,"AD_POLY_SHOW",providerType,"热启动")
                        UmengEvent.adLoaded(providerType,"hotstart_interstitial","hotstart_interstitial")
                    }

                    override fun onAdClicked(providerType: String) {
                        UmengEvent.ad_event(mContext,"AD_POLY_CLICK",providerType,"热启动")
                        UmengEvent.adClicks(providerType,"hotstart_interstitial","hotstart_interstitial")
                    }

                    override fun onAdExpose(providerType: String) {
                        canJumpImmediately = true
                        // Records the exposure time under three keys: the provider type, the
                        // shared all_pop_ad key and the hotstart_interstitial key.
                        PreferenceManager.getInstance().putLong(providerType, System.currentTimeMillis())
                        // 热启动
                        GlobApplication.getInstance().mIsShowingHotStartInter = true
                        UmengEvent.adExposed(providerType,"hotstart_interstitial","hotstart_interstitial")
                        // 所有弹屏
                        PreferenceManager.getInstance().putLong("all_pop_ad", System.currentTimeMillis())
                        // 热启动
                        PreferenceManager.getInstance().putLong("hotstart_interstitial", System.currentTimeMillis())
                    }

                    override fun onAdClose(providerType: String) {
                        GlobApplication.getInstance().mIsShowingHotStartInter = false
                        // If the user left through the ad, onPause cleared the flag. The following
                        // onResume sets it again, so the close only leads home after that resume.
                        if (canJumpImmediately) {
                            actionHome()
                        }
                    }

                    // A single provider failure is only logged. Closing waits for onAdFailedAll.
                    override fun onAdFailed(providerType: String, failedMsg: String?) {
                        UmengEvent.ad_event(instance,"POLY_AD_FAIL",providerType,"热启动_$failedMsg")
                        UmengEvent.adFailed(providerType,"hotstart_interstitial","hotstart_interstitial",failedMsg)
                    }

                    override fun onAdFailedAll(failedMsg: String?) {
                        AdUmengEvent.adPositionAction("hotstart_interstitial", AdActionType.Fail, failedMsg)
                        actionHome(1000)
                    }
                })
            }
        }
    }


    override fun onPause() {
        super.onPause()
        adHelperPreMovieVertical.onPause()
        // Clearing the flag here means the next onResume does not close the activity; it only
        // re-arms the flag.
        canJumpImmediately = false
        mForceGoMain = true
    }

    override fun onResume() {
        super.onResume()
        adHelperPreMovieVertical.onResume()
        if (mForceGoMain && isCsj) {
            actionHome()
            return
        }
        // On the first resume the activity closes only if a load or exposure callback already set
        // the flag. Otherwise it stays open to show the ad.
        if (canJumpImmediately) {
            actionHome()
        }
        canJumpImmediately = true
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelperPreMovieVertical.onDestroy()
    }

    /**
     * 跳转页面
     */
    private fun actionHome(delay: Long = 0) {
        // Posts to the layout's message queue, so finish runs after delay milliseconds. Even with
        // a delay of 0 it runs only after the current callback returns.
        findViewById<FrameLayout>(R.id.splash_layout).postDelayed({
            // needShowInst is consumed once: clearing it before posting means a later call will
            // not send show_inst again.
            if(GlobApplication.getInstance().needShowInst){
                GlobApplication.getInstance().needShowInst = false
                EventBus.getDefault().post(Event("show_inst"))
            }
            finish()
        }, delay)
    }


}
