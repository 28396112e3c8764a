/*
 * Shows a TopOn native ad as a banner, handing the layout to the base class and then giving the
 * multimedia container a 16:9 height.
 */
package com.welbevia.extend.ad.native_.banner

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.ScreenUtil
import com.welbevia.ads.topon.view.BaseNativeViewTopon
import com.welbevia.extend.ad.R

class NativeViewBannerTopon(onClose: ((adProviderType: String) -> Unit)? = null) : BaseNativeViewTopon(onClose) {

    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_banner_topon
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)
        // Multiplying before dividing keeps precision: a width of 720 gives 720 * 9 / 16 = 405
        // pixels.
        getMultiMediaContainer()?.layoutParams?.height =
            ScreenUtil.getDisplayMetricsWidth(container.context) * 9 / 16
    }
}
