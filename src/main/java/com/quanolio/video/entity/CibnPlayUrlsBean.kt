/*
 * Holds one quality option of a channel, and Gson reads the JSON key "id" into play_url_id.
 */
package com.quanolio.video.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CibnPlayUrlsBean(
        //清晰度 ID
        @SerializedName("id")
        val play_url_id:Int,
        //清晰度
        val quality:Int
):Serializable{
    /**
     * CibnDataBean's toString prints each play_urls entry through this method.
     */
    override fun toString(): String {
        return "CibnPlayUrlsBean(play_url_id=$play_url_id, quality=$quality)"
    }
}
