/*
 * Shows a GDT native ad as a row in a list. The base class receives the close callback, inflates
 * the layout and binds the ad through the view getters below. After binding, showNative sets the
 * poster and the video to the fixed height given by the template. The logo is placed using that
 * same height, so both stay aligned.
 */
package com.welbevia.extend.ad.native_.liveIndexList

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.dp
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer

class NativeViewLiveIndexListGdt(
    private var mImgHeight: Int, onClose: ((type: String) -> Unit)? = null
) : BaseNativeViewGdt(onClose) {
    override fun getLayoutRes(): Int = R.layout.layout_native_view_live_index_list_gdt

    override fun getNativeAdContainer(): NativeAdContainer? {
        return rootView?.findViewById(R.id.native_ad_container)
    }

    override fun getTitleTextView(): TextView? {
        return rootView?.findViewById(R.id.tv_title)
    }

    override fun getMediaView(): MediaView? {
        return rootView?.findViewById(R.id.gdt_media_view)
    }

    override fun getMainImageView(): ImageView? {
        return rootView?.findViewById(R.id.img_poster)
    }

    /**
     * Builds a new list on each call holding the poster, the base class's icon view and the
     * info_layout block. It skips any view that is missing, so the list can come back empty.
     */
    override fun getClickableViews(): MutableList<View> {
        return ArrayList<View>().apply {
            getMainImageView()?.let {
                add(it)
            }
            getIconImageView()?.let {
                add(it)
            }

            rootView?.findViewById<View?>(R.id.info_layout)?.let {
                add(it)
            }
        }
    }

    override fun showNative(
        activity: Activity, adProviderType: String, adObject: Any, container: ViewGroup, listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)

        getMainImageView()?.layoutParams?.height = mImgHeight
        getMediaView()?.layoutParams?.height = mImgHeight
    }

    override fun getLogoLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(44f.dp.toInt(), 14f.dp.toInt()).apply {
            gravity = Gravity.END
            // Sets the logo's top at the image height minus the logo's own height, so with gravity
            // END it sits in the bottom-right corner of the image area.
            topMargin = mImgHeight - 14f.dp.toInt()
        }
    }
}
