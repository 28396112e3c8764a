/*
 * Shows recommended dramas in a three-column grid with pull-to-refresh and load-more, once the DJX
 * SDK has started. requestDrama fetches pages from the service and keeps only dramas with a
 * non-empty ICP number. It buffers them in list and keeps fetching until a batch is big enough,
 * then hands the batch to the adapter. pageNumber counts service pages, while realPageNumber
 * counts batches shown, and that count decides whether the full-screen progress bar or the
 * load-more footer shows progress.
 */
package com.bytedance.djxdemo.main

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.djxdemo.R
import com.bytedance.djxdemo.bus.Bus
import com.bytedance.djxdemo.bus.BusEvent
import com.bytedance.djxdemo.bus.event.DJXStartEvent
import com.bytedance.djxdemo.drama.DramaCustomDetailActivity
import com.bytedance.djxdemo.utils.DJXHolder
import com.bytedance.djxdemo.utils.GlideUtil
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyDramaListFragment : Fragment() {

    /**
     * When true, requestDrama does not show the full-screen progress bar again.
     */
    private var loadingShown = false
    /**
     * Set by pull-to-refresh so the next finished batch replaces the grid instead of being
     * appended.
     */
    private var refresh = false
    /**
     * This is the next service page to request. It can advance several times for a single batch.
     */
    private var pageNumber = 1
    /**
     * Starts at 1 and rises once per batch shown, so 1 means the grid is still on its first batch.
     */
    private var realPageNumber = 1
    private val pageSize = 60
    /**
     * Filtered results gather here across chained page requests until a batch is handed to the
     * adapter.
     */
    val list = ArrayList<DJXDrama>()
    val dramaList = ArrayList<DJXDrama>()

    private val listener: (BusEvent) -> Unit = { event ->
        Log.i("dramasdk", "listener")
        if (event is DJXStartEvent && event.isSuccess) {
            init()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_list_drama, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Bus.getInstance().addListener(listener)
        if (DJXSdk.isStartSuccess()) {
            init()
        } else {
            DJXHolder.start { isSuccess ->
                Log.i("dramasdk", "sendEvent $isSuccess")
                Bus.getInstance().sendEvent(DJXStartEvent(isSuccess))
            }
        }
    }

    private fun init() {
        val adapter = DramaAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_container).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_container).adapter = adapter
        // dramaList is empty here, so the grid starts empty until the first batch arrives.
        adapter.setNewData(dramaList)

        val service = DJXSdk.service()
        requestDrama(service, adapter)

        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_layout).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_layout).setOnLoadMoreListener {
            pageNumber += 1
            requestDrama(service, adapter)
        }

        // The reset counters make the next batch count as the first again. Setting loadingShown
        // stops the full-screen progress bar from appearing, since the refresh header already
        // shows progress.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            pageNumber = 1
            realPageNumber = 1
            refresh = true
            loadingShown = true
            requestDrama(service, adapter)
        }

        adapter.setOnItemClickListener { _, _, position ->
            val drama = adapter.getItem(position)
            drama?.let {
                DramaCustomDetailActivity.playDrama(drama.id, drama.index)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(listener)
    }

    fun requestDrama(service: IDJXService, adapter: DramaAdapter) {
        // The full-screen progress bar appears only while the first batch is loading.
        if (realPageNumber == 1) {
            if (!loadingShown) {
                requireView().findViewById<View>(R.id.mLoadingProgressBar).visibility = View.VISIBLE
                loadingShown = true
            }
        }
        service.requestAllDramaByRecommend(pageNumber, pageSize, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
                // The callback can arrive after the view is destroyed, and requireView would then
                // throw.
                if (view == null) return
                // Only dramas with an ICP number are kept; further pages are fetched until at least 15 are collected
                data?.forEach {
                    if (!TextUtils.isEmpty(it.icpNumber)) {
                        list.add(it)
                    }
                }
                // For example, if page 1 yields 10 dramas with ICP numbers and page 2 yields 8,
                // the buffer holds 18 and one batch of 18 is shown. A null or empty page ends the
                // chain even when fewer than 15 are buffered.
                if (list.size < 15 && !data.isNullOrEmpty()) {
                    pageNumber += 1
                    requestDrama(service, adapter)
                } else {
                    if (refresh) {
                        adapter.replaceData(list)
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
                        refresh = false
                    } else {
                        adapter.addData(list)
                    }
                    // The buffer is cleared so the next batch starts empty.
                    list.clear()
                    if (realPageNumber == 1) {
                        requireView().findViewById<View>(R.id.mLoadingProgressBar).visibility = View.GONE
                        loadingShown = false
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
                    }
                    // Later load-more requests then close the footer rather than hiding the
                    // progress bar.
                    realPageNumber += 1
                }
            }

            // This closes whichever indicator is active for the failed request and marks it as
            // failed.
            override fun onError(error: DJXError) {
                if (view == null) return
                if (realPageNumber == 1) {
                    requireView().findViewById<View>(R.id.mLoadingProgressBar).visibility = View.GONE
                    loadingShown = false
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore(false)
                }
                if (refresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh_layout).finishRefresh(false)
                    refresh = false
                }
            }

        })
    }

    /**
     * Binds each drama's title and cover image into one grid cell.
     */
    inner class DramaAdapter : BaseQuickAdapter<DJXDrama, BaseViewHolder>(R.layout.v2_item_drama_episode) {
        override fun convert(holder: BaseViewHolder, item: DJXDrama) {
            holder.setText(R.id.tvDramaIndex, item.title)
            val view = holder.getView<ImageView>(R.id.ivDramaBg)
            GlideUtil.loadImage4Corner8dp(this@MyDramaListFragment.context, item.coverImage, view, true)
        }
    }

}
