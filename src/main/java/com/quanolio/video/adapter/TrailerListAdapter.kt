/*
 * Shows Trailer items in rows with a 16:9 thumbnail, an optional duration label and a title, and
 * puts the current trailer in bold theme color. A row is highlighted if its adapter position
 * equals the index from setSelectIndex, or if its id equals that of the trailer passed to
 * setTrailer; setTrailer, unlike setSelectIndex, does not redraw. getStringTime turns the duration
 * into an hours:minutes:seconds label.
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
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.entity.Trailer
import java.util.Formatter
import java.util.Locale

class TrailerListAdapter(layoutResId:Int, data: MutableList<Trailer>)
    : BaseQuickAdapter<Trailer, BaseViewHolder>(layoutResId, data){
    private var mTrailer: Trailer?=null
    /**
     * It starts at 0, so the first row is highlighted before any selection is made.
     */
    private var mSelectIndex=0
    fun setTrailer(mTrailer: Trailer?) {
        this.mTrailer=mTrailer
    }

    fun setSelectIndex(selectIndex:Int){
        mSelectIndex=selectIndex;
        notifyDataSetChanged()
    }

    fun getSelectIndex():Int{
        return mSelectIndex;
    }

    override fun convert(helper: BaseViewHolder, item: Trailer) {

        val trailerThumb = helper.getView<ImageView>(R.id.mTrailerThumb)
        var params = trailerThumb.layoutParams
        params.width = SizeUtils.dp2px(150F)
        params.height = SizeUtils.dp2px(150F) * 9 / 16


        val mTrailerTitle = helper.getView<TextView>(R.id.mTrailerTitle)
        var layoutParams = mTrailerTitle.layoutParams
        // duration is multiplied by 1000 because getStringTime takes milliseconds; a value of zero
        // or less hides the label.
        if (item.duration<=0){
            helper.getView<TextView>(R.id.mTrailerTime).visibility=View.GONE
        }else
        {
            helper.getView<TextView>(R.id.mTrailerTime).visibility=View.VISIBLE
            helper.setText(R.id.mTrailerTime, getStringTime(item.duration*1000))
        }

        if (mSelectIndex!=helper.adapterPosition){
            if ((mTrailer == null || mTrailer!!.id != item.id)) {
                helper.setTag(R.id.mTrailerTitle,helper.adapterPosition).setTextColor(R.id.mTrailerTitle, ContextCompat.getColor(mContext, R.color.newTitleColor))
                helper.getView<TextView>(R.id.mTrailerTitle).typeface=Typeface.DEFAULT
            } else {
                helper.setTag(R.id.mTrailerTitle,helper.adapterPosition).setTextColor(R.id.mTrailerTitle, ContextCompat.getColor(mContext, R.color.themeColor))
                helper.getView<TextView>(R.id.mTrailerTitle).typeface=Typeface.DEFAULT_BOLD
            }
        }else{
            helper.setTag(R.id.mTrailerTitle,helper.adapterPosition).setTextColor(R.id.mTrailerTitle, ContextCompat.getColor(mContext, R.color.themeColor))
            helper.getView<TextView>(R.id.mTrailerTitle).typeface=Typeface.DEFAULT_BOLD
        }
        // Without a section the bare title is shown with no number prefix, unlike
        // TitbitListAdapter, which falls back to seq.
        if (!TextUtils.isEmpty(item.section)) {
            helper.setText(R.id.mTrailerTitle, "第"+item.section+"期\t\t"+item.title)
        } else {
            helper.setText(R.id.mTrailerTitle, item.title)
        }
        layoutParams.width = SizeUtils.dp2px(150F)


        GlideUtil.loadImageView(mContext, item.thumb, helper.getView<ImageView>(R.id.mTrailerThumb), true)

    }

    /**
     * Integer division splits the milliseconds into fields; for example, 3725000 ms is 3725 s,
     * which is 1 hour, 2 minutes and 5 seconds and prints as 01:02:05. Hours do not wrap, so 100
     * hours prints as 100.
     */
    fun getStringTime(timeMs:Int): String? {
        val stringBuilder = StringBuilder()
        // The Formatter writes into stringBuilder using the default locale, which decides the
        // digits used in the output.
        val mFormatter = Formatter(stringBuilder, Locale.getDefault())
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        stringBuilder.setLength(0)
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
    }
}
