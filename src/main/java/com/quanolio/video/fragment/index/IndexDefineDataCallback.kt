/*
 * Handles one page's module response for the index fragment. Videos are filtered and sorted; a
 * layout 7 module may first go through a native ad request, and any other module is split into
 * chunks of pageSize with the first chunk shown. An empty result moves on to the next page through
 * fragment.getData. onError either shows an empty state, delivers an empty list, or also moves on.
 * State is shared with the fragment through mPageMap, mModelMoreListMap and mCurrentPage.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.R
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.index.IndexModelList
import com.quanolio.video.entity.index.IndexVideoModel
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import kotlin.jvm.internal.Ref
import java.util.Collections

/**
 * pageSize is an IntRef, so the chunk size is read when the response arrives, not when the
 * callback is built.
 */
class IndexDefineDataCallback(private val modelBean: IndexModelList, private val fragment: IndexListSimpleFragment, private val currentPage: Int, private val pageSize: Ref.IntRef) :

    Api.CommonCallback<List<IndexVideoModel>?> {
    override fun onSuccess(t: List<IndexVideoModel>?) {
        val list = LogicUtil.filterSource(t)
        if (!Kits.Empty.check(list)) {
            // Sorts in place by IndexVideoModel's natural order, so the filtered list must be
            // mutable.
            Collections.sort(list)
            if (modelBean.layout == 7) {
                // All four settings must allow ads; in that case handleIndexData runs later from
                // HomeRecommendAdListener, not here.
                if (SpManager.getPlayAdStop().isShowBanner && !SpManager.isChildrenModeOpen && SpManager.isAdInitialized && !SpManager.isChargedUser) {
                    UmengEvent.adNeeds("native_home_recommend")
                    val pro = fragment.adHelperHomeBanner
                    pro.getList(HomeRecommendAdListener(fragment, list, currentPage, modelBean))
                } else {
                    fragment.handleIndexData(list, currentPage, modelBean.layout)
                }
            } else {
                // Resets this page's chunk index (key currentPage - 1) to 0, matching the first
                // chunk shown below.
                fragment.mPageMap.put(currentPage - 1, 0)
                val pages = CollectionUtils.averageAssign(list, pageSize.element)
                // The full chunk list is kept under modelBean.id so later chunks can be served
                // without another request.
                fragment.mModelMoreListMap.put(modelBean.id, pages)
                fragment.handleIndexData(pages[0] as MutableList<IndexVideoModel>, currentPage, modelBean.layout)
            }
        } else {
            // An empty module shows nothing and goes straight on to the next page.
            fragment.mCurrentPage = fragment.mCurrentPage + 1
            fragment.getData(fragment.mCurrentPage, false)
        }
    }

    override fun onError(errMsg: String?) {
        fragment.handleError()
        val size = fragment.mModelList.size
        // With mCurrentPage equal to mModelList.size - 1, a no-network empty state is shown. On
        // page 1 an empty list is delivered. Otherwise loading moves on to the next page.
        if (fragment.mCurrentPage == size - 1) {
            fragment.setEmpty("无网络，请检查网络设置", R.drawable.ic_search_empty)
        } else if (fragment.mCurrentPage == 1) {
            fragment.handleListData(arrayListOf(), fragment.mCurrentPage)
        } else {
            fragment.mCurrentPage = fragment.mCurrentPage + 1
            fragment.getData(fragment.mCurrentPage, false)

        }
    }

}
