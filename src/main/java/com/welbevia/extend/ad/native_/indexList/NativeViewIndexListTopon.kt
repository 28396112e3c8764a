/*
 * Displays a Topon native ad in the index list layout. The base view runs the display, and then
 * its multimedia container is given the height passed at construction.
 */
package com.welbevia.extend.ad.native_.indexList

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.topon.view.BaseNativeViewTopon
import com.welbevia.extend.ad.R

//信息流广告展示模板
//关闭统一回调onClose(adProviderType)
class NativeViewIndexListTopon(private var mImgHeight:Int,onClose:((adProviderType:String)->Unit)? = null )
    : BaseNativeViewTopon(onClose) {

    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_index_list_topon
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        // The base display comes first. A null container or null layout params leaves the height
        // as it was.
        super.showNative(activity, adProviderType, adObject, container, listener)
        getMultiMediaContainer()?.layoutParams?.apply {
            height = mImgHeight
        }
    }

}
