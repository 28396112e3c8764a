package com.welbevia.extend.ad.native_.category

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer

/**
 * 广点通信息流列表样式（layout_native_view_category_gdt_jrys 布局），图片和视频高度由 imgHeight 指定
 */
class NativeViewCategoryGdt_Jrys(
    imgHeight: Int,
    onClose: ((adProviderType: String) -> Unit)? = null
) : BaseNativeViewGdt(onClose) {

    /**
     * Pixel height shared by image and video; a value such as 300 sets both boxes to 300 px
     * whatever the screen width, unlike the 16:9 rule in the banner views.
     */
    private var mImgHeight = imgHeight

    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_category_gdt_jrys
    }

    /**
     * Same ids as NativeViewCategoryGdt, so the _jrys layout must define native_ad_container,
     * tv_title, tv_desc, gdt_media_view and img_poster, or these return null.
     */
    override fun getNativeAdContainer(): NativeAdContainer? {
        return getRootView()?.findViewById(R.id.native_ad_container)
    }

    override fun getTitleTextView(): TextView? {
        return getRootView()?.findViewById(R.id.tv_title)
    }

    override fun getDescTextView(): TextView? {
        return getRootView()?.findViewById(R.id.tv_desc)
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
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)
        // Assigned synchronously after super, not posted as in the GDT banner; a null view or null
        // layout params skips the assignment.
        getMainImageView()?.layoutParams?.height = mImgHeight
        getMediaView()?.layoutParams?.height = mImgHeight
    }

}
