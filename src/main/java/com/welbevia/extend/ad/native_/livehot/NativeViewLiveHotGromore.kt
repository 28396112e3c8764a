/*
 * Shows a GroMore native ad in the live-hot layout. The base view does the display, then the image
 * container and the video container are both set to the caller's pixel height. The close callback
 * is passed on to the base constructor.
 */
package com.welbevia.extend.ad.native_.livehot

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

class NativeViewLiveHotGromore(private var mImgHeight: Int,onClose: ((String) -> Unit)? = null) : BaseNativeViewGromore(onClose) {

    override val layoutRes get() = R.layout.layout_native_view_live_hot_gromore

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)

        // This runs after super.showNative, so the fixed height overrides whatever the layout
        // gave. A container that is null or has no params is skipped.
        imageContainer?.layoutParams?.apply {
            height = mImgHeight
        }

        videoContainer?.layoutParams?.apply {
            height = mImgHeight
        }
    }
}
