/*
 * Lists mode names as text rows, tinting the row whose adapter position equals pos with
 * recommend_btn_bg and all others black.
 */
package com.quanolio.video.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R

class ModeListAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mode_switch) {

    /**
     * Compared with each row's adapterPosition on bind; a null value matches no row, so every row
     * is drawn black.
     */
    var pos: Int? = 0
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items that are not strings get no text set here; only their colour is applied below.
        if (item is String) {
            helper.setText(R.id.tv_html_mode, item)
        }
        if (helper.adapterPosition == pos) {
            helper.setTextColor(R.id.tv_html_mode, ContextCompat.getColor(mContext, R.color.recommend_btn_bg))
        } else {
            helper.setTextColor(R.id.tv_html_mode, ContextCompat.getColor(mContext, R.color.black))
        }
    }
}
