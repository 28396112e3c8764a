/*
 * Base for screens that list one index module's videos in a three-column grid, with paged loading,
 * pull-to-refresh and native ads mixed in. processSpecialLayout builds the grid and listeners and
 * starts the first load; specialMode must be assigned before it is called. Each page flows from
 * loadSpecialMode to requestAd to handleDataAndAd, and the mixed list is then set or appended on
 * the adapter. The page number and the three ad-placement counters persist across pages, so ad
 * spacing carries on through appended pages; refresh resets all four before reloading.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.DimenConstant
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexModelList
import com.quanolio.video.entity.index.IndexMultiItemBean
import com.quanolio.video.fragment.index.IndexDetailGridAdapter
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import com.quanolio.video.widget.recycler.IndexGridItemDecoration
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil
import com.qq.e.ads.nativ.NativeUnifiedADData

abstract class SpecialRegionAbstractActivity : BaseRecyclerViewActivity<IndexMultiItemBean, BaseViewHolder>() {

    lateinit var specialAdapter: IndexDetailGridAdapter

    lateinit var specialLayoutManager: GridLayoutManager

    /**
     * Supplies requrl for the request URL and name for analytics and playback.
     */
    lateinit var specialMode: IndexModelList

    /**
     * Last page requested; it is pre-incremented when a request starts, so the first load asks for
     * page 1.
     */
    var specialModePage: Int = 0

    /**
     * Advances by 10 at each ad slot, so slots fall at positions 2, 12, 22 and so on.
     */
    var mCurrentAdLocation = 2//广告起始位置

    /**
     * Count of items placed so far across all pages, videos plus inserted ads; compared with
     * mCurrentAdLocation.
     */
    var locationPointer: Int = 0

    /**
     * Wraps back to 0 once it passes the end of the current ad list, so ads are reused in
     * rotation.
     */
    var mAdvertiseIndex = 0//广告索引

    /**
     * Built on first access, which may happen in one of the lifecycle hooks below.
     */
    private val adHelperHomeList: AdHelperNativePro by lazy {
        val adConfig = AdConfigUtil.prepareAdConfig("native_home_list")
        AdHelperNativePro(mContext as Activity, "native_home_list", adConfig, 3)
    }

    /**
     * Pause, resume and destroy are forwarded to the ad helper so its loaded ads follow the
     * activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        adHelperHomeList.pauseAllAd()
    }

    override fun onResume() {
        super.onResume()
        adHelperHomeList.resumeAllAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelperHomeList.destroyAllAd()
    }

    fun loadSpecialMode(isRefresh: Boolean) {
        // The page is bumped before the URL is built, with 15 items per page; the parameters are
        // joined with &, so requrl already carries a query part.
        Api.getVideoPlayBeanList(ProtocolAddress.SERVER_DOMAIN + specialMode.requrl +
                "&pageNum=${++specialModePage}&length=15", object : Api.CommonCallback<List<VideoPlayBean>> {
            override fun onSuccess(datas: List<VideoPlayBean>?) {
                // An empty or null page ends paging; otherwise requestAd fills the adapter and
                // completes load-more itself.
                if (!datas.isNullOrEmpty()) {
                    requestAd(datas, isRefresh)
                } else {
                    specialAdapter.loadMoreEnd()
                }

                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(errMsg: String?) {
                // Rolls back the pre-increment so the next load-more retries the same page.
                specialModePage--
                specialAdapter.loadMoreComplete()
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * Walks the page and inserts an ad whenever locationPointer reaches mCurrentAdLocation. From a
     * fresh state with 15 videos and ads available: v0 and v1 take positions 0 and 1, an ad takes
     * 2, v2 to v10 take 3 to 11, an ad takes 12, and v11 to v14 take 13 to 16. That leaves
     * locationPointer at 17 and the next slot at 22 for the following page.
     */
    private fun handleDataAndAd(dataList: List<VideoPlayBean>?, adList: List<Any>?): ArrayList<IndexDetailMultiBean> {
        val mixedList = ArrayList<IndexDetailMultiBean>()

        dataList?.takeIf {
            it.isNotEmpty()
        }?.forEachIndexed { index, element ->
            if (locationPointer == mCurrentAdLocation) {
                // With no ads the slot is skipped: the target moves on by 10 but the pointer gains
                // nothing extra, so no gap appears.
                if (adList == null) mCurrentAdLocation += 10
                adList?.let {
                    if (mAdvertiseIndex > it.size - 1) {
                        mAdvertiseIndex = 0
                    }

                    // The ad takes the slot and the current video still follows it in the same
                    // iteration.
                    mixedList.add(IndexDetailMultiBean(IndexDetailMultiBean.TYPE_AD, adList[mAdvertiseIndex]))
                    val ad = adList[mAdvertiseIndex]
                    if (ad is NativeUnifiedADData) {
                        ad.getAdPatternType()
                    }
                    mCurrentAdLocation += 10
                    mAdvertiseIndex++
                    locationPointer++
                    UmengEvent.adNeeds("native_home_list")
                }
            }
            mixedList.add(IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, element))
            locationPointer++
        }
        return mixedList
    }

    private fun requestAd(dataList: List<VideoPlayBean>?, isRefresh: Boolean) {
        // Ads are requested only when feed ads are on, children mode is off, the ad layer is
        // initialized and the user is not charged; otherwise the page is shown without ads.
        if (SpManager.playAdStop.isShowFlowVideo &&
                !SpManager.isChildrenModeOpen &&
                SpManager.isAdInitialized &&
                !SpManager.isChargedUser) {
            // Places the ad logo at 36 by 14 dp in the bottom-right corner, 35 dp up from the
            // bottom and 5 dp in from the right.
            val params = FrameLayout.LayoutParams(UIUtils.dp2px(this, 36f), UIUtils.dp2px(this, 14f))
            params.bottomMargin = UIUtils.dp2px(this, 35f)
            params.rightMargin = UIUtils.dp2px(this, 5f)
            params.gravity = Gravity.BOTTOM or Gravity.RIGHT
            GroMoreProvider.Native.setJustGdtAdLogo(params)

            adHelperHomeList.getList(object : NativeListener {
                // Only logs the failure; this callback adds nothing to the list.
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.ad_event(mContext, "POLY_AD_FAIL", providerType, "信息流_点播_首页" + failedMsg)
                    UmengEvent.adFailed(providerType, "native_home_list", "native", failedMsg)
                }

                override fun onAdFailedAll(failedMsg: String?) {
                    // On refresh the old rows are cleared before the ad-free page is appended.
                    if (isRefresh) {
                        specialAdapter.data.clear()
                    }
                    specialAdapter.addData(handleDataAndAd(dataList, null))
                    specialAdapter.loadMoreComplete()
                }

                override fun onAdLoaded(providerType: String, adList: List<Any>) {

                    UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "信息流_点播_首页")
                    UmengEvent.adLoaded(providerType, "native_home_list", "native")

                    // A refresh or an empty adapter gets its list replaced; otherwise the page is appended.
                    if (isRefresh || CollectionUtils.isListEmpty(specialAdapter.data)) {
                        specialAdapter.setNewData(handleDataAndAd(dataList, adList))
                    } else {
                        specialAdapter.addData(handleDataAndAd(dataList, adList))
                    }

                    specialAdapter.loadMoreComplete()
                }

                override fun onAdStartRequest(providerType: String) {
                    UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "信息流_点播_首页")
                    UmengEvent.adRequest(providerType, "native_home_list", "native")
                }
            })
        } else {
            // Same set-or-append rule as onAdLoaded, but with no ads mixed in.
            if (isRefresh || CollectionUtils.isListEmpty(specialAdapter.data)) {
                specialAdapter.setNewData(handleDataAndAd(dataList, null))
            } else {
                specialAdapter.addData(handleDataAndAd(dataList, null))
            }
            specialAdapter.loadMoreComplete()
        }
    }

    fun processSpecialLayout() {
        mLoadingProgressBar.visibility = View.GONE

        specialLayoutManager = GridLayoutManager(mContext, 3)

        specialAdapter = IndexDetailGridAdapter(this, 8)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager = specialLayoutManager
        recyclerView.adapter = specialAdapter
        // Drops an earlier decoration so that repeated setup does not stack spacing.
        if (recyclerView.itemDecorationCount > 0)
            recyclerView.removeItemDecorationAt(0)
        recyclerView.addItemDecoration(IndexGridItemDecoration(DimenConstant.RECYCLER_ITEM_SPACE, DimenConstant.RECYCLER_EDGE_SPACE, 0))

        // Resets the page and every ad counter before loading, so ads start again at position 2.
        swipeRefreshLayout.setOnRefreshListener {
            specialModePage = 0
            mCurrentAdLocation = 2//广告起始位置
            locationPointer = 0
            mAdvertiseIndex = 0//广告索引
            loadSpecialMode(true)
        }
        // Load-more fetches the next page and appends it without resetting any counters.
        specialAdapter.setOnLoadMoreListener({
            loadSpecialMode(false)
        }, recyclerView)
        loadSpecialMode(true)

        //点击事件
        specialAdapter.setOnItemClickListener { _, _, position ->
            if (position >= specialAdapter.data.size) {
                return@setOnItemClickListener
            }
            val indexDetailMultiBean = specialAdapter.data[position] as IndexDetailMultiBean
            // Ad rows are ignored; a video row is logged, then checkSourceAndPlay is given a
            // callback that opens the player with the module name.
            if (indexDetailMultiBean.content is VideoPlayBean) {
                val videoPlayBean = indexDetailMultiBean.content as VideoPlayBean
                UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", specialMode.name.toString())
                LogicUtil.checkSourceAndPlay(videoPlayBean, modelName = specialMode.name) { VideoPlayActivity.actionVideoPlayer(mContext, videoPlayBean.id, specialMode.name) }
            }
        }
        // RecyclerView滚动监听
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstPosition = specialLayoutManager.findFirstVisibleItemPosition()
                val lastPosition = specialLayoutManager.findLastVisibleItemPosition()
                checkExposure(firstPosition)
                checkExposure(lastPosition)
            }
        })
    }

    private fun checkExposure(position: Int) {

    }
}
