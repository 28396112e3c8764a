package com.quanolio.video.entity.event

/**
 * 刷新配置
 */
data class RefreshConfigEvent(
    var refresh:Boolean
)
