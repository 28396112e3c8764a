/*
 * Maps an ad provider type to a new list-style native view for GDT, GroMore or TopOn, each given
 * the same fixed image height and close callback; unknown types throw.
 */
package com.welbevia.extend.ad.native_.category

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplateCategory(
    imgHeight: Int,
    onClose: ((adProviderType: String) -> Unit)? = null
) : BaseNativeTemplate() {

    private var mOnClose: ((adProviderType: String) -> Unit)? = onClose
    /**
     * Pixel height that each created view applies to its image and video areas; no check is made
     * for zero or negative values.
     */
    private var mImgHeight = imgHeight

    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> {
                NativeViewCategoryGdt(mImgHeight, mOnClose)
            }
            AdProviderType.GROMORE.type -> {
                NativeViewCategoryGromore(mImgHeight, mOnClose)
            }
            AdProviderType.TOPON.type -> {
                NativeViewCategoryTopon(mImgHeight, mOnClose)
            }
            else -> {
                throw Exception("模板配置错误")
            }
        }
    }

}
