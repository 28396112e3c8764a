/*
 * Binds SourceWeight entries into item_source_weight_play rows and shows only each entry's image
 * through GlideUtil; unlike the sibling adapters, it sets no name text.
 */
package com.quanolio.video.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.entity.SourceWeight

class SourceWeightPlayAdapter(data: MutableList<SourceWeight>) : BaseQuickAdapter<SourceWeight, BaseViewHolder>(R.layout.item_source_weight_play, data) {

    override fun convert(helper: BaseViewHolder, item: SourceWeight) {
        GlideUtil.loadImageView(mContext,
                item.image,
                helper.getView<ImageView>(R.id.mIvSource),
                true)
    }
}
