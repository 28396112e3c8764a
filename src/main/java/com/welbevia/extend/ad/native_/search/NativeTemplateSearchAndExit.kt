/*
 * Maps a provider type string to the matching index-list native ad view, passing each one the same
 * image height and optional close callback unchanged.
 */
package com.welbevia.extend.ad.native_.search

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType
import com.welbevia.extend.ad.native_.indexList.NativeViewIndexListGdt
import com.welbevia.extend.ad.native_.indexList.NativeViewIndexListGromore
import com.welbevia.extend.ad.native_.indexList.NativeViewIndexListTopon

class NativeTemplateSearchAndExit(private val mImgHeight: Int, private val mOnClose: ((String) -> Unit)? = null) :
    BaseNativeTemplate() {

    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> NativeViewIndexListGdt(mImgHeight, mOnClose)
            AdProviderType.GROMORE.type -> NativeViewIndexListGromore(mImgHeight, mOnClose)
            AdProviderType.TOPON.type -> NativeViewIndexListTopon(mImgHeight, mOnClose)
            else -> {
                // Any provider string other than the GDT, GROMORE or TOPON types throws a plain
                // Exception instead of falling back to a default view.
                throw Exception("模板配置错误")
            }
        }
    }
}
