/*
 * Shows a two-column, paged list of videos under a header of six filter rows, and mixes native ads
 * into the list. initView builds the views and calls loadClassifyMenu. That method fills the
 * category, order and featured rows locally, fetches the area, year and type rows, and sets each
 * row's starting choice in mMenuSelectedSparseArray from mConditionList before calling
 * loadReposityList. Each page response waits in mVideoList until requestAd decides on ads, and
 * handleDataAndAd then merges videos and ads into VideoMultiBean items. A tap in a header row
 * updates the shared selection, resets paging and reloads from page 1, while lifecycle callbacks
 * resume, pause and destroy the list's ads.
 */
package com.quanolio.video.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.search.SearchActivity
import com.quanolio.video.adapter.MenuHorizontalAdapter
import com.quanolio.video.adapter.RepositysAdapter
import com.quanolio.video.base.BaseFragment
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.CustomClickListener
import com.quanolio.video.common.DimenConstant
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.AdsResult
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.VideoMultiBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.VideoSelectBean
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import com.quanolio.video.widget.EmptyView
import com.quanolio.video.widget.recycler.CategoryItemDecoration
import com.quanolio.video.widget.recycler.IndexGridItemDecoration
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.constants.AdPatternType
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.HashMap

/**
 * 全部列表
 */
class MovieReposityFragment : BaseFragment() {
    /**
     * Holds the last page returned by the server only between loadReposityList's response and
     * handleDataAndAd; it is set to null when the first page comes back empty.
     */
    private var mVideoList: List<VideoPlayBean>? = null
    private var menuRecyclerView: RecyclerView? = null
    private lateinit var mReposityListAdapter: RepositysAdapter
    private lateinit var mMenuAdapter: VideoMenuAdapter
    /**
     * Number of the last page requested; 0 means nothing has been requested since the last reset,
     * and loadReposityList pre-increments it so the first request asks for page 1.
     */
    private var mPage = 0
    /**
     * When true, loadReposityList skips the full loading overlay for page 1; filter taps set it
     * and the retry button clears it.
     */
    private var mRefresh = false
    private var tv_classify_name_1: TextView? = null
    private var tv_top_search: TextView? = null
    /**
     * One list per header row; after a successful menu load the order is category, order, area,
     * year, type, featured, matching the adapter positions used as keys in
     * mMenuSelectedSparseArray.
     */
    private val mMenuDataList = ArrayList<List<com.quanolio.video.entity.PagerTitle>>()
    /**
     * Chosen item for each header row, keyed by row position 0 to 5; read when building the list
     * query, when composing the summary text and when highlighting a row.
     */
    private val mMenuSelectedSparseArray = SparseArray<com.quanolio.video.entity.PagerTitle>()
    private var mCategoryId: String = ""
    private var mCategoryName: String = ""
    /**
     * Six '#'-separated starting values; loadClassifyMenu reads field 0 as the category, 4 as the
     * order, 2 as the area, 3 as the year, 1 as the type and 5 as the featured choice.
     */
    private var mConditions: String = ""
    private var mLocation: String = ""
    private var mEventFlag: String = ""
    /**
     * Filter choices collected for StatUtil.logFilter; each tap overwrites only its own key, so
     * every later log also carries the earlier choices.
     */
    private val mStatMap = HashMap<String, String>()

    private var mConditionList = ArrayList<String>()

    /**
     * 视频列表的广告
     */
    private val adHelperNativeVideoList: AdHelperNativePro by lazy {
        // Built on first access in requestAd, so no helper exists until a page of videos has
        // arrived and ads are allowed.
        val config = AdConfigUtil.prepareAdConfig("native_video_list")
        AdHelperNativePro(mContext, "native_video_list", config, 3)
    }

    /**
     * 下一个插入广告的位置
     */
    var mCurrentAdLocation = 2

    /**
     * 当前列表数据的位置指针
     */
    var locationPointer = 0

    /**
     * mAdIndex++，循环展示广告
     */
    private var mAdIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.fg_movie_reposity
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * Set when the filter menu request fails; it tells the retry button to rebuild the menu
     * instead of only reloading the list.
     */
    protected var refreshVideoCategory = false
    private fun initView() {
        mCategoryName = "电视剧"
        requireView().findViewById<TextView>(R.id.tv_classify_name_2).text = mCategoryName
        // Fixed starting filters: category 2, with every other field at 0.
        mConditions = "2#0#0#0#0#0"
        if (mConditions.isNotEmpty()) {
            mConditionList = ArrayList(mConditions.split("#"))
            // The first field is the category id; it picks the analytics event name below and goes
            // into both the menu URL and the list query.
            mCategoryId = mConditionList[0]
        }
        // Any id other than these six leaves mEventFlag at its empty starting value.
        when(mCategoryId) {
            "2" -> {
                mEventFlag = "TVShow_TableClass_Scan"
            }
            "3" -> {
                mEventFlag = "Film_TableClass_Scan"
            }
            "6" -> {
                mEventFlag = "Cartoon_TableClass_Scan"
            }
            "7" -> {
                mEventFlag = "Variety_TableClass_Scan"
            }
            "25" -> {
                mEventFlag = "Children_TableClass_Scan"
            }
            "26" -> {
                mEventFlag = "Documentary_TableClass_Scan"
            }
        }
        mLocation = mCategoryName+"分类列表"
        /**
         * 设置RecyclerView
         */
        requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView).let {
            it.run {
                // Only the first decoration is removed before one is added, so running this setup
                // again keeps a single spacing decoration.
                if (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                addItemDecoration(IndexGridItemDecoration(DimenConstant.RECYCLER_ITEM_SPACE,DimenConstant.RECYCLER_EDGE_SPACE,1))
            }
        }
        // 设置HeadView
        val headerView = initMenuHead()
        tv_classify_name_1?.text = mCategoryName
        loadClassifyMenu()
        requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView).layoutManager = GridLayoutManager(mContext, 2)
        mReposityListAdapter = RepositysAdapter(requireActivity(),mLocation,"")
        requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView).adapter = mReposityListAdapter
        // Keeps the filter header shown together with the empty view, so filters can still be
        // changed when a result is empty.
        mReposityListAdapter.setHeaderAndEmpty(true);
        mReposityListAdapter.addHeaderView(headerView)
        mReposityListAdapter.isUseEmpty(true)
        mReposityListAdapter.setEmptyView(R.layout.rcy_empty_view, requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView))

        // Retry: after a list failure it restarts paging from page 1; after a menu failure it
        // first clears the partial rows, because loadClassifyMenu appends to mMenuDataList.
        requireView().findViewById<EmptyView>(R.id.mCategoryEmptyView).tvRetry.setOnClickListener {
            requireView().findViewById<EmptyView>(R.id.mCategoryEmptyView).showEmptyLayout(false)
            mRefresh = false
            if (!refreshVideoCategory) {
                onRefresh()
            } else {
                refreshVideoCategory = false
                mMenuDataList.clear()
                loadClassifyMenu()
            }
        }
        mReposityListAdapter.setOnLoadMoreListener({
            // mPage is 0 only before the first page request, so load-more never fires ahead of the
            // initial load.
            if(mPage != 0) {
                loadReposityList()
            }
        },requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView))
        requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                // Only the first and last visible positions are checked for ads to resume.
                if (layoutManager is GridLayoutManager) {
                    val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    checkExposure(findFirstVisibleItemPosition)
                    checkExposure(findLastVisibleItemPosition)
                }
                val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                // Fades the top title in over the first 500 scroll units: an offset of 250 gives
                // alpha 0.5, and past 500 the factor goes above 1.
                val factor = computeVerticalScrollOffset / 500.0f
                ViewCompat.setAlpha(requireView().findViewById<ConstraintLayout>(R.id.constraint_top_title), factor)
            }
        })

        // Both search entries open the search screen with an empty query; a tap routed to
        // onFastClick does nothing.
        tv_top_search?.setOnClickListener(object : CustomClickListener(){
            override fun onSingleClick() {
                SearchActivity.SearchObj.actionSearch(mContext,"")
            }

            override fun onFastClick() {

            }


        })

        requireView().findViewById<AppCompatImageView>(R.id.iv_classify_search).setOnClickListener(object : CustomClickListener(){
            override fun onSingleClick() {
                SearchActivity.SearchObj.actionSearch(mContext,"")
            }

            override fun onFastClick() {

            }


        })

    }

    /**
     * Joins the names of the chosen filters into the summary line, skipping any choice named 全部
     * and putting ' · ' between parts. It reads keys 0 until size, which matches the contiguous
     * keys 0 to 5 set in loadClassifyMenu. With no selections the text is left unchanged, but the
     * click listener is still set.
     */
    private fun updateText(){
        if (ObjectUtils.isNotEmpty(mMenuSelectedSparseArray)){
            val size = mMenuSelectedSparseArray.size()
            var categoryName = ""
            for (i in 0 until size) {
                val pagerTitle = mMenuSelectedSparseArray.get(i)
                if ("全部" != pagerTitle?.name) {
                    // The separator is left out only at key 0, so the text starts with the
                    // category's name and each later part is prefixed.
                    categoryName = if (i == 0){
                        "${categoryName}${pagerTitle?.name}"
                    }else{
                        "${categoryName} · ${pagerTitle?.name}"
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.mTvCategory).text = categoryName;
        }
        // Tapping the summary scrolls the list back to the header.
        requireView().findViewById<TextView>(R.id.mTvCategory).setOnClickListener{
            requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView).smoothScrollToPosition(0)
        }
    }


    /**
     * 检查可见位置的Item是否为广点通广告，是则恢复广告
     */
    private fun checkExposure(index: Int) {
        // index is an adapter position, which counts the header; subtracting 1 turns it into a
        // data index, since one header view comes before the data.
        if (index > mReposityListAdapter.data.size || index < 0)
            return
        val videoMultiBean = mReposityListAdapter.getItem(index - 1)
        val data: Any? = videoMultiBean?.content
        if (data !is VideoPlayBean) {
            if (data is NativeUnifiedADData) {
                val nativeUnifiedADData = data as NativeUnifiedADData
                nativeUnifiedADData.resume()
                // Video-pattern ads also need their video playback resumed, not only the ad
                // itself.
                if (nativeUnifiedADData.adPatternType == AdPatternType.NATIVE_VIDEO) {
                    nativeUnifiedADData.resumeVideo()
                }
            } else if (data is TTNativeAd) {
            }
        }
    }


    /**
     * Appends rows to mMenuDataList, so a caller that reloads must clear the list first. The three
     * local rows are added right away, and the fetched rows are inserted between them when the
     * request succeeds.
     */
    fun loadClassifyMenu() {
        //设置顶部TAB类型
        val reopsityList = ArrayList<com.quanolio.video.entity.PagerTitle>()
        var pagerTitle = com.quanolio.video.entity.PagerTitle()
        pagerTitle.id = "2"
        pagerTitle.title = "电视剧"
        reopsityList.add(pagerTitle)
        pagerTitle = com.quanolio.video.entity.PagerTitle()
        pagerTitle.id = "3"
        pagerTitle.title = "电影"
        reopsityList.add(pagerTitle)
        pagerTitle = com.quanolio.video.entity.PagerTitle()
        pagerTitle.id = "7"
        pagerTitle.title = "综艺"
        reopsityList.add(pagerTitle)
        pagerTitle = com.quanolio.video.entity.PagerTitle()
        pagerTitle.id = "25"
        pagerTitle.title = "少儿"
        reopsityList.add(pagerTitle)
        pagerTitle = com.quanolio.video.entity.PagerTitle()
        pagerTitle.id = "6"
        pagerTitle.title = "动漫"
        reopsityList.add(pagerTitle)
        pagerTitle = com.quanolio.video.entity.PagerTitle()
        pagerTitle.id = "26"
        pagerTitle.title = "纪录片"
        reopsityList.add(pagerTitle)
        mMenuDataList.add(reopsityList)

        //设置排序规则类型
        val orderList = ArrayList<com.quanolio.video.entity.PagerTitle>()
        val allPagerTitle = com.quanolio.video.entity.PagerTitle()
        allPagerTitle.id = "0"
        allPagerTitle.title = "最热"
        orderList.add(allPagerTitle)
        val fullPagerTitle = com.quanolio.video.entity.PagerTitle()
        fullPagerTitle.id = "1"
        fullPagerTitle.title = "最新"
        orderList.add(fullPagerTitle)
        val over = com.quanolio.video.entity.PagerTitle()
        over.id = "2"
        over.title = "好评"
        orderList.add(over)
        mMenuDataList.add(orderList)

        //精选、今日推荐、预告片
        val categoryList = ArrayList<com.quanolio.video.entity.PagerTitle>()
        var allCategory = com.quanolio.video.entity.PagerTitle()
        allCategory.id = "0"
        allCategory.title = "全部"
        categoryList.add(allCategory)
        val boutique = com.quanolio.video.entity.PagerTitle()
        boutique.id = "2"
        boutique.title = "精选"
        categoryList.add(boutique)
        val recommend = com.quanolio.video.entity.PagerTitle()
        recommend.id = "3"
        recommend.title = "今日推荐"
        categoryList.add(recommend)
        // The trailer choice is offered only when the category id is 3.
        if ("3" == mCategoryId) {
            val guide = com.quanolio.video.entity.PagerTitle()
            guide.id = "1"
            guide.title = "预告片"
            categoryList.add(guide)
        }
        mMenuDataList.add(categoryList)

        // 网络获取 地区、年代、类型
        val url = String.format(ProtocolAddress.PAGER_TITLE, mCategoryId)
        Api.loadVideoSelectData(url, object : Api.CommonCallback<VideoSelectBean> {
            override fun onSuccess(bean: VideoSelectBean?) {
                // Without video types the method returns before any row or selection is set, so
                // neither the menu nor the list is loaded.
                if (bean?.video_types == null || bean.video_types.isEmpty()) {
                    return
                }
                val allAreaTitle = com.quanolio.video.entity.PagerTitle()
                allAreaTitle.id = "0"
                allAreaTitle.title = "全部"
                bean.areas.add(0, allAreaTitle)
                // Inserting at 2, 3 and 4 places the fetched rows after order and before featured,
                // giving the row order category, order, area, year, type, featured.
                mMenuDataList.add(2, bean.areas)
                val allYearsTitle = com.quanolio.video.entity.PagerTitle()
                // Year items are matched and sent by num rather than id, so this 全部 entry sets num
                // to "0".
                allYearsTitle.num = "0"
                allYearsTitle.title = "全部"
                bean.years.add(0, allYearsTitle)
                mMenuDataList.add(3, bean.years)
                val videoTypea = bean.video_types
                val allTitle = com.quanolio.video.entity.PagerTitle()
                allTitle.id = "0"
                allTitle.title = "全部"
                videoTypea.add(0, allTitle)
                mMenuDataList.add(4, videoTypea)
                // Each row first defaults to its first item, then switches to the item whose id
                // equals its mConditionList field; with "2#0#0#0#0#0", row 0 picks id 2, and each
                // other row keeps or picks its id-0 entry.
                mMenuSelectedSparseArray.put(0, reopsityList[0])
                val menuTitleVals = reopsityList.size
                for (valP in 0 until menuTitleVals) {
                    val pagerTitle = reopsityList[valP]
                    if (pagerTitle.id == mConditionList[0]) {
                        mMenuSelectedSparseArray.put(0, reopsityList[valP])
                    }
                }
                mMenuSelectedSparseArray.put(1, orderList[0])
                val menuOrderVal = orderList.size
                for (i in 0 until menuOrderVal) {
                    val pagerTitle = orderList[i]
                    // Order reads condition field 4 and type reads field 1, so the field order
                    // differs from the row order.
                    if (pagerTitle.id == mConditionList[4]) {
                        mMenuSelectedSparseArray.put(1, orderList[i])
                    }
                }
                mMenuSelectedSparseArray.put(2, bean.areas[0])
                val menuAreasVal= bean.areas.size
                for (i in 0 until menuAreasVal) {
                    val pagerTitle = bean.areas[i]
                    if (pagerTitle.id == mConditionList[2]) {
                        mMenuSelectedSparseArray.put(2, bean.areas[i])
                    }
                }
                mMenuSelectedSparseArray.put(3, bean.years[0])
                val menuYearsVal = bean.years.size
                for (i in 0 until menuYearsVal) {
                    val pagerTitle = bean.years[i]
                    if (pagerTitle.num == mConditionList[3]) {
                        mMenuSelectedSparseArray.put(3, bean.years[i])
                    }
                }
                mMenuSelectedSparseArray.put(4, videoTypea[0])
                val menuTypeVal = videoTypea.size
                for (i in 0 until menuTypeVal) {
                    val pagerTitle = videoTypea[i]
                    if (pagerTitle.id == mConditionList[1]) {
                        mMenuSelectedSparseArray.put(4, videoTypea[i])
                    }
                }
                mMenuSelectedSparseArray.put(5, categoryList[0])
                val menuCategoryVal = categoryList.size
                for (i in 0 until menuCategoryVal) {
                    val pagerTitle = categoryList[i]
                    if (pagerTitle.id == mConditionList[5]) {
                        mMenuSelectedSparseArray.put(5, categoryList[i])
                    }
                }
                // The list request and the summary text run only after every row has a selection,
                // because both read mMenuSelectedSparseArray.
                mMenuAdapter.setNewData(mMenuDataList)
                loadReposityList()
                updateText()
            }

            override fun onError(errMsg: String?) {
                requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
                // Marks the menu as the failed step, so the retry button rebuilds it.
                refreshVideoCategory = true
                requireView().findViewById<EmptyView>(R.id.mCategoryEmptyView).showErrorLayout(true)
            }
        })
    }

    private fun initMenuHead(): View {
        val headerView = View.inflate(requireActivity(), R.layout.fg_movie_reposity_header, null)
        tv_top_search = headerView?.findViewById(R.id.tv_top_search);
        tv_classify_name_1 =  headerView?.findViewById(R.id.tv_classify_name_1);
        menuRecyclerView = headerView.findViewById(R.id.menuRecyclerView)
        menuRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        menuRecyclerView?.addItemDecoration(CategoryItemDecoration(30,30,1))
        mMenuAdapter = VideoMenuAdapter()
        menuRecyclerView?.adapter = mMenuAdapter
        return headerView
    }

    fun loadReposityList() {
        // The overlay appears only for a first page that is not a filter refresh.
        if (mPage == 0 && !mRefresh) {
            requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.VISIBLE
        }
        // trailer changes only for the trailer choice; boutique and todayRecommended become 1 for
        // their own choice and are forced back to 0 when 全部 is chosen.
        var trailer = "15"
        // 预告片
        if ("预告片" == mMenuSelectedSparseArray.get(5)?.title) {
            trailer = "1"
        }
        var boutique = "0"
        // 精选
        if ("精选" == mMenuSelectedSparseArray.get(5)?.title) {
            boutique = "1"
        }
        var todayRecommended = "0"
        // 今日推荐
        if ("今日推荐" == mMenuSelectedSparseArray.get(5)?.title) {
            todayRecommended = "1"
        }
        // 点击全部不过滤 今日推荐 精选
        if ("全部" == mMenuSelectedSparseArray.get(5)?.title) {
            todayRecommended = "0"
            boutique = "0"
        }
        val propertySb = StringBuffer(ProtocolAddress.VIDEO_PLAY_BEAN_LIST)
        propertySb.append("?length=").append(15)
        // Pre-increment: after a reset mPage goes from 0 to 1, so it always names the page in
        // flight, and the error path can roll it back.
        propertySb.append("&pageNum=").append(++mPage)
        // 类别 ID
        if (!CollectionUtils.isEmpty(mCategoryId)) {
            propertySb.append("&categoryId=").append(mCategoryId)
        }
        // 预告片
        if (!CollectionUtils.isEmpty(trailer)) {
            propertySb.append("&trailer=").append(trailer)
        }
        // 今日推荐
        if (!CollectionUtils.isEmpty(todayRecommended)) {
            propertySb.append("&recommend=").append(todayRecommended)
        }
        // 精选
        if (!CollectionUtils.isEmpty(boutique)) {
            propertySb.append("&hot=").append(boutique)
        }
        // 地区
        if (mMenuSelectedSparseArray.get(2) != null && mMenuSelectedSparseArray.get(2).id != "0") {
            propertySb.append("&areaId=").append(mMenuSelectedSparseArray.get(2).id)
        }
        // 排序规则
        if (mMenuSelectedSparseArray.get(1) != null) {
            propertySb.append("&order=").append(mMenuSelectedSparseArray.get(1).id)
        }
        // 年份
        if (mMenuSelectedSparseArray.get(3) != null && mMenuSelectedSparseArray.get(3).num != "0") {
            propertySb.append("&releaseDate=").append(mMenuSelectedSparseArray.get(3).num)
        }
        //类型
        if (mMenuSelectedSparseArray.get(4) != null && mMenuSelectedSparseArray.get(4).id != "0") {
            // The type filter is sent by name, even though the 全部 test uses its id.
            propertySb.append("&videoType=").append(mMenuSelectedSparseArray.get(4).name)
        }

        Api.getVideoPlayBeanList(propertySb.toString(), object : Api.CommonCallback<List<VideoPlayBean>?> {
            override fun onSuccess(bean: List<VideoPlayBean>?) {
                requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
                // A non-empty page waits in mVideoList, and the adapter is updated only later by
                // requestAd's callbacks or its no-ad branch.
                if (null != bean && bean.isNotEmpty()) {
                    mReposityListAdapter.getEmptyView().setVisibility(View.GONE);
                    mVideoList = bean
                    requestAd()
                } else {
                    // An empty first page gives an empty list, because handleDataAndAd returns
                    // nothing when mVideoList is null, and it shows the empty view; an empty page
                    // of any number ends load-more.
                    if (mPage == 1) {
                        mVideoList = null
                        val mutableList = handleDataAndAd(null)
                        mReposityListAdapter.setNewData(mutableList as List<VideoMultiBean>?)
                        mReposityListAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                    mReposityListAdapter.loadMoreEnd()
                }
            }

            override fun onError(errMsg: String?) {
                requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
                // A first-page failure shows the error view; a later failure rolls mPage back, so
                // the next load-more asks for the same page number again.
                if (mPage == 1) {
                    requireView().findViewById<EmptyView>(R.id.mCategoryEmptyView).showErrorLayout(true)
                } else {
                    mPage--
                    mReposityListAdapter.loadMoreFail()
                }
            }
        })
    }



    private fun requestAd() {
        // Ads are requested only when isChargedUser is false, flow video ads are enabled, children
        // mode is off and ads are initialized; otherwise the page is shown at once without ads.
        val playAdStop: AdsResult = SpManager.getPlayAdStop()
        val openVideoAd = !SpManager.isChargedUser() && playAdStop.isShowFlowVideo &&
                !SpManager.isChildrenModeOpen() && SpManager.isAdInitialized()
        if (openVideoAd){
            UmengEvent.adNeeds("native_video_list")
            // 设置广点通广告logo的位置
            val layoutParams = FrameLayout.LayoutParams(UIUtils.dp2px(requireActivity(), 36f),UIUtils.dp2px(requireActivity(), 14f),)
            layoutParams.bottomMargin = UIUtils.dp2px(requireActivity(), 35f)
            layoutParams.rightMargin = UIUtils.dp2px(requireActivity(), 5f)
            layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            GroMoreProvider.Native.setJustGdtAdLogo(layoutParams)
            adHelperNativeVideoList.getList(object : NativeListener {
                override fun onAdStartRequest(providerType: String) {
                    UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "信息流_点播_列表")
                    UmengEvent.adRequest(providerType,"native_video_list","native")
                    StatUtil.logAD(providerType, "native_video_list", 1)
                }

                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "信息流_点播_列表")
                    UmengEvent.adLoaded(providerType,"native_video_list","native")
                    // Page 1 replaces the adapter data and later pages append; onAdFailedAll and
                    // the no-ad branch repeat the same split.
                    if (mPage == 1) {
                        requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
                        val mutableList = handleDataAndAd(adList)
                        mReposityListAdapter.setNewData(mutableList as List<VideoMultiBean>?)
                    } else {
                        val mutableList = handleDataAndAd(adList)
                        mReposityListAdapter.addData(mutableList)
                    }
                    mReposityListAdapter.loadMoreComplete()
                }

                // One provider failing only logs; the list is filled only in onAdLoaded,
                // onAdFailedAll or the no-ad branch.
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.adFailed(providerType,"native_video_list","native",failedMsg)
                }

                // When every provider fails, the page is shown without ads.
                override fun onAdFailedAll(failedMsg: String?) {
                    if (mPage == 1) {
                        requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
                        val mutableList = handleDataAndAd(null)
                        mReposityListAdapter.setNewData(mutableList as List<VideoMultiBean>?)
                    } else {
                        val mutableList = handleDataAndAd(null)
                        mReposityListAdapter.addData(mutableList)
                    }
                    mReposityListAdapter.loadMoreComplete()
                }
            })
        }else{
            if (mPage == 1) {
                requireView().findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
                val mutableList = handleDataAndAd(null)
                mReposityListAdapter.setNewData(mutableList as List<VideoMultiBean>?)
            } else {
                val mutableList = handleDataAndAd(null)
                mReposityListAdapter.addData(mutableList)
            }
            mReposityListAdapter.loadMoreComplete()
        }
    }

    /**
     * 合并广告和数据
     */
    private fun handleDataAndAd(adList: List<Any>?): MutableList<VideoMultiBean> {
        // Inserts an ad whenever the running position locationPointer reaches mCurrentAdLocation,
        // then sets the next slot 10 positions later; both counters carry over between pages.
        // Trace from a reset: videos take positions 0 and 1, an ad takes 2, the next slot becomes
        // 12, so ads land at 2, 12 and 22 with nine videos between them.
        val beans: MutableList<VideoMultiBean> = ArrayList()
        val valuesList = mVideoList
        if (valuesList == null || valuesList.isEmpty()) {
            return beans
        }
        for (valuesBean in valuesList) {
            // With adList null no ad is placed, but locationPointer still advances, so ad slots on
            // later pages stay counted in list positions.
            if (locationPointer >= mCurrentAdLocation && adList != null) { // 展示广告
                // mAdIndex wraps to 0 once it passes the last ad, so the loaded ads are shown in
                // turn; onRefresh does not reset it.
                if (mAdIndex > adList.size - 1) {
                    mAdIndex = 0
                }
                val nativeAdContent = adList[mAdIndex]
                beans.add(VideoMultiBean(VideoMultiBean.TYPE_AD, nativeAdContent))
                mCurrentAdLocation = locationPointer + 10
                mAdIndex++
                locationPointer++
            }
            beans.add(VideoMultiBean(VideoMultiBean.TYPE_VIDEO, valuesBean))
            locationPointer++
        }
        return beans
    }



    /**
     * Resets paging and ad slots before reloading page 1; mAdIndex and mRefresh keep their values.
     */
    private fun onRefresh() {
        mPage = 0
        locationPointer = 0
        mCurrentAdLocation = 2
        loadReposityList()
        updateText()
    }

    /**
     * Resumes the ads that are on screen when the fragment resumes; onPause pauses them and
     * onDestroy releases all loaded ads.
     */
    override fun onResume() {
        super.onResume()
        resumeAd()
    }

    override fun onPause() {
        super.onPause()
        pauseAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyAd()
    }

    /**
     * The cast succeeds because GridLayoutManager extends LinearLayoutManager. Adapter positions
     * are shifted by headerLayoutCount to index the data, and each visible item's content, video
     * or ad, is passed to AdHelperNativePro.resumeAd.
     */
    fun resumeAd() {
        val recyclerView: RecyclerView =
            requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView)
                ?: return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        var i = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        while (i <= last) {
            val item = mReposityListAdapter.getItem(i - mReposityListAdapter.headerLayoutCount)
            item?.content?.let {
                AdHelperNativePro.resumeAd(it)
            }
            i++
        }
    }

    /**
     * Walks the same visible range as resumeAd, passing each item's content to
     * AdHelperNativePro.pauseAd.
     */
    fun pauseAd() {
        val recyclerView: RecyclerView =
            requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView)
                ?: return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        var i = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        while (i <= last) {
            val item = mReposityListAdapter.getItem(i - mReposityListAdapter.headerLayoutCount)
            item?.content?.let {
                AdHelperNativePro.pauseAd(it)
            }
            i++
        }
    }

    /**
     * Passes the content of every loaded item to AdHelperNativePro.destroyAd, whether or not it is
     * visible.
     */
    fun destroyAd() {
        for (videoMultiBean in mReposityListAdapter.data) {
            videoMultiBean?.content?.let {
                AdHelperNativePro.destroyAd(it)
            }
        }

    }


    /**
     * Shows each filter row as its own horizontal list; the row's adapter position is its key in
     * mMenuSelectedSparseArray, so it must match the row order built in loadClassifyMenu.
     */
    inner class VideoMenuAdapter :
        BaseQuickAdapter<List<com.quanolio.video.entity.PagerTitle>, BaseViewHolder>(R.layout.layout_category_menu) {
        override fun convert(helper: BaseViewHolder, item: List<com.quanolio.video.entity.PagerTitle>) {
            val itemRecyclerView = helper.getView<RecyclerView>(R.id.mMenuItemRecyclerView)
            // A new layout manager and adapter are created on every bind, so a row's horizontal
            // scroll position is not kept across rebinds.
            itemRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            val menuHorizontalAdapter = MenuHorizontalAdapter()
            itemRecyclerView.adapter = menuHorizontalAdapter
            menuHorizontalAdapter.setNewData(item)
            // Highlights the row's saved choice; a row with no saved choice shows no highlight.
            if (mMenuSelectedSparseArray[helper.adapterPosition] != null) {
                menuHorizontalAdapter.setSelectTitle(mMenuSelectedSparseArray[helper.adapterPosition])
            }
            menuHorizontalAdapter.setOnItemClickListener { adapter, view, position ->
                itemRecyclerView.smoothScrollToPosition(position)
                mMenuSelectedSparseArray.put(helper.adapterPosition, item[position])
                menuHorizontalAdapter.setSelectTitle(item[position])
                val pagerTitle = item[position]
                // The analytics value is the item's num when set, as for year items, and its title
                // otherwise.
                var event = pagerTitle.num
                if (event == null){
                    event = pagerTitle.title
                }
                val statMap = HashMap<String,String>()
                when (helper.adapterPosition) {
                    // A category tap updates the condition list and event name, then reloads page
                    // 1 for the new category; the area, year and type rows are not fetched again.
                    0 -> {
                        // 类型
                        mCategoryId = item[position].id
                        mConditionList.set(0, mCategoryId)
                        // Keeps the previous name when the item has none.
                        mCategoryName = item[position].name ?: mCategoryName
                        when(mCategoryId) {
                            "2" -> {
                                mEventFlag = "TVShow_TableClass_Scan"
                            }
                            "3" -> {
                                mEventFlag = "Film_TableClass_Scan"
                            }
                            "6" -> {
                                mEventFlag = "Cartoon_TableClass_Scan"
                            }
                            "7" -> {
                                mEventFlag = "Variety_TableClass_Scan"
                            }
                            "25" -> {
                                mEventFlag = "Children_TableClass_Scan"
                            }
                            "26" -> {
                                mEventFlag = "Documentary_TableClass_Scan"
                            }
                        }
                        refreshVideoCategory = false
                        // The header labels are set in a posted runnable, so they change on a
                        // later pass of the main thread, not during this click.
                        requireView().findViewById<RecyclerView>(R.id.mReposityRecyclerView)
                            .post {
                                requireView().findViewById<TextView>(R.id.tv_classify_name_2).text = item[position].name
                                tv_classify_name_1?.text =  item[position].name
                            }
                        // Unlike the other rows, this path leaves mRefresh as it was before
                        // calling loadReposityList.
                        mPage = 0
                        locationPointer = 0
                        mCurrentAdLocation = 2
                        loadReposityList()
                        updateText()
                    }
                    1 -> {
                        // 排序规则
                        statMap.put("order",event)
                        mStatMap["sort"] = event
                        StatUtil.logFilter(mCategoryName,mStatMap)
                    }
                    2 -> {
                        // 地区
                        statMap.put("type",event)
                        mStatMap["area"] = event
                        StatUtil.logFilter(mCategoryName,mStatMap)
                    }
                    // The year choice is not added to mStatMap and triggers no filter log.
                    3 -> {
                        // 年份
                        statMap.put("area",event)
                    }
                    4 -> {
                        // 视频类型
                        statMap.put("time",event)
                        mStatMap["type"] = event
                        StatUtil.logFilter(mCategoryName,mStatMap)
                    }
                    // The featured choice logs mStatMap without adding its own value to it.
                    5 -> {
                        // 精选、预告片
                        statMap.put("category",event)
                        StatUtil.logFilter(mCategoryName,mStatMap)
                    }
                }
                // Every row except the category row sets mRefresh, so the loading overlay stays
                // hidden, reloads from page 1 and reports the tap to MobclickAgent under the
                // current category's event name.
                if(helper.adapterPosition != 0) {
                    mRefresh = true
                    onRefresh()
                    //友盟
                    MobclickAgent.onEvent(mContext,mEventFlag,event)
                }
            }
        }
    }
}
