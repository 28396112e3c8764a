package com.quanolio.video.common

import android.view.View
import java.lang.ref.WeakReference

/**
 * The arrow a dialog turned when it opened: reverseRotationView turns it back when the dialog goes.
 */
object AnimHelper {
    var rotatedView: WeakReference<View>? = null

    fun reverseRotationView() {
        rotatedView?.get()?.animate()?.rotation(0f)?.setDuration(200)?.start()
        rotatedView = null
    }
}
