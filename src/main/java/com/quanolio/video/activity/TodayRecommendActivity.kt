/*
 * Shows a grid of recommended videos, loaded either as one customized list (type "1") or as pages
 * from a server URL (type "0"), with native ads mixed into the grid. initView reads the launch
 * extras, picks the span count, decoration and adapter, and then requestTodayRecommendData fetches
 * a batch into mVideoList. handleData either merges that batch at once or first asks the ad helper
 * for ads and merges in its callbacks. handleAdAndData places ads using three counters shared
 * across pages: locationPointer, mCurrentAdLocation and mAdIndex. onRefresh resets those counters,
 * and the lifecycle overrides resume, pause and destroy the GDT ad items held by the adapter.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.DimenConstant
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexMultiItemBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.quanolio.video.fragment.index.TodayRecommendAdapter
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import com.quanolio.video.widget.recycler.IndexGridItemDecoration
import com.quanolio.video.widget.recycler.RecommendItemDecoration8
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil
import com.qq.e.ads.nativ.NativeUnifiedADData

import kotlinx.android.synthetic.main.activity_today_recommend.*

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

//今日最佳
class TodayRecommendActivity : BaseActivity() , SwipeRefreshLayout.OnRefreshListener{

    /**
     * Page counter for type "0". It is pre-incremented when a request is built and rolled back on
     * error. A value of 0 means the first load, which shows the loading view; a value of 1 or less
     * means the adapter data is replaced rather than appended.
     */
    private var mPage = 0
    private lateinit var mAdapter: TodayRecommendAdapter
    /**
     * Index of the next ad in mAdList to insert; it wraps back to 0 once it passes the end of the
     * list.
     */
    private var mAdIndex = 0
    /**
     * Ads from the latest onAdLoaded callback. A refresh does not clear it, so old ads can fill
     * slots until a new load replaces them.
     */
    private var mAdList: List<*>? = null
    /**
     * Holds only the most recently fetched batch, not the whole list shown on screen.
     */
    private var mVideoList: List<Any>? = null

    private var modelId = 0


    /**
     * Absolute list position of the next ad slot. It starts at 2 and moves 10 further after each
     * inserted ad, so ads land at positions 2, 12, 22 and so on.
     */
    private var mCurrentAdLocation = 2
    private var mHomeType = ""
    private var mRequestUrl = ""
    private var mCityCode = ""
    private var mClientId = ""
    private var mVersion = ""
    /**
     * Counts every item (video or ad) emitted since the last refresh, so ad slots continue
     * correctly across pages.
     */
    private var locationPointer = 0//位置指针
    private var fromVipRegion = false
    private var spanCount = 3
    /**
     * The views and mAdapter must exist before the request, because the request callbacks use
     * them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        requestTodayRecommendData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_today_recommend
    }

    /**
     * Resets paging and ad placement so the refreshed list starts a new run of slots from position
     * 2.
     */
    override fun onRefresh() {
        mAdIndex = 0
        mPage = 0
        mCurrentAdLocation = 2
        locationPointer = 0
        requestTodayRecommendData()
    }

    private fun initView() {
        mRecommendTopView.setTopBackState(true)
        mRecommendTopView.setTopBackRes(R.drawable.icon_head_back)
        mRecommendTopView.setOnLeftClickListener(this)
        val title = intent.getStringExtra("name")
        modelId = intent.getIntExtra("modelId", 0)
        // Both the type and url extras are required; the !! throws if the launcher left either one
        // out.
        mHomeType = intent.getStringExtra("type")!!
        mRequestUrl = intent.getStringExtra("url")!!
        fromVipRegion = intent.getBooleanExtra("fromVipRegion", false)
        val layoutType = intent.getIntExtra("layoutType", 5)
        mCityCode = spUtils.getString("city_code", "-1")
        mClientId = LogicUtil.clientId
        mVersion = ProtocolAddress.VERSION
        mRequestUrl = ProtocolAddress.SERVER_DOMAIN + mRequestUrl
        //标题
        mRecommendTopView.setTopTitle(title)
        mTodayRecommendRefresh.setColorSchemeResources(R.color.themeColor)
        // layoutType defaults to 5, and any value not listed here leaves spanCount at 3.
        when (layoutType) {
            IndexMultiItemBean.TYPE_TWO_X_TWO, IndexMultiItemBean.TYPE_TWO_X_THREE, IndexMultiItemBean.TYPE_TWO_X_TWO_DES, IndexMultiItemBean.TYPE_TWO_X_THREE_DES, IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> spanCount = 2
            IndexMultiItemBean.TYPE_THREE_X_THREE -> spanCount = 3
            IndexMultiItemBean.TYPE_THREE_X_N -> spanCount = 3
            IndexMultiItemBean.TYPE_THREE_X_TWO -> spanCount = 3
            IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> spanCount = 2
        }

        // Removes an existing decoration first so the item spacing is not applied twice.
        if (mTodayRecommendRecyclerView.itemDecorationCount > 0) {
            mTodayRecommendRecyclerView.removeItemDecorationAt(0)
        }
        if (fromVipRegion) {
            mTodayRecommendRecyclerView.addItemDecoration(IndexGridItemDecoration(DimenConstant.RECYCLER_ITEM_SPACE, DimenConstant.RECYCLER_ITEM_SPACE, 0))
        } else {
            mTodayRecommendRecyclerView.addItemDecoration(RecommendItemDecoration8(spanCount, 0, mContext, 0))
        }
        mTodayRecommendRecyclerView.layoutManager = GridLayoutManager(mContext, spanCount)
        // The two "one and" layouts are passed to the adapter as layout 0; every other type is
        // passed through unchanged.
        mAdapter = TodayRecommendAdapter(this, if (layoutType == IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO||layoutType==IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO) 0 else layoutType, title.toString(), fromVipRegion)
        mTodayRecommendRecyclerView.adapter = mAdapter

        // Retry on the empty or error view runs a full refresh, including the counter reset.
        mRecommendEmptyView.tvRetry.setOnClickListener { onRefresh() }
        mTodayRecommendRefresh.setOnRefreshListener(this)
        // Only the paged type "0" supports load-more; type "1" returns its whole list in one call.
        if (mHomeType == "0") {
            mAdapter.setOnLoadMoreListener({ requestTodayRecommendData() }, mTodayRecommendRecyclerView)
        }
    }

    //请求最佳数据
    private fun requestTodayRecommendData() {
        // The full-screen loading view is shown only for the first page; later pages rely on the
        // adapter's load-more footer.
        if (mPage == 0) {
            mRecommendLoading.visibility = View.VISIBLE
        }
        // This path never touches mPage, so it stays 0 and handleData always replaces the adapter
        // data with this list.
        if (mHomeType == "1") {
            //定制首页
            Api.loadIndexDefineList(modelId, object : Api.CommonCallback<List<IndexVideoModel>?> {
                override fun onSuccess(indexVideoModelList: List<IndexVideoModel>?) {
                    mRecommendLoading.visibility = View.GONE
                    mTodayRecommendRefresh.isRefreshing = false
                    mRecommendEmptyView.showErrorLayout(false)
                    // An empty result only disables load-more; the empty layout is not shown on
                    // this path.
                    if (indexVideoModelList == null || indexVideoModelList.isEmpty()) {
                        // 暂无数据
                        mAdapter.setEnableLoadMore(false)
                    } else {
                        //排序
                        Collections.sort(indexVideoModelList)
                        mVideoList = indexVideoModelList
                        handleData()
                    }
                }

                override fun onError(errMsg: String?) {
                    /*数据加载失败，显示error*/
                    mTodayRecommendRefresh.isRefreshing = false
                    mRecommendLoading.visibility = View.GONE
                    mRecommendEmptyView.showErrorLayout(true)
                }
            })
        } else if (mHomeType == "0") {
            // Builds the URL as mRequestUrl + "&pageNum=N&length=15", which assumes mRequestUrl
            // already has a query string. On the first call, pageNum=1 and mPage becomes 1.
            val builder = StringBuilder(mRequestUrl)
            builder.append("&pageNum=")
            builder.append(++mPage)
            builder.append("&length=")
            builder.append(15)
            //网络请求
            Api.getVideoPlayBeanList(builder.toString(), object : Api.CommonCallback<List<VideoPlayBean>?> {
                override fun onSuccess(videoPlayBeans: List<VideoPlayBean>?) {
                    mRecommendLoading.visibility = View.GONE
                    mTodayRecommendRefresh.isRefreshing = false
                    mRecommendEmptyView.showErrorLayout(false)
                    // The empty layout is shown only when the first page is empty; on any page,
                    // loadMoreEnd stops further paging.
                    if (videoPlayBeans == null || videoPlayBeans.isEmpty()) {
                        //暂无数据
                        if (mPage <= 1) mRecommendEmptyView.showEmptyLayout(true)
                        mAdapter.loadMoreEnd()
                    } else {
                        mVideoList = videoPlayBeans
                        handleData()
                    }
                }

                override fun onError(errMsg: String?) {
                    /*数据加载失败，显示error*/
                    mTodayRecommendRefresh.isRefreshing = false
                    mRecommendLoading.visibility = View.GONE
                    // Rolls back the pre-increment so a retry asks for the same page. If mPage is
                    // still 1 or more, a later page failed and the footer shows a failure; if it
                    // is 0, the first page failed and the error layout is shown.
                    mPage--
                    if (mPage >= 1) {
                        mAdapter.loadMoreFail()
                    } else {
                        mRecommendEmptyView.showErrorLayout(true)
                    }
                }
            })
        }
    }


    /**
     * Ads are requested only when the user has not paid, flow-video ads are enabled, children mode
     * is off and the ad SDK is initialized; otherwise the batch is merged at once.
     */
    private fun handleData() {
        val playAdStop = SpManager.getPlayAdStop()
        if (!SpManager.isChargedUser() && playAdStop.isShowFlowVideo && !SpManager.isChildrenModeOpen() && SpManager.isAdInitialized()) {

            val adHelperNativePro: AdHelperNativePro
            var type="native_video_list"

            // A two-column grid uses the "native_home" ad type, while three columns and any other
            // count use "native_video_list". Every branch passes the same final argument of 2.
            when (spanCount){
                2 -> {
                    type = "native_home"

                    val map: LinkedHashMap<String, Int> =  AdConfigUtil.prepareAdConfig(type)

                    adHelperNativePro = AdHelperNativePro(
                        mContext as Activity,
                        type,
                        map,
                        2
                    )
                }
                3 -> {
                    val map: LinkedHashMap<String, Int> =  AdConfigUtil.prepareAdConfig(type)
                    adHelperNativePro = AdHelperNativePro(
                        mContext as Activity,
                        type,
                        map,
                        2
                    )
                }
                else -> {
                    val map: LinkedHashMap<String, Int> =  AdConfigUtil.prepareAdConfig(type)

                    adHelperNativePro = AdHelperNativePro(
                        mContext as Activity,
                        type,
                        map,
                        2
                    )
                }
            }
            UmengEvent.adNeeds(type);

            val adProxyListener: NativeListener = object : NativeListener {
                override fun onAdStartRequest(providerType: String) {
                    UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "信息流_点播_列表")
                    UmengEvent.adRequest(providerType, type, "native")
                }

                // Replaces mAdList with the new ads before merging, so handleAdAndData draws from
                // this load.
                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "信息流_点播_列表")
                    UmengEvent.adLoaded(providerType, type, "native")
                    mAdList = adList
                    mAdapter.setType(type)
                    if (mPage <= 1) {
                        mAdapter.setNewData(handleAdAndData())
                    } else {
                        mAdapter.addData(handleAdAndData())
                    }
                    mTodayRecommendRefresh.isRefreshing = false
                    mAdapter.loadMoreComplete()
                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.ad_event(mContext, "POLY_AD_FAIL", providerType, "信息流_点播_列表_" + failedMsg)
                    UmengEvent.adFailed(providerType, type, "native", failedMsg)
                }

                // Still merges the batch so the videos appear even when every provider failed.
                override fun onAdFailedAll(failedMsg: String?) {
                    if (mPage <= 1) {
                        mAdapter.setNewData(handleAdAndData())
                        mTodayRecommendRefresh.isRefreshing = false
                    } else {
                        mAdapter.addData(handleAdAndData())
                    }
                    mAdapter.loadMoreComplete()
                    // If no ads were ever loaded, handleAdAndData has already moved
                    // locationPointer past the slot without inserting. Shifting the slot by the
                    // batch size keeps it ahead: for example, pointer 0 and slot 2 with 15 videos
                    // become pointer 15 and slot 17.
                    if (CollectionUtils.isListEmpty(mAdList) && !CollectionUtils.isListEmpty(
                            mVideoList)) mCurrentAdLocation += mVideoList!!.size
                }
            }
            // 广点通广告标识的位置
            var adWitHeight = UIUtils.dp2px(this,  36f);
            var adHeight = UIUtils.dp2px(this,  14f);
            var childAdParams = FrameLayout.LayoutParams(adWitHeight, adHeight);
            childAdParams.bottomMargin = UIUtils.dp2px(this,35f)
            childAdParams.rightMargin = UIUtils.dp2px(this,5f)
            childAdParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
            GroMoreProvider.Native.setJustGdtAdLogo(childAdParams);
            // The ad request is asynchronous; without ads, the videos reach the adapter only
            // through onAdLoaded or onAdFailedAll.
            adHelperNativePro.getList(adProxyListener)
        } else {
            /*判断分页*/if (mPage <= 1) {
                mAdapter.setNewData(handleAdAndData())
                mTodayRecommendRefresh.isRefreshing = false
            } else {
                mAdapter.addData(handleAdAndData())
            }
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * Before each video, checks whether the pointer sits on the ad slot and, if so, inserts one ad
     * first. Trace with 15 videos and one ad after a refresh: v0 at 0, v1 at 1, the ad at 2, v2 to
     * v10 at 3 to 11, the same ad again at 12 after mAdIndex wraps, then v11 to v14, leaving the
     * pointer at 17 and the next slot at 22.
     */
    private fun handleAdAndData(): ArrayList<IndexDetailMultiBean> {
        val indexMineMultiBeans = ArrayList<IndexDetailMultiBean>()
        if (!CollectionUtils.isListEmpty(mVideoList)) {

            for (obj in mVideoList!!) {
                if (locationPointer == mCurrentAdLocation && mAdList != null) {
                    // Wrapping reuses ads when there are more slots than loaded ads.
                    if (mAdIndex > mAdList!!.size - 1) {
                        mAdIndex = 0
                    }
                    val ad = mAdList!![mAdIndex]
                    indexMineMultiBeans.add(IndexDetailMultiBean(IndexDetailMultiBean.TYPE_AD, ad))
                    val nativeUnifiedADData = mAdList!![mAdIndex]
                    val isVideoAd =
                    (nativeUnifiedADData is NativeUnifiedADData && nativeUnifiedADData.getAdPatternType() == 2)

                    mCurrentAdLocation += 10
                    mAdIndex++
                    locationPointer++
                }

                indexMineMultiBeans.add(IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, obj))
                locationPointer++
            }
        }
        return indexMineMultiBeans
    }

    /**
     * Resumes the visible GDT ad items, and also resumes playback for those with pattern type 2,
     * which is the pattern onPause checks before pausing video.
     */
    override fun onResume() {
        super.onResume()
        if (mTodayRecommendRecyclerView == null) return
        val layoutManager = mTodayRecommendRecyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val linearLayoutManager = layoutManager
            val startPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val endPosition = linearLayoutManager.findLastVisibleItemPosition()
            for (i in startPosition..endPosition) {
                val multiBean = mAdapter.getItem(i)
                if (multiBean != null && multiBean.itemType == IndexDetailMultiBean.TYPE_AD) {
                    if (multiBean.content is NativeUnifiedADData) {
                        val nativeUnifiedADData = multiBean.content as NativeUnifiedADData?
                        nativeUnifiedADData!!.resume()
                        if (nativeUnifiedADData.getAdPatternType() == 2) {
                            nativeUnifiedADData.resumeVideo()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ads with pattern type 2 are paused, and only those in the visible range.
     */
    override fun onPause() {
        super.onPause()
        if (mTodayRecommendRecyclerView == null) return
        val layoutManager = mTodayRecommendRecyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val linearLayoutManager = layoutManager
            val startPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val endPosition = linearLayoutManager.findLastVisibleItemPosition()
            for (i in startPosition..endPosition) {
                val multiBean = mAdapter.getItem(i)
                if (multiBean != null && multiBean.itemType == IndexDetailMultiBean.TYPE_AD) {
                    if (multiBean.content is NativeUnifiedADData) {
                        val nativeUnifiedADData = multiBean.content as NativeUnifiedADData
                        if (nativeUnifiedADData.adPatternType == 2) {
                            nativeUnifiedADData.pauseVideo()
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks every adapter item, not just the visible ones, so each GDT ad object is destroyed with
     * the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        val datas = mAdapter.data
        for (data in datas) {
            if (data != null && data.itemType == IndexDetailMultiBean.TYPE_AD) {
                if (data.content is NativeUnifiedADData) {
                    (data.content as NativeUnifiedADData).destroy()
                }
            }
        }
    }

    /**
     * Launcher that packs the extras initView reads, so the keys here must match the keys read
     * there.
     */
    object TodayRecommendObj {
        fun actionTodayRecommend(activity: Activity, type: String, modelId: Int, name: String, url: String, layoutType: Int, fromVipRegion: Boolean) {
            val intent = Intent(activity, TodayRecommendActivity::class.java)
            intent.putExtra("modelId", modelId)
            intent.putExtra("name", name)
            intent.putExtra("type", type)
            intent.putExtra("url", url)
            intent.putExtra("fromVipRegion", fromVipRegion)
            intent.putExtra("layoutType", layoutType)
            activity.startActivity(intent)
        }
    }
}
