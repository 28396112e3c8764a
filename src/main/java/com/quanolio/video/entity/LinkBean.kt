package com.quanolio.video.entity

import com.google.gson.GsonBuilder
import com.quanolio.video.activity.live.enum_.PlayerType
import java.io.Serializable
import java.util.Locale

/**
 * @param sourceId Int    源ID
 * @param sourceName String    源名称
 * @param playbackDays Int     回看天数 0为直播
 * @param id Int    直播源id
 * @param url String    直播源地址
 * @param sourceImage String 图标地址
 * @param quality Int   直播源清晰度
 * @param player String 播放器类型  IJK播放器，EXO为exoplayer
 * */
data class LinkBean(val sourceId: Int,
                    val sourceName: String,
                    val sourceImage: String?="",
                    val playbackDays: Int,
                    val id: Int,
                    val mandatory:Int,
                    val url: String?,
                    val quality: Int,
                    private val player: String?,
                    val fullScreen:Int,
                    val autoPlay:Int,
                    val userAgent: String?) :Serializable{
    /**
     * A null or empty player means IJK. Otherwise player is JSON whose android field is
     * upper-cased with the English locale, so the device locale cannot change it. A missing
     * android field falls back to IJK, and malformed JSON throws from Gson.
     */
    fun getPlayer() = if (player.isNullOrEmpty()){
        PlayerType.IJK.playerType
    } else{ GsonBuilder().create().fromJson(player,LinkDeviceBean::class.java).android?.uppercase(Locale.ENGLISH)
        ?:PlayerType.IJK.playerType}

    /**
     * Leaves out sourceImage, mandatory, fullScreen, autoPlay and userAgent.
     */
    override fun toString(): String {
        return "LinkBean(sourceId=$sourceId, sourceName='$sourceName', playbackDays=$playbackDays, id=$id, url=$url, quality=$quality, player=$player)"
    }


}
