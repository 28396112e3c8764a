/*
 * Fills each banner page with either a native ad or a picture. A page whose model is marked as an
 * ad gets an ad only when the fragment holds at least one loaded banner ad and its activity is
 * still alive. In that case the picture is hidden and the ad is shown in the container. Every
 * other page loads its image URL through Glide. Closing the ad template removes that page from the
 * image, title and content lists and resets the banner data, so the three lists must stay
 * index-aligned.
 */
package com.quanolio.video.fragment.index

import android.app.Activity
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

internal class HandleBannerAdapter(
    private val item: IndexMultiItemBean,
    private val fragment: IndexChildrenFragment,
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
        val adImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_bga_banner)
        val adContainer = itemView.findViewById<FrameLayout>(R.id.adContainer)
        // The banner position indexes item.content directly, so content must line up with
        // imageList, and the cast fails if that entry is not an IndexVideoModel.
        val videoModel = item.content[position] as IndexVideoModel
        // If the page layout has no iv_bga_banner view, the page is left as it is.
        if (adImageView != null) {
            // Checking isDestroyed and isFinishing keeps the ad from being attached to an activity
            // that is going away.
            if (fragment.mBannerAdList.isNotEmpty() && videoModel.itemType == IndexVideoModel.TYPE_AD && fragment.activity != null && !fragment.requireActivity().isDestroyed && !fragment.requireActivity().isFinishing) {
                adImageView.visibility = View.GONE
                adContainer.visibility = View.VISIBLE
                // Every ad page shows the same ad, the first one in mBannerAdList.
                AdHelperNativePro.show(
                    fragment.activity as Activity,
                    fragment.mBannerAdList[0],
                    adContainer,
                    NativeTemplateBanner(
                        {
                            //删除该条轮播图
                            imageList.removeAt(position)
                            // The title list and content list drop the same index as the image
                            // list, so all three stay aligned before setData rebuilds the pages.
                            titleList.removeAt(position)
                            item.content.removeAt(position)
                            //刷新页面
                            indexBanner.setData(R.layout.bgabanner_item, imageList, titleList)
                        }
                    ),
                    object : NativeViewListener {
                        // An exposure is logged with action code 2 under the home recommend native
                        // slot, tagged with the fragment's model id, and is also sent as an Umeng
                        // exposure event.
                        override fun onAdExposed(source: String) {
                            Log.e("TogetherAd", "$position === 广告爆光====")
                            StatUtil.logAD(
                                source,
                                "native_home_recommend",
                                2,
                                -1,
                                fragment.modelIdOf().toString()
                            )
                            UmengEvent.adExposed(
                                source,
                                "native_home_recommend",
                                "native"
                            )
                        }

                        // A click is reported to Umeng and logged with action code 3, the same
                        // slot and the same model id that exposures use.
                        override fun onAdClicked(source: String) {
                            UmengEvent.ad_event(
                                fragment.activity,
                                "AD_POLY_CLICK",
                                source,
                                "信息流_首页_推荐"
                            )
                            StatUtil.logAD(
                                source,
                                "native_home_recommend",
                                3,
                                -1,
                                fragment.modelIdOf().toString()
                            )
                            UmengEvent.adClicks(
                                source,
                                "native_home_recommend",
                                "native"
                            )
                        }

                    }
                )
            } else {
                // Non-ad pages, and ad pages with no loaded ad, fall back to a picture stretched
                // with FIT_XY to fill the view.
                adImageView.visibility = View.VISIBLE
                adContainer.visibility = View.GONE
                adImageView.scaleType = ImageView.ScaleType.FIT_XY
                // A null model leaves the image view without a loaded image.
                model?.let {
                    GlideUtil.loadImageViewPlaceHolder(
                        fragment.contextOf(),
                        it.toString(),
                        adImageView,
                        true
                    )
                }
            }
        }
    }
}
