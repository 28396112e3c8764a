package com.welbevia.ads.gdt.other

import android.app.AlertDialog
import com.qq.e.comm.compliance.DownloadConfirmListener

/** Asks the user before an ad starts an app download. */
object DownloadConfirmHelper {
    @JvmField
    val DOWNLOAD_CONFIRM_LISTENER = DownloadConfirmListener { activity, infoUrl, confirm ->
        AlertDialog.Builder(activity).setMessage(infoUrl)
            .setPositiveButton(android.R.string.ok) { _, _ -> confirm.run() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}
