/*
 * Builds a home feed as a vertical list of sections, one list row per entry of mModelList, loaded
 * one page at a time. Page n always renders mModelList[n-1]: loadIndexInnerData picks a loader by
 * the entry's source and id, the loader fetches or builds the content, and handleIndexData wraps
 * it in one IndexMultiItemBean passed to handleListData. A section that comes back empty, fails
 * mid-list or is switched off bumps mCurrentPage and calls getData again, so the chain moves on to
 * the next section. IndexListMultiItemAdapter then draws each row by item type, nesting grid or
 * linear adapters, and feed ads are bound to rows from the shared adPool through adPointer and
 * adMap. The instance is registered with EventBus in initBeforeGetData and unregistered in
 * onDestroy, and the two ad helpers follow the resume, pause and destroy calls.
 */
package com.quanolio.video.fragment.index

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.quanolio.video.R
import com.quanolio.video.activity.AlbumDetailActivity
import com.quanolio.video.activity.AlbumListActivity
import com.quanolio.video.activity.LiveActivity
import com.quanolio.video.activity.NewWeekHotActivity
import com.quanolio.video.activity.TodayRecommendActivity
import com.quanolio.video.activity.TodayRecommendLinearActivity
import com.quanolio.video.activity.VideoCategoryActivity
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.activity.listerner.ICallBack
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.activity.video.PlayStopType
import com.quanolio.video.adapter.IndexDetailLinearAdapter
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.DimenConstant
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.LoginEvent
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.VideoPlayStop
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.Album
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.Program
import com.quanolio.video.entity.ShortVideoEntity
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.entity.VideoCategory
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.VideoSelectBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexModelList
import com.quanolio.video.entity.index.IndexMultiItemBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.quanolio.video.http.Api
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.quanolio.video.manager.WrapContentLinearLayoutManager
import com.quanolio.video.widget.LocationPopWindow
import com.quanolio.video.widget.Marquee
import com.quanolio.video.widget.recycler.CommonItemDecoration
import com.quanolio.video.widget.recycler.RecommendItemDecoration8
import com.quanolio.video.widget.recycler.SourceItemDecoration
import com.quanolio.video.x5.UserPrivateBrowserActivity
import com.quanolio.video.x5.VideoBrowserPptvActivity
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.AdProviderType
import com.welbevia.extend.ad.native_.indexList.NativeTemplateIndexList
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.io.Serializable
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so subclasses can change its defaults; fields such as mCurrentPage, mModelId, mModeIndex,
 * cityCode and cityName are inherited from the IndexListLocationFragment hierarchy and shared with
 * it.
 */
open class IndexListSimpleFragment : IndexListLocationFragment() {

    /**
     * Only read by dismissPopLocation, which does nothing while this stays null.
     */
    private var mLocationPopWindow: LocationPopWindow? = null

    /**
     * Index in adPool of the next ad to hand to a fresh ad row; the adapter advances it in
     * convert, resetData sets it back to 0, and requestIndexListAd skips a new request while it is
     * still below adPool.size.
     */
    var adPointer = 0

    private var mModelId_2 = 0

    /**
     * Runs before the first load and sets the defaults that loadIndexModelList, onMessageEvent and
     * the analytics labels read; the EventBus registration here is what lets onMessageEvent
     * receive LoginEvent, and it must happen once per instance because onDestroy unregisters it
     * exactly once.
     */
    override fun initBeforeGetData() {
        mModeIndex = 0
        mModelId = 310
        mModelName = ""
        EventBus.getDefault().register(this)
    }

    /**
     * Created on first use, so mContext must already be set by then; onResume, onPause, destroy
     * and onDestroy all touch it, which means it is built at the latest on the first resume.
     */
    val adHelperHomeBanner by lazy {
        val config = AdConfigUtil.prepareAdConfig("native_home_recommend")
        AdHelperNativePro(mContext, "native_home_recommend", config, 1)
    }

    /**
     * Supplies the feed ads that requestIndexListAd asks for through getList; like the banner
     * helper it is lazy and is paused, resumed and destroyed with the fragment.
     */
    private val adHelperVerticalList by lazy {
        val config = AdConfigUtil.prepareAdConfig("native_home")
        AdHelperNativePro(mContext, "native_home", config, 3)
    }


    /**
     * Prefix of nearly every analytics label built as "${mModelName}_…", and also the title passed
     * when convertCategory opens a category; it is "" after initBeforeGetData, so those labels
     * then start with "_".
     */
    protected var mModelName = ""
    /**
     * Holds the categoryId of the latest loadIndexVideoCategoryData call; convertCategory reads it
     * only when a chip is tapped, so the value used is whatever was stored last, not the one in
     * force when the row was bound.
     */
    private var mCategoryId = ""

    /**
     * Ordered section descriptors; the page number is a 1-based index into this list, and it is
     * cleared by resetData before page 1 is rebuilt.
     */
    var mModelList = ArrayList<IndexModelList>()

    /**
     * onPageSelected in handleBannerState returns early while this is empty and otherwise resumes
     * element 0; resetData clears it.
     */
    var mBannerAdList = ArrayList<Any>()
    /**
     * Maps a row's adapter position to the page last shown by its change button; config sections
     * count pages from 1 and define sections from 0, and resetData clears it so a rebuilt list
     * starts over.
     */
    var mPageMap = java.util.HashMap<Int, Int>()
    /**
     * Maps a define section's model id to the chunks its list was split into, so switchDefineData
     * can cycle through them without another request.
     */
    var mModelMoreListMap = java.util.HashMap<Int, List<List<IndexVideoModel>>>()

    /**
     * Builds the outer adapter; nested scrolling is turned off on the outer list, and
     * setPreLoadNumber(3) asks BaseQuickAdapter to start loading the next page when the user is
     * three rows from the end, which is what drives getData with later pages.
     */
    override fun getAdapter(): BaseQuickAdapter<IndexMultiItemBean, BaseViewHolder> {
        recyclerView.setNestedScrollingEnabled(false)
        adapter = IndexListMultiItemAdapter()
        adapter.setPreLoadNumber(3)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val obj = (adapter.data[position] as IndexMultiItemBean).content[0]
            // The type of the section's first content element decides where "more" leads; the
            // child click only exists on rows bound by handleState, and convert binds those only
            // when content is non-empty, so content[0] is present there.
            when (view?.id) {
                R.id.iv_moreContent -> {
                    if (obj is TvChannelBean) {
                        if (!VideoPlayStop.playStop(PlayStopType.LIVE_VIDEO.type)) {
                            LiveActivity.Obj.action()
                            UmengEvent.homeModelClickCount(
                                mContext,
                                "More_Link",
                                "${mModelName}_直播版块"
                            )
                        }
                    } else if (obj is VideoPlayBean) {
                        val model = (adapter.data[position] as IndexMultiItemBean)
                        val name = model.indexModelList.name
                        val conditions = model.indexModelList.conditions
                        val source = (adapter.data[position] as IndexMultiItemBean).indexModelList.source
                        UmengEvent.homeModelClickCount(
                            mContext,
                            "More_Link",
                            "${mModelName}_${name}"
                        )
                        val requrl = model.indexModelList.requrl
                        val layout = model.indexModelList.layout
                        // Sections with conditions open the category screen through
                        // actionMoreVideo, except provider sources; a provider section or one
                        // without conditions opens the list screen with moreType "0", its request
                        // URL and its layout.
                        if (conditions != null && source != IndexModelList.SOURCE_TYPE_PROVIDER) {
                            actionMoreVideo(conditions, name, requrl)
                        } else {
                            actionMoreDefine("0", 0, name, requrl, layout)
                        }
                    } else if (obj is IndexVideoModel) {
                        val bean = adapter.data[position] as IndexMultiItemBean
                        val name = bean.indexModelList.name
                        val layout = bean.indexModelList.layout
                        UmengEvent.homeModelClickCount(
                            mContext,
                            "More_Link",
                            "${mModelName}_${name}"
                        )
                        // Define sections pass moreType "1" with the element's modelId and an
                        // empty URL, so the list screen is keyed by model id rather than by URL.
                        val id = obj.modelId
                        actionMoreDefine("1", id, name, "", layout)
                    } else if (obj is Album) {
                        UmengEvent.homeModelClickCount(
                            mContext,
                            "More_Link",
                            "${mModelName}_专辑版块"
                        )
                        actionMoreAlbum()
                    }
                }
            }
        }
        return adapter
    }


    /**
     * Empties every piece of per-load state before page 1 is rebuilt; clearing adMap and adPointer
     * together with adPool matters because a position left in adMap would bind an ad object from
     * the previous load.
     */
    fun resetData() {
        adPool.clear()
        adMap.clear()

        adPointer = 0
        mPageMap.clear()
        mModelList.clear()
        mFocusToday.clear()

        mModelMoreListMap.clear()
        mBannerAdList.clear()
        mFocusPage = 0
        mFocusFlag = true
        // An empty new list clears the visible rows at once, before any section of the new load
        // arrives.
        adapter.setNewData(mutableListOf())
    }

    /**
     * Page 1 resets state and waits for getEnabledSourceWeight before seeding, so the seed always
     * lands after that call returns; its argument is ignored. Any other page is served from
     * mModelList by loadIndexInnerData.
     */
    override fun getData(currentPage: Int, showLoading: Boolean) {
        if (currentPage == 1) {
            resetData()
            // The seed is a single IndexModelList parsed from the fixed JSON string below, so
            // after this block mModelList holds exactly one entry and specialMode is that entry;
            // processSpecialLayout takes over from there.
            GlobApplication.getInstance().getEnabledSourceWeight { _ ->
                val obj = GsonUtils.fromJson<IndexModelList>(
                    "{\"id\":4188,\"templateId\":310,\"name\":\"精彩剧集\",\"layout\":8,\"source\":4,\"conditions\":\"0#0#0#0#0#0#58#2#0\",\"requrl\":\"video/v2/getPartnerVideos?vip=0&sourceId=5&categoryId=0&areaId=0&order=0&hot=1\",\"changeTime\":0,\"moreType\":1,\"version\":1}",
                    IndexModelList::class.java)

                mModelList.add(obj)

                specialMode = mModelList[0]

                processSpecialLayout()
            }
        } else {
            loadIndexInnerData(currentPage)
        }
    }

    /**
     * mModelId is forced with !!, so calling this before it is set throws; on error the empty view
     * is shown with its third argument true, unlike the section loaders, which pass two arguments.
     */
    protected fun loadIndexModelList(currentPage: Int) {
        Api.loadIndexModelList(mModelId!!, object : Api.CommonCallback<List<IndexModelList>> {
            override fun onSuccess(indexModelList: List<IndexModelList>?) {
                processModeList(currentPage, indexModelList)
            }

            override fun onError(errMsg: String?) {
                handleError()
                setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty, true)
            }
        })
    }

    /**
     * Turns a fetched section list into mModelList and starts loading; a null or empty list goes
     * straight to handleListData with an empty batch for this page.
     */
    fun processModeList(currentPage: Int, indexModelList: List<IndexModelList>?) {
        if (indexModelList != null && indexModelList.isNotEmpty()) {
            // Only sections whose layout appears in this array are kept; any other layout is
            // dropped silently, because `in` on an IntArray is a membership test.
            val filterArray = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 11, 12, 13, 14, 19, 35, 34)

            // The test substitution runs before filtering, so the fixed replacement entries also
            // have to pass the layout filter.
            indexModelList.abTestWtvVideo()
                .forEach {
                    if (it.layout in filterArray) {
                        mModelList.add(it)
                    }
                }
            // mModelList is appended to, not replaced, so this size check counts whatever was
            // already there; one entry with a request URL goes to the special layout instead of
            // the sectioned feed.
            if (mModelList.size == 1 && ObjectUtils.isNotEmpty(mModelList[0].requrl)) {
                specialMode = mModelList[0]
                processSpecialLayout()
            } else {
                // Mode 0 outside children mode records the page in mSpeicalPage and starts
                // location through gaoDeSdkLocation when fine location is granted; every other
                // case loads the section at once.
                if (mModeIndex == 0 && !SpManager.isChildrenModeOpen()) {
                    mSpeicalPage = currentPage
                    // checkSelfPermission exists only from API 23, so older devices never start
                    // location here and load directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext!!.checkSelfPermission(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        gaoDeSdkLocation()
                    } else {
                        loadIndexInnerData(currentPage)
                    }
                } else {
                    loadIndexInnerData(currentPage)
                }
            }

            // The spinner stops as soon as the list is accepted, while the section requests may
            // still be running.
            swipeRefreshLayout.isRefreshing = false
        } else {
            handleListData(ArrayList(), currentPage)
        }
    }


    /**
     * Returns the receiver unchanged unless the stored config's wtv_video_mark is "1"; otherwise
     * it returns a copy in which any entry whose id matches one of three fixed entries is swapped
     * for that fixed entry at the same index. Example: ids [10, 1631, 20] become [10, fixed 1631,
     * 20]; a fixed id that is absent adds nothing, so the size never changes.
     */
    private fun List<IndexModelList>.abTestWtvVideo(): List<IndexModelList> {
        val umengConfig = SpManager.getUmengConfig()
        if (umengConfig?.wtv_video_mark != "1") {
            return this
        }
        val newList = ArrayList<IndexModelList>()
        newList.addAll(this)
        val tempList: List<IndexModelList> = GsonUtils.fromJson(
            "[{\"id\":1631,\"templateId\":" + "57" + ",\"name\":\"生活太苦，需要亿点甜的\",\"layout\":4,\"source\":1,\"conditions\":\"2#0#0#0#0#0#59\",\"requrl\":\"video/getVideos?categoryId=2&videoTag=甜宠&areaId=0&releaseDate=0&order=0\",\"changeTime\":2,\"moreType\":0,\"version\":1},{\"id\":1632,\"templateId\":" + "57" + ",\"name\":\"中华好儿女，铁血铸军魂\",\"layout\":4,\"source\":1,\"conditions\":\"2#0#0#0#0#0#39\",\"requrl\":\"video/getVideos?categoryId=2&videoTag=抗日&areaId=0&releaseDate=0&order=0\",\"changeTime\":2,\"moreType\":0,\"version\":1},{\"id\":1630,\"templateId\":" + "57" + ",\"name\":\"我侠行天下，有儿女情长\",\"layout\":4,\"source\":1,\"conditions\":\"2#0#0#0#0#0#104\",\"requrl\":\"video/getVideos?categoryId=2&videoTag=古装&areaId=0&releaseDate=0&order=0\",\"changeTime\":2,\"moreType\":0,\"version\":1}]",
            object : TypeToken<MutableList<IndexModelList>>() {}.type
        )
        for (wtvListItem in tempList) {
            // position tracks the index in the receiver, which is valid in newList because newList
            // starts as a full copy of the same size.
            var position = 0 // 替换的位置
            for (localListItem in this@abTestWtvVideo) {
                if (wtvListItem.id == localListItem.id) {
                    newList[position] = wtvListItem
                }
                position++
            }
        }
        return newList
    }

    /**
     * When a cached home response exists for this same model id, the cache is dropped and rebuilt
     * first, and page 1 reloads only in that callback; the early return keeps the page from
     * loading twice. Otherwise page 1 reloads at once.
     */
    override fun refresh() {
        if (GlobApplication.getInstance().getHomeRespBean() != null){
            val cacheId = GlobApplication.getInstance().getHomeRespBean().getCacheModeId()
            if (mModelId != null && cacheId == mModelId){
                GlobApplication.getInstance().setHomeRespBean(null)
                GlobApplication.getInstance().prepareHomeData(object : ICallBack {
                    override fun dataCallback(result: Any?) {
                        mCurrentPage = 1
                        getData(mCurrentPage, true)
                    }
                })
                return
            }
        }
        mCurrentPage = 1
        getData(mCurrentPage, true)
    }

    fun dismissPopLocation() = mLocationPopWindow?.dismiss()


    /**
     * Delivered on the main thread by EventBus; a login reloads page 1 without the loading
     * indicator, but only for model ids 238 and 206; any other id ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (mModelId == 238 || mModelId == 206) {
            mCurrentPage = 1
            getData(mCurrentPage, false)
        }
    }


    /**
     * Clears the list and destroys all ads; touching the lazy helpers here builds them if they
     * were never used, only to destroy them.
     */
    fun destroy() {
        clearSpecial()
        adapter.data.clear()
        adapter.setNewData(null)
        adHelperHomeBanner.destroyAllAd()
        adHelperVerticalList.destroyAllAd()
    }

    /**
     * Routes page n to the loader for mModelList[n-1]. A page past the end hands handleListData an
     * empty batch, so with five sections a request for page 6 ends paging. Skips bump mCurrentPage
     * rather than currentPage, so the two are expected to be equal when this runs.
     */
    override fun loadIndexInnerData(currentPage: Int) {

        if (currentPage > mModelList.size) {
            handleListData(ArrayList(), currentPage)
            return
        }

        val modelBean = mModelList[currentPage - 1]
        val source = modelBean.source

        when (source) {
            IndexModelList.SOURCE_TYPE_INLAY -> {
                when (modelBean.id) {
                    IndexModelList.MODEL_TYPE_LIVE_HOT_ID -> {
                        // When live playback is switched off by VideoPlayStop, the live section is
                        // skipped and the next page is requested.
                        if (!VideoPlayStop.playStop(PlayStopType.LIVE_VIDEO.type)) {
                            loadLiveHotData(currentPage)
                        } else {
                            mCurrentPage++
                            getData(mCurrentPage, false)
                        }
                    }
                    IndexModelList.MODEL_TYPE_ALBUM_ID -> loadIndexAlbumData(currentPage)
                    IndexModelList.MODEL_TYPE_CATEGORY_ID -> loadCategoryData(currentPage)
                    // These category id strings are the same ones loadCategoryData lists and
                    // actionMoreVideo maps to names.
                    IndexModelList.MODEL_TYPE_MOVIE_CATE_ID -> loadIndexVideoCategoryData(currentPage, "3")
                    IndexModelList.MODEL_TYPE_TELEPLAY_CATE_ID -> loadIndexVideoCategoryData(currentPage, "2")
                    IndexModelList.MODEL_TYPE_VARIETY_CATE_ID -> loadIndexVideoCategoryData(currentPage, "7")
                    IndexModelList.MODEL_TYPE_CARTOON_CATE_ID -> loadIndexVideoCategoryData(currentPage, "6")
                    IndexModelList.MODEL_TYPE_CHILDREN_CATE_ID -> loadIndexVideoCategoryData(currentPage, "25")
                    IndexModelList.MODEL_TYPE_RECORD_CATE_ID -> loadIndexVideoCategoryData(currentPage, "26")
                    else -> {
                        mCurrentPage++
                        getData(mCurrentPage, false)
                    }
                }
            }
            // Config and provider sources share one loader and always start at request page 1.
            IndexModelList.SOURCE_TYPE_CONFIG -> loadConfigData(currentPage, 1)
            IndexModelList.SOURCE_TYPE_DEFINE -> loadIndexDefineData(currentPage)
            IndexModelList.SOURCE_TYPE_AD -> loadIndexAdData(currentPage)
            IndexModelList.SOURCE_TYPE_PROVIDER -> loadConfigData(currentPage, 1)
            else -> {
                mCurrentPage++
                getData(mCurrentPage, false)
            }
        }
    }

    /**
     * Loads a hand-picked section in one request and splits it into chunks that the change button
     * cycles through.
     */
    private fun loadIndexDefineData(currentPage: Int) {
        val modelBean = mModelList[currentPage - 1]

        // length is how many cells the layout shows, for example 4 for two-by-two, 9 for
        // three-by-three and 5 or 7 for the one-plus layouts; any other layout uses 10.
        var length = 10
        when (modelBean.layout) {
            IndexMultiItemBean.TYPE_TWO_X_TWO -> length = 4
            IndexMultiItemBean.TYPE_TWO_X_THREE -> length = 6
            IndexMultiItemBean.TYPE_TWO_X_TWO_DES -> length = 4
            IndexMultiItemBean.TYPE_TWO_X_THREE_DES -> length = 6
            IndexMultiItemBean.TYPE_THREE_X_TWO -> length = 6
            IndexMultiItemBean.TYPE_THREE_X_THREE -> length = 9
            IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> length = 5
            IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> length = 7
        }

        Api.loadIndexDefineList(modelBean.id, object : Api.CommonCallback<List<IndexVideoModel>> {
            override fun onSuccess(list: List<IndexVideoModel>?) {
                // averageAssign splits the list using length; every chunk is kept for
                // switchDefineData, and only the first is shown, cut to length when it is longer.
                val pages = CollectionUtils.averageAssign(list, length)
                if (!Kits.Empty.check(pages)) {
                    mModelMoreListMap[modelBean.id] = pages!!
                    val firstPage = pages[0]
                    handleIndexData(
                        if (firstPage.size > length) firstPage.subList(0, length) else firstPage,
                        currentPage,
                        modelBean.layout
                    )
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }

            // The last section shows the empty view, the first section hands handleListData an
            // empty batch, and any other section moves on; when there is only one section the
            // first branch wins.
            override fun onError(errMsg: String?) {
                handleError()
                if (mCurrentPage == mModelList.size) {
                    setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
                } else if (mCurrentPage == 1) {
                    handleListData(ArrayList(), mCurrentPage)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }
        })
    }
    /**
     * Requests one page of a server-configured section; the caller passes the request page, and
     * every caller in this class passes 1.
     */
    private fun loadConfigData(currentPage: Int, page: Int) {
        val pageNum = page
        val modelBean = mModelList[currentPage - 1]
        // The cell count per layout matches loadIndexDefineData, but the fallback is 15, not 10.
        var length = 4
        when (modelBean.layout) {
            IndexMultiItemBean.TYPE_TWO_X_TWO, IndexMultiItemBean.TYPE_TWO_X_TWO_DES -> length = 4
            IndexMultiItemBean.TYPE_TWO_X_THREE, IndexMultiItemBean.TYPE_TWO_X_THREE_DES, IndexMultiItemBean.TYPE_THREE_X_TWO -> length = 6
            IndexMultiItemBean.TYPE_THREE_X_THREE -> length = 9
            IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> length = 5
            IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> length = 7
            else -> length = 15
        }

        // Parameters are appended with '&', so requrl must already carry a query; for example
        // "video/getVideos?categoryId=2" with page 1 and length 6 becomes SERVER_DOMAIN +
        // "video/getVideos?categoryId=2&pageNum=1&length=6".
        Api.getVideoPlayBeanList(ProtocolAddress.SERVER_DOMAIN + modelBean.requrl + "&pageNum="
                + pageNum + "&length=" + length, object :
            Api.CommonCallback<List<VideoPlayBean>> {
            override fun onSuccess(videoPlayBeans: List<VideoPlayBean>?) {
                if (!Kits.Empty.check(videoPlayBeans)) {
                    handleIndexData(videoPlayBeans!!, currentPage, modelBean.layout)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }

            // Unlike the other loaders, a failed first section that is not the last both hands an
            // empty batch to handleListData and moves on to the next section.
            override fun onError(errMsg: String?) {
                handleError()
                if (mCurrentPage == mModelList.size) {
                    setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
                } else {
                    if (mCurrentPage == 1) {
                        handleListData(ArrayList(), mCurrentPage)
                    }
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }
        })
    }
    /**
     * Builds the fixed category strip locally, with no request; the three lists are paired by
     * index, so they must keep the same length and order, and a shorter list would throw inside
     * the loop.
     */
    private fun loadCategoryData(currentPage: Int) {
        val typeArray = mutableListOf("3", "2", "6", "100", "7", "5", "4", "25", "26", "8")
        val typeName = mutableListOf("电影", "电视剧", "动漫", "直播", "综艺", "韩剧", "美剧", "少儿", "纪录片", "专题")
        val typeImage = mutableListOf(
            R.drawable.icon_home_moive,
            R.drawable.icon_home_teleplay,
            R.drawable.icon_home_anime,
            R.drawable.icon_home_live,
            R.drawable.icon_home_variety_show,
            R.drawable.icon_home_korean_drama,
            R.drawable.icon_home_american_drama,
            R.drawable.icon_home_children_show,
            R.drawable.icon_home_documentary,
            R.drawable.icon_home_special_subject
        )

        val dataList = arrayListOf<Any>()
        for (i in typeArray.indices) {
            dataList.add(VideoCategory(typeArray[i], typeName[i], typeImage[i]))
        }

        handleIndexData(dataList, currentPage, IndexMultiItemBean.TYPE_RECOMMEND_CATEGORY)
    }
    /**
     * Fetches the tag list for one category and puts a synthetic "全部" entry with id "0" in front
     * of the server's video_types; a null result skips the section.
     */
    private fun loadIndexVideoCategoryData(currentPage: Int, categoryId: String) {
        val url = String.format(ProtocolAddress.PAGER_TITLE, categoryId)
        // Stored for convertCategory, which builds its filter string from this value at click
        // time.
        mCategoryId = categoryId
        Api.loadVideoSelectData(url, object : Api.CommonCallback<VideoSelectBean?> {
            override fun onSuccess(videoSelectBean: VideoSelectBean?) {
                if (videoSelectBean != null) {
                    val dataList = arrayListOf<Any>()
                    val allFilterVideoCategory = PagerTitle()
                    allFilterVideoCategory.id = "0"
                    allFilterVideoCategory.setTitle("全部")
                    dataList.add(allFilterVideoCategory)
                    dataList.addAll(videoSelectBean.video_types)

                    handleIndexData(dataList, currentPage, IndexMultiItemBean.TYPE_INDEX_CATEGORY)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }

            override fun onError(errMsg: String?) {
                handleError()
                if (mCurrentPage == mModelList.size) {
                    setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
                } else if (mCurrentPage == 1) {
                    handleListData(ArrayList(), mCurrentPage)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }
        })
    }
    private fun loadIndexAlbumData(currentPage: Int) {
        // Always requests the first album page with 15 items, in the argument order
        // VIDEO_ALBUM_LIST expects.
        val url = String.format(ProtocolAddress.VIDEO_ALBUM_LIST, 1, 15)
        Api.getPrivateList(url, object : Api.CommonCallback<List<Album>> {
            override fun onSuccess(t: List<Album>?) {
                if (!Kits.Empty.check(t)) {
                    handleIndexData(t!!, currentPage, IndexMultiItemBean.TYPE_INDEX_ALBUM)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }

            override fun onError(errMsg: String?) {
                handleError()
                if (mCurrentPage == mModelList.size) {
                    setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
                } else if (mCurrentPage == 1) {
                    handleListData(ArrayList(), mCurrentPage)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }
        })
    }
    /**
     * Fetches hot channels, then hands them to playbillGetCurrentPlaying, which adds current
     * programs and play counts before the row is built.
     */
    private fun loadLiveHotData(currentPage: Int) {
        ApiLive.channelGetHotChannelList(object : ApiLive.CommonCallback<List<TvChannelBean>> {
            override fun onSuccess(adjustedSCoreChannelList: List<TvChannelBean>) {
                playbillGetCurrentPlaying(currentPage, adjustedSCoreChannelList)
            }

            override fun onError(errMsg: String) {
                handleError()
                if (mCurrentPage == mModelList.size) {
                    setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
                } else if (mCurrentPage == 1) {
                    handleListData(ArrayList(), mCurrentPage)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }
        })
    }

    private fun playbillGetCurrentPlaying(currentPage: Int, channelList: List<TvChannelBean>) {
        // Joins channel ids with a leading comma and then drops it: ids 3, 7, 12 give ",3,7,12"
        // and then "3,7,12"; an empty list gives "".
        val channelCodeSb = StringBuilder()
        for (bean in channelList) {
            channelCodeSb.append(",").append(bean.id)
        }
        val channelCodeStr =
            if (channelCodeSb.isNotEmpty()) channelCodeSb.substring(1, channelCodeSb.length) else ""

        // The two requests run side by side; each callback sets its flag whether it succeeds or
        // fails, and the merge runs once, when the second of the two returns, with null standing
        // in for any request that failed.
        var isCountCB = false
        var isPlaybillCB = false

        var playbillList: List<PlaybillBean>? = null
        var channelPlayCountMap: Map<String, String>? = null

        // 播放量与节目单都返回后再合并刷新
        fun handleCountAndPlaybillData() {
            // Until both flags are set this does nothing, so the row is never built from half the
            // data.
            if (isCountCB && isPlaybillCB) {
                setProgramNameToChannel(currentPage, channelList, playbillList, channelPlayCountMap)
            }
        }

        ApiLive.channelGetCurrentPlayCount(
            channelCodeStr,
            object : ApiLive.CommonCallback<Map<String, String>> {
                override fun onSuccess(t: Map<String, String>) {
                    channelPlayCountMap = t
                    isCountCB = true
                    handleCountAndPlaybillData()
                }

                override fun onError(errMsg: String) {
                    isCountCB = true
                    handleCountAndPlaybillData()
                }
            }
        )

        ApiLive.playbillGetCurrentPlaying(
            channelCodeStr,
            object : ApiLive.CommonCallback<List<PlaybillBean>> {
                override fun onSuccess(t: List<PlaybillBean>) {
                    playbillList = t
                    isPlaybillCB = true
                    handleCountAndPlaybillData()
                }

                override fun onError(errMsg: String) {
                    isPlaybillCB = true
                    handleCountAndPlaybillData()
                }
            }
        )
    }

    /**
     * 设置节目信息和播放量给对应的频道，按播放量排序后刷新
     */
    private fun setProgramNameToChannel(
        currentPage: Int,
        channelList: List<TvChannelBean>,
        playbillList: List<PlaybillBean>?,
        playCountMap: Map<String, String>?
    ) {
        // For each channel, the first matching playbill title goes into programName when it is
        // empty, and later matches overwrite programName2; when programName is already filled,
        // every match goes to programName2.
        for (bean in channelList) {
            if (playbillList != null) {
                for (playbillBean in playbillList) {
                    if (bean.id.toString() != playbillBean.channelId) continue
                    if (!CollectionUtils.isEmpty(bean.programName)) {
                        bean.programName2 = playbillBean.title
                        continue
                    }
                    bean.programName = playbillBean.title
                }
            }
            if (playCountMap != null) {
                // Counts are keyed by the channel id as a string; a channel missing from the map
                // gets null.
                bean.playCount = playCountMap[bean.id.toString()]
            }
        }

        // A count that is missing or not a number sorts as 0; sortedByDescending is stable, so
        // counts "120", null, "x", "300" come out as "300", "120", null, "x".
        val sortedChannelList = channelList.sortedByDescending { it.playCount?.toIntOrNull() ?: 0 }

        val modelBean = mModelList[currentPage - 1]
        handleIndexData(sortedChannelList, currentPage, modelBean.layout)
    }

    private fun loadIndexAdData(currentPage: Int) {
        requestIndexListAd(currentPage)
    }


    /**
     * Ads are requested only when the index feed flag is on, children mode is off, the ad SDK is
     * initialised and the user has not paid; otherwise the section is skipped. If the pool still
     * holds ads not yet bound to a row, the row is built from the pool with no new request.
     */
    private fun requestIndexListAd(currentPage: Int) {
        val adsResult = SpManager.getPlayAdStop()
        if (null != mContext && adsResult.isShowIndexFlow
            && !SpManager.isChildrenModeOpen() && SpManager.isAdInitialized() && !SpManager.isChargedUser()
        ) {
            // 已加载的广告数量足够
            if (adPointer < adPool.size) {
                // The row's content is the adPool list itself; the ad actually drawn is picked at
                // bind time through adMap and adPointer, not from this content.
                handleIndexData(adPool, currentPage, IndexMultiItemBean.TYPE_AD)
                return
            }
            UmengEvent.adNeeds("native_home")

            // Sets the size and bottom-right placement of the provider logo, 36 by 14 dp with 35
            // dp bottom and 5 dp right margins, before the request so loaded ads pick it up.
            val adWidth = UIUtils.dp2px(activity, 36.0f)
            val adHeight = UIUtils.dp2px(activity, 14.0f)

            val logoParams =
                FrameLayout.LayoutParams(adWidth, adHeight)
            logoParams.bottomMargin = UIUtils.dp2px(activity, 35F)
            logoParams.rightMargin = UIUtils.dp2px(activity, 5F)
            logoParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
            GroMoreProvider.Native.setJustGdtAdLogo(logoParams)

            val nativeListener = object : NativeListener {
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.ad_event(
                        mContext,
                        "POLY_AD_FAIL",
                        providerType,
                        "信息流_首页" + "_" + failedMsg
                    )
                    UmengEvent.adFailed(providerType, "native_home", "native", failedMsg)
                }

                // Called when every provider has failed, so the section is skipped instead of
                // leaving the chain waiting.
                override fun onAdFailedAll(failedMsg: String?) {
                    ++mCurrentPage
                    getData(mCurrentPage, false)
                }

                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    UmengEvent.ad_event(
                        mContext,
                        "AD_POLY_SHOW",
                        providerType,
                        "信息流_首页"
                    )
                    UmengEvent.adLoaded(providerType, "native_home", "native")
                    // New ads join the shared pool, and the row is built only after they arrive,
                    // so the adapter can take one with adPointer.
                    adPool.addAll(adList)
                    Log.e("TogetherAd", "加载广告数量:" + adList.size + "，广告池数量：" + adPool.size)
                    handleIndexData(adPool, currentPage, IndexMultiItemBean.TYPE_AD)
                }

                override fun onAdStartRequest(providerType: String) {
                    UmengEvent.ad_event(
                        mContext,
                        "AD_POLY_REQUEST",
                        providerType,
                        "信息流_首页"
                    )
                    UmengEvent.adRequest(providerType, "native_home", "native")
                    StatUtil.logAD(
                        providerType, "native_home",
                        1, -1, mModelId.toString()
                    )
                }
            }

            adHelperVerticalList.getList(nativeListener)
        } else {
            ++mCurrentPage
            getData(mCurrentPage, false)
        }
    }


    /**
     * Binds the fixed category strip; view holders are recycled, so the previous decoration is
     * removed before a new one is added, otherwise the spacing would grow with each rebind.
     */
    private fun convertRecommendCategory(
        helper: BaseViewHolder,
        item: IndexMultiItemBean
    ) {
        val indexCategoryRecyclerView = helper.getView<RecyclerView>(R.id.mIndexCategoryRecyclerView)
        indexCategoryRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        if (indexCategoryRecyclerView.itemDecorationCount > 0) {
            indexCategoryRecyclerView.removeItemDecorationAt(0)
        }
        indexCategoryRecyclerView.addItemDecoration(CommonItemDecoration(15, 0, 48, 20))

        val recommendCategoryAdapter = RecommendCategoryAdapter()
        val dataList = item.content as MutableList<VideoCategory>
        recommendCategoryAdapter.setNewData(dataList)
        indexCategoryRecyclerView.adapter = recommendCategoryAdapter
        recommendCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            val data = dataList[position]

            // Ids come from loadCategoryData's typeArray: "100" and "8" open their own screens,
            // "5" and "4" open preset filter strings, and for "4" the entry's name chooses between
            // two presets.
            when (data.id) {
                "100" -> LiveActivity.Obj.action()
                "8" -> AlbumListActivity.PrivateObj.cationPrivateList(requireActivity())
                "5" -> {
                    VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(
                        requireActivity(), "电视剧", "2#0#5#0#0#0"
                    )
                }
                "4" -> {
                    if (data.name == "美剧") {
                        VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(
                            requireActivity(), "电视剧", "2#0#4#0#0#0"
                        )
                    } else {
                        VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(
                            requireActivity(), "电影", "3#0#0#0#0#0"
                        )
                    }
                }
                else -> {
                    // Other ids open the category screen with the id followed by five zero fields,
                    // so "3" gives "3#0#0#0#0#0".
                    val condition = data.id + "#0#0#0#0#0"
                    val name = data.name
                    VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(
                        requireActivity(), name, condition
                    )
                }
            }
            UmengEvent.homeModelClickCount(
                mContext, "HomePage_ClickCount",
                "${mModelName}_${item.indexModelList.name}_${data.name}"
            )
        }
    }

    /**
     * Binds the tag strip made by loadIndexVideoCategoryData; a tap opens the category screen
     * filtered by that tag.
     */
    private fun convertCategory(
        helper: BaseViewHolder,
        item: IndexMultiItemBean
    ) {
        val indexCategoryRecyclerView = helper.getView<RecyclerView>(R.id.mIndexCategoryRecyclerView)
        indexCategoryRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        val videoCategoryAdapter = VideoCategoryAdapter()
        val dataList = item.content  as ArrayList<PagerTitle>
        videoCategoryAdapter.setNewData(dataList)
        indexCategoryRecyclerView.adapter = videoCategoryAdapter
        videoCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            val conditions = "$mCategoryId#" + dataList[position].id + "#0#0#0#0"
            // Conditions are mCategoryId, the tag id and four zero fields, so category "2" with
            // the "全部" entry gives "2#0#0#0#0#0".
            VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(requireActivity(), mModelName, conditions)

            // Only the six listed categories have an event name; any other sends "" as the event
            // id.
            val event = when (mCategoryId) {
                "2" -> "TVShow_TableClass_Scan"
                "3" -> "Film_TableClass_Scan"
                "6" -> "Cartoon_TableClass_Scan"
                "7" -> "Variety_TableClass_Scan"
                "25" -> "Children_TableClass_Scan"
                "26" -> "Documentary_TableClass_Scan"
                else -> ""
            }
            MobclickAgent.onEvent(mContext, event, dataList[position].title)
        }
    }

    /**
     * Chooses the grid column count and the cell cap for each section type and hands both to
     * handleState; a cap of -1 means no cap here, and handleState then limits follow rows to six.
     * Rows with empty content are left unbound, except the week hot row, which binds either way.
     */
    private fun convertContent(helper: BaseViewHolder, item: IndexMultiItemBean) {
        when (item.itemType) {
            IndexMultiItemBean.TYPE_INDEX_ALBUM -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 2, 4)
            }
            IndexMultiItemBean.TYPE_INDEX_LIST -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 1, 15)
            }
            IndexMultiItemBean.TYPE_ONE_ROW_FLLOW -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 1, -1)
            }
            IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 2, 7)
            }
            IndexMultiItemBean.TYPE_TWO_X_TWO -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 2, 4)
            }
            IndexMultiItemBean.TYPE_TWO_X_THREE -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 2, 6)
            }
            IndexMultiItemBean.TYPE_TWO_X_TWO_DES -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 2, 4)
            }
            IndexMultiItemBean.TYPE_TWO_X_THREE_DES -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 2, 6)
            }
            IndexMultiItemBean.TYPE_THREE_X_TWO -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 3, 6)
            }
            IndexMultiItemBean.TYPE_THREE_X_THREE -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 3, 9)
            }
            IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 2, 5)
            }
            7 -> if (!Kits.Empty.check(item.content)) {
                handleBannerState(helper, item)
            }
            IndexMultiItemBean.TYPE_THREE_X_N -> if (!Kits.Empty.check(item.content)) {
                handleState(helper, item, 3, 6)
            }
            IndexMultiItemBean.TYPE_INDEX_WEEK_HOT -> convertWeekHot(helper, item)
        }
    }



    /**
     * Joins the titles of Program items with three tabs; items of any other type are skipped, and
     * when there are none the marquee keeps whatever text its recycled view had.
     */
    private fun convertWeekHot(helper: BaseViewHolder, item: IndexMultiItemBean) {
        val marquee = helper.getView<Marquee>(R.id.mIndexTvWeekHot)
        val text = StringBuilder()
        for (`object` in item.content) {
            if (`object` is Program) {
                val program = `object`
                text.append(program.title + "\t\t\t")
                marquee.setText(text.toString())
                // The listener is set again on every Program, so the last one set wins; it casts
                // the whole content to ArrayList<Program>.
                marquee.setOnClickListener { actionWeekHot(item.content as ArrayList<Program>) }
            }
        }
    }

    /**
     * Draws one native ad into the row's container; the container is emptied first so a recycled
     * holder never shows two ads, and nothing is drawn while the host activity is finishing or
     * destroyed.
     */
    private fun convertAd(helper: BaseViewHolder, adObject: Any?) {
        if (adObject == null) {
            return
        }
        /*
         * 设置广告
         */
        val adLayout = helper.getView<FrameLayout>(R.id.adContainer)
        adLayout.removeAllViews()
        if (null != mContext && !mContext.isDestroyed && !mContext.isFinishing) {
            // Integer math divides before it multiplies: a 1080 px screen at density 3 gives (1080
            // - 96) / 16 = 61, then 61 * 9 = 549 px.
            val w = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)) / 16 * 9

            // The template's close callback removes this row, correcting the position for header
            // rows.
            val adTemplate = NativeTemplateIndexList(w) {
                adapter.remove(helper.adapterPosition - adapter.headerLayoutCount)
            }
            AdHelperNativePro.show(
                activity as Activity,
                adObject,
                adLayout,
                adTemplate,
                object : NativeViewListener {
                    override fun onAdClicked(providerType: String) {
                        UmengEvent.ad_event(
                            mContext,
                            "AD_POLY_CLICK",
                            providerType,
                            "信息流_首页"
                        )
                        UmengEvent.adClicks(providerType, "native_home", "native")
                        StatUtil.logAD(
                            providerType,
                            "native_home", 3, -1, mModelId.toString()
                        )
                    }

                    override fun onAdExposed(providerType: String) {
                        StatUtil.logAD(
                            providerType,
                            "native_home", 2, -1, mModelId.toString()
                        )
                        UmengEvent.adExposed(providerType, "native_home", "native")
                    }
                }
            )
        }
    }

    /**
     * Wraps one section's content into a single row tagged with the given type and its descriptor;
     * with no sections loaded it only stops the spinner, since there is no descriptor to attach.
     */
    fun handleIndexData(
        videoPlayBeans: List<Any>,
        currentPage: Int,
        type: Int
    ) {
        if (Kits.Empty.check(mModelList) || mModelList.size <= 0) {
            swipeRefreshLayout.isRefreshing = false
            return
        }

        val bean = IndexMultiItemBean()
        bean.content = videoPlayBeans
        bean.itemType = type
        // currentPage must be between 1 and mModelList.size here, otherwise this lookup throws.
        bean.indexModelList = mModelList[currentPage - 1]

        val traversalBeans = ArrayList<IndexMultiItemBean>()
        traversalBeans.add(bean)
        handleListData(traversalBeans, currentPage)
    }

    /**
     * Binds a grid or follow section: header text, location badge, more and change controls, then
     * a nested adapter holding up to modeDataSize items, where -1 means all of them.
     */
    private fun handleState(
        helper: BaseViewHolder,
        item: IndexMultiItemBean,
        spanCount: Int,
        modeDataSize: Int
    ) {
        var dataSize = modeDataSize
        // Registers the child click that getAdapter's listener handles for the more icon.
        helper.addOnClickListener(R.id.iv_moreContent)

        // Section 316 shows a location badge; the pref is set the first time when no permission
        // dialog has been shown, but this bind still uses the value read just before.
        if (item.indexModelList.id == 316) {
            val go = PreferenceManager.getInstance().getBoolean("APP_ACCESS_LOCATION")
            val mImagelocation = helper.getView<ImageView>(R.id.mImagelocation)
            if (!isShowedPermissionDlg && !go) {
                PreferenceManager.getInstance().putBoolean("APP_ACCESS_LOCATION", true)
            }

            // With an unknown city or no location pref, a tap on the city opens settings on API 23
            // and up, and the section's content is shuffled in place, so its order changes on
            // every rebind.
            if (cityCode == "-1" || !go) {
                helper.setText(R.id.mTextLocation, cityName)
                helper.setTextColor(
                    R.id.mTextLocation,
                    ContextCompat.getColor(mContext, R.color.locaion_unknow)
                )
                helper.setImageResource(
                    R.id.mImagelocation,
                    R.drawable.icon_location_fail
                )
                helper.getView<TextView>(R.id.mTextLocation)
                    .setOnClickListener {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            setting()
                        }
                    }

                Collections.shuffle(item.content)
            } else if (go && cityCode != "-1") {
                helper.setTextColor(
                    R.id.mTextLocation,
                    ContextCompat.getColor(mContext, R.color.locaion_success)
                )
                helper.setImageResource(
                    R.id.mImagelocation,
                    R.drawable.icon_location_success
                )
                helper.setText(R.id.mTextLocation, cityName)
                // An empty listener replaces the settings listener a recycled view may still
                // carry.
                helper.getView<TextView>(R.id.mTextLocation).setOnClickListener { v: View? ->
                }
            }
            helper.getView<TextView>(R.id.mTvIndexType).setPadding(SizeUtils.dp2px(16f), 0, 0, 0)
        } else {
            helper.getView<TextView>(R.id.mTvIndexType).setPadding(SizeUtils.dp2px(16f), 0, 0, 0)
        }

        if (item.indexModelList.name.isEmpty()) {
            // In this adapter library, setGone's boolean is visibility: false hides the view and
            // true shows it.
            helper.setGone(R.id.mTvIndexType, false)
        } else {
            helper.setText(R.id.mTvIndexType, item.indexModelList.name)
        }

        // THREE_X_N rows hide both the title and the more link.
        if (item.itemType == IndexMultiItemBean.TYPE_THREE_X_N) {
            helper.setGone(R.id.mTvIndexType, false)
            helper.setGone(R.id.mTvIndexMore, false)
        } else {
            helper.setGone(R.id.mTvIndexType, true)
            helper.setGone(R.id.mTvIndexMore, true)
        }

        when (item.indexModelList.id) {
            // Short video sections never show the more icon or the change control.
            IndexModelList.MODEL_TYPE_SHORT_FUNNY_ID, IndexModelList.MODEL_TYPE_SHORT_ENTERTAINMENT_ID, IndexModelList.MODEL_TYPE_SHORT_FILMS_ID, IndexModelList.MODEL_TYPE_SHORT_RECOMMEND_ID -> {
                helper.setGone(R.id.iv_moreContent, false)
                helper.setGone(R.id.mLlIndexSwitch, false)
            }
            else -> {
                when (item.indexModelList.moreType) {
                    0 -> helper.setGone(R.id.iv_moreContent, false)
                    1 -> helper.setGone(R.id.iv_moreContent, false)
                }

                if (item.indexModelList.changeTime == 0) {
                    helper.setGone(R.id.mLlIndexSwitch, false)
                } else {
                    helper.setGone(R.id.mLlIndexSwitch, false)
                }

                // The more icon is hidden only when moreType and changeTime are both 0; moreType 1
                // with changeTime 0 shows it.
                if (item.indexModelList.moreType == 0 && item.indexModelList.changeTime == 0) {
                    helper.setGone(R.id.iv_moreContent, false)
                } else {
                    helper.setGone(R.id.iv_moreContent, true)
                }
            }
        }

        val recyclerView = helper.getView<RecyclerView>(R.id.mIndexListRecyclerView)
        val size = item.content.size
        // Caps the number of items shown: cap 6 with 10 items gives 6, cap 9 with 4 items gives 4,
        // and a follow layout with cap -1 and 10 items gives 6; the follow check reads the
        // descriptor's layout, not the row's item type.
        dataSize = if(size < modeDataSize || modeDataSize == -1) {
            if (item.indexModelList.layout == IndexMultiItemBean.TYPE_ONE_ROW_FLLOW) {
                minOf(6, size)
            } else {
                size
            }
        } else {
            modeDataSize
        }

        // Drops the decoration of a previous bind so decorations do not pile up on recycled rows.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        // Follow layouts use a horizontal-style linear list; turning off change animations makes
        // item updates redraw in place, and the cast throws if the list's animator is not a
        // SimpleItemAnimator.
        if (item.indexModelList.layout == IndexMultiItemBean.TYPE_ONE_ROW_FLLOW) {
            val linearLayoutManager = WrapContentLinearLayoutManager(mContext)
            val indexLinearAdapter = IndexDetailLinearAdapter(
                activity as Activity, item.itemType, item.indexModelList.name
            )
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = indexLinearAdapter
            recyclerView.addItemDecoration(
                SourceItemDecoration(DimenConstant.RECYCLER_ITEM_LINEAR_SPACE, 0)
            )
            val dataList = java.util.ArrayList<IndexDetailMultiBean>()

            for (i in 0 until dataSize) {
                val `object` = item.content[i]
                dataList.add(IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, `object`))
            }
            indexLinearAdapter.setNewData(dataList)

            // Taps are dispatched on the type of the tapped item; the two native ad types are only
            // logged here.
            indexLinearAdapter.setOnItemClickListener { adapter, view, position ->
                val objIndex =
                    (adapter.data[position] as IndexDetailMultiBean).content
                val name = item.indexModelList.name

                if (objIndex is VideoPlayBean) {
                    UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${name}")

                    LogicUtil.checkSourceAndPlay(objIndex, 0, null, 0, "搜索页面") {
                        actionVideoPlayActivity(objIndex.id, name)
                    }

                } else if (objIndex is TvChannelBean) {
                    UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${name}")

                    actionLiveActivity(objIndex.id.toString(), objIndex.name)
                } else if (objIndex is Album) {
                    UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${name}")

                    val id = objIndex.id
                    actionAlbum(id, name)
                } else if (objIndex is IndexVideoModel) {
                    UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${name}")


                    val bean = objIndex
                    when (bean.itemType) {
                        IndexVideoModel.TYPE_LONG -> {
                            // Items that pass isPPOfficcal open a browser activity with a
                            // VideoPlayBean built from the item, with custom enter and exit
                            // animations; other long videos go through checkSourceAndPlay.
                            if (VideoPlayBean.isPPOfficcal(bean)) {
                                val video = VideoPlayBean()
                                video.id = bean.content
                                video.categoryId = bean.categoryId
                                video.name = bean.name

                                val intent = Intent(mContext, VideoBrowserPptvActivity::class.java)
                                intent.putExtra("isVip", LogicUtil.judgeIsVip(bean.sourceIdFlagArray))
                                intent.putExtra("video_bean", video as Serializable)
                                intent.putExtra("play_place", name)
                                val options = ActivityOptionsCompat.makeCustomAnimation(
                                    mContext, R.anim.bottomview_anim_enter, R.anim.bottom_window_anim_exit)
                                mContext.startActivity(intent, options.toBundle())
                            } else {
                                LogicUtil.checkSourceAndPlay(bean.content, 0, name) {
                                    actionVideoPlayActivity(bean.content, name)
                                }

                            }
                        }
                        IndexVideoModel.TYPE_ALUMB -> {
                            actionAlbum(bean.content, name)
                        }
                        IndexVideoModel.TYPE_LIVE -> {
                            actionLiveActivity(bean.content, bean.name)
                        }
                        IndexVideoModel.TYPE_WEB -> {
                            val intent = Intent(requireActivity(), UserPrivateBrowserActivity::class.java)
                            intent.putExtra("url", bean.content)
                            intent.putExtra("title", bean.name)
                            intent.putExtra("display_url", true)
                            startActivity(intent)
                        }
                    }
                } else if (objIndex is NativeUnifiedADData) {
                    UmengEvent.ad_event(mContext, "AD_POLY_CLICK", "gdt", "${mModelName}_${name}")
                    UmengEvent.adClicks(AdProviderType.GDT.type, "native_home", "native")
                } else if (objIndex is TTNativeAd) {
                    UmengEvent.ad_event(mContext, "AD_POLY_CLICK", "gm", "${mModelName}_${name}")
                    UmengEvent.adClicks(AdProviderType.GROMORE.type, "native_home", "native")
                }
            }

        } else {
            // Grid path: spanCount columns; the two one-plus layouts pass the full cap and their
            // own last argument to the decoration, while every other layout passes the trimmed
            // count and 0.
            val gridLayoutManager = GridLayoutManager(mContext, spanCount)
            val adapter = IndexDetailAdapter(item.itemType)
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = adapter
            when (helper.itemViewType) {
                IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> {
                    recyclerView.addItemDecoration(
                        RecommendItemDecoration8(
                            spanCount,
                            modeDataSize,
                            mContext,
                            6
                        )
                    )
                }
                IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> {
                    recyclerView.addItemDecoration(
                        RecommendItemDecoration8(
                            spanCount,
                            modeDataSize,
                            mContext,
                            35
                        )
                    )
                }
                else -> {
                    recyclerView.addItemDecoration(
                        RecommendItemDecoration8(
                            spanCount,
                            dataSize,
                            mContext,
                            0
                        )
                    )
                }
            }
            val dataList = java.util.ArrayList<IndexDetailMultiBean>()

            for (i in 0 until dataSize) {
                val `object` = item.content[i]
                dataList.add(IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, `object`))
            }

            adapter.setNewData(dataList)
            // For the two one-plus layouts the first cell spans the whole row.
            when (helper.itemViewType) {
                IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO, IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> {
                    getLayoutManagerSpanSize(gridLayoutManager, spanCount)
                }
            }

            // The change button is keyed by the row's position read at tap time; config and
            // provider sections request the next server page, while define sections rotate through
            // the stored chunks.
            helper.getView<LinearLayout>(R.id.mLlIndexSwitch).setOnClickListener {
                val position = helper.adapterPosition
                val name = item.indexModelList.name
                UmengEvent.homeModelClickCount(mContext, "Change_Link", "${mModelName}_${name}")

                when (item.indexModelList.source) {
                    IndexModelList.SOURCE_TYPE_CONFIG, IndexModelList.SOURCE_TYPE_PROVIDER -> {
                        switchConfigData(position, item.indexModelList, modeDataSize, adapter)
                    }
                    IndexModelList.SOURCE_TYPE_DEFINE -> {
                        switchDefineData(position, item.indexModelList, modeDataSize, adapter)
                    }
                }
            }

            // Mirrors the follow-row click handling, but also logs the A/B tap and has no
            // isPPOfficcal or ad branch.
            adapter.setOnItemClickListener { adapter, view, position ->
                val objIndex =
                        (adapter.data[position] as IndexDetailMultiBean).content
                val name = item.indexModelList.name

                if (objIndex is VideoPlayBean) {
                    UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${name}")
                    adTestUmengEvent(item.indexModelList.id, name)
                    LogicUtil.checkSourceAndPlay(objIndex, 0, null, 0, "搜索页面") {
                        actionVideoPlayActivity(objIndex.id, name)
                    }
                } else if (objIndex is TvChannelBean) {
                    UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${name}")
                    actionLiveActivity(objIndex.id.toString(), objIndex.name)
                } else if (objIndex is Album) {
                    UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${name}")
                    val id = objIndex.id
                    actionAlbum(id, name)
                } else if (objIndex is IndexVideoModel) {
                    UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${name}")
                    when (objIndex.itemType) {
                        IndexVideoModel.TYPE_LONG -> {
                            adTestUmengEvent(item.indexModelList.id, name)
                            LogicUtil.checkSourceAndPlay(objIndex.content, 0, name) {
                                actionVideoPlayActivity(objIndex.content, name)
                            }
                        }
                        IndexVideoModel.TYPE_ALUMB -> {
                            actionAlbum(objIndex.content, name)
                        }
                        IndexVideoModel.TYPE_LIVE -> {
                            actionLiveActivity(objIndex.content, objIndex.name)
                        }
                        IndexVideoModel.TYPE_WEB -> {
                            val intent = Intent(requireActivity(), UserPrivateBrowserActivity::class.java)
                            intent.putExtra("url", objIndex.content)
                            intent.putExtra("title", objIndex.name)
                            intent.putExtra("display_url", true)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }
    /**
     * Logs a tap only for ids 1630 to 1632, the entries abTestWtvVideo can swap; the tag is "B"
     * when wtv_video_mark is "1" and "A" otherwise, so id 1631 with no config logs "name_A".
     */
    fun adTestUmengEvent(id:Int,modelName:String){
        var nametag  = "A" //对照组
        val umengConfig = SpManager.getUmengConfig()
        val wtvVideoMark = umengConfig?.wtv_video_mark
        val isWtvVideo =  1630 <= id && id < 1633
        if (isWtvVideo) {
            if (wtvVideoMark == "1") {
                nametag = "B" //实验组
            }
            UmengEvent.HomePage_ClickCount_ab(mContext, "${modelName}_${nametag}")
        }
    }
    /**
     * Builds image and title lists for the banner and wires paging and clicks; a missing image
     * becomes "", and items that are neither video type add placeholders only when the row's
     * itemType is 4.
     */
    private fun handleBannerState(helper: BaseViewHolder, item: IndexMultiItemBean) {
        val bannerImageList = ArrayList<String?>()
        val bannerTitleList = ArrayList<String?>()

        for (`object` in item.content) {
            if (`object` is VideoPlayBean) {
                val bean = `object`
                if (!Kits.Empty.check(bean.image)) {
                    bannerImageList.add(bean.image)
                } else {
                    bannerImageList.add("")
                }
                bannerTitleList.add(bean.intro)
            } else if (`object` is IndexVideoModel) {
                val bean = `object`
                if (!Kits.Empty.check(bean.image)) {
                    bannerImageList.add(bean.image)
                } else {
                    bannerImageList.add("")
                }
                bannerTitleList.add(bean.intro)
            } else { // banner广告
                if (item.itemType == 4) {
                    bannerImageList.add("")
                    bannerTitleList.add("")
                }
            }
        }

        // 主要看效果图来设置，自己想要的宽高
        val banner = helper.getView<BGABanner>(R.id.mIndexBanner)
        val params: ViewGroup.LayoutParams = banner.layoutParams
        params.width = ScreenUtils.getScreenWidth()
        // Height is 9/16 of the screen width in integer math, so 1080 px gives 607.
        params.height = ScreenUtils.getScreenWidth() * 9 / 16
        banner.layoutParams = params

        banner.setAdapter(object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(banner: BGABanner?, itemView: ImageView, model: String?, position: Int) {
                Glide.with(itemView.context).load(model).centerCrop().dontAnimate().into(itemView)
            }
        })

        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only with a banner ad present does landing on a page holding an ad item resume that
            // ad; the safe cast returns early for any other item type.
            override fun onPageSelected(position: Int) {
                if(CollectionUtils.isListEmpty(mBannerAdList)) {
                    return
                }

                //滚动到广告banner，刷新广告
                val objIndex = item.content[position] as? IndexVideoModel ?: return
                if (objIndex.itemType == IndexVideoModel.TYPE_AD) { // banner 广告需要刷新

                    AdHelperNativePro.resumeAd(mBannerAdList[0])
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // VideoPlayBean items play directly; any other item is cast to IndexVideoModel, which
        // throws for other types, and for web links ending in ".apk" the file is downloaded
        // instead of opened.
        banner.setDelegate { _, _, _, position ->
            if (!Kits.Empty.check(item.content)) {
                val content = item.content[position]
                if (content is VideoPlayBean) {
                    LogicUtil.checkSourceAndPlay(content, 0, null, 0, "搜索页面") {
                        actionVideoPlayActivity(content.id, item.indexModelList.name)
                    }
                    return@setDelegate
                }
                val objIndex =
                        content as IndexVideoModel
                val name = item.indexModelList.name
                UmengEvent.onBannerClick(mContext, objIndex.name, mModelName)
                when (objIndex.itemType) {
                    IndexVideoModel.TYPE_LONG -> {
                        LogicUtil.checkSourceAndPlay(objIndex.content, 0, name) {
                            actionVideoPlayActivity(objIndex.content, name)
                        }
                    }
                    IndexVideoModel.TYPE_ALUMB -> {
                        actionAlbum(objIndex.content, name)
                    }
                    IndexVideoModel.TYPE_LIVE -> {
                        actionLiveActivity(objIndex.content, objIndex.name)
                    }
                    IndexVideoModel.TYPE_WEB -> {
                        if (objIndex.content.endsWith(".apk")) {
                            downloadApk(objIndex.name, objIndex.content)
                        } else {
                            UmengEvent.webPlayClickCount(mContext, "${mModelName}_${name}", objIndex.name)
                            val intent = Intent(requireActivity(), UserPrivateBrowserActivity::class.java)
                            intent.putExtra("url", objIndex.content)
                            intent.putExtra("title", objIndex.name)
                            intent.putExtra("display_url", true)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        // setData comes last so the adapter, listeners and size are in place when the pages are
        // created.
        banner.setData(R.layout.bgabanner_item, bannerImageList, bannerTitleList)
    }

    /**
     * Cycles the request page from 1 up to changeTime + 1. With changeTime 2 the taps request
     * pages 2, 3, 1, 2 and so on; the page is saved only on success, so a failed tap retries the
     * same page.
     */
    private fun switchConfigData(
        position: Int,
        modelList: IndexModelList,
        num: Int,
        indexAdapter: IndexDetailAdapter
    ) {
        var page = mPageMap[position]
        if (page == null) {
            page = 1
        }

        page++

        if (page > modelList.changeTime + 1) {
            page = 1
        }

        val page2 = page
        Api.getVideoPlayBeanList(
            ProtocolAddress.SERVER_DOMAIN + modelList.requrl + "&pageNum=" + page2 + "&length=" + num,
            object : Api.CommonCallback<List<VideoPlayBean>> {
                override fun onSuccess(t: List<VideoPlayBean>?) {
                    handleSwitchData(t, num, indexAdapter)
                    mPageMap[position] = page2
                }

                override fun onError(errMsg: String?) {
                    showToastLong("数据请求失败")
                }
            }
        )
    }

    /**
     * Cycles stored chunks from 0: the index is bumped, reset to 0 when it passes changeTime, and
     * chunk 0 is shown when it exceeds the chunk count. With changeTime 3 and two chunks the taps
     * show 1, 0, 1; the index is saved even when no chunks exist.
     */
    private fun switchDefineData(
        position: Int,
        modelList: IndexModelList,
        num: Int,
        indexAdapter: IndexDetailAdapter
    ) {
        var page = mPageMap[position]
        if (page == null) {
            page = 0
        }

        page++

        if (page > modelList.changeTime) {
            page = 0
        }

        val dataList = mModelMoreListMap[modelList.id]
        if (dataList != null) {
            page = if (page >= dataList.size) {
                handleDefineSwitchData(dataList[0], num, indexAdapter)
                0
            } else {
                handleDefineSwitchData(dataList[page], num, indexAdapter)
                page
            }
        }

        mPageMap[position] = page
    }

    /**
     * Shows at most num items from a switch result; a null or empty result leaves the current
     * cells as they are.
     */
    private fun handleSwitchData(videos: List<Any>?, num: Int, indexAdapter: IndexDetailAdapter) {
        if (!Kits.Empty.check(videos)) {
            val newDataList = ArrayList<IndexDetailMultiBean>()
            // The elvis binds tighter than the comparison, so a null list counts as size 0 and
            // falls to the else branch, which the emptiness check has already ruled out.
            if (videos?.size ?: 0 > num) {
                for (i in 0 until num) {
                    newDataList.add(
                        IndexDetailMultiBean(
                            IndexDetailMultiBean.TYPE_VIDEO,
                            videos!![i]
                        )
                    )
                }
            } else {
                for (i in videos!!.indices) {
                    newDataList.add(
                        IndexDetailMultiBean(
                            IndexDetailMultiBean.TYPE_VIDEO,
                            videos[i]
                        )
                    )
                }
            }

            indexAdapter.setNewData(newDataList)
        }
    }

    /**
     * Same trimming as handleSwitchData, used for stored define chunks.
     */
    private fun handleDefineSwitchData(videos: List<Any>?, num: Int, indexAdapter: IndexDetailAdapter) {
        if (!Kits.Empty.check(videos)) {
            val newDataList = ArrayList<IndexDetailMultiBean>()
            if (videos?.size ?: 0 > num) {
                for (i in 0 until num) {
                    newDataList.add(
                        IndexDetailMultiBean(
                            IndexDetailMultiBean.TYPE_VIDEO,
                            videos!![i]
                        )
                    )
                }
            } else {
                for (i in videos!!.indices) {
                    newDataList.add(
                        IndexDetailMultiBean(
                            IndexDetailMultiBean.TYPE_VIDEO,
                            videos[i]
                        )
                    )
                }
            }

            indexAdapter.setNewData(newDataList)
        }
    }

    /**
     * The first '#' field chooses the screen: "2#0#0#0#0#0#39" opens the category screen with the
     * name mapped for "2", "0" opens the list screen with layout 5, and an unlisted id opens the
     * category screen with an empty name.
     */
    private fun actionMoreVideo(conditions: String, name: String, url: String) {
        val conditionArray =
                conditions.split("#").toTypedArray()
        val categoryId = conditionArray[0]
        var categoryName = ""
        when (categoryId) {
            "3" -> categoryName = "电影"
            "2" -> categoryName = "电视剧"
            "6" -> categoryName = "动漫"
            "7" -> categoryName = "综艺"
            "25" -> categoryName = "少儿"
            "26" -> categoryName = "纪录片"
            "0" -> {
                actionMoreDefine("0", 0, name, url, 5)
                return
            }
        }

        VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(mContext, categoryName, conditions)
    }

    private fun actionLiveActivity(channelId: String, channelName: String?) {
        LiveDetailActivity.intentLive(mContext, channelId, channelName, "首页_直播板块")
    }

    /**
     * The analytics label is the model name and the section name joined with "_".
     */
    fun actionVideoPlayActivity(videoId: String, name: String) {
        VideoPlayActivity.actionVideoPlayer(activity, videoId, "${mModelName}_${name}")
    }

    private fun actionAlbum(albumId: String, name: String) {
        UmengEvent.onAlbumEvent(mContext, "${mModelName}_${name}")
        AlbumDetailActivity.AlbumDetailObj.actionAlbumDetail(requireActivity(), albumId)
    }

    private fun actionMoreAlbum() {
        AlbumListActivity.PrivateObj.cationPrivateList(requireActivity())
    }

    private fun actionWeekHot(programList: ArrayList<Program>) {
        UmengEvent.onHomePageClick(mContext, "本周看点版块")
        NewWeekHotActivity.WeekHotObj.actionWeekHot(requireActivity(), programList)
    }


    /**
     * Follow layouts open the linear list screen; every other layout opens the grid screen, which
     * also takes a trailing false.
     */
    private fun actionMoreDefine(
        moreType: String,
        modelId: Int,
        name: String,
        requestUrl: String,
        layoutType: Int
    ) {
        if (layoutType == IndexMultiItemBean.TYPE_ONE_ROW_FLLOW) {
            TodayRecommendLinearActivity.TodayRecommendObj.actionTodayRecommend(
                mContext,
                moreType,
                modelId,
                name,
                requestUrl,
                layoutType
            )
        } else {
            TodayRecommendActivity.TodayRecommendObj.actionTodayRecommend(
                mContext,
                moreType,
                modelId,
                name,
                requestUrl,
                layoutType,
                false
            )
        }
    }

    /**
     * Returns before the toast when apkSavePath rejects the name; setup runs before getImpl, and
     * only a completed download triggers the install, while errors and pauses are ignored.
     */
    private fun downloadApk(name: String, url: String) {
        val path = apkSavePath(name) ?: return
        showToastLong("开始下载$name")
        FileDownloader.setup(mApp)

        FileDownloader.getImpl().create(url)
            .setPath(path)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun completed(task: BaseDownloadTask?) {
                    AppUtils.installApp(path)
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun error(task: BaseDownloadTask?, e: Throwable?) {}

                override fun warn(task: BaseDownloadTask?) {}
            })
            .start()
    }

    /**
     * Both paths are canonicalised before comparing, so a name such as "../x" that resolves
     * outside the save root returns null, while "game" returns root/game.apk; a name like "a/b"
     * still lands under the root and is accepted.
     */
    private fun apkSavePath(name: String): String? {
        val root = File(FileDownloadUtils.getDefaultSaveRootPath()).canonicalFile
        val file = File(root, "$name.apk").canonicalFile
        return if (file.path.startsWith(root.path + File.separator)) file.path else null
    }

    /**
     * Ads resume after the fragment does and pause after it, matching the lifecycle order.
     */
    override fun onResume() {
        super.onResume()
        adHelperVerticalList.resumeAllAd()
        adHelperHomeBanner.resumeAllAd()
    }

    override fun onPause() {
        super.onPause()
        adHelperVerticalList.pauseAllAd()
        adHelperHomeBanner.pauseAllAd()
    }

    /**
     * The EventBus unregister pairs with the register in initBeforeGetData.
     */
    override fun onDestroy() {
        super.onDestroy()
        adHelperVerticalList.destroyAllAd()
        adHelperHomeBanner.destroyAllAd()
        EventBus.getDefault().unregister(this)
    }

    private fun getLayoutManagerSpanSize(gridLayoutManager: GridLayoutManager, spanSize: Int) {
        // 首个条目占满一行
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Position 0 takes all columns and every other cell takes one, so with 2 columns and 5
            // cells the rows hold 1, 2 and 2 cells.
            override fun getSpanSize(position: Int): Int = if (position == 0) spanSize else 1
        }
    }

    /**
     * The outer feed is a plain vertical list; each row brings its own nested layout manager.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext)
    }


    inner class VideoCategoryAdapter :
        BaseQuickAdapter<PagerTitle, BaseViewHolder>(R.layout.item_video_cate) {
        override fun convert(helper: BaseViewHolder, item: PagerTitle?) {
            // Backgrounds rotate every four chips: positions 0, 4 and 8 use shape 0, positions 1
            // and 5 use shape 1, and so on.
            val backgrupResId = when (helper.adapterPosition % 4) {
                1 -> R.drawable.shape_index_category_1
                2 -> R.drawable.shape_index_category_2
                3 -> R.drawable.shape_index_category_3
                else -> R.drawable.shape_index_category_0
            }
            helper.setBackgroundRes(R.id.mTvTitle, backgrupResId)
            helper.setText(R.id.mTvTitle, item?.title)
        }
    }

    inner class RecommendCategoryAdapter :
        BaseQuickAdapter<VideoCategory, BaseViewHolder>(R.layout.item_recommend_category) {
        /**
         * Each chip shows the name and drawable paired with it in loadCategoryData.
         */
        override fun convert(helper: BaseViewHolder, item: VideoCategory) {
            helper.setText(R.id.mTvCategoryName, item.name)
            helper.setImageResource(R.id.mIvCategoryThumb, item.categoryThumb)
        }
    }

    /**
     * resetData returns these to these starting values.
     */
    private val mFocusToday = ArrayList<ShortVideoEntity>()
    var mFocusFlag = true

    var mFocusPage = 0

    /**
     * adPool collects every native ad loaded since the last reset, and adMap ties an adapter
     * position to the ad bound there, so a rebind redraws the same ad instead of using up another.
     */
    var adPool = ArrayList<Any>()
    var adMap = HashMap<Int, Any>()

    /**
     * Maps each section type to a row layout; most grid and follow types share one layout and are
     * told apart in convert through handleState.
     */
    inner class IndexListMultiItemAdapter :
        BaseMultiItemQuickAdapter<IndexMultiItemBean, BaseViewHolder>(null) {
        init {
            addItemType(IndexMultiItemBean.TYPE_THREE_X_N, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_INDEX_ALBUM, R.layout.item_type_two_two)

            addItemType(IndexMultiItemBean.TYPE_TWO_X_TWO, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_TWO_X_THREE, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_TWO_X_TWO_DES, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_TWO_X_THREE_DES, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_THREE_X_TWO, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_THREE_X_THREE, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO, R.layout.item_type_two_two)

            addItemType(IndexMultiItemBean.TYPE_INDEX_WEEK_HOT, R.layout.item_type_week_hot)
            addItemType(7, R.layout.item_type_banner)

            addItemType(IndexMultiItemBean.TYPE_AD, R.layout.item_type_ad_margin_16)

            addItemType(IndexMultiItemBean.TYPE_INDEX_LIST, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_INDEX_CATEGORY, R.layout.item_type_category)
            addItemType(
                IndexMultiItemBean.TYPE_RECOMMEND_CATEGORY,
                R.layout.item_type_category
            )

            addItemType(IndexMultiItemBean.TYPE_THREE_X_N, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_ONE_ROW_FLLOW, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO, R.layout.item_type_two_two)
        }

        override fun convert(
            helper: BaseViewHolder,
            item: IndexMultiItemBean
        ) {
            when (helper.itemViewType) {
                IndexMultiItemBean.TYPE_INDEX_CATEGORY -> {
                    convertCategory(helper, item)
                }
                IndexMultiItemBean.TYPE_RECOMMEND_CATEGORY -> {
                    convertRecommendCategory(helper, item)
                }
                // The first bind at a position takes the next pooled ad and advances the pointer;
                // later binds reuse it. With three pooled ads and ad rows at positions 4 and 9,
                // row 4 gets ad 0, row 9 gets ad 1, adPointer ends at 2, and rebinding row 4 still
                // shows ad 0.
                IndexMultiItemBean.TYPE_AD -> {
                    // 每个广告本来是唯一的一个，但是此处重用，需要根据显示时机重新匹配广告源数据
                    if (!adMap.containsKey(helper.adapterPosition)) {
                        Log.e("TogetherAd","广告池广告数量${adPool.size}，广告指针:$adPointer")
                        adMap[helper.adapterPosition] = adPool[adPointer++]
                    }
                    convertAd(helper, adMap[helper.adapterPosition])
                }
                else -> {
                    // Rows with null or empty content are left unbound.
                    if (item.content != null && item.content.size > 0) {
                        convertContent(helper, item)
                    }
                }
            }
        }

    }
}
