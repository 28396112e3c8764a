/*
 * Shows a GroMore native ad as a banner using its own layout; once the base class has bound the
 * ad, the image and video containers get a 16:9 height taken from the screen width.
 */
package com.welbevia.extend.ad.native_.banner

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.ScreenUtil
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

class NativeViewBannerGromore(onClose: ((adProviderType: String) -> Unit)? = null) :
    BaseNativeViewGromore(onClose) {

    override val layoutRes: Int get() {
        return R.layout.layout_native_view_banner_gromore
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)
        // Set right after super returns, without posting; a missing container or layout params is
        // skipped by the safe calls.
        imageContainer?.layoutParams?.height =
            ScreenUtil.getDisplayMetricsWidth(container.context) * 9 / 16
        videoContainer?.layoutParams?.height =
            ScreenUtil.getDisplayMetricsWidth(container.context) * 9 / 16
    }

}
