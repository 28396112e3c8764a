/*
 * Shows VideoPart episodes in fixed-size rows with a thumbnail and a numbered title, and puts the
 * current episode in bold theme color. A row is highlighted if its position equals the index from
 * setSelectIndex, or if its id matches the part held in mTitbit. The duration label is always
 * hidden.
 */
package com.quanolio.video.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.entity.VideoPart

class TitbitListAdapter(layoutResId:Int, data: MutableList<VideoPart>)
    : BaseQuickAdapter<VideoPart, BaseViewHolder>(layoutResId, data){
    private var mTitbit: VideoPart?=null
    /**
     * -1 means no position is selected, so at first only mTitbit can highlight a row.
     */
    private var mSelectIndex=-1
    /**
     * This does not call notifyDataSetChanged, so rows already on screen keep their old highlight
     * until they are bound again.
     */
    fun setTitbit(mTitbit: VideoPart?) {
        this.mTitbit=mTitbit
    }

    fun setSelectIndex(selectIndex:Int){
        mSelectIndex=selectIndex
        // Only an index inside the list updates mTitbit; for example, -1 clears the highlight by
        // position but keeps the earlier part highlighted by id.
        if (selectIndex in 0 until data.size) {
            mTitbit = data[selectIndex]
        }
        notifyDataSetChanged()
    }

    fun getSelectIndex():Int{
        return mSelectIndex
    }

    override fun convert(helper: BaseViewHolder, item: VideoPart) {

        val trailerThumb = helper.getView<ImageView>(R.id.mTrailerThumb)
        var params = trailerThumb.layoutParams
        params.width = SizeUtils.dp2px(150F)
        // The height keeps a 16:9 ratio to the 150dp width; for example, at density 2 the row is
        // 300px wide and 300*9/16 = 168px high after integer division.
        params.height = SizeUtils.dp2px(150F) * 9 / 16

        helper.getView<TextView>(R.id.mTrailerTime).visibility = View.GONE

        val mTrailerTitle = helper.getView<TextView>(R.id.mTrailerTitle)

        if (mTrailerTitle != null) {
            val layoutParams = mTrailerTitle.layoutParams
            if (mSelectIndex!=helper.adapterPosition){
                if ((mTitbit == null || mTitbit!!.id != item.id)) {
                    helper.setTag(R.id.mTrailerTitle,helper.adapterPosition).setTextColor(R.id.mTrailerTitle, ContextCompat.getColor(mContext, R.color.newTitleColor))
                    mTrailerTitle.typeface=Typeface.DEFAULT
                } else {
                    helper.setTag(R.id.mTrailerTitle,helper.adapterPosition).setTextColor(R.id.mTrailerTitle, ContextCompat.getColor(mContext, R.color.themeColor))
                    mTrailerTitle.typeface=Typeface.DEFAULT_BOLD
                }
            }else{
                helper.setTag(R.id.mTrailerTitle,helper.adapterPosition).setTextColor(R.id.mTrailerTitle, ContextCompat.getColor(mContext, R.color.themeColor))
                mTrailerTitle.typeface=Typeface.DEFAULT_BOLD
            }

            if (!TextUtils.isEmpty(item.section)) {
                // A section of "0" falls back to seq for the number, so section "0" with seq 3
                // shows 3 rather than 0.
                if (item.section == "0") {
                    mTrailerTitle.text ="第" + item.seq + "期\t\t" + item.title
                } else {
                    mTrailerTitle.text ="第"+item.section+"期\t\t"+item.title
                }
            } else {
                // When there is no section and CollectionUtils.isEmpty reports the title as empty,
                // only the prefix numbered by seq is shown.
                if (!CollectionUtils.isEmpty(item.title)) {
                    mTrailerTitle.text = "第" + item.seq + "期\t\t" + item.title
                }else {
                    mTrailerTitle.text = "第" + item.seq + "期"
                }
            }
            layoutParams.width = SizeUtils.dp2px(150F)
        }

        GlideUtil.loadImageView(mContext, item.thumb, helper.getView<ImageView>(R.id.mTrailerThumb), true)

    }
}
