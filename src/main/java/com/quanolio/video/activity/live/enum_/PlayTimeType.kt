/*
 * Labels a program's play state with a string code: already played, playing, or upcoming.
 */
package com.quanolio.video.activity.live.enum_

/**
 * 播放时间类型
 */
enum class PlayTimeType(val type: String) {
    PLAYBACK("playback"),      //已播放
    PLAYING("playing"),        //播放中
    WILL_PLAY("will_play")     //即将播放
}
