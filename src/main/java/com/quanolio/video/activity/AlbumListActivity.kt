/*
 * Shows a paged list of albums, 15 per request, with pull-to-refresh, loading on scroll to the
 * bottom, and a retry button. loadPrivate, onRefresh and the scroll listener share three fields:
 * mPage is the last requested page, mRefresh marks a refresh, and mBottom stops further bottom
 * loads. A successful first page or refresh clears the old items before appending. A failed
 * request decrements mPage, so the next call asks for the same page again. Tapping an album opens
 * AlbumDetailActivity with its id.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanolio.video.R
import com.quanolio.video.adapter.AlbumListAdapter
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.Kits
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.Album
import com.quanolio.video.http.Api
import com.quanolio.video.widget.OnRcvScrollListener
import kotlinx.android.synthetic.main.activity_video_private.*

/**
 * 专辑列表页面
 */
class AlbumListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {


    //专辑列表适配器
    lateinit var mAlbumListAdapter: AlbumListAdapter

    //数据是否已加载至底部
    var mBottom = false

    //已加载页码
    var mPage = 0
    // Set by onRefresh and cleared only on a successful load, so it stays true after a failed
    // refresh until a later request succeeds.
    var mRefresh = false

    //专辑列表存储
    private val mAlbumList = ArrayList<Album>()

    override fun initData(savedInstanceState: Bundle?) {

        initView()
        loadPrivate()
    }

    /**
     * 加载专辑相关数据
     */
    private fun loadPrivate() {

        //第一页和点击刷新则显示弹框
        if (mPage == 0 || mRefresh) {
            showLoading()
        }

        // 加载专辑列表数据
        var albumListUrl = String.format(ProtocolAddress.VIDEO_ALBUM_LIST, (++mPage).toString(), 15)
        // mPage was pre-incremented while building the URL, so after onRefresh sets it to 0 this
        // request is for page 1.
        Api.getPrivateList(albumListUrl, object : Api.CommonCallback<List<Album>> {
            override fun onSuccess(albumList: List<Album>) {

                hideLoading()
                //初号加载数据或刷新直接情况之前数据
                if (mPage == 1 || mRefresh) {
                    // Reached on page 1 or after a refresh: paging state is reset and old items
                    // are dropped before the new page is appended.
                    mRefresh = false
                    mBottom = false
                    mAlbumList.clear()
                    mAlbumListAdapter.setNewData(mAlbumList)
                }

                // A non-empty page is appended. An empty page after the first sets mBottom, which
                // stops bottom-scroll loads. An empty first page shows the empty layout.
                if (!Kits.Empty.check(albumList)) {
                    mAlbumList.addAll(albumList)
                    mAlbumListAdapter.setNewData(mAlbumList)
                } else if (mPage > 1) {
                    mBottom = true
                } else {
                    mPrivateEmptyView.showEmptyLayout(true)
                }
                mPrivateRefreshView.isRefreshing = false
            }

            override fun onError(errMsg: String) {
                hideLoading()
                if (mPage == 1) {
                    mPrivateEmptyView.showErrorLayout(true)
                }
                // Rolls the page back so a retry asks for the same page, e.g. if page 3 fails,
                // mPage returns to 2 and the next bottom scroll requests 3 again.
                mPage--
                mPrivateRefreshView.isRefreshing = false
            }
        })
    }


    private fun initView() {

        mPrivateTopView.setTopTitle(R.string.private_txt)
        mPrivateTopView.setTopBackState(true)
        mPrivateTopView.setOnLeftClickListener(this)
        mPrivateRefreshView.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeColor))

        //实例化专辑列表适配器
        mAlbumListAdapter = AlbumListAdapter()

        mPrivateRecyclerView.setHasFixedSize(true)
        mPrivateRecyclerView.layoutManager = LinearLayoutManager(this)
        mPrivateRecyclerView.adapter = mAlbumListAdapter

        mPrivateRefreshView.setOnRefreshListener(this)
        // position indexes mAlbumList, which is the list the adapter last received through
        // setNewData.
        mAlbumListAdapter.setOnItemClickListener { adapter, view, position ->
            mAlbumList[position].let {
                AlbumDetailActivity.AlbumDetailObj.actionAlbumDetail(mContext as Activity, it.id)
            }
        }
        mPrivateRecyclerView.addOnScrollListener(object : OnRcvScrollListener() {
            override fun onBottom() {
                super.onBottom()
                // Once an empty page has set mBottom, bottom scrolls do nothing until onRefresh's
                // successful reload clears it.
                if (!mBottom) {
                    loadPrivate()
                }
            }
        })

        // Retry from the empty or error layout does a full refresh starting at page 1.
        mPrivateEmptyView.tvRetry.setOnClickListener {
            onRefresh()
        }


    }

    override fun onRefresh() {
        mRefresh = true
        // Setting mPage to 0 together with mRefresh makes loadPrivate show the loading dialog and
        // request page 1.
        mPage = 0
        mPrivateEmptyView.showErrorLayout(false)
        loadPrivate()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_private
    }


    object PrivateObj {
        /**
         * Launcher for the album list; it passes no extras.
         */
        fun cationPrivateList(activity: Activity) {
            val mIntent = Intent(activity, AlbumListActivity::class.java)
            activity.startActivity(mIntent)
        }
    }
}
