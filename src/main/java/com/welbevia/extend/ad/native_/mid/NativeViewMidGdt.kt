/*
 * Binds a GDT native ad to the medium layout. The getter overrides find views in rootView by id
 * and return null while rootView is null. showNative lets the parent bind the ad first, then sizes
 * the poster and the media view to a third of the screen width at a 16:9 ratio.
 */
package com.welbevia.extend.ad.native_.mid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.ScreenUtil
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer
import java.util.ArrayList

/**
 * 中尺寸广告视图
 */
internal class NativeViewMidGdt(onClose: ((adProviderType: String) -> Unit)? = null) :
    BaseNativeViewGdt(onClose) {
    override fun getLayoutRes(): Int = R.layout.layout_native_view_mid_gdt
    override fun getNativeAdContainer(): NativeAdContainer? = rootView?.findViewById(R.id.native_ad_container)
    override fun getTitleTextView(): TextView? = rootView?.findViewById(R.id.tv_title)
    override fun getDescTextView(): TextView? = rootView?.findViewById(R.id.tv_desc)
    override fun getMediaView(): MediaView? = rootView?.findViewById(R.id.gdt_media_view)
    override fun getMainImageView(): ImageView? = rootView?.findViewById(R.id.img_poster)

    /**
     * 设置可点击view
     */
    override fun getClickableViews(): List<View> {
            // Adds the poster, icon and info block in that order and skips any that are null, so
            // the list can be empty.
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
     * Sizes are set after the parent call, so they replace the layout params the views have once
     * the parent has bound the ad. A null view or null params is skipped.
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

        //设置图片宽度为屏幕宽度的三分之一
        mainImageView?.layoutParams?.width = ScreenUtil.getDisplayMetricsWidth(container.context) / 3
        // The division is in integers, so on a 1080-pixel-wide screen both views become 360 pixels
        // wide.
        mediaView?.layoutParams?.width = ScreenUtil.getDisplayMetricsWidth(container.context) / 3
        //图片高度按16:9比例计算
        mainImageView?.layoutParams?.height =
            ScreenUtil.getDisplayMetricsWidth(container.context) / 3 * 9 / 16
        // The height is worked out left to right in integers as width / 3 * 9 / 16. For a width of
        // 1080 that is 360 * 9 / 16 = 202, with the fraction dropped.
        mediaView?.layoutParams?.height = ScreenUtil.getDisplayMetricsWidth(container.context) / 3 * 9 / 16
    }

}
