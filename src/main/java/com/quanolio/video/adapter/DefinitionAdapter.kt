/*
 * Lists VideoQuality options by name. The selected position is drawn bold in the theme colour and
 * the rest in white at regular weight.
 */
package com.quanolio.video.adapter

import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.entity.VideoQuality

class DefinitionAdapter(
    data: List<VideoQuality>?
) : BaseQuickAdapter<VideoQuality, BaseViewHolder>(R.layout.item_defintion, data) {
    /**
     * The highlighted position starts at 0, so the first option is selected until changed. No
     * bounds check is made, so an out-of-range value highlights no row.
     */
    private var mSelectIndex = 0
    override fun convert(helper: BaseViewHolder, item: VideoQuality) {
        if (mSelectIndex == helper.adapterPosition) {
            helper.setTextColor(
                R.id.tv_player_definition,
                ContextCompat.getColor(mContext, R.color.themeColor)
            )
            helper.getView<TextView>(R.id.tv_player_definition).typeface = Typeface.DEFAULT_BOLD
        } else {
            helper.setTextColor(
                R.id.tv_player_definition,
                ContextCompat.getColor(mContext, R.color.white)
            )
            helper.getView<TextView>(R.id.tv_player_definition).typeface = Typeface.DEFAULT
        }
        helper.setText(R.id.tv_player_definition, item.name)
    }

    /**
     * Redraws every row because both the old and the new highlight must repaint.
     */
    fun setSelectIndex(selectIndex: Int) {
        mSelectIndex = selectIndex
        notifyDataSetChanged()
    }

    fun getSelectIndex() = mSelectIndex
}
