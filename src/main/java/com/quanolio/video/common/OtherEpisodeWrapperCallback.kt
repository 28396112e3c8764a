/*
 * Builds one list of parts from a wrapper response, in the order urls, vips, trailers. It chooses
 * a part and opens it through LogicUtil.loadVideoPartInfo. Which source weight applies is found
 * from historySourceId. That source decides whether the recent-play record for bean.id is used to
 * resume or the first part is always opened. An empty list or a failed request goes to
 * LogicUtil.loadDataError.
 */
package com.quanolio.video.common

import com.blankj.utilcode.util.ObjectUtils
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.VideoPartWrapper
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.http.Api
import com.quanolio.video.sqlite.VideoRecentService

class OtherEpisodeWrapperCallback(
    val historySourceId: Int,
    val bean: VideoPlayBean,
    val skipDlg: CustomDlg?,
    val clickSourcePosition: Int,
    val location: String
) :
    Api.CommonCallback<VideoPartWrapper> {
    override fun onSuccess(videoPartWrapper: VideoPartWrapper) {
        // Unlike EpisodWrappersCallback, lastUrls and highlights are not added here, so index 0 is
        // the first urls entry when there is one.
        val mOtherVideoPartList = ArrayList(videoPartWrapper.urls)
        mOtherVideoPartList.addAll(videoPartWrapper.vips)
        mOtherVideoPartList.addAll(videoPartWrapper.trailers)
        if (ObjectUtils.isNotEmpty(mOtherVideoPartList)) {
            var sourcePosition = 0
            // Finds the index of the source whose id equals historySourceId. Example: with source
            // ids [5, 9] and historySourceId 9, the index is 1. When there is no match, or
            // historySourceId is 0 or less, it stays 0.
            if (historySourceId > 0) {
                var i = 0
                val j = bean.sourceWeights.size
                while (i < j) {
                    val sw = bean.sourceWeights[i]
                    if (historySourceId == sw.id) {
                        sourcePosition = i
                        break
                    }
                    i++
                }
            }
            if (sourcePosition >= bean.sourceWeights.size) {
                sourcePosition = 0
            }
            val sw = bean.sourceWeights[sourcePosition]
            var first: VideoPart
            // Resuming by recent seq happens only when the selected source has neither hasFeautre
            // nor hasVip. Otherwise the first part is opened.
            if (!sw.hasFeautre() && !sw.hasVip()) {
                val mRecent = VideoRecentService.getInstance(GlobApplication.getInstance())
                    .recentVideoGet(bean.id)
                first = if (mRecent != null) {
                    var vp: VideoPart? = null
                    for (part in mOtherVideoPartList) {
                        if (part.seq == mRecent.lastest_play_number) {
                            vp = part
                            break
                        }
                    }
                    vp ?: mOtherVideoPartList[0]
                } else {
                    mOtherVideoPartList[0]
                }
            } else {
                first = mOtherVideoPartList[0]
            }
            // No highlights are passed: the titbit position is 0 and the titbit list is a new
            // empty list.
            LogicUtil.loadVideoPartInfo(
                first.id,
                bean,
                historySourceId,
                0,
                ArrayList(),
                mOtherVideoPartList,
                skipDlg,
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
