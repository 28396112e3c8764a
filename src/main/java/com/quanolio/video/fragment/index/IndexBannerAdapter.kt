/*
 * Fills each page of a BGABanner with either a native ad or an image. The IndexVideoModel at the
 * same position in item.content decides which. A TYPE_AD entry shows the fragment's first banner
 * ad, but only when ads are loaded and the activity is alive. imageList, titleList and
 * item.content must stay index-aligned, and the callback given to NativeTemplateBanner removes the
 * position from all three before resetting the banner data. Ad exposures and clicks are reported
 * to both StatUtil and UmengEvent.
 */
package com.quanolio.video.fragment.index

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.index.IndexMultiItemBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.native_.banner.NativeTemplateBanner

/**banner适配器*/
class IndexBannerAdapter(
    private val item: IndexMultiItemBean,
    private val fragment: IndexListFragment,
    private val imageList: java.util.ArrayList<String>,
    private val titleList: java.util.ArrayList<String>,
    private val indexBanner: BGABanner
) : BGABanner.Adapter<ViewGroup?, String?> {

    /**
     * model is the page's image path handed to Glide. position indexes item.content, imageList and
     * titleList alike, so the three lists must share order and size.
     */
    override fun fillBannerItem(banner: BGABanner, itemView: ViewGroup?, model: String?, position: Int) {
        // itemView is asserted non-null. Each page layout holds both an image view and an ad
        // container, and each branch below shows exactly one of them.
        val view = itemView!!.findViewById<AppCompatImageView>(R.id.iv_bga_banner)
        val layout = itemView.findViewById<FrameLayout>(R.id.adContainer)
        // The cast throws if the entry at this position is not an IndexVideoModel, and an index
        // past the end of item.content throws as well.
        val model1 = item.content[position] as IndexVideoModel
        if (view != null) {
            // Every condition must hold for the ad path. The activity null check comes first, so
            // the requireActivity calls after it cannot throw. A TYPE_AD entry with no loaded ads
            // falls through to the image path.
            if (fragment.mBannerAdList.isNotEmpty() && model1.itemType == IndexVideoModel.TYPE_AD
                && fragment.activity != null && !fragment.requireActivity().isDestroyed && !fragment.requireActivity().isFinishing
            ) {
                view.visibility = View.GONE
                layout.visibility = View.VISIBLE
                AdHelperNativePro.show(
                    fragment.activity!!,
                    fragment.mBannerAdList[0],
                    layout,
                    NativeTemplateBanner {
                        // The same index is removed from all three lists, which keeps them
                        // aligned; setData then rebuilds the pages. For example, with 5 pages and
                        // the ad at 2, pages 3 and 4 shift to 2 and 3.
                        imageList.removeAt(position)
                        titleList.removeAt(position)
                        item.content.removeAt(position)
                        indexBanner.setData(R.layout.bgabanner_item, imageList, titleList)
                    }, object : NativeViewListener {
                        override fun onAdExposed(
                            providerType: String
                        ) {
                            Log.e("TogetherAd", "${position} === 广告爆光====")
                            // Exposure is logged with code 2 and clicks with code 3, both under
                            // native_home_recommend and tagged with the fragment's model id.
                            StatUtil.logAD(
                                providerType,
                                "native_home_recommend",
                                2,
                                -1,
                                fragment.mModelId.toString()
                            )
                            UmengEvent.adExposed(providerType, "native_home_recommend", "native")
                        }

                        override fun onAdClicked(providerType: String) {
                            // Each click is reported three times: once through ad_event, once
                            // through StatUtil and once through adClicks.
                            UmengEvent.ad_event(
                                fragment.activity,
                                "AD_POLY_CLICK",
                                providerType,
                                "信息流_首页_推荐"
                            )
                            StatUtil.logAD(
                                providerType,
                                "native_home_recommend",
                                3,
                                -1,
                                fragment.mModelId.toString()
                            )
                            UmengEvent.adClicks(providerType, "native_home_recommend", "native")
                        }
                    })
            } else {
                // Both visibilities are set on every fill, so the page shows the image regardless
                // of what it showed before.
                view.visibility = View.VISIBLE
                layout.visibility = View.GONE
                view.scaleType = ImageView.ScaleType.FIT_XY
                // A null model skips loading, leaving the view's current image in place.
                if (model != null) {
                    GlideUtil.loadImageViewPlaceHolder(fragment.mContext, model.toString(), view, true)
                }
            }
        }
    }
}
