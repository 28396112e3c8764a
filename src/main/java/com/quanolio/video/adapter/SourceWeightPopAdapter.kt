/*
 * Shows SourceWeight rows with an image and a name, and marks one row as selected by the color of
 * its name. setSelectIndex records a position and redraws every row, so convert can compare each
 * row's layout position with it.
 */
package com.quanolio.video.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.entity.SourceWeight

class SourceWeightPopAdapter(data: MutableList<SourceWeight>) : BaseQuickAdapter<SourceWeight, BaseViewHolder>(R.layout.item_source_weight_pop, data) {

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

        // Selection is matched by position, not by item, so the starting value 0 marks the first
        // row until it is changed, and an index outside the list marks no row.
        if (mSelectIndex==helper.layoutPosition){
            helper.setTextColor(R.id.mTvSourceName,mContext.resources.getColor(R.color.source_select))
        }else{
            helper.setTextColor(R.id.mTvSourceName,mContext.resources.getColor(R.color.source_unselect))
        }
    }
}
