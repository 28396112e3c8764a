/*
 * Shows each SourceWeight as a row with its image, loaded through GlideUtil with the final flag
 * set to true, and its name text. The list comes in through the constructor and is held by
 * BaseQuickAdapter, which calls convert for each row it binds.
 */
package com.quanolio.video.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.entity.SourceWeight

class SourceWeightAdapter(data: MutableList<SourceWeight>) : BaseQuickAdapter<SourceWeight, BaseViewHolder>(R.layout.item_source_weight, data) {

    private var mSelectIndex = 0

    fun setSelectIndex(selectIndex:Int){
        mSelectIndex=selectIndex;
        notifyDataSetChanged()
    }
    override fun convert(helper: BaseViewHolder, item: SourceWeight) {
        GlideUtil.loadImageView(mContext,
                item.image,
                helper.getView<ImageView>(R.id.mIvSource),
                true)
        helper.setText(R.id.mTvSourceName,item.name)
    }
}
