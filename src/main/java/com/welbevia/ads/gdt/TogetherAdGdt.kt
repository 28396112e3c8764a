package com.welbevia.ads.gdt

import android.content.Context
import com.qq.e.comm.compliance.DownloadConfirmListener

/** GDT: its app id and ad ids by position alias (no GDT provider class is in the app). */
object TogetherAdGdt {
    val idMapGDT = HashMap<String, String>()
    var appId: String? = null
    var downloadConfirmListener: DownloadConfirmListener? = null

    fun init(context: Context, providerType: String, appId: String) {
        this.appId = appId
    }
}
