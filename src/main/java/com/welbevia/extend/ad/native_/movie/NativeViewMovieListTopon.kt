/*
 * Movie-list view for TopOn ads with its own layout. After the parent binds the ad, the one media
 * container gets the fixed width and height.
 */
package com.welbevia.extend.ad.native_.movie

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.topon.view.BaseNativeViewTopon
import com.welbevia.extend.ad.R

/**
 * 影视信息列表广告视图
 */
internal class NativeViewMovieListTopon(
    private val imgWidth: Int,
    private val imgHeight: Int,
    onClose: ((adProviderType: String) -> Unit)? = null
) :
    BaseNativeViewTopon(onClose) {
    override fun getLayoutRes(): Int = R.layout.layout_native_view_movie_list_topon

    /**
     * Unlike the GDT and GroMore views, only one container is sized here. Nothing changes if it or
     * its layout params are null.
     */
    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        //调用父类方法
        super.showNative(activity, adProviderType, adObject, container, listener)

        //设置图片宽度
        multiMediaContainer?.layoutParams?.width = imgWidth
        //设置图片高度
        multiMediaContainer?.layoutParams?.height = imgHeight
    }

}
