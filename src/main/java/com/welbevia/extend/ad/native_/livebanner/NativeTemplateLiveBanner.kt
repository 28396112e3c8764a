/*
 * Picks the live-banner native ad view for a provider type and builds a new GDT or GroMore view on
 * each call.
 */
package com.welbevia.extend.ad.native_.livebanner

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplateLiveBanner : BaseNativeTemplate() {

    /**
     * Any other provider type throws a generic Exception, so config must name one of these two.
     */
    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> NativeViewLiveBannerGdt()
            AdProviderType.GROMORE.type -> NativeViewLiveBannerGromore()
            else -> throw Exception("模板配置错误")
        }
    }

}
