/*
 * Shows a paged grid of videos for one home-page module (specialMode) and can mix native ads into
 * it. processSpecialLayout sets up the three-column RecyclerView, the adapter and the refresh,
 * load-more and click listeners, then loads the first page. Each page from loadSpecialMode goes to
 * requestAd, which either fetches ads or skips them, and handleDataAndAd then interleaves ads and
 * videos into rows. The page number and the ad-slot counters persist across pages and are reset
 * only by pull-to-refresh. specialMode must be assigned before processSpecialLayout runs, and
 * processSpecialLayout must run before any load, because the lateinit fields are read first.
 */
package com.quanolio.video.fragment

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.DimenConstant
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.activity.VideoPlayActivity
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

abstract class SpecialRegionAbstractFragment : BaseRecyclerViewFragment<IndexMultiItemBean, BaseViewHolder>() {
    /**
     * Must be set before processSpecialLayout; its requrl builds the request URL and its name is
     * used for click events and playback.
     */
    lateinit var specialMode: IndexModelList
    /**
     * Last page number requested; 0 means nothing has been requested yet.
     */
    var specialModePage = 0
    /**
     * Row index in the combined ad-and-video list where the next ad slot falls. Starts at 2 and
     * moves by 10 for each slot used.
     */
    var mCurrentAdLocation = 2

    /**
     * Created lazily, so the first lifecycle callback that touches it may be what builds it. The
     * slot key passed here matches the key given to prepareAdConfig.
     */
    private val adHelperGridList: AdHelperNativePro by lazy {

        AdHelperNativePro(
                mContext,
                "native_home_list",
                AdConfigUtil.prepareAdConfig("native_home_list"),
                3
        )
    }

    /**
     * Lifecycle calls go straight to the ad helper so loaded ads pause, resume and get destroyed
     * along with the fragment.
     */
    override fun onPause() {
        super.onPause()
        adHelperGridList.pauseAllAd()
    }

    override fun onResume() {
        super.onResume()
        adHelperGridList.resumeAllAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelperGridList.destroyAllAd()
    }

    lateinit var specialLayoutManager: GridLayoutManager
    lateinit var specialAdapter: IndexDetailGridAdapter

    fun loadSpecialMode(isRefreshList: Boolean) {

        // Pre-increment, so the first request after a reset asks for page 1. A failed call steps
        // back, so only a successful one moves on a page.
        Api.getVideoPlayBeanList(ProtocolAddress.SERVER_DOMAIN + specialMode.requrl + "&pageNum=${++specialModePage}&length=15", object : Api.CommonCallback<List<VideoPlayBean>> {
            override fun onSuccess(videoPlayBeans: List<VideoPlayBean>?) {
                // An empty or null page is treated as the end of the list. The refresh spinner
                // stops here even while an ad request may still be pending.
                if (!videoPlayBeans.isNullOrEmpty()) {
                    requestAd(videoPlayBeans, isRefreshList)
                } else {
                    specialAdapter.loadMoreEnd()
                }
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(errMsg: String?) {
                // Undoes the pre-increment so the next load-more asks for the same page again.
                specialModePage--
                specialAdapter.loadMoreComplete()
                swipeRefreshLayout.isRefreshing = false
            }
        })

    }

    /**
     * Count of rows, ads included, produced so far across all pages.
     */
    var locationPointer = 0
    /**
     * Index into the current ad list of the next ad to show. It wraps to 0 past the end, so with 3
     * ads the fourth slot reuses ad 0.
     */
    var mAdvertiseIndex = 0

    /**
     * Example with counters at 0 and 2: videos fill rows 0 and 1, an ad takes row 2 and the next
     * video takes row 3, leaving the pointer at 4 and the next slot at 12. Because the counters
     * carry over, a slot can land on a later page.
     */
    private fun handleDataAndAd(dataList: List<VideoPlayBean>?, adList: List<Any>?) =
            ArrayList<IndexDetailMultiBean>().also { multiList ->
                if (!dataList.isNullOrEmpty()) {
                    dataList.forEach { videoPlayBean ->

                        // An ad is inserted every 10 items, starting at position 2
                        if (locationPointer == mCurrentAdLocation && adList != null) {
                            if (mAdvertiseIndex > adList.size - 1) mAdvertiseIndex = 0
                            multiList += IndexDetailMultiBean(IndexDetailMultiBean.TYPE_AD, adList[mAdvertiseIndex])

                            val mNdd = adList[mAdvertiseIndex]
                            if (mNdd is NativeUnifiedADData) {
                                mNdd.adPatternType
                            }
                            mCurrentAdLocation += 10
                            mAdvertiseIndex++
                            locationPointer++

                            UmengEvent.adNeeds("native_home_list")
                        } else if (locationPointer == mCurrentAdLocation) {
                            // With no ads the slot is skipped but still moved forward, so later ad
                            // positions stay on the 10-row schedule.
                            mCurrentAdLocation += 10
                        }
                        multiList += IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, videoPlayBean)
                        locationPointer++
                    }
                }
            }

    /**
     * Ads are requested only when flow video ads are enabled, children mode is off, ads are
     * initialised and the user is not charged. Otherwise the page is added without ads.
     */
    private fun requestAd(dataList: List<VideoPlayBean>, isRefreshList: Boolean) {
        if (SpManager.playAdStop.isShowFlowVideo && !SpManager.isChildrenModeOpen && SpManager.isAdInitialized && !SpManager.isChargedUser) {

            // A 36x14 dp box, anchored bottom-right with 45 dp and 5 dp margins, passed to the
            // provider as the position of the ad logo.
            val lp = FrameLayout.LayoutParams(
                    UIUtils.dp2px(activity, 36f),
                    UIUtils.dp2px(activity, 14f))
            lp.bottomMargin = UIUtils.dp2px(activity, 45f)
            lp.rightMargin = UIUtils.dp2px(activity, 5f)
            lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
            GroMoreProvider.Native.setJustGdtAdLogo(lp)

            adHelperGridList.getList(object : NativeListener {

                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "信息流_点播_首页")
                    UmengEvent.adLoaded(providerType, "native_home_list", "native")
                    // An empty adapter or a refresh takes the rows as a new list, and otherwise
                    // the page is appended.
                    if (isRefreshList || CollectionUtils.isListEmpty(specialAdapter.data)) {
                        specialAdapter.setNewData(handleDataAndAd(dataList, adList))
                    } else {
                        specialAdapter.addData(handleDataAndAd(dataList, adList))
                    }
                    specialAdapter.loadMoreComplete()
                }

                override fun onAdFailedAll(failedMsg: String?) {
                    // When every ad source fails, a refresh clears the old rows in place, and the
                    // page is then appended without ads.
                    if (isRefreshList) specialAdapter.data.clear()
                    specialAdapter.addData(handleDataAndAd(dataList, null))
                    specialAdapter.loadMoreComplete()
                }

                override fun onAdStartRequest(providerType: String) {
                    UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "信息流_点播_首页")
                    UmengEvent.adRequest(providerType, "native_home_list", "native")
                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.ad_event(mContext, "POLY_AD_FAIL", providerType, "信息流_点播_首页${failedMsg.toString()}")
                    UmengEvent.adFailed(providerType, "native_home_list", "native", failedMsg)
                }

            })
        } else {
            if (isRefreshList || CollectionUtils.isListEmpty(specialAdapter.data)) {
                specialAdapter.setNewData(handleDataAndAd(dataList, null))
            } else {
                specialAdapter.addData(handleDataAndAd(dataList, null))
            }
            specialAdapter.loadMoreComplete()
        }
    }

    /**
     * Also resets the loading indicator and replaces any earlier item decoration, so calling it
     * again does not stack spacing.
     */
    fun processSpecialLayout() {

        mLoadingProgressBar.visibility = View.GONE

        specialLayoutManager = GridLayoutManager(mContext, 3)
        specialAdapter = IndexDetailGridAdapter(activity as Activity, 8)

        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager = specialLayoutManager
        recyclerView.adapter = specialAdapter

        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(IndexGridItemDecoration(DimenConstant.RECYCLER_ITEM_SPACE, DimenConstant.RECYCLER_EDGE_SPACE, 0))

        // Resets the page and all ad counters together, so ad positions restart at row 2 for the
        // new list.
        swipeRefreshLayout.setOnRefreshListener {
            specialModePage = 0
            mCurrentAdLocation = 2
            locationPointer = 0
            mAdvertiseIndex = 0
            loadSpecialMode(true)
        }

        specialAdapter.setOnLoadMoreListener({
            loadSpecialMode(false)
        }, recyclerView)

        loadSpecialMode(true)

        // The guard skips positions outside the data list. Only video rows open the player, and ad
        // rows are ignored here.
        specialAdapter.setOnItemClickListener { _, _, position: Int ->
            if (position >= specialAdapter.data.size) return@setOnItemClickListener
            val indexDetailMultiBean = specialAdapter.data[position] as IndexDetailMultiBean
            val entity = indexDetailMultiBean.content
            if (entity is VideoPlayBean) {
                UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", specialMode.name.toString())
                // The lambda that opens VideoPlayActivity with the video id and module name is
                // handed to checkSourceAndPlay, which decides whether to run it.
                LogicUtil.checkSourceAndPlay(entity, modelName = specialMode.name) {
                    VideoPlayActivity.actionVideoPlayer(mContext, entity.id, specialMode.name)
                }
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // These finders return RecyclerView.NO_POSITION (-1) when no item is visible.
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
