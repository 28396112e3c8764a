/*
 * Binds one live channel row: logo, name, VIP badge and the current program, falling back to a
 * no-program string.
 */
package com.quanolio.video.activity.search.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.entity.TvChannelBean

class SearchChannelAdapter : BaseQuickAdapter<TvChannelBean, BaseViewHolder>(R.layout.list_item_live_channel, null) {
    override fun convert(helper: BaseViewHolder, item: TvChannelBean) {
        // The image field goes through LiveUtils.domainToUrl before loading rather than being used
        // as-is.
        GlideUtil.loadImageView(mContext, LiveUtils.domainToUrl(item.image), helper.getView<ImageView>(R.id.iv_image), true)

        helper.setText(com.bytedance.djxdemo.R.id.tv_title, item.name)
            .setVisible(R.id.tv_vip, item.isVip)


        // TextUtils.isEmpty treats null and empty alike, so either case shows the no_program
        // string.
        helper.getView<TextView>(R.id.tv_desc).text =
            if (!TextUtils.isEmpty(item.programName))
                item.programName
            else
                mContext.getString(R.string.no_program)

    }
}
