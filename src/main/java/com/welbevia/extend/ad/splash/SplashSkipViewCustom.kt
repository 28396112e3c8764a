/*
 * Builds the countdown skip badge for the splash. onCreateSkipView inflates it and keeps a
 * reference to the time label, handleTime rewrites that label, and getLayoutParams pins the badge
 * to the top-right.
 */
package com.welbevia.extend.ad.splash

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.welbevia.ads.core.custom.splashSkip.BaseSplashSkipView
import com.welbevia.extend.ad.R

class SplashSkipViewCustom : BaseSplashSkipView() {

    /**
     * Set only by onCreateSkipView, so handleTime throws if it is called first.
     */
    private lateinit var tvTime: TextView

    /**
     * 构建跳过布局，可以参照如下例子进行构建，还可以在这里添加其他自定义布局等
     */
    override fun onCreateSkipView(context: Context): View {
        // Inflated with a null parent, so the root layout attributes in the XML are dropped and
        // getLayoutParams supplies size and placement instead.
        val skipView =
            View.inflate(context, R.layout.layout_splash_skip_view_custom, null).apply {
                tvTime = findViewById(R.id.time)
            }
        return skipView
    }

    /**
     * 倒计时时回调该方法，用于显示剩余时间
     * @param second 当前倒计时数字
     */
    override fun handleTime(second: Int) {
        tvTime.text = "${second}s"
    }

    /**
     * 设置跳过布局的参数
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = 50
            rightMargin = 30
        }
    }
}
