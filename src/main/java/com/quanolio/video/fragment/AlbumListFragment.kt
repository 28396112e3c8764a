/*
 * Shows a paged list of albums that taps through to an album's detail screen. Each page is
 * requested with a fixed size of 15, and the result goes to the base class's handleListData
 * together with the page number it was asked for. A failed request shows an empty state instead.
 * destroy empties the shared adapter.
 */
package com.quanolio.video.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.AlbumDetailActivity
import com.quanolio.video.adapter.AlbumListAdapter
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.Album
import com.quanolio.video.http.Api

class AlbumListFragment : BaseRecyclerViewFragment<Album, BaseViewHolder>() {
    override fun getAdapter(): BaseQuickAdapter<Album, BaseViewHolder> {
        // Stores the adapter in the base class field as well as returning it, so the base class,
        // this click listener and destroy all work on the same instance.
        adapter = AlbumListAdapter()
        adapter.run {
            // The listener reads the album from the clicked adapter's data by position and passes
            // only its id to the detail screen.
            setOnItemClickListener { adapter, view, position ->
                AlbumDetailActivity.AlbumDetailObj.actionAlbumDetail(
                    getActivity()!!,
                    (adapter!!.data[position] as Album).id
                )
            }
        }
        return adapter
    }

    override fun initBeforeGetData() {
        //nothing
    }

    override fun getData(currentPage: Int, showLoading: Boolean) {
        // The page number and page size are formatted into the address pattern; for example, page
        // 3 is formatted with the arguments (3, 15).
        Api.getPrivateList(String.format(ProtocolAddress.VIDEO_ALBUM_LIST, currentPage, 15), object : Api.CommonCallback<List<Album>?> {

            override fun onSuccess(t: List<Album>?) {
                // A null result is dropped without calling handleError, so the list keeps whatever
                // it showed before.
                if (t != null) {
                    handleListData(t, currentPage)
                }
            }

            override fun onError(errMsg: String?) {
                handleError()
                // The message tells the user there is no network and to check the network
                // settings.
                setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty, true)
            }
        })
    }


    fun destroy() {
        // Clears the backing list first, then resets the adapter with no data so the view drops
        // its rows.
        adapter.data.clear()
        adapter.setNewData(null)
    }
}
