/*
 * Shows a paged list of favorite videos, but only when the page title passed in through the
 * arguments matches the favorites label. When the user is logged in, pages come from the server,
 * and a timestamp cursor marks where each page starts. When not logged in, video ids are read from
 * local SQLite 15 at a time, and their details are then fetched in one batch request.
 * `loadKandanList` runs once from `initData` and again each time the list is scrolled to the
 * bottom, with `isLoading` and `isFinish` guarding it; `mKandanList` is kept in step with the
 * adapter's data. `FavorChangedEvent` updates the list, and `showCheckbox`, `selectAll` and
 * `delete` handle selection and removal; after each change a `ViewRefreshEvent` is posted that
 * carries the selection state.
 */
package com.quanolio.video.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import com.quanolio.video.R
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.adapter.Adp_Want_Favor
import com.quanolio.video.base.BaseLazyFragment
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.FavorBean
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.event.FavorChangedEvent
import com.quanolio.video.entity.event.ViewRefreshEvent
import com.quanolio.video.http.Api
import com.quanolio.video.manager.UserManager
import com.quanolio.video.sqlite.VideoFavorService
import com.quanolio.video.widget.EmptyView
import com.quanolio.video.widget.OnRcvScrollListener
import com.quanolio.video.widget.recycler.CommonItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class KandanFragment : BaseLazyFragment() {
    lateinit var pagerTitle: PagerTitle
    /**
     * Cursor for server paging: `initData` seeds it with the current time in milliseconds only
     * when `pagerTitle.id` is "0", and after each non-empty server page it becomes the last item's
     * timestamp.
     */
    lateinit var timestamp: String
    lateinit var mKandanRecyclerView: RecyclerView
    lateinit var mKandanAdapter: Adp_Want_Favor
    private var mKandanEmptyView: EmptyView?=null
    private var mKandanLoadingView:View?=null
    /**
     * Mirrors the adapter's rows so the list can be searched and edited here; items are typed
     * `Any` and cast to `VideoPlayBean` where they are used.
     */
    var mKandanList=ArrayList<Any>()

    /**
     * `isLoading` is set true at the start of a favorites load and cleared in every callback;
     * `isFinish` is set when a page comes back empty, and nothing in this class clears it, so
     * later scroll loads stop.
     */
    var isLoading=false
    var isFinish=false
    /**
     * Local page number: incremented on load-more, reset to 1 on a fresh load, and decremented
     * again if the batch fetch for that page fails.
     */
    var page=1 //收藏分页


    /**
     * `mKandanAdapter` is only assigned in `initData`, so callers can check this before calling
     * `showCheckbox`, `selectAll` or `delete`, which use the adapter directly.
     */
    fun checkInit():Boolean{
       return this::mKandanAdapter.isInitialized;
    }


    /**
     * Does nothing unless the title is the favorites label. `isLoadMore` only matters in the local
     * branch; the server branch always appends and continues from `timestamp`.
     */
    private fun loadKandanList(isLoadMore: Boolean) {
            if (pagerTitle.title == "收藏") {
           mKandanLoadingView?.visibility = View.VISIBLE
        isLoading=true
                // 一、如果用户登录（直接服务端分页+）
                if (UserManager.isLogin()) {
                    //服务端返回videoPlayBean
                    val url = String.format(ProtocolAddress.FAVOR_LIST, timestamp)
                    Api.getVideoPlayBeanList( url,object : Api.CommonCallback<List<VideoPlayBean>> {
                        override fun onSuccess(result: List<VideoPlayBean>??) {
                            mKandanLoadingView?.visibility = View.GONE
                            if (!result.isNullOrEmpty()) {
                                mKandanEmptyView?.showEmptyLayout(false)
                                mKandanEmptyView?.showErrorLayout(false)
                                mKandanAdapter.addDataList(result)
                                mKandanList.addAll(result)
                                // Moving the cursor to the last item makes the next request
                                // continue after this page.
                                timestamp= if (result.size != 0) result[result.size - 1].timestamp else ""
                            } else {
                                // An empty page ends paging; the empty layout appears only if
                                // nothing has been loaded at all.
                                if (CollectionUtils.isListEmpty(mKandanList)) {
                                    mKandanEmptyView?.showEmptyLayout(true)
                                }
                                isFinish=true
                            }
                            // The event carries whether fewer than all rows are selected, the list
                            // size, a label (empty here) and the selected count.
                            EventBus.getDefault().post(
                                ViewRefreshEvent(
                                mKandanAdapter.selectCount()<mKandanAdapter.itemCount,
                                mKandanList.size,
                                "", mKandanAdapter.selectCount()))
                            isLoading=false
                        }

                        override fun onError(errMsg: String?) {
                            mKandanLoadingView?.visibility = View.GONE
                            mKandanEmptyView?.showErrorLayout(true)
                            // Retry calls a fresh load, but in this branch it still requests from
                            // the current `timestamp`.
                            mKandanEmptyView?.tvRetry?.setOnClickListener { loadKandanList(false) }
                            isLoading=false
                            EventBus.getDefault().post(ViewRefreshEvent(
                                false,
                                0,
                                "", mKandanAdapter.selectCount()))
                        }
                    })
                } else {
                    // 二、用户未登录（本地分页+）
                    //本地存储的是videoId
                    if (isLoadMore) {
                        // The page is moved before the query, so the second scroll-to-bottom asks
                        // SQLite for page 2 with size 15.
                        page+=1
                    } else {
                        page = 1
                    }
                    //本地sqlite分页
                    val favorVideoList: List<String?> =
                        VideoFavorService.getInstance(activity).getFavorVideoList(page, 15)

                    if (CollectionUtils.isListEmpty(favorVideoList)) {
                        mKandanLoadingView?.visibility = View.GONE
                        if (CollectionUtils.isListEmpty(mKandanList)) {
                            mKandanEmptyView?.showEmptyLayout(true)
                        }

                        isFinish=true
                        isLoading=false
                        EventBus.getDefault().post(ViewRefreshEvent(
                            mKandanAdapter.selectCount()<mKandanAdapter.itemCount,
                            mKandanList.size,
                            "", mKandanAdapter.selectCount()))
                    } else {
                        // Joins the ids with a trailing comma and then cuts at the last comma: ids
                        // a and b give "a,b," and then "a,b".
                        var videoIds = ""
                        for (videoId in favorVideoList) {
                            videoIds += "$videoId,"
                        }
                        videoIds = videoIds.substring(0, videoIds.lastIndexOf(","))
                        val finalVideoIds = videoIds
                        val videoBatchUrl = String.format(ProtocolAddress.VIDEO_INFO_BATCH, finalVideoIds)
                        Api.getVideoPlayBeanList(videoBatchUrl,object : Api.CommonCallback<List<VideoPlayBean>> {
                            override fun onSuccess(videoPlayBeanList: List<VideoPlayBean>) {
                                mKandanLoadingView?.visibility = View.GONE
                                if (!Kits.Empty.check(videoPlayBeanList)) {
                                    // Load-more appends; a fresh load replaces both the adapter
                                    // data and `mKandanList`, so the two stay the same.
                                    if (isLoadMore) {
                                        mKandanAdapter.addDataList(videoPlayBeanList )
                                        mKandanList.addAll(videoPlayBeanList)
                                    } else {
                                        mKandanAdapter.setData_list(videoPlayBeanList)
                                        mKandanList.clear()
                                        mKandanList.addAll(videoPlayBeanList)
                                    }
                                    mKandanEmptyView?.showErrorLayout(false)
                                }
                                // Posted even when the batch returns no beans; in that case
                                // `isFinish` is not set, so the next scroll asks for the next
                                // page.
                                EventBus.getDefault().post(ViewRefreshEvent(
                                    mKandanAdapter.selectCount()<mKandanAdapter.itemCount,
                                    mKandanList.size,
                                    "", mKandanAdapter.selectCount()))
                                isLoading=false
                            }

                            override fun onError(errMsg: String?) {
                                // Rolling the page back means the next scroll asks for the same
                                // page again.
                                if (isLoadMore) page -= 1
                                isLoading=false
                                mKandanEmptyView?.showErrorLayout(true)
                                mKandanEmptyView?.tvRetry?.setOnClickListener {
                                    loadKandanList(false)
                                }
                                mKandanLoadingView?.visibility = View.GONE
                                EventBus.getDefault().post(ViewRefreshEvent(
                                    false,
                                    0,
                                    "", mKandanAdapter.selectCount()))
                            }
                        })
                    }
                    // In this branch the flag is cleared inside the request callbacks, or above
                    // when no ids remain.
                }
            }
    }

    /**
     * Runs only on the favorites tab. Unfavored ids are removed from the list and the whole list
     * is pushed to the adapter. Favored ids have their details fetched, and any not already
     * present are inserted at the top.
     */
    @Subscribe
    fun onFavorChangedEvent(event: FavorChangedEvent) {
        val favorList: List<String>? = event.favorList
        val unFavorList: List<String>? = event.unFavorList
        if (pagerTitle.title == "收藏") {
            // 取消收藏
            if (!CollectionUtils.isListEmpty(unFavorList)) {
                for (id in unFavorList!!) {
                    // Every item is assumed to be a `VideoPlayBean`. The `break` removes at most
                    // one entry per id and stops iterating right after the list is modified.
                    for (`object` in mKandanList) {
                        if ((`object` as VideoPlayBean).id == id) {
                            mKandanList.remove(`object`)
                            break
                        }
                    }
                }
                mKandanAdapter.setData_list(mKandanList)
                if (CollectionUtils.isListEmpty(mKandanList)) {
                    mKandanEmptyView?.showEmptyLayout(true)
                }
                EventBus.getDefault().post(ViewRefreshEvent(
                    mKandanAdapter.selectCount()<mKandanAdapter.itemCount,
                    mKandanList.size, "", mKandanAdapter.selectCount()))
            }

            // 添加收藏
            if (!CollectionUtils.isListEmpty(favorList)) {
                var videoIds = ""
                for (videoId in favorList!!) {
                    videoIds += "$videoId,"
                }
                // Same comma join as in the local paging path: ids x and y become "x,y".
                videoIds = videoIds.substring(0, videoIds.lastIndexOf(","))
                val finalVideoIds = videoIds
                val videoBatchUrl = String.format(ProtocolAddress.VIDEO_INFO_BATCH, finalVideoIds)
                Api.getVideoPlayBeanList(videoBatchUrl,  object : Api.CommonCallback<List<VideoPlayBean>> {
                    override fun onSuccess(videoPlayBeanList: List<VideoPlayBean>) {
                        if (!Kits.Empty.check(videoPlayBeanList)) {
                            for (videoPlayBean in videoPlayBeanList) {
                                //不能重复添加
                                val isExistItem = mKandanList.any { o ->
                                    (o as VideoPlayBean).id == videoPlayBean.id //有数据
                                }
                                if (!isExistItem) {
                                    // Each new bean is put at index 0, so fetched beans [x, y] end
                                    // up as y, x ahead of the older items.
                                    mKandanList.add(0, videoPlayBean)
                                }
                            }
                            mKandanAdapter.setData_list(mKandanList)
                            mKandanEmptyView?.showEmptyLayout(false)
                            EventBus.getDefault().post(ViewRefreshEvent(
                                mKandanAdapter.selectCount()<mKandanAdapter.itemCount,
                                mKandanList.size,
                                "", mKandanAdapter.selectCount()))
                        }
                    }

                    // On failure the error is only logged, and the list stays unchanged.
                    override fun onError(errMsg: String?) {
                        LogUtils.e(errMsg)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        // Matches the `register` call in `initData`.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.fragment_kandan

    /**
     * The order of steps matters. Register for events, read `pagerTitle` from the arguments, bind
     * the views and adapter, attach listeners, and then do the first load. `loadKandanList` reads
     * `pagerTitle` and the adapter, so both must be set first.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        val bundle = requireArguments()
        val pagerTitle = bundle.getSerializable("pagerTitle")
        this.pagerTitle = pagerTitle as PagerTitle
        // Only a title with id "0" gets a starting cursor; the logged-in load formats `timestamp`
        // into its URL.
        if (this.pagerTitle.id == "0") {
            timestamp = System.currentTimeMillis().toString()
        }


        mKandanEmptyView=findViewById(R.id.mKandanEmptView) as EmptyView
        mKandanLoadingView=findViewById(R.id.mKandanLoading)
        mKandanRecyclerView=findViewById(R.id.mKandanRecyclerView) as RecyclerView
        mKandanRecyclerView.layoutManager = LinearLayoutManager(context)
        mKandanAdapter = Adp_Want_Favor(activity)
        mKandanRecyclerView.addItemDecoration(CommonItemDecoration(0, 0, 20, 0))
        mKandanRecyclerView.adapter = mKandanAdapter
        mKandanRecyclerView.addOnScrollListener(object : OnRcvScrollListener() {
            // Loads the next page only when no request is running and the end has not been
            // reached.
            override fun onBottom() {
                super.onBottom()
                if (!isLoading) {
                    if (isFinish) {
                        return
                    }
                    loadKandanList(true)
                }
            }
        })
        // In checkbox mode a click flips that id's entry in `del_map`, redraws the row and posts
        // the new selection state. Otherwise it calls `LogicUtil.checkSourceAndPlay` with a lambda
        // that opens `VideoPlayActivity` for the id.
        mKandanAdapter.setOnItemClickListener { i: Int,  o: Any?, _: View? ->
            if (o is VideoPlayBean) {
                if(mKandanAdapter.showCheckBox){
                    mKandanAdapter.del_map.put(o.id,!mKandanAdapter.isSelect(o.id));
                    mKandanAdapter.notifyItemChanged(i)
                    EventBus.getDefault().post(ViewRefreshEvent(
                        mKandanAdapter.selectCount()<mKandanAdapter.itemCount,
                        mKandanList.size, "", mKandanAdapter.selectCount()))
                }else{
                    LogicUtil.checkSourceAndPlay(o.id,0,"收藏") {
                        VideoPlayActivity.actionVideoPlayer(activity, o.id,"收藏")
                    }
                }

            }
        }
        loadKandanList(false)
    }


     fun showCheckbox(){
         mKandanAdapter.setShowCheckbox()
    }

    fun selectAll(){
        // Toggles select-all: with 3 of 5 rows selected it passes true; with 5 of 5 selected it
        // passes false.
        mKandanAdapter.setChecked(mKandanAdapter.selectCount()!=mKandanAdapter.itemCount)
        EventBus.getDefault().post(ViewRefreshEvent(
            mKandanAdapter.selectCount()<mKandanAdapter.itemCount,
            mKandanList.size, "",mKandanAdapter.selectCount() ))
    }


    /**
     * Does nothing when `del_map` is empty. Otherwise it removes the selected videos from the
     * list, updates the adapter at once, and sends a batch unfavor request.
     */
    fun delete(){
        val del_map=mKandanAdapter.del_map
        if(!CollectionUtils.isMapEmpty(del_map)){
            // If `mKandanList` is empty, it is filled from the adapter data first, so the selected
            // rows can still be found.
            if(mKandanList.size==0) mKandanList.addAll(mKandanAdapter.dataList)
            val deleteList=ArrayList<FavorBean>()
            var i = 0
            // A manual index is used because rows are removed during the walk. After
            // `removeAt(i)`, the `i--` and `i++` leave `i` unchanged, so the element that shifts
            // into slot `i` is checked next. For [a,b,c] with a and b selected, index 0 removes a,
            // then b, then keeps c.
            while (i < mKandanList.size){
                val o=mKandanList.get(i);
                if(o is VideoPlayBean && mKandanAdapter.isSelect( o.id)) {
                    val id=o.id
                    // Each handled id is taken out of `del_map` as it is queued for removal.
                    del_map.remove(o.id)

                    val favorBean=FavorBean()
                    favorBean.videoId=id
                    favorBean.action=0 //0为取消
                    favorBean.timestamp=System.currentTimeMillis().toString()
                    deleteList.add(favorBean)

                    mKandanList.removeAt(i)
                    i--

                }
                i++
            }

            // The request body is a JSON array of these beans. Local SQLite rows are deleted only
            // in the success callback; on error the failure is only logged, and the rows are
            // already gone from the list shown.
            if (!CollectionUtils.isListEmpty(deleteList)) {
                //批量收藏/取消收藏
                val body: String = GsonBuilder().create().toJson(deleteList)
                Api.batchFavority(ProtocolAddress.VIDEO_FAVOR_BATCH, body,object :
                    Api.CommonCallback<String> {
                    override fun onSuccess(result: String) {
                        LogUtils.d("VIDEO_FAVOR_BATCH", result)
                        for (bean in deleteList) {
                            VideoFavorService.getInstance(context).favorVideoDelById(bean.videoId)
                        }
                    }

                    override fun onError(errMsg: String) {
                        LogUtils.d("VIDEO_FAVOR_BATCH", errMsg)
                    }
                })
            }

            // The list shown is updated before the request finishes, and the event's label field
            // is set to "取消" only here.
            mKandanAdapter.setData_list(mKandanList)
            if(CollectionUtils.isListEmpty(mKandanList)){
                mKandanEmptyView?.showEmptyLayout(true)
            }
            EventBus.getDefault().post(ViewRefreshEvent(
                mKandanAdapter.selectCount()<mKandanAdapter.itemCount,
                mKandanList.size, "取消",mKandanAdapter.selectCount() ))
        }
    }


    /**
     * Puts `pagerTitle` into the arguments under the key "pagerTitle", which `initData` reads back
     * through `requireArguments`.
     */
    object KandanObj{
        fun getInstance(pagerTitle: PagerTitle): KandanFragment {
            val fragment=KandanFragment()
            val bundle = Bundle()
            bundle.putSerializable("pagerTitle", pagerTitle)
            fragment.arguments = bundle
            return fragment
        }
    }

}
