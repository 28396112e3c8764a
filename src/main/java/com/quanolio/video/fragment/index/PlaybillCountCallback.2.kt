/*
 * Play-count half of two requests whose results are joined by handleCountAndPlaybillData. The Ref
 * holders are shared with PlaybillListCallback. Each callback writes its own result and done flag,
 * then calls the join, which can read the other side's flag and data. Both outcomes set the flag,
 * so the join is reached whether or not a count map arrived.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive
import kotlin.jvm.internal.Ref

class PlaybillCountCallback(
    private val playCountMap: Ref.ObjectRef<Map<String, String>>,
    private val isFinishCount: Ref.BooleanRef,
    private val isFinishPlaybill: Ref.BooleanRef,
    private val fragment: IndexListFragment,
    private val currentPage: Int,
    private val channelList: List<TvChannelBean>,
    private val playbillList: Ref.ObjectRef<List<PlaybillBean>>
) : ApiLive.CommonCallback {
    override fun onSuccess(t: Any?) {
        t.let {
            // Unchecked cast to Map<String, String>. The map is stored before the flag is set, so
            // once the join sees the count side finished, the map is already in place.
            playCountMap.element = t as Map<String, String>
            isFinishCount.element = true
            handleCountAndPlaybillData(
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

    override fun onError(errMsg: String) {
        // On error the flag is still set, while the count map keeps whatever value the holder
        // already had.
        isFinishCount.element = true
        handleCountAndPlaybillData(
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
