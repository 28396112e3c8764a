/*
 * Playbill half of the same pair of requests. It stores the returned list in the shared holder,
 * marks the playbill side finished, and calls handleCountAndPlaybillData with every shared holder.
 * Its constructor takes the holders in a different order from PlaybillCountCallback, but the join
 * receives them in the same order.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive
import kotlin.jvm.internal.Ref

class PlaybillListCallback(
        private val playbillList: Ref.ObjectRef<List<PlaybillBean>>,
        private val isFinishPlaybill: Ref.BooleanRef,
        private val isFinishCount: Ref.BooleanRef,
        private val fragment: IndexListFragment,
        private val currentPage: Int,
        private val channelList: List<TvChannelBean>,
        private val playCountMap: Ref.ObjectRef<Map<String, String>>
) :
        ApiLive.CommonCallback {
    override fun onSuccess(t: Any?) {
        // Unchecked cast to List<PlaybillBean>. The list is stored before the flag, so the join
        // never sees the playbill side finished without its data.
        playbillList.element = t as List<PlaybillBean>
        isFinishPlaybill.element = true
        handleCountAndPlaybillData(isFinishCount, isFinishPlaybill, fragment, currentPage, channelList, playbillList, playCountMap)
    }

    override fun onError(errMsg: String) {
        // Error still marks this side finished, and playbillList keeps whatever value the holder
        // already had.
        isFinishPlaybill.element = true
        handleCountAndPlaybillData(isFinishCount, isFinishPlaybill, fragment, currentPage, channelList, playbillList, playCountMap)
    }
}
