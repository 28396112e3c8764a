/*
 * Enumerates ad events, each carrying a lowercase string value in type.
 */
package com.elritia.pandatv.event

/**
 * 广告事件类型
 */
enum class AdEventType(val type: String) {
    SHOW("show"),
    RELOAD("reload"),
    PAUSE("pause"),
    RESUME("resume"),
    DESTROY("destroy")
}
