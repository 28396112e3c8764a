/*
 * Loads what a live web channel screen needs before it can play: channel details, today's playbill
 * and the web-playable sources, and may show a vertical pre-roll ad first. The three requests and
 * the ad each set a volatile completion flag and then call handleApiComplete, which acts only once
 * all four flags are true. It then checks the channel and current-program masks and hands off to
 * the subclass through responseAllDataComplete. startRequest clears the data and request flags, so
 * the retry button on the error view repeats the whole sequence. The collect button toggles a
 * local collection record and, for logged-in users, a server follow.
 */
package com.quanolio.video.activity.live

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.google.gson.Gson
import com.quanolio.video.R
import com.quanolio.video.activity.listerner.ICallBack
import com.quanolio.video.activity.live.enum_.PlayerType
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.JU
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.GetChannelBean
import com.quanolio.video.entity.LinkBean
import com.quanolio.video.entity.LinkGetBean
import com.quanolio.video.entity.LiveChannelFollowBean
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.event.AdPreloadEvent
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.quanolio.video.manager.UserManager
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener
import com.elritia.pandatv.event.AdEventType
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Web channel state center.
 * <p>
 * 1. Request channel info, playbill and source list.
 * 2. Check allowed program and source.
 * 3. Show and hide error message.
 * 4. Handle channel collection.
 *
 */
abstract class LiveRequestActivity : BaseActivity() {

    /**
     * Channel details from loadChannelInfo. This is null until that request succeeds and is reset
     * by startRequest, and handleApiComplete treats null as a removed channel.
     */
    protected var mGetChannelBean: GetChannelBean? = null
        private set

    // Current channel id.
    protected lateinit var mChannelId: String

    // Current channel name.
    protected var mChannelName: String? = ""

    /**
     * Today's playbill, copied into a fresh list on success. getCurrentPlaybill returns null while
     * this is null or empty.
     */
    protected var mPlaybillList: MutableList<PlaybillBean>? = null
        private set

    /**
     * Index into mWebSourceList for the source in use. It is not changed here; the follow
     * statistics read it with getOrNull, so an index out of range gives an empty source name
     * instead of throwing.
     */
    var mCurrentSourceIndex: Int = 0

    /**
     * Sources left after the filter in loadSourceList. It is only assigned when at least one
     * source remains, so it is non-null whenever isCompleteSourceList is true.
     */
    protected var mWebSourceList: MutableList<LinkBean>? = null
        private set

    /**
     * Set by the preload callback. When true, onAdExpose also sends the request and loaded events
     * through useCacheStartAdRequest.
     */
    private var useCachedAd = false

    //竖屏广告
    private val mAdHelperVertical: AdHelperHybridVerticalPreMovie by lazy {
        // Built on first access. onResume, onPause and onDestroy all call into the helper, so it
        // is created even when the ad is skipped.
        val adConf =
            AdConfigUtil.prepareAdConfig("native_live_verticalscreen")
        val container = findViewById<FrameLayout>(R.id.mVerticalAdContainer)
        AdHelperHybridVerticalPreMovie(
            mContext, "native_live_verticalscreen", container,
            adConf
        )
    }

    /**
     * startRequest clears the three request flags but not the ad flag, so a retry never replays an
     * ad that has already finished or been skipped.
     */
    @Volatile
    private var isCompleteSourceList: Boolean = false

    @Volatile
    private var isCompletePlaybillList: Boolean = false

    @Volatile
    private var isCompleteChannelInfo: Boolean = false

    //竖屏广告是否结束
    @Volatile
    private var isFinishAdVerticalPreMovie: Boolean = false

    /**
     * mChannelId must be initialized before this runs, because all three loaders read it and a
     * lateinit property throws when read unset.
     */
    override fun initData(savedInstanceState: Bundle?) {
        startRequest()
    }

    private fun startRequest() {
        // Old results are cleared first, so a value from an earlier failed attempt cannot satisfy
        // the checks in handleApiComplete.
        mWebSourceList = null
        mPlaybillList = null
        mGetChannelBean = null
        isCompleteChannelInfo = false
        isCompletePlaybillList = false
        isCompleteSourceList = false
        if(!isFinishAdVerticalPreMovie) {
            loadVerticalPreMovieAd()
        }
        // The three requests run without any ordering. Whichever callback finishes last, including
        // the ad's end, is the one that passes the gate in handleApiComplete.
        loadSourceList()
        loadPlaybillList()
        loadChannelInfo()
    }

    /**
     * 获取广告，展示广告
     */
    private fun useCacheStartAdRequest(providerType: String) {
        // Sends, for the cached-ad path, the same request, shown and loaded analytics that the
        // listener's onAdStartRequest and onAdLoaded send, and hides the status bar view the same
        // way.
        UmengEvent.ad_event(
            mContext,
            "AD_POLY_REQUEST",
            providerType,
            "信息流_直播_竖屏_前贴"
        )
        UmengEvent.adRequest(
            providerType,
            "native_live_verticalscreen",
            "native"
        )
        StatUtil.logAD(
            providerType,
            "native_live_verticalscreen",
            1
        )

        findViewById<View>(R.id.viewStatusBar)?.visibility = View.GONE

        UmengEvent.ad_event(
            mContext,
            "AD_POLY_SHOW",
            providerType,
            "信息流_直播_竖屏_前贴"
        )
        UmengEvent.adLoaded(
            providerType,
            "native_live_verticalscreen",
            "native"
        )
    }

    private fun loadVerticalPreMovieAd() {
        // The ad is skipped for charged users, when the video-playing ad switch is off, in
        // children mode, when the ad SDK is not initialized, or when isTodayShowedAd reports the
        // key that onAdExpose stamps. Skipping marks the ad stage finished at once, so the data
        // handoff does not wait on it.
        if (SpManager.isChargedUser() || !SpManager.playAdStop.isShowVideoPlaying()
            || SpManager.isChildrenModeOpen() || !SpManager.isAdInitialized()
                || LogicUtil.isTodayShowedAd("native_video_verticalscreen")
        ) {
            isFinishAdVerticalPreMovie = true
            handleApiComplete()
        } else {
            // Asks the preload subscriber to show a cached ad. The listener is passed along so the
            // cached and freshly loaded ads report through the same callbacks.
            EventBus.getDefault().post(
                AdPreloadEvent(
                    "native_live_verticalscreen",
                    AdEventType.SHOW.type, object : ICallBack {
                        override fun dataCallback(result: Any?) {
                            // A null or non-Boolean result counts as failure. The fallback then
                            // loads a fresh ad through the lazy helper.
                            if (result as? Boolean == true) {
                                useCachedAd = true
                                Log.i("TogetherAd", "缓存广告展示成功AdActivity")
                            } else {
                                useCachedAd = false
                                Log.i("TogetherAd", "缓存广告展示失败AdActivity")
                                UmengEvent.adNeeds("native_live_verticalscreen")
                                // 正常加载流程
                                mAdHelperVertical.loadAndShow(listener)
                            }
                        }
                    }, listener
                )
            )
        }
    }

    /**
     * Shared by both ad paths. Only onAdClose and onAdFailedAll end the ad stage. A single
     * provider failure in onAdFailed does not, so the data handoff keeps waiting for a later
     * provider or for the all-failed call.
     */
    val listener: VerticalPreMovieListener = object :
        VerticalPreMovieListener {
        override fun onAdLoaded(providerType: String) {
            findViewById<View>(R.id.viewStatusBar)?.visibility = View.GONE
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_SHOW",
                providerType,
                "信息流_直播_竖屏_前贴"
            )
            UmengEvent.adLoaded(
                providerType,
                "native_live_verticalscreen",
                "native"
            )
        }

        override fun onAdClicked(providerType: String) {
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_CLICK",
                providerType,
                "信息流_直播_竖屏_前贴"
            )
            UmengEvent.adClicks(
                providerType,
                "native_live_verticalscreen",
                "native"
            )
            StatUtil.logAD(
                providerType,
                "native_live_verticalscreen",
                3
            )
        }

        // Restores the status bar view, releases the ad gate, and then posts RELOAD so the preload
        // subscriber refills its cache for the next screen.
        override fun onAdClose(providerType: String) {
            findViewById<View>(R.id.viewStatusBar)?.visibility = View.VISIBLE
            isFinishAdVerticalPreMovie = true
            handleApiComplete()
            //广告关闭，发消息刷新缓存
            EventBus.getDefault().post(
                AdPreloadEvent(
                    "native_live_verticalscreen",
                    AdEventType.RELOAD.type, null, null
                )
            )
        }

        // Only logs the failure. The ad flag stays false here.
        override fun onAdFailed(providerType: String, failedMsg: String?) {
            UmengEvent.ad_event(
                mContext,
                "POLY_AD_FAIL",
                providerType,
                "信息流_直播_竖屏_前贴_" + failedMsg
            )
            UmengEvent.adFailed(
                providerType,
                "native_live_verticalscreen",
                "native",
                failedMsg
            )
        }

        // Every provider failed, so the gate is released without an ad having been shown.
        override fun onAdFailedAll(failedMsg: String?) {
            isFinishAdVerticalPreMovie = true
            handleApiComplete()
        }

        override fun onAdStartRequest(providerType: String) {
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_REQUEST",
                providerType,
                "信息流_直播_竖屏_前贴"
            )
            UmengEvent.adRequest(
                providerType,
                "native_live_verticalscreen",
                "native"
            )
            StatUtil.logAD(
                providerType,
                "native_live_verticalscreen",
                1
            )
        }

        // Stores the exposure time under the key that loadVerticalPreMovieAd checks with
        // isTodayShowedAd. Numeric log code 2 marks exposure, 1 marks a request and 3 marks a
        // click.
        override fun onAdExpose(providerType: String) {
            if (useCachedAd) {
                useCacheStartAdRequest(providerType)
            }
            PreferenceManager.getInstance().putLong(
                "native_video_verticalscreen", System.currentTimeMillis()
            )
            StatUtil.logAD(
                providerType,
                "native_live_verticalscreen",
                2
            )
            UmengEvent.adExposed(
                providerType,
                "native_live_verticalscreen",
                "native"
            )
        }
    }

    /**
     * On success this saves history and wires the collect button before setting its flag. On error
     * the flag stays false, so nothing is handed off until the user retries.
     */
    private fun loadChannelInfo() {
        ApiLive.channelGetChannel(
            mChannelId,
            object : ApiLive.CommonCallback<GetChannelBean> {
                override fun onSuccess(data: GetChannelBean) {
                    mGetChannelBean = data
                    addPlayerHistory(data)
                    initCollection(data)
                    isCompleteChannelInfo = true
                    handleApiComplete()
                }

                override fun onError(errMsg: String) {
                    showErrorInfo("网络错误，请稍后再试", canRetry = true)
                }
            })
    }

    private fun loadPlaybillList() {
        // Only today's playbill is requested, so getCurrentPlaybill matches against today's
        // programs.
        val today = Date(System.currentTimeMillis())
        val todayStr = Kits.Date.getYmd(today.time)
        ApiLive.playbillGetPageList(
            mChannelId,
            todayStr,
            object : ApiLive.CommonCallback<List<PlaybillBean>> {
                override fun onSuccess(dataList: List<PlaybillBean>) {
                    mPlaybillList = mutableListOf()
                    mPlaybillList?.addAll(dataList)
                    isCompletePlaybillList = true
                    handleApiComplete()
                }

                override fun onError(errMsg: String) {
                    showErrorInfo("网络错误，请稍后再试", canRetry = true)
                }
            })
    }

    private fun loadSourceList() {
        ApiLive.linkGetPageList(
            mChannelId,
            object : ApiLive.CommonCallback<LinkGetBean> {
                override fun onSuccess(linkGetBean: LinkGetBean) {
                    // The intercept config is nested JSON. The stored live config has a string
                    // field wtv_live_source_intercept, which is parsed again and then indexed by
                    // the app's UMENG_CHANNEL metadata value to get a "source" list and a
                    // "version".
                    val liveConfig = GsonUtils.fromJson(
                        PreferenceManager.getInstance().getString(
                            "live_config_bean", ""
                        ), Any::class.java
                    )
                    val wtv = GsonUtils.fromJson(
                        JU.s(
                            liveConfig,
                            "wtv_live_source_intercept"
                        ),
                        Any::class.java
                    )
                    // 用渠道号取出对应的配置
                    val wtvM = JU.m<Any>(
                        wtv,
                        MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
                    )

                    // 线路号先取出来
                    val source = JU.al<List<Any>>(wtvM, "source")
                    // 配置的版本是否为当前版本
                    val isVerified = JU.s(wtvM, "version") == AppUtils.getAppVersionName()

                    // Keeps only WEB and OUTWEB sources and drops those listed in the config. For
                    // example, a WEB source with sourceId 12, a source list holding "12" and a
                    // matching version is removed; with a different version it is kept.
                    val webSources = linkGetBean.live?.filter {
                        // 第一步，只要web线
                        (it.getPlayer() == PlayerType.WEB.playerType || it.getPlayer() == PlayerType.OUTWEB.playerType) &&
                                // 第二步，当前版本命中配置时，隐藏配置中的线路
                                !(isVerified && (source.contains("${it.sourceId}")))
                    }
                    // A null live list, or one emptied by the filter, shows a non-retryable error
                    // and leaves the flag false.
                    if (webSources.isNullOrEmpty()) {
                        showErrorInfo("当前没有直播源，请稍后再试")
                        return
                    }
                    mWebSourceList = mutableListOf()
                    mWebSourceList?.addAll(webSources)
                    isCompleteSourceList = true
                    handleApiComplete()
                }

                override fun onError(errMsg: String) {
                    showErrorInfo("网络错误，请稍后再试", canRetry = true)
                }
            })
    }

    /**
     * 展示错误提示
     */
    protected fun showErrorInfo(
        failedMsg: String,
        retryBtnTxt: String = "重新刷新",
        canRetry: Boolean = false
    ) {
            // Hides the web container and toast, then shows an error view. Its retry button is
            // visible only when canRetry is true; the no-source, removed-channel and
            // unauthorized-program messages use the default false.
            findViewById<FrameLayout>(R.id.mContainerWebView).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvToast).visibility = View.GONE
        val view = View.inflate(mContext, R.layout.view_empty, null)
        val tvError = view.findViewById<TextView>(R.id.tv_error)
        val tvRetry = view.findViewById<TextView>(R.id.tv_retry)
        tvError.text = failedMsg
        tvRetry.text = retryBtnTxt
        tvRetry.visibility = if (canRetry) View.VISIBLE else View.GONE
        // The click listener is set even when the button is hidden. A click calls startRequest,
        // which restarts all three requests.
        tvRetry.setOnClickListener { startRequest() }
        findViewById<FrameLayout>(R.id.mErrorContainer).visibility = View.VISIBLE
        // The old view is removed first, so when several requests fail only the latest message
        // stays visible.
        findViewById<FrameLayout>(R.id.mErrorContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.mErrorContainer).addView(view)
    }

    /**
     * Only clears the error container. It does not restore the web container or the toast that
     * showErrorInfo hid.
     */
    protected fun hideErrorInfo() {
        findViewById<FrameLayout>(R.id.mErrorContainer).visibility = View.GONE
        findViewById<FrameLayout>(R.id.mErrorContainer).removeAllViews()
    }

    /**
     * Called by each loader and by each ad end path. All four must be true, so the last arrival
     * triggers the checks.
     */
    private fun handleApiComplete() {
        if (isFinishAdVerticalPreMovie && isCompleteSourceList
            && isCompletePlaybillList && isCompleteChannelInfo) {
            // 可以检查是否有权限了
            if (mGetChannelBean == null || mGetChannelBean!!.channelIsMask()) {
                showErrorInfo("此频道已下架")
                return
            }
            // With no program airing now, the program mask is not checked and the flow continues.
            val currentPlaybill = getCurrentPlaybill()
            if (currentPlaybill != null) {
                if (currentPlaybill.programIsMask()) {
                    showErrorInfo("该节目暂时没有授权")
                    return
                }
            }
            responseAllDataComplete()
        }
    }

    /**
     * Subclass hook. When it runs, mGetChannelBean, mPlaybillList and mWebSourceList are all
     * non-null and mWebSourceList holds at least one source.
     */
    abstract fun responseAllDataComplete()

    /**
     * Returns the first program whose half-open range [start, end) contains the current time, or
     * null if none does.
     */
    protected fun getCurrentPlaybill(): PlaybillBean? {
        if (mPlaybillList == null || mPlaybillList!!.isEmpty()) return null
        for (bill in mPlaybillList!!) {
            val startDate = Kits.Date.getDateFromString(bill.playStartTime)
            var endDate = Kits.Date.getDateFromString(bill.playEndTime)
            // An end before its start means the program crosses midnight. A parsed start of 23:30
            // and end of 00:30 on the same day gets its end moved 86,400,000 ms later, to 00:30
            // the next day, so 23:45 matches.
            if (endDate.before(startDate)) {
                endDate = Date(endDate.time + 24 * 3600 * 1000)
            }
            val currentDate = Date(System.currentTimeMillis())
            if (currentDate.time >= startDate.time && currentDate.time < endDate.time) {
                return bill
            }
        }
        return null
    }

    /**
     * 添加播放历史
     *
     * @param getChannelBean 频道详情
     */
    fun addPlayerHistory(getChannelBean: GetChannelBean) {
        // Runs on every successful channel load, so each retry saves history again.
        LitePalUtils.saveHistory(getChannelBean)
    }

    /**
     * 初始化收藏信息
     */
    fun initCollection(channelBean: GetChannelBean) {
        val images: MutableList<String> = mutableListOf()
        images.add(channelBean.image ?: "")
        // The button starts selected when the local store already holds any collection record for
        // this channel id.
        val collectionChannelList = LitePalUtils.findAllCollectionFromId(channelBean.channelId)
        val isCollect = !(collectionChannelList.isNullOrEmpty())
        findViewById<AppCompatImageView>(R.id.mIvCollect).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.mIvCollect).isSelected = isCollect
        findViewById<AppCompatImageView>(R.id.mIvCollect).setOnClickListener {
            if (TextUtils.isEmpty("${channelBean.channelId}")) {
                return@setOnClickListener
            }
            // The store is queried again on each click rather than reusing the captured value, so
            // repeated taps alternate correctly. Here isCollect is true when no record exists,
            // meaning this tap adds one.
            val collectionChannelList =
                LitePalUtils.findAllCollectionFromId(channelBean.channelId)
            val isCollect =
                (collectionChannelList.isNullOrEmpty())
            if (isCollect) {
                //添加收藏数据
                LitePalUtils.saveCollection(channelBean)
                addFollow(channelBean)
                // Both adding and removing set this preference flag, marking the user's channel
                // group as changed for readers of that key.
                PreferenceManager.getInstance(mContext)
                    .putBoolean("CHANNEL_GROUP_MINE_CHANAGED", true)
                findViewById<AppCompatImageView>(R.id.mIvCollect).isSelected = true

                startAnimatorCollectionBtn()
                UmengEvent.live_collection_add(
                    mContext,
                    channelBean.name
                )
            } else {
                //删除收藏数据
                LitePalUtils.deleteCollectionFromId(channelBean.channelId)
                delFollow(channelBean)
                PreferenceManager.getInstance(mContext)
                    .putBoolean("CHANNEL_GROUP_MINE_CHANAGED", true)
                findViewById<AppCompatImageView>(R.id.mIvCollect).isSelected = false
                UmengEvent.live_collection_cancel(instance, channelBean.name)
            }
        }
    }

    /**
     * 收藏按钮动画
     */
    private fun startAnimatorCollectionBtn() {
        // Scales the icon in both axes from 1.0 to 1.3 and back over 300 ms. It plays only when a
        // channel is added.
        val np = ObjectAnimator.ofFloat(
            findViewById<AppCompatImageView>(R.id.mIvCollect), "scaleY",
            *floatArrayOf(
                1.0f,
                1.3f,
                1.0f
            )
        )
        val nx = ObjectAnimator.ofFloat(
            findViewById<AppCompatImageView>(R.id.mIvCollect), "scaleX",
            *floatArrayOf(
                1.0f,
                1.3f,
                1.0f
            )
        )
        val animatorSet = AnimatorSet()
        animatorSet.play(nx).with(np)
        animatorSet.duration = 300
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.start()
    }

    /**
     * @param getChannelBean 订阅
     */
    private fun addFollow(getChannelBean: GetChannelBean) {
        // The caller has already saved the local record. Logged-out users get only the toast and
        // statistic. Logged-in users also send a one-element follow list that carries the
        // live_temporary preference as an Int (0 when it does not parse), the channel id, the
        // channel as JSON and a timestamp.
        if (!UserManager.isLogin()) {
            showToastShort("收藏成功")
            val sId = mWebSourceList?.getOrNull(mCurrentSourceIndex)?.sourceName ?: ""
            StatUtil.logPlayTv(mGetChannelBean, sId, 2, "end")
        } else {
            val addFollow: LiveChannelFollowBean = LiveChannelFollowBean(
                PreferenceManager.getInstance(GlobApplication.getInstance())
                    .getString("live_temporary")
                    .toIntOrNull() ?: 0,
                getChannelBean.channelId,
                1,
                Gson().toJson(getChannelBean),
                Kits.Date.getYmdhms(System.currentTimeMillis())
            )

            val list: MutableList<LiveChannelFollowBean> = mutableListOf()
            list.add(addFollow)
            ApiLive.addFollow(
                list,
                object : ApiLive.CommonCallback<String> {
                    override fun onSuccess(msg: String) {
                        showToastShort("收藏成功")
                        val sId = mWebSourceList?.getOrNull(mCurrentSourceIndex)?.sourceName ?: ""
                        StatUtil.logPlayTv(
                            mGetChannelBean,
                            sId,
                            2,
                            "end"
                        )
                    }

                    // A server failure only shows its message. The local record and the selected
                    // button state set by the caller stay as they are.
                    override fun onError(errMsg: String) {
                        showToastShort(errMsg)
                    }
                })
        }
    }

    /**
     * @param getChannelBean 取消订阅
     */
    private fun delFollow(getChannelBean: GetChannelBean) {
        // Mirrors addFollow, with statistic code 3. The removal bean carries only the
        // live_temporary value, the channel id and 1.
        if (!UserManager.isLogin()) {
            showToastShort("取消收藏成功")
            val sId = mWebSourceList?.getOrNull(mCurrentSourceIndex)?.sourceName ?: ""
            StatUtil.logPlayTv(mGetChannelBean, sId, 3, "end")
        } else {
            val delFollow: LiveChannelFollowBean = LiveChannelFollowBean(
                PreferenceManager.getInstance(GlobApplication.getInstance())
                    .getString("live_temporary")
                    .toIntOrNull() ?: 0,
                getChannelBean.channelId,
                1
            )

            val list: MutableList<LiveChannelFollowBean> = mutableListOf()
            list.add(delFollow)
            ApiLive.delFollow(
                list,
                object : ApiLive.CommonCallback<String> {
                    override fun onSuccess(msg: String) {
                        showToastShort("取消收藏成功")
                        val sId = mWebSourceList?.getOrNull(mCurrentSourceIndex)?.sourceName ?: ""
                        StatUtil.logPlayTv(
                            mGetChannelBean,
                            sId,
                            3,
                            "end"
                        )
                    }

                    override fun onError(errMsg: String) {
                        showToastShort(errMsg)
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the lifecycle to the helper and posts RESUME so a cached ad shown by the
        // preload subscriber resumes as well.
        mAdHelperVertical.onResume()
        EventBus.getDefault().post(
            AdPreloadEvent(
                "native_live_verticalscreen",
                AdEventType.RESUME.type, null, null
            )
        )
    }

    override fun onPause() {
        super.onPause()
        mAdHelperVertical.onPause()
        EventBus.getDefault().post(
            AdPreloadEvent(
                "native_live_verticalscreen",
                AdEventType.PAUSE.type, null, null
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the helper is destroyed. No event is posted to the preload subscriber here.
        mAdHelperVertical.onDestroy()
    }

    override fun getLayoutId(): Int {
        // This layout must contain every id looked up in this class, including
        // mVerticalAdContainer, viewStatusBar, mContainerWebView, mTvToast, mErrorContainer and
        // mIvCollect.
        return R.layout.activity_live_web
    }

}
