/*
 * Shows search suggestion strings and tints the first place where the current query text appears
 * in each one with the theme color. updateEndIndex stores the query and redraws every row, and
 * convert then applies the tint to each item.
 */
package com.quanolio.video.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R

class SearchAutoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_auto) {
    private var autoContent:String = ""
    fun updateEndIndex(autoContent:String) {
        this.autoContent = autoContent
        notifyDataSetChanged()
    }
    override fun convert(helper: BaseViewHolder?, item: String) {
        if ( !TextUtils.isEmpty(autoContent)) {
            val index=item.indexOf(autoContent)
            if (index>=0){
                val builder=SpannableString(item)
                // indexOf is case-sensitive and finds only the first match, and the span's end is
                // exclusive; for example, query "ab" in "xabab" tints characters 1 to 2.
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.themeColor)), index,index+autoContent.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper?.setText(R.id.tv_search_auto, builder)
            }else{
                helper?.setText(R.id.tv_search_auto, item)
            }

        } else {
            helper?.setText(R.id.tv_search_auto, item)
        }

    }



}
