/*
 * A channel's source links, split into nullable playback and live LinkBean lists.
 */
package com.quanolio.video.entity

import java.io.Serializable

data class LinkGetBean(val channelId: String?,
                       val playback: List<LinkBean>?,
                       val live: List<LinkBean>?
) :Serializable
