/*
 * Shows a paged, three-column grid of videos for one home-page section, with native ads mixed in.
 * processSpecialLayout must run first, because it creates the layout manager and adapter and
 * starts the first load. Each page comes from loadSpecialMode and goes to requestAd. requestAd
 * either fetches ads or goes on without them, then passes the page to handleDataAndAd.
 * handleDataAndAd places the ads between the videos, using position counters that carry over from
 * page to page. A pull-to-refresh resets the page number and those counters.
 */
package com.quanolio.video.fragment.index

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexModelList
import com.quanolio.video.entity.index.IndexMultiItemBean
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import com.quanolio.video.widget.recycler.RecommendItemDecoration8
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil

import java.util.Objects

abstract class IndexListOneFragment : BaseRecyclerViewFragment<IndexMultiItemBean, BaseViewHolder>() {

    /**
     * Section being shown; its requrl and name are read on every load and click, so it must be set
     * before processSpecialLayout.
     */
    lateinit var specialMode: IndexModelList
    /**
     * Number of the last page requested, and 0 before the first one; loadSpecialMode raises it
     * before each request.
     */
    var specialModePage = 0
    lateinit var specialLayoutManager: GridLayoutManager

    lateinit var specialAdapter: IndexDetailAdapter

    /**
     * The isInitialized guard lets this run before processSpecialLayout has created the adapter,
     * in which case nothing happens.
     */
    fun clearSpecial() {
        if (this::specialAdapter.isInitialized) {
            specialAdapter.data.clear()
            specialAdapter.setNewData(null)
        }
    }

    /**
     * 切片广告
     */
    var mCurrentAdLocation = 2
    /**
     * Count of all items placed so far, videos and ads together, across every page since the last
     * refresh.
     */
    var locationPointer = 0
    /**
     * Index of the next ad to take from the loaded list; it wraps back to 0 when it passes the
     * end.
     */
    var mAdvertiseIndex = 0
    /**
     * Created lazily, so the first lifecycle call that reaches it (even onPause) builds the
     * helper.
     */
    private val adHelperGridList: AdHelperNativePro by lazy {
        AdHelperNativePro(
            mContext,
            "native_home_list",
            AdConfigUtil.prepareAdConfig("native_home_list"),
            3
        )
    }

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

    fun loadSpecialMode(isRefresh: Boolean) {
        // The page number is raised before the request, so the first call asks for page 1, with 15
        // items per page.
        Api.getVideoPlayBeanList(ProtocolAddress.SERVER_DOMAIN + specialMode.requrl + "&pageNum=" + (++specialModePage) + "&length=15", object : Api.CommonCallback<List<VideoPlayBean>> {
            override fun onSuccess(videoPlayBeans: List<VideoPlayBean>?) {
                if (videoPlayBeans != null && videoPlayBeans.isNotEmpty()) {
                    requestAd(videoPlayBeans, isRefresh)
                } else {
                    // An empty or null page marks the end of the list, so no further load-more
                    // calls are made.
                    specialAdapter.loadMoreEnd()
                }

                // Stops the refresh spinner as soon as the list response arrives, whether the page
                // was empty or not.
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(errMsg: String?) {
                // Rolls back the page number, so the next load-more asks for the same page again.
                specialModePage--
                specialAdapter.loadMoreComplete()
                swipeRefreshLayout.isRefreshing = false
            }

        })
    }

    /**
     * Walks the videos and adds an ad each time locationPointer reaches mCurrentAdLocation; after
     * each such slot the target moves 10 ahead. For example, 15 videos and 3 ads from a fresh
     * state give an ad at index 2 and again at index 12, 17 items in all, with the next slot at
     * 22. With a null adList the slot is skipped, but the target still moves on.
     */
    private fun handleDataAndAd(dataList: List<VideoPlayBean>?, adList: List<*>?): ArrayList<IndexDetailMultiBean> {
        val dataAndAdList: ArrayList<IndexDetailMultiBean> = ArrayList()

        if (dataList != null && dataList.isNotEmpty()) {
            for (item in dataList) {
                // An ad takes up a position too, so the pointer goes up once for the ad and once
                // more for the video that follows it.
                if ((locationPointer == mCurrentAdLocation) && (adList != null)) {
                    if (mAdvertiseIndex > adList.size - 1) {
                        mAdvertiseIndex = 0
                    }
                    dataAndAdList.add(IndexDetailMultiBean(IndexDetailMultiBean.TYPE_AD, adList[mAdvertiseIndex]))
                    mCurrentAdLocation += 10
                    mAdvertiseIndex++
                    locationPointer++
                    UmengEvent.adNeeds("native_home_list")
                } else if (locationPointer == mCurrentAdLocation) {
                    // Moving the target even without ads keeps later slots spaced every 10,
                    // instead of waiting for the pointer to catch up.
                    mCurrentAdLocation += 10
                }
                dataAndAdList.add(IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, item))
                locationPointer++
            }
        }
        return dataAndAdList
    }

    private fun requestAd(dataList: List<VideoPlayBean>?, isRefresh: Boolean) {

        val result = SpManager.getPlayAdStop()
        // Ads are requested only for users who are not charged users, when flow-video ads are
        // enabled, children mode is off and the ad SDK is initialized; otherwise the page is shown
        // with no ads.
        if (!SpManager.isChargedUser() && result.isShowFlowVideo && !SpManager.isChildrenModeOpen
            && SpManager.isAdInitialized()
        ) {
            // Places a 36×14 dp ad logo in the bottom-right corner, 35 dp above the bottom and 5
            // dp from the right edge.
            val layoutParams = FrameLayout.LayoutParams(
                UIUtils.dp2px(this@IndexListOneFragment.activity, 45f - 9f),
                UIUtils.dp2px(this@IndexListOneFragment.activity, 15f - 1f)
            )
            layoutParams.bottomMargin = UIUtils.dp2px(this@IndexListOneFragment.activity, 45f - 10f)
            layoutParams.rightMargin = UIUtils.dp2px(this@IndexListOneFragment.activity, 10f - 5f)
            layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            GroMoreProvider.Native.setJustGdtAdLogo(layoutParams)
            adHelperGridList.getList(object : NativeListener {
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.ad_event(mContext, "POLY_AD_FAIL", providerType, "信息流_点播_首页$failedMsg")
                    UmengEvent.adFailed(providerType, "native_home_list", "native", failedMsg)
                }

                override fun onAdFailedAll(failedMsg: String?) {
                    // On a refresh the old items are dropped here, so the new first page replaces
                    // them rather than being added after them.
                    if (isRefresh) {
                        specialAdapter.data.clear()
                    }
                    specialAdapter.addData(handleDataAndAd(dataList, null))
                    specialAdapter.loadMoreComplete()
                }

                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "信息流_点播_首页")
                    UmengEvent.adLoaded(providerType, "native_home_list", "native")
                    // An empty adapter means this is the first page since a refresh, so the data
                    // is replaced instead of appended.
                    if (CollectionUtils.isListEmpty(specialAdapter.data)) {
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
            // Same replace-or-append choice as the ad-loaded path, but no ads are placed.
            if (CollectionUtils.isListEmpty(specialAdapter.data)) {
                specialAdapter.setNewData(handleDataAndAd(dataList, null))
            } else {
                specialAdapter.addData(handleDataAndAd(dataList, null))
            }
            specialAdapter.loadMoreComplete()
        }
    }

    /**
     * Must be called before any load, because it creates specialLayoutManager and specialAdapter,
     * which the callbacks use.
     */
    fun processSpecialLayout() {
        mLoadingProgressBar.visibility = View.GONE

        specialLayoutManager = GridLayoutManager(mContext, 3)
        specialAdapter = IndexDetailAdapter(8)
        (Objects.requireNonNull(
                recyclerView.itemAnimator,
                "null cannot be cast to non-null type androidx.recyclerview.widget.SimpleItemAnimator"
        ) as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recyclerView.layoutManager = specialLayoutManager
        recyclerView.adapter = specialAdapter

        // Removes the decoration left by an earlier setup, so calling this again does not add
        // spacing twice.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(RecommendItemDecoration8(0, 0, mContext, 0))

        swipeRefreshLayout.setOnRefreshListener {

            // The page and the ad counters are reset together, so the ad slots start again at
            // index 2 for the new first page.
            specialModePage = 0
            mCurrentAdLocation = 2
            locationPointer = 0
            mAdvertiseIndex = 0

            specialAdapter.data.clear()
            specialAdapter.notifyDataSetChanged()
            loadSpecialMode(true)
        }
        specialAdapter.setOnLoadMoreListener({
            loadSpecialMode(false)

        }, recyclerView)
        loadSpecialMode(true)
        specialAdapter.setOnItemClickListener { adapter, view, i ->

            if (i >= specialAdapter.data.size) {
                // Ignores clicks at positions beyond the data, such as the load-more footer.
                return@setOnItemClickListener
            }

            val item: IndexDetailMultiBean = specialAdapter.data[i] as IndexDetailMultiBean
            val content = item.content

            // Only video items open the player; clicks on ad items do nothing here.
            if (content is VideoPlayBean) {

                UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", specialMode.name.toString())
                LogicUtil.checkSourceAndPlay(
                    content,
                    0,
                    null,
                    0,
                    specialMode.name,
                    block = {
                        VideoPlayActivity.actionVideoPlayer(
                            this@IndexListOneFragment.activity,
                            content.id,
                            specialMode.name
                        )
                    })
            }
        }
    }
}
