package com.quanolio.video.entity

/**
 * 通用响应类
 */
class CommonResponse(
    // 响应码
    var messageCode: Int,
    // 错误信息
    var message: String,
    // json 数据返回data
    var dataStr:String
)
{

}
