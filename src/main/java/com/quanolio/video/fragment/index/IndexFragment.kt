/*
 * Builds the home screen: it fills a tab strip and pager from the home template list or a fallback
 * title request, opens content named by a push message, switches the layout between the normal and
 * children's-mode looks, and drives the home interstitial ad. initData reads the children-mode
 * flag, registers with EventBus, then runs initView, handlePushData and loadTabData in that order,
 * and onDestroy unregisters. setTabLayoutData fills titleList and indexTopTitleList side by side,
 * and FragmentAdapter creates each page lazily into fragmentMap under the same position. EventBus
 * messages re-run initView on a mode change and start the ad flow, whose callbacks report through
 * the shared listener.
 */
package com.quanolio.video.fragment.index

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.quanolio.video.R
import com.quanolio.video.activity.AlbumDetailActivity
import com.quanolio.video.activity.MainActivity
import com.quanolio.video.activity.PasswdConfirmActivity
import com.quanolio.video.activity.SplashActivityBase
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.activity.listerner.ICallBack
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.activity.search.SearchActivity
import com.quanolio.video.base.BaseFragment
import com.quanolio.video.common.Event
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.Util
import com.quanolio.video.common.boot.BootOpt
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.PushBean
import com.quanolio.video.entity.event.AdPreloadEvent
import com.quanolio.video.entity.event.ChildrenModeModifyEvent
import com.quanolio.video.entity.index.IndexTopTitle
import com.quanolio.video.entity.index.IndexVideoModel
import com.quanolio.video.fragment.AlbumListFragment
import com.quanolio.video.happy.Logger
import com.quanolio.video.http.Api
import com.quanolio.video.http.RecycleObserver
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener
import com.elritia.pandatv.event.AdEventType
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import kotlinx.android.synthetic.main.fragment_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Must be hosted by MainActivity: onResume, onPause and the show_inst event all cast activity to
 * it.
 */
class IndexFragment : BaseFragment(), View.OnClickListener {

    /**
     * Pages created so far, keyed by pager position; FragmentAdapter adds entries in
     * instantiateItem and removes them in destroyItem, and setTabLayoutData clears the map when
     * tabs are rebuilt.
     */
    var fragmentMap: MutableMap<Int, Fragment> = mutableMapOf()
    /**
     * Sorted tab descriptors behind the pager, index-aligned with titleList; the adapter reads the
     * entry at a position to build that page.
     */
    var indexTopTitleList: MutableList<IndexTopTitle>? = null
    internal var titleList: MutableList<String> = ArrayList()
    /**
     * Read from preferences in initData and replaced by ChildrenModeModifyEvent; it picks the
     * layout in initView and the start tab in setTabLayoutData.
     */
    var childrenMode: Boolean = false
    private lateinit var mFragmentAdapter: FragmentAdapter
    /**
     * Set at the end of the first initView so later calls from the children-mode event do not
     * stack a second offset listener or page listener; plain click listeners are simply replaced
     * each time.
     */
    private var listenersAdded: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_index
    }

    /**
     * Built on first access with the placement config for home_interstitial; the LinearLayout is
     * created here rather than taken from the layout.
     */
    private val adHelperPreMovieVertical: AdHelperHybridVerticalPreMovie by lazy {
        val map = AdConfigUtil.prepareAdConfig("home_interstitial")
        AdHelperHybridVerticalPreMovie(mContext, "home_interstitial", LinearLayout(mContext), map)
    }


    /**
     * The search field and its container both log the click and open the search screen with an
     * empty query.
     */
    override fun onClick(v: View?) {
        if (v == textSearch || v == rl_top_search) {
            UmengEvent.onHomePageClick(mContext, "搜索_首页")
            SearchActivity.SearchObj.actionSearch(requireActivity(), "")
            Util.animotionStyle(activity, 2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs the register call in initData.
        EventBus.getDefault().unregister(this)
        adHelperPreMovieVertical.onDestroy()
    }


    override fun initData(savedInstanceState: Bundle?) {
        childrenMode = PreferenceManager.getInstance(activity)
            .getBoolean("key_children_mode_switcher")
        EventBus.getDefault().register(this)
        // Layout comes first, then a pending push message is acted on, then tabs load, which may
        // finish later through a callback.
        initView()
        handlePushData()
        loadTabData()
    }

    /**
     * Re-applies the layout for the new mode, then moves currentItem to each matching tab in turn,
     * so the last tab whose title contains 少儿 or 推荐 ends up selected and each match is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChildrenModeModifyEvent(event: ChildrenModeModifyEvent) {
        childrenMode = event.childrenMode
        initView()
        try {
            for ((i, s) in titleList.withIndex()) {
                if (s.contains("少儿") || s.contains("推荐")) {
                    mIndexViewPager.currentItem = i
                    (fragmentMap.get(i) as IndexListFragment).refresh()
                }
                // In children mode every created IndexListFragment page is asked to hide its
                // location popup; absent pages or pages of another type are skipped by the safe
                // cast.
                if (childrenMode) {
                    (fragmentMap.get(i) as? IndexListFragment)?.dismissPopLocation()
                }
            }

        } catch (e: Exception) {
            // A matching title whose page is missing from fragmentMap or is not an
            // IndexListFragment fails the hard cast; the exception is printed and the loop stops
            // there.
            e.printStackTrace()
        }
    }

    private fun initView() {
        Logger.homeBootLogger("[IndexFragment] initView start")
        // Children mode locks paging, hides the tab strip and search, and shows an exit button
        // that asks for the password through PasswdConfirmActivity with request value 1.
        if (childrenMode) {
            mIndexViewPager?.setScrollable(false)
            mIndexTopView?.setTopTitle("青少年模式")
            mIndexTopView?.setTopTitleState(true)
            mIndexTopView?.setTopExitState(true)
            mIndexTopView?.setTopSearchState(false)
            mIndexTopView?.setTopHistoryState(false)
            mIndexTopView?.setTopRightIconState(false)
            mIndexTabLayout?.visibility = View.GONE
            tv_top_tab_exit.visibility = View.VISIBLE
            tv_top_tab_exit.setOnClickListener {
                PasswdConfirmActivity.PasswdConfirmObj.passwdConfirm(requireActivity(), 1)
            }
        } else {
            mIndexViewPager?.setScrollable(true)
            mIndexTabLayout?.visibility = View.VISIBLE
            tv_top_tab_exit.visibility = View.GONE
            mIndexTopView?.setTopTitleState(false)
            mIndexTopView?.setTopSearchState(true)
            mIndexTopView?.setTopExitState(false)
            mIndexTopView?.setTopHistoryState(false)
        }
        rl_top_search.setOnClickListener(this)
        rl_top_search.setBackgroundResource(R.drawable.shape_f7f8f8_c)
        textSearch.setOnClickListener(this)
        // A cached recommended video, stored as JSON, fills the banner image and title, and
        // tapping it plays that video by id; with no cached value the image is hidden.
        val recommendJson = PreferenceManager.getInstance().getString("quanolio_index_recommend")
        if (!recommendJson.isNullOrEmpty()) {
            val homeRecommend = GsonUtils.fromJson(recommendJson, IndexVideoModel::class.java)
            GlideUtil.loadImageView(activity, homeRecommend.image, iv_index_recommend, true);
            iv_index_recommend.setOnClickListener {
                VideoPlayActivity.actionVideoPlayer(
                    activity,
                    homeRecommend.id.toString(),
                    "首页推荐"
                )
            }
            tv_index_recommend.text = homeRecommend.name
            iv_index_recommend.visibility = View.VISIBLE
        } else {
            iv_index_recommend.visibility = View.GONE
        }
        // Shows the compact top bar with dark status-bar text once the app bar has collapsed to
        // within 280 px of its full range; e.g. with a range of 600 it appears at an offset
        // magnitude of 320 or more and hides again below that.
        if (!listenersAdded) mIndexAppBar?.addOnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            if (Math.abs(verticalOffset) >= appBarLayout!!.totalScrollRange - 280) {
                mIndexTopView?.visibility = View.VISIBLE
                ImmersionBar.with(requireActivity()).fitsSystemWindows(false)
                    .statusBarDarkFont(true).init()
            } else {
                mIndexTopView?.visibility = View.GONE
                ImmersionBar.with(requireActivity()).fitsSystemWindows(false)
                    .statusBarDarkFont(false).init()
            }
        }
        // Retry hides the error view and reruns the location and config start-up, whose callback
        // reloads the tabs.
        mIndexEmptyView?.tvRetry?.setOnClickListener {
            mIndexEmptyView?.showErrorLayout(false)
            Logger.homeBootLogger("startRequestAndLocation[mIndexEmptyView]")
            updateLocationAndPlayStop()
        }

        if (!listenersAdded) mIndexViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Logs the selected title to analytics, records the tab id path outside children mode,
            // and keeps the current module name in UmengEvent.gCurrentHomeModule.
            override fun onPageSelected(position: Int) {
                if (!Kits.Empty.check(titleList)) {
                    UmengEvent.onHomePageClick(mContext, titleList[position])
                    UmengEvent.onHomePageClick2(mContext, titleList[position])
                }

                // Gives the string null when indexTopTitleList is not set yet.
                val s = indexTopTitleList?.get(position)?.id.toString()
                if (!PasswdConfirmActivity.gIsInChildrenMode) {
                    StatUtil.logPath(activity, this@IndexFragment, s)
                }
                //记录当前运营模块
                UmengEvent.gCurrentHomeModule = titleList[position]
            }
        })
        listenersAdded = true
        Logger.homeBootLogger("[IndexFragment] initView end")
    }

    /**
     * Uses the shared home response when the application already holds it; otherwise asks the
     * application to prepare it and, if that does not report true, falls back to
     * dependenceTabData. Every path also refreshes the region list.
     */
    fun loadTabData() {
        Logger.homeBootLogger("[IndexFragment] loadTabData start")
        mLoadingProgressBar.visibility = View.VISIBLE
        if (GlobApplication.getInstance().homeRespBean == null) {
            Logger.homeBootLogger("[IndexFragment] loadTabData 总接口数据为空")
            GlobApplication.getInstance().prepareHomeData {
                // The callback value is treated as a Boolean; null or false means preparation
                // failed.
                if (it != null && (it as Boolean)) {
                    mLoadingProgressBar?.visibility = View.GONE
                    setTabLayoutData(GlobApplication.getInstance().homeRespBean.template_list)
                    refreshRegionList()
                } else {
                    dependenceTabData()
                }
            }
        } else {
            Logger.homeBootLogger("[IndexFragment] loadTabData 总接口数据存在，直接设置导航条")
            mLoadingProgressBar?.visibility = View.GONE
            setTabLayoutData(GlobApplication.getInstance().homeRespBean.template_list)
            refreshRegionList()
        }
        Logger.homeBootLogger("[IndexFragment] loadTabData end")
    }

    /**
     * Fallback title request: on success it builds tabs from the returned list, on error it shows
     * the retry view; the region list is refreshed either way.
     */
    fun dependenceTabData() {
        Api.loadIndexTopTitle(object : Api.CommonCallback<List<IndexTopTitle>> {
            override fun onSuccess(indexTitleList: List<IndexTopTitle>) {
                mLoadingProgressBar?.visibility = View.GONE
                setTabLayoutData(indexTitleList)
                refreshRegionList()
            }

            override fun onError(errMsg: String?) {
                mLoadingProgressBar?.visibility = View.GONE
                mIndexEmptyView?.showErrorLayout(true)
                refreshRegionList()
            }
        })
    }

    private fun updateLocationAndPlayStop() {
        // The completion callback calls loadTabData again, which repeats the home-response check.
        BootOpt.startRequestAndLocation() {
            GlobApplication.getInstance().sourceWeightMap
            loadTabData()
        }
        SplashActivityBase.getLiveConfigBean()
    }

    /**
     * Rebuilds tab titles, colours and the pager adapter from the given list, and may move the
     * pager to a start tab.
     */
    private fun setTabLayoutData(indexTitleList: List<IndexTopTitle>?) {
        Logger.homeBootLogger("[IndexFragment] setTabLayoutData start")
        // An empty or null list, or one with no shown tab, keeps the current tabs and pages
        // untouched.
        val shownTitleList = indexTitleList?.filter { it.templateType != IndexTopTitle.TEMPLET_TYPE_USER || it.id == IndexTopTitle.ALBUM_PAGE_ID }
        if (shownTitleList == null || shownTitleList.isEmpty()) {
            return
        }
        // State is cleared only after the filtered list is known to have content, so the insert at
        // index 1 below always has at least one element before it.
        fragmentMap.clear()
        indexTopTitleList?.clear()
        titleList.clear()
        var indexTitleListCopy = shownTitleList.toMutableList()
        var currentIndex = 0
        // Sorting uses IndexTopTitle's own natural order, so the first tab is whichever compares
        // lowest.
        Collections.sort(indexTitleListCopy)
        // show_index_custom packs two things: its last digit picks the custom tab's colour scheme,
        // and a value of 10 or more marks that the start tab has already been applied once.
        var flag = PreferenceManager.getInstance().getInt("show_index_custom")
        if (ObjectUtils.isNotEmpty(LogicUtil.getCustomData())) {
            val custom = IndexTopTitle()
            // A last digit of 0 gives the pink selected colour and gender type 2; any other digit
            // gives the blue one and type 1, e.g. 20 gives pink and 13 gives blue.
            if (flag % 10 == 0) {
                custom.color = "#9197A2"
                custom.onColor = "#FFFF577B"
                mIndexTabLayout.setGenderType(2)
            } else {
                custom.color = "#9197A2"
                custom.onColor = "#FF1FB4FF"
                mIndexTabLayout.setGenderType(1)
            }
            custom.id = 10001
            custom.name = "私人定制"
            // The custom tab always goes second and becomes the default start tab.
            indexTitleListCopy.add(1, custom)
            currentIndex = 1
        }
        for ((i, indexTitle) in indexTitleListCopy.withIndex()) {
            // In children mode the last title containing 少儿 overrides that start tab.
            if (indexTitle.name.contains("少儿") && childrenMode) {
                currentIndex = i
            }
            val bundle = Bundle()
            bundle.putInt("modelId", indexTitle.id)
            bundle.putString("modelName", indexTitle.name)
            bundle.putInt("modelIndex", i)
            titleList.add(indexTitle.name)
        }
        indexTopTitleList = indexTitleListCopy
        if (ObjectUtils.isNotEmpty(indexTitleListCopy)) {
            // The first tab's id is stored as the cached mode id on the shared home response, when
            // one exists, and logged as the opening path.
            val id = indexTopTitleList?.get(0)?.id
            if (GlobApplication.getInstance().getHomeRespBean() != null) {
                GlobApplication.getInstance()
                    .getHomeRespBean().setCacheModeId(id!!)
            }
            StatUtil.logPath(activity, this, id.toString())
        }
        val mTextUnselectArray = IntArray(indexTitleListCopy.size)
        val mTextSelectArray = IntArray(indexTitleListCopy.size)
        for (i in indexTitleListCopy.indices) {
            // Color.parseColor throws IllegalArgumentException for a missing or malformed value,
            // so every title needs colour strings such as #9197A2.
            mTextSelectArray[i] = Color.parseColor(indexTitleListCopy[i].onColor)
            mTextUnselectArray[i] = Color.parseColor(indexTitleListCopy[i].color)
        }
        // A new adapter is made on each rebuild; only the visible page is resumed, while the
        // others are held at STARTED.
        mFragmentAdapter = FragmentAdapter(
            childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        // Keeps two pages on each side of the current one alive.
        mIndexViewPager?.offscreenPageLimit = 2
        mIndexViewPager?.adapter = mFragmentAdapter
        mIndexTabLayout?.setTextUnselectListColor(mTextUnselectArray)
        mIndexTabLayout?.setTextSelectListColor(mTextSelectArray)
        mIndexTabLayout?.setViewPager(mIndexViewPager)
        // The start tab is applied always in children mode and otherwise only while the stored
        // value is below 10; afterwards the value becomes 10 plus its last digit, e.g. 3 becomes
        // 13, so later rebuilds outside children mode skip this step.
        if (childrenMode || flag < 10) {
            // Deferred through post to a later main-thread turn, after setViewPager has bound the
            // strip to the new adapter.
            mIndexViewPager?.post {
                mIndexViewPager?.currentItem = currentIndex
            }
            //记录当前运营模块
            UmengEvent.gCurrentHomeModule = titleList[currentIndex]
            PreferenceManager.getInstance().putInt("show_index_custom", (flag % 10) + 10)
        }
        Logger.homeBootLogger("[IndexFragment] setTabLayoutData end")
    }

    /**
     * Builds the page for one position with its id, name and index as arguments: templateType 1
     * gets an AlbumListFragment only for id 64, and every other type gets an IndexListFragment.
     */
    fun initFragment(index: Int, indexTitle: IndexTopTitle) {
        val bundle = Bundle()
        bundle.putInt("modelId", indexTitle.id)
        bundle.putString("modelName", indexTitle.name)
        bundle.putInt("modelIndex", index)
        if (indexTitle.templateType == 1) {
            if (indexTitle.id == 64) {
                val fragment = AlbumListFragment()
                fragment.arguments = bundle
                fragmentMap[index] = fragment
            }
        } else {
            val fragment = IndexListFragment()
            fragment.arguments = bundle
            fragmentMap[index] = fragment
        }
    }

    /**
     * Reads its pages from fragmentMap and its titles from titleList, so both must describe the
     * same tab set while the adapter is attached.
     */
    inner class FragmentAdapter(fm: FragmentManager, behavor: Int) :
        FragmentStatePagerAdapter(fm, behavor) {
        override fun getItem(position: Int): Fragment {
            // Relies on instantiateItem having created the entry; the base class calls getItem
            // from its instantiateItem only when it holds no fragment at that position.
            return fragmentMap[position]!!
        }

        override fun getCount(): Int {
            return titleList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

        /**
         * Creates the page on first need for a position before the base class looks it up.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (!fragmentMap.containsKey(position)) {
                LogUtils.i("HomeFragment", "instantiateItem fragment position $position")
                initFragment(position, indexTopTitleList!!.get(position))
            }
            return super.instantiateItem(container, position)
        }

        /**
         * Lets the page release its resources and drops it from fragmentMap, so scrolling back
         * creates a fresh fragment through initFragment.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val fragment = fragmentMap[position]
            if (fragment is IndexListFragment) {
                fragment.destroy()
                LogUtils.i("HomeFragment", "destroyItem fragment position $position")
            } else if (fragment is AlbumListFragment) {
                fragment.destroy()
            }
            fragmentMap.remove(position)
            super.destroyItem(container, position, obj)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the ad helper and broadcasts a resume event for the home_interstitial preload.
        adHelperPreMovieVertical.onResume()
        EventBus.getDefault().post(AdPreloadEvent("home_interstitial", AdEventType.RESUME.type, null, null))
        if ((activity as MainActivity).mCurrentFragment is IndexFragment) {
            // Removes the two trailing spaces onPause appended, so the module name carries them
            // only while the home page is paused; e.g. 推荐 becomes "推荐  " on pause and 推荐 again
            // here.
            UmengEvent.gCurrentHomeModule = UmengEvent.gCurrentHomeModule.trim().toString()
        }
    }

    override fun onPause() {
        super.onPause()
        adHelperPreMovieVertical.onPause()
        EventBus.getDefault().post(AdPreloadEvent("home_interstitial", AdEventType.PAUSE.type, null, null))
        if ((activity as MainActivity).mCurrentFragment is IndexFragment) {
            UmengEvent.gCurrentHomeModule = UmengEvent.gCurrentHomeModule + "  "
        }
    }

    /**
     * Acts on a push payload passed to the host activity as a JSON string extra named msg; with no
     * extra nothing happens.
     */
    private fun handlePushData() {
        val msg = requireActivity().intent.getStringExtra("msg")
        val values: HashMap<String, String> = HashMap()
        if (!TextUtils.isEmpty(msg)) {
            val pu = Gson().fromJson(msg, PushBean::class.java)
            // name is preferred over title for both the live-screen title and the analytics value.
            val title = pu.name ?: pu.title
            values["name"] = title ?: ""
            values["content"] = pu.content ?: ""
            // Stops unless the message is a live push or carries an id; a non-live push with an
            // empty id sends no analytics either.
            if (!(1 == pu.msg_type || !TextUtils.isEmpty(pu.id))) {
                return
            }
            when (pu.msg_type) {
                1 ->
                    //直播
                {
                    values["type"] = "直播"
                    LiveDetailActivity.intentLive(mContext, pu.id, title ?: "", "推送")
                }
                2 ->
                    //视频
                {
                    // Category ids map to a label for analytics only; unlisted ids leave type
                    // unset.
                    if (!TextUtils.isEmpty(pu.cateId)) when (pu.cateId) {
                        "2" -> values["type"] = "电视剧"
                        "3" -> values["type"] = "电影"
                        "6" -> values["type"] = "动漫"
                        "7" -> values["type"] = "综艺"
                        "25" -> values["type"] = "少儿"
                        "26" -> values["type"] = "纪录片"
                    }
                    // Playback runs only through checkSourceAndPlay's callback.
                    LogicUtil.checkSourceAndPlay(pu.id, 0, "新版首页") {
                        VideoPlayActivity.actionVideoPlayer(
                            activity,
                            pu.id,
                            "新版首页"
                        )
                    }
                }
                4 ->
                    //专辑
                {
                    values["type"] = "专辑"
                    AlbumDetailActivity.AlbumDetailObj.actionAlbumDetail(requireActivity(), pu.id)
                }
                else -> {
                }
            }
            // Sent for every push that passes the check, including unknown types, which carry only
            // name and content.
            MobclickAgent.onEvent(mContext, "Push_Scan", values)
        }
    }

    private fun refreshRegionList() {
        Logger.homeBootLogger("[IndexFragment] refreshRegionList 开始")
        // Fetches regions on an IO thread and saves them as JSON on the main thread; failures are
        // only logged, and RecycleObserver is the final subscriber.
        Api.getApiService().getRegionList(ProtocolAddress.REGION_LIST)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { data ->
                val s = Gson().toJson(data)
                SpManager.saveRegions(s)
                Logger.homeBootLogger("[IndexFragment] refreshRegionList 成功")
            }.doOnError { throwable: Throwable ->
                throwable.printStackTrace()
                Logger.homeBootLogger("[IndexFragment] refreshRegionList 失败")
            }.subscribe(RecycleObserver())
    }

    fun getCurrentTabName(): String {
        // Returns an empty string when the current item is past the titles, e.g. item 0 with no
        // tabs loaded yet.
        return if ((mIndexViewPager?.currentItem
                ?: 0) < titleList.size
        ) titleList[mIndexViewPager?.currentItem ?: 0] else ""
    }

    /**
     * 使用缓存广告启动广告请求
     */
    private fun useCacheStartAdRequest(providerType: String) {
        // Posts the request and loaded counts for a cached ad at the moment it is exposed, because
        // the helper made no request of its own for it.
        UmengEvent.ad_event(
            mContext,
            "AD_POLY_REQUEST",
            providerType,
            "首页_插屏"
        )
        UmengEvent.adRequest(
            providerType, "home_interstitial", "home_interstitial"
        )

        UmengEvent.adLoaded(
            providerType, "home_interstitial", "home_interstitial"
        )
    }

    /**
     * True when the last SHOW attempt reported a cached ad was shown; onAdExpose reads it to add
     * the request and load counts.
     */
    private var useCachedAd:Boolean =false
    private fun loadAdInterHome() {
        // mContext is an Activity here; no ad is attempted once it is finishing or destroyed.
        if (mContext.isFinishing || mContext.isDestroyed) {
            return
        }
        // Offers the placement's SHOW request to whichever subscriber handles AdPreloadEvent; the
        // callback result decides whether a fresh load is needed.
        EventBus.getDefault()
            .post(
                AdPreloadEvent(
                    "home_interstitial",
                    AdEventType.SHOW.type,
                    object : ICallBack {
                        override fun dataCallback(result: Any?) {
                            // Only a Boolean true counts as success; null or false loads and shows
                            // a new ad through the helper with the same listener.
                            if (result != null && (result as Boolean)) {
                                useCachedAd = true
                                Logger.ii("TogetherAd", "缓存广告展示成功AdActivity")

                            } else {
                                useCachedAd = false
                                Logger.ii("TogetherAd", "缓存广告展示失败AdActivity")
                                UmengEvent.adNeeds(
                                    "home_interstitial"
                                )
                                adHelperPreMovieVertical.loadAndShow(listener)
                            }
                        }
                    },
                    listener
                )
            )
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        // Handles both ad-trigger actions; show_inst first switches the host to page 0.
        if (event.action.equals("event_action_ad_inter") || event.action.equals("show_inst")) {
            if (event.action.equals("show_inst"))
            (activity as MainActivity).setCurrentPage(0)
            // The ad is skipped if the region blocks it, children mode is on, the ad system is not
            // initialized, the user is a paid member, or one was already shown today.
            if (!SpManager.getPlayAdStop().isAdHomeInter ||
                SpManager.isChildrenModeOpen() ||
                !SpManager.isAdInitialized() ||
                SpManager.isChargedUser() ||
                LogicUtil.isTodayShowedAd("home_interstitial")
            ) {
                // The reason is the first failing check, tested in the same order as the gate
                // above.
                val reason = when {
                    !SpManager.getPlayAdStop().isAdHomeInter -> "区域屏蔽"
                    SpManager.isChildrenModeOpen() -> "青少年模式"
                    !SpManager.isAdInitialized() -> "初始化失败"
                    SpManager.isChargedUser() -> "付费会员"
                    LogicUtil.isTodayShowedAd("home_interstitial")
                    -> "当天已展示"
                    else -> "其它原因"
                }

                // 如果满足条件，则记录请求失败原因
                val keyValues = mutableMapOf<String, String>().apply {
                    put("home_interstitial", reason)
                }
                // Records one NONE_AD_REQUEST event with the reason keyed by placement, then
                // stops.
                UmengEvent.commonStatistics(
                    "NONE_AD_REQUEST",
                    keyValues
                )
                return
            }
            loadAdInterHome()
        }
    }

    /**
     * Shared by the fresh load and the cached SHOW request, so its counters cover both paths.
     */
    val listener: VerticalPreMovieListener = object : VerticalPreMovieListener {
        override fun onAdStartRequest(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 首页_插屏 onAdStartRequest")
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_REQUEST",
                providerType,
                "首页_插屏"
            )
            UmengEvent.adRequest(
                providerType, "home_interstitial", "home_interstitial"
            )
        }

        override fun onAdLoaded(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 首页_插屏 onAdLoaded")
            UmengEvent.adLoaded(
                providerType, "home_interstitial", "home_interstitial"
            )
        }

        override fun onAdFailed(providerType: String, failedMsg: String?) {
            Logger.ee("TogetherAd", "$providerType 首页_插屏 onAdFailed")
            // failedMsg is appended to the event label, so a null message appears as 首页_插屏_null.
            UmengEvent.ad_event(
                mContext,
                "POLY_AD_FAIL",
                providerType,
                "首页_插屏_$failedMsg"
            )
            UmengEvent.adFailed(
                providerType, "home_interstitial", "home_interstitial", failedMsg
            )
        }

        // Only logged; no analytics event is sent when every provider fails.
        override fun onAdFailedAll(failedMsg: String?) {
            Logger.ee("TogetherAd", "首页_插屏 onAdFailedAll")
        }

        override fun onAdClicked(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 首页_插屏 onAdClicked")
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_CLICK",
                providerType,
                "首页_插屏"
            )
            UmengEvent.adClicks(
                providerType, "home_interstitial", "home_interstitial"
            )
        }

        override fun onAdExpose(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 首页_插屏 onAdExpose")

            if(useCachedAd) {
                useCacheStartAdRequest(providerType)
            }
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_SHOW",
                providerType,
                "首页_插屏"
            )
            UmengEvent.adExposed(
                providerType, "home_interstitial", "home_interstitial"
            )
            // 更新全局弹窗广告时间
            PreferenceManager.getInstance()
                .putLong("all_pop_ad", System.currentTimeMillis())
            // The placement key holds its own last-exposure time next to the global one written
            // above.
            PreferenceManager.getInstance()
                .putLong("home_interstitial", System.currentTimeMillis())
        }

        override fun onAdClose(providerType: String) {
            Logger.ee("TogetherAd", "$providerType 首页_插屏 onAdClose")
            // Closing the ad posts a RELOAD event for the placement to the preload side.
            EventBus.getDefault()
                .post(AdPreloadEvent("home_interstitial", AdEventType.RELOAD.type, null, null))
        }
    }
}
