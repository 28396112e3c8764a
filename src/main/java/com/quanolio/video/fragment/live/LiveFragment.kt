/*
 * Builds the live-TV screen, with a top bar holding two icon buttons above a ViewPager of
 * channel-group pages that is tied to a sliding tab strip. initData wires the views first and then
 * reads a cached live config from preferences as JSON. If no config is stored, it is fetched
 * through ApiLive and cached before the group list is requested; otherwise only the group list is
 * requested. A non-empty group list rebuilds the parallel title and fragment lists that back the
 * pager adapter, with two fixed pages first and then one page per group. The loading, error and
 * normal views are toggled around each request.
 */
package com.quanolio.video.fragment.live

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.GsonBuilder
import com.quanolio.video.R
import com.quanolio.video.activity.live.observe.ObserveActivity
import com.quanolio.video.activity.search.SearchActivity
import com.quanolio.video.base.BaseFragment
import com.quanolio.video.common.CustomClickListener
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.LiveConfigBean
import com.quanolio.video.entity.TvGroupBean
import com.quanolio.video.http.ApiLive
import com.quanolio.video.widget.EmptyView
import com.quanolio.video.widget.SlidingTabLayout
import com.quanolio.video.widget.TopTabView.TopTabView

class LiveFragment : BaseFragment() {
    /**
     * Kept index-aligned with mFragmentList: title k labels fragment k, and the adapter reads both
     * lists by the same position.
     */
    private val mTitleList: MutableList<String> = ArrayList<String>()
    private val mFragmentList: MutableList<Fragment> = ArrayList<Fragment>()
    /**
     * Page to select once the tabs are built. The default 1 is the second fixed page, "热播",
     * because index 0 is always "我的频道".
     */
    private var mSelectPage: Int = 1


    override fun getLayoutId(): Int {
        return R.layout.fragment_live
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        startRequest()
    }

    private fun startRequest() {
        // When the stored value yields no bean, the config is fetched first. Otherwise the cached
        // copy is reused, so only the group list is requested.
        val mJsonStr = preferenceManager.getString("live_config_bean")
        val mLiveConfigBean = GsonBuilder().create().fromJson(
            mJsonStr,
            LiveConfigBean::class.java
        )
        if (mLiveConfigBean == null) {
            getLiveConfigBean()
        } else {
            loadLiveTabData()
        }
    }

    /**
     * 获取直播配置
     */
    private fun getLiveConfigBean() {
        showLoadView()
        ApiLive.getConfigByFieldList(object :
            ApiLive.CommonCallback<LiveConfigBean> {
            override fun onSuccess(t: LiveConfigBean) {
                // The serialized bean is cached so later startRequest calls, including retries,
                // skip this fetch.
                preferenceManager.putString(
                    "live_config_bean",
                    GsonBuilder().create().toJson(t)
                )
                loadLiveTabData()
            }

            override fun onError(errMsg: String) {
                showFailedView()
            }
        })
    }

    /**
     * 加载直播一级分类列表
     */
    private fun loadLiveTabData() {
        showLoadView()
        ApiLive.tvGroupGetPageList(0, object :
            ApiLive.CommonCallback<List<TvGroupBean>> {
            override fun onSuccess(t: List<TvGroupBean>) {
                // An empty list leaves the pager and tabs as they were and only hides the loading
                // view.
                if (t.isNotEmpty()) {
                    initTabData(t)
                }
                // This also hides the error layout, so a successful reply always clears an earlier
                // failure.
                hideLoadVew()
            }

            override fun onError(errMsg: String) {
                showFailedView()
            }
        })
    }

    /**
     * 加载直播一级分类列表数据
     */
    private fun initTabData(list: List<TvGroupBean>) {
        // Both lists are cleared so that repeated loads rebuild the pages instead of appending to
        // them. The page count is 2 plus the group count, for example 3 groups give 5 pages.
        mFragmentList.clear()
        mTitleList.clear()
        mFragmentList.add(LiveMineListFragment())
        mFragmentList.add(LiveHotListFragment())

        mTitleList.add("我的频道")
        mTitleList.add("热播")

        for (k in list.indices) {
            val name = list[k].name
            val id = list[k].id
            mTitleList.add(name)
            // A null leaves count is treated as 0. Groups with at least one leaf get an area page,
            // the others get a channel list, and both receive groupId and groupName as arguments.
            if ((list[k].leaves ?: 0) > 0) {
                val fragment = ListChannelAreaFragment()
                val bundle = Bundle()
                bundle.putInt("groupId", id)
                bundle.putString("groupName", name)
                fragment.arguments = bundle
                mFragmentList.add(fragment)
            } else {
                val fg_List_Channel = FG_List_Channel()
                val bundle = Bundle()
                bundle.putInt("groupId", id)
                bundle.putString("groupName", name)
                fg_List_Channel.arguments = bundle
                mFragmentList.add(fg_List_Channel)
            }
        }
        // The adapter hands back the stored fragment instances instead of creating new ones on
        // each getItem call.
        val adapter: FragmentStatePagerAdapter =
            object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return mFragmentList[position]
                }

                override fun getCount(): Int {
                    return mFragmentList.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return mTitleList[position]
                }
            }
        requireView().findViewById<ViewPager>(R.id.mLiveViewPager).adapter = adapter
        // Setting the limit to the page count keeps every created page alive, so switching tabs
        // does not tear pages down.
        requireView().findViewById<ViewPager>(R.id.mLiveViewPager).offscreenPageLimit = mFragmentList.size
        // The strip is bound after the adapter is set so it can read the page titles from it.
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setViewPager(requireView().findViewById<ViewPager>(R.id.mLiveViewPager))

        requireView().findViewById<ViewPager>(R.id.mLiveViewPager).setCurrentItem(mSelectPage, false)
        // The strip's tab is set as well as the pager's item, so both show the same selection.
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).currentTab = mSelectPage
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setIndicatorWidth(10f)
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setTabWidth(35f)
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setIndicatorHeight(3f)
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setIndicatorCornerRadius(15f)
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setIndicatorMargin(
            0f, 0f, 0f, 3f)
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setIndicatorColor(
            ContextCompat.getColor(mContext!!, R.color.recommend_btn_bg))
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setTextSelectColor(
            ContextCompat.getColor(mContext!!, R.color.recommend_btn_bg))
        requireView().findViewById<SlidingTabLayout>(R.id.mLiveSlidingTab).setTextUnselectColor(
            ContextCompat.getColor(mContext!!, R.color.newTitleColor))
        requireView().findViewById<ViewPager>(R.id.mLiveViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Each user or programmatic selection reports the tab title to UmengEvent and the page
            // path to StatUtil.
            override fun onPageSelected(position: Int) {
                UmengEvent.live_tabclass_scan(mContext, mTitleList[position])
                StatUtil.logPath(activity, this@LiveFragment, getCurrentTabName())
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The listener is attached after setCurrentItem above, so it never sees the initial
        // selection. This call logs that first page.
        StatUtil.logPath(activity, this@LiveFragment, getCurrentTabName())
    }

    /**
     * 初始化监听事件
     */
    private fun initView() {
        // The top bar's back slot is reused as an icon_order button that opens ObserveActivity.
        requireView().findViewById<TopTabView>(R.id.mLiveTopBar).setTopBackState(true)
        requireView().findViewById<TopTabView>(R.id.mLiveTopBar).setTopBackRes(R.drawable.icon_order)
        requireView().findViewById<TopTabView>(R.id.mLiveTopBar).setTopTitle("直播")

        requireView().findViewById<TopTabView>(R.id.mLiveTopBar).setTopRightIconState(true)
        requireView().findViewById<TopTabView>(R.id.mLiveTopBar).setTopRightIconRes(R.drawable.iv_search)

        // onFastClick is left empty, so taps that CustomClickListener treats as fast do nothing.
        requireView().findViewById<AppCompatImageView>(R.id.iv_top_tab_back)
            .setOnClickListener(object : CustomClickListener() {
                override fun onSingleClick() {
                    startActivity(Intent(mContext, ObserveActivity::class.java))
                    activity?.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
                }

                override fun onFastClick() {}
            })

        requireView().findViewById<AppCompatImageView>(R.id.iv_top_right_res)
            .setOnClickListener(object : CustomClickListener() {
                override fun onSingleClick() {
                    // The activity is force-unwrapped here, so this click must only fire while the
                    // fragment is attached.
                    SearchActivity.SearchObj.actionSearch(activity!!, "")
                    activity?.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
                }

                override fun onFastClick() {}
            })
        // Retry hides the error layout and reruns startRequest, which reuses the cached config
        // whenever one was stored.
        requireView().findViewById<EmptyView>(R.id.mIndexEmptyView).tvRetry.setOnClickListener { view: View? ->
            requireView().findViewById<EmptyView>(R.id.mIndexEmptyView).showErrorLayout(false)
            startRequest()
        }
    }

    /**
     * 显示正在加载页面
     */
    private fun showLoadView() {
        // The error layout is hidden while loading so the two never show together.
        requireView().findViewById<View>(R.id.mLiveLoading).visibility = View.VISIBLE
        requireView().findViewById<EmptyView>(R.id.mIndexEmptyView).showErrorLayout(false)
    }

    /**
     * 隐藏正在加载页面
     */
    private fun hideLoadVew() {
        requireView().findViewById<View>(R.id.mLiveLoading).visibility = View.GONE
        requireView().findViewById<EmptyView>(R.id.mIndexEmptyView).showErrorLayout(false)
    }

    /**
     * 显示请求失败页面
     */
    private fun showFailedView() {
        // A failure at either request stage ends here, and the retry button on this layout
        // restarts from startRequest.
        requireView().findViewById<View>(R.id.mLiveLoading).visibility = View.GONE
        requireView().findViewById<EmptyView>(R.id.mIndexEmptyView).showErrorLayout(true)
    }

    /**
     * 外部调用设置当前展示模块
     */
    fun setCurrentPage(page: Int) {
        // The page is also stored in mSelectPage, so if the tabs are built later, initTabData
        // still selects it.
        if (requireView().findViewById<ViewPager>(R.id.mLiveViewPager) != null) requireView().findViewById<ViewPager>(
            R.id.mLiveViewPager).setCurrentItem(page, false)
        mSelectPage = page
    }

    /**
     * 获取当前打开Tab名称
     */
    fun getCurrentTabName(): String {
        // The current item falls back to 0 and is checked against the title count. Before any tabs
        // are built, the title list is empty (size 0), so this returns "".
        return if ((requireView().findViewById<ViewPager>(R.id.mLiveViewPager)?.currentItem ?: 0) < mTitleList.size) mTitleList[requireView().findViewById<ViewPager>(R.id.mLiveViewPager)?.currentItem
            ?: 0] else ""
    }


}
