/*
 * Binds a GDT native ad into the live-banner layout and sizes its media area to a 16:9 box. Each
 * getter looks up its view by id in the base class's root view, and returns null when there is no
 * root view or no such id. showNative lets the base class display the ad first and then resizes
 * the media view.
 */
package com.welbevia.extend.ad.native_.livebanner

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.ScreenUtil
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer

class NativeViewLiveBannerGdt() : BaseNativeViewGdt() {

    override fun getLayoutRes() = R.layout.layout_native_view_live_banner_gdt


    override fun getNativeAdContainer(): NativeAdContainer? {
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
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)

        // 16:9 media area across the full screen width
        getMediaView()?.layoutParams?.run {
            // Runs after super.showNative, so this height is the one that stays. A 1080 px wide
            // display gives 1080 * 9 / 16 = 607 px, and integer division drops the .5. If the
            // media view or its params are missing, nothing changes.
            this.height = ScreenUtil.getDisplayMetricsWidth(container.context) * 9 / 16
        }

    }


}
