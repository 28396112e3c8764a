/*
 * Quick adapter that shows a list of ReportErrorEntity in item_error rows, using the constructor's
 * list as its data.
 */
package com.quanolio.video.fragment.find

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.entity.ReportErrorEntity

/**
 * Rows of the report-error panel: one reason text each.
 */
class ReportErrorAdapter(data: List<ReportErrorEntity>) :
    BaseQuickAdapter<ReportErrorEntity, BaseViewHolder>(R.layout.item_error, data) {
    /**
     * Sets only the reason text, so the other views in the row keep their layout state.
     */
    override fun convert(helper: BaseViewHolder, item: ReportErrorEntity) {
        helper.setText(R.id.tv_error_content, item.content)
    }
}
