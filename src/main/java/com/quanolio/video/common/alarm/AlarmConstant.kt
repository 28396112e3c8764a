/*
 * Holds string keys for alarm reminder data: channel id, channel name, program name.
 */
package com.quanolio.video.common.alarm

/**
 * @Description 闹钟提醒配置信息

 */
class AlarmConstant {
    companion object{
        const val channelId = "channelId"
        const val channelName = "channelName"
        const val programName = "programName"
    }
}
