/*
 * Runs a keyword search and turns the response into a tabbed result page, with a recommendation
 * list and an interstitial ad as side paths. loadSearchResult resets the shared counter and result
 * fields, sends the request and hands the outcome to dealWithSearchResult, which shows an error
 * page or passes the bean to convertData and renderResultUI. renderResultUI builds the tab titles
 * from the long-video, live and short-video blocks and gives each title a VideoSearchFragment
 * page. If only the "全部" tab remains, it shows the empty view and pages through recommendations
 * instead. Whenever long-video content is present, it also tries the cached or freshly loaded
 * search_result interstitial, whose helper follows the activity's pause, resume and destroy calls.
 */
package com.quanolio.video.activity.search

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.quanolio.video.R
import com.quanolio.video.activity.listerner.ICallBack
import com.quanolio.video.activity.search.adapter.TabTitlePagerAdapter
import com.quanolio.video.activity.video.PlayStopType
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.JU
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.VideoPlayStop
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.download.utils.NetworkUtils
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.event.AdPreloadEvent
import com.quanolio.video.entity.search.LiveSearch
import com.quanolio.video.entity.search.SearchBody
import com.quanolio.video.entity.search.SearchResultBean
import com.quanolio.video.entity.search.ShortVideoSearch
import com.quanolio.video.http.Api
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.quanolio.video.widget.EmptyView
import com.quanolio.video.widget.SlidingTabLayout
import com.welbevia.ads.core.listener.BaseListener
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener
import com.elritia.pandatv.event.AdEventType
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus

abstract class SearchResultActivity : BaseActivity() {

    //已结束的请求计数，达到2时处理搜索结果
    private var mLoadFlag = 0
    /**
     * Latest response, or null after a reset or a failed request; dealWithSearchResult treats null
     * as the error case.
     */
    private var mSearchResultBean: SearchResultBean? = null

    /**
     * Created on the first non-empty render and reused afterwards through setData, so the
     * ViewPager keeps a single adapter.
     */
    private var mTabTitlePagerAdapter: TabTitlePagerAdapter? = null
    /**
     * Tab titles in display order; index 0 is always the "全部" tab, so a size of 1 means nothing
     * else matched.
     */
    protected var mSearchTabTitleList: ArrayList<PagerTitle> = ArrayList()
    /**
     * Built in step with mSearchTabTitleList, one fragment per title at the same index.
     */
    private val mSearchResultFragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Subclasses may overwrite these sources; mStrFrom goes into the search_event statistic and
     * mSearchFrom into StatUtil.logSearch.
     */
    protected var mStrFrom = "搜索框"
    protected var mSearchFrom = "用户输入"

    //是否展示了预加载的缓存广告
    private var useCachedAd: Boolean = false

    /**
     * Shared callbacks for both the preloaded cached ad and the freshly loaded one; they only
     * report statistics and store timestamps, and never touch the result UI.
     */
    val listener: VerticalPreMovieListener = object : VerticalPreMovieListener {
        override fun onAdLoaded(providerType: String) {
            UmengEvent.adLoaded(providerType, "search_result", "search_result_interstitial")
        }

        override fun onAdExpose(providerType: String) {
            // A cached ad is shown without this helper's request and load callbacks, so those two
            // events are reported here at exposure time instead.
            if (useCachedAd) {
                useCacheStartAdRequest(providerType)
            }

            UmengEvent.ad_event(
                mContext,
                "AD_POLY_SHOW",
                providerType,
                "搜索_插屏"
            )
            // Exposure and close both store the time under "all_pop_ad" and "search_result", and
            // these keys are read elsewhere.
            PreferenceManager.getInstance().putLong("all_pop_ad", System.currentTimeMillis())
            PreferenceManager.getInstance().putLong("search_result", System.currentTimeMillis())
            UmengEvent.adExposed(providerType, "search_result", "search_result_interstitial")

        }

        override fun onAdClose(providerType: String) {
            //记录广告展示时间
            PreferenceManager.getInstance().putLong("all_pop_ad", System.currentTimeMillis())
            PreferenceManager.getInstance().putLong("search_result", System.currentTimeMillis())
            // After the interstitial closes, a RELOAD event asks the preloader to prepare the next
            // cached ad for this slot.
            EventBus.getDefault().post(
                AdPreloadEvent(
                    "search_result",
                    AdEventType.RELOAD.type,
                    null,
                    null
                )
            )
        }

        override fun onAdFailed(providerType: String, failedMsg: String?) {
            UmengEvent.ad_event(
                mContext,
                "POLY_AD_FAIL",
                providerType,
                "搜索_插屏_" + failedMsg
            )
            UmengEvent.adFailed(providerType, "search_result", "search_result_interstitial", failedMsg)
        }

        override fun onAdStartRequest(providerType: String) {
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_REQUEST",
                providerType,
                "搜索_插屏"
            )
            UmengEvent.adRequest(providerType, "search_result", "search_result_interstitial")
        }

        override fun onAdClicked(providerType: String) {
            UmengEvent.ad_event(
                mContext,
                "AD_POLY_CLICK",
                providerType,
                "搜索_插屏"
            )
            UmengEvent.adClicks(providerType, "search_result", "search_result_interstitial")
        }

        // Left empty, so a failure across all providers is reported only through the per-provider
        // onAdFailed calls.
        override fun onAdFailedAll(failedMsg: String?) {
        }

    }

    /**
     * Entry point for a new query. It clears the counter and the previous bean before the request
     * so that stale data cannot be rendered.
     */
    protected fun loadSearchResult(query: String) {
        mLoadFlag = 0
        mSearchResultBean = null

        showLoading()

        // Falls back to "-1" when no city has been stored; getSearchBody sends this value as both
        // area ids.
        val city = spUtils.getString("city_code", "-1")

        Api.getSearchResultData(getSearchBody(query, city), object :
            Api.CommonCallback<SearchResultBean> {
            override fun onSuccess(t: SearchResultBean?) {
                // The callback's increment together with the one after the call brings the counter
                // to 2, and only then does dealWithSearchResult continue.
                mLoadFlag++
                mSearchResultBean = t
                dealWithSearchResult(query)
            }

            override fun onError(errMsg: String) {
                mLoadFlag++
                mErrMsg = errMsg
                dealWithSearchResult(query)
            }
        })

        // This counts the request as sent. With a callback delivered later, the count stands at 1
        // here and the callback's increment takes it to 2.
        mLoadFlag++
    }

    /**
     * Stores the text from the last onError so it can be added to the failure statistic.
     */
    private var mErrMsg = ""

    private fun dealWithSearchResult(query: String) {
        // Returns early until both increments have happened, so the page is rendered at most once
        // per request.
        if (mLoadFlag < 2) {
            return
        }

        hideLoading()

        // Covers both a transport error and a success that delivered a null body.
        if (mSearchResultBean == null) { //搜索结果为空时展示错误页
            // The toast separates offline from a server-side failure, but the empty view always
            // shows the no-network art.
            showToastShort(if (NetworkUtils.isNetworkAvailable(mContext)) "搜索失败" else "网络异常")
            findViewById<LinearLayout>(R.id.mLlSearchResultLayout).setVisibility(View.GONE)
            findViewById<EmptyView>(R.id.mSearchEmptyView).showEmptyLayout(
                R.drawable.ic_no_network,
                true,
                "暂无网络"
            )
            val layoutParams = findViewById<EmptyView>(R.id.mSearchEmptyView).getLayoutParams()
            if (layoutParams is LinearLayout.LayoutParams) {
                // -1 is MATCH_PARENT, so the error view fills the screen, unlike the 280dp used
                // for an empty result.
                layoutParams.height = -1
            }

            findViewById<EmptyView?>(R.id.mSearchEmptyView).getRootView()
                .setBackground(null)

            UmengEvent.searchFailedStatistics(
                PreferenceManager.getInstance().getString("city_code") + " + " + query + " + " + mErrMsg
            )

        } else {
            convertData(mSearchResultBean)

            renderResultUI(mSearchResultBean, query)
        }
    }

    /**
     * Finds the first videoType 4 block and parses its JSON, which must hold an object at
     * data.sequence with numeric values. The entries are sorted, then the same unchanged content
     * string is written back to that block.
     */
    private fun convertData(mSearchResultBean: SearchResultBean?) {
        if (mSearchResultBean == null) {
            return
        }

        var mPrecedence = ""
        for (bean in mSearchResultBean.results) {
            if (4 == bean.videoType) {
                mPrecedence = bean.content
                break
            }
        }

        // Exceptions are not caught in this method, so malformed long-video content stops
        // rendering before renderResultUI runs.
        val beanMap = GsonUtils.fromJson(mPrecedence, Any::class.java)
        val dataE =
            JU.m(beanMap, "data") as LinkedTreeMap<String, Any>
        val precedenceE =
            JU.m(dataE, "sequence") as LinkedTreeMap<String, Any>
        val orders: MutableList<Map.Entry<String, Any>> = ArrayList()
        for (entry in precedenceE.entries) {
            orders.add(entry)
        }
        // Sorts in descending order: for values 3.0 and 1.0, (1.0 - 3.0) gives -2, so 3.0 comes
        // first. Any gap under 1 truncates to 0, so 2.5 and 2.0 count as equal.
        orders.sortWith(Comparator { e1: Map.Entry<String, Any>, e2: Map.Entry<String, Any> ->
            ((e2.value as Double) - (e1.value as Double)).toInt()
        })

        var index = 0
        for (bean in mSearchResultBean.results) {
            // The index is raised before the check, so index - 1 points at the matching block.
            index++
            if (4 == bean.videoType) {
                mSearchResultBean.results[index - 1].content = mPrecedence
                break

            }
        }
    }

    private fun renderResultUI(resultBean: SearchResultBean?, query: String) {
        // Both lists are cleared and the adapter is notified before the empty check, so an empty
        // bean still leaves the pager with no pages.
        mSearchResultFragmentList.clear()
        mSearchTabTitleList.clear()
        if (mTabTitlePagerAdapter != null) {
            mTabTitlePagerAdapter!!.notifyDataSetChanged()
        }

        if (Kits.Empty.check(resultBean) || resultBean == null) {
            StatUtil.logPath(this, null, "SearchResult")
            return
        }

        // In children mode, every long-video category except "25" and all live and short tabs are
        // hidden.
        val childrenMode =
            PreferenceManager.getInstance(this).getBoolean("key_children_mode_switcher")

        val pagerAllTTitle = PagerTitle()
        pagerAllTTitle.id = "100"
        pagerAllTTitle.title = "全部"
        mSearchTabTitleList.add(pagerAllTTitle)

        var mPrecedence = ""
        var mLiveBeans = ""
        var mShortBeans = ""
        // Blocks are picked by videoType: 4 is long video with category data, 3 is live and 2 is
        // short video. A later block of the same type replaces an earlier one.
        for (bean in resultBean.results) {
            if (4 == bean.videoType) {
                mPrecedence = bean.content

            } else if (3 == bean.videoType) {
                mLiveBeans = bean.content

            } else if (2 == bean.videoType) {
                mShortBeans = bean.content
            }
        }

        // Each of the three blocks is parsed in its own try, so a parse or cast failure in one
        // still lets the others add their tabs.
        try {
            val beanMap =
                GsonUtils.fromJson(mPrecedence, Any::class.java)
            val dataE = JU.m(beanMap, "data") as LinkedTreeMap<String, Any>
            val precedenceE =
                JU.m(dataE, "sequence") as LinkedTreeMap<String, Any>

            val orders: MutableList<Map.Entry<String, Any>> = ArrayList()
            for (entry in precedenceE.entries) {
                orders.add(entry)
            }
            orders.sortWith(Comparator { e1: Map.Entry<String, Any>, e2: Map.Entry<String, Any> ->
                ((e2.value as Double) - (e1.value as Double)).toInt()
            })

            // The interstitial is tried only when long-video content exists. Because parsing
            // happens above, content that cannot be parsed skips both the ad and these tabs.
            if (!Kits.Empty.check(mPrecedence) && "[]" != mPrecedence) {
                loadAdInterSearch()

                for (order in orders) {
                    // Categories with empty data are skipped, so a tab appears only for a category
                    // with results, in the order of its sequence weight.
                    if (ObjectUtils.isEmpty(dataE.get(order.key))) {
                        continue
                    }
                    if ("2" == order.key && !childrenMode) {
                        val pagerTitle = PagerTitle()
                        pagerTitle.title = "电视剧"
                        pagerTitle.id = "2"
                        mSearchTabTitleList.add(pagerTitle)


                    }

                    if ("3" == order.key && !childrenMode) {
                        val pagerTitle = PagerTitle()
                        pagerTitle.title = "电影"
                        pagerTitle.id = "3"
                        mSearchTabTitleList.add(pagerTitle)
                    }

                    if ("6" == order.key && !childrenMode) {
                        val pagerTitle = PagerTitle()
                        pagerTitle.title = "动漫"
                        pagerTitle.id = "6"
                        mSearchTabTitleList.add(pagerTitle)
                    }

                    // Unlike the other categories, "25" has no children-mode check, so it is the
                    // only long-video tab that children mode can show.
                    if ("25" == order.key) {
                        val pagerTitle = PagerTitle()
                        pagerTitle.title = "少儿"
                        pagerTitle.id = "25"
                        mSearchTabTitleList.add(pagerTitle)
                    }

                    if ("7" == order.key && !childrenMode) {
                        val pagerTitle = PagerTitle()
                        pagerTitle.title = "综艺"
                        pagerTitle.id = "7"
                        mSearchTabTitleList.add(pagerTitle)
                    }

                    if ("26" == order.key && !childrenMode) {
                        val pagerTitle = PagerTitle()
                        pagerTitle.title = "纪录片"
                        pagerTitle.id = "26"
                        mSearchTabTitleList.add(pagerTitle)
                    }

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (!Kits.Empty.check(mLiveBeans)) {
                // Live tabs also require that live playback is not switched off by VideoPlayStop.
                // Channel results give tab "51" and playbill results give tab "41".
                if (!VideoPlayStop.playStop(PlayStopType.LIVE_VIDEO.type) && !childrenMode) {
                    val safeFunc = Gson().fromJson(mLiveBeans, LiveSearch::class.java)

                    if (safeFunc != null && safeFunc.data != null) {
                        if (!Kits.Empty.check(safeFunc.data!!.getChannel())) {
                            val pagerTitle = PagerTitle()
                            pagerTitle.title = "频道"
                            pagerTitle.id = "51"
                            mSearchTabTitleList.add(pagerTitle)
                        }

                        if (!Kits.Empty.check(safeFunc.data!!.getPlaybill())) {
                            val pagerTitle = PagerTitle()
                            pagerTitle.title = "节目单"
                            pagerTitle.id = "41"
                            mSearchTabTitleList.add(pagerTitle)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (!Kits.Empty.check(mShortBeans)) {
                if (!VideoPlayStop.playStop(PlayStopType.SHORT_VIDEO.type) && !childrenMode) {
                    val safeFunc = Gson().fromJson(mShortBeans, ShortVideoSearch::class.java)

                    // A short-video tab "0" is added whenever the parsed block has a non-null
                    // video field, without checking whether that field is empty.
                    if (safeFunc != null && safeFunc.video != null) {
                        val pagerTitle = PagerTitle()
                        pagerTitle.title = "短视频"
                        pagerTitle.id = "0"
                        mSearchTabTitleList.add(pagerTitle)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        UmengEvent.search_event(
            if (mSearchTabTitleList.size == 1) "search_keyword_failed" else "search_success",
            mStrFrom,
            query
        )
        // Only "全部" is left, so the search counts as a failure and the page switches to the empty
        // state with recommendations below it.
        if (mSearchTabTitleList.size == 1) {
            findViewById<LinearLayout>(R.id.mLlSearchResultLayout).setVisibility(
                View.GONE
            )
            findViewById<EmptyView>(R.id.mSearchEmptyView).showEmptyLayout(
                R.drawable.ic_search_empty, true,
                "暂无搜索结果"
            )

            val layoutParams = findViewById<EmptyView>(R.id.mSearchEmptyView).getLayoutParams();
            if (layoutParams is LinearLayout.LayoutParams) {
                // Fixed at 280dp, unlike the MATCH_PARENT error page, which leaves room for the
                // recommendation list under the message.
                layoutParams.height = ConvertUtils.dp2px(280f);
            }

            findViewById<EmptyView?>(R.id.mSearchEmptyView).getRootView()
                .setBackground(null);

            //没有搜索到任何视频时显示推荐内容
            mRecommendPage = 1
            if (mRecommendAdapter != null) {
                mRecommendAdapter!!.data?.clear()
            }
            loadRecommendData()

            UmengEvent.commonStatistics(
                "activity_newuser_entrance_count",
                UmengEvent.ParamType.SHOW,
                "搜索失败内容抢先看促新入口"
            )

            UmengEvent.searchFailedStatistics(
                PreferenceManager.getInstance().getString("city_code") + " + " + query + " + 200"
            )

            //重启提示只展示一次
            if (!PreferenceManager.getInstance()
                    .getBoolean("restart_search_lose_show") && !LogicUtil.isGotoPlayAndPopWindow() && !PreferenceManager.getInstance()
                    .getBoolean("simple_mode")
            ) {
                PreferenceManager.getInstance().putBoolean("restart_search_lose_show", true)
                LogicUtil.showRebootDlg(mContext as Activity,
                    "restart_search_lose_",
                    {
                        val stringHashMap = java.util.HashMap<String, String>()
                        stringHashMap["click"] = "我再看看"
                        UmengEvent.commonStatistics("restart_search_lose_click", stringHashMap)
                    },
                    {
                        GlobApplication.getInstance().restartApp()
                        val stringHashMap = java.util.HashMap<String, String>()
                        stringHashMap["click"] = "重启解决"
                        UmengEvent.commonStatistics("restart_search_lose_click", stringHashMap)
                    })
            }

        } else {
            findViewById<EmptyView>(R.id.mSearchEmptyView).showEmptyLayout(false)
            // Each tab gets a fragment built from the same bean and query; the tab title decides
            // what it shows.
            for (i in mSearchTabTitleList.indices) {
                val videoSearchObj =
                    VideoSearchFragment.VideoSearchObj.getInstance(
                        mSearchTabTitleList[i],
                        resultBean,
                        query
                    )
                // A fragment that is already attached is removed first, so the pager adapter can
                // add it again under its new position.
                if (videoSearchObj.isAdded) {
                    supportFragmentManager.beginTransaction().remove(videoSearchObj)
                        .commitAllowingStateLoss()
                }

                mSearchResultFragmentList.add(videoSearchObj)
            }

            if (mTabTitlePagerAdapter == null) {
                mTabTitlePagerAdapter = TabTitlePagerAdapter(
                    supportFragmentManager,
                    mSearchTabTitleList,
                    mSearchResultFragmentList
                )
            } else {
                mTabTitlePagerAdapter!!.setData(mSearchTabTitleList, mSearchResultFragmentList)
                // Resets both the tab bar and the pager to "全部" when results from an earlier query
                // are replaced.
                findViewById<SlidingTabLayout>(R.id.mSearchResultTabBar).setCurrentTab(0)
                findViewById<ViewPager>(R.id.mSearchResultViewPager).setCurrentItem(0)
            }
            // The limit equals the tab count, so every result page stays alive while the user
            // switches tabs.
            findViewById<ViewPager>(R.id.mSearchResultViewPager).setOffscreenPageLimit(
                mSearchTabTitleList.size
            )
            findViewById<ViewPager>(R.id.mSearchResultViewPager).setAdapter(mTabTitlePagerAdapter)
            findViewById<SlidingTabLayout>(R.id.mSearchResultTabBar).setViewPager(
                findViewById(
                    R.id.mSearchResultViewPager
                )
            )

        }

        // The 0/1 flag follows the same one-tab test that chose the empty state above.
        StatUtil.logSearch(
            query,
            mSearchFrom,
            if (mSearchTabTitleList.size == 1) 0 else 1,
            "end"
        )  //0为搜索失败，1为搜索成功

        StatUtil.logPath(this, null, "SearchResult")
    }

    //无结果时推荐内容
    private var mRecommendPage = 1
    private var mRecommendAdapter: BaseQuickAdapter<VideoPlayBean, BaseViewHolder>? = null

    /**
     * Requests 15 items per page for videoId 0 and categoryId 0. The first non-empty page creates
     * the adapter and attaches load-more to rvRecommend; later pages are appended.
     */
    private fun loadRecommendData() {
        Api.getRecommendVideos(
            ProtocolAddress.RECOMMEND_VIDEOS + "&videoId=0&categoryId=0&page=" + mRecommendPage + "&pageSize=15",
            object : Api.CommonCallback<List<VideoPlayBean>> {
                override fun onSuccess(t: List<VideoPlayBean>?) {
                    // An empty or null page ends paging, and load-more is then disabled below.
                    if (t == null || t.isEmpty()) {
                        mRecommendAdapter?.loadMoreEnd()
                    } else {
                        mRecommendPage++

                        if (mRecommendAdapter == null) {
                            mRecommendAdapter = getAdapter(t)
                            val rvRecommend =
                                findViewById<RecyclerView>(R.id.rvRecommend)
                            rvRecommend.setAdapter(mRecommendAdapter)
                            mRecommendAdapter?.setOnLoadMoreListener(
                                BaseQuickAdapter.RequestLoadMoreListener {
                                    loadRecommendData()
                                }, rvRecommend
                            )
                        } else {
                            mRecommendAdapter?.addData(t)
                        }
                        mRecommendAdapter?.loadMoreComplete()
                    }

                    mRecommendAdapter?.setEnableLoadMore(t != null && !t.isEmpty())
                }

                override fun onError(errMsg: String) {
                    // The page number is not advanced on error, so the next load-more asks for the
                    // same page again.
                    mRecommendAdapter?.loadMoreComplete()
                }
            })
    }

    /**
     * Each row shows the cover with 8dp corners, the title and up to three actors.
     */
    fun getAdapter(list: List<VideoPlayBean>): BaseQuickAdapter<VideoPlayBean, BaseViewHolder> {
        return object : BaseQuickAdapter<VideoPlayBean, BaseViewHolder>(
            R.layout.list_item_search_recommend, list
        ) {
            override fun convert(helper: BaseViewHolder, item: VideoPlayBean) {
                GlideUtil.loadImage4Corner8dp(
                    mContext,
                    item.image,
                    helper.getView<ImageView>(R.id.iv_image),
                    true
                )
                helper.setText(R.id.tv_title, item.name)

                // Example: actor "A,B,C,D" keeps A, B and C, builds "/A/B/C", and the leading
                // slash is cut to give "A/B/C".
                val list = item.actor.split(",")
                var desc = ""
                for (actor in list.subList(0, minOf(list.size, 3))) {
                    desc += "/$actor"
                }

                if (ObjectUtils.isNotEmpty(desc)) {
                    desc = desc.substring(1)
                    helper.setText(R.id.tv_desc, desc)
                }

                helper.itemView.setOnClickListener {
                    // checkSourceAndPlay receives a lambda that opens VideoPlayActivity for the
                    // item id with the source "搜索页面".
                    LogicUtil.checkSourceAndPlay(item, 0, null, 0, "搜索页面") {
                        VideoPlayActivity.actionVideoPlayer(
                            mContext,
                            item.id,
                            "搜索页面"
                        )
                    }
                }
            }
        }
    }

    private fun getSearchBody(query: String, city: String): SearchBody {
        // Each request gets a new id: a random UUID with its hyphens removed and set in lower
        // case, which gives 32 hex characters.
        var uuID = UUID.randomUUID().toString()
        uuID = uuID.replace("-".toRegex(), "").lowercase(Locale.getDefault())

        val body = SearchBody()
        body.uuid = uuID
        body.keyword = query
        body.version = "1.0.7"

        val clientIdBean = SearchBody.ClientIdBean()
        clientIdBean.clientIdLong = LogicUtil.getClientId()
        clientIdBean.clientIdLive = LiveUtils.getAppId()
        body.setClientId(clientIdBean)

        val areaIdsBean = SearchBody.AreaIdsBean()
        areaIdsBean.areaIdLong = city
        // The live area id keeps only the first comma-separated part, so "a,b" becomes "a", while
        // the long-video area id keeps the full string.
        areaIdsBean.areaIdLive = if (city.contains(",")) city.split(",")[0] else city
        body.setAreaIds(areaIdsBean)

        // Always page 1; this screen loads no further pages of search results.
        body.page = 1

        val videoTypesBean = SearchBody.VideoTypesBean()
        // These ids match the category keys and the live block names that renderResultUI turns
        // into tabs.
        videoTypesBean.videoTypeLong = "2,3,6,25,26,7"
        videoTypesBean.videoTypeLive = "channel,playbill"
        body.setVideoTypes(videoTypesBean)
        return body
    }

    /**
     * Reports the request and load events that a cached ad never triggered through the helper, so
     * every exposure still has a matching request and load.
     */
    private fun useCacheStartAdRequest(providerType: String) {
        UmengEvent.ad_event(
            mContext,
            "AD_POLY_REQUEST",
            providerType,
            "搜索_插屏"
        )
        UmengEvent.adRequest(providerType, "search_result", "search_result_interstitial")
        UmengEvent.adLoaded(providerType, "search_result", "search_result_interstitial")
    }

    /**
     * Each guard ends the attempt silently: when search interstitials are off, in children mode,
     * before the ad SDK is ready, for charged users, while the activity is finishing or destroyed,
     * or when the daily rule in isTodayShowedAd is met.
     */
    private fun loadAdInterSearch() {
        if (!SpManager.getPlayAdStop().isAdSearchInter) {
            return
        }

        if (SpManager.isChildrenModeOpen()) {
            return
        }

        if (!SpManager.isAdInitialized()) {
            return
        }

        if (SpManager.isChargedUser()) {
            return
        }

        if (mContext != null && mContext!!.isFinishing) {
            return
        }

        if (mContext != null && mContext!!.isDestroyed) {
            return
        }

        if (LogicUtil.isTodayShowedAd("search_result")) {
            return
        }

        // Asks the preloader to show a cached ad first. The callback result decides whether this
        // screen loads its own ad through the helper.
        EventBus.getDefault().post(AdPreloadEvent("search_result",
            AdEventType.SHOW.type,
            object : ICallBack {
                override fun dataCallback(result: Any?) {
                    // A true result marks the shown ad as cached, so onAdExpose adds the missing
                    // request and load events.
                    if (result != null && result as Boolean) {
                        useCachedAd = true
                        Log.i("TogetherAd", "缓存广告展示成功AdActivity")
                    } else {
                        useCachedAd = false
                        Log.i("TogetherAd", "缓存广告展示失败AdActivity")

                        UmengEvent.adNeeds("search_result")
                        // The helper is created on first use; the same listener handles both the
                        // cached and the fresh ad's callbacks.
                        adHelperPreMovieVertical.loadAndShow(
                            listener as BaseListener
                        )

                    }
                }
            },
            listener as BaseListener))
    }

    //插屏
    private val adHelperPreMovieVertical: AdHelperHybridVerticalPreMovie by lazy {
        //聚合逻辑
        val configs =
            AdConfigUtil.prepareAdConfig("search_result")

        // The helper gets this activity, a new LinearLayout that is never attached, and the
        // search_result configs from AdConfigUtil.
        AdHelperHybridVerticalPreMovie(
            mContext as Activity,
            "search_result",
            LinearLayout(mContext),
            configs
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is lazy, so the lifecycle calls below create it the first time they run even
        // if no ad was requested.
        adHelperPreMovieVertical.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        adHelperPreMovieVertical.onPause()
        // PAUSE and RESUME events keep the preloaded cached ad for this slot in step with the
        // activity's lifecycle.
        EventBus.getDefault()
            .post(AdPreloadEvent("search_result", AdEventType.PAUSE.type, null, null))
    }

    override fun onResume() {
        super.onResume()
        adHelperPreMovieVertical.onResume()
        EventBus.getDefault()
            .post(AdPreloadEvent("search_result", AdEventType.RESUME.type, null, null))
    }


}
