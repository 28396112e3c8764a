/*
 * Displays a GDT native ad in the index list layout. The overridden getters look up views by ID in
 * the root view. After the base display, the main image and the media view are both set to the
 * height from the constructor.
 */
package com.welbevia.extend.ad.native_.indexList

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer

//信息流广告展示模板
//关闭统一回调onClose(adProviderType)
class NativeViewIndexListGdt(
    private var mImgHeight: Int,
    onClose: ((String) -> Unit)? = null
) : BaseNativeViewGdt(onClose) {

    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_index_list_gdt
    }

    override fun getNativeAdContainer(): NativeAdContainer? {
        // Each getter searches again on every call and returns null while there is no root view or
        // when the ID is missing from the layout.
        return getRootView()?.findViewById(R.id.native_ad_container)
    }

    override fun getTitleTextView(): TextView? {
        return getRootView()?.findViewById(R.id.tv_title)
    }

    override fun getMediaView(): MediaView? {
        return getRootView()?.findViewById(R.id.gdt_media_view)
    }

    override fun getMainImageView(): ImageView? {
        return getRootView()?.findViewById(R.id.img_poster)
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?,
    ) {
        // The base display goes first, so the resizes below act on whatever views exist once it
        // returns.
        super.showNative(activity, adProviderType, adObject, container, listener)
        getMainImageView()?.layoutParams?.apply {
            height = mImgHeight
        }
        getMediaView()?.layoutParams?.apply {
            height = mImgHeight
        }
    }

}
