/*
 * Displays a Gromore native ad in the index list layout. The base view runs the display, and then
 * the image and video containers both take the constructor height. The close callback goes
 * straight to the base class.
 */
package com.welbevia.extend.ad.native_.indexList

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

//信息流广告展示模板
//关闭统一回调onClose(adProviderType)
class NativeViewIndexListGromore(
    private var mImgHeight: Int,
    onClose: ((adProviderType:String) -> Unit)? = null
) : BaseNativeViewGromore(onClose) {

    override val layoutRes: Int get() {
        return R.layout.layout_native_view_index_list_gromore
    }


    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?,
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)
        // Each resize is skipped when its container or layout params is null. A height of -1 would
        // mean MATCH_PARENT.
        imageContainer?.layoutParams?.apply {
            height = mImgHeight
        }
        videoContainer?.layoutParams?.apply {
            height = mImgHeight
        }
    }

}
