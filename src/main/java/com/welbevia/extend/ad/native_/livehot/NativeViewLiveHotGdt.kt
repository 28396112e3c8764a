/*
 * Binds a GDT native ad into the live-hot layout, with an image and media area of a fixed pixel
 * height set by the caller. Views are found by id in the base class's root view. The clickable
 * list and the logo params are supplied to the base class. The close callback goes straight to the
 * base constructor. showNative lets the base class display the ad, then forces the poster image
 * and the media view to mImgHeight.
 */
package com.welbevia.extend.ad.native_.livehot

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.getDp
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer

class NativeViewLiveHotGdt(private var mImgHeight: Int,onClose: ((String) -> Unit)? = null) : BaseNativeViewGdt(onClose) {

    override fun getLayoutRes() = R.layout.layout_native_view_live_hot_gdt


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

    /**
     * Only the poster image, the icon image and info_layout are registered, and each one only if
     * it is found. With no root view the list is empty, so nothing is clickable.
     */
    override fun getClickableViews(): List<View> {
        val clickableViews = mutableListOf<View>()
        getMainImageView()?.let { clickableViews.add(it) }
        getIconImageView()?.let { clickableViews.add(it) }
        getRootView()?.findViewById<View>(R.id.info_layout)?.let { clickableViews.add(it) }
        return clickableViews
    }

    // Ad logo aligned to the end, sitting on the bottom edge of the image
    override fun getLogoLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(44f.getDp().toInt(), 14f.getDp().toInt()).apply {
            gravity = Gravity.END
            // Puts the logo's bottom on the image's bottom edge. With mImgHeight 600 px and getDp
            // giving 42 px for 14, topMargin is 558. If mImgHeight is below 14 dp, the margin is
            // negative.
            topMargin = mImgHeight - 14f.getDp().toInt()
        }
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)

        // Both areas get the same height, so image ads and video ads take the same space. Views or
        // params that are missing are skipped.
        getMainImageView()?.layoutParams?.apply {
            height = mImgHeight
        }
        getMediaView()?.layoutParams?.apply {
            height = mImgHeight
        }
    }


}
