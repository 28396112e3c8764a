/*
 * Picks the interstitial-style native view for an ad provider and gives each one the same close
 * callback. GDT and GroMore types each get their own view, and any other type throws an exception.
 */
package com.welbevia.extend.ad.native_.inter

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplateInter(private var mOnClose: ((type: String) -> Unit)? = null) : BaseNativeTemplate() {
    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> NativeViewInterGdt(mOnClose)
            AdProviderType.GROMORE.type -> NativeViewInterGromore(mOnClose)
            else -> throw Exception("模板配置错误")
        }
    }
}
