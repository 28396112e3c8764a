/*
 * Shows an actor's profile. The launch extra carries the actor's id, name and image, and from
 * these it fires two independent requests: one for the biography text and one for a paged list of
 * the actor's videos in a three-column grid. The nested scroll view's bottom callback drives the
 * paging, and it shares mPage and mBottom with loadActorProduct. An app-bar listener switches
 * between showing the info text when expanded and showing the actor name as the toolbar title when
 * collapsed.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.quanolio.video.R
import com.quanolio.video.adapter.CategoryListAdapter
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.Kits
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.VideoMultiBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.ActorInfo
import com.quanolio.video.http.Api
import com.quanolio.video.listener.AppBarStateChangeListener
import com.quanolio.video.listener.OnNestScrollListener
import com.quanolio.video.widget.recycler.RecommendItemDecoration
import kotlinx.android.synthetic.main.activity_actor_info.*
import java.net.URLEncoder

class ActorInfoActivity : BaseActivity() {
    object ActorInfoObj {
        fun actionActorInfo(activity: Activity, actorInfo: VideoPlayBean.ActorsBean) {
            val intent = Intent(activity, ActorInfoActivity::class.java)
            intent.putExtra("actorInfo", actorInfo)
            activity.startActivity(intent)
        }
    }

    private lateinit var mActorListAdapter: CategoryListAdapter
    /**
     * Holds every page fetched so far. Each successful page rebuilds the adapter's whole list from
     * this, so it only ever grows.
     */
    private val mVideoList = ArrayList<Any>()
    /**
     * Starts at 0 and is pre-incremented inside the request URL, so the first call asks for page
     * 1, the next for page 2, and so on.
     */
    private var mPage = 0
    /**
     * Set once a page comes back empty and never reset. After that, reaching the bottom stops
     * triggering loads.
     */
    private var mBottom = false
    override fun initData(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarVisibility((mContext as Activity), false)
        initView()
        mIvActorBack.setOnClickListener { finish() }
    }

    private fun initView() {
        setSupportActionBar(mActorToolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        mActorAppBar.layoutParams.width = ScreenUtils.getScreenWidth()
        // The header keeps a 8:5 width-to-height ratio. For example, a 1080 px wide screen gives
        // 1080 * 5 / 8 = 675 px.
        mActorAppBar.layoutParams.height = ScreenUtils.getScreenWidth() * 5 / 8
        // The cast throws if the extra is missing or has another type, so callers must go through
        // actionActorInfo.
        val actorInfo = intent.getSerializableExtra("actorInfo") as VideoPlayBean.ActorsBean
        GlideUtil.loadImageView(mContext, actorInfo.image, mIvActorThumb, true)
        val manager = GridLayoutManager(mContext, 3)
        manager.isSmoothScrollbarEnabled = true
        mActorProductRecyclerView.layoutManager = manager
        // With nested scrolling off, the grid scrolls as part of the outer NestedScrollView, whose
        // bottom event is what requests further pages.
        mActorProductRecyclerView.isNestedScrollingEnabled = false
        // Removing any existing decoration first means spacing is not added twice if this setup
        // runs again on the same view.
        if (mActorProductRecyclerView.itemDecorationCount > 0) {
            mActorProductRecyclerView.removeItemDecorationAt(0)
        }
        mActorProductRecyclerView.addItemDecoration(RecommendItemDecoration(3, 0, mContext, 0))
        mActorListAdapter = CategoryListAdapter(this, "影人详情")
        mActorProductRecyclerView.adapter = mActorListAdapter
        // Only the detail request shows the loading indicator. The first product page loads
        // alongside it without one.
        loadActorInfo(actorInfo.id)
        loadActorProduct(actorInfo.name)
        mActorNestScrollView.setOnScrollChangeListener(object : OnNestScrollListener() {
            override fun onBottom() {
                super.onBottom()
                if (!mBottom) {
                    loadActorProduct(actorInfo.name)
                }
            }
        })
        mActorAppBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.EXPANDED -> {
                        mActorCollapsingToolBar.title = ""
                        mTvActorInfo.visibility = View.VISIBLE
                    }

                    State.COLLAPSED -> {
                        mActorCollapsingToolBar.title = actorInfo.name
                        mTvActorInfo.visibility = View.GONE
                    }

                    State.IDLE -> {
                        mActorCollapsingToolBar.title = ""
                    }

                    else -> {}
                }
            }
        })
    }

    private fun loadActorInfo(actorId: Int){
        showLoading()
        Api.getActorDetail(actorId, object : Api.CommonCallback<ActorInfo>{
            override fun onSuccess(actorInfo: ActorInfo?) {
                hideLoading()
                if (actorInfo != null) {
                    // A null result leaves the placeholder texts as they are. Only the callback's
                    // non-null branch fills them.
                    mTvActorInfo.text = "生日：${actorInfo.birthday}\n\n星座：${actorInfo.horoscope}\n\n职业：${actorInfo.occupation}\n\n出生地：${actorInfo.country}"
                    mTvActorIntro.text = actorInfo.intro
                }
            }

            override fun onError(errMsg: String) {
                hideLoading()
                showToastShort(errMsg)
            }
        })
    }

    private fun loadActorProduct(actorName: String) {
        // Each page asks for 15 items. The name is URL-encoded as UTF-8 so spaces and non-ASCII
        // characters survive in the query string, and mPage is bumped before the URL is built.
        Api.getVideoPlayBeanList("${ProtocolAddress.VIDEO_PLAY_BEAN_LIST}?length=15&pageNum=${++mPage}&actorName=${URLEncoder.encode(actorName, "UTF-8")}&trailer=15", object : Api.CommonCallback<List<VideoPlayBean>>{
            override fun onSuccess(videoPlayBeanList: List<VideoPlayBean>) {
                if (!Kits.Empty.check(videoPlayBeanList)) {
                    mVideoList.addAll(videoPlayBeanList)
                    val list = ArrayList<VideoMultiBean>()
                    for (o in mVideoList) {
                        list.add(VideoMultiBean(VideoMultiBean.TYPE_VIDEO, o))
                    }
                    // setNewData replaces the whole data set with every accumulated item wrapped
                    // as TYPE_VIDEO. Pages are not appended one by one.
                    mActorListAdapter.setNewData(list)
                } else {
                    mBottom = true
                }
            }

            override fun onError(errMsg: String?) {
                // This rolls back the pre-increment so the next bottom event asks for the same
                // page again instead of skipping it.
                mPage--
                showToastShort(errMsg)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_actor_info
    }

    override fun getStatusBarColor(): Int {
        return 0
    }
}
