/*
 * Chooses the vertical pre-movie native view for an ad provider type and passes on the close
 * callback. Only the GDT type is handled; any other type makes getNativeView throw an Exception
 * with a configuration-error message.
 */
package com.welbevia.extend.ad.native_.premovie.vertical

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplatePreMovieVertical(private val mOnClose: ((String) -> Unit)? = null) :
    BaseNativeTemplate() {
    override fun getNativeView(adProviderType: String): BaseNativeView {
        when (adProviderType) {
            AdProviderType.GDT.type -> {
                return NativeViewPreMovieVerticalGdt(mOnClose)
            }

            else -> {
                throw Exception("模板配置错误")
            }
        }
    }
}
