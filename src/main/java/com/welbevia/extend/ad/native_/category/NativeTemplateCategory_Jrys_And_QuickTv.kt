/*
 * Works like the plain category template, except that GDT and GroMore get their _Jrys view
 * variants while TopOn reuses NativeViewCategoryTopon. All of them receive the same image height
 * and close callback.
 */
package com.welbevia.extend.ad.native_.category

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplateCategory_Jrys_And_QuickTv(
    imgHeight: Int,
    onClose: ((adProviderType: String) -> Unit)? = null
) : BaseNativeTemplate() {

    private var mOnClose: ((adProviderType: String) -> Unit)? = onClose
    private var mImgHeight = imgHeight

    override fun getNativeView(adProviderType: String): BaseNativeView {
        return when (adProviderType) {
            AdProviderType.GDT.type -> {
                NativeViewCategoryGdt_Jrys(mImgHeight, mOnClose)
            }
            AdProviderType.GROMORE.type -> {
                NativeViewCategoryGromore_Jrys(mImgHeight, mOnClose)
            }
            AdProviderType.TOPON.type -> {
                NativeViewCategoryTopon(mImgHeight, mOnClose)
            }
            else -> {
                // Unknown provider types throw instead of falling back to any view.
                throw Exception("模板配置错误")
            }
        }
    }

}
