package com.quanolio.video.activity.live.observe

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quanolio.video.entity.PlaybillBean

/**
 * A booked programme row: its playbill, start and end time text and playbill id.
 */
class ObserveMultiItemBean(
    override val itemType: Int,
    val playbillBean: PlaybillBean,
    val startTime: String?,
    val endTime: String?,
    val id: Int
) : MultiItemEntity
