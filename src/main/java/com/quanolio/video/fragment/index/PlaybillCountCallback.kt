/*
 * Receives the play-count result for one page of TV channels. On success it stores the returned
 * map in the shared reference, and on either outcome it marks the count request finished. It then
 * calls handleCountAndPlaybillData with all the shared holders. The playbill callback shares the
 * same Ref holders and follows the same steps for its own flag, so whichever of the two runs
 * second sees both flags set.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive

import kotlin.jvm.internal.Ref

class PlaybillCountCallback(
    private val playCountMap: Ref.ObjectRef<MutableMap<String, String>?>,
    private val isFinishCount: Ref.BooleanRef,
    private val isFinishPlaybill: Ref.BooleanRef,
    private val fragment: IndexChildrenFragment,
    private val currentPage: Int,
    private val channelList: MutableList<TvChannelBean?>,
    private val playbillList: Ref.ObjectRef<MutableList<PlaybillBean?>?>
) : ApiLive.CommonCallback<MutableMap<String, String>> {

    override fun onSuccess(t: MutableMap<String, String>) {

        playCountMap.element = t
        isFinishCount.element = true;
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
     * On error the map keeps whatever value it already had, which may be null.
     */
    override fun onError(errMsg: String) {
        isFinishCount.element = true;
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
