/*
 * Maps an ad provider type string to a new banner native view for GDT, GroMore or TopOn, passing
 * each one the same close callback; every call builds a fresh view.
 */
package com.welbevia.extend.ad.native_.banner

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplateBanner(onClose: ((adProviderType: String) -> Unit)? = null) : BaseNativeTemplate() {

    private var mOnClose: ((adProviderType: String) -> Unit)? = onClose

    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> {
                NativeViewBannerGdt(mOnClose)
            }
            AdProviderType.GROMORE.type -> {
                NativeViewBannerGromore(mOnClose)
            }
            AdProviderType.TOPON.type -> {
                NativeViewBannerTopon(mOnClose)
            }
            else -> {
                // Any type other than the three above ends here with a thrown Exception instead of
                // a fallback view.
                throw Exception("模板配置错误")
            }
        }
    }

}
