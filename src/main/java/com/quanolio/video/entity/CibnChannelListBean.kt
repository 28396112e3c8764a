/*
 * Wraps the nullable list of channel quality entries from a channel-list response.
 */
package com.quanolio.video.entity

import java.io.Serializable

//频道清晰度列表响应类
class CibnChannelListBean(
        val data: List<CibnDataBean>?
):Serializable{
    override fun toString(): String {
        return "CibnChannelListBean(data=$data)"
    }
}
