/*
 * Runs a home-list tab that renders a server-defined list of modules, with one module per list
 * page. Page 1 loads the module list, either from the app-wide cached home response when it was
 * cached for this tab or from the API, and keeps only supported layouts; each page n then loads
 * mModelList[n - 1] by its source and appends it as a single IndexMultiItemBean row. When a module
 * yields nothing or fails, mCurrentPage is advanced and getData is called again, so empty modules
 * are skipped one after another. Native ads come from two lazily created helpers: one adds an ad
 * slide to the layout-7 banner, and the other fills adPool, from which ad rows take ads by
 * position through adMap and adPointer. initBeforeGetData must run before getData, resetData
 * clears all shared state on every page-1 load, and the ad helpers follow the fragment lifecycle.
 */
package com.quanolio.video.fragment.index

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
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
import com.quanolio.video.activity.PasswdConfirmActivity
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
import com.quanolio.video.common.Event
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
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页列表Fragment
 */
class IndexChildrenFragment: IndexListLocationFragment() {
    // read by HandleBannerAdapter
    fun contextOf() = mContext
    /**
     * Exposes the module id read from the arguments; it is nullable and stays unset until
     * initBeforeGetData has run.
     */
    fun modelIdOf() = mModelId

    /**
     * Value of the remote config flag wtv_video_mark that turns on the replacement in
     * abTestWtvVideo and selects the _B suffix in adTestUmengEvent.
     */
    private val TEST_WTV = "1"

    /**
     * Bounds of the module ids that adTestUmengEvent tags. That check uses id < NEEDWTV_END_ID +
     * 1, so both bounds are included and 1630, 1631 and 1632 all qualify.
     */
    private val NEEDWTV_START_ID = 1630
    private val NEEDWTV_END_ID = 1632


    /**
     * Index of the next ad in adPool that no row has claimed yet. Only the TYPE_AD branch of
     * IndexListMultiItemAdapter.convert advances it, and resetData sets it back to 0.
     */
    var adPointer = 0//加载广告的指针
    var mFocusPage = 0//焦点图页码
    var mFocusFlag = true
    /**
     * Modules kept from the layout list, in server order. Pages are 1-based, so page n renders
     * mModelList[n - 1], and the list size is the number of pages loadIndexInnerData can serve.
     */
    var mModelList: MutableList<IndexModelList> = mutableListOf()
    /**
     * Ads loaded for the banner module. handleBannerState only pauses or resumes element 0, so any
     * later entries are never driven by page changes.
     */
    var mBannerAdList = mutableListOf<Any>()//焦点图广告集合
    /**
     * Current switch page per row, read and written by switchConfigData and switchDefineData.
     * processDefineData seeds the entry for its row with 0.
     */
    var mPageMap: MutableMap<Int, Int> = mutableMapOf()//模块对应的页码
    /**
     * For custom-defined modules, the whole filtered result split into chunks by
     * CollectionUtils.averageAssign, keyed by module id. switchDefineData cycles through these
     * chunks without any network call.
     */
    var mModelMoreListMap: MutableMap<Int, MutableList<MutableList<IndexVideoModel>>> = mutableMapOf()//切换对应的数据集合
    /**
     * Every native ad loaded by adHelperVerticalList, appended in arrival order. Nothing here
     * removes entries until resetData clears the pool.
     */
    var adPool = arrayListOf<Any>()
    /**
     * Binds an adapter position to the ad it shows. A recycled row at that position therefore
     * rebinds to the same ad instead of taking another one from adPool.
     */
    var adMap = hashMapOf<Int, Any>()

    /**
     * Module name from the "modelName" argument. It is used as the prefix of analytics labels and
     * screen titles, for example "${mModelName}_$name".
     */
    private var mModelName = ""

    private var mLocationPopWindow: LocationPopWindow? = null

    //获取到了必须手动回收
    private val adHelperHomeBanner: AdHelperNativePro by lazy {
        // Lazy, so the helper and its config are only built on first access. Because onResume and
        // onPause also touch it, it is created on the first resume even if no banner ad is ever
        // requested.
        val adConfig = AdConfigUtil.prepareAdConfig("native_home_recommend")
        AdHelperNativePro(mContext, "native_home_recommend", adConfig, 1)
    }
    //获取到了必须手动回收
    private val adHelperVerticalList: AdHelperNativePro by lazy {
        // Helper for the stand-alone ad rows. Whatever it loads is appended to adPool, and
        // IndexListMultiItemAdapter hands those ads out by position.
        val adConfig = AdConfigUtil.prepareAdConfig("native_home")
        AdHelperNativePro(mContext,"native_home", adConfig, 3)
    }

    /**
     * 处理登录成功的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Only these two module ids reload from page 1 after a login; other tabs keep their
        // content. The subscription runs on the main thread, so getData can touch the adapter and
        // views directly.
        if((this.mModelId == 238 || this.mModelId == 206)){
            mCurrentPage = 1
            getData(mCurrentPage, false)
        }
    }

    /**
     * Must run before getData. It reads modelId, modelIndex and modelName, which
     * loadIndexModelList and every analytics label depend on, and it registers for EventBus so
     * onMessageEvent can fire; onDestroy undoes that registration.
     */
    override fun initBeforeGetData() {

        // The children-mode header goes into flTopView above the list, not into the adapter, so
        // resetData and setNewData do not remove it. Its exit button opens the password
        // confirmation screen.
        val headerView = LayoutInflater.from(activity).inflate(R.layout.children_header, null)
        headerView.findViewById<TextView>(R.id.tv_childexit).setOnClickListener {
            PasswdConfirmActivity.PasswdConfirmObj.passwdConfirm(requireActivity(), 1)
        }
        flTopView.addView(headerView)

        // requireArguments throws IllegalStateException when the fragment has no arguments. getInt
        // returns 0 for a missing key, and getString falls back to "".
        this.mModelId = requireArguments().getInt("modelId")
        mModeIndex = requireArguments().getInt("modelIndex")
        this.mModelName = requireArguments().getString("modelName", "")

        // Paired with the unregister call in onDestroy; registering the same instance twice would
        // make EventBus throw.
        EventBus.getDefault().register(this)
    }

    /**
     * Builds the one multi-type adapter, which holds one IndexMultiItemBean per loaded module. A
     * preload number of 3 asks the adapter to request the next page three items before the end,
     * and that request is what drives loadIndexInnerData page by page.
     */
    override fun getAdapter(): BaseQuickAdapter<IndexMultiItemBean, BaseViewHolder> {
        adapter = IndexListMultiItemAdapter()//多布局
        adapter.setPreLoadNumber(3)

        // Only the more button is handled. The row kind is taken from the type of its first
        // content element: VideoPlayBean rows come from loadConfigData, IndexVideoModel rows from
        // processDefineData, and Album rows from loadIndexAlbumData.
        adapter.setOnItemChildClickListener { _, view, position ->
            val dataBean = adapter.data[position].content[0]
            if(view != null) {
                when (view.id) {
                    R.id.iv_moreContent -> {
                        when (dataBean) {
                            is VideoPlayBean -> {
                                val moreDataModel = adapter.data[position]
                                val modelName = moreDataModel.indexModelList.name
                                val conditions = moreDataModel.indexModelList.conditions
                                val source = adapter.data[position].indexModelList.source
                                UmengEvent.homeModelClickCount(mContext,  "More_Link", "${mModelName}_$modelName")
                                val requestUrl = moreDataModel.indexModelList.requrl
                                val layout = moreDataModel.indexModelList.layout
                                // Config modules with conditions open the category screen filtered
                                // by those conditions. Provider-source modules, or modules without
                                // conditions, open the generic list with type "0", id 0 and the
                                // module's request URL.
                                if (conditions != null && source != IndexModelList.SOURCE_TYPE_PROVIDER) {
                                    actionMoreVideo(conditions, modelName, requestUrl)
                                }else {
                                    actionMoreDefine("0",0, modelName, requestUrl, layout)
                                }
                            }
                            is IndexVideoModel -> {
                                val moreDataModel = adapter.data[position]
                                val modelName = moreDataModel.indexModelList.name
                                val layout = moreDataModel.indexModelList.layout
                                UmengEvent.homeModelClickCount(mContext, "More_Link", "${mModelName}_$modelName")
                                // Custom modules open the generic list with type "1" and the
                                // module id of the row's first element, and pass no URL.
                                val modelId = dataBean.modelId
                                actionMoreDefine("1",modelId, modelName, "",layout)
                            }
                            is Album -> {
                                UmengEvent.homeModelClickCount(mContext, "More_Link", "${mModelName}_专辑版块")
                                actionMoreAlbum()
                            }
                        }
                    }
                }
            }
        }

        return adapter
    }

    /**
     * Clears all per-load state so a refresh starts from a clean page 1: the ad pool and pointer,
     * the position-to-ad map, switch pages, the module list and its chunks, banner ads and focus
     * counters. The header in flTopView is not touched.
     */
    fun resetData() {
        adPool.clear()
        adMap.clear()
        adPointer = 0

        mPageMap.clear()
        mModelList.clear()
        mModelMoreListMap.clear()
        mBannerAdList.clear()
        mFocusPage = 0
        mFocusFlag = true

        // Empties the visible rows before the new module list arrives, so no row from the previous
        // load stays on screen.
        adapter.setNewData(arrayListOf())
    }

    /**
     * Page 1 reloads the module list and then its first module. Any later page only loads the
     * module at index currentPage - 1 of the mModelList that is already loaded.
     */
    override fun getData(currentPage: Int, showLoading: Boolean) {
        if (currentPage == 1) {
            resetData()
            loadIndexModelList(currentPage)
        } else {
            loadIndexInnerData(currentPage)
        }
    }

    private fun processModeList(currentPage: Int,indexModelList: List<IndexModelList>?){
        // This module id also posts a sticky event asking for the interstitial ad. A sticky post
        // is kept by EventBus, so a subscriber that registers later still receives it.
        if (mModelId != null && mModelId == 368) {
            EventBus.getDefault().postSticky(Event("event_action_ad_inter"))//通知显示插屏广告
        }
        if (indexModelList != null && indexModelList.isNotEmpty()) {
            // Modules whose layout is not in this list are dropped without notice. A new server
            // layout therefore only appears after it is added here and registered in
            // IndexListMultiItemAdapter.
            val layouts = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 11, 12, 13, 14, 19, 35, 34)
            abTestWtvVideo(indexModelList).filter {
                layouts.contains(it.layout)
            }.forEach {
                //接口路径替换为v3版本
                it.requrl = it.requrl?.replace("video/getVideos","video/v3/getVideos")
                mModelList.add(it)
            }

            //表明是专属模块体系，特殊处理
            if (mModelList.size == 1 && ObjectUtils.isNotEmpty(mModelList[0].requrl)) {
                specialMode = mModelList[0]
                processSpecialLayout()//处理专享布局
            } else if (mModeIndex == 0 && !SpManager.isChildrenModeOpen()) {

                    // First tab with children mode off: the page is recorded in mSpeicalPage. If
                    // fine location is granted on API 23 or later, gaoDeSdkLocation runs before
                    // any module loads; otherwise, including on older APIs, the first module loads
                    // straight away.
                    mSpeicalPage = currentPage

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        gaoDeSdkLocation()
                    } else {
                        loadIndexInnerData(currentPage)
                    }
            } else {
                loadIndexInnerData(currentPage)
            }
            // The refresh spinner stops here, while module data may still be loading
            // asynchronously in the branches above.
            swipeRefreshLayout.isRefreshing = false
        } else {
            // A null or empty module list goes straight to handleListData with no rows for this
            // page.
            handleListData(arrayListOf(), currentPage)
        }
    }

    /**
     * 首页布局列表
     * @param currentPage 当前页数
     */
    private fun loadIndexModelList(currentPage: Int) {
        // The app-wide preloaded home response is reused only when it was cached for this same
        // model id. Otherwise the layout list is fetched; mModelId!! throws if initBeforeGetData
        // has not run.
        if (GlobApplication.getInstance().homeRespBean != null && GlobApplication.getInstance().homeRespBean?.cacheModeId == this.mModelId) {
            UmengEvent.userHomeShow()
            val modelList: List<IndexModelList> = GlobApplication.getInstance().homeRespBean.model_list
            processModeList(currentPage, modelList)
        } else {
            Api.loadIndexModelList(this.mModelId!!, object : Api.CommonCallback<List<IndexModelList>> {
                override fun onSuccess(indexModelList: List<IndexModelList>) {
                    UmengEvent.userHomeShow()
                    processModeList(currentPage, indexModelList)
                }

                override fun onError(errMsg: String?) {
                    // A failed layout request shows the no-network empty state. The final true is
                    // passed only on this path, not by processError.
                    handleError()
                    setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty, true)
                }
            })
        }
    }

    /**
     * AB测试需求，取号对应的栏目替换数据，替换掉的数据是一样的
     */
    private fun abTestWtvVideo(indexModelList: List<IndexModelList>): List<IndexModelList> {
        // When the remote config is null, or its flag differs from TEST_WTV, the server list is
        // returned unchanged.
        val umengConfigBean = SpManager.getUmengConfig()
        if (umengConfigBean?.wtv_video_mark != TEST_WTV) {
            return indexModelList
        }
        val _list = mutableListOf<IndexModelList>()//获取到的原始数据
        _list.addAll(indexModelList)
        // The replacement entries are parsed from this embedded JSON on every call. Their ids are
        // 1630 to 1632, the same range that adTestUmengEvent tags.
        val testWtvVideoList = GsonUtils.fromJson<List<IndexModelList>>("[{\"id\":1631,\"templateId\":57,\"name\":\"生活太苦，需要亿点甜的\",\"layout\":4,\"source\":1,\"conditions\":\"2#0#0#0#0#0#59\",\"requrl\":\"video/getVideos?categoryId=2&videoTag=甜宠&areaId=0&releaseDate=0&order=0\",\"changeTime\":2,\"moreType\":0,\"version\":1},{\"id\":1632,\"templateId\":57,\"name\":\"中华好儿女，铁血铸军魂\",\"layout\":4,\"source\":1,\"conditions\":\"2#0#0#0#0#0#39\",\"requrl\":\"video/getVideos?categoryId=2&videoTag=抗日&areaId=0&releaseDate=0&order=0\",\"changeTime\":2,\"moreType\":0,\"version\":1},{\"id\":1630,\"templateId\":57,\"name\":\"我侠行天下，有儿女情长\",\"layout\":4,\"source\":1,\"conditions\":\"2#0#0#0#0#0#104\",\"requrl\":\"video/getVideos?categoryId=2&videoTag=古装&areaId=0&releaseDate=0&order=0\",\"changeTime\":2,\"moreType\":0,\"version\":1}]",
            object : TypeToken<List<IndexModelList>>() {}.type)
        // Each embedded entry replaces the server entry with the same id at the same index, so
        // order and size never change, and embedded ids missing from the server list are ignored.
        // The inner lambda parameter shadows the outer list name; its index is valid for the copy
        // because _list starts as an exact copy.
        testWtvVideoList.forEach { t ->
            indexModelList.forEachIndexed { index, indexModelList ->
                if (t.id == indexModelList.id) {
                    _list[index] = t
                }
            }
        }
        return _list
    }

    /**
     * If the cached home response belongs to this tab, it is dropped and rebuilt through
     * prepareHomeData before page 1 reloads, so a pull-to-refresh gets fresh data instead of the
     * old cache. Other tabs just reload page 1.
     */
    override fun refresh() {
        if (GlobApplication.getInstance().homeRespBean != null && GlobApplication.getInstance().homeRespBean.getCacheModeId() == mModelId) {
            GlobApplication.getInstance().homeRespBean = null
            GlobApplication.getInstance().prepareHomeData(object : ICallBack {
                // The callback ignores its result. getData then reaches the rebuilt cache through
                // loadIndexModelList, but only if the cache again carries this tab's model id.
                override fun dataCallback(result: Any?) {
                    mCurrentPage = 1
                    getData(mCurrentPage, true)
                }
            })
        } else {
            mCurrentPage = 1
            getData(mCurrentPage, true)
        }
    }

    fun dismissPopLocation() = mLocationPopWindow?.dismiss()

    /**
     * Tears down the rows and both ad helpers. Because the helpers are lazy, this call creates
     * them first if they were never used.
     */
    fun destroy() {
        clearSpecial()

        adapter.data.clear()
        adapter.setNewData(null)
        adHelperHomeBanner.destroyAllAd()
        adHelperVerticalList.destroyAllAd()
    }

    /**
     * Dispatches the module for currentPage by its source and, for built-in modules, by its id.
     * Every branch that produces nothing advances mCurrentPage and calls getData again in the same
     * call stack. For example, with five modules where page 2 is a live module switched off, a
     * request for page 2 goes on to load page 3 at once.
     */
    override fun loadIndexInnerData(currentPage: Int) {
        // Past the last module an empty list is handed to handleListData for that page. For
        // example, this happens with four modules and currentPage 5.
        if (currentPage > mModelList.size) {
            handleListData(arrayListOf(), currentPage)
            return
        }

        val modelBean = mModelList[currentPage - 1]
        when (modelBean.source) {
            IndexModelList.SOURCE_TYPE_INLAY -> {
                when (modelBean.id) {
                    IndexModelList.MODEL_TYPE_ALBUM_ID -> loadIndexAlbumData(currentPage)//专辑版块
                    // The string is the category id. It is formatted into the PAGER_TITLE URL here
                    // and later becomes the first field of the click conditions in
                    // convertCategory.
                    IndexModelList.MODEL_TYPE_MOVIE_CATE_ID -> loadIndexVideoCategoryData(currentPage, "3")
                    IndexModelList.MODEL_TYPE_TELEPLAY_CATE_ID -> loadIndexVideoCategoryData(currentPage, "2")
                    IndexModelList.MODEL_TYPE_VARIETY_CATE_ID -> loadIndexVideoCategoryData(currentPage, "7")
                    IndexModelList.MODEL_TYPE_CARTOON_CATE_ID -> loadIndexVideoCategoryData(currentPage, "6")
                    IndexModelList.MODEL_TYPE_CHILDREN_CATE_ID -> loadIndexVideoCategoryData(currentPage, "25")
                    IndexModelList.MODEL_TYPE_RECORD_CATE_ID -> loadIndexVideoCategoryData(currentPage,"26")
                    IndexModelList.MODEL_TYPE_CATEGORY_ID -> loadCategoryData(currentPage)//分类
                    IndexModelList.MODEL_TYPE_LIVE_HOT_ID -> {
                        // When the live-video stop switch for this play type is on, the live
                        // module is skipped just like an empty one.
                        if (!VideoPlayStop.playStop(PlayStopType.LIVE_VIDEO.type)) {
                            loadLiveHotData(currentPage)//视频直播
                        } else {
                            mCurrentPage++
                            getData(mCurrentPage, false)
                        }
                    }
                    else -> {
                        mCurrentPage++
                        getData(mCurrentPage, false)
                    }
                }
            }

            // Config and provider modules both load page 1 of their paged request URL, or the
            // matching slice of the cache.
            IndexModelList.SOURCE_TYPE_CONFIG, IndexModelList.SOURCE_TYPE_PROVIDER -> loadConfigData(currentPage,1)

            IndexModelList.SOURCE_TYPE_DEFINE -> {//自定义
                loadIndexDefineData(currentPage)
            }

            IndexModelList.SOURCE_TYPE_AD -> {//AD广告位
                loadIndexAdData(currentPage)
            }

            else -> {
                mCurrentPage++
                getData(mCurrentPage, false)
            }
        }
    }

    /**
     * 用户自定义列表
     * @param currentPage 当前页数
     */
    private fun loadIndexDefineData(currentPage: Int) {
        // num is how many items one screen of this layout shows, with 10 for any layout not
        // listed. The switch chunks built in processDefineData use the same count.
        val modelBean = mModelList[currentPage - 1]
        //根据不同显示样式的数量取不同的值
        val num =  when (modelBean.layout) {
            IndexMultiItemBean.TYPE_TWO_X_TWO -> 4
            IndexMultiItemBean.TYPE_TWO_X_THREE -> 6
            IndexMultiItemBean.TYPE_TWO_X_TWO_DES -> 4
            IndexMultiItemBean.TYPE_TWO_X_THREE_DES -> 6
            IndexMultiItemBean.TYPE_THREE_X_TWO -> 6
            IndexMultiItemBean.TYPE_THREE_X_THREE -> 9
            IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> 5
            IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> 7
            else -> 10
        }

        if (GlobApplication.getInstance().homeRespBean != null) {
            val dataList = GlobApplication.getInstance().homeRespBean.content_dict[modelBean.id]
            // The cache is used only when it has at least two entries; a missing, empty or
            // single-entry list falls through to the network. The Gson round trip turns whatever
            // element type the cache holds into IndexVideoModel.
            if (dataList != null && dataList.isNotEmpty() && dataList.size > 1) {
                try {
                    var dataBeanList = GsonUtils.fromJson<List<IndexVideoModel>>(GsonUtils.toJson(dataList), object: TypeToken<List<IndexVideoModel>?>() {}.type)
                    processDefineData(dataBeanList, currentPage, modelBean, num)
                }catch (e: Exception) {
                    e.printStackTrace()
                }
                // The return also covers the catch path, so after a parse exception no network
                // request is made for this page.
                return// 已有缓存数据，不再走网络请求
            }
        }

        Api.loadIndexDefineList(modelBean.id, object : Api.CommonCallback<List<IndexVideoModel>> {
            override fun onSuccess(dataList: List<IndexVideoModel>?) {
                processDefineData(dataList, currentPage, modelBean, num)
            }

            override fun onError(errMsg: String?) {
                processError()
            }
        })
    }

    /**
     * Filters the list with LogicUtil.filterSource and sorts it by the elements' natural order.
     * Layout 7 becomes a banner, with an ad slide when ads are allowed; every other layout is
     * split into switch chunks and shows the first one. An empty result skips to the next module.
     */
    private fun processDefineData(dataList: List<IndexVideoModel>?, currentPage: Int, modelBean : IndexModelList, num: Int ){
        val result = LogicUtil.filterSource(dataList)
        if (!Kits.Empty.check(result)) {
            Collections.sort(result)
            if (modelBean.layout == 7) {
                // The banner ad is requested only when the banner switch is on, children mode is
                // off, the ad SDK is initialised and the user is not a charged user. Otherwise the
                // banner shows its content alone.
                if (SpManager.getPlayAdStop().isShowBanner && !SpManager.isChildrenModeOpen() && SpManager.isAdInitialized() && !SpManager.isChargedUser()) {
                    UmengEvent.adNeeds("native_home_recommend")
                    // Puts the GDT logo, 36 by 14 dp, at the top-right corner, 10 dp down and 32
                    // dp in. It is set before getList starts the request.
                    val params = FrameLayout.LayoutParams(UIUtils.dp2px(activity, 36f), UIUtils.dp2px(activity, 14f)).apply {
                        topMargin = UIUtils.dp2px(activity, 10f)
                        rightMargin =  UIUtils.dp2px(activity, 32f)
                        gravity = Gravity.TOP or Gravity.RIGHT
                    }
                    GroMoreProvider.Native.setJustGdtAdLogo(params)
                    adHelperHomeBanner.getList(object : NativeListener {
                        // When every provider fails, the banner is still built, just without an ad
                        // slide.
                        override fun onAdFailedAll(failedMsg: String?) {
                            handleIndexData(result, currentPage, modelBean.layout)
                        }

                        override fun onAdFailed(providerType: String, failedMsg: String?) {
                            UmengEvent.ad_event(mContext, "POLY_AD_FAIL", providerType, "信息流_首页_推荐_$failedMsg")
                            UmengEvent.adFailed(providerType, "native_home_recommend", "native", failedMsg)
                        }

                        override fun onAdStartRequest(providerType: String) {
                            UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "信息流_首页_推荐")
                            StatUtil.logAD(providerType, "native_home_recommend", 1, -1, "$mModelId")
                            UmengEvent.adRequest(providerType, "native_home_recommend", "native")
                        }

                        override fun onAdLoaded(providerType: String, adList: List<Any>) {
                            UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "信息流_首页_推荐")
                            UmengEvent.adLoaded(providerType, "native_home_recommend", "native")
                            if (CollectionUtils.isListEmpty(adList)) {
                                handleIndexData(result, currentPage, modelBean.layout)
                            } else {
                                // Only the first ad is used. It is kept in mBannerAdList so page
                                // changes can pause or resume it, and a TYPE_AD placeholder is
                                // inserted at index 1, which makes the ad the second slide. The
                                // cast requires filterSource to return an ArrayList, or it throws
                                // ClassCastException.
                                val ad = adList[0]
                                mBannerAdList.add(ad)
                                //插入一条数据，标识的itemType 用来展示广告
                                val model = IndexVideoModel().apply {
                                    itemType = IndexVideoModel.TYPE_AD
                                }
                                (result as ArrayList<IndexVideoModel>).add(1, model)
                                // Passes 7 rather than modelBean.layout; both are 7 on this path,
                                // and 7 is the banner row type.
                                handleIndexData(result, currentPage, 7)
                            }
                        }
                    })
                } else {
                    handleIndexData(result, currentPage, modelBean.layout)
                }
            } else {
                // Seeds this row's switch page at 0 and stores every chunk under the module id.
                // The row shows chunk 0, and switchDefineData later moves through the others.
                mPageMap[currentPage - 1] = 0
                val subList = CollectionUtils.averageAssign(result, num)
                val modelId = modelBean.id
                mModelMoreListMap[modelId] = subList
                handleIndexData(subList[0], currentPage, modelBean.layout)
            }
        } else {
            // Nothing survived filtering, so this module adds no row and the chain moves on to the
            // next page.
            mCurrentPage++
            getData(mCurrentPage, false)
        }
    }

    /**
     * Shared error path. On the last module the empty state is shown; otherwise page 1 first
     * commits an empty page and the chain continues, so one failing module does not hide the rest.
     * For example, with six modules and page 3 failing, page 4 is loaded next.
     */
    private fun processError(){
        handleError()
        if (mCurrentPage == mModelList.size) {
            setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
        } else {
            if (mCurrentPage == 1) {
                handleListData(arrayListOf(), mCurrentPage)
            }
            mCurrentPage++
            getData(mCurrentPage, false)
        }
    }

    /**
     * 普通视频列表
     * @param currentPage 当前页数
     * @param page        请求的页码
     */
    private fun loadConfigData(currentPage: Int, page: Int) {
        // size is the number of items one screen of the layout shows, with 15 for layouts not
        // listed. It is used both as the slice length and as the length parameter of the request.
        val modelBean = mModelList[currentPage - 1]

        //根据不同显示样式的数量取不同的值
        val size = when (modelBean.layout) {
            IndexMultiItemBean.TYPE_TWO_X_TWO, IndexMultiItemBean.TYPE_TWO_X_TWO_DES -> 4
            IndexMultiItemBean.TYPE_TWO_X_THREE, IndexMultiItemBean.TYPE_TWO_X_THREE_DES, IndexMultiItemBean.TYPE_THREE_X_TWO -> 6
            IndexMultiItemBean.TYPE_THREE_X_THREE -> 9
            IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> 5
            IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> 7
            else -> 15
        }

        if (GlobApplication.getInstance().homeRespBean != null) {
            val dataList = GlobApplication.getInstance().homeRespBean.content_dict[modelBean.id]
            if (dataList != null && dataList.isNotEmpty() && dataList.size > 1) {
                try {
                    var dataBeanList = GsonUtils.fromJson<List<VideoPlayBean>>(GsonUtils.toJson(dataList), object: TypeToken<List<VideoPlayBean>?>() {}.type)
                    // The cache slice for page p is [(p - 1) * size, p * size), clipped to the
                    // list. loadIndexInnerData always passes page 1, so from is 0; for example,
                    // size 6 takes items 0 to 5, and a 4-item list yields all 4.
                    val from = (page - 1) * size
                    val to = size + from
                    handleIndexData(dataBeanList.subList(from, if (to > dataBeanList.size) dataBeanList.size else to), currentPage, modelBean.layout)
                }catch (e: Exception) {
                    e.printStackTrace()
                }
                return// 已有缓存数据，不再走网络请求
            }
        }

        // pageNum and length are appended with '&', so requrl must already carry a query string.
        val url = ProtocolAddress.SERVER_DOMAIN + modelBean.requrl + "&pageNum=$page&length=$size"

        Api.getVideoPlayBeanList(url, object : Api.CommonCallback<List<VideoPlayBean>> {
            override fun onSuccess(videoPlayBeans: List<VideoPlayBean>?) {
                if (!Kits.Empty.check(videoPlayBeans)) {
                    // The !! is safe here only because Kits.Empty.check has just returned false
                    // for this list.
                    handleIndexData(videoPlayBeans!!, currentPage, modelBean.layout)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }

            override fun onError(errMsg: String?) {
                processError()
            }
        })
    }

    /**
     * 分类列表
     * @param currentPage 当前页数
     */
    private fun loadCategoryData(currentPage: Int) {
        // Builds a fixed category row locally with no network call. The three lists are parallel,
        // and index i pairs an id, a title and an icon, so they must keep the same length and
        // order.
        val categoryIdArray = mutableListOf("3", "2", "6", "7", "5", "4", "25", "26", "8")
        val categoryTitleArray = mutableListOf("电影", "电视剧", "动漫", "综艺", "韩剧", "美剧", "少儿", "纪录片", "专题")
        val categoryThumbArray = mutableListOf(
            R.drawable.icon_home_moive,
            R.drawable.icon_home_teleplay,
            R.drawable.icon_home_anime,
            R.drawable.icon_home_variety_show,
            R.drawable.icon_home_korean_drama,
            R.drawable.icon_home_american_drama,
            R.drawable.icon_home_children_show,
            R.drawable.icon_home_documentary,
            R.drawable.icon_home_special_subject
        )
        val videoCategoryList: MutableList<VideoCategory> = ArrayList()
        for (i in categoryIdArray.indices) {
            val videoCategory = VideoCategory(categoryIdArray[i], categoryTitleArray[i], categoryThumbArray[i])
            videoCategoryList.add(videoCategory)
        }
        // Built-in category rows use TYPE_RECOMMEND_CATEGORY whatever layout the module declares.
        handleIndexData(videoCategoryList, currentPage, IndexMultiItemBean.TYPE_RECOMMEND_CATEGORY)
    }

    /**
     * 筛选
     * @param currentPage
     */
    private var mCategoryId = ""
    /**
     * Records the category in mCategoryId. convertCategory reads that field when it builds click
     * conditions and picks the analytics event name.
     */
    private fun loadIndexVideoCategoryData(currentPage: Int, category: String) {
        val url = String.format(ProtocolAddress.PAGER_TITLE, category)
        mCategoryId = category
        Api.loadVideoSelectData(url, object : Api.CommonCallback<VideoSelectBean?> {
            override fun onSuccess(videoSelectBean: VideoSelectBean?) {
                if (videoSelectBean != null) {
                    val videoSelectDataList: MutableList<Any> = ArrayList()
                    //添加 Tab 为 “全部” 的实体类
                    val pagerTitleWidevise = PagerTitle()
                    pagerTitleWidevise.id = "0"
                    pagerTitleWidevise.title = "全部"
                    videoSelectDataList.add(pagerTitleWidevise)
                    videoSelectDataList.addAll(videoSelectBean.video_types)
                    handleIndexData(videoSelectDataList, currentPage, IndexMultiItemBean.TYPE_INDEX_CATEGORY)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }

            override fun onError(errMsg: String?) {
                processError()
            }
        })
    }

    /**
     * 专辑版块
     * @param currentPage 当前页数
     */
    private fun loadIndexAlbumData(currentPage: Int) {
        val albumUrl = String.format(ProtocolAddress.VIDEO_ALBUM_LIST, 1, 15)
        Api.getPrivateList(albumUrl, object : Api.CommonCallback<List<Album>> {
            override fun onSuccess(albumList: List<Album>?) {
                if (!Kits.Empty.check(albumList)) {
                    handleIndexData(albumList!!, currentPage, IndexMultiItemBean.TYPE_INDEX_ALBUM)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }

            override fun onError(errMsg: String?) {
                // Unlike processError, this path stops after committing an empty page 1 instead of
                // moving on to the next module.
                handleError()
                if (mCurrentPage == mModelList.size) {
                    setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
                } else if (mCurrentPage == 1) {
                    handleListData(arrayListOf(), mCurrentPage)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }
        })
    }

    /**
     * 热门直播
     * @param currentPage
     */
    private fun loadLiveHotData(currentPage: Int) {
        // A successful channel list goes on to the play-count and playbill lookups, and the row is
        // built there. A failure follows the same error pattern as the album module.
        ApiLive.channelGetHotChannelList(object : ApiLive.CommonCallback<List<TvChannelBean>> {
            override fun onSuccess(channelList: List<TvChannelBean>) {
                playbillGetCurrentPlaying(currentPage, channelList)
            }

            override fun onError(errMsg: String) {
                handleError()
                if (mCurrentPage == mModelList.size) {
                    setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
                } else if (mCurrentPage == 1) {
                    handleListData(arrayListOf(), mCurrentPage)
                } else {
                    mCurrentPage++
                    getData(mCurrentPage, false)
                }
            }
        })
    }

    /**
     * Fires two requests and joins them with two local flags. Whichever callback finishes second
     * calls setProgramNameToChannel. Errors still set their flag, so the row is built even when
     * one or both lookups fail, just without play counts or programme titles.
     */
    private fun playbillGetCurrentPlaying(currentPage: Int, channelList: List<TvChannelBean>) {
        // Builds ",id1,id2" and then strips the leading comma. For example, ids 12 and 34 give
        // "12,34", and an empty channel list gives an empty string.
        val channelIds = buildString {
            channelList.forEach {
                append(",")
                append(it.id)
            }
        }
        val nameIds = channelIds.removePrefix(",")
        var flagCount = false
        var flagPlayList = false
        var programList : List<PlaybillBean>? =null
        var channelPlayCountMap : Map<String, String>? = null

        //两个请求都结束后再处理数据
        fun handleCountAndPlaybillData() {
            if (flagCount && flagPlayList) {
                setProgramNameToChannel(currentPage, channelList, programList, channelPlayCountMap)
            }
        }

        ApiLive.channelGetCurrentPlayCount(nameIds, object : ApiLive.CommonCallback<Map<String, String>> {
            override fun onSuccess(playCountMap: Map<String, String>) {
                channelPlayCountMap = playCountMap
                flagCount = true
                handleCountAndPlaybillData()
            }

            override fun onError(errMsg: String) {
                flagCount = true
                handleCountAndPlaybillData()
            }
        })

        //调用今日播出接口获得当前直播频道正在播出的节目名称
        ApiLive.playbillGetCurrentPlaying(nameIds, object : ApiLive.CommonCallback<List<PlaybillBean>> {
            override fun onSuccess(progrmList: List<PlaybillBean>) {
                programList = progrmList
                flagPlayList = true
                handleCountAndPlaybillData()
            }

            override fun onError(errMsg: String) {
                flagPlayList = true
                handleCountAndPlaybillData()
            }
        })
    }

    /**
     * Matches playbill entries to channels by comparing the channel id as a string. The first
     * matching title fills programName if it is empty, and every further match overwrites
     * programName2.
     */
    fun setProgramNameToChannel(currentPage: Int, channelList: List<TvChannelBean>, playbillList: List<PlaybillBean>?, playCountMap: Map<String, String>?) {
        for (item in channelList) {
            if(playbillList != null){
                for (bill in playbillList) {
                    if (item.id.toString() != bill.channelId) continue
                    if (!CollectionUtils.isEmpty(item.programName)) {
                        item.programName2 = bill.title
                    } else {
                        item.programName = bill.title
                    }
                }
            }

            if(playCountMap != null){
                // A channel missing from the map gets a null playCount.
                item.playCount = playCountMap[item.id.toString()]
            }
        }

        // Sorts by play count, highest first. Counts that are missing or not numeric become null,
        // which sortedByDescending places last; for example, "30", null and "5" order as 30, 5,
        // null. Comparing numbers rather than strings keeps "100" ahead of "30".
        handleIndexData(channelList.sortedByDescending { it.playCount?.toLongOrNull() }, currentPage, mModelList[currentPage - 1].layout)
    }

    /**
     * 加载首页广告
     */
    private fun loadIndexAdData(currentPage: Int) {
        requestIndexListAd(currentPage)
    }

    /**
     * Skips the ad module when the flow switch is off, in children mode, before the ad SDK is
     * initialised, or for charged users. If unclaimed ads remain (adPointer < adPool.size), the
     * row is built from the pool with no new request; otherwise more ads are loaded. Each ad row's
     * content is the whole pool, and the ad actually shown is picked per position in
     * IndexListMultiItemAdapter.convert.
     */
    private fun requestIndexListAd(currentPage: Int) {
        val homePageAd = SpManager.getPlayAdStop()
        if (mContext == null || !homePageAd.isShowIndexFlow || SpManager.isChildrenModeOpen() || !SpManager.isAdInitialized() || SpManager.isChargedUser()) {
            mCurrentPage++
            getData(mCurrentPage, false)
            return
        }
        // For example, with a pool of 3 and a pointer of 1, two ads are still free, so no request
        // is made.
        if (adPointer < adPool.size) {
            handleIndexData(adPool, currentPage, IndexMultiItemBean.TYPE_AD)
            return
        }
        UmengEvent.adNeeds("native_home")

        // Puts the GDT logo, 36 by 14 dp, at the bottom-right corner, 45 dp up and 5 dp in, before
        // the list request starts.
        val params = FrameLayout.LayoutParams(UIUtils.dp2px(activity, 36f), UIUtils.dp2px(activity, 14f)).apply {
            bottomMargin = UIUtils.dp2px(activity, 45f)
            rightMargin =  UIUtils.dp2px(activity, 5f)
            gravity = Gravity.BOTTOM or Gravity.RIGHT
        }
        GroMoreProvider.Native.setJustGdtAdLogo(params)
        adHelperVerticalList.getList(object : NativeListener {
            // When every provider fails, the ad module is skipped like an empty one.
            override fun onAdFailedAll(failedMsg: String?) {
                mCurrentPage++
                getData(mCurrentPage, false)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                UmengEvent.ad_event(mContext, "POLY_AD_FAIL", providerType, "信息流_首页_$failedMsg")
                UmengEvent.adFailed(providerType, "native_home", "native", failedMsg)
            }

            override fun onAdStartRequest(providerType: String) {
                UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "信息流_首页")
                UmengEvent.adRequest(providerType, "native_home", "native")
                StatUtil.logAD(providerType, "native_home", 1, -1, "$mModelId")
            }

            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "信息流_首页")
                UmengEvent.adLoaded(providerType, "native_home", "native")
                // New ads are appended, so positions that have already claimed an ad keep pointing
                // at the same object.
                adPool.addAll(adList)
                Log.e("TogetherAd", "加载广告数量:${adList.size}，广告池数量：${adPool.size}")
                handleIndexData(adPool, currentPage, IndexMultiItemBean.TYPE_AD)
            }
        })
    }

    /**
     * 首页推荐剧之分类版块
     * @param helper
     * @param dataModel
     */
    private fun convertRecommendCategory(helper: BaseViewHolder, dataModel: IndexMultiItemBean) {
        // Builds a new inner adapter on every bind and routes each category click to its screen.
        // It also logs the click with the tab, module and category names.
        val recyclerView = helper.getView<RecyclerView>(R.id.mIndexCategoryRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Removes the one decoration this method adds before adding a new one, so a recycled row
        // does not stack its spacing.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(CommonItemDecoration(15, 0, 48, 20))
        val categoryAdapter = RecommendCategoryAdapter()
        val data = dataModel.content as MutableList<VideoCategory>
        categoryAdapter.setNewData(data)
        recyclerView.adapter = categoryAdapter
        categoryAdapter.setOnItemClickListener { adapter, view1, position ->
            val videoCategory = data[position]

            // Conditions strings have six '#'-separated fields, with the category id first. Ids
            // without a special case use "<id>#0#0#0#0#0". Id "4" is routed by name: the 美剧 entry
            // opens TV series with conditions 2#0#4#0#0#0, and any other name opens the film
            // category.
            when(videoCategory.id){
                // 韩剧
                "5" -> VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(requireActivity(), "电视剧", "2#0#5#0#0#0", "首页列表")
                // 美剧
                "4" -> if (videoCategory.name == "美剧") {
                    VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(requireActivity(), "电视剧", "2#0#4#0#0#0", "首页列表")
                } else { // 电影
                    VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(requireActivity(), "电影", "3#0#0#0#0#0", "首页列表")
                }
                //专题
                "8" -> AlbumListActivity.PrivateObj.cationPrivateList(requireActivity())
                // 视频直播
                "100" -> LiveActivity.Obj.action()

                else -> VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(requireActivity(), videoCategory.name, "${videoCategory.id}#0#0#0#0#0", "首页列表")

            }
            UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${dataModel.indexModelList.name}_${videoCategory.name}")
        }
    }

    inner class RecommendCategoryAdapter :
        BaseQuickAdapter<VideoCategory, BaseViewHolder>(R.layout.item_recommend_category) {

        /**
         * Binds each category's name and its drawable resource id from VideoCategory.
         */
        override fun convert(helper: BaseViewHolder, dataModel: VideoCategory) {
            helper.setText(R.id.mTvCategoryName, dataModel.name)
            helper.setImageResource(R.id.mIvCategoryThumb, dataModel.categoryThumb)
        }
    }


    /**
     * 首页列表之分类版块
     * @param helper
     * @param dataModel
     */
    private fun convertCategory(helper: BaseViewHolder, dataModel: IndexMultiItemBean) {
        // The content is cast to ArrayList<PagerTitle>; it holds the synthetic 全部 tab plus
        // video_types, so the cast relies on video_types being a list of PagerTitle.
        val recyclerView = helper.getView<RecyclerView>(R.id.mIndexCategoryRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val categoryAdapter = VideoCategoryAdapter()
        val data = dataModel.content as ArrayList<PagerTitle>
        categoryAdapter.setNewData(data)
        recyclerView.adapter = categoryAdapter
        // Click conditions put mCategoryId first and the tab id second; for example, category "2"
        // with tab "0" gives "2#0#0#0#0#0". Category ids without an entry map to an empty event
        // id, and that empty id is still passed to onEvent.
        categoryAdapter.setOnItemClickListener { adapter, view1, position ->
            val id = "$mCategoryId#" + data[position].id + "#0#0#0#0"
            VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(requireActivity(), mModelName, id, "首页列表")
            UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_${dataModel.indexModelList.name}_${(dataModel.content[position] as? PagerTitle)?.name}")
            val event = when (mCategoryId) {
                "2" -> "TVShow_TableClass_Scan" //	电视剧分类页点击
                "3" -> "Film_TableClass_Scan" //电影分类页点击
                "6" -> "Cartoon_TableClass_Scan" //	动漫分类页点击
                "7" -> "Variety_TableClass_Scan" //	综艺分类页点击
                "25" -> "Children_TableClass_Scan" //	少儿分类页点击
                "26" -> "Documentary_TableClass_Scan" //	纪录片分类页点击
                else -> ""
            }
            MobclickAgent.onEvent(mContext, event, data[position].title)
        }
    }

    inner class VideoCategoryAdapter : BaseQuickAdapter<PagerTitle, BaseViewHolder>(R.layout.item_video_cate) {

        override fun convert(helper: BaseViewHolder, dataModel: PagerTitle?) {
            // Backgrounds cycle through four shapes by position: positions 0, 4 and 8 use shape 0,
            // positions 1 and 5 use shape 1, and so on. The else branch covers NO_POSITION,
            // because -1 % 4 is -1 in Kotlin.
            val typePosition = helper.adapterPosition % 4
            var categoryResId: Int
            when (typePosition) {
                0 -> categoryResId = R.drawable.shape_index_category_0
                1 -> categoryResId = R.drawable.shape_index_category_1
                2 -> categoryResId = R.drawable.shape_index_category_2
                3 -> categoryResId = R.drawable.shape_index_category_3
                else -> categoryResId = R.drawable.shape_index_category_0
            }
            helper.setBackgroundRes(R.id.mTvCategory, categoryResId)
            helper.setText(R.id.mTvCategory, dataModel?.title)
        }
    }

    /**
     * Maps each row type to a grid span count and a maximum item count for handleState. For
     * example, TYPE_THREE_X_THREE is 3 columns with up to 9 items, and -1 for TYPE_ONE_ROW_FLLOW
     * means there is no fixed maximum. Type 7 is the banner, and unknown types render nothing.
     */
    private fun convertContent(helper: BaseViewHolder, dataModel: IndexMultiItemBean) {
        when (dataModel.itemType) {
            IndexMultiItemBean.TYPE_INDEX_ALBUM -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 2, 4)
            }

            IndexMultiItemBean.TYPE_INDEX_LIST -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 1, 15)
            }

            IndexMultiItemBean.TYPE_ONE_ROW_FLLOW -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 1, -1)
            }

            IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 2, 7)
            }

            IndexMultiItemBean.TYPE_TWO_X_TWO,
            IndexMultiItemBean.TYPE_TWO_X_TWO_DES -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 2, 4)
            }

            IndexMultiItemBean.TYPE_TWO_X_THREE,
            IndexMultiItemBean.TYPE_TWO_X_THREE_DES -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 2, 6)
            }

            IndexMultiItemBean.TYPE_THREE_X_TWO -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 3, 6)
            }

            IndexMultiItemBean.TYPE_THREE_X_THREE -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 3, 9)
            }

            IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 2, 5)
            }

            7 ->//banner
            {
                if (!Kits.Empty.check(dataModel.content)) handleBannerState(helper, dataModel)
            }

            IndexMultiItemBean.TYPE_THREE_X_N -> {
                if (!Kits.Empty.check(dataModel.content)) handleState(helper, dataModel, 3, 6)
            }

            IndexMultiItemBean.TYPE_INDEX_WEEK_HOT ->//本周看点
            {
                convertWeekHot(helper, dataModel)
            }
            else -> {
            }
        }
    }

    /**
     * For module ids 1630 to 1632 only, logs the click with _A when the config flag is off and _B
     * when it is on, which matches whether abTestWtvVideo replaced that module.
     */
    fun adTestUmengEvent(id: Int, modelName: String) {
        val config = SpManager.getUmengConfig()
        val testMatkType = config?.wtv_video_mark
        if (NEEDWTV_START_ID <= id && id < NEEDWTV_END_ID+1) {
            UmengEvent.HomePage_ClickCount_ab(mContext, "${modelName}${if (testMatkType != TEST_WTV) "_A" else "_B"}")
        }
    }

    /**
     * 本周看点板块
     * @param helper
     * @param dataModel
     */
    private fun convertWeekHot(helper: BaseViewHolder, dataModel: IndexMultiItemBean) {
        // Joins the titles of Program items, each followed by three tabs, into the marquee text.
        // The text and the click listener are set again for each Program, so the last values are
        // what remain. A click casts the whole content to ArrayList<Program>.
        val mWeekHot = helper.getView<Marquee>(R.id.mIndexTvWeekHot)
        val sb = StringBuilder()
        val listData = dataModel.content
        for (item in listData) {
            if(item is Program) {
                sb.append(item.title+ "\t\t\t")
                mWeekHot.text = sb.toString()

                mWeekHot.setOnClickListener {
                    actionWeekHot(dataModel.content as ArrayList<Program>)
                }
            }
        }
    }

    /**
     * Clears the container before the context check, so a recycled row never keeps a previous ad.
     * It returns without drawing when the ad is null or the activity is gone, finishing or
     * destroyed.
     */
    private fun convertAd(helper: BaseViewHolder, adObject: Any?) {
        if (adObject == null) return

        val adView = helper.getView<FrameLayout>(R.id.adContainer)
        adView.removeAllViews()

        if (mContext == null || mContext.isDestroyed || mContext.isFinishing) return

        // Height for a 16:9 image across the screen width minus 32 dp, with integer division done
        // first. For example, 1080 px wide at 3x density gives (1080 - 96) / 16 * 9 = 61 * 9 =
        // 549.
        val imgH = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)) / 16 * 9

        // The template's close callback removes this row. headerLayoutCount is subtracted because
        // adapterPosition counts header views, while remove takes an index into the data list.
        val nativeTemplate = NativeTemplateIndexList(imgH){
            adapter.remove(helper.adapterPosition - adapter.headerLayoutCount)
        }

        AdHelperNativePro.show(activity as Activity, adObject, adView, nativeTemplate, object :
            NativeViewListener {
            override fun onAdClicked(providerType: String) {//广告被点击
                UmengEvent.ad_event(mContext, "AD_POLY_CLICK", providerType, "信息流_首页")
                UmengEvent.adClicks(providerType, "native_home", "native")
                StatUtil.logAD(providerType, "native_home", 3, -1, "$mModelId")
            }

            override fun onAdExposed(providerType: String) {//广告曝光
                StatUtil.logAD(providerType, "native_home", 2, -1, "$mModelId")
                UmengEvent.adExposed(providerType, "native_home", "native")
            }
        })
    }

    /**
     * Wraps one module's items into a single row, typed by itemType and tied to its module for the
     * heading and click handling, and hands it to handleListData as this page's data. With no
     * modules loaded, it only stops the refresh spinner.
     */
    private fun handleIndexData(videoPlayBeans: List<Any>, currentPage: Int, itemType: Int) {
        if (!Kits.Empty.check(mModelList) && mModelList.size > 0) {
            val multiItemBean = IndexMultiItemBean()
            multiItemBean.content = videoPlayBeans
            multiItemBean.itemType = itemType// 数据类型标记
            multiItemBean.indexModelList = mModelList[currentPage - 1]
            val multiBeanList: MutableList<IndexMultiItemBean> = ArrayList()
            multiBeanList.add(multiItemBean)
            handleListData(multiBeanList, currentPage)
        } else {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * 界面布局视频处理
     * @param helper
     * @param dataModel
     * @param spanCount
     * @param modeDataSize
     */
    private fun handleState(helper: BaseViewHolder, dataModel: IndexMultiItemBean, spanCount: Int, modeDataSize: Int) {
        // Binds a grid or linear module row: the heading, the more and switch buttons, and an
        // inner RecyclerView with up to modeDataSize items. Registering iv_moreContent as a child
        // click is what lets the handler in getAdapter receive it.
        helper.addOnClickListener(R.id.iv_moreContent)
        // For this module a location label is bound. With city code "-1" or the
        // APP_ACCESS_LOCATION flag unset, the label shows the failure style, a tap opens the
        // settings on API 23 or later, and the content is shuffled in place, so its order changes
        // on every such bind. showAccess is read before the flag is written, so the success style
        // can only appear on a later bind.
        if (dataModel.indexModelList.id == 316) {
            val showAccess = PreferenceManager.getInstance().getBoolean("APP_ACCESS_LOCATION")
            val mImagelocation = helper.getView<ImageView>(R.id.mImagelocation)
            if (!isShowedPermissionDlg && !showAccess) {
                PreferenceManager.getInstance().putBoolean("APP_ACCESS_LOCATION", true)
            }

            if(cityCode == "-1" || !showAccess){
                helper.setText(R.id.mTextLocation, cityName)
                helper.setTextColor(R.id.mTextLocation, ContextCompat.getColor(mContext, R.color.locaion_unknow))
                helper.setImageResource(R.id.mImagelocation, R.drawable.icon_location_fail)
                helper.getView<TextView>(R.id.mTextLocation).setOnClickListener {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setting()
                    }
                }

                Collections.shuffle(dataModel.content)
            }else if(showAccess && cityCode != "-1"){
                helper.setTextColor(R.id.mTextLocation, ContextCompat.getColor(mContext, R.color.locaion_success))
                helper.setImageResource(R.id.mImagelocation, R.drawable.icon_location_success)
                helper.setText(R.id.mTextLocation, cityName)
                helper.getView<TextView>(R.id.mTextLocation).setOnClickListener {

                }
            }

            helper.getView<TextView>(R.id.mTvIndexType).setPadding(SizeUtils.dp2px(16f), 0, 0, 0)
        } else {
            helper.getView<TextView>(R.id.mTvIndexType).setPadding(SizeUtils.dp2px(16f), 0, 0, 0)
        }

        // setGone takes a visible flag, so false hides the heading. The item-type check just below
        // sets the heading's visibility again, and that second call decides the final state.
        if (dataModel.indexModelList.name.isEmpty()) {
            helper.setGone(R.id.mTvIndexType, false)
        } else {
            helper.setText(R.id.mTvIndexType, dataModel.indexModelList.name)
        }
        if (dataModel.itemType == IndexMultiItemBean.TYPE_THREE_X_N) {
            helper.setGone(R.id.mTvIndexType, false)
            helper.setGone(R.id.mTvIndexMore, false)
        } else {
            helper.setGone(R.id.mTvIndexType, true)
            helper.setGone(R.id.mTvIndexMore, true)
        }

        // Short-video modules always show the more button and hide the switch bar. For all other
        // modules the switch bar is hidden, and the more button shows unless both moreType and
        // changeTime are 0; for example, moreType 1 with changeTime 0 shows it.
        when (dataModel.indexModelList.id) {
            IndexModelList.MODEL_TYPE_SHORT_FUNNY_ID, IndexModelList.MODEL_TYPE_SHORT_ENTERTAINMENT_ID, IndexModelList.MODEL_TYPE_SHORT_FILMS_ID, IndexModelList.MODEL_TYPE_SHORT_RECOMMEND_ID -> {
                helper.setGone(R.id.iv_moreContent, true)
                helper.setGone(R.id.mLlIndexSwitch, false)
            }

            else -> {
                when (dataModel.indexModelList.moreType) {
                    0 -> helper.setGone(R.id.iv_moreContent, false)
                    1 -> helper.setGone(R.id.iv_moreContent, true)
                }
                if (dataModel.indexModelList.changeTime == 0) {
                    helper.setGone(R.id.mLlIndexSwitch, false)
                } else {
                    helper.setGone(R.id.mLlIndexSwitch, false)
                }
                if (dataModel.indexModelList.moreType == 0 && dataModel.indexModelList.changeTime == 0) {
                    helper.setGone(R.id.iv_moreContent, false)
                } else {
                    helper.setGone(R.id.iv_moreContent, true)
                }
            }
        }

        val mRecyclerView = helper.getView<RecyclerView>(R.id.mIndexListRecyclerView)
        //数据
        var listSize = 0
        // Shown items are capped at modeDataSize, and -1 means no cap, except that the single-row
        // follow layout is capped at 6. For example, 10 items with a cap of 9 show 9, 4 items with
        // a cap of 9 show 4, and a follow layout with 10 items shows 6.
        if (dataModel.content.size < modeDataSize || modeDataSize == -1) {
            listSize = if (dataModel.indexModelList.layout == IndexMultiItemBean.TYPE_ONE_ROW_FLLOW) {
                minOf(6, dataModel.content.size)
            } else {
                dataModel.content.size
            }
        } else {
            listSize = modeDataSize
        }

        // Each bind adds exactly one decoration, so removing index 0 first keeps spacing from
        // stacking on recycled rows.
        if (mRecyclerView.itemDecorationCount > 0) {
            mRecyclerView.removeItemDecorationAt(0)
        }
        //直播节目单样式一
        if (dataModel.indexModelList.layout == IndexMultiItemBean.TYPE_ONE_ROW_FLLOW) {

            //RecyclerView布局
            val linearLayoutManager = WrapContentLinearLayoutManager(mContext)

            // Builds a fresh linear adapter per bind. Turning off change animations stops the
            // cross-fade RecyclerView plays when an item is rebound; the cast holds for the
            // default item animator.
            val mAdapter = IndexDetailLinearAdapter(activity as Activity, dataModel.itemType, dataModel.indexModelList.name)
            (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            mRecyclerView.layoutManager = linearLayoutManager
            mRecyclerView.adapter = mAdapter
            mRecyclerView.addItemDecoration(SourceItemDecoration(DimenConstant.RECYCLER_ITEM_LINEAR_SPACE, 0))

            val indexMultiItemList: MutableList<IndexDetailMultiBean> = arrayListOf()
            for (i in 0 until listSize) {
                val indexModelItem = IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, dataModel.content[i])
                indexMultiItemList.add(indexModelItem)
            }

            mAdapter.setNewData(indexMultiItemList)
            // Clicks are dispatched by the runtime type of each item's content. Ad items are only
            // logged here, because the ad SDK handles their clicks.
            mAdapter.setOnItemClickListener { _, _, position ->
                val data = mAdapter.data[position].content
                val name = dataModel.indexModelList.name
                when (data) {
                    is VideoPlayBean -> {
                        UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_$name")
                        LogicUtil.checkSourceAndPlay(data, 0, null, 0, "${mModelName}_$name") {
                            actionVideoPlayActivity(data.id.toString(), name)
                        }
                    }

                    is TvChannelBean -> {//点击直播跳转
                        UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_$name")
                        actionLiveActivity(data.id.toString(), data.name)
                    }

                    is Album -> {
                        UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_$name")
                        actionAlbum(data.id, name)
                    }

                    is IndexVideoModel -> {
                        UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_$name")
                        when (data.itemType) {
                            IndexVideoModel.TYPE_LONG -> LogicUtil.checkSourceAndPlay(data.content, 0, "${mModelName}_$name") {
                                actionVideoPlayActivity(data.content, name)
                            }//播放视频
                            IndexVideoModel.TYPE_ALUMB -> actionAlbum(data.content, name)//跳转到专辑
                            IndexVideoModel.TYPE_LIVE -> actionLiveActivity(data.content, data.name)//跳转到直播间
                            IndexVideoModel.TYPE_WEB -> {//跳转到H5
                                val intent = Intent(requireActivity(), UserPrivateBrowserActivity::class.java)
                                val videoModel = data
                                intent.putExtra("url", videoModel.content)
                                intent.putExtra("title", videoModel.name)
                                intent.putExtra("display_url", true)
                                startActivity(intent)
                            }
                        }
                    }

                    is NativeUnifiedADData -> {
                        UmengEvent.ad_event(mContext, "AD_POLY_CLICK", "gdt", "$mModelName" + "_$name")
                        UmengEvent.adClicks(AdProviderType.GDT.type, "native_home", "native")
                    }

                    is TTNativeAd -> {
                        UmengEvent.ad_event(mContext, "AD_POLY_CLICK", "gm", "$mModelName" + "_$name")
                        UmengEvent.adClicks(AdProviderType.GROMORE.type, "native_home", "native")
                    }
                }
            }
        } else {

            //RecyclerView布局
            val gridLayoutManager = GridLayoutManager(mContext, spanCount)
            // In this grid branch the decoration receives modeDataSize for the two one-plus
            // layouts and listSize for every other layout.
            val mAdapter = IndexDetailAdapter(dataModel.itemType)
            (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            mRecyclerView.layoutManager = gridLayoutManager
            mRecyclerView.adapter = mAdapter
            //分割线和自定义布局
            when (helper.itemViewType) {
                IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO -> mRecyclerView.addItemDecoration(RecommendItemDecoration8(spanCount, modeDataSize, mContext, 6))
                IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> mRecyclerView.addItemDecoration(RecommendItemDecoration8(spanCount, modeDataSize, mContext, 35))
                else -> mRecyclerView.addItemDecoration(RecommendItemDecoration8(spanCount, listSize, mContext, 0))
            }
            val indexMultiItemList: MutableList<IndexDetailMultiBean> = arrayListOf()
            for (i in 0 until listSize) {
                val indexModelItem = IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, dataModel.content[i])
                indexMultiItemList.add(indexModelItem)
            }

            mAdapter.setNewData(indexMultiItemList)
            when (helper.itemViewType) {
                // In the one-plus layouts the first item spans the full row. For example, with
                // spanCount 2, item 0 takes two spans and every other item takes one.
                IndexMultiItemBean.TYPE_ONE_AND_TWO_X_TWO, IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO -> getLayoutManagerSpanSize(gridLayoutManager, spanCount)
            }

            //换一换操作
            helper.getView<LinearLayout>(R.id.mLlIndexSwitch).setOnClickListener {
                //换一换
                val position = helper.adapterPosition
                // The adapter position is read at click time, not at bind time, and it keys
                // mPageMap for this row. Only config, provider and custom modules react to the
                // switch.
                val modelName = dataModel.indexModelList.name
                UmengEvent.homeModelClickCount(mContext, "Change_Link", "${mModelName}_$modelName")
                when (dataModel.indexModelList.source) {
                    IndexModelList.SOURCE_TYPE_CONFIG,IndexModelList.SOURCE_TYPE_PROVIDER -> switchConfigData(position, dataModel.indexModelList, modeDataSize, mAdapter)

                    IndexModelList.SOURCE_TYPE_DEFINE -> switchDefineData(position, dataModel.indexModelList, modeDataSize, mAdapter)
                }
            }

            mAdapter.setOnItemClickListener { _, view, position ->
                val data = mAdapter.data[position].content
                val name = dataModel.indexModelList.name
                when (data) {
                    is VideoPlayBean -> {//点击单个视频跳转
                        UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_$name")
                        //若按版块埋点， 在此配置
                        adTestUmengEvent(dataModel.indexModelList.id, name)
                        // The player screen is opened through the callback passed to
                        // checkSourceAndPlay.
                        LogicUtil.checkSourceAndPlay(data, 0, null, 0, "${mModelName}_$name") {
                            actionVideoPlayActivity(data.id.toString(), name)
                        }//调用播放器
                    }

                    is TvChannelBean -> {//点击直播跳转
                        UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_$name")
                        actionLiveActivity(data.id.toString(), data.name)
                    }

                    is Album -> {
                        UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_$name")
                        actionAlbum(data.id, name)
                    }

                    is IndexVideoModel -> {
                        UmengEvent.homeModelClickCount(mContext, "HomePage_ClickCount", "${mModelName}_$name")
                        when (data.itemType) {
                            IndexVideoModel.TYPE_LONG -> {
                                adTestUmengEvent(dataModel.indexModelList.id, name)
                                LogicUtil.checkSourceAndPlay(data.content, 0, "${mModelName}_$name") {
                                    actionVideoPlayActivity(data.content, name)
                                }
                            }//播放视频
                            IndexVideoModel.TYPE_ALUMB -> actionAlbum(data.content, name)//跳转到专辑
                            IndexVideoModel.TYPE_LIVE -> actionLiveActivity(data.content, data.name)//跳转到直播间
                            IndexVideoModel.TYPE_WEB -> {//跳转到H5
                                val intent = Intent(requireActivity(), UserPrivateBrowserActivity::class.java)
                                val videoModel = data
                                intent.putExtra("url", videoModel.content)
                                intent.putExtra("title", videoModel.name)
                                intent.putExtra("display_url", true)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Banner处理，图片与文字
     * @param helper
     * @param dataBean
     */
    private fun handleBannerState(helper: BaseViewHolder, dataBean: IndexMultiItemBean) {
        // Sizes the banner to the screen width at 16:9 with integer math; for example, a width of
        // 1080 gives 1080 * 9 / 16 = 607.
        val banner = helper.getView<BGABanner>(R.id.mIndexBanner)
        val layoutParams = banner.layoutParams
        layoutParams.width  = ScreenUtils.getScreenWidth()
        layoutParams.height = ScreenUtils.getScreenWidth() * 9 / 16
        banner.layoutParams = layoutParams
        val urls: MutableList<Any?> = mutableListOf()
        val title: MutableList<String> = mutableListOf()
        // Builds parallel URL and title lists, one entry per usable item. Items without an image
        // get an empty URL, which fillBannerItem draws as a default picture. Items of any other
        // type add entries only when the row's itemType is 4.
        for (item in dataBean.content) {
            if (item is VideoPlayBean)
            {
                if (!Kits.Empty.check(item.image)) {
                    urls.add(item.image)
                }else {
                    urls.add("")
                }
                title.add(item.intro)
            } else if (item is IndexVideoModel)
            {
                if (!Kits.Empty.check(item.image)) {
                    urls.add(item.image)
                }else {
                    urls.add("")
                }
                title.add(item.intro)
            } else if(dataBean.itemType == 4) {
                urls.add("")
                title.add("")
            }
        }
        //初始化数据
        banner.setAdapter(object : BGABanner.Adapter<View, Any?> {

            override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                // An empty or null URL shows one of three default images chosen by position % 3.
                // Any other URL is loaded with Glide, centre-cropped, with a placeholder and an
                // error image.
                if (model == null || model.toString().isEmpty()) {
                    when (position % 3) {
                        1 -> (itemView as ImageView).setImageResource(R.drawable.default_image_niao_1)
                        2 -> (itemView as ImageView).setImageResource(R.drawable.default_image_niao_2)
                        else -> (itemView as ImageView).setImageResource(R.drawable.default_image_niao_0)
                    }
                } else {
                    val options = RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_image)//占位图
                        .error(R.drawable.default_image)
                    Glide.with(mContext)
                        .load(model)
                        .apply(options)
                        .into((itemView as ImageView))
                }
            }
        })
        //滑动到哪一页哪一页显示，其他页暂停
            banner.setOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Resumes the banner ad when the ad placeholder slide is selected and pauses it on
                // any other slide. The method returns early when there is no banner ad or the
                // slide is not an IndexVideoModel.
                override fun onPageSelected(position: Int) {
                    if (CollectionUtils.isListEmpty(mBannerAdList)) return
                    val indexVideoModel = dataBean.content[position] as? IndexVideoModel ?: return
                    if (indexVideoModel.itemType == IndexVideoModel.TYPE_AD) AdHelperNativePro.resumeAd(mBannerAdList[0])
                    else AdHelperNativePro.pauseAd(mBannerAdList[0])
                }
            })

        banner.setDelegate {_, _, _, position ->
            Log.e("TogetherAd", "$position === 视频点击======")
            if (!Kits.Empty.check(dataBean.content)) {
                // Clicks on slides that are not IndexVideoModel do nothing. Only long video,
                // album, live and web entries are routed.
                val indexVideoModel = dataBean.content[position] as? IndexVideoModel ?: return@setDelegate
                val bannerName = dataBean.indexModelList.name
                UmengEvent.onBannerClick(mContext, indexVideoModel.name, mModelName)
                when (indexVideoModel.itemType) {
                    IndexVideoModel.TYPE_LONG -> {
                        UmengEvent.homeModelClickCount(context, "HomePage_ClickCount", "${mModelName}_$bannerName")
                        LogicUtil.checkSourceAndPlay(indexVideoModel.content, 0, "${mModelName}_$bannerName") {
                            actionVideoPlayActivity(indexVideoModel.content, bannerName)
                        }
                    }//播放视频
                    IndexVideoModel.TYPE_ALUMB -> actionAlbum(indexVideoModel.content, bannerName)//跳转到专辑
                    IndexVideoModel.TYPE_LIVE -> actionLiveActivity(indexVideoModel.content, indexVideoModel.name)//跳转到直播间
                    IndexVideoModel.TYPE_WEB -> {
                        //跳转到H5
                        val url = indexVideoModel.content
                        // URLs ending in .apk are downloaded through downloadApk instead of being
                        // opened in the browser screen.
                        if(url.endsWith(".apk")){
                            downloadApk(indexVideoModel.name, indexVideoModel.content)
                        }else{
                            UmengEvent.webPlayClickCount(mContext, "${mModelName}_$bannerName", indexVideoModel.name)
                            val intent = Intent(requireActivity(), UserPrivateBrowserActivity::class.java)
                            intent.putExtra("url", indexVideoModel.content)
                            intent.putExtra("title", indexVideoModel.name)
                            intent.putExtra("display_url", true)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        banner.setData(R.layout.bgabanner_item, urls, title)
    }

    /**
     * Advances this row's page and wraps after changeTime + 1 pages; an unset row counts as page
     * 1, so with changeTime 2 the pages go 2, 3, 1, 2 and so on. The cache slice is used when it
     * has data for that page; otherwise the page is requested. mPageMap is updated only after data
     * has been applied, so a failed request leaves the page unchanged.
     */
    private fun switchConfigData(position: Int, modelList: IndexModelList, num: Int, indexAdapter: IndexDetailAdapter) {
        var currentPage = mPageMap[position] ?: 1
        currentPage += 1
        if (currentPage > modelList.changeTime + 1) {
            currentPage = 1
        }

        if (GlobApplication.getInstance().homeRespBean != null) {
            val dataList = GlobApplication.getInstance().homeRespBean.content_dict[modelList.id]
            try {
                var dataBeanList = GsonUtils.fromJson<List<VideoPlayBean>>(GsonUtils.toJson(dataList), object: TypeToken<List<VideoPlayBean>?>() {}.type)
                val from = (currentPage - 1) * num
                val to = from + num
                // The cache is used only for a list of two or more items with a non-empty slice.
                // For example, 10 items with num 6 on page 2 give items 6 to 9, while page 3 (from
                // 12) falls through to the network.
                if(dataBeanList != null && dataBeanList.isNotEmpty() && dataBeanList.size > 1 && from < dataBeanList.size){
                    handleSwitchData(dataBeanList.subList(from, if (to > dataBeanList.size) dataBeanList.size else to), num, indexAdapter)
                    mPageMap[position] = currentPage
                    return// 已有缓存数据，不再走网络请求
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val url = ProtocolAddress.SERVER_DOMAIN + modelList.requrl + "&pageNum=" + currentPage + "&length=" + num
        val finalCurrentPage = currentPage
        Api.getVideoPlayBeanList(url, object : Api.CommonCallback<List<VideoPlayBean>> {
            override fun onSuccess(result: List<VideoPlayBean>?) {
                handleSwitchData(result, num, indexAdapter)
                mPageMap[position] = finalCurrentPage
            }

            override fun onError(errMsg: String?) {
                showToastLong("数据请求失败")
            }
        })
    }

    /**
     * 用户自定义
     * @param position
     * @param modelList
     * @param num
     * @param indexAdapter
     */
    private fun switchDefineData(position: Int, modelList: IndexModelList, num :Int, indexAdapter: IndexDetailAdapter) {
        // Cycles the chunk index through 1..changeTime and then back to 0; for example, changeTime
        // 2 gives 1, 2, 0, 1 and so on. When the index is past the stored chunks, chunk 0 is shown
        // and the index resets. With no chunks stored, nothing is shown but the index is still
        // saved.
        var currentPage = mPageMap[position] ?: 0
        currentPage += 1
        if (currentPage > modelList.changeTime) {
            currentPage = 0
        }
        val subList = mModelMoreListMap[modelList.id]
        if (subList != null) {
            if (currentPage >= subList.size) {
                handleDefineSwitchData(subList[0], num, indexAdapter)
                currentPage = 0
            } else {
                handleDefineSwitchData(subList[currentPage], num, indexAdapter)
            }
        }
        mPageMap[position] = currentPage
    }

    /**
     * 换一换处理
     * @param result
     * @param num
     * @param indexAdapter
     */
    private fun handleSwitchData(result: List<Any>?, num: Int, indexAdapter: IndexDetailAdapter) {
        // Keeps at most num items. Null or empty input leaves the row's current items unchanged.
        if (!Kits.Empty.check(result)) {
            val indexModelItemList: MutableList<IndexDetailMultiBean> = ArrayList()
            if ((result?.size ?: 0) > num) {
                for (i in 0 until num) {
                    val indexModelItem = IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, result!![i])
                    indexModelItemList.add(indexModelItem)
                }
            } else {
                for (i in result!!.indices) {
                    val indexModelItem = IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, result[i])
                    indexModelItemList.add(indexModelItem)
                }
            }
            indexAdapter.setNewData(indexModelItemList)
        }
    }

    /**
     * Same trimming to at most num items as handleSwitchData, applied to a chunk from
     * mModelMoreListMap.
     */
    private fun handleDefineSwitchData(result: List<Any>?, num: Int, indexAdapter: IndexDetailAdapter) {
        if (!Kits.Empty.check(result)) {
            val indexModelItemList: MutableList<IndexDetailMultiBean> = ArrayList()
            if ((result?.size ?: 0) > num) {
                for (i in 0 until num) {
                    val indexModelItem = IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, result!![i])
                    indexModelItemList.add(indexModelItem)
                }
            } else {
                for (i in result!!.indices) {
                    val indexModelItem = IndexDetailMultiBean(IndexDetailMultiBean.TYPE_VIDEO, result[i])
                    indexModelItemList.add(indexModelItem)
                }
            }
            indexAdapter.setNewData(indexModelItemList)
        }
    }

    /**
     * 更多视频界面
     * @param conditions
     * @param name
     */
    private fun actionMoreVideo(conditions: String, name: String, url: String) {
        // The first '#' field of conditions picks the category title; for example,
        // "2#0#0#0#0#0#59" gives "2". The value "0" opens the generic grid list with layout 5
        // instead. An unlisted first field opens the category screen with an empty title.
        var category = ""
        val mConditions = conditions.split("#")[0]
        when (mConditions) {
            "2" -> category = "电视剧"
            "3" -> category = "电影"
            "6" -> category = "动漫"
            "7" -> category = "综艺"
            "25" -> category = "少儿"
            "26" -> category = "纪录片"
            "0" -> {
                actionMoreDefine("0",0, name, url,5)
                return
            }
        }
        VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(mContext, category, conditions, "首页列表")
    }

    /**
     * 热门直播列表
     * @param channelId
     * @param channelName
     */
    private fun actionLiveActivity(channelId: String, channelName: String?) {
        LiveDetailActivity.intentLive(mContext, channelId, channelName,"首页_直播板块")
    }

    fun actionVideoPlayActivity(videoId: String, name: String) {
        VideoPlayActivity.actionVideoPlayer(activity, videoId, "${mModelName}_$name")
    }

    private fun actionAlbum(albumId: String, name: String) {
        UmengEvent.onAlbumEvent(mContext, "${mModelName}_$name")
        AlbumDetailActivity.AlbumDetailObj.actionAlbumDetail(requireActivity() , albumId)
    }

    private fun actionMoreAlbum() {
        AlbumListActivity.PrivateObj.cationPrivateList(requireActivity())
    }

    private fun actionWeekHot(programList: ArrayList<Program>) {
        UmengEvent.onHomePageClick(mContext, "本周看点版块")
        NewWeekHotActivity.WeekHotObj.actionWeekHot(requireActivity(), programList)
    }

    /**
     * 更多自定义界面
     * @param modelId
     * @param modelName
     */
    private fun actionMoreDefine(type: String, modelId: Int, modelName: String, requestUrl: String ,layoutType: Int) {
        // The single-row follow layout opens the linear list screen; every other layout opens the
        // grid screen, passing false as the last argument.
        if(layoutType == IndexMultiItemBean.TYPE_ONE_ROW_FLLOW){
            TodayRecommendLinearActivity.TodayRecommendObj.actionTodayRecommend(mContext, type, modelId, modelName, requestUrl, layoutType)
        }else{
            TodayRecommendActivity.TodayRecommendObj.actionTodayRecommend(mContext, type, modelId, modelName, requestUrl, layoutType, false)
        }
    }

    /**
     * Saves the file to the downloader's default root as <name>.apk. File(name).name drops any
     * directory parts, so "a/b" becomes "b.apk". Only completion and errors are reported, through
     * toasts.
     */
    private fun downloadApk(name: String, url: String) {
        showToastLong("开始下载$name")
        FileDownloader.setup(mApp)
        val path = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + File(name).name + ".apk"
        FileDownloader.getImpl().create(url)
            .setPath(path)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun completed(task: BaseDownloadTask?) {
                    showToastLong("下载完成：$path")
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    showToastLong("下载失败")
                }

                override fun warn(task: BaseDownloadTask?) {}
            })
            .start()
    }

    /**
     * Touching the lazy helpers here creates both of them on the first resume, before any ad has
     * been requested.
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
     * The ad helpers are destroyed only while the fragment is still added. EventBus is
     * unregistered in every case, matching the register call in initBeforeGetData.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(isAdded){
            adHelperVerticalList.destroyAllAd()
            adHelperHomeBanner.destroyAllAd()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * The outer list is a plain vertical list, and each row sets its own inner layout manager when
     * it binds.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext)
    }

    /**
     * 如果RecyclerView采用GridLayoutManager，则设置SpanSize
     *
     * @param gridLayoutManager
     * @param spanCount
     */
    private fun getLayoutManagerSpanSize(gridLayoutManager: GridLayoutManager, spanCount: Int) {
        // Replaces any earlier lookup on this layout manager, and position 0 takes the whole row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) spanCount else 1
            }
        }
    }

    /**
     * 首页多布局Adapter
     */
    inner class IndexListMultiItemAdapter : BaseMultiItemQuickAdapter<IndexMultiItemBean, BaseViewHolder>(null) {

        /**
         * Registers the layout for each row type. All grid-like types share item_type_two_two, and
         * both category types share item_type_category; a type not registered here has no layout
         * to inflate.
         */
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
            addItemType(IndexMultiItemBean.TYPE_INDEX_WEEK_HOT, R.layout.item_type_week_hot)//本周看点
            addItemType(7, R.layout.item_type_banner)//Banner

            addItemType(IndexMultiItemBean.TYPE_AD, R.layout.item_type_ad_margin_16)//广告
            addItemType(IndexMultiItemBean.TYPE_INDEX_LIST, R.layout.item_type_two_two)

            addItemType(IndexMultiItemBean.TYPE_INDEX_CATEGORY, R.layout.item_type_category)//分类版块
            addItemType(IndexMultiItemBean.TYPE_RECOMMEND_CATEGORY, R.layout.item_type_category)//推荐剧分类版块
            addItemType(IndexMultiItemBean.TYPE_THREE_X_N, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_ONE_ROW_FLLOW, R.layout.item_type_two_two)
            addItemType(IndexMultiItemBean.TYPE_ONE_AND_THREE_X_TWO, R.layout.item_type_two_two)
        }

        /**
         * Ad rows claim the next pooled ad the first time a position binds and keep it in adMap
         * after that. Once adPointer reaches adPool.size, new positions get no ad and convertAd
         * returns early. For example, with a pool of 3 and ad rows at positions 4 and 9, position
         * 4 gets ad 0, position 9 gets ad 1, and rebinding 4 reuses ad 0; other rows render only
         * when their content is non-empty.
         */
        override fun convert(helper: BaseViewHolder, item: IndexMultiItemBean) {
            when (helper.itemViewType) {
                IndexMultiItemBean.TYPE_INDEX_CATEGORY -> convertCategory(helper, item)
                IndexMultiItemBean.TYPE_RECOMMEND_CATEGORY -> convertRecommendCategory(helper, item)
                IndexMultiItemBean.TYPE_AD -> {
                    if (!adMap.containsKey(helper.adapterPosition) && adPointer < adPool.size) {
                        Log.e("TogetherAd", "广告池广告数量${adPool.size}，广告指针:$adPointer")
                        adMap[helper.adapterPosition] = adPool[adPointer]
                        adPointer++
                    }
                    convertAd(helper, adMap[helper.adapterPosition])
                }
                else -> if (item.content != null && item.content.size > 0) convertContent(helper, item)
            }
        }
    }
}
