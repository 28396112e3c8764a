package com.welbevia.ads.core.config

import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.core.provider.BaseAdProvider

/** Makes (once) the provider registered for a type; null when that SDK was not initialised. */
object AdProviderLoader {
    private val loaded = HashMap<String, BaseAdProvider>()

    fun loadAdProvider(providerType: String): BaseAdProvider? {
        loaded[providerType]?.let { return it }
        val className = TogetherAd.mProviders[providerType] ?: return null
        return try {
            (Class.forName(className).getDeclaredConstructor().newInstance() as BaseAdProvider).also { loaded[providerType] = it }
        } catch (e: Exception) {
            null
        }
    }
}
