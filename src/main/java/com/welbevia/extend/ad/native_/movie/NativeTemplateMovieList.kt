/*
 * Picks the movie-list native ad view for GDT, GROMORE or TOPON. Each view gets the fixed image
 * width and height and the close callback given to this template.
 */
package com.welbevia.extend.ad.native_.movie

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

/**
 * 影视信息列表广告模板
 */
class NativeTemplateMovieList(
    private val imgWidth: Int,
    private val imgHeight: Int,
    private val mOnClose: ((adProviderType: String) -> Unit)? = null
) : BaseNativeTemplate() {
    /**
     * Each call builds a new view. Any other provider type throws instead of falling back to a
     * default.
     */
    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> NativeViewMovieListGdt(imgWidth, imgHeight, mOnClose)
            AdProviderType.GROMORE.type -> NativeViewMovieListGromore(imgWidth, imgHeight, mOnClose)
            AdProviderType.TOPON.type -> NativeViewMovieListTopon(imgWidth, imgHeight, mOnClose)
            else -> throw Exception("模板配置错误")
        }
    }
}
