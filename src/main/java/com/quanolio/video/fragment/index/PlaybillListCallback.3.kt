/*
 * Stores the current-playbill response in Ref holders, then calls
 * IndexListSimpleFragment.handleCountAndPlaybillData with the same arguments as
 * PlaybillCountCallback. Because both callbacks write into shared holders, whichever responds
 * second can read the first one's stored data and flag.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive
import kotlin.jvm.internal.Ref

// Receives the current playbills; the shared handler merges them once the count request has finished too.
class PlaybillListCallback(
    private val playbillList: Ref.ObjectRef<List<PlaybillBean>>,
    private val isFinishPlaybill: Ref.BooleanRef,
    private val isFinishCount: Ref.BooleanRef,
    private val fragment: IndexListSimpleFragment,
    private val currentPage: Int,
    private val channelList: List<TvChannelBean>,
    private val playCountMap: Ref.ObjectRef<Map<String, String>>
) : ApiLive.CommonCallback<List<PlaybillBean>> {
    override fun onSuccess(t: List<PlaybillBean>) {
        // The list is assigned before isFinishPlaybill becomes true, so the handler never sees the
        // flag set without the playbills in place.
        playbillList.element = t
        isFinishPlaybill.element = true
        IndexListSimpleFragment.handleCountAndPlaybillData(
            isFinishCount,
            isFinishPlaybill,
            fragment,
            currentPage,
            channelList,
            playbillList,
            playCountMap
        )
    }

    /**
     * A failed request leaves playbillList unchanged yet still sets its flag, so the combined
     * handling goes ahead without fresh playbills.
     */
    override fun onError(errMsg: String) {
        isFinishPlaybill.element = true
        IndexListSimpleFragment.handleCountAndPlaybillData(
            isFinishCount,
            isFinishPlaybill,
            fragment,
            currentPage,
            channelList,
            playbillList,
            playCountMap
        )
    }
}
