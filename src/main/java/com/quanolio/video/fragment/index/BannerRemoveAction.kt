/*
 * Callback that removes one fixed position from the image, title and content lists, then rebinds
 * the banner with the shortened lists. Its String argument is ignored.
 */
package com.quanolio.video.fragment.index

import cn.bingoogolapple.bgabanner.BGABanner
import com.quanolio.video.R
import com.quanolio.video.entity.index.IndexMultiItemBean

internal class BannerRemoveAction(private val imageList: ArrayList<String>, private val position: Int, private val titleList: ArrayList<String>, private val item: IndexMultiItemBean, private val indexBanner: BGABanner) : (String) -> Unit  {
    override fun invoke(it: String) {
        imageList.removeAt(position)
        titleList.removeAt(position)
        item.content.removeAt(position)
        indexBanner.setData(R.layout.bgabanner_item, imageList, titleList)
    }
}
