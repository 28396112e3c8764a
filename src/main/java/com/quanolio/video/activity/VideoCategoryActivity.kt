/*
 * Shows a filterable, paged grid of videos for one category, with native ads placed every ten
 * rows. The launch extras carry the category name and a "#"-separated condition string whose
 * fields preselect five menu rows. loadVideoCategoryMenu builds those rows from fixed entries plus
 * a server response, then calls loadCategoryList. Each fetched page goes through requestAd, and
 * handleDataAndAd merges its videos with any ads into grid rows. Tapping a menu entry stores it in
 * mMenuSelectedSparseArray and calls onRefresh, which resets paging and ad placement and reloads
 * page one; the menu overlays the grid and slides up as the grid scrolls.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.search.SearchActivity
import com.quanolio.video.adapter.CategoryListAdapter
import com.quanolio.video.adapter.MenuHorizontalAdapter
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.CustomClickListener
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.VideoMultiBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.VideoSelectBean
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import com.quanolio.video.widget.EmptyView
import com.quanolio.video.widget.TopTabView.TopTabView
import com.quanolio.video.widget.recycler.CategoryItemDecoration
import com.quanolio.video.widget.recycler.RecommendItemDecoration8
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_video_category.*

class VideoCategoryActivity : BaseActivity(), View.OnClickListener {


    // Count of rows already emitted into the grid across all pages, ads included. handleDataAndAd
    // compares it with mCurrentAdLocation, and onRefresh resets it to 0.
    var locationPointer = 0
    // Index of the next ad to use from the loaded ad list. handleDataAndAd wraps it back to 0 once
    // it runs past the end.
    private var mAdIndex = 0
    private lateinit var mMenuAdapter: VideoCategoryAdapter
    private lateinit var mCategoryListAdapter: CategoryListAdapter
    // Measured height of the overlaid menu. The spacer header gets this height, and the scroll
    // listener compares against it to decide when the menu collapses.
    private var mMenuHeight = 0
    // Sum of vertical scroll deltas since the last refresh, used as the grid's scroll offset.
    // onRefresh sets it back to 0.
    private var mScrollInstance = 0
    // Number of the last requested page. It is 0 before the first request, is increased before
    // each request and is decreased again when a later page fails.
    private var mPage = 0
    // True when a reload comes from a menu tap, so loadCategoryList skips the full-screen loading
    // view.
    private var mRefresh = false
    private var mVideoList: List<VideoPlayBean>? = null
    // Menu rows in display order once loading completes: 0 sort order, 1 areas, 2 years, 3 video
    // types, 4 labels.
    private val mMenuDataList = ArrayList<List<PagerTitle>>()
    // Selected entry per menu row, keyed by the row index used in mMenuDataList.
    private val mMenuSelectedSparseArray = SparseArray<PagerTitle>()
    private var mCategoryId: String = ""
    // Set when the menu request fails, so the retry button reloads the menu instead of only the
    // list.
    protected var refreshVideoCategory = false
    private var mCategoryName: String = ""
    private var mConditions: String = ""
    private var mLocation = ""
    private var mEventFlag = ""
    private val mStatMap = HashMap<String, String>()
    private var mConditionList = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_video_category
    }

    // A tap on the collapsed summary bar shows the full menu again at the top of the screen.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLlCategoryMenu -> {
                menuCategoryRecyclerView.visibility = View.VISIBLE
                menuCategoryRecyclerView.y = 0f
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        // Both extras are required; actionVideoCategory always puts them.
        mCategoryName = intent.getStringExtra("categoryName")!!
        mConditions = intent.getStringExtra("conditions")!!
        if (mConditions.isNotEmpty()) {
            // Condition fields by index: 0 category id, 1 video type id, 2 area id, 3 year value,
            // 4 sort order id, 5 label id.
            mConditionList = mConditions.split("#") as ArrayList<String>
            mCategoryId = mConditionList[0]
        }

        //友盟统计
        when (mCategoryId) {
            "6" -> mEventFlag = "Cartoon_TableClass_Scan"
            "2" -> mEventFlag = "TVShow_TableClass_Scan"
            "3" -> mEventFlag = "Film_TableClass_Scan"
            "7" -> mEventFlag = "Variety_TableClass_Scan"
            "25" -> mEventFlag = "Children_TableClass_Scan"
            "26" -> mEventFlag = "Documentary_TableClass_Scan"
        }
        // The location string is passed to the list adapter as the screen's label.
        mLocation = "${mCategoryName}分类列表"
        mCategoryTopView.setTopTitle(mCategoryName)
        mCategoryTopView.setTopRightIconState(true)
        mCategoryTopView.setTopRightIconRes(R.drawable.iv_search)
        // The search icon opens the search screen with an empty query, and the fast-click callback
        // ignores rapid repeat taps.
        mCategoryTopView.getIvTopRightIcon().setOnClickListener(object : CustomClickListener() {
            override fun onSingleClick() {
                SearchActivity.SearchObj.actionSearch(mContext as Activity, "")
            }

            override fun onFastClick() {}
        })

        mCategoryTopView.setTopBackState(true)
        mCategoryTopView.setOnLeftClickListener(this)

        mLlCategoryMenu.setOnClickListener(this)

        // Drops an existing first decoration before adding a new one, so spacing is not applied
        // twice.
        if (mCategoryRecyclerView.itemDecorationCount > 0) {
            mCategoryRecyclerView.removeItemDecorationAt(0)
        }
        mCategoryRecyclerView.addItemDecoration(RecommendItemDecoration8(3, 0, mContext, 6))
        initMenuHead()
        mMenuAdapter = VideoCategoryAdapter()
        menuCategoryRecyclerView.adapter = mMenuAdapter
        loadVideoCategoryMenu()
        mCategoryRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mCategoryListAdapter = CategoryListAdapter(this, mLocation, intent.getStringExtra("from") ?: "")
        mCategoryRecyclerView.adapter = mCategoryListAdapter
        mCategoryListAdapter.setHeaderAndEmpty(true)
        // Retry clears the error view. It reloads the list, or it rebuilds the menu from scratch
        // if the menu request was the part that failed.
        mCategoryEmptyView.tvRetry.setOnClickListener {
            mCategoryEmptyView.showEmptyLayout(false)
            mRefresh = false
            if (!refreshVideoCategory) {
                onRefresh()
            } else {
                refreshVideoCategory = false
                // Cleared first because loadVideoCategoryMenu appends its fixed rows again.
                mMenuDataList.clear()
                loadVideoCategoryMenu()
            }
        }
        // Paging waits until the first page has been requested, since mPage is 0 before then.
        mCategoryListAdapter.setOnLoadMoreListener({
            if (mPage != 0) {
                loadCategoryList()
            }
        }, mCategoryRecyclerView)

        mCategoryRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While the offset is below the menu height, the menu is moved up by the offset.
                // Once the offset reaches the height, the menu is hidden and the one-line summary
                // bar replaces it. Before the height has been measured it is 0, so any nonzero
                // offset collapses the menu.
                mScrollInstance += dy
                if (mScrollInstance != 0 && mScrollInstance >= mMenuHeight) {
                    mLlCategoryMenu.visibility = View.VISIBLE
                    menuCategoryRecyclerView.y = 0f
                    menuCategoryRecyclerView.visibility = View.GONE
                    var title = ""
                    // Reads selection keys 0 to 4, which the menu response fills. It joins the
                    // names that are not "全部" with " · ", so names A, 全部, B, 全部, C give "A · B ·
                    // C".
                    for (i in 0..4) {
                        val selectTitle = mMenuSelectedSparseArray.get(i).name
                        if (selectTitle != "全部") {
                            if (i != 0) {
                                title += " · "
                            }
                            title += mMenuSelectedSparseArray.get(i).name
                        }
                    }
                    mTvCategory.text = title
                } else {
                    showMenuItem(mScrollInstance)
                }

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is GridLayoutManager) {
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Only the first and last visible rows are checked on each scroll step.
                    checkExposure(firstVisibleItemPosition)
                    checkExposure(lastVisibleItemPosition)
                }
            }
        })
    }

    private fun checkExposure(position: Int) {

        // Grid positions are one higher than data indices because of the spacer header, so only
        // positions 1 to data size map to an item.
        if (position <= mCategoryListAdapter.data.size&&position>=1) {
            val data = mCategoryListAdapter.getItem(position - 1)?.content
            when(data){
                is VideoPlayBean ->{

                }
                is NativeUnifiedADData ->{
                    // Native ad rows of this type are resumed when they reach an edge of the
                    // visible range, and pattern type 2 also resumes its video.
                    data.resume()
                    if (data.adPatternType == 2) {
                        data.resumeVideo()

                        Log.d("TogetherAd", "gdtAd.resumeVideo()")
                    }

                }
                is TTNativeAd ->{

                }
            }
        }
    }

    private fun showMenuItem(scrollInstance: Int) {
        mLlCategoryMenu.visibility = View.VISIBLE
        if (menuCategoryRecyclerView.visibility == View.GONE) {
            menuCategoryRecyclerView.visibility = View.VISIBLE
        }
        // Moves the overlaid menu up by the scroll offset, e.g. a 120 px offset places it at y =
        // -120.
        menuCategoryRecyclerView.y = scrollInstance.toFloat() * -1.0f
    }

    private fun loadVideoCategoryMenu() {
        // The sort-order row and the label row are fixed locally. The other three rows come from
        // the server and are inserted between them on success.
        val orderTitles = ArrayList<PagerTitle>()
        var order = PagerTitle()
        order.setId("0")
        order.setTitle("最热")
        orderTitles.add(order)

        order = PagerTitle()
        order.setId("1")
        order.setTitle("最新")
        orderTitles.add(order)

        order = PagerTitle()
        order.setId("2")
        order.setTitle("好评")
        orderTitles.add(order)

        mMenuDataList.add(orderTitles)

        val labelTitles = ArrayList<PagerTitle>()
        order = PagerTitle()
        order.setId("0")
        order.setTitle("全部")
        labelTitles.add(order)


        order = PagerTitle()
        order.setId("2")
        order.setTitle("精选")
        labelTitles.add(order)

        order = PagerTitle()
        order.setId("3")
        order.setTitle("今日推荐")
        labelTitles.add(order)

        // Only category "3" gets the extra "预告片" label entry.
        if (mCategoryId == "3") {
            order = PagerTitle()
            order.setId("1")
            order.setTitle("预告片")
            labelTitles.add(order)
        }
        mMenuDataList.add(labelTitles)

        val url = String.format(ProtocolAddress.PAGER_TITLE, mCategoryId)
        Api.loadVideoSelectData(url, object : Api.CommonCallback<VideoSelectBean?> {
            override fun onSuccess(bean: VideoSelectBean?) {
                // A response without video types ends here, leaving the menu and the grid
                // unfilled.
                if (bean?.video_types == null || bean.video_types.isEmpty()) return
                var order = PagerTitle()
                order.setId("0")
                order.setTitle("全部")
                // Each server row gets a leading "全部" entry whose id or num is "0".
                // loadCategoryList omits the matching query parameter when that entry is selected.
                bean.areas.add(0, order)
                // Inserting at 1, 2 and 3 pushes the label row, which was added second, to index
                // 4.
                mMenuDataList.add(1, bean.areas)

                order = PagerTitle()
                order.num = "0"
                order.setTitle("全部")
                bean.years.add(0, order)
                mMenuDataList.add(2, bean.years)
                val video_types = bean.video_types
                order = PagerTitle()
                order.setId("0")
                order.setTitle("全部")
                video_types.add(0, order)
                mMenuDataList.add(3, video_types)
                // Each row defaults to its first entry and is then overridden by the entry
                // matching its condition field. When several entries match, the last one wins.
                mMenuSelectedSparseArray.put(0, orderTitles[0])
                for (i in orderTitles.indices) {
                    if (orderTitles[i].id == mConditionList[4]) {
                        mMenuSelectedSparseArray.put(0, orderTitles[i])
                    }
                }
                mMenuSelectedSparseArray.put(1, bean.areas[0])
                for (i in bean.areas.indices) {
                    if (bean.areas[i].id == mConditionList[2]) {
                        mMenuSelectedSparseArray.put(1, bean.areas[i])
                    }
                }
                mMenuSelectedSparseArray.put(2, bean.years[0])
                for (i in bean.years.indices) {
                    // Years are matched on num rather than id, because their "全部" entry only sets
                    // num.
                    if (bean.years[i].num == mConditionList[3]) {
                        mMenuSelectedSparseArray.put(2, bean.years[i])
                    }
                }
                mMenuSelectedSparseArray.put(3, video_types[0])
                for (i in video_types.indices) {
                    if (video_types[i].id == mConditionList[1]) {
                        mMenuSelectedSparseArray.put(3, video_types[i])
                    }
                }
                mMenuSelectedSparseArray.put(4, labelTitles[0])
                for (i in labelTitles.indices) {
                    if (labelTitles[i].id == mConditionList[5]) {
                        mMenuSelectedSparseArray.put(4, labelTitles[i])
                    }
                }
                mMenuAdapter.addData(mMenuDataList)
                // Waits for layout so the menu height is known. A blank header of that height then
                // pushes the first grid row below the overlaid menu.
                menuCategoryRecyclerView!!.post {
                    mMenuHeight = menuCategoryRecyclerView!!.height
                    val headerView = View(mContext)
                    headerView.layoutParams = (ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMenuHeight))
                    mCategoryListAdapter.addHeaderView(headerView)
                }
                // The first page loads only after every selection has been set, because the query
                // is built from them.
                loadCategoryList()
            }

            override fun onError(errMsg: String?) {
                fl_loading.visibility = View.GONE
                refreshVideoCategory = true
                mCategoryEmptyView.showErrorLayout(true)
            }
        })
    }

    private fun initMenuHead() {
        menuCategoryRecyclerView.layoutManager = LinearLayoutManager(mContext)
        menuCategoryRecyclerView.addItemDecoration(CategoryItemDecoration(30, 30, 1))
    }

    private fun loadCategoryList() {
        // The full-screen loading view appears only for the first page of a load that was not
        // started by a menu tap.
        if (mPage == 0 && !mRefresh) {
            fl_loading.visibility = View.VISIBLE
        }
        // Label row 4 sets three flags. Trailer is "1" for "预告片" and "15" otherwise; hot is "1"
        // for "精选"; recommend is "1" for "今日推荐". Selecting "全部" forces hot and recommend to "0".
        val trailer =
            if (mMenuSelectedSparseArray.get(4) != null && mMenuSelectedSparseArray.get(4)?.getTitle() == "预告片") {
                "1"
            } else "15"

        val hot =
            if (mMenuSelectedSparseArray.get(4) != null && mMenuSelectedSparseArray.get(4)?.getTitle() == "精选") {
                "1"
            } else "0"
        val recommend =
            if (mMenuSelectedSparseArray.get(4) != null && mMenuSelectedSparseArray.get(4)?.getTitle() == "今日推荐") {
                "1"
            } else "0"
        var hotValue = hot
        var recommendValue = recommend
        if (mMenuSelectedSparseArray.get(4) != null && mMenuSelectedSparseArray.get(4)?.getTitle() == "全部") {
            hotValue = "0"
            recommendValue = "0"
        }

        val url = StringBuffer(ProtocolAddress.VIDEO_PLAY_BEAN_LIST)
        url.append("?length=").append(15)
        // The page number is increased before the request, so the first request asks for
        // pageNum=1.
        mPage++
        url.append("&pageNum=").append(mPage)
        if (!CollectionUtils.isEmpty(mCategoryId)) {
            url.append("&categoryId=").append(mCategoryId)
        }
        if (!CollectionUtils.isEmpty(trailer)) {
            url.append("&trailer=").append(trailer)
        }
        if (!CollectionUtils.isEmpty(recommendValue)) {
            url.append("&recommend=").append(recommendValue)
        }
        if (!CollectionUtils.isEmpty(hotValue)) {
            url.append("&hot=").append(hotValue)
        }
        // Area and video type are sent only when the selection's id is not "0", and release date
        // only when num is not "0". Video type sends the entry's name, not its id.
        if (mMenuSelectedSparseArray.get(1) != null && mMenuSelectedSparseArray.get(1)?.getId() != "0") {
            url.append("&areaId=").append(mMenuSelectedSparseArray.get(1)?.getId())
        }
        // Sort order is always sent once a row-0 selection exists.
        if (mMenuSelectedSparseArray.get(0) != null) {
            url.append("&order=").append(mMenuSelectedSparseArray.get(0)?.getId())
        }

        if (mMenuSelectedSparseArray.get(2) != null && mMenuSelectedSparseArray.get(2)?.num != "0") {
            url.append("&releaseDate=").append(mMenuSelectedSparseArray.get(2)?.num)
        }
        if (mMenuSelectedSparseArray.get(3) != null && mMenuSelectedSparseArray.get(3)?.getId() != "0") {
            url.append("&videoType=").append(mMenuSelectedSparseArray.get(3)?.name)
        }
        Api.getVideoPlayBeanList(
            url.toString(),
            object : Api.CommonCallback<List<VideoPlayBean>?> {
                override fun onSuccess(videoPlayBeans: List<VideoPlayBean>?) {
                    fl_loading.visibility = View.GONE
                    // An empty page on page 1 shows the empty view. On any page it ends paging.
                    if (videoPlayBeans.isNullOrEmpty()) {
                        if (mPage == 1) {
                            mCategoryEmptyView.showEmptyLayout(true)
                        }
                        mCategoryListAdapter.loadMoreEnd()
                    } else {
                        mCategoryEmptyView.showEmptyLayout(false)
                        // The page is kept in mVideoList for handleDataAndAd and is not added to
                        // the grid until requestAd finishes.
                        mVideoList = videoPlayBeans
                        requestAd()
                    }
                }

                override fun onError(errMsg: String?) {
                    fl_loading.visibility = View.GONE
                    // A failed first page shows the error view. A failed later page rolls mPage
                    // back, so the next load-more asks for the same page again.
                    if (mPage == 1) {
                        mCategoryEmptyView.showErrorLayout(true)
                    } else {
                        mPage--
                        mCategoryListAdapter.loadMoreFail()
                    }
                }
            })
    }

    // Next row position at which an ad goes. It starts at 2, grows by 10 and is reset by
    // onRefresh.
    var mCurrentAdLocation = 2

    /**
     * 原生-本地-列表
     */
    private val adHelperNativeVideoList: AdHelperNativePro by lazy {
        // Created on the first page that wants ads, with its ad code group prepared under the
        // "native_video_list" key.
        val adCodeGroup = AdConfigUtil.prepareAdConfig("native_video_list")
        AdHelperNativePro(mContext as Activity, "native_video_list", adCodeGroup, 3)
    }

    private fun requestAd() {
        val status = SpManager.getPlayAdStop()

        // No ads are requested for paying users, in children mode, when the flow-video switch is
        // off or before ads are initialized. The page is then built from videos alone.
        if (SpManager.isChargedUser() || !status.isShowFlowVideo ||
            SpManager.isChildrenModeOpen || !SpManager.isAdInitialized()
        ) {

            // Page 1 replaces the adapter data, and later pages append to it. In each branch,
            // loadMoreComplete re-enables paging.
            if (mPage == 1) {
                fl_loading.visibility = View.GONE
                mCategoryListAdapter.setNewData(handleDataAndAd(null))
            } else {
                mCategoryListAdapter.addData(handleDataAndAd(null))

            }

            mCategoryListAdapter.loadMoreComplete()
        } else {
            UmengEvent.adNeeds("native_video_list")
            // 设置广告标识的位置
            val layoutParams = FrameLayout.LayoutParams(
                UIUtils.dp2px(this, 36f), UIUtils.dp2px(this, 14f)
            )
            // The ad logo is placed as a 36×14 dp box at the bottom right, 35 dp up and 5 dp in.
            layoutParams.bottomMargin = UIUtils.dp2px(this, 35f)
            layoutParams.rightMargin = UIUtils.dp2px(this, 5f)
            layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
            GroMoreProvider.Native.setJustGdtAdLogo(layoutParams)
            // A page is added through onAdFailedAll or onAdLoaded. onAdFailed and onAdStartRequest
            // only record events.
            adHelperNativeVideoList.getList(object : NativeListener {
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.adFailed(
                        providerType,
                        "native_video_list", "native", failedMsg
                    )
                }

                // When every provider fails, the page is still shown with videos only.
                override fun onAdFailedAll(failedMsg: String?) {
                    if (mPage == 1) {
                        fl_loading.visibility = View.GONE
                        mCategoryListAdapter.setNewData(handleDataAndAd(null))
                    } else {
                        mCategoryListAdapter.addData(handleDataAndAd(null))

                    }
                    mCategoryListAdapter.loadMoreComplete()
                }

                // The loaded ads are spread over the page by handleDataAndAd, reusing them in a
                // cycle when there are fewer ads than slots.
                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    UmengEvent.ad_event(
                        mContext,
                        "AD_POLY_SHOW",
                        providerType,
                        "信息流_点播_列表"
                    )
                    UmengEvent.adLoaded(
                        providerType,
                        "native_video_list",
                        "native"
                    )

                    if (mPage == 1) {
                        fl_loading.visibility = View.GONE
                        mCategoryListAdapter.setNewData(handleDataAndAd(adList))
                    } else {
                        mCategoryListAdapter.addData(handleDataAndAd(adList))

                    }
                    mCategoryListAdapter.loadMoreComplete()

                }

                // Request events go to analytics and to the stats log for each provider attempt.
                override fun onAdStartRequest(providerType: String) {
                    UmengEvent.ad_event(
                        mContext,
                        "AD_POLY_REQUEST",
                        providerType,
                        "信息流_点播_列表"
                    )
                    UmengEvent.adRequest(
                        providerType,
                        "native_video_list", "native"
                    )

                    StatUtil.logAD(providerType, "native_video_list", 1)
                }
            })
        }

    }

    // Builds one page of list rows and places ads across pages. locationPointer counts every row
    // already emitted, ads included, and an ad goes in when it equals mCurrentAdLocation, which
    // starts at 2 and grows by 10. With ads on every page, rows 2, 12, 22 and so on are ads, e.g.
    // v0, v1, ad, v2 … v10, ad. With a null adList only videos are added, but the pointer still
    // advances, and a slot it reaches is skipped.
    private fun handleDataAndAd(adList: List<*>?): List<VideoMultiBean> {
        val list: MutableList<VideoMultiBean> = ArrayList()
        if (mVideoList != null && mVideoList!!.isNotEmpty()) {
            for (mVideoPlayBean in mVideoList!!) {
                if (locationPointer == mCurrentAdLocation && null == adList) {
                    mCurrentAdLocation += 10
                }
                if (locationPointer == mCurrentAdLocation && null != adList) {
                    // Wraps the ad index, so with 3 ads the fourth slot uses ad 0 again.
                    if (mAdIndex > adList.size - 1) {
                        mAdIndex = 0
                    }

                    val adData = adList[mAdIndex]
                    // 广告条目
                    list.add(VideoMultiBean(VideoMultiBean.TYPE_AD, adData))
                    if (adData is NativeUnifiedADData) {
                        adData.adPatternType
                    }

                    // After an ad is placed, the next slot is 10 rows ahead. The pointer also
                    // counts the ad row.
                    mCurrentAdLocation += 10
                    mAdIndex++
                    locationPointer++
                }
                // 视频条目
                list.add(VideoMultiBean(VideoMultiBean.TYPE_VIDEO, mVideoPlayBean))
                locationPointer++
            }
        }

        return list

    }

    private fun onRefresh() {
        // Scrolls to the top, then after layout clears the scroll offset and puts the menu back at
        // y = 0.
        mCategoryRecyclerView.scrollToPosition(0)
        mCategoryRecyclerView.post {
            mScrollInstance = 0
            showMenuItem(0)
        }
        // Resets paging and ad placement so page one starts placing ads at row 2 again.
        mPage = 0
        locationPointer = 0
        mCurrentAdLocation = 2
        loadCategoryList()
    }

    //点击菜单选项
    inner class VideoCategoryAdapter :
        BaseQuickAdapter<List<PagerTitle>, BaseViewHolder>(R.layout.layout_category_menu) {

        /**
         * Each menu row binds its entry list into a horizontal list and highlights the row's
         * stored selection. The scroll to that entry is posted, because visible positions are only
         * known after layout.
         */
        override fun convert(helper: BaseViewHolder, item: List<PagerTitle>?) {
            val recyclerView = helper.getView<RecyclerView>(R.id.rv_category_menu)
            val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = manager

            val adapter = MenuHorizontalAdapter()
            recyclerView.adapter = adapter
            adapter.setNewData(item)
            if (mMenuSelectedSparseArray.get(helper.adapterPosition) != null) {
                val selectTitle = mMenuSelectedSparseArray.get(helper.adapterPosition)
                adapter.setSelectTitle(selectTitle)
                recyclerView.post { moveToPosition(manager, recyclerView, item!!.indexOf(selectTitle)) }
            }
            adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                mMenuSelectedSparseArray.put(helper.adapterPosition, item!![position])
                adapter.setSelectTitle(item[position])
                recyclerView.post { centerTo(manager, recyclerView, position) }
                mRefresh = true
                onRefresh()
                // Analytics uses the entry's num when present and its title otherwise.
                val value = item[position].num ?: item[position].getTitle()
                val map = HashMap<String, String>()
                when (helper.adapterPosition) {
                    0 -> {
                        map["order"] = value
                    }
                    2 -> {
                        map["area"] = value
                    }
                    1 -> {
                        map["type"] = value
                        mStatMap["area"] = value
                        // Rows 1, 3 and 4 add the value to the cumulative filter map and log it
                        // for this category.
                        StatUtil.logFilter(mCategoryName, mStatMap)
                    }
                    3 -> {
                        map["time"] = value
                        mStatMap["type"] = value
                        StatUtil.logFilter(mCategoryName, mStatMap)
                    }
                    4 -> {
                        map["category"] = value
                        mStatMap["sort"] = value
                        StatUtil.logFilter(mCategoryName, mStatMap)
                    }
                }
                // The per-category event is recorded for every tap. Its flag is empty for
                // categories outside the mapped ids.
                MobclickAgent.onEvent(mContext, mEventFlag, value)
            }
        }

    }

    fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        when {
            // Targets before the first visible item, or after the last, are scrolled into view
            // directly. Visible ones are offset by the child's left.
            n <= firstItem -> {
                mRecyclerView.scrollToPosition(n)
            }
            n <= lastItem -> {
                // getChildAt takes an index among attached children, so n minus firstItem maps the
                // position to its child. For example, with first 2, last 5 and n 4, child 2's left
                // becomes the scroll distance.
                val left = mRecyclerView.getChildAt(n - firstItem).left
                mRecyclerView.scrollBy(left, 0)
            }
            else -> {
                mRecyclerView.scrollToPosition(n)
            }
        }
    }

    private fun centerTo(
        layoutManager: LinearLayoutManager,
        recyclerView: RecyclerView?,
        position: Int
    ) {
        if (recyclerView == null) return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // The scroll distance is half the difference between the left edges of two attached
        // children. For example, with first 0, last 4 and position 3, it is (left of child 3 −
        // left of child 1) / 2, applied as a smooth horizontal scroll.
        val scrollx =
            (recyclerView.getChildAt(position - firstVisibleItemPosition).left - recyclerView.getChildAt(
                lastVisibleItemPosition - position
            ).left) / 2
        recyclerView.smoothScrollBy(scrollx, 0)
    }

    fun getCategoryName(): String {
        return mCategoryName
    }

    object VideoCategoryObj {

        /**
         * Starts this screen. conditions must hold at least six "#"-separated fields in the order
         * initView reads them, and from is passed on to the list adapter.
         */
        fun actionVideoCategory(
            activity: Activity,
            categoryName: String,
            conditions: String,
            from: String = ""
        ) {
            val intent = Intent(activity, VideoCategoryActivity::class.java)
            intent.putExtra("categoryName", categoryName)
            intent.putExtra("conditions", conditions)
            intent.putExtra("from", from)
            activity.startActivity(intent)
        }
    }

    // Visible ad rows are resumed and paused along with the activity, and all ad rows are
    // destroyed with it.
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

    private fun resumeAd() {
        if (null == mCategoryRecyclerView) {
            return
        }
        // GridLayoutManager extends LinearLayoutManager, so the grid passes this check. Each
        // visible position minus the header count gives a data index. The header's index falls out
        // of range, where getItem returns null and the row is skipped.
        mCategoryRecyclerView.layoutManager?.let {
            if (it is LinearLayoutManager) {
                val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = it.findLastVisibleItemPosition()
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val item =
                        mCategoryListAdapter.getItem(i - mCategoryListAdapter.headerLayoutCount)
                    item?.content?.let {
                        // Every visible row's content is passed along, video or ad alike.
                        AdHelperNativePro.resumeAd(it)
                    }
                }
            }
        }
    }

    private fun pauseAd() {
        if (null == mCategoryRecyclerView) {
            return
        }
        mCategoryRecyclerView.layoutManager?.let {
            if (it is LinearLayoutManager) {
                val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = it.findLastVisibleItemPosition()
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val item =
                        mCategoryListAdapter.getItem(i - mCategoryListAdapter.headerLayoutCount)
                    item?.content?.let {
                        AdHelperNativePro.pauseAd(it)
                    }
                }
            }
        }
    }

    private fun destroyAd() {
        // Every row's content, across all pages loaded, is released when the activity is
        // destroyed.
        for (bean in mCategoryListAdapter.data) {
            bean?.content?.let {
                AdHelperNativePro.destroyAd(it)
            }
        }
    }
}
