/*
 * Builds the countdown skip label used by the pre-movie native views. It inflates a layout, keeps
 * its countdown TextView, shows the remaining seconds next to a close label, and places the label
 * in the top-end corner. onCreateSkipView must run before handleTime or getLayoutParams, because
 * both read the lateinit tvTime.
 */
package com.welbevia.extend.ad.native_.premovie

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.welbevia.ads.core.custom.splashSkip.BaseSplashSkipView
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.R

internal class SkipViewPreMoive : BaseSplashSkipView() {
    lateinit var tvTime: TextView

    override fun onCreateSkipView(context: Context): View {
        val contentView =
            View.inflate(context, R.layout.layout_skip_view_pre_movie, null)
        tvTime = contentView.findViewById(R.id.text_count_down)
        // Callers add this returned TextView to their container and attach click listeners to it.
        return tvTime
    }

    override fun handleTime(second: Int) {
        tvTime.text = "$second s | 关闭 "
    }

    /**
     * Sizes the label at 70 by 30 dp, while the margins of 40 and 30 are raw pixels because they
     * are not converted.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(
            UIUtils.dp2px(tvTime.context, 70f),
            UIUtils.dp2px(tvTime.context, 30f)
        )
        layoutParams.gravity = Gravity.TOP or Gravity.END
        layoutParams.topMargin = 40
        layoutParams.rightMargin = 30
        return layoutParams
    }
}
