/*
 * Picks the episode to open after an episode-list request returns, or asks for the next page
 * first. Main parts are built in the order urls, vips, lastUrls, trailers, and highlights go in a
 * separate titbit list. The recent-play record for bean.id decides which list is searched and
 * which entry is chosen. The choice is passed to LogicUtil.loadVideoPartInfo together with both
 * lists. If nothing can be chosen, or the request fails, the work ends in LogicUtil.loadDataError
 * with the same skipDlg.
 */
package com.quanolio.video.common

import com.blankj.utilcode.util.ObjectUtils
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.VideoPartWrapper
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.http.Api
import com.quanolio.video.sqlite.VideoRecentService

/**
 * The constructor arguments are carried unchanged into the follow-up LogicUtil calls, and only
 * page is advanced when the next page is requested.
 */
class EpisodWrappersCallback(
    val end: Int,
    val page: Int,
    val bean: VideoPlayBean,
    val historySourceId: Int,
    val skipDlg: CustomDlg?,
    val clickSourcePosition: Int,
    val location: String
) :
    Api.CommonCallback<VideoPartWrapper> {
    override fun onSuccess(videoPartWrapper: VideoPartWrapper) {
        val titbitList = ArrayList<VideoPart>()
        // Paging is checked only when urls is empty; a non-empty urls skips straight to building
        // the list.
        if (!ObjectUtils.isEmpty(videoPartWrapper.urls)) {
        } else {
            // Example: with end = 30 and the last lastUrls entry having seq "40", 30 < 40 holds,
            // so page + 1 is requested and this response is dropped.
            if (!ObjectUtils.isEmpty(videoPartWrapper.lastUrls)
                && end < Util.parserInt(videoPartWrapper.lastUrls[videoPartWrapper.lastUrls.size - 1].seq)
            ) {
                LogicUtil.loadEpisodWrappers(
                    page + 1, 2, bean, historySourceId, skipDlg, clickSourcePosition, location
                )
                return
            }
        }
        // The order of these steps sets which part index 0 falls back to: a urls entry first, then
        // vips, lastUrls and trailers.
        val videoParts = ArrayList(videoPartWrapper.urls)
        videoParts.addAll(videoPartWrapper.vips)
        if (ObjectUtils.isNotEmpty(videoPartWrapper.lastUrls)) {
            videoParts.addAll(videoPartWrapper.lastUrls)
        }
        videoParts.addAll(videoPartWrapper.trailers)

        if (ObjectUtils.isNotEmpty(videoPartWrapper.highlights)) {
            titbitList.addAll(videoPartWrapper.highlights)
        }
        var vp: VideoPart? = null
        var titbitPosition = 0
        // When there are no main parts but there are highlights, the first highlight is opened and
        // no recent-play lookup is done.
        if (ObjectUtils.isEmpty(videoParts) && ObjectUtils.isNotEmpty(titbitList)) {
            vp = titbitList[0]
        } else {
            if (ObjectUtils.isNotEmpty(videoParts)) {
                val recent =
                    VideoRecentService.getInstance(GlobApplication.getInstance())
                        .recentVideoGet(bean.id)
                if (recent != null) {
                    // A recent flag below 4 resumes from the main parts, matched on seq; 4 or
                    // above resumes from the highlights.
                    if (recent.flag < 4) {
                        if (ObjectUtils.isNotEmpty(videoParts)) {
                            for (part in videoParts) {
                                val seq = part.seq
                                if (seq == recent.lastest_play_number) {
                                    vp = part
                                    break
                                }
                            }
                            if (vp == null) {
                                vp = videoParts[0]
                            }
                        } else if (ObjectUtils.isNotEmpty(titbitList)) {
                            vp = titbitList[0]
                        }
                    } else {
                        if (ObjectUtils.isNotEmpty(titbitList)) {
                            var i = 0
                            val j = titbitList.size
                            // The loop has no break, so if several highlights share the recent
                            // seq, the last one wins and titbitPosition keeps its index.
                            while (i < j) {
                                val part = titbitList[i]
                                if (part.seq == recent.lastest_play_number) {
                                    vp = part
                                    titbitPosition = i
                                }
                                i++
                            }
                            if (vp == null) {
                                vp = titbitList[0]
                                titbitPosition = 0
                            }
                        } else if (ObjectUtils.isNotEmpty(videoParts)) {
                            vp = videoParts[0]
                        }
                    }
                } else {
                    if (ObjectUtils.isNotEmpty(videoParts)) {
                        vp = videoParts[0]
                    } else if (ObjectUtils.isNotEmpty(titbitList)) {
                        vp = titbitList[0]
                    }
                }
            }
        }
        // vp stays null only when both the main parts and the highlights are empty.
        if (vp != null) {
            LogicUtil.loadVideoPartInfo(
                vp.id,
                bean,
                historySourceId,
                titbitPosition,
                titbitList,
                videoParts,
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
