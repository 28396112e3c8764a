package com.welbevia.ads.topon

import android.content.Context
import com.welbevia.ads.core.TogetherAd

/** TopOn: its ad ids by position alias; init registers its provider with the core. */
object TogetherAdTopon {
    val idMapTopOn = HashMap<String, String>()

    fun init(context: Context, providerType: String, appId: String, appKey: String, appName: String) {
        TogetherAd.addProvider(providerType, "com.welbevia.ads.topon.provider.TopOnProvider")
    }
}
