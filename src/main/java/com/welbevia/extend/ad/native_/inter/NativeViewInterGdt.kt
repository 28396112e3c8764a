/*
 * Renders a GDT native ad as an interstitial card. The base class inflates the layout and binds
 * the ad, and the getters here tell it which views in that layout hold the container, title,
 * description, video and poster. After the base binding, showNative sizes the poster and the video
 * to a 16:9 box that is 80% of the shorter screen side. It also shows a close button that clears
 * the host container and reports the provider type.
 */
package com.welbevia.extend.ad.native_.inter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.ScreenUtil
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer
import kotlin.math.min

class NativeViewInterGdt(private var mOnClose: ((type: String) -> Unit)? = null) : BaseNativeViewGdt() {
    override fun getLayoutRes(): Int = R.layout.layout_native_view_inter_gdt

    override fun getNativeAdContainer(): NativeAdContainer? {
        return rootView?.findViewById(R.id.native_ad_container)
    }

    override fun getTitleTextView(): TextView? {
        return rootView?.findViewById(R.id.tv_title)
    }

    override fun getDescTextView(): TextView? {
        return rootView?.findViewById(R.id.tv_desc)
    }

    override fun getMediaView(): MediaView? {
        return rootView?.findViewById(R.id.gdt_media_view)
    }

    override fun getMainImageView(): ImageView? {
        return rootView?.findViewById(R.id.img_poster)
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)

        // Using the smaller of height and width keeps the box inside the screen in either
        // orientation. For example, 1080 by 2340 gives 864 wide and 864*9/16 = 486 tall, with
        // integer division truncating.
        val height = ScreenUtil.getDisplayMetricsHeight(container.context)
        val width = ScreenUtil.getDisplayMetricsWidth(container.context)
        // 占屏幕80%
        val imgWidth = (min(height, width) * 0.8).toInt()
        getMainImageView()?.layoutParams?.width = imgWidth
        getMainImageView()?.layoutParams?.height = imgWidth * 9 / 16
        getMediaView()?.layoutParams?.width = imgWidth
        getMediaView()?.layoutParams?.height = imgWidth * 9 / 16

        rootView?.findViewById<View>(R.id.gdt_btn_close)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                container.removeAllViews()
                mOnClose?.invoke(adProviderType)
            }
        }
    }
}
