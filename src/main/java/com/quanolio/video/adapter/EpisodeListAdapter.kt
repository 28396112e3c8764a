/*
 * Shows a playlist of VideoPart items and draws the selected one bold in the theme colour.
 * Selection is set by index or by setVideoPart, which looks the part up by id in the current data,
 * so data has to be loaded first. setVarityOrDocumentary switches between issue-style labels with
 * titles and bare seq labels with a "..." placeholder for dot items. The flag triggers no redraw
 * of its own and applies on the next bind.
 */
package com.quanolio.video.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoPart

class EpisodeListAdapter(layoutResId: Int, data: List<VideoPart>?,private val mLightBackground:Boolean) :
    BaseQuickAdapter<VideoPart, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means no row is highlighted.
     */
    private var mSelectIndex = -1
    private var mVideoPart: VideoPart? = null
    private var varityOrDocumentary: Boolean =false
    private var mSourceWeight: SourceWeight? = null

    fun setVideoPart(mVideoPart: VideoPart?, sourceWeight: SourceWeight? = null){
        // indexOfFirst gives -1 when no id matches, which clears the highlight. Both branches
        // redraw through setSelectIndex.
        var index = data.indexOfFirst { it.id == mVideoPart?.id }

        if(index>=0){
            setSelectIndex(index)
        }else {
            setSelectIndex(-1)
        }

        mSourceWeight = sourceWeight
    }

    fun setVarityOrDocumentary(varityOrDocumentary: Boolean) {
        this.varityOrDocumentary = varityOrDocumentary
    }

    fun getSelectIndex() = mSelectIndex

    override fun convert(helper: BaseViewHolder, item: VideoPart) {
        if (mSelectIndex == helper.adapterPosition
        ) {
            helper.setTag(R.id.tv_item_episode, helper.adapterPosition)
                .setTextColor(R.id.tv_item_episode, ContextCompat.getColor(mContext, R.color.themeColor))
            helper.getView<TextView>(R.id.tv_item_episode).typeface = Typeface.DEFAULT_BOLD
        }else if(mVideoPart != null && mVideoPart?.id == item.id){
            helper.setTag(R.id.tv_item_episode, helper.adapterPosition)
                .setTextColor(R.id.tv_item_episode, ContextCompat.getColor(mContext, R.color.themeColor))
            helper.getView<TextView>(R.id.tv_item_episode).typeface = Typeface.DEFAULT_BOLD
        }else {
            // mLightBackground only chooses the colour of unselected rows.
            if(mLightBackground){
                helper.setTag(R.id.tv_item_episode, helper.adapterPosition)
                    .setTextColor(R.id.tv_item_episode, ContextCompat.getColor(mContext, R.color.newTitleColor))
            }else {
                helper.setTag(R.id.tv_item_episode, helper.adapterPosition)
                    .setTextColor(R.id.tv_item_episode, ContextCompat.getColor(mContext, R.color.white))
            }
            helper.getView<TextView>(R.id.tv_item_episode).typeface = Typeface.DEFAULT
        }

        // Issue labels use section but fall back to seq when section is "0" or empty. Section "12"
        // with title "A" gives "第12期\t\tA", and no section and no title gives only the seq form.
        if (varityOrDocumentary) {
            if (!TextUtils.isEmpty(item.section)) {
                if (item.section == "0") {
                    val panName = "第" + item.seq + "期\t\t" + item.title
                    helper.setText(R.id.tv_item_episode, panName)
                } else {
                    val panName = "第" + item.section + "期\t\t" + item.title
                    helper.setText(R.id.tv_item_episode, panName)
                }
            } else {
                if (!CollectionUtils.isEmpty(item.title)) {
                    val panName = "第" + item.seq + "期\t\t" + item.title
                    helper.setText(R.id.tv_item_episode, panName)
                } else {
                    val panName = "第" + item.seq + "期"
                    helper.setText(R.id.tv_item_episode, panName)
                }
            }
            // The download status icon is made visible in both label modes.
            helper.setTag(R.id.iv_video_download_status, helper.adapterPosition)
                .setGone(R.id.iv_video_download_status, false)
        } else {
            helper.setTag(R.id.iv_video_download_status, helper.adapterPosition)
                .setGone(R.id.iv_video_download_status, false)
            val tvName = helper.getView<TextView>(R.id.tv_item_episode)
            // Dot items show "..." at 24sp with 15sp of bottom padding, converted to pixels, to
            // raise the dots. Normal items reset to 15sp and zero padding because views are
            // recycled.
            val name = if (item.isDot) "..." else item.seq
            tvName.text = name
            tvName.textSize = if (item.isDot) 24f else 15f
            val paddingBottom = if (item.isDot) 15 else 0
            tvName.setPadding(0, 0, 0, ConvertUtils.sp2px(paddingBottom.toFloat()))
        }
    }

    /**
     * Redraws the full list so that both the old and the new highlighted rows repaint.
     */
    fun setSelectIndex(selectIndex: Int) {
        mSelectIndex = selectIndex
        notifyDataSetChanged()
    }
}
