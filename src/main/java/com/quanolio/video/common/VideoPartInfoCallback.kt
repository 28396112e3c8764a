/*
 * Handles the detail request for one chosen part. A non-null part dismisses skipDlg and hands
 * everything to LogicUtil.actionHtml, including both part lists and the titbit position.
 */
package com.quanolio.video.common

import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.http.Api

class VideoPartInfoCallback(
    val skipDlg: CustomDlg?,
    val videoPlayBean: VideoPlayBean,
    val historySourceId: Int,
    val titbitPosition: Int,
    val titbitList: ArrayList<VideoPart>,
    val mVideoPartList: ArrayList<VideoPart>,
    val clickSourcePosition: Int,
    val location: String
) :
    Api.CommonCallback<VideoPart> {
    override fun onSuccess(videoPart: VideoPart?) {
        if (videoPart != null) {
            // The dialog is dismissed here only on success. A null part or an error leaves the
            // dialog to LogicUtil.loadDataError.
            skipDlg?.dismiss()
            LogicUtil.actionHtml(
                videoPlayBean,
                historySourceId,
                videoPart,
                titbitPosition,
                titbitList,
                mVideoPartList,
                clickSourcePosition,
                location
            )
        } else {
            LogicUtil.loadDataError(skipDlg)
        }
    }

    override fun onError(errMsg: String) {
        LogicUtil.loadDataError(skipDlg)
    }

}
