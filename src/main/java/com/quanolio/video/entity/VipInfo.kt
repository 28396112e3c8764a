package com.quanolio.video.entity

import java.io.Serializable

/**
 * 用户vip信息
 */
class VipInfo : Serializable {
    /**
     * 用户ID
     */
    var userId: String? = null

    /**
     * 是否是返线天下VIP
     */
    var isFxVIP = false

    /**
     * 返线天下VIP结束时间
     */
    var fxVipEndRightTime: Long = 0

    /**
     * 是否是PPTV VIP
     */
    var pptvVIP = false

    /**
     * pptv vip结束时间
     */
    var pptvVipEndRightTime: Long = 0
}
