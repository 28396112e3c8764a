/*
 * Shows a native ad from the base class as a splash screen, then lays a custom skip view over the
 * given container and runs a five-second CountDownTimer that updates it once per second. The
 * constructor callback mOnDismiss is the only exit: it gets the provider type and true when the
 * skip view is clicked, or false when the countdown runs out. The showNative code, the click
 * handler and the detach listener all use mTimer, so whichever ends the splash first cancels the
 * countdown.
 */
package com.welbevia.extend.ad.splash

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.gdt.native_.view.BaseNativeViewGdt
import com.welbevia.extend.ad.R
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.widget.NativeAdContainer
import kotlin.math.roundToInt

class NativeViewGdtSplash(private val mOnDismiss: (String, Boolean) -> Unit) : BaseNativeViewGdt() {

    private var mTimer: CountDownTimer? = null
    override fun getLayoutRes(): Int {
        return R.layout.layout_native_view_gdt_custom
    }

    override fun getNativeAdContainer(): NativeAdContainer? {
        return rootView?.findViewById(R.id.native_ad_container)
    }

    override fun getMediaView(): MediaView? {
        return rootView?.findViewById(R.id.gdt_media_view)
    }

    override fun getMainImageView(): ImageView? {
        return rootView?.findViewById(R.id.img_poster)
    }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        super.showNative(activity, adProviderType, adObject, container, listener)
        val customSkip = SplashSkipViewCustom().apply {
            //跳过布局构建
            val skipView = onCreateSkipView(container.context)
            //设置跳过布局已经点击事件
            container.addView(skipView, getLayoutParams())
            // Leaving the window means the splash has been torn down, so the countdown stops too.
            skipView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    mTimer?.cancel()
                }
            })
            skipView.setOnClickListener {
                // Cancelling first keeps onFinish from also calling mOnDismiss with false after a
                // skip.
                mTimer?.cancel()
                mOnDismiss.invoke(adProviderType, true)
            }
        }
        // Stops any countdown left from an earlier showNative call, so two timers never both fire
        // mOnDismiss.
        mTimer?.cancel()
        mTimer = object : CountDownTimer(5 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounding turns 4990 ms into 5 rather than 4, so the label reads 5s down to 1s.
                customSkip.handleTime((millisUntilFinished / 1000f).roundToInt())
            }

            override fun onFinish() {
                mOnDismiss.invoke(adProviderType, false)
            }
        }
        mTimer?.start()
    }
}
