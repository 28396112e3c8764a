package com.quanolio.video.entity

/**
 * @param sources 源配置
 * @param domain  源代码服务器地址
 * @param method  拼接域名请求参数
 * */
class LiveParserBean (val method:String,val sources: MutableList<String>?, val domain:String?)
