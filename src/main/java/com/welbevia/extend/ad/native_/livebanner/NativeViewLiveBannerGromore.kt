/*
 * Gives the GroMore base view its live-banner layout and leaves every other step to that base
 * class.
 */
package com.welbevia.extend.ad.native_.livebanner

import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

class NativeViewLiveBannerGromore() : BaseNativeViewGromore() {

    override val layoutRes get() = R.layout.layout_native_view_live_banner_gromore

}
