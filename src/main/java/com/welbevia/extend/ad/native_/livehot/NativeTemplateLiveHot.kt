/*
 * Picks the live-hot native ad view for a provider type. It passes the stored pixel image height
 * and the optional close callback to a GDT or GroMore view, built fresh on each call.
 */
package com.welbevia.extend.ad.native_.livehot

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplateLiveHot(
    private var mImgHeight: Int, private var mOnClose: ((String) -> Unit)? = null
) : BaseNativeTemplate() {

    /**
     * Builds the same Jrys views as NativeTemplateLiveHot_Jrys does. An unknown provider type
     * throws a generic Exception.
     */
    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> NativeViewLiveHot_Jrys_Gdt(mImgHeight, mOnClose)
            AdProviderType.GROMORE.type -> NativeViewLiveHot_Jrys_Gromore(mImgHeight, mOnClose)
            else -> throw Exception("模板配置错误")
        }
    }

}
