/*
 * Holds one channel's ID and its quality list, and Gson reads the JSON key "id" into channel_id.
 */
package com.quanolio.video.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CibnDataBean(
        //频道 ID
        @SerializedName("id")
        val channel_id:Int,
        //该频道的清晰度列表
        val play_urls:List<CibnPlayUrlsBean>?
):Serializable{
    /**
     * A null play_urls list prints as "null" in this text.
     */
    override fun toString(): String {
        return "CibnDataBean(channel_id=$channel_id, play_urls=$play_urls)"
    }
}
