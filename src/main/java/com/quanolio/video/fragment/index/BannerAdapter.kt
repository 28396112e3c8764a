/*
 * Fills each BGABanner page either with a native ad or with a plain image. For an entry of
 * item.content marked TYPE_AD, when the fragment holds loaded ads and its activity is alive, the
 * image is hidden and the first ad in mBannerAdList is drawn into the ad container through
 * AdHelperNativePro. Any other entry gets its image URL loaded with GlideUtil. imageList,
 * titleList and item.content must stay aligned by index, because BannerRemoveAction removes the
 * same position from all three.
 */
package com.quanolio.video.fragment.index

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.entity.index.IndexMultiItemBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.extend.ad.native_.banner.NativeTemplateBanner

class BannerAdapter(
    private val item: IndexMultiItemBean,
    private val fragment: IndexListSimpleFragment,
    private val imageList: ArrayList<String>,
    private val titleList: ArrayList<String>,
    private val indexBanner: BGABanner
) : BGABanner.Adapter<ViewGroup, String> {
    override fun fillBannerItem(
        banner: BGABanner?,
        itemView: ViewGroup,
        model: String?,
        position: Int
    ) {
        val view = itemView.findViewById<AppCompatImageView>(R.id.iv_bga_banner)
        val layout = itemView.findViewById<FrameLayout>(R.id.adContainer)
        // position indexes item.content directly, so it needs at least as many entries as the
        // banner has pages; a non-IndexVideoModel entry throws ClassCastException.
        val model1 = item.content[position] as IndexVideoModel
        if (view != null) {
            // fragment.activity is checked first because requireActivity() throws once the
            // fragment is detached.
            if (!fragment.mBannerAdList.isEmpty()
                && model1.itemType == IndexVideoModel.TYPE_AD
                && fragment.activity != null
                && !fragment.requireActivity().isDestroyed
                && !fragment.requireActivity().isFinishing
            ) {
                view.visibility = View.GONE
                layout.visibility = View.VISIBLE
                // Every ad page shows mBannerAdList[0], whatever its position; removing the ad
                // drops this position's page through BannerRemoveAction.
                AdHelperNativePro.show(
                    fragment.activity!!,
                    fragment.mBannerAdList[0],
                    layout,
                    NativeTemplateBanner(BannerRemoveAction(imageList, position, titleList, item, indexBanner)),
                    HomeBannerAdListener(fragment)
                )
            } else {
                view.visibility = View.VISIBLE
                layout.visibility = View.GONE
                view.scaleType = ImageView.ScaleType.FIT_XY
                // With a null model no load starts, so the view keeps whatever drawable it already
                // had.
                if (model != null) {
                    GlideUtil.loadImageViewPlaceHolder(
                        fragment.mContext,
                        model.toString(),
                        view, true
                    )
                }
            }
        }
    }
}
