/*
 * Handles the response to a request for index model lists by comma-separated ids. On success, it
 * orders the returned lists by the order of ids and passes them, with the page number, to
 * processModeList. On error, it calls handleError and shows a network-error empty state with its
 * flag set to true.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.R
import com.quanolio.video.common.Util
import com.quanolio.video.entity.index.IndexModelList
import com.quanolio.video.http.Api

class IndexModelListByIdsCallback(
    private val ids: String,
    private val fragment: IndexListFragment,
    private val currentPage: Int
) : Api.CommonCallback<List<IndexModelList>> {
    override fun onSuccess(indexModelList: List<IndexModelList>?) {
        val mutableListOf = mutableListOf<IndexModelList>()
        // The outer loop over ids fixes the output order; for example, ids "3,1" with results
        // [1,3] yield [3,1]. An id repeated in ids adds its match twice, unmatched ids add
        // nothing, and a null result gives an empty list.
        ids.split(",").forEach { tId ->
            indexModelList?.forEach { modelList ->
                if (modelList.id == Util.parserInt(tId)) {
                    mutableListOf.add(modelList)
                }
            }
        }
        fragment.processModeList(currentPage, mutableListOf)
    }

    override fun onError(errMsg: String?) {
        fragment.handleError()
        fragment.setEmpty("无网络，请检查网络设置", R.drawable.net_error_icon,true)
    }
}
