package com.quanolio.video.activity.live

import com.quanolio.video.entity.BaseBean

/**
 * 节目时间类
 */
class ProgramDate(
        val ymdhmsStr: String?, val ymdStr: String?, val mdStr: String?, val weekStr: String?) : BaseBean()
