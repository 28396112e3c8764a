/*
 * Holds one schedule entry that LitePal can store through DataSupport and that can be serialized,
 * with Gson reading the JSON key "id" into playbillId. At call time it compares the entry's start
 * and end times with the current clock to sort it into playback, playing or upcoming.
 */
package com.quanolio.video.entity

import com.google.gson.annotations.SerializedName
import com.quanolio.video.activity.live.enum_.PlayTimeType
import com.quanolio.video.common.Kits
import java.io.Serializable
import java.util.Date
import org.litepal.crud.DataSupport

data class PlaybillBean(
    val viewpoint: Int,
    val isBlacklist: String?,
    val playEndTime: String?,
    val title: String?,
    val playStartTime: String?,
    val external: Int,
    val playDate: String?,
    val playback: String?,
    @SerializedName("id") val playbillId: Int,
    val cntvId: Int,
    val channelId: String?,
    var channelName: String?,
    val status: Int,
    val enable: Int,
    var maxPlaybackDay: Int = 0
) : DataSupport(), Serializable {

    fun programIsMask(): Boolean {
        //1表示直播节目，2表示IP黑名单
        return external == 2
    }

    fun getPlayTimeType(): PlayTimeType {
        val startDate = Kits.Date.getDateFromString(this.playStartTime)
        var endDate = Kits.Date.getDateFromString(this.playEndTime)
        // An end time that parses earlier than the start time is taken to cross midnight, so it is
        // pushed 24 hours (86,400,000 ms) later.
        if (endDate.before(startDate)) {
            endDate = Date(endDate.time + 24 * 60 * 60 * 1000)
        }
        val currentTime = System.currentTimeMillis()
        // The checks run in order: at or past the end gives PLAYBACK, inside the half-open range
        // [start, end) gives PLAYING, and anything before the start gives WILL_PLAY.
        return if (currentTime >= endDate.time) {
            PlayTimeType.PLAYBACK
        } else {
            if (currentTime >= startDate.time && currentTime < endDate.time) {
                PlayTimeType.PLAYING
            } else {
                PlayTimeType.WILL_PLAY
            }
        }
    }

    // maxPlaybackDay is left out of the text form
    override fun toString(): String {
        return "PlaybillBean(viewpoint=$viewpoint, isBlacklist=$isBlacklist, playEndTime=$playEndTime, title=$title, playStartTime=$playStartTime, external=$external, playDate=$playDate, playback=$playback, playbillId=$playbillId, cntvId=$cntvId, channelId=$channelId, channelName=$channelName, status=$status, enable=$enable)"
    }

}
