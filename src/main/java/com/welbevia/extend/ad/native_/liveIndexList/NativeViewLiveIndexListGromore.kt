/*
 * Acts as the GroMore counterpart of the GDT list row. The base class gets the close callback,
 * inflates the layout and binds the ad, and showNative then fixes the image and video containers
 * to the template's height.
 */
package com.welbevia.extend.ad.native_.liveIndexList

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

class NativeViewLiveIndexListGromore(
    private var mImgHeight: Int, onClose: ((type: String) -> Unit)? = null
) : BaseNativeViewGromore(onClose) {
    override val layoutRes: Int get() = R.layout.layout_native_view_live_index_list_gromore

    override fun showNative(
        activity: Activity, adProviderType: String, adObject: Any, container: ViewGroup, listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)

        imageContainer?.layoutParams?.height = mImgHeight
        videoContainer?.layoutParams?.height = mImgHeight
    }
}
