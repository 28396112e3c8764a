package com.welbevia.ads.gdt

import android.content.Context
import com.qq.e.comm.compliance.DownloadConfirmListener

/** GDT: the ad ids by position alias (no GDT provider class is in the app). */
object TogetherAdGdt {
    val idMapGDT = HashMap<String, String>()
    var downloadConfirmListener: DownloadConfirmListener? = null

    fun init(context: Context, providerType: String, appId: String) {
    }
}
