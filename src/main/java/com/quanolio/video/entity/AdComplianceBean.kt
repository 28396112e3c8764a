package com.quanolio.video.entity

import java.io.Serializable

/**
 * 广告合规策略配置
 */
class AdComplianceBean(
        //渠道过滤
        val channel: String,
        //市场版本号过滤
        val market_version:String,
        //提交版本号过滤
        val submit_version:String,
        //开始时间
        val time_start:Float,
        //结束时间
        val time_end:Float

):Serializable
