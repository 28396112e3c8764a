/*
 * Feeds a category list with two kinds of rows, chosen by VideoMultiBean.itemType: video tiles and
 * native ad slots. Video tiles get a fixed height, a cover, an update or score badge and a VIP
 * marker. Tapping a tile either hands it to a registered recommend listener or goes through
 * LogicUtil.checkSourceAndPlay before opening VideoPlayActivity. Ad rows are rendered by
 * AdHelperNativePro into a cleared container and can remove themselves. Their clicks and exposures
 * are logged under slot names picked from mLocation.
 */
package com.quanolio.video.adapter

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.VideoMultiBean
import com.quanolio.video.entity.VideoPlayBean
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.native_.category.NativeTemplateCategory

/**分类下列表adapter
 *
 */
class CategoryListAdapter  (var activity: Activity, var mLocation: String, var from: String = "") :
    BaseMultiItemQuickAdapter<VideoMultiBean, BaseViewHolder>(null) {
    /**
     * The screen width after LogicUtil.submitMargin, read once at construction. Later size changes
     * are not picked up.
     */
    private val mScreenWidth: Int = LogicUtil.submitMargin(ScreenUtils.getScreenWidth())

    /**
     * Registers a layout for each itemType that convert handles, so the two must stay in step.
     */
    init {
        addItemType(
            VideoMultiBean.TYPE_VIDEO,
            R.layout.item_category_list)
        addItemType(
            VideoMultiBean.TYPE_AD,
            R.layout.item_type_ad)
    }


    /**
     * When set, taps on video tiles go to this listener instead of the default stats-and-play
     * path.
     */
    private var lisenter: VideoPlayActivity.OnRecommendClickListener? =null
    fun setListener(listener: VideoPlayActivity.OnRecommendClickListener) {
        this.lisenter = listener
    }
    override fun convert(helper: BaseViewHolder, item: VideoMultiBean) {
        when (item.itemType) {
            VideoMultiBean.TYPE_VIDEO -> {
                // TYPE_VIDEO rows must carry a VideoPlayBean in content, or this cast throws
                // ClassCastException.
                val videoPlayBean = item.content as VideoPlayBean
                val layoutParams =
                    helper.getView<RelativeLayout>(R.id.rl_video_container).layoutParams
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                // The integer steps run left to right: a width of 1000 gives 333, then 1332, then
                // 444, a 3:4 tile. The ad template below uses the same formula so that ad rows
                // line up with tiles.
                layoutParams.height = mScreenWidth / 3 * 4 / 3

                GlideUtil.loadImage4Corner8dp(mContext, videoPlayBean.image,  helper.getView(R.id.iv_video_album),true)

                // Movies and trailers show a score badge, hidden when the score is exactly 0.0. A
                // score of 8.5 renders as "8.5分".
                if (videoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE || videoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE_YUGAO) {
                    helper.setVisible(R.id.tv_video_source, videoPlayBean.score != 0.0)
                    if (videoPlayBean.score != 0.0) {
                        helper.setText(
                            R.id.tv_video_source, videoPlayBean.score.toString() +
                                    "分"
                        )
                    }
                } else {
                    val maxUpdateNum = videoPlayBean.maxUpdateNum
                    // maxUpdateNum is compared with seq as text. A mismatch means the run is still
                    // updating, and a match takes the completed branch below.
                    if (maxUpdateNum != videoPlayBean.seq.toString()) {
                        if (videoPlayBean.categoryId == VideoPlayBean.VIDEO_VARITY || videoPlayBean.categoryId == VideoPlayBean.VIDEO_RECORD) {
                            // In these two categories an empty maxUpdateNum hides the badge
                            // instead of showing an empty label.
                            if (maxUpdateNum.isEmpty()) {
                                helper.setVisible(R.id.tv_video_source, false)
                            } else {
                                helper.setText(R.id.tv_video_source, "第$maxUpdateNum" + "期")
                                helper.setVisible(R.id.tv_video_source, true)
                            }
                        } else {
                            helper.setText(
                                R.id.tv_video_source,
                                LogicUtil.getUpdateText(maxUpdateNum, "集")
                            )
                            helper.setVisible(R.id.tv_video_source, true)
                        }

                    } else {
                        // A completed run shows seq plus a category-specific suffix, so seq 40
                        // outside the two issue-based categories gives "40集全".
                        val s: String =
                            if (videoPlayBean.categoryId == VideoPlayBean.VIDEO_VARITY || videoPlayBean.categoryId == VideoPlayBean.VIDEO_RECORD) {
                                "期全"
                            } else {
                                "集全"
                            }
                        helper.setText(R.id.tv_video_source, videoPlayBean.seq.toString() + s)
                        helper.setVisible(R.id.tv_video_source, true)
                    }
                }
                helper.setText(R.id.tv_video_title, videoPlayBean.name)
                LogicUtil.showVIP(helper, videoPlayBean, mLocation)

                // The listener is read at click time, so setListener takes effect even on rows
                // that are already bound.
                helper.itemView.setOnClickListener {
                    if(lisenter != null) {
                        lisenter?.onRecommendClick(videoPlayBean)
                    } else {
                        if (ObjectUtils.isNotEmpty(from)) UmengEvent.videoSelectCount(
                            videoPlayBean,
                            from
                        )
                        // VideoPlayActivity is opened only from inside this lambda, so the launch
                        // is left to checkSourceAndPlay.
                        LogicUtil.checkSourceAndPlay(videoPlayBean,0, null,0,mLocation){
                            VideoPlayActivity.actionVideoPlayer(mContext,videoPlayBean.id,mLocation)
                        }
                    }

                }
            }
            VideoMultiBean.TYPE_AD -> {

                val adContainer = helper.getView<FrameLayout>(R.id.adContainer)
                // A recycled holder can still hold a previous ad view, so the container is emptied
                // first. With a null context the slot stays empty.
                adContainer.removeAllViews()

                if (null == mContext) {
                    return
                }

                // The callback removes this ad row. layoutPosition counts header rows, so
                // headerLayoutCount is subtracted: position 5 with one header removes data item 4.
                val nativeTemplate = NativeTemplateCategory(mScreenWidth / 3 * 4 / 3){
                    remove(helper.layoutPosition-headerLayoutCount)
                }

                AdHelperNativePro.show(activity,item.content, adContainer, nativeTemplate, object :
                    NativeViewListener {
                    override fun onAdClicked(providerType: String) {
                        UmengEvent.ad_event(
                            mContext,
                            "AD_POLY_CLICK",
                            providerType,
                            mLocation
                        )
                        // Every click is sent as AD_POLY_CLICK. Locations that match a rule are
                        // also logged with code 3 under a slot name.
                        if ("信息流_推荐_列表" == mLocation) {
                            StatUtil.logAD(providerType, "native_video_detail_recommend", 3)
                            UmengEvent.adClicks(
                                providerType,
                                "native_video_detail_recommend",
                                "native"
                            )
                        } else if (mLocation.endsWith("分类列表")) {
                            StatUtil.logAD(providerType, "native_video_list", 3)
                            UmengEvent.adClicks(providerType, "native_video_list", "native")
                        }
                    }

                    override fun onAdExposed(providerType: String) {
                        // Exposures use the same location rules with code 2, and unmatched
                        // locations log nothing.
                        if ("信息流_推荐_列表" == mLocation) {
                            StatUtil.logAD(providerType, "native_video_detail_recommend", 2)
                            UmengEvent.adExposed(
                                providerType,
                                "native_video_detail_recommend",
                                "native"
                            )
                        } else if (mLocation.endsWith("分类列表")) {
                            StatUtil.logAD(providerType, "native_video_list", 2)
                            UmengEvent.adExposed(providerType, "native_video_list", "native"
                            )
                        }
                    }
                })
            }
        }
    }
}
