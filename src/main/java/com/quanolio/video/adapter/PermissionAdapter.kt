package com.quanolio.video.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R

/**
 * Rows of the permission dialog: one text per permission, filled by whoever shows the dialog.
 */
class PermissionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mode_switch) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_html_mode, item)
    }
}
