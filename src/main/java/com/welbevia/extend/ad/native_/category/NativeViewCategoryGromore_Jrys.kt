/*
 * Displays a Gromore native ad in the category layout. The base view runs the display, and
 * afterwards the image and video containers both take the height given at construction. The close
 * callback goes straight to the base class.
 */
package com.welbevia.extend.ad.native_.category

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

//信息流广告展示模板
//关闭统一回调onClose(adProviderType)
class NativeViewCategoryGromore_Jrys(
    private var mImgHeight: Int,
    onClose: ((adProviderType:String) -> Unit)? = null
) : BaseNativeViewGromore(onClose) {

    override val layoutRes: Int get() {
        return R.layout.layout_native_view_category_gromore_jrys
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?,
    ) {
        // The base display runs first, and the resizes come after it. If a container or its layout
        // params is null, that resize is skipped.
        super.showNative(activity, adProviderType, adObject, container, listener)
        imageContainer?.layoutParams?.apply {
            height = mImgHeight
        }
        videoContainer?.layoutParams?.apply {
            height = mImgHeight
        }
    }

}
