/*
 * Shows a video's detail screen: poster, title, description, score, actors and the platforms that
 * carry it, with a favorite toggle. Below that it shows a paged three-column recommendation grid
 * mixed with native ads, plus a vertical pre-roll ad, and a half-screen ad when the activity is
 * destroyed. initData reads the video id from saved state or the intent, then initView wires the
 * views and starts loadAd, loadVideoInfo and loadRecommendVideoList together. Detail data flows
 * from the network into mVideoPlayBean and through handleVideoInfo to the views, while
 * recommendation pages flow through mRelativeRecommendList, requestAd and handleDataAndAd into the
 * grid adapter. The paging and ad-placement counters (mRecommendPage, mBottom, mAdIndex,
 * mCurrentAdLocation, locationPointer) must be reset together before another video's
 * recommendations load, as onNewIntent and the recommendation click handler do.
 */
package com.quanolio.video.activity.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanolio.video.R
import com.quanolio.video.activity.ActorInfoActivity
import com.quanolio.video.activity.listerner.ICallBack
import com.quanolio.video.adapter.ActorListAdapter
import com.quanolio.video.adapter.PlayListAdapter
import com.quanolio.video.adapter.SourceWeightPlayAdapter
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.DimenConstant
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoMultiBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.VideoRecent
import com.quanolio.video.entity.event.AdPreloadEvent
import com.quanolio.video.happy.Logger
import com.quanolio.video.http.Api
import com.quanolio.video.http.BaseObserver
import com.quanolio.video.listener.OnNestScrollListener
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.quanolio.video.manager.WrapContentLinearLayoutManager
import com.quanolio.video.sqlite.VideoFavorService
import com.quanolio.video.sqlite.VideoRecentService
import com.quanolio.video.widget.EmptyView
import com.quanolio.video.widget.ExpandableTextView
import com.quanolio.video.widget.recycler.CommonItemDecoration
import com.quanolio.video.widget.recycler.IndexGridItemDecoration
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.elritia.pandatv.event.AdEventType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Holds detail and recommendation state for one video at a time; switching to another video reuses
 * this instance and resets the paging fields rather than starting a new activity.
 */
class PlayerActivity : BaseActivity() {
    /**
     * Last successfully loaded detail; it stays null until the first detail request succeeds, and
     * favorVideo and addHistoryVideo do nothing while it is null.
     */
    var mVideoPlayBean: VideoPlayBean? = null
    /**
     * Id of the video being shown; after a successful load it is overwritten with the id returned
     * by the server, and handleVideoInfo uses it to pick the favorite icon.
     */
    var mVideoId: String? = null
    /**
     * Set after the first failed detail request so that loadVideoInfo retries exactly once; a
     * second failure shows the network error view.
     */
    var repeated = false
    /**
     * Last requested recommendation page, 1-based once a request has been made:
     * loadRecommendVideoList pre-increments it, onError rolls it back, and page 1 makes results
     * replace the grid instead of appending.
     */
    var mRecommendPage = 0

    /**
     * Entry label passed as the "play_place" extra; a recommendation click overwrites it with its
     * own label.
     */
    var mLocation: String? = null
    /**
     * Single-retry guard for the recommendation request, working like repeated does for the detail
     * request.
     */
    var isRcommendRepeated = false
    /**
     * True once a page came back empty or failed after its retry; it stops the scroll listener
     * from asking for more pages.
     */
    var mBottom = false
    /**
     * True while a recommendation page is in flight, from loadRecommendVideoList until the grid
     * receives the page or the request fails, so reaching the bottom cannot start a second
     * request.
     */
    private var mRecommendLoading = false
    /**
     * Index into the current ad list for the next ad slot; handleDataAndAd wraps it to 0 when it
     * runs past the list.
     */
    var mAdIndex = 0
    /**
     * Besides returning the layout, this keeps the screen on while this window is visible.
     */
    override fun getLayoutId(): Int {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.video
    }

    /**
     * Created for the first non-empty source list and reused afterwards through setNewData.
     */
    protected var sourceWeightAdapter: SourceWeightPlayAdapter? = null
    protected var actorListAdapter: ActorListAdapter? = null
    /**
     * Maps each video id to the favorite state left by the user's last toggle on this screen: true
     * for added, false for removed. It is created lazily, and as a LinkedHashMap a repeated toggle
     * of the same id overwrites the value but keeps the id's first position.
     */
    var favorOperationMap: MutableMap<String?, Boolean>? = null
    var mRecommendListAdapter: PlayListAdapter? = null
    /**
     * Holds only the most recently fetched recommendation page, not the accumulated list;
     * handleDataAndAd turns it into grid items.
     */
    var mRelativeRecommendList: MutableList<VideoPlayBean>? = null
    /**
     * Read from the "historySourceId" extra on a fresh start only; defaults to -1.
     */
    var mHistorySourceId = -1

    /**
     * Saves the current detail as a recent-history entry. total_play_time gets "评分：<score>" when
     * the score is positive and the type text otherwise, and title gets the time in whole seconds,
     * so 12,345,678 ms gives "12345".
     */
    fun addHistoryVideo() {
        val recent = VideoRecent()
        mVideoPlayBean?.let {
            recent.id = it.id
            recent.name = it.name
            recent.videoCateId = it.categoryId
            recent.trailer = it.trailer
            recent.total_play_time = if (it.score > 0) "评分：${it.score}" else it.videoTypes
            recent.image_url = it.imageList
            recent.title = "${System.currentTimeMillis() / 1000}"
            VideoRecentService.getInstance(mContext).recentVideoAdd(recent)
        }
    }

    /**
     * On restore, play_place and videoId come from the bundle; on a fresh start play_place and
     * historySourceId come from the intent. A missing or empty id from the bundle also falls back
     * to the intent's videoId.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (null == savedInstanceState) {
            mLocation = getIntent().getStringExtra("play_place")
            mHistorySourceId = getIntent().getIntExtra("historySourceId", -1)
        } else {
            mLocation = savedInstanceState.getString("play_place")
            mVideoId = savedInstanceState.getString("videoId")
        }
        if (null == mVideoId || 0 == mVideoId!!.length) {
            mVideoId = getIntent().getStringExtra("videoId")
        }
        // The pre-roll ad is suppressed only when the caller passed isShowPreAd=false; a missing
        // extra defaults to showing it.
        mIsFirstHideAllAd =
            !intent.getBooleanExtra("isShowPreAd", true)
        initView()
    }

    /**
     * Wires the clicks, the recommendation grid and its paging listeners, and starts the pre-roll
     * ad. It then starts both the detail load and the page-1 recommendation load, or shows the
     * network error view when there is no video id.
     */
    fun initView() {
        findViewById<AppCompatImageView>(R.id.iv_favor_play).setOnClickListener { v: View? ->
            favorVideo()
        }
        findViewById<AppCompatImageView>(R.id.iv_finish_play).setOnClickListener { v: View? -> finish() }
        // Removes a previously added decoration so that calling initView again does not stack item
        // spacing.
        if (findViewById<RecyclerView>(R.id.rcy_recommend).itemDecorationCount > 0) {
            findViewById<RecyclerView>(R.id.rcy_recommend).removeItemDecorationAt(0)
        }
        findViewById<RecyclerView>(R.id.rcy_recommend).addItemDecoration(
            IndexGridItemDecoration(
                DimenConstant.RECYCLER_ITEM_SPACE,
                0,
                0
            )
        )
        findViewById<RecyclerView>(R.id.rcy_recommend).layoutManager = GridLayoutManager(mContext, 3)
        // The outer NestedScrollView does the scrolling, so its bottom callback is what drives
        // paging.
        findViewById<RecyclerView>(R.id.rcy_recommend).isNestedScrollingEnabled = false
        mRecommendListAdapter = PlayListAdapter(mContext, "信息流_推荐_列表", "")
        findViewById<RecyclerView>(R.id.rcy_recommend).adapter = mRecommendListAdapter
        findViewById<NestedScrollView>(R.id.playerNestScrollView).setOnScrollChangeListener(
            object : OnNestScrollListener() {
                // Requests the next page only while more pages may exist and none is loading;
                // paging uses mVideoPlayBean's id, so nothing more loads before the detail
                // arrives.
                override fun onBottom() {
                    super.onBottom()
                    if (!mBottom && !mRecommendLoading) {
                        mVideoPlayBean?.let { loadRecommendVideoList(it.id) }
                    }
                }
            })
        mRecommendListAdapter?.setListener(object : OnRecommendClickListener {
            // Switches the screen to the clicked video in place. It scrolls both views to the top,
            // resets every paging and ad-placement counter to its start value, and drops the old
            // page, so the next loads begin at page 1 with the first ad slot at position 2.
            override fun onRecommendClick(bean: VideoPlayBean) {
                findViewById<NestedScrollView>(R.id.playerNestScrollView).scrollTo(0, 0)
                mLocation = "相关推荐"
                findViewById<RecyclerView>(R.id.rcy_recommend).scrollToPosition(0)

                mRecommendPage = 0
                mBottom = false
                mAdIndex = 0
                mCurrentAdLocation = 2
                locationPointer = 0
                if (!(mRelativeRecommendList == null || mRelativeRecommendList!!.isEmpty())) {
                    mRelativeRecommendList?.clear()
                }
                val videoId = bean.id
                loadVideoInfo(videoId)
                loadRecommendVideoList(videoId)
            }
        })
        findViewById<RecyclerView>(R.id.rcy_recommend).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Resumes native ads at the first and last visible grid positions as the user scrolls.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager
                if (manager is GridLayoutManager) {
                    val first = manager.findFirstVisibleItemPosition()
                    val last = manager.findLastVisibleItemPosition()
                    checkExposure(first)
                    checkExposure(last)
                }
            }
        })
        loadAd()
        if (null == mVideoId || 0 == mVideoId!!.length) {
            showLoadingView(false)
            findViewById<EmptyView>(R.id.empty_view).showNetErrorLayout(true)
        } else {
            loadVideoInfo(mVideoId)
            loadRecommendVideoList(mVideoId!!)
        }
    }

    //曝光
    fun checkExposure(position: Int) {
        // Out-of-range positions are ignored, including -1 when nothing is visible. Only
        // NativeUnifiedADData items are resumed, and those with adPatternType 2 also resume their
        // video.
        if (position <= mRecommendListAdapter!!.data.size - 1 && position >= 0) {
            val item = mRecommendListAdapter!!.getItem(position) ?: return
            if (item.content is NativeUnifiedADData) {
                (item.content as NativeUnifiedADData).resume()
                if ((item.content as NativeUnifiedADData).adPatternType == 2) {
                    (item.content as NativeUnifiedADData).resumeVideo()
                }
            }
        }
    }

    /**
     * Toggles the favorite state of the loaded video. It updates the icon and the favorite store,
     * records the new state in favorOperationMap, shows a centered toast and sends an analytics
     * event with the matching action name. Nothing happens before the detail has loaded.
     */
    fun favorVideo() {
        if (this.mVideoPlayBean == null) {
            return
        }
        var str: String
        var stringExtra: String = ""
        if (VideoFavorService.getInstance(mContext).isVideoFavor(mVideoPlayBean?.id)) {
            str = "取消收藏"
            stringExtra = "MineWacthList_Delete"
            findViewById<AppCompatImageView>(R.id.iv_favor_play)
                .setImageResource(R.drawable.iv_favor)
            VideoFavorService.getInstance(mContext).favorVideoDel(mVideoPlayBean?.id)
            if (favorOperationMap == null) {
                favorOperationMap = LinkedHashMap()
            }
            favorOperationMap?.put(mVideoPlayBean?.id, false)
        } else {
            str = "收藏成功"
            stringExtra = "MineWacthList_Add"
            findViewById<AppCompatImageView>(R.id.iv_favor_play)
                .setImageResource(R.drawable.iv_favor_h)
            VideoFavorService.getInstance(mContext).favorVideoAdd(mVideoPlayBean?.id)
            if (favorOperationMap == null) {
                favorOperationMap = LinkedHashMap()
            }
            favorOperationMap?.put(mVideoPlayBean?.id, true)
        }
        showToast(str)
        UmengEvent.favor(mContext, stringExtra, mVideoPlayBean!!, mVideoPlayBean!!.categoryId)
    }

    /**
     * Builds a custom toast view from R.layout.toast and shows it briefly at screen center through
     * the default toast maker.
     */
    fun showToast(msg: String) {
        val view = LayoutInflater.from(applicationContext).inflate(
            R.layout.toast, null
        )
        view.findViewById<TextView>(R.id.tv_toast_msg)
            .setText(msg)
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(view)
    }

    /**
     * Loads the detail for videoId and hands it to handleVideoInfo, showing the loading view
     * first. When the application flags source weights for reload, the source list is fetched
     * first and the detail request is chained after it, so in that branch the detail is processed
     * after the table is refreshed. Otherwise a single detail call is made. Either path retries
     * once on failure and then shows the network error view.
     */
    protected fun loadVideoInfo(videoId: String?) {
        showLoadingView(true)
        if (GlobApplication.getInstance().isSourceWeightNeedReLoad) {
            Api.getApiService().getEnabledSourceWeight(ProtocolAddress.ENABLED_SOURCE_LIST)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).flatMap(
                    Function { responseBody: ResponseBody ->
                        val result = responseBody.string()
                        // A parse failure here is only printed; the detail request below still
                        // runs, using whatever entries were stored so far.
                        if (!CollectionUtils.isEmpty(result)) {
                            try {
                                val jsonObject = JSONObject(result)
                                val jsonArray = jsonObject.optJSONArray("play")
                                if (!CollectionUtils.isArrayEmpty(jsonArray)) {
                                    for (i in 0 until jsonArray.length()) {
                                        val obj = jsonArray.optJSONObject(i)
                                        val sourceWeight = SourceWeight()
                                        sourceWeight.id = obj.optInt("id")
                                        sourceWeight.name = obj.optString("name")
                                        sourceWeight.sequence = obj.optInt("sequence")
                                        sourceWeight.download_order = obj.optInt("downloadOrder")
                                        sourceWeight.webplay_order = obj.optInt("webPlayOrder")
                                        sourceWeight.webplay = obj.optInt("webPlay")
                                        sourceWeight.webtype = obj.optInt("webType")
                                        sourceWeight.androidWebType =
                                            obj.optInt("androidWebType")
                                        sourceWeight.image = obj.optString("image")
                                        sourceWeight.hand_play = obj.optInt("handPlay")
                                        sourceWeight.half_screen = obj.optInt("halfScreen")
                                        sourceWeight.player_type = obj.optInt("playerType")
                                        // The user-agent blocks are parsed in their own try, so a
                                        // missing or malformed block leaves the entry's other
                                        // fields set and the entry is still stored.
                                        try {
                                            val json_h5 =
                                                JSONObject(obj.optString("androidH5"))
                                            val json_ipad =
                                                JSONObject(obj.optString("androidPad"))
                                            val json_pc = JSONObject(obj.optString("androidPc"))
                                            sourceWeight.androidH5 =
                                                json_h5.optString("User-Agent")
                                            sourceWeight.androidPad =
                                                json_ipad.optString("User-Agent")
                                            sourceWeight.androidPc =
                                                json_pc.optString("User-Agent")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Entries go into the application-wide map keyed by the id
                                        // as a string, replacing any entry with the same id;
                                        // entries absent from the response are left in place.
                                        GlobApplication.getInstance()
                                            .getSourceWeights()[sourceWeight.id.toString()] = sourceWeight
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Returned as the inner stream, so the subscriber below receives the
                        // detail response, not the source list.
                        Api.getApiService()
                            .getVideoDetailInfo(String.format(ProtocolAddress.VIDEO_DETAIL, videoId))
                    }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<VideoPlayBean>() {
                    // Completes the bean before display: it wraps the single image into imageList,
                    // which the history entry uses, and computes sourceWeights from the category
                    // and period info, treating webPlay == 1 as sniffing.
                    override fun onSuccess(videoPlayBean: VideoPlayBean) {
                        val imglist: MutableList<String> = ArrayList()
                        imglist.add(videoPlayBean.image)
                        videoPlayBean.imageList = imglist
                        val isSniffing = videoPlayBean.webPlay == 1
                        val sourceWeightList = VideoPlayBean.getSourceWeight(
                            videoPlayBean.categoryId, videoPlayBean.sourcePeriodInfoV2, isSniffing)
                        videoPlayBean.sourceWeights = sourceWeightList
                        mVideoId = videoPlayBean.id
                        mVideoPlayBean = videoPlayBean
                        handleVideoInfo(videoPlayBean)
                        findViewById<EmptyView>(R.id.empty_view).showNetErrorLayout(false)
                    }

                    // The retry re-enters loadVideoInfo, which checks the reload flag again before
                    // choosing a path.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (repeated) {
                            findViewById<EmptyView>(R.id.empty_view).showNetErrorLayout(true)
                            handleVideoInfo(null)
                        } else {
                            repeated = true
                            loadVideoInfo(videoId)
                        }
                    }
                })
        } else {
            // This path does not itself set imageList or sourceWeights on the bean.
            Api.loadVideoDetailInfo(videoId, object : Api.CommonCallback<VideoPlayBean> {
                public override fun onSuccess(videoPlayBean: VideoPlayBean) {
                    mVideoPlayBean = videoPlayBean
                    mVideoId = videoPlayBean.id
                    handleVideoInfo(videoPlayBean)
                    findViewById<EmptyView>(R.id.empty_view).showNetErrorLayout(false)
                }

                public override fun onError(errMsg: String) {
                    if (repeated) {
                        findViewById<EmptyView>(R.id.empty_view).showNetErrorLayout(true)
                        handleVideoInfo(null)
                    } else {
                        repeated = true
                        loadVideoInfo(videoId)
                    }
                }
            })
        }
    }

    /**
     * Sets the favorite icon from the store for mVideoId in every case. With a bean it also
     * records history and fills all detail views; with null it only hides the loading view,
     * leaving earlier content as it was.
     */
    fun handleVideoInfo(videoPlayBean: VideoPlayBean?) {
        //查询是否已收藏
        val isVideoFavor = VideoFavorService.getInstance(mContext).isVideoFavor(mVideoId)
        //设置收藏图标状态
        findViewById<AppCompatImageView>(R.id.iv_favor_play)
            .setImageResource(if (isVideoFavor) R.drawable.iv_favor_h else R.drawable.iv_favor)
        if (videoPlayBean != null) {
            //加入历史记录
            addHistoryVideo()
            GlideUtil.loadImage4Corner(this, videoPlayBean.image, findViewById(R.id.iv_video_thumb), true, 4)
            findViewById<AppCompatTextView>(R.id.tv_video_title).setText(videoPlayBean.name)
            findViewById<ExpandableTextView>(R.id.tv_video_description).setText(videoPlayBean.intro)
            // A score of 0 or less hides the score label instead of showing "0分".
            if (videoPlayBean.score > 0) {
                findViewById<TextView>(R.id.tv_score).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_score)
                    .setText("${videoPlayBean.score}分")
            } else {
                findViewById<TextView>(R.id.tv_score).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_video_type).setText(videoPlayBean.videoTypes)
            processActorList(videoPlayBean)
            processSourceList(videoPlayBean)
        }
        showLoadingView(false)
    }

    /**
     * Filters the sources through SourceWeight.exclude and writes the result back onto the bean,
     * then either hides the list with a placeholder text or shows it.
     */
    protected fun processSourceList(videoPlayBean: VideoPlayBean) {
        videoPlayBean.sourceWeights = SourceWeight.exclude(videoPlayBean.sourceWeights)
        if (ObjectUtils.isEmpty(videoPlayBean.sourceWeights)) {
            findViewById<RecyclerView>(R.id.rcy_sources).visibility = View.GONE
            findViewById<TextView>(R.id.tvSources).text = "暂无上映平台"
            return
        } else {
            findViewById<TextView>(R.id.tvSources).text = "上映平台："
            findViewById<RecyclerView>(R.id.rcy_sources).visibility = View.VISIBLE
        }
        // The RecyclerView is configured only once; later calls just swap the data, which keeps
        // decorations from piling up.
        if (sourceWeightAdapter == null) {
            sourceWeightAdapter = SourceWeightPlayAdapter(videoPlayBean.sourceWeights)
            findViewById<RecyclerView>(R.id.rcy_sources)
                .setLayoutManager(WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
            findViewById<RecyclerView>(R.id.rcy_sources)
                .addItemDecoration(CommonItemDecoration(0, 0, 5, 0, -1))
            findViewById<RecyclerView>(R.id.rcy_sources).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rcy_sources).adapter = sourceWeightAdapter
            // Item clicks are consumed without any action.
            sourceWeightAdapter?.setOnItemClickListener { _, _, _ ->
            }
        } else {
            sourceWeightAdapter?.setNewData(videoPlayBean.sourceWeights)
        }
    }

    /**
     * Hides the actor row when the list is empty; otherwise it configures the horizontal list on
     * first use and replaces its data.
     */
    protected fun processActorList(videoPlayBean: VideoPlayBean) {
        if (videoPlayBean.actors.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_actor).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_actor).visibility = View.VISIBLE
        if (actorListAdapter == null) {
            actorListAdapter = ActorListAdapter()
            findViewById<RecyclerView>(R.id.rcy_actors)
                .setLayoutManager(
                    WrapContentLinearLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
            findViewById<RecyclerView>(R.id.rcy_actors).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rcy_actors)
                .addItemDecoration(CommonItemDecoration(0, 0, 50, 0, -1))
            findViewById<RecyclerView>(R.id.rcy_actors).adapter = actorListAdapter
            // This listener is set only once, so the captured videoPlayBean comes from the first
            // call; mVideoPlayBean is used first so the event names the current video.
            actorListAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View?, i: Int ->
                if (!Kits.Empty.check(adapter.data)) {
                    val actorsBean = adapter.data[i] as VideoPlayBean.ActorsBean
                    UmengEvent.onActorEvent(mContext, actorsBean.name, (mVideoPlayBean ?: videoPlayBean).name)
                    val intent = Intent(mContext, ActorInfoActivity::class.java)
                    intent.putExtra("actorInfo", actorsBean)
                    mContext.startActivity(intent)
                }
            }
            actorListAdapter?.setNewData(videoPlayBean.actors)
        } else {
            actorListAdapter?.setNewData(videoPlayBean.actors)
        }
    }

    /**
     * Handles a new video request delivered to the existing activity. A missing or empty videoId
     * leaves the current screen unchanged; otherwise it applies the same resets as a
     * recommendation click and loads the pre-roll ad, the detail and page 1 again.
     * mIsFirstHideAllAd keeps the value set in initData.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mLocation = intent?.getStringExtra("play_place")
        val videoId = intent?.getStringExtra("videoId")
        if (CollectionUtils.isEmpty(videoId)) {
            return
        }
        mRecommendPage = 0
        mBottom = false
        mAdIndex = 0
        mCurrentAdLocation = 2
        locationPointer = 0
        // Clears the old page so handleDataAndAd cannot reuse it before the new page arrives.
        if (!CollectionUtils.isListEmpty(mRelativeRecommendList)) {
            mRelativeRecommendList?.clear()
        }
        loadAd()
        loadVideoInfo(videoId)
        loadRecommendVideoList(videoId!!)
    }

    /**
     * Fetches the next recommendation page for videoId. The page number is incremented before the
     * URL is built, so the first call asks for page 1. An empty page ends paging, and on page 1 it
     * also hides the whole recommendation section. A non-empty page is stored and passed to
     * requestAd, which clears mRecommendLoading once the grid is updated.
     */
    protected fun loadRecommendVideoList(videoId: String) {
        if (CollectionUtils.isEmpty(videoId)) {
            return
        }
        mRecommendLoading = true
        val url = String.format(ProtocolAddress.VIDEO_RELATIVE, videoId, ++mRecommendPage)
        Api.getVideoPlayBeanList(url, object : Api.CommonCallback<MutableList<VideoPlayBean>> {
            public override fun onSuccess(videoPlayBeans: MutableList<VideoPlayBean>) {
                if (Kits.Empty.check(videoPlayBeans)) {
                    if (mRecommendPage == 1) {
                        findViewById<LinearLayout>(R.id.ll_recommend).visibility = View.GONE
                    }
                    mRecommendListAdapter?.loadMoreEnd()
                    mBottom = true
                    mRecommendLoading = false
                    return
                }
                findViewById<LinearLayout>(R.id.ll_recommend).visibility = View.VISIBLE
                mRelativeRecommendList = videoPlayBeans
                requestAd()
            }

            // Rolls the page number back so the retry asks for the same page; after that one
            // retry, a further failure ends paging.
            public override fun onError(errMsg: String) {
                mRecommendLoading = false
                mRecommendPage--
                if (isRcommendRepeated) {
                    mRecommendListAdapter?.loadMoreEnd()
                    mBottom = true
                } else {
                    isRcommendRepeated = true
                    loadRecommendVideoList(videoId)
                }
            }
        })
    }

    /**
     * Holds every native ad received for the grid across pages, so the lifecycle methods can
     * pause, resume and destroy them.
     */
    private val mRecommendAdList: MutableList<Any> = mutableListOf()
    /**
     * Flattened grid position of the next ad slot; it starts at 2 and moves 10 further each time a
     * slot is reached.
     */
    var mCurrentAdLocation = 2//下一个添加广告的位置
    private var adHelperNativeRecommend: AdHelperNativePro? = null

    /**
     * Adds the stored page to the grid, with native ads when ads are allowed. Ads are requested
     * only when "isDangerous" is not set, the remote switch enables recommendation ads, children
     * mode is off, the ad SDK is initialized and isChargedUser is false. In every outcome page 1
     * replaces the grid data and later pages append, then loading is marked complete.
     */
    protected fun requestAd() {
        val unifyBean = SpManager.getPlayAdStop()
        if (mContext != null && !(PreferenceManager.getInstance().getBoolean("isDangerous")) &&
            unifyBean.isAdVideoRecommend && !SpManager.isChildrenModeOpen && SpManager.isAdInitialized()
            && !SpManager.isChargedUser
        ) {
            // The helper is built once and reused for every page.
            if (adHelperNativeRecommend == null) {
                val provider = AdConfigUtil.prepareAdConfig("native_video_detail_recommend")
                adHelperNativeRecommend =
                    AdHelperNativePro(mContext, "native_video_detail_recommend", provider, 2)
            }
            UmengEvent.adNeeds("native_video_detail_recommend")
            // Configures the provider before the request: 9:16 images, and a 36x14 dp logo at the
            // bottom right with a 35 dp bottom margin and a 5 dp right margin.
            GroMoreProvider.Native.setImageAcceptedSize9_16()
            val params = FrameLayout.LayoutParams(
                UIUtils.dp2px(this, 36f),
                UIUtils.dp2px(this, 14f)
            )
            params.bottomMargin = UIUtils.dp2px(this, 35f)
            params.rightMargin = UIUtils.dp2px(this, 5f)
            params.gravity = Gravity.BOTTOM or Gravity.RIGHT
            GroMoreProvider.Native.setJustGdtAdLogo(params)
            adHelperNativeRecommend?.getList(object : NativeListener {

                // The ads are kept for lifecycle handling before they are placed into the page.
                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    mRecommendAdList.addAll(adList)
                    UmengEvent.ad_event(
                        mContext,
                        "AD_POLY_SHOW",
                        providerType,
                        "信息流_推荐_列表"
                    )
                    UmengEvent.adLoaded(
                        providerType,
                        "native_video_detail_recommend",
                        "native"
                    )
                    if (mRecommendPage == 1) {
                        mRecommendListAdapter?.setNewData(
                            handleDataAndAd(adList)
                        )
                    } else {
                        mRecommendListAdapter?.addData(
                            handleDataAndAd(adList)
                        )
                    }
                    mRecommendListAdapter?.loadMoreComplete()
                    mRecommendLoading = false
                }

                override fun onAdStartRequest(providerType: String) {
                    UmengEvent.ad_event(
                        mContext,
                        "AD_POLY_REQUEST",
                        providerType,
                        "信息流_推荐_列表"
                    )
                    StatUtil.logAD(
                        providerType,
                        "native_video_detail_recommend",
                        1,
                        -1,
                        ""
                    )
                    UmengEvent.adRequest(
                        providerType,
                        "native_video_detail_recommend",
                        "native"
                    )
                }

                // A single provider failure is only reported; the page still waits for onAdLoaded
                // or onAdFailedAll.
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.adFailed(
                        providerType,
                        "native_video_detail_recommend",
                        "native",
                        failedMsg
                    )
                }

                // When no provider returns ads, the page is shown without them, so the
                // recommendations still appear.
                override fun onAdFailedAll(failedMsg: String?) {
                    if (mRecommendPage == 1) {
                        mRecommendListAdapter?.setNewData(
                            handleDataAndAd(
                                null
                            )
                        )
                    } else {
                        mRecommendListAdapter?.addData(
                            handleDataAndAd(
                                null
                            )
                        )
                    }
                    mRecommendListAdapter?.loadMoreComplete()
                    mRecommendLoading = false
                }

            })
        } else {
            // Ads are not allowed, so the page is added without them.
            if (mRecommendPage == 1) {
                mRecommendListAdapter?.setNewData(handleDataAndAd(null))
            } else {
                mRecommendListAdapter?.addData(handleDataAndAd(null))
            }
            mRecommendListAdapter?.loadMoreComplete()
            mRecommendLoading = false
        }
    }

    /**
     * Counts every video and ad item placed so far, so ad slots stay 10 apart across page
     * boundaries.
     */
    var locationPointer = 0 //跨分页累计已加入列表的条目数
    /**
     * Example with 20 videos per page and ads [A, B]: A lands at position 2, B at 12, and on page
     * 2 the ad index wraps, so A lands at 22. A page handled without ads skips a slot it reaches,
     * so the next ad lands 10 later.
     */
    protected fun handleDataAndAd(adList: List<Any>?): List<VideoMultiBean> {
        val itemList: MutableList<VideoMultiBean> = ArrayList()
        if (!(mRelativeRecommendList == null || mRelativeRecommendList!!.isEmpty())) {
            for (i in mRelativeRecommendList!!.indices) {
                if (locationPointer == mCurrentAdLocation && adList != null) {
                    if (mAdIndex > adList.size - 1) {
                        mAdIndex = 0
                    }
                    // 5588004：广告条目
                    itemList.add(VideoMultiBean(VideoMultiBean.TYPE_AD, adList[mAdIndex]))
                    mCurrentAdLocation += 10
                    mAdIndex++
                    locationPointer++
                } else if (locationPointer == mCurrentAdLocation) {
                    mCurrentAdLocation += 10
                }
                // 5588003：影片条目
                itemList.add(VideoMultiBean(VideoMultiBean.TYPE_VIDEO, mRelativeRecommendList?.get(i)))
                // Because this counts videos as well as ads, it equals the flattened grid position
                // of the next item.
                locationPointer++
            }
        }
        return itemList
    }

    /**
     * Shows or hides the full-screen loading overlay.
     */
    fun showLoadingView(show: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraint_video_loading)
            .visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows the vertical pre-roll ad when allowed. Besides the checks shared with requestAd, it
     * needs the playing-ad switch, and it is skipped when the caller hid pre-ads, when
     * "simple_mode" is set, or when the activity is finishing or destroyed. It first asks, through
     * an EventBus event, for a cached ad to be shown; if that fails, the callback loads and shows
     * a fresh one.
     */
    private fun loadAd() {
        val unifyBean = SpManager.getPlayAdStop()
        if (mContext.isFinishing || mContext.isDestroyed) {
            return
        }
        if (!(PreferenceManager.getInstance().getBoolean("isDangerous")) && unifyBean.isShowVideoPlaying && !SpManager.isChildrenModeOpen
            && SpManager.isAdInitialized() && !SpManager.isChargedUser && !mIsFirstHideAllAd
            && !PreferenceManager.getInstance().getBoolean("simple_mode")
        ) {
            EventBus.getDefault().post(
                AdPreloadEvent(
                    "native_video_verticalscreen",
                    AdEventType.SHOW.type,
                    object : ICallBack {
                        override fun dataCallback(result: Any?) {
                            // A null or false result means no cached ad was shown.
                            if (result != null && result as Boolean) {
                                useCachedAd = true
                                Logger.ii("TogetherAd", "缓存广告展示成功AdActivity")
                            } else {
                                useCachedAd = false
                                Logger.ii("TogetherAd", "缓存广告展示失败AdActivity")
                                UmengEvent.adNeeds("native_video_verticalscreen")

                                adHelperPreMovieVertical.loadAndShow(
                                    listener
                                )
                            }
                        }
                    },
                   listener
                )
            )
        }
    }

    override fun isUseThemeBg(): Boolean {
        return true
    }

    /**
     * Set by the cache callback; it tells onAdExpose whether the shown ad came from the cache.
     */
    private var useCachedAd = false
    /**
     * Built on first access with a new LinearLayout as its container; onResume and onPause touch
     * it, so it is created even when no ad is ever loaded.
     */
    private val adHelperPreMovieVertical by lazy {
        val provider = AdConfigUtil.prepareAdConfig("native_video_verticalscreen")
        AdHelperHybridVerticalPreMovie(
            mContext as Activity, "native_video_verticalscreen",
            LinearLayout(mContext), provider
        )
    }
    /**
     * Callbacks for the vertical pre-roll ad, shared by the cached and the fresh path; each one
     * reports to the log and analytics under the same ad position name.
     */
    val listener: VerticalPreMovieListener = object : VerticalPreMovieListener {
        override fun onAdStartRequest(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 信息流_点播_竖屏_前贴 onAdStartRequest")
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_REQUEST",
                providerType,
                "信息流_点播_竖屏_前贴"
            )
            UmengEvent.adRequest(
                providerType, "native_video_verticalscreen", "native_video_verticalscreen"
            )
        }

        override fun onAdLoaded(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 信息流_点播_竖屏_前贴 onAdLoaded")
            UmengEvent.adLoaded(providerType, "native_video_verticalscreen", "native_video_verticalscreen")
        }

        override fun onAdFailed(providerType: String, failedMsg: String?) {
            Logger.ee("TogetherAd", "$providerType 信息流_点播_竖屏_前贴 onAdFailed")
            UmengEvent.ad_event(
                mContext,
                "POLY_AD_FAIL",
                providerType,
                "信息流_点播_竖屏_前贴_$failedMsg"
            )
            UmengEvent.adFailed(
                providerType, "native_video_verticalscreen", "native_video_verticalscreen", failedMsg
            )
        }

        // Only logged; no fallback ad is shown.
        override fun onAdFailedAll(failedMsg: String?) {
            Logger.ee("TogetherAd", "信息流_点播_竖屏_前贴 onAdFailedAll")

        }

        override fun onAdClicked(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 信息流_点播_竖屏_前贴 onAdClicked")
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_CLICK",
                providerType,
                "信息流_点播_竖屏_前贴"
            )
            UmengEvent.adClicks(
                providerType, "native_video_verticalscreen", "native_video_verticalscreen"
            )
        }

        // For a cached ad, it first sends the request and loaded events through
        // useCacheStartAdRequest, then the exposure events. It also saves the current time under
        // "all_pop_ad" and under this position's key.
        override fun onAdExpose(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 信息流_点播_竖屏_前贴 onAdExpose")
            if (useCachedAd) {
                useCacheStartAdRequest(providerType)
            }
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_SHOW",
                providerType,
                "信息流_点播_竖屏_前贴"
            )
            UmengEvent.adExposed(
                providerType, "native_video_verticalscreen", "native_video_verticalscreen"
            )

            PreferenceManager.getInstance().putLong("all_pop_ad", System.currentTimeMillis())
            PreferenceManager.getInstance().putLong(
                "native_video_verticalscreen", System.currentTimeMillis()
            )
        }

        // Asks, through EventBus, for the cached ad at this position to be reloaded, passing no
        // callback or listener.
        override fun onAdClose(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 信息流_点播_竖屏_前贴 onAdClose")
            EventBus.getDefault().post(
                AdPreloadEvent(
                    "native_video_verticalscreen",
                    AdEventType.RELOAD.type, null, null
                )
            )
        }
    }

    /**
     * Sends the request and loaded analytics events at exposure time for an ad taken from the
     * cache.
     */
    private fun useCacheStartAdRequest(providerType: String) {
        UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "信息流_点播_竖屏_前贴")
        UmengEvent.adRequest(providerType, "native_video_verticalscreen", "native_video_verticalscreen")
        UmengEvent.adLoaded(providerType, "native_video_verticalscreen", "native_video_verticalscreen")
    }

    /**
     * Pauses both the pre-roll helper and every collected recommendation ad.
     */
    override fun onPause() {
        super.onPause()
        adHelperPreMovieVertical.onPause()
        if (mRecommendAdList.isNotEmpty()) {
            AdHelperNativePro.pauseAd(mRecommendAdList)
        }
    }

    override fun onResume() {
        super.onResume()
            adHelperPreMovieVertical.onResume()
        if (mRecommendAdList.isNotEmpty()) {
            AdHelperNativePro.resumeAd(mRecommendAdList)
        }
    }



    /**
     * Releases the pre-roll helper and all recommendation ads, then asks the application to show
     * the half-screen ad for the return position, using a new LinearLayout as its container.
     */
    override fun onDestroy() {
        super.onDestroy()
        adHelperPreMovieVertical.onDestroy()
        if (mRecommendAdList.isNotEmpty()) {
            AdHelperNativePro.destroyAd(mRecommendAdList)
        }
        Log.i("TogetherAd", "未进入详情页,展示半插屏广告")
        GlobApplication.getInstance().showPlaybackHalfInstAd(
            "native_video_return",
            LinearLayout(this) as ViewGroup
        )
    }

    /**
     * Set on PlayListAdapter for taps on a recommended video; the activity responds by switching
     * to that video in place.
     */
    interface OnRecommendClickListener {
        fun onRecommendClick(bean: VideoPlayBean)
    }

    /**
     * True when the caller passed isShowPreAd=false; loadAd then skips the pre-roll ad.
     */
    var mIsFirstHideAllAd = false

    /**
     * Opens this screen with the extras that initData reads.
     */
    object Player {
        fun actionVideoPlayer(activity: Context?, videoId: String?, playPlace: String?) {
            actionVideoPlayer(activity, videoId, playPlace, true)
        }

        /**
         * Does nothing for a null context. The screen opens with a custom enter and exit
         * animation, and the three-argument overload passes isShowPreAd=true.
         */
        fun actionVideoPlayer(
            activity: Context?,
            videoId: String?,
            playPlace: String?,
            isShowPreAd: Boolean?
        ) {
            if (null == activity) {
                return
            }
            val intent = Intent(activity, PlayerActivity::class.java)
            intent.putExtra("videoId", videoId)
            intent.putExtra("play_place", playPlace)
            intent.putExtra("isShowPreAd", isShowPreAd)
            val options = ActivityOptionsCompat.makeCustomAnimation(
                activity,
                R.anim.bottomview_anim_enter,
                R.anim.bottom_window_anim_exit
            )
            activity.startActivity(intent, options.toBundle())
        }
    }
}
