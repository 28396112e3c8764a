/*
 * Receives each analytics event by name with an optional string-to-string parameter map.
 */
package com.welbevia.extend.ad.statistics

interface EventCallback {
    /**
     * 统计事件
     */
    fun onEvent(eventName: String, paramMap: Map<String, String>? = null)
}
