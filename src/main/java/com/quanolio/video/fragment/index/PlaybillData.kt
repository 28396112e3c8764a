/*
 * Joins two requests that run side by side: each request's callback sets its own flag and then
 * calls this, and only the call that finds both flags set passes the results on to the fragment.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import kotlin.jvm.internal.Ref

//两个请求都结束后再处理数据
fun handleCountAndPlaybillData(
    isFinishCount: Ref.BooleanRef,
    isFinishPlaybill: Ref.BooleanRef,
    fragment: IndexChildrenFragment,
    currentPage: Int,
    channelList: MutableList<TvChannelBean?>,
    playbillList: Ref.ObjectRef<MutableList<PlaybillBean?>?>,
    playCountMap: Ref.ObjectRef<MutableMap<String, String>?>
) {
    if (isFinishCount.element && isFinishPlaybill.element) {
        // Null entries are dropped from both lists, and a playbill list or count map that is still
        // null is passed on as null.
        fragment.setProgramNameToChannel(currentPage, channelList.filterNotNull(), playbillList.element?.filterNotNull(), playCountMap.element)
    }
}
