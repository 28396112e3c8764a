/*
 * Gives each playback kind the string key used in stop checks such as VideoPlayStop.playStop.
 */
package com.quanolio.video.activity.video

enum class PlayStopType(val type: String) {
    LONG_VIDEO("longvideo"),SHORT_VIDEO("shortvideo"),LIVE_VIDEO("live")
}
