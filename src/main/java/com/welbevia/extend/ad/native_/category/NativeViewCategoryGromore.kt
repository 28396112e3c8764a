/*
 * Shows a GroMore native ad in a list-item layout, letting the base class bind it and then fixing
 * the image and video container heights to the given value.
 */
package com.welbevia.extend.ad.native_.category

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

/**
 * Gromore信息流列表样式，图片和视频容器高度由 imgHeight 指定
 */
class NativeViewCategoryGromore(
    imgHeight: Int,
    onClose: ((adProviderType: String) -> Unit)? = null
) : BaseNativeViewGromore(onClose) {

    private var mImgHeight = imgHeight

    override val layoutRes: Int get() {
        return R.layout.layout_native_view_category_gromore
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)
        // Unlike the GroMore banner, the height is fixed rather than taken from the screen width;
        // null containers are skipped.
        imageContainer?.layoutParams?.height = mImgHeight
        videoContainer?.layoutParams?.height = mImgHeight
    }

}
