/*
 * Shows one recommend category as a vertical list of videos with native ad rows mixed in. In type
 * "1" the whole list comes from a template ID in one call; in type "0" it is paged by URL, 15
 * items per page, with load-more. Each non-empty response goes through handleData, which either
 * builds rows right away or first asks for native ads. handleAdAndData then merges videos and ads
 * using the shared counters mPage, locationPointer, mCurrentAdLocation and mAdIndex, and onRefresh
 * resets all four. The lifecycle callbacks resume, pause and destroy the ad objects held by the
 * adapter.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quanolio.video.R
import com.quanolio.video.adapter.IndexDetailLinearAdapter
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.DimenConstant
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import com.quanolio.video.manager.WrapContentLinearLayoutManager
import com.quanolio.video.widget.EmptyView
import com.quanolio.video.widget.TopTabView.TopTabView
import com.quanolio.video.widget.recycler.SourceItemDecoration
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil
import com.qq.e.ads.nativ.NativeUnifiedADData
import kotlinx.android.synthetic.main.activity_today_recommend.*

import java.util.ArrayList
import java.util.Collections

/**
 * <pre>
 *      desc   : 线性今日推荐界面
 * </pre>
 */
class TodayRecommendLinearActivity : BaseAbstractActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * 模版ID
     */
    private var modelId = 0

    /**
     * 当前页面，首次默认0
     */
    private var mPage = 0

    /**
     * 列表类型(0: 按URL分页加载 1: 按模版ID加载)
     */
    private var mHomeType = ""

    /**
     * 刷新的URL
     */
    private var mRequestUrl = ""

    /**
     * 用户城市编码
     */
    private var mCityCode = ""

    /**
     * 设备id
     */
    private var mClientId = ""

    /**
     * 版本号
     */
    private var mVersion = ""

    /**
     * 当前广告插入的位置
     */
    private var mCurrentAdLocation = 2

    /**
     * 广告索引
     */
    private var mAdIndex = 0

    /**
     * 定位指针
     */
    private var locationPointer = 0

    /**
     * 广告集合
     */
    private var mAdList: List<*>? = null

    /**
     * 视频集合
     */
    private var mVideoList: List<*>? = null

    /**
     * 列数，为2时使用首页广告位
     */
    private var spanCount = 3

    /**
     * 布局类型
     */
    private var layoutType = -1

    /**
     * 适配器
     */
    private lateinit var mAdapter: IndexDetailLinearAdapter

    /**
     * Launch helper for this screen; the extra keys written here are the ones initView reads, and
     * initView force-unwraps name, type and url.
     */
    object TodayRecommendObj {

        /**
         * 界面跳转入口
         */
        fun actionTodayRecommend(
            activity: Activity,
            type: String,
            modelId: Int,
            name: String,
            url: String,
            layoutType: Int
        ) {
            val intent = Intent(activity, TodayRecommendLinearActivity::class.java)
            intent.putExtra("modelId", modelId)
            intent.putExtra("name", name)
            intent.putExtra("type", type)
            intent.putExtra("url", url)
            intent.putExtra("layoutType", layoutType)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_today_recommend
    }

    /**
     * Used by both swipe-to-refresh and the retry button. Putting mPage back to 0 makes the next
     * paged request ask for pageNum=1, and handleData then replaces the list instead of appending.
     * Resetting the three ad counters makes the first ad slot index 2 again.
     */
    override fun onRefresh() {
        mAdIndex = 0
        mPage = 0
        mCurrentAdLocation = 2
        locationPointer = 0
        requestTodayRecommendData()
    }

    /**
     * Must run before any request, because it reads the extras and creates mAdapter, which every
     * callback uses. If the intent has no layoutType, it falls back to 5.
     */
    private fun initView() {
        mRecommendTopView.setTopBackState(true)
        mRecommendTopView.setTopBackRes(R.drawable.icon_head_back)
        mRecommendTopView.setOnLeftClickListener(this)
        val title = intent.getStringExtra("name")!!
        modelId = intent.getIntExtra("modelId", 0)
        mHomeType = intent.getStringExtra("type")!!
        mRequestUrl = intent.getStringExtra("url")!!
        layoutType = intent.getIntExtra("layoutType", 5)
        mCityCode = mPreferenceManager.getString("city_code", "-1")
        mClientId = LogicUtil.getClientId()
        mVersion = ProtocolAddress.VERSION
        // The url extra is relative; the server domain is prefixed once here, and the request adds
        // the paging query after it.
        mRequestUrl = ProtocolAddress.SERVER_DOMAIN + mRequestUrl
        mRecommendTopView.setTopTitle(title)
        mTodayRecommendRefresh.setColorSchemeResources(R.color.themeColor)
        // Removes any earlier decoration first, so only one spacing decoration is ever applied.
        if (mTodayRecommendRecyclerView.itemDecorationCount > 0) {
            mTodayRecommendRecyclerView.removeItemDecorationAt(0)
        }
        mTodayRecommendRecyclerView.addItemDecoration(
            SourceItemDecoration(
                DimenConstant.RECYCLER_ITEM_LINEAR_SPACE,
                0
            )
        )
        mTodayRecommendRecyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
        mAdapter = IndexDetailLinearAdapter(this, layoutType, title)
        mTodayRecommendRecyclerView.adapter = mAdapter
        mRecommendEmptyView.tvRetry.setOnClickListener { onRefresh() }
        mTodayRecommendRefresh.setOnRefreshListener(this)
        // Load-more is wired only for the paged URL mode; template mode gets everything in a
        // single call.
        if (mHomeType == "0") {
            mAdapter.setOnLoadMoreListener(
                { requestTodayRecommendData() },
                mTodayRecommendRecyclerView
            )
        }
    }

    /**
     * The view and adapter setup has to come before the first request, because the request
     * callbacks touch mAdapter.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        requestTodayRecommendData()
    }

    /**
     * 请求今日推荐列表数据
     */
    private fun requestTodayRecommendData() {
        // The full-screen loading view appears only for the first page; later pages rely on the
        // adapter's load-more footer.
        if (mPage == 0) {
            mRecommendLoading.visibility = View.VISIBLE
        }
        if (mHomeType == "1") {
            // In template mode mPage is never incremented and stays 0, so handleData always treats
            // the result as a first page and replaces the list.
            Api.loadIndexDefineList(modelId, object : Api.CommonCallback<List<IndexVideoModel?>?> {
                override fun onSuccess(indexVideoModelList: List<IndexVideoModel?>?) {
                    mRecommendLoading.visibility = View.GONE
                    mTodayRecommendRefresh.isRefreshing = false
                    mRecommendEmptyView.showErrorLayout(false)
                    // An empty result only disables load-more; rows that are already shown stay as
                    // they are.
                    if (indexVideoModelList == null || indexVideoModelList.isEmpty()) {
                        mAdapter.setEnableLoadMore(false)
                    } else {
                        Collections.sort(indexVideoModelList)
                        mVideoList = indexVideoModelList
                        handleData()
                    }
                }

                override fun onError(errorMsg: String) {
                    mTodayRecommendRefresh.isRefreshing = false
                    mRecommendLoading.visibility = View.GONE
                    mRecommendEmptyView.showErrorLayout(true)
                }
            })
        } else if (mHomeType == "0") {
            // mPage is incremented inside the URL expression. After a refresh it goes from 0 to 1,
            // so the request ends with "&pageNum=1&length=15".
            Api.getVideoPlayBeanList(
                mRequestUrl + "&pageNum=" + ++mPage + "&length=15",
                object : Api.CommonCallback<List<VideoPlayBean?>?> {
                    override fun onSuccess(indexDefineHotList: List<VideoPlayBean?>?) {
                        mRecommendLoading.visibility = View.GONE
                        mTodayRecommendRefresh.isRefreshing = false
                        mRecommendEmptyView.showErrorLayout(false)
                        if (indexDefineHotList == null || indexDefineHotList.isEmpty()) {
                            // The empty view appears only when the first page is empty;
                            // loadMoreEnd tells the adapter that no further pages exist.
                            if (mPage <= 1) {
                                mRecommendEmptyView.showEmptyLayout(true)
                            }
                            mAdapter.loadMoreEnd()
                        } else {
                            mVideoList = indexDefineHotList
                            handleData()
                        }
                    }

                    override fun onError(errorMsg: String) {
                        // Rolls the page counter back so the next attempt asks for the same page.
                        // For example, if page 3 fails, mPage drops to 2 and the next load-more
                        // requests page 3 again. If page 1 fails, mPage drops to 0 and the error
                        // layout is shown.
                        mPage--
                        mTodayRecommendRefresh.isRefreshing = false
                        mRecommendLoading.visibility = View.GONE
                        if (mPage >= 1) mAdapter.loadMoreFail() else mRecommendEmptyView.showErrorLayout(true)
                    }
                })
        }
    }

    /**
     * The ad request is skipped when any of these holds: the user is charged, flow-video ads are
     * off, children mode is on, or ads are not initialized. In that case rows are built at once
     * with whatever mAdList already holds.
     */
    private fun handleData() {
        val playAdStop = SpManager.playAdStop
        if (SpManager.isChargedUser || !playAdStop.isShowFlowVideo || SpManager.isChildrenModeOpen || !SpManager.isAdInitialized) {
            // mPage <= 1 means the first page (or template mode), so the adapter data is replaced;
            // any later page is appended.
            if (mPage <= 1) {
                mAdapter.setNewData(handleAdAndData())
                mTodayRecommendRefresh.isRefreshing = false
            } else {
                mAdapter.addData(handleAdAndData())
            }
            mAdapter.loadMoreComplete()
            return
        }
        var eventType = "native_video_list"
        // Nothing in this class changes spanCount from 3, so the "native_video_list" placement is
        // the one used here. eventType is changed only in the home-placement branch.
        val helper: AdHelperNativePro = when (spanCount) {
            3 -> {
                val params = AdConfigUtil.prepareAdConfig("native_video_list")
                AdHelperNativePro(mContext, "native_video_list", params, 2)
            }
            2 -> {
                eventType = "native_home"
                val home = AdConfigUtil.prepareAdConfig("native_home")
                AdHelperNativePro(mContext, "native_home", home, 2)
            }
            else -> {
                val params = AdConfigUtil.prepareAdConfig("native_video_list")
                AdHelperNativePro(mContext, "native_video_list", params, 2)
            }
        }
        UmengEvent.adNeeds(eventType)
        // Rows are built only in onAdLoaded or onAdFailedAll; the other two callbacks only report
        // events. This means each page appears only after the ad request has finished.
        val listener: NativeListener = object : NativeListener {
            override fun onAdStartRequest(providerName: String) {
                UmengEvent.ad_event(
                    mContext,
                    "AD_POLY_REQUEST",
                    providerName,
                    "信息流_点播_列表"
                )
                UmengEvent.adRequest(providerName, eventType, "native")
            }

            override fun onAdLoaded(
                providerName: String,
                adList: List<Any>
            ) {
                UmengEvent.ad_event(
                    mContext,
                    "AD_POLY_SHOW",
                    providerName,
                    "信息流_点播_列表"
                )
                UmengEvent.adLoaded(providerName, eventType, "native")
                // Replaces the ad batch with the newest one; handleAdAndData takes ads from it in
                // turn.
                mAdList = adList
                if (mPage <= 1) {
                    mAdapter.setNewData(handleAdAndData())
                } else {
                    mAdapter.addData(handleAdAndData())
                }
                mTodayRecommendRefresh.isRefreshing = false
                mAdapter.loadMoreComplete()
            }

            override fun onAdFailed(providerName: String, msg: String?) {
                UmengEvent.ad_event(
                    mContext,
                    "POLY_AD_FAIL",
                    providerName,
                    "信息流_点播_列表_$msg"
                )
                UmengEvent.adFailed(providerName, eventType, "native", msg)
            }

            // Every provider failed, so the videos are shown with whatever mAdList held from an
            // earlier load, possibly none.
            override fun onAdFailedAll(msg: String?) {
                if (mPage <= 1) {
                    mAdapter.setNewData(handleAdAndData())
                    mTodayRecommendRefresh.isRefreshing = false
                } else {
                    mAdapter.addData(handleAdAndData())
                }
                // 没有广告时，下一个广告位随已加载的视频一起后移
                if (CollectionUtils.isListEmpty(mAdList) && !CollectionUtils.isListEmpty(mVideoList)) {
                    // For example, if no ads ever loaded and page 1 brought 15 videos,
                    // locationPointer ends at 15 and the slot moves from 2 to 17. The first ad
                    // then lands at the third row of page 2, where locationPointer reaches 17.
                    mCurrentAdLocation += mVideoList!!.size
                }
                mAdapter.loadMoreComplete()
            }
        }
        // These values size and place the ad logo: 36x14 dp at the bottom right, inset 35 dp from
        // the bottom and 5 dp from the right. They are handed to GroMoreProvider.Native before
        // getList starts the ad request.
        val margin = UIUtils.dp2px(this, 36f)
        val height = UIUtils.dp2px(this, 14f)

        //边距以dp为单位
        val layoutParams = FrameLayout.LayoutParams(margin, height)
        layoutParams.bottomMargin = UIUtils.dp2px(this, 35f)
        layoutParams.rightMargin = UIUtils.dp2px(this, 5f)
        layoutParams.gravity = (Gravity.BOTTOM or Gravity.RIGHT)
        GroMoreProvider.Native.setJustGdtAdLogo(layoutParams)
        helper.getList(listener)
    }

    /**
     * 处理广告及数据
     */
    private fun handleAdAndData(): ArrayList<IndexDetailMultiBean> {
        // locationPointer counts every row, ad or video, added since the last refresh, so it
        // equals the row's list position. When it reaches mCurrentAdLocation, an ad is placed
        // before the current video. With 15 videos and ads [A, B] after a refresh, A goes at
        // position 2, B at 12, and the next slot is 22. On the next page mAdIndex is 2, which is
        // past the end, so it wraps back to A.
        val dataList = ArrayList<IndexDetailMultiBean>()
        if (!CollectionUtils.isListEmpty(mVideoList)) {
            for (videoEntity: Any? in mVideoList!!) {
                // If mAdList is null, the slot is passed over and no later row matches it; only
                // onAdFailedAll moves the slot forward.
                if (locationPointer == mCurrentAdLocation && mAdList != null) {
                    if (mAdIndex > mAdList!!.size - 1) {
                        mAdIndex = 0
                    }
                    val nativeUnifiedADData = mAdList!![mAdIndex]
                    val adEntity = IndexDetailMultiBean(
                        IndexDetailMultiBean.TYPE_AD,
                        nativeUnifiedADData
                    )
                    dataList.add(adEntity)
                    // 每隔10条插入一条广告
                    mCurrentAdLocation += 10
                    // Both counters advance for the ad row, so the video added after it still gets
                    // its own position.
                    mAdIndex++
                    locationPointer++
                }
                val model = IndexDetailMultiBean(
                    IndexDetailMultiBean.TYPE_VIDEO,
                    videoEntity
                )
                dataList.add(model)
                locationPointer++
            }
        }
        return dataList
    }

    /**
     * Only the rows currently on screen are visited; ad rows that are off screen are not resumed
     * here. The null check guards against the synthetic view lookup returning nothing.
     */
    override fun onResume() {
        super.onResume()
        if (mTodayRecommendRecyclerView == null) {
            return
        }
        //开始遍历
        val layoutManager: RecyclerView.LayoutManager? = mTodayRecommendRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            //获取可视的第一个view
            val first = layoutManager.findFirstVisibleItemPosition()
            //获取可视的最后一个view
            val last = layoutManager.findLastVisibleItemPosition()
            (first..last).forEach {
                val item = mAdapter.getItem(it)
                val any = item?.content
                // Only ad rows whose content is a NativeUnifiedADData get resume calls; video rows
                // are left alone.
                if (item != null && item.itemType == IndexDetailMultiBean.TYPE_AD && any is NativeUnifiedADData) {
                    any.resume()
                    // 2: 视频类广告
                    if (any.adPatternType == 2) {
                        any.resumeVideo()
                    }
                }
            }
        }
    }

    /**
     * Mirrors onResume for the rows on screen, but only pauses video-pattern ads; other ad objects
     * get no pause call.
     */
    override fun onPause() {
        super.onPause()
        if (mTodayRecommendRecyclerView == null) {
            return
        }
        //开始遍历
        val layoutManager: RecyclerView.LayoutManager? = mTodayRecommendRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            //获取可视的第一个view
            val first = layoutManager.findFirstVisibleItemPosition()
            //获取可视的最后一个view
            val last = layoutManager.findLastVisibleItemPosition()
            (first..last).forEach {
                val item = mAdapter.getItem(it)
                val any = item?.content
                if (item != null && item.itemType == IndexDetailMultiBean.TYPE_AD && any is NativeUnifiedADData) {
                    // 2: 视频类广告
                    if (any.adPatternType == 2) {
                        any.pauseVideo()
                    }
                }
            }
        }
    }

    /**
     * Unlike onResume and onPause, this goes through all adapter data, not just visible rows, so
     * every ad object ever added is destroyed along with the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (model in mAdapter.data) {
            if (model != null && model.itemType == IndexDetailMultiBean.TYPE_AD) {
                val any = model.content
                if (any != null) {
                    if (any is NativeUnifiedADData) {
                        any.destroy()
                    }
                }
            }
        }
    }
}
