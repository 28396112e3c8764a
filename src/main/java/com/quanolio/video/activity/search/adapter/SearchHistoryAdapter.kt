/*
 * Shows search keywords and caps how many rows the list reports through maxCount.
 */
package com.quanolio.video.activity.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.entity.HotSearchKeyword

class SearchHistoryAdapter(data: MutableList<HotSearchKeyword>?) : BaseQuickAdapter<HotSearchKeyword, BaseViewHolder>(R.layout.item_search_history, data) {
    override fun convert(helper: BaseViewHolder, item: HotSearchKeyword?) {
        helper.setText(R.id.mTvSearchHistory, item?.keyword)
    }

    /**
     * 最大条数
     */
    var maxCount: Int = 0

    /**
     * With 12 keywords and maxCount 10 this returns 10; maxCount stays 0 until set, so any
     * non-empty data shows no rows before then.
     */
    override fun getItemCount(): Int {
        return if (data.size > maxCount) maxCount else super.getItemCount()
    }
}
