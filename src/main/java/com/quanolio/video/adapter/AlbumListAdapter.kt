/*
 * Binds Album items to a card with a screen-width-based height, a rounded cover image and the
 * album title.
 */
package com.quanolio.video.adapter

import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.entity.Album

/**
 * 专辑列表adapter
 */
class AlbumListAdapter : BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_private) {
    override fun convert(helper: BaseViewHolder, item: Album) {
        val layoutParams = helper.getView<FrameLayout>(R.id.fl_private_container).layoutParams
        // The height is a 16:9 band of the screen width in integer math: 1080 * 9 / 16 = 607 px.
        // The width is left as laid out.
        layoutParams.height = ScreenUtils.getScreenWidth() * 9 / 16
        GlideUtil.loadImage4Corner8dp(mContext, item.image, helper.getView<ImageView>(R.id.iv_private),true)
        helper.setText(R.id.tv_private, item.title)
    }
}
