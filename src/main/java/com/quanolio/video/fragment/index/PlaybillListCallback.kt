/*
 * Receives the playbill result for one page of TV channels. On success it stores the returned list
 * in the shared reference, and on either outcome it marks the playbill request finished. It then
 * calls handleCountAndPlaybillData with all the shared holders. The play-count callback shares the
 * same Ref holders and follows the same steps for its own flag, so whichever of the two runs
 * second sees both flags set.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive

import kotlin.jvm.internal.Ref

class PlaybillListCallback(
    private val playbillList: Ref.ObjectRef<MutableList<PlaybillBean?>?>,
    private val isFinishPlaybill: Ref.BooleanRef,
    private val isFinishCount: Ref.BooleanRef,
    private val fragment: IndexChildrenFragment,
    private val currentPage: Int,
    private val channelList: MutableList<TvChannelBean?>,
    private val playCountMap: Ref.ObjectRef<MutableMap<String, String>?>
) : ApiLive.CommonCallback<MutableList<PlaybillBean?>> {

    override fun onSuccess(t: MutableList<PlaybillBean?>) {
        playbillList.element = t
        isFinishPlaybill.element = true;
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

    /**
     * On error the playbill list keeps whatever value it already had, which may be null.
     */
    override fun onError(errMsg: String) {
        isFinishPlaybill.element = true;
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
