package com.welbevia.ads.gromore

import android.content.Context
import com.welbevia.ads.core.TogetherAd

/** GroMore: its ad ids by position alias; init registers its provider with the core. */
object TogetherAdGroMore {
    val idMapGroMore = HashMap<String, String>()

    fun init(context: Context, providerType: String, appId: String, appName: String) {
        TogetherAd.addProvider(providerType, "com.welbevia.ads.gromore.provider.GroMoreProvider")
    }
}
