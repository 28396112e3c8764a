/*
 * Ad actions, each with a parameter key and a Chinese value string.
 */
package com.welbevia.extend.ad.statistics

enum class AdActionType(val key: String, val value: String) {
    Request("Request", "请求"),
    Show("Show", "展示"),
    Click("Click", "点击"),
    Fail("Fail", "失败原因"),
    Skip("Skip ", "跳过"),
}
