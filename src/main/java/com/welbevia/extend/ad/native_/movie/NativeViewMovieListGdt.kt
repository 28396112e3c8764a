/*
 * Binds a GDT native ad to the movie-list layout. The poster and the media view get the exact
 * pixel size passed in, not a size worked out from the screen. The getter overrides find views in
 * rootView by id and return null while rootView is null.
 */
package com.welbevia.extend.ad.native_.movie

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer
import java.util.ArrayList

/**
 * 影视信息列表广告视图
 */
internal class NativeViewMovieListGdt(
    private val imgWidth: Int,
    private val imgHeight: Int,
    onClose: ((adProviderType: String) -> Unit)? = null
) :
    BaseNativeViewGdt(onClose) {
    override fun getLayoutRes(): Int = R.layout.layout_native_view_movie_list_gdt
    override fun getNativeAdContainer(): NativeAdContainer? = rootView?.findViewById(R.id.native_ad_container)
    override fun getTitleTextView(): TextView? = rootView?.findViewById(R.id.tv_title)
    override fun getDescTextView(): TextView? = rootView?.findViewById(R.id.tv_desc)
    override fun getMediaView(): MediaView? = rootView?.findViewById(R.id.gdt_media_view)
    override fun getMainImageView(): ImageView? = rootView?.findViewById(R.id.img_poster)

    /**
     * 设置可点击view
     */
    override fun getClickableViews(): List<View> {
            // The poster, icon and info block are added in that order when present; a null one is
            // left out, so the list can be empty.
            val list: MutableList<View> = ArrayList()
            mainImageView?.let {
                list.add(it)
            }
            iconImageView?.let {
                list.add(it)
            }
            rootView?.findViewById<View>(R.id.layout_info)?.let {
                list.add(it)
            }
            return list
        }

    /**
     * Sizing comes after the parent call, so the fixed width and height replace the layout params
     * in effect once the ad is bound. A null view or null params is skipped.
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
        mainImageView?.layoutParams?.width = imgWidth
        mediaView?.layoutParams?.width = imgWidth
        //设置图片高度
        mainImageView?.layoutParams?.height = imgHeight
        mediaView?.layoutParams?.height = imgHeight
    }

}
