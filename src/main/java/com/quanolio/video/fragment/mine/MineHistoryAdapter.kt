/*
 * Binds each recent-play record to a history item, setting its rounded thumbnail and its name, and
 * sends item taps to MineFragment.gotoDetail. The list is the fragment's own mutable list, so
 * contents change whenever the fragment refills it and notifies the RecyclerView.
 */
package com.quanolio.video.fragment.mine

import android.app.Activity
import android.widget.ImageView

import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.entity.VideoRecent

class MineHistoryAdapter(
    list: List<VideoRecent>,
    private val activity: Activity,
    private val fragment: MineFragment
) : BaseQuickAdapter<VideoRecent, BaseViewHolder>(R.layout.v3_item_mine_history, list) {


    override fun convert(helper: BaseViewHolder, videoRecent: VideoRecent) {
        // Only the first image is used. When there is none, the thumbnail is cleared.
        if (ObjectUtils.isNotEmpty(videoRecent.image_url)) {
            GlideUtil.loadImage4Corner8dp(activity, videoRecent.image_url[0], helper.getView(R.id.ivVideoThumb), true)
        } else {
            GlideUtil.loadImage4Corner8dp(activity, null, helper.getView(R.id.ivVideoThumb), true)
        }
        helper.setText(R.id.tvItemRank, videoRecent.name)
        // The listener is set again on every bind, so a recycled view always opens the record it
        // currently shows.
        helper.itemView.setOnClickListener { fragment.gotoDetail(videoRecent) }
    }
}
