package com.welbevia.ads.ks

import android.content.Context

/** Kuaishou ads: the ad ids by position alias (no KS provider class is in the app). */
object TogetherAdKs {
    val idMapKs = HashMap<String, String>()

    fun init(context: Context, providerType: String, appId: String) {
    }
}
