/*
 * Works like the GDT interstitial view but on the GroMore base class, which supplies the layout
 * inflation, the ad binding and the image and video containers resized here.
 */
package com.welbevia.extend.ad.native_.inter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.ScreenUtil
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R
import kotlin.math.min

class NativeViewInterGromore(private var mOnClose: ((type: String) -> Unit)? = null) : BaseNativeViewGromore() {
    override val layoutRes: Int get() = R.layout.layout_native_view_inter_gromore

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)

        val height = ScreenUtil.getDisplayMetricsHeight(container.context)
        val width = ScreenUtil.getDisplayMetricsWidth(container.context)
        // 占屏幕80%
        val imgWidth = (min(height, width) * 0.8).toInt()
        // Both containers get the same box of 80% of the shorter side at 16:9, so image and video
        // ads take identical space. For example, a 720-wide portrait screen gives 576 by 324.
        imageContainer?.layoutParams?.width = imgWidth
        imageContainer?.layoutParams?.height = imgWidth * 9 / 16
        videoContainer?.layoutParams?.width = imgWidth
        videoContainer?.layoutParams?.height = imgWidth * 9 / 16

        // A tap on close empties the host container, which removes the ad, and then passes the
        // provider type to mOnClose if one was given.
        rootView?.findViewById<View>(R.id.gromore_iv_close)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                container.removeAllViews()
                mOnClose?.invoke(adProviderType)
            }
        }
    }
}
