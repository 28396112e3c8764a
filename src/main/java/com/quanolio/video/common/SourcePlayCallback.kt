/*
 * Starts playback from a fetched VideoPlayBean by handing it to LogicUtil.checkSourceAndPlay along
 * with the history source id, location and callback. A null bean or a request error invokes the
 * callback directly instead.
 */
package com.quanolio.video.common

import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.http.Api

class SourcePlayCallback(
    private val historySourceId: Int,
    private val location: String,
    private val callBack: () -> Unit
) : Api.CommonCallback<VideoPlayBean?> {

    override fun onSuccess(videoPlayBean: VideoPlayBean?) {
        if (null == videoPlayBean) {
            callBack()
            return
        }
        LogicUtil.checkSourceAndPlay(videoPlayBean, historySourceId, "", 0, location, callBack)
    }

    override fun onError(errMsg: String) {
        callBack()
    }
}
