/*
 * Binds each VideoPlayBean to an album detail row: it sizes the thumbnail container from the
 * screen width, shows the VIP marker through LogicUtil, and loads the rounded cover with Glide. It
 * then fills in the title, the score and the labelled category, director, actor and area text.
 */
package com.quanolio.video.adapter

import android.widget.ImageView
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.CommonUtil
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.entity.VideoPlayBean

class AlbumDetailListAdapter(
    data: List<VideoPlayBean>?
) : BaseQuickAdapter<VideoPlayBean, BaseViewHolder>(R.layout.item_album_detail_list, data) {
    override fun convert(helper: BaseViewHolder, item: VideoPlayBean) {
        val frameLayout = helper.getView<RelativeLayout>(R.id.rl_album_thumb)
        val layoutParams = frameLayout.layoutParams
        // The thumbnail is a third of the screen wide with a 3:4 aspect, so a 1080 px screen gives
        // 360 × 480. The params are changed in place on a recycled view, so every bind sets them
        // again.
        layoutParams.width = ScreenUtils.getScreenWidth() / 3
        layoutParams.height = layoutParams.width * 4 / 3
        LogicUtil.showVIP(helper, item)
        GlideUtil.loadImage4Corner8dp(mContext, item.image, helper.getView<ImageView>(R.id.iv_album_thumb),true)
        helper.setText(R.id.tv_album_title, item.name)
        helper.setText(R.id.tv_album_source, item.score.toString())
        helper.setText(R.id.tv_album_category, "类型:" + item.videoTypes)
        helper.setText(R.id.tv_album_director, "导演:" + item.director)
        helper.setText(R.id.tv_album_actor, "主演:" + item.actor)
        helper.setText(R.id.tv_album_area, "地区:" + CommonUtil.getAreaCN(item.areaId))
    }
}
