/*
 * Chooses the part to open from a plain list of parts. It prefers the first part matching the
 * recent-play record for bean.id and falls back to the first part. It then opens the choice
 * through LogicUtil.loadVideoPartInfo with no highlights.
 */
package com.quanolio.video.common

import com.blankj.utilcode.util.ObjectUtils
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.http.Api
import com.quanolio.video.sqlite.VideoRecentService

class OtherEpisodeVideoPartsCallback(
    val bean: VideoPlayBean,
    val historySourceId: Int,
    val skipDlg: CustomDlg?,
    val clickSourcePosition: Int,
    val location: String
) : Api.CommonCallback<List<VideoPart>> {
    /**
     * A null or empty list does nothing here: loadDataError is not called and skipDlg stays as it
     * is.
     */
    override fun onSuccess(videoParts: List<VideoPart>?) {
        if (ObjectUtils.isNotEmpty(videoParts)) {
            val recent =
                VideoRecentService.getInstance(GlobApplication.getInstance()).recentVideoGet(bean.id)
            var vp: VideoPart? = null
            if (recent != null && videoParts != null) {
                for (part in videoParts) {
                    // A part matches if either its section equals the recent section or its seq
                    // equals the recent number, and the first such part in list order wins.
                    if (part.section == recent.lastest_play_section || part.seq == recent.lastest_play_number) {
                        vp = part
                        break
                    }
                }
            }
            if (vp == null && ObjectUtils.isNotEmpty(videoParts)) {
                vp = videoParts?.get(0)
            }
            if (vp != null) {
                // The titbit list is empty and its position is 0. The cast needs the delivered
                // list to be an ArrayList at runtime, or it throws ClassCastException.
                LogicUtil.loadVideoPartInfo(
                    vp.id,
                    bean,
                    historySourceId,
                    0,
                    ArrayList(),
                    videoParts as ArrayList<VideoPart>,
                    skipDlg,
                    clickSourcePosition, location
                )
            } else {
                LogicUtil.loadDataError(skipDlg)
            }
        }
    }

    override fun onError(errMsg: String) {
        LogicUtil.loadDataError(skipDlg)
    }

}
