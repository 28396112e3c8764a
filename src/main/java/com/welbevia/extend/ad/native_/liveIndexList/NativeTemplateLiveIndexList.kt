/*
 * Chooses the list-row native view for GDT or GroMore and passes it the caller's image height and
 * close callback. An unrecognised provider type throws, so the caller must use one of these two.
 */
package com.welbevia.extend.ad.native_.liveIndexList

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplateLiveIndexList(private var mImgHeight: Int, private var mOnClose: ((type: String) -> Unit)? = null) : BaseNativeTemplate() {
    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> NativeViewLiveIndexListGdt(mImgHeight, mOnClose)
            AdProviderType.GROMORE.type -> NativeViewLiveIndexListGromore(mImgHeight, mOnClose)
            else -> throw Exception("模板配置错误")
        }
    }
}
