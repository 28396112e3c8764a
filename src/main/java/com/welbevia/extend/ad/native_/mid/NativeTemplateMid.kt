/*
 * Picks the medium-size native ad view for a provider type, passing each one the same close
 * callback.
 */
package com.welbevia.extend.ad.native_.mid

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

/**
 * 中尺寸广告模板
 */
class NativeTemplateMid(private val mOnClose: ((adProviderType: String) -> Unit)? = null) :
    BaseNativeTemplate() {
    /**
     * Only the GDT and GROMORE types are handled; any other value, TOPON included, throws, and
     * each call builds a new view.
     */
    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> NativeViewMidGdt(mOnClose)
            AdProviderType.GROMORE.type -> NativeViewMidGromore(mOnClose)
            else -> throw Exception("模板配置错误")
        }
    }
}
