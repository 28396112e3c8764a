/*
 * Movie-list view for GroMore ads. After the parent binds the ad, the image and video containers
 * both get the fixed width and height from the constructor.
 */
package com.welbevia.extend.ad.native_.movie

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

/**
 * 影视信息列表广告视图
 */
internal class NativeViewMovieListGromore(
    private val imgWidth: Int,
    private val imgHeight: Int,
    onClose: ((adProviderType: String) -> Unit)? = null
) :
    BaseNativeViewGromore(onClose) {
    override val layoutRes: Int
        get() = R.layout.layout_native_view_movie_list_gromore

    /**
     * Both containers get the same size, and each one is skipped when it or its layout params are
     * null.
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
        imageContainer?.layoutParams?.width = imgWidth
        videoContainer?.layoutParams?.width = imgWidth
        //设置图片高度
        imageContainer?.layoutParams?.height = imgHeight
        videoContainer?.layoutParams?.height = imgHeight
    }

}
