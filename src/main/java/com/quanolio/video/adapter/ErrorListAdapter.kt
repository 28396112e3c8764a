/*
 * Shows ErrorEntity.content in a black label for each row.
 */
package com.quanolio.video.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.entity.ErrorEntity

class ErrorListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mode_switch) {
    /**
     * Items of other types are accepted, but their text stays as the recycled view had it. Only
     * the colour is always set.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        if(item is ErrorEntity){
            helper.setText(R.id.tv_html_mode,item.content)
        }

        helper.setTextColor(R.id.tv_html_mode, ContextCompat.getColor(mContext,R.color.black))
    }

}
