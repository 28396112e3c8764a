/*
 * Serializable channel entry with Int hot, cibn and playback fields and an rimage string list.
 */
package com.quanolio.video.entity

import java.io.Serializable

class IndexChannelBean(
    val id: Int,
    val name: String,
    val hot: Int,
    val cibn: Int,
    val playback: Int,
    val rimage: List<String>
) : Serializable
