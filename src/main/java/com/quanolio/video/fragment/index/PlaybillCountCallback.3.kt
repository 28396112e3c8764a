/*
 * Stores the play-count response in Ref holders, then passes every shared value to
 * IndexListSimpleFragment.handleCountAndPlaybillData. PlaybillListCallback takes the same set of
 * Ref parameters, so handing both callbacks the same instances lets each one see the other's
 * result and finish flag.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive
import kotlin.jvm.internal.Ref

// Receives the play counts; the shared handler merges them once the playbill request has finished too.
class PlaybillCountCallback(
    private val playCountMap: Ref.ObjectRef<Map<String, String>>,
    private val isFinishCount: Ref.BooleanRef,
    private val isFinishPlaybill: Ref.BooleanRef,
    private val fragment: IndexListSimpleFragment,
    private val currentPage: Int,
    private val channelList: List<TvChannelBean>,
    private val playbillList: Ref.ObjectRef<List<PlaybillBean>>
) : ApiLive.CommonCallback<Map<String, String>> {
    override fun onSuccess(t: Map<String, String>) {
        // The map is stored before the flag is raised, so any handler call that sees isFinishCount
        // true also sees the counts.
        playCountMap.element = t
        isFinishCount.element = true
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
     * On error playCountMap keeps whatever element it already held, but the request is still
     * marked finished so the handler still runs.
     */
    override fun onError(errMsg: String) {
        isFinishCount.element = true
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
