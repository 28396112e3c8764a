/*
 * Shows one tab of search results, chosen by the id of the PagerTitle in its arguments: a mixed
 * summary built from a result that was already fetched, a channel list, a program-schedule list,
 * or a paged list for one video category. initView sets up the RecyclerView, adapter and listeners
 * for the tab and fires the first request. doSearchVideo builds the request with getSearchBody,
 * sends it through Api and routes the parsed JSON to the tab's adapter. Page counters and bottom
 * flags are shared between the scroll or load-more listeners and the response callback, which
 * stops or rolls back paging. Channel results pass through playbillGetCurrentPlaying so each
 * channel carries its current program name before it is shown, and lifecycle hooks report page
 * views to Umeng and pause or resume on-screen native video ads.
 */
package com.quanolio.video.activity.search

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.gavin.com.library.StickyDecoration
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import com.quanolio.video.R
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.activity.search.adapter.LivePlaysSearchAdapter
import com.quanolio.video.activity.search.adapter.MovieSearchAdapter
import com.quanolio.video.activity.search.adapter.SearchAllAdapter
import com.quanolio.video.activity.search.adapter.SearchChannelAdapter
import com.quanolio.video.activity.search.bean.SearchAllEvent
import com.quanolio.video.activity.video.PlayStopType
import com.quanolio.video.common.Event
import com.quanolio.video.common.JsonValues
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.VideoPlayStop
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.FindListMultiBean
import com.quanolio.video.entity.search.LiveSearch
import com.quanolio.video.entity.search.SearchBody
import com.quanolio.video.entity.search.SearchResultBean
import com.quanolio.video.entity.search.VideoSearchBean
import com.quanolio.video.http.Api
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.widget.OnRcvScrollListener
import com.quanolio.video.widget.recycler.CommonItemDecoration
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * One instance serves one tab; create it through VideoSearchObj.getInstance so that the arguments
 * initView reads are present.
 */
class VideoSearchFragment : SearchVideoBaseFragment() {
    /**
     * Read from the arguments in initView; its id picks the tab setup and its name labels Umeng
     * page tracking.
     */
    private var pagerTitle: PagerTitle? = null

    // 综合
    private var mSearchAllAdapter: SearchAllAdapter? = null

    // 节目
    var mLivePlaysSearchAdapter: LivePlaysSearchAdapter? = null
    /**
     * Every playbill item added to mLivePlaysSearchAdapter is also appended here in the same
     * order, because the sticky headers built by getItemDecoration look up their date text by
     * adapter position in this list.
     */
    var mLivePlaysList: ArrayList<PlaybillBean> = ArrayList()

    //影视
    var mVideoSearchAdapter: MovieSearchAdapter? = null
    /**
     * Next video page to request. Load-more increments it before the call, and onError sets it to
     * the failed page minus one so a retry asks for the same page. Example: page 3 fails, the
     * field becomes 2, and the next load-more sends 3 again.
     */
    private var mVideoPage = 1
    private var mProgramPage = 1
    /**
     * Set true once a playbill response has no items or no usable data; the bottom-scroll listener
     * stops requesting pages after that.
     */
    var mProgramBottom = false
    private var mChannelPage = 1
    /**
     * Set true once a channel response has no channels or no usable data; the channel tab's
     * bottom-scroll listener then stops paging.
     */
    var mChannelBottom = false
    /**
     * Index into the ad list used by handleDataAndAd; it keeps its value between pages so ads
     * rotate, and wraps to 0 once it passes the last ad.
     */
    private var mCurrentAdIndex = 0 // 广告索引
    private var mCurrentAdLocation = 2 // 广告位置
    private var mAdFinish = false

    // 频道
    var mChannelSearchAdapter: SearchChannelAdapter? = null

    /**
     * Puts every page counter, bottom flag and ad index at its starting value when the fragment is
     * constructed.
     */
    init {
        resetParams()
    }

    /**
     * Page counters start at 1 because the first request of each tab always sends page 1.
     */
    private fun resetParams() {
        mVideoPage = 1
        mProgramPage = 1
        mProgramBottom = false
        mChannelPage = 1
        mChannelBottom = false
        mCurrentAdIndex = 0
        mCurrentAdLocation = 2
        mAdFinish = false
    }


    override fun onPauseLazy() {
        super.onPauseLazy()
        // Umeng page tracking is keyed by the tab name; if pagerTitle or its name is null,
        // toString yields the text "null".
        MobclickAgent.onPageEnd(pagerTitle?.name.toString())
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        // Paired with onPageEnd in onPauseLazy so each visible period of the tab is timed under
        // the same name.
        MobclickAgent.onPageStart(pagerTitle?.name.toString())
    }

    override fun initView() {
        // The arguments come from VideoSearchObj.getInstance; a missing entry makes these casts
        // fail.
        pagerTitle = requireArguments().getSerializable("pagerTitle") as PagerTitle
        val searchResult = requireArguments().getSerializable("searchResult") as SearchResultBean
        // query may be null here; every tab except "100" asserts it non-null with !! before its
        // first request.
        val query = requireArguments().getString("query")
        // Tab "100" builds the summary from the result passed in, "51" and "41" page through live
        // channels and program schedules, and the remaining ids are video categories that are sent
        // to the server as the category filter.
        when (pagerTitle?.id) {
            "100" -> {
                mSearchAllAdapter = SearchAllAdapter(childFragmentManager)
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
                mSearchResultRecyclerView.adapter = mSearchAllAdapter
                mSearchResultRecyclerView.addItemDecoration(CommonItemDecoration(30, 10, 0, 0))
                var resultJsonLong = ""
                var resultJsonLive = ""
                val results: List<SearchResultBean.ResultsBean> = searchResult.results
                // Each result carries its payload as a JSON string: type 4 holds the long-video
                // modules and type 3 the live data. A later result of the same type replaces an
                // earlier one.
                for (bean: SearchResultBean.ResultsBean in results) {
                    when (bean.videoType) {
                        4 -> resultJsonLong = bean.content
                        3 -> resultJsonLive = bean.content
                    }
                }
                //是否是儿童模式
                val isChildMode = PreferenceManager.getInstance(activity).getBoolean(
                    "key_children_mode_switcher"
                )
                if (!Kits.Empty.check(resultJsonLong) && resultJsonLong != "[]") {
                    try {
                        // The long-video JSON is read twice: once as an untyped map to get
                        // data.sequence, the order weights of the modules, and once into
                        // VideoSearchBean to get the module lists themselves.
                        val videoHashMap = JsonValues.getValue(
                            JsonValues.getValue(
                                GsonUtils.fromJson(resultJsonLong, Any::class.java),
                                "data"
                            ) as LinkedTreeMap<*, *>,
                            "sequence"
                        ) as LinkedTreeMap<*, *>
                        // Copied into a list so the entries can be sorted by weight without
                        // touching the parsed map.
                        val list = ArrayList<Map.Entry<*, *>>()
                        for (entry in videoHashMap.entries) {
                            list.add(entry)
                        }
                        // Sorts modules by descending weight; Gson reads JSON numbers in an
                        // untyped map as Double, so the casts hold. Example: weights "3" to 2.0
                        // and "2" to 5.0 put module "2" first.
                        list.sortWith { o1, o2 -> ((o2.value as Double) - (o1.value as Double)).toInt() }
                        val result: VideoSearchBean =
                            Gson().fromJson(resultJsonLong, VideoSearchBean::class.java)

                        // 模块遍历
                        for (entry in list) {
                            val searchBeanClass = result.data.javaClass
                            for (field in searchBeanClass.declaredFields) {
                                val annotation =
                                    field.getAnnotation(SerializedName::class.java)
                                if (entry.key == annotation.value) {
                                    val data = field.get(result.data) as List<VideoPlayBean>
                                    // 儿童模式只展示儿童模块
                                    if (ObjectUtils.isNotEmpty(data) && (!isChildMode || entry.key == "25")) {
                                        mSearchAllAdapter?.addData(data)
                                    }
                                    // Stops at the first matching field, since each key names one
                                    // field.
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A parse or cast failure abandons the remaining modules but keeps those
                        // already added to the adapter.
                        e.printStackTrace()
                    }
                }

                // Live results are skipped in child mode and when VideoPlayStop reports live video
                // as stopped.
                if (!Kits.Empty.check(resultJsonLive) && !VideoPlayStop.playStop(
                        PlayStopType.LIVE_VIDEO.type
                    ) && !isChildMode
                ) {
                    try {
                        val liveSearch =
                            Gson().fromJson(resultJsonLive, LiveSearch::class.java)
                        if (liveSearch != null && liveSearch.data != null) {
                            val tvChannelBeanList =
                                liveSearch.data.channel
                            val playbillBeanList =
                                liveSearch.data.playbill
                            if (!Kits.Empty.check(tvChannelBeanList)) {
                                // Channels are added only in the callback, after the
                                // current-program lookup, which can run after the playbill items
                                // below have already been added. If the lookup fails, the callback
                                // still runs, so the channels are shown without program names.
                                playbillGetCurrentPlaying(
                                    liveSearch.data?.channel
                                ) { mSearchAllAdapter?.addData(tvChannelBeanList) }
                            }
                            if (!Kits.Empty.check(playbillBeanList)) {
                                mSearchAllAdapter?.addData(playbillBeanList)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            "51" -> {
                // Channel tab. The spacing decoration is added only when the RecyclerView has none
                // yet, so repeated setup does not stack spacing.
                UmengEvent.onSearchScan(mContext, "频道")
                mChannelSearchAdapter = SearchChannelAdapter()
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(mContext)
                if (mSearchResultRecyclerView.itemDecorationCount <= 0) {
                    mSearchResultRecyclerView.addItemDecoration(CommonItemDecoration(30))
                }
                mSearchResultRecyclerView.adapter = mChannelSearchAdapter
                showLoadView(true)
                doSearchVideo(query!!, 2, "", mChannelPage, "channel")
                // Scroll-to-bottom paging: the page advances only while mChannelBottom is false,
                // and doSearchVideo sets that flag when a page comes back empty.
                mSearchResultRecyclerView.addOnScrollListener(object : OnRcvScrollListener() {
                    override fun onBottom() {
                        super.onBottom()
                        if (!mChannelBottom) {
                            mChannelPage++
                            doSearchVideo(query, 2, "", mChannelPage, "channel")
                        }
                    }
                })
            }
            "41" -> {
                UmengEvent.onSearchScan(mContext, "节目单")
                mLivePlaysSearchAdapter = LivePlaysSearchAdapter()
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(mContext)
                // An existing first decoration is removed so the sticky date headers are the only
                // decoration on this tab.
                if (mSearchResultRecyclerView.itemDecorationCount > 0) {
                    mSearchResultRecyclerView.removeItemDecorationAt(0)
                }
                // The decoration reads mLivePlaysList when it draws, so its headers follow items
                // that later pages append.
                mSearchResultRecyclerView.addItemDecoration(getItemDecoration(mLivePlaysList))
                mSearchResultRecyclerView.adapter = mLivePlaysSearchAdapter
                showLoadView(true)
                doSearchVideo(query!!, 2, "", mProgramPage, "playbill")
                // Same paging scheme as the channel tab, gated by mProgramBottom and counted by
                // mProgramPage.
                mSearchResultRecyclerView.addOnScrollListener(object : OnRcvScrollListener() {
                    override fun onBottom() {
                        super.onBottom()
                        if (!mProgramBottom) {
                            mProgramPage++
                            doSearchVideo(query, 2, "", mProgramPage, "playbill")
                        }
                    }
                })
            }
            "26" -> {
                // Video-category tabs differ only in their category id and Umeng label. The id
                // sent to doSearchVideo also selects which list of VideoSearchBean.data is shown;
                // "26" reads recordList.
                UmengEvent.onSearchScan(mContext, "纪录片")
                mVideoSearchAdapter = MovieSearchAdapter()
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(mContext)
                if (mSearchResultRecyclerView.itemDecorationCount <= 0) {
                    mSearchResultRecyclerView.addItemDecoration(CommonItemDecoration(30))
                }
                mSearchResultRecyclerView.adapter = mVideoSearchAdapter
                showLoadView(true)
                doSearchVideo(query!!, 0, "26", mVideoPage, "")
                // Load-more pre-increments mVideoPage, so the field already holds the requested
                // page when onError rolls it back.
                mVideoSearchAdapter!!.setOnLoadMoreListener(
                    { doSearchVideo(query, 0, "26", ++mVideoPage, "") },
                    mSearchResultRecyclerView
                )
            }
            "25" -> {
                // Same setup as the "26" tab with category "25", whose response is read from
                // childList.
                UmengEvent.onSearchScan(mContext, "少儿")
                mVideoSearchAdapter = MovieSearchAdapter()
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(mContext)
                if (mSearchResultRecyclerView.itemDecorationCount <= 0) {
                    mSearchResultRecyclerView.addItemDecoration(CommonItemDecoration(30))
                }
                mSearchResultRecyclerView.adapter = mVideoSearchAdapter
                showLoadView(true)
                doSearchVideo(query!!, 0, "25", mVideoPage, "")
                mVideoSearchAdapter!!.setOnLoadMoreListener(
                    { doSearchVideo(query, 0, "25", ++mVideoPage, "") },
                    mSearchResultRecyclerView
                )
            }
            "7" -> {
                // Same setup with category "7", whose response is read from showsList.
                UmengEvent.onSearchScan(mContext, "综艺")
                mVideoSearchAdapter = MovieSearchAdapter()
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(mContext)
                if (mSearchResultRecyclerView.itemDecorationCount <= 0) {
                    mSearchResultRecyclerView.addItemDecoration(CommonItemDecoration(30))
                }
                mSearchResultRecyclerView.adapter = mVideoSearchAdapter
                showLoadView(true)
                doSearchVideo(query!!, 0, "7", mVideoPage, "")
                mVideoSearchAdapter!!.setOnLoadMoreListener(
                    { doSearchVideo(query, 0, "7", ++mVideoPage, "") },
                    mSearchResultRecyclerView
                )
            }
            "6" -> {
                // Same setup with category "6", whose response is read from cartoonList.
                UmengEvent.onSearchScan(mContext, "动漫")
                mVideoSearchAdapter = MovieSearchAdapter()
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(mContext)
                if (mSearchResultRecyclerView.itemDecorationCount <= 0) {
                    mSearchResultRecyclerView.addItemDecoration(CommonItemDecoration(30))
                }
                mSearchResultRecyclerView.adapter = mVideoSearchAdapter
                showLoadView(true)
                doSearchVideo(query!!, 0, "6", mVideoPage, "")
                mVideoSearchAdapter!!.setOnLoadMoreListener(
                    { doSearchVideo(query, 0, "6", ++mVideoPage, "") },
                    mSearchResultRecyclerView
                )
            }
            "3" -> {
                // Same setup with category "3", whose response is read from movieList.
                UmengEvent.onSearchScan(mContext, "电影")
                mVideoSearchAdapter = MovieSearchAdapter()
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(mContext)
                if (mSearchResultRecyclerView.itemDecorationCount <= 0) {
                    mSearchResultRecyclerView.addItemDecoration(CommonItemDecoration(30))
                }
                mSearchResultRecyclerView.adapter = mVideoSearchAdapter
                showLoadView(true)
                doSearchVideo(query!!, 0, "3", mVideoPage, "")
                mVideoSearchAdapter!!.setOnLoadMoreListener(
                    { doSearchVideo(query, 0, "3", ++mVideoPage, "") },
                    mSearchResultRecyclerView
                )
            }
            "2" -> {
                // Same setup with category "2", whose response is read from tvList.
                UmengEvent.onSearchScan(mContext, "电视剧")
                mVideoSearchAdapter = MovieSearchAdapter()
                mSearchResultRecyclerView.layoutManager = LinearLayoutManager(mContext)
                if (mSearchResultRecyclerView.itemDecorationCount <= 0) {
                    mSearchResultRecyclerView.addItemDecoration(CommonItemDecoration(30))
                }
                mSearchResultRecyclerView.adapter = mVideoSearchAdapter
                showLoadView(true)
                doSearchVideo(query!!, 0, "2", mVideoPage, "")
                mVideoSearchAdapter!!.setOnLoadMoreListener(
                    { doSearchVideo(query, 0, "2", ++mVideoPage, "") },
                    mSearchResultRecyclerView
                )
            }
        }
        // Only the channel tab creates mChannelSearchAdapter, so this listener is set nowhere
        // else. A tap posts the channel name on the EventBus, opens the live detail screen with
        // its source label, then logs a search conversion.
        mChannelSearchAdapter?.setOnItemClickListener { _, _, position ->
            val bean = mChannelSearchAdapter!!.data[position]
            EventBus.getDefault().post(
                Event("search_converse", bean.name)
            )
            LiveDetailActivity.intentLive(mContext, bean.id.toString(), bean.name, "搜索列表_频道")
            //搜索转化统计
            StatUtil.logSearchConversion()
        }
        // Registered only on video-category tabs, where mVideoSearchAdapter exists. It runs on
        // every scroll step and hands the first and last completely visible positions to
        // checkExposure.
        mVideoSearchAdapter?.let {
            mSearchResultRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstCompletelyVisibleItemPosition: Int =
                            layoutManager.findFirstCompletelyVisibleItemPosition()
                        val lastCompletelyVisibleItemPosition: Int =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        checkExposure(firstCompletelyVisibleItemPosition)
                        checkExposure(lastCompletelyVisibleItemPosition)
                    }
                }
            })
        }

        // On the summary tab, a tap on a module's more button posts SearchAllEvent carrying the
        // tapped adapter position; other child taps are ignored.
        mSearchAllAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view != null && view.id == R.id.mRlVideoMore) {
                EventBus.getDefault().post(SearchAllEvent(position))
            }
        }
    }

    private fun checkExposure(position: Int) {
        val size = mVideoSearchAdapter?.data?.size ?: -1
    }

    /**
     * Looks the loading view up on each call and does nothing when the fragment has no view yet or
     * the layout lacks mSearchLoading.
     */
    fun showLoadView(show: Boolean) {
        if (view?.findViewById<View>(R.id.mSearchLoading) != null) {
            if (show) {
                view?.findViewById<View>(R.id.mSearchLoading)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.mSearchLoading)?.visibility = View.GONE
            }
        }
    }

    /**
     * Builds sticky group headers for the playbill tab. A position's group text joins the output
     * of getYesTodayOrTodayOrTomorrowOrEmptyStr, getMd and getWeekFromYYMMdd, all derived from
     * playStartTime in the pattern yyyy-MM-dd HH:mm:ss.
     */
    private fun getItemDecoration(list: List<PlaybillBean>): RecyclerView.ItemDecoration {
        val decoration = StickyDecoration.Builder
            .init { position: Int ->
                return@init if (position < list.size) {
                    val bean: PlaybillBean = list[position]
                    val date = Kits.Date.getDateFromString(bean.playStartTime)
                    Kits.Date.getYesTodayOrTodayOrTomorrowOrEmptyStr(bean.playStartTime) +
                            Kits.Date.getMd(date.time) +
                            " " +
                            Kits.Date.getWeekFromYYMMdd(bean.playStartTime, "yyyy-MM-dd HH:mm:ss")
                } else {
                    ""
                }
            }

            .setGroupBackground(ContextCompat.getColor(mContext, R.color.bg_white)) //背景色
            .setGroupHeight(Kits.Dimens.dpToPx(mContext, 30f)) //设置高度
            .setGroupTextSize(resources.getDimension(R.dimen.sp_txt_14).toInt())
            .setGroupTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.newDescribeColor
                )
            )
            .setTextSideMargin(Kits.Dimens.dpToPx(mContext, 15f))
            .setDivideHeight(resources.getDimension(R.dimen.dp_one).toInt()) //设置分割线高度
            .setDivideColor(ContextCompat.getColor(mContext, R.color.white)) //设置分割线颜色
            .build()
        return decoration
    }

    /**
     * 搜索影视
     *
     * @param query            关键字
     * @param pageNumber       第几页
     * @param videoCategoryIds 分类
     */
    private fun doSearchVideo(
        query: String,
        videoType: Int,
        videoCategoryIds: String?,
        pageNumber: Int,
        liveType: String
    ) {
        // The city code defaults to "-1" when none is stored; getSearchBody uses it unchanged for
        // video searches and keeps only the part before the first comma for live ones.
        val city = preferenceManager.getString("city_code", "-1")
        // videoType 0 asks for video lists filtered by videoCategoryIds; videoType 2 asks for live
        // data of kind liveType, "channel" or "playbill". The callback uses the parameters it
        // captured to decide which adapter and counters to update.
        Api.getSearchResultData(
            getSearchBody(query, city, pageNumber, videoType, videoCategoryIds, liveType),
            object : Api.CommonCallback<SearchResultBean?> {
                override fun onSuccess(data: SearchResultBean?) {
                    // As in initView, type 4 results carry video JSON and type 3 results live JSON
                    // as strings; both stay empty when the response has no results.
                    var resultJsonLong = ""
                    var resultJsonLive = ""
                    if (data != null && !Kits.Empty.check(data.results)) {
                        val results: List<SearchResultBean.ResultsBean> = data.results
                        for (bean: SearchResultBean.ResultsBean in results) {
                            when (bean.videoType) {
                                4 -> resultJsonLong = bean.content
                                3 -> resultJsonLive = bean.content
                            }
                        }
                    }
                    // Only types 0 and 2 are handled; for any other videoType the response is
                    // ignored.
                    when (videoType) {
                        0 -> {
                            if (data != null && !Kits.Empty.check(data.results)) {
                                var list: List<VideoPlayBean> = ArrayList()
                                // An empty, "{}" or "[]" payload counts as no more data and ends
                                // load-more.
                                if (!TextUtils.isEmpty(resultJsonLong) && resultJsonLong != "{}" && resultJsonLong != "[]") {
                                    try {
                                        val bean: VideoSearchBean = Gson().fromJson(
                                            resultJsonLong,
                                            VideoSearchBean::class.java
                                        )
                                        // The category id chooses which list to show. An unknown
                                        // id or an empty list leaves list empty, which ends
                                        // load-more below.
                                        when (videoCategoryIds) {
                                            "2" -> if (!Kits.Empty.check(bean.data.tvList)) {
                                                list = bean.data.tvList
                                            }
                                            "3" -> if (!Kits.Empty.check(bean.data.movieList)) {
                                                list = bean.data.movieList
                                            }
                                            "7" -> if (!Kits.Empty.check(bean.data.showsList)) {
                                                list = bean.data.showsList
                                            }
                                            "6" -> if (!Kits.Empty.check(bean.data.cartoonList)) {
                                                list = bean.data.cartoonList
                                            }
                                            "25" -> if (!Kits.Empty.check(bean.data.childList)) {
                                                list = bean.data.childList
                                            }
                                            "26" -> if (!Kits.Empty.check(bean.data.recordList)) {
                                                list = bean.data.recordList
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    mVideoSearchAdapter?.setEnableLoadMore(false)
                                    mVideoSearchAdapter?.loadMoreEnd()
                                }
                                // A page of fewer than 15 items is treated as the last one: its
                                // items are shown, but load-more is turned off. Example: 15 items
                                // keep paging on, 14 turn it off.
                                if (!Kits.Empty.check(list)) {
                                    requestSearchVideoAd(list)
                                    mVideoSearchAdapter?.loadMoreComplete()
                                    if (list.size < 15) {
                                        mVideoSearchAdapter?.setEnableLoadMore(false)
                                    }
                                } else {
                                    mVideoSearchAdapter?.setEnableLoadMore(false)
                                    mVideoSearchAdapter?.loadMoreEnd()
                                }
                            } else {
                                // With no results at all, the spinner is hidden and paging stops.
                                showLoadView(false)
                                mVideoSearchAdapter?.setEnableLoadMore(false)
                                mVideoSearchAdapter?.loadMoreEnd()
                            }
                        }
                        2 -> {
                            // Live tabs hide the spinner before parsing, whatever the outcome.
                            showLoadView(false)
                            if (data != null && !Kits.Empty.check(data.results)) {
                                if (!Kits.Empty.check(resultJsonLive)) {
                                    try {
                                        val liveSearch =
                                            Gson().fromJson(
                                                resultJsonLive,
                                                LiveSearch::class.java
                                            )
                                        if (liveSearch != null && liveSearch.data != null) {
                                            // liveType picks the adapter that receives the data,
                                            // matching the tab that sent the request.
                                            if (liveType == "channel") {
                                                if (liveSearch.data != null && liveSearch.data.channel != null && liveSearch.data.channel.isNotEmpty()) {
                                                    // Channels are shown after their current programs
                                                    // are looked up; an empty channel page marks the end
                                                    // of channel paging.
                                                    playbillGetCurrentPlaying(
                                                        liveSearch.data?.channel
                                                    ) { mChannelSearchAdapter?.addData(it) }
                                                } else {
                                                    mChannelBottom = true
                                                }
                                            } else if (liveType == "playbill") {
                                                if (liveSearch.data != null && liveSearch.data.playbill != null && liveSearch.data.playbill.isNotEmpty()) {
                                                    val playbill: List<PlaybillBean> =
                                                        liveSearch.data.playbill!!
                                                    // Appended to mLivePlaysList before the adapter, so
                                                    // the sticky header lookup already covers the new
                                                    // positions when they are drawn.
                                                    mLivePlaysList.addAll(playbill)
                                                    mLivePlaysSearchAdapter?.addData(playbill)
                                                } else {
                                                    mProgramBottom = true
                                                }
                                            }
                                        } else {
                                            // An unparseable or data-less live response stops
                                            // further channel and playbill paging.
                                            mProgramBottom = true
                                            mChannelBottom = true
                                        }
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }

                // Errors hide the loading view. For video tabs the page counter is moved back and
                // the adapter is told the load failed, so the next load-more asks for the same page.
                override fun onError(errMsg: String?) {
                    showLoadView(false)
                    if (videoType == 0) {
                        mVideoPage = pageNumber - 1
                        mVideoSearchAdapter?.loadMoreFail()
                    }
                }
            })
    }

    private fun getSearchBody(
        query: String,
        city: String,
        pageNumber: Int,
        videoType: Int,
        videoCategoryIds: String?,
        liveType: String?
    ): SearchBody {
        // Each request gets a fresh 32-character lowercase hex id without hyphens.
        val uuid = UUID.randomUUID().toString().replace("-".toRegex(), "").lowercase()
        val body: SearchBody = SearchBody()
        body.uuid = uuid
        body.keyword = query
        body.version = "1.0.7"
        body.page = pageNumber
        val clientIdBean: SearchBody.ClientIdBean = SearchBody.ClientIdBean()
        val areaIdsBean: SearchBody.AreaIdsBean = SearchBody.AreaIdsBean()
        val videoTypesBean: SearchBody.VideoTypesBean = SearchBody.VideoTypesBean()
        // Video searches fill the long-video fields of client id, area and type, and live searches
        // fill the live fields. For any other videoType the three beans are sent empty.
        when (videoType) {
            0 -> {
                clientIdBean.clientIdLong = LogicUtil.getClientId()
                areaIdsBean.areaIdLong = city
                videoTypesBean.videoTypeLong = videoCategoryIds
            }
            2 -> {
                clientIdBean.clientIdLive = LiveUtils.getAppId()
                // For live searches a city value such as "a,b" is cut to "a".
                areaIdsBean.areaIdLive = if (city.contains(",")) city.split(",")[0] else city
                videoTypesBean.videoTypeLive = liveType
            }
        }
        body.setClientId(clientIdBean)
        body.setAreaIds(areaIdsBean)
        body.setVideoTypes(videoTypesBean)
        return body
    }

    //region 广告逻辑
    /**
     * 展示搜索列表数据
     */
    fun requestSearchVideoAd(sortList: List<VideoPlayBean>) {
        // Hides the spinner and appends the page to the video adapter. No ad list is passed, so
        // handleDataAndAd only wraps the videos.
        showLoadView(false)
        mVideoSearchAdapter?.addData(handleDataAndAd(null, sortList))
    }

    // 处理数据和广告
    private fun handleDataAndAd(
        adList: List<Any>?,
        mVideoList: List<VideoPlayBean>
    ): List<FindListMultiBean> {
        // Wraps each video as TYPE_VIDEO. When adList is given, an ad is inserted at list index
        // currentAdLocation after the video at that same index has been added, and the next slot
        // moves 6 further. Example: videos 0, 1 and 2 are added, the ad goes to index 2 ahead of
        // video 2, and the next check happens at video 8.
        val resultList: MutableList<FindListMultiBean> =
            ArrayList()
        if (mVideoList.isNotEmpty()) {
            var currentAdLocation = 2
            var i = 0
            while (i < mVideoList.size) {
                val bean =
                    FindListMultiBean(FindListMultiBean.TYPE_VIDEO, mVideoList[i])
                resultList.add(bean)
                if (i == currentAdLocation && adList != null) {
                    // Wraps the rotation: with two ads, the indexes run 0, 1, 0, 1 across slots
                    // and pages.
                    if (mCurrentAdIndex > adList.size - 1) {
                        mCurrentAdIndex = 0
                    }
                    // Ads of other types take no place in the list, but the slot position and the
                    // ad index still advance.
                    when (val ad = adList[mCurrentAdIndex]) {
                        is TTNativeAd -> {
                            val ttAdBean =
                                FindListMultiBean(
                                    FindListMultiBean.TYPE_AD_CSJ,
                                    ad
                                )
                            resultList.add(currentAdLocation, ttAdBean)
                        }
                        is NativeUnifiedADData -> {
                            val gdtBean =
                                FindListMultiBean(
                                    FindListMultiBean.TYPE_AD_GDT,
                                    ad
                                )
                            resultList.add(currentAdLocation, gdtBean)
                            ad.adPatternType
                        }
                    }
                    //控制广告位展示规则
                    currentAdLocation += 6
                    mCurrentAdIndex++
                }
                i++
            }
        }
        return resultList
    }
    //endregion

    /**
     * 播发查询频道当前播放节目单
     */
    fun playbillGetCurrentPlaying(
        channelList: List<TvChannelBean>?,
        onComplete: (List<TvChannelBean>) -> Unit
    ) {
        // Joins the channel ids with commas for a single lookup. Example: ids 5 and 9 give ",5,9",
        // which is trimmed to "5,9". A null or empty list returns without calling onComplete.
        if (!channelList.isNullOrEmpty()) {
            var idList = ""
            for (bean: TvChannelBean in channelList) {
                idList = "$idList,${bean.id}"
            }
            idList = idList.substring(1, idList.length)
            ApiLive.playbillGetCurrentPlaying(
                idList,
                object :
                    ApiLive.CommonCallback<List<PlaybillBean>> {
                    override fun onSuccess(data: List<PlaybillBean>) {
                        setProgramNameToChannel(channelList, data, onComplete)
                    }

                    // On failure the channels are still passed on without program names, so they
                    // are shown either way.
                    override fun onError(errMsg: String) {
                        onComplete(channelList)
                    }
                })
        }
    }

    // 此频道正在播放的节目名称，
    private fun setProgramNameToChannel(
        channelList: List<TvChannelBean>,
        playbillList: List<PlaybillBean>,
        onComplete: (List<TvChannelBean>) -> Unit
    ) {
        // Sets programName on each channel whose id matches a playbill channelId and whose title
        // is not empty; with several matches, the last one in playbillList wins. The beans are
        // changed in place, and the same list goes to onComplete.
        for (channelBean: TvChannelBean in channelList) {
            for (playbillBean: PlaybillBean in playbillList) {
                if (channelBean.id.toString() == playbillBean.channelId) {
                    if (!TextUtils.isEmpty(playbillBean.title)) {
                        channelBean.programName = playbillBean.title
                    }
                }
            }
        }
        onComplete(channelList)
    }

    override fun onResume() {
        super.onResume()
        // When the fragment resumes, native ads of type NativeUnifiedADData that lie in the
        // visible range are resumed, and those with pattern type 2 also resume their video.
        if (mSearchResultRecyclerView != null && mVideoSearchAdapter != null) {
            val layoutManager = mSearchResultRecyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // The range check means an inverted first/last pair from the layout manager causes
                // no iteration.
                if (firstVisibleItemPosition <= lastVisibleItemPosition) {
                    for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                        val multiBean: FindListMultiBean? = mVideoSearchAdapter?.getItem(i)
                        if (multiBean != null && multiBean.itemType != FindListMultiBean.TYPE_VIDEO) {
                            if (multiBean.content is NativeUnifiedADData) {
                                val gdtAd: NativeUnifiedADData =
                                    multiBean.content as NativeUnifiedADData
                                gdtAd.resume()
                                if (gdtAd.adPatternType == 2) {
                                    gdtAd.resumeVideo()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirror of onResume: on-screen native ads with pattern type 2 pause their video, while
        // the ad objects themselves are left running.
        if (mSearchResultRecyclerView != null && mVideoSearchAdapter != null) {
            val layoutManager = mSearchResultRecyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (firstVisibleItemPosition <= lastVisibleItemPosition) {
                    for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                        val multiBean: FindListMultiBean? = mVideoSearchAdapter?.getItem(i)
                        if (multiBean != null && multiBean.itemType != FindListMultiBean.TYPE_VIDEO) {
                            if (multiBean.content is NativeUnifiedADData) {
                                val gdtAd: NativeUnifiedADData =
                                    multiBean.content as NativeUnifiedADData
                                if (gdtAd.adPatternType == 2) {
                                    gdtAd.pauseVideo()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mVideoSearchAdapter != null) {
            for (item in mVideoSearchAdapter!!.data) {
                if (item is NativeUnifiedADData) {
                    (item).destroy()
                }
            }
        }
    }

    object VideoSearchObj {
        /**
         * The bundle keys must match those read in initView. searchResult is read only by the
         * "100" tab, while every other tab needs a non-null query.
         */
        fun getInstance(
            pagerTitle: PagerTitle,
            searchResult: SearchResultBean,
            query: String
        ): VideoSearchFragment {
            val fragment = VideoSearchFragment()
            val bundle = Bundle()
            bundle.putSerializable("pagerTitle", pagerTitle)
            bundle.putSerializable("searchResult", searchResult)
            bundle.putString("query", query)
            fragment.arguments = bundle
            return fragment
        }
    }
}
