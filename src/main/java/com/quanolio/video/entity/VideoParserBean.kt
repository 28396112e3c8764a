/*
 * Carries a parse result: the parse method, optional sources and an optional playback prefix.
 */
package com.quanolio.video.entity

import java.io.Serializable

class VideoParserBean(
    val method:String,//解析方式，object代表服务器解析,webview代表客户端解析
    val sources: List<VideoParseInfo>?,//获取到的数据
    val domain:String?,//播放前缀
) : Serializable
