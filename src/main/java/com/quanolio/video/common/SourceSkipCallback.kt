/*
 * Handles the episode data requested from the source-skip dialog. Circle categories, as judged by
 * VideoPlayBean.isCircleEpisode, go to LogicUtil.loadEpisodWrappers; all others go to
 * loadOtherEpisode, with identical arguments. A null bean or a request error calls
 * LogicUtil.loadDataError with the dialog.
 */
package com.quanolio.video.common

import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.http.Api
import kotlin.jvm.internal.Ref

class SourceSkipCallback(
    private val historySourceId: Int,
    private val skipDlg: Ref.ObjectRef<CustomDlg?>,
    private val clickSourcePosition: Int,
    private val location: String,
) : Api.CommonCallback<VideoPlayBean?> {

    override fun onSuccess(videoPlayBean: VideoPlayBean?) {
        if (null == videoPlayBean) {
            // The dialog is read from the Ref at response time, so it is whatever the Ref holds
            // then, possibly null.
            LogicUtil.loadDataError(skipDlg.element)
            return
        }
        val isCircle = VideoPlayBean.isCircleEpisode(videoPlayBean.categoryId)
        if (isCircle) {
            LogicUtil.loadEpisodWrappers(
                1,
                2,
                videoPlayBean,
                historySourceId,
                skipDlg.element,
                clickSourcePosition,
                location
            )
        } else {
            LogicUtil.loadOtherEpisode(
                1,
                2,
                videoPlayBean,
                historySourceId,
                skipDlg.element,
                clickSourcePosition,
                location
            )
        }
    }

    override fun onError(errMsg: String) {
        LogicUtil.loadDataError(skipDlg.element)
    }
}
