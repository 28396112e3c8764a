/*
 * Medium-size view for GroMore ads with its own layout. After the parent binds the ad, it sizes
 * the image and video containers to a third of the screen width at a 16:9 ratio.
 */
package com.welbevia.extend.ad.native_.mid

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.ScreenUtil
import com.welbevia.ads.gromore.view.BaseNativeViewGromore
import com.welbevia.extend.ad.R

/**
 * 中尺寸广告视图
 */
internal open class NativeViewMidGromore(onClose: ((adProviderType: String) -> Unit)? = null) :
    BaseNativeViewGromore(onClose) {
    override val layoutRes: Int
        get() = R.layout.layout_native_view_mid_gromore

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {

        // The container is tagged with "mid" before the parent call, so the tag is already there
        // for the whole of that call.
        container.setTag(50331647, "mid")

        //调用父类方法
        super.showNative(activity, adProviderType, adObject, container, listener)

        //设置图片宽度为屏幕宽度的三分之一
        imageContainer?.layoutParams?.width = ScreenUtil.getDisplayMetricsWidth(container.context) / 3
        videoContainer?.layoutParams?.width = ScreenUtil.getDisplayMetricsWidth(container.context) / 3
        //图片高度按16:9比例计算
        imageContainer?.layoutParams?.height =
            ScreenUtil.getDisplayMetricsWidth(container.context) / 3 * 9 / 16
        // Uses the same integer math as the width, so a 1080-pixel screen gives a height of 202.
        videoContainer?.layoutParams?.height = ScreenUtil.getDisplayMetricsWidth(container.context) / 3 * 9 / 16
    }

}
