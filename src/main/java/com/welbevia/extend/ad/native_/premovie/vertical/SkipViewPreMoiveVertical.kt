/*
 * Provides a vertical variant of the countdown skip label that inflates the same layout and keeps
 * the same TextView. The label shows the remaining seconds with a close label and sits in the
 * top-end corner. onCreateSkipView must run first, because handleTime reads the lateinit tvTime.
 */
package com.welbevia.extend.ad.native_.premovie.vertical

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.welbevia.ads.core.custom.splashSkip.BaseSplashSkipView
import com.welbevia.extend.ad.R

internal class SkipViewPreMoiveVertical : BaseSplashSkipView() {
    lateinit var tvTime: TextView

    override fun onCreateSkipView(context: Context): View {
        val contentView =
            View.inflate(context, R.layout.layout_skip_view_pre_movie, null)
        tvTime = contentView.findViewById(R.id.text_count_down)
        // Only the TextView is returned, so it is the view a caller adds to its container and
        // listens to for clicks.
        return tvTime
    }

    override fun handleTime(second: Int) {
        tvTime.text = "$second s | 关闭"
    }

    /**
     * Unlike SkipViewPreMoive, the size follows the text rather than fixed dp values; the 50 and
     * 30 margins are raw pixels.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.TOP or Gravity.END
        layoutParams.topMargin = 50
        layoutParams.rightMargin = 30
        return layoutParams
    }
}
