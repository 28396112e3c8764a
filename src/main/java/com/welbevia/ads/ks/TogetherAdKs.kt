package com.welbevia.ads.ks

import android.content.Context

/** Kuaishou ads: its app id and ad ids by position alias (no KS provider class is in the app). */
object TogetherAdKs {
    val idMapKs = HashMap<String, String>()
    var appId: String? = null

    fun init(context: Context, providerType: String, appId: String) {
        this.appId = appId
    }
}
