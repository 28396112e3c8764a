/*
 * Serializable channel record that keeps its raw vip code private and exposes it only as a
 * boolean; playCount defaults to "1".
 */
package com.quanolio.video.entity

import java.io.Serializable

class TvChannelBean(
    val image: String?,
    val screenshotImage: String?,
    val cibnImage: String?,
    val name: String?,
    val id: Int,
    private val vip: Int,
    val status: Int,
    var programName: String?,
    var programName2: String?,
    var playCount: String? = "1"
) : Serializable {

    /**
     * True only when the private vip code equals 1; any other value, such as 0 or 2, gives false.
     */
    val isVip: Boolean
        get() = vip == 1

}
