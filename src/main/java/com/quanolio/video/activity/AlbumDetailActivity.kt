/*
 * Shows one album: a header with its cover image and title, and below it the album's list of
 * videos. initData hides the status bar, then runs initView before loadAlbumList. initView reads
 * the album id from the launching intent, starts the header request, sizes the app bar and binds
 * the adapter to mAlbumList. loadAlbumList reads both mAlbumId and mAlbumList, so it must run
 * after them. Tapping a video goes through LogicUtil.checkSourceAndPlay, and VideoPlayActivity
 * opens only from its success callback.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.quanolio.video.R
import com.quanolio.video.adapter.AlbumDetailListAdapter
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.Album
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.http.Api
import com.quanolio.video.widget.recycler.CommonItemDecoration
import kotlinx.android.synthetic.main.activity_album_detail.*

/**
 * 专辑详情
 */
class AlbumDetailActivity : BaseActivity() {

    //专辑列表
    lateinit var mAlbumList: ArrayList<VideoPlayBean>

    //专辑列表适配器
    lateinit var mAlbumDetailListAdapter: AlbumDetailListAdapter

    //专辑Id
    private lateinit var mAlbumId: String

    override fun initData(savedInstanceState: Bundle?) {
        //设置状态栏是否可见
        BarUtils.setStatusBarVisibility(mContext as Activity, false)
        // initView must run first because it assigns the lateinit mAlbumId and mAlbumList, and
        // loadAlbumList reads both; reversing the calls would throw
        // UninitializedPropertyAccessException.
        initView()
        loadAlbumList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_detail
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun initImmersionBar() {
    }


    private fun loadAlbum() {
        // Fills only the header; on error nothing changes, so the layout's default image and title
        // stay.
        Api.loadAlbumDetailInfo(mAlbumId, object : Api.CommonCallback<Album> {
            override fun onSuccess(album: Album) {
                // If Kits.Empty.check reports the album as empty, the header is left untouched.
                if (Kits.Empty.check(album)) return

                GlideUtil.loadImageView(mContext, album.image, mIvAlbumDetail, true)
                mCollapsingToolBar.title = album.title
            }

            override fun onError(errMsg: String) {
            }
        })
    }


    /**
     * 加载专辑列表
     */
    private fun loadAlbumList() {

        showLoading()
        // This is the only list request made, with the fixed arguments "1" and 15, and there is no
        // scroll listener, so nothing more is fetched later.
        var albumDetail = String.format(ProtocolAddress.VIDEO_ALBUM_DETAIL, "1", 15, mAlbumId)

        Api.getAlbumListData(albumDetail, object : Api.CommonCallback<List<VideoPlayBean>> {
            override fun onSuccess(albumList: List<VideoPlayBean>) {
                hideLoading()
                if (!Kits.Empty.check(albumList)) {
                    // The adapter was built around this same mAlbumList, so click positions keep
                    // indexing the right items.
                    mAlbumList.addAll(albumList)
                    mAlbumDetailListAdapter.setNewData(mAlbumList)
                } else {
                    mAlbumListEmptyView.showEmptyLayout(true)
                }
            }

            override fun onError(errMsg: String) {
                hideLoading()
                mAlbumListEmptyView.showEmptyLayout(true)
                // On failure the back button's image is set to icon_head_back, so it stays visible
                // over the empty layout.
                mIvAlbumDetailBack.setImageResource(R.drawable.icon_head_back)
            }
        })
    }


    private fun initView() {
        setSupportActionBar(mAlbumDetailToolBar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(false)


        // The !! throws if the activity is started without an "albumId" extra; actionAlbumDetail
        // always puts one.
        mAlbumId = intent.getStringExtra("albumId")!!
        loadAlbum()

        mCollapsingToolBar.setCollapsedTitleTextColor(Color.WHITE)
        mCollapsingToolBar.setExpandedTitleColor(Color.WHITE)

        // Gives the app bar the full screen width and a 16:9 height, e.g. a width of 1080 gives
        // 1080 * 9 / 16 = 607 in integer arithmetic.
        val lp = mAlbumAppBar.layoutParams
        lp.width = ScreenUtils.getScreenWidth()
        lp.height = (ScreenUtils.getScreenWidth() * 9 / 16).toInt()

        mAlbumList = ArrayList()
        //专辑列表适配器
        mAlbumDetailListAdapter = AlbumDetailListAdapter(mAlbumList)

        mAlbumDetailRecyclerView.setHasFixedSize(true)
        mAlbumDetailRecyclerView.layoutManager = LinearLayoutManager(this)
        mAlbumDetailRecyclerView.adapter = mAlbumDetailListAdapter
        mAlbumDetailRecyclerView.addItemDecoration(CommonItemDecoration(20))

        mIvAlbumDetailBack.setOnClickListener {
            finish()
        }

        // position indexes mAlbumList directly, which holds because the adapter shows that same
        // list.
        mAlbumDetailListAdapter.setOnItemClickListener { _, _, position ->
            LogicUtil.checkSourceAndPlay(mAlbumList[position].id, from = "专辑详情", ifSuccess = {
                VideoPlayActivity.actionVideoPlayer(mContext, mAlbumList[position].id,"专辑详情")
            })
        }
    }

    object AlbumDetailObj {
        /**
         * Launcher for this screen; the "albumId" key must match the one read in initView.
         */
        fun actionAlbumDetail(activity: Activity, albumId: String) {
            val mIntent = Intent(activity, AlbumDetailActivity::class.java)
            mIntent.putExtra("albumId", albumId)
            activity.startActivity(mIntent)
        }
    }
}
