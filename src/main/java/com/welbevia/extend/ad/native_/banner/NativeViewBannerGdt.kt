/*
 * Shows a GDT native ad as a banner: the base class does the binding in showNative, and this
 * subclass supplies the layout and the views found by id in it. After binding, it sizes the poster
 * image and media view to a 16:9 box across the screen width.
 */
package com.welbevia.extend.ad.native_.banner

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.ScreenUtil
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer

class NativeViewBannerGdt(onClose: ((adProviderType: String) -> Unit)? = null) : BaseNativeViewGdt(onClose) {

    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_banner_gdt
    }

    /**
     * Each lookup searches the current root view and yields null when there is no root yet, so
     * callers must allow for null.
     */
    override fun getNativeAdContainer(): NativeAdContainer? {
        return getRootView()?.findViewById(R.id.native_ad_container)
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
        // Heights are set in posted runnables, so they apply after the current main-thread work; a
        // width of 1080 gives 1080 * 9 / 16 = 607 after integer division.
        getMainImageView()?.let {
            it.post {
                it.layoutParams?.height =
                    ScreenUtil.getDisplayMetricsWidth(container.context) * 9 / 16
            }
        }
        getMediaView()?.let {
            it.post {
                it.layoutParams?.height = ScreenUtil.getDisplayMetricsWidth(container.context) * 9 / 16
            }
        }
    }

}
