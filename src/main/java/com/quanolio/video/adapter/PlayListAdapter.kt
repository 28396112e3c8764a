/*
 * Binds a RecyclerView list that mixes video cards with native ad slots, choosing each row's
 * layout from the item type registered in init. convert routes each VideoMultiBean by itemType: ad
 * items go to AdHelperNativePro inside a template sized to the cover height, and video items get a
 * cover, a name and a status label built from category, score and episode counts. Both branches
 * derive their height from the same screen width, computed once at construction, so ads and covers
 * line up. Taps go to the listener from setListener when one is set, otherwise to a playback check
 * that opens PlayerActivity.
 */
package com.quanolio.video.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.video.PlayerActivity
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.VideoMultiBean
import com.quanolio.video.entity.VideoPlayBean
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.native_.category.NativeTemplateCategory

class PlayListAdapter(var activity: Activity, var mLocation: String, var from: String = "") :
    BaseMultiItemQuickAdapter<VideoMultiBean, BaseViewHolder>(null) {
    /**
     * Computed once in init from the screen width via LogicUtil.submitMargin and never refreshed
     * afterwards; both row heights are derived from it.
     */
    private var mScreenWidth = 0
    /**
     * While null, a tap on a video row starts playback directly instead of delegating.
     */
    private var lisenter: PlayerActivity.OnRecommendClickListener? = null
    fun setListener(listener: PlayerActivity.OnRecommendClickListener) {
        lisenter = listener
    }

    init {
        mScreenWidth = LogicUtil.submitMargin(ScreenUtils.getScreenWidth())
        // convert handles only these two types; an item of any other type binds nothing.
        addItemType(VideoMultiBean.TYPE_VIDEO, R.layout.item_category_list)
        addItemType(VideoMultiBean.TYPE_AD, R.layout.item_type_ad)
    }

    override fun convert(helper: BaseViewHolder, item: VideoMultiBean) {
        when (item.itemType) {
            VideoMultiBean.TYPE_AD -> {
                val adContainer = helper.getView<FrameLayout>(R.id.adContainer)
                // Recycled holders can still hold the previous ad, so the container is cleared
                // before anything else, even when the early return below skips loading.
                adContainer.removeAllViews()
                if (mContext == null) {
                    return
                }
                // Integer math left to right: a width of 1000 gives 1000/3=333, 333*4=1332,
                // 1332/3=444, the same expression the video branch uses.
                val ratio = mScreenWidth / 3 * 4 / 3 // 与视频封面同高
                // When invoked, the callback reads layoutPosition at that moment and subtracts the
                // header count to get the data index, so position 5 with one header removes index
                // 4.
                val placeHolderAndLoadTemplate = NativeTemplateCategory(
                    ratio
                ) { remove(helper.layoutPosition - headerLayoutCount) }
                AdHelperNativePro.show(activity, item.content, adContainer,
                    placeHolderAndLoadTemplate, object : NativeViewListener {
                        // Exposure logs code 2 and clicks log code 3, but only for the exact
                        // recommend location or a location ending in the list suffix; other
                        // locations send nothing to StatUtil.
                        override fun onAdExposed(platform: String) {
                            if ("信息流_推荐_列表" == mLocation) {
                                StatUtil.logAD(platform, "native_video_detail_recommend", 2)
                                UmengEvent.adExposed(
                                    platform,
                                    "native_video_detail_recommend",
                                    "native"
                                )
                            } else if (mLocation.endsWith("分类列表")) {
                                StatUtil.logAD(platform, "native_video_list", 2)
                                UmengEvent.adExposed(platform, "native_video_list", "native")
                            }
                        }

                        override fun onAdClicked(platform: String) {
                            // Sent for every location, before the location-specific logging.
                            UmengEvent.ad_event(mContext, "AD_POLY_CLICK", platform, mLocation)
                            if ("信息流_推荐_列表" == mLocation) {
                                StatUtil.logAD(platform, "native_video_detail_recommend", 3)
                                UmengEvent.adClicks(
                                    platform,
                                    "native_video_detail_recommend",
                                    "native"
                                )
                            } else if (mLocation.endsWith("分类列表")) {
                                StatUtil.logAD(platform, "native_video_list", 3)
                                UmengEvent.adClicks(platform, "native_video_list", "native")
                            }
                        }
                    })
            }
            VideoMultiBean.TYPE_VIDEO -> {
                // Video items must carry a VideoPlayBean as content, or this cast throws.
                val playBean = item.content as VideoPlayBean
                var layoutParams: ViewGroup.LayoutParams =
                    helper.getView<RelativeLayout>(R.id.rl_video_container).layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = mScreenWidth / 3 * 4 / 3
                GlideUtil.loadImage4Corner8dp(
                    mContext,
                    playBean.image,
                    helper.getView(R.id.iv_video_album),
                    true
                )
                // Categories 3 and 311 show a score. A score of 0.0 hides the label.
                if (playBean.categoryId == VideoPlayBean.VIDEO_MOVIE || playBean.categoryId == VideoPlayBean.VIDEO_MOVIE_YUGAO) {
                    if(playBean.score !=0.0){
                        helper.setText(R.id.tv_video_source, "${playBean.score}分")
                        helper.setVisible(R.id.tv_video_source,true)
                    } else {
                        // Each label branch sets visibility explicitly because a recycled holder
                        // keeps the state of its last item.
                        helper.setVisible(R.id.tv_video_source,false)
                    }
                } else {
                    // Compared as text: maxUpdateNum "24" with seq 24 counts as complete and shows
                    // "24" plus the complete suffix, while "024" would not match.
                    val update = playBean.maxUpdateNum
                    val seq = playBean.seq.toString()
                    if (update == seq) {
                        val endTxt = if (playBean.categoryId == VideoPlayBean.VIDEO_VARITY
                            || playBean.categoryId == VideoPlayBean.VIDEO_RECORD) "期全"
                        else "集全"
                        helper.setText(R.id.tv_video_source, "${playBean.seq}${endTxt}")
                        helper.setVisible(R.id.tv_video_source,true)
                    } else {

                        // VIDEO_VARITY and VIDEO_RECORD show the period form of update and hide
                        // the label when update is empty; other categories always show
                        // LogicUtil.getUpdateText's result.
                        if (playBean.categoryId == VideoPlayBean.VIDEO_VARITY
                            || playBean.categoryId == VideoPlayBean.VIDEO_RECORD) {
                            when {
                                update.isEmpty() -> {
                                 helper.setVisible(R.id.tv_video_source,false)
                                }
                                else -> {
                                    helper.setText(R.id.tv_video_source, "第${update}期")
                                    helper.setVisible(R.id.tv_video_source,true)
                                }
                            }
                        } else {
                            helper.setText(
                                R.id.tv_video_source,
                                LogicUtil.getUpdateText(update, "集")
                            )
                            helper.setVisible(R.id.tv_video_source,true)
                        }
                    }
                }
                helper.setText(R.id.tv_video_name, playBean.name)
                helper.itemView.apply {
                    setOnClickListener {
                        // let yields the Unit from onRecommendClick, so run executes only when no
                        // listener is set; then the from tag is counted only when non-empty, and
                        // the player opens from the lambda that checkSourceAndPlay receives.
                        lisenter?.let {
                            lisenter?.onRecommendClick(playBean)
                        } ?: run {
                            if (ObjectUtils.isNotEmpty(from)) {
                                UmengEvent.videoSelectCount(playBean, from)
                            }
                            LogicUtil.checkSourceAndPlay(playBean, 0, null, 0, mLocation) {
                                PlayerActivity.Player.actionVideoPlayer(mContext, playBean.id,mLocation)
                            }
                        }
                    }
                }
            }
        }
    }

}
