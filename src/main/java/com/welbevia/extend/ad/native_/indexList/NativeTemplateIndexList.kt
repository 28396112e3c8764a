/*
 * Chooses the native ad view class for a provider type and passes each one the same image height
 * and close callback, so one template covers GDT, Gromore and Topon.
 */
package com.welbevia.extend.ad.native_.indexList

import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.extend.ad.AdProviderType

class NativeTemplateIndexList(private var mImgHeight:Int, private var mOnClose:((adProviderType:String)->Unit)? = null)
    :BaseNativeTemplate() {

    override fun getNativeView(adProviderType: String): BaseNativeView {
        // A new view is built on every call, and any other provider type throws.
        return when(adProviderType){
            AdProviderType.GDT.type-> NativeViewIndexListGdt(mImgHeight, mOnClose)
            AdProviderType.GROMORE.type-> NativeViewIndexListGromore(mImgHeight,mOnClose)
            AdProviderType.TOPON.type-> NativeViewIndexListTopon(mImgHeight, mOnClose)
            else-> throw Exception("模板配置错误")
        }
    }

}
