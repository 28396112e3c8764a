package com.quanolio.video.entity

import java.io.Serializable

/**
 * 举报原因
 */
class UserReportBean(
    val id: Int,
    val content: String
) : Serializable
