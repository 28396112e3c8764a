package com.welbevia.ads.core.listener

// Kotlin, so that Kotlin overriders take List<Any> and Java ones List<?>.
interface NativeListener : BaseListener {
    fun onAdLoaded(providerType: String, adList: List<Any>)
}
