package com.quanolio.video.common

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.quanolio.video.entity.PlayStopBean
import com.quanolio.video.manager.PreferenceManager

/**
 * Server kill switch per play type: the config "<app_config>_play_stop_<channel>" (SP "play_stop")
 * maps "longvideo"/"shortvideo"/"live" to the app version whose playback of that type is off.
 */
object VideoPlayStop {
    fun playStop(type: String): Boolean {
        val json = PreferenceManager.getInstance().getString("play_stop")
        if (json.isNullOrEmpty()) return false
        return try {
            val stops: Map<String, PlayStopBean>? =
                GsonUtils.fromJson(json, object : TypeToken<Map<String, PlayStopBean>>() {}.type)
            stops?.get(type)?.version == AppUtils.getAppVersionCode()
        } catch (e: Exception) {
            false
        }
    }
}
