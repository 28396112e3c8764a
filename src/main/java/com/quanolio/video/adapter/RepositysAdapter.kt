/*
 * Binds a RecyclerView list of video cards and native ad slots, with each row's layout picked from
 * the item type registered in init. convert sends ad items to AdHelperNativePro inside a template
 * whose height matches the video cover. It fills video items with a cover, a name and a status
 * label, then passes the holder to LogicUtil.showVIP. The row height comes from one screen width
 * computed at construction, so ads and covers share it. Every tap is counted first, then goes to
 * the listener from setListener if one is set, otherwise to a playback check that opens
 * VideoPlayActivity.
 */
package com.quanolio.video.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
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

class RepositysAdapter(var activity: Activity, var mLocation: String, var from: String = "") : BaseMultiItemQuickAdapter<VideoMultiBean, BaseViewHolder>(
    null
) {
    /**
     * Set once in init from the screen width via LogicUtil.submitMargin and not updated later;
     * both the ad and cover heights derive from it.
     */
    private var mScreenWidth = 0
    /**
     * While null, taps start playback through LogicUtil.checkSourceAndPlay instead of calling
     * onRecommendClick.
     */
    private var lisenter: VideoPlayActivity.OnRecommendClickListener? = null
    fun setListener(listener: VideoPlayActivity.OnRecommendClickListener) {
        lisenter = listener
    }

    init {
        mScreenWidth = LogicUtil.submitMargin(ScreenUtils.getScreenWidth())
        addItemType(VideoMultiBean.TYPE_VIDEO, R.layout.item_category_list)
        // Only these two types are handled in convert; an item of any other type binds nothing.
        addItemType(VideoMultiBean.TYPE_AD, R.layout.item_type_ad)
    }

    override fun convert(helper: BaseViewHolder, item: VideoMultiBean) {
        when (item.itemType) {
            VideoMultiBean.TYPE_AD -> {
                val adContainer = helper.getView<FrameLayout>(R.id.adContainer)
                // Cleared first because recycled holders keep the last ad view; the early return
                // below then leaves the slot empty when there is no context.
                adContainer.removeAllViews()
                if (mContext == null) {
                    return
                }
                // Integer math left to right: a width of 1000 gives 1000/2=500, 500*250=125000,
                // 125000/188=664, matching the cover height in the video branch.
                val ratio = mScreenWidth / 2 * 250 / 188 // 与视频封面同高
                // The callback reads layoutPosition when it is invoked, not at bind time, and
                // subtracts the headers to get the data index, so position 3 with one header
                // removes index 2.
                val placeHolderAndLoadTemplate = NativeTemplateCategory(
                    ratio
                ) { remove(helper.layoutPosition - headerLayoutCount) }
                AdHelperNativePro.show(activity, item.content, adContainer,
                    placeHolderAndLoadTemplate, object : NativeViewListener {
                        // Exposure logs code 2 and clicks log code 3 to StatUtil, only for the
                        // exact recommend location or a location ending in the list suffix.
                        override fun onAdExposed(platform: String) {
                            if ("信息流_推荐_列表" == mLocation) {
                                StatUtil.logAD(
                                    platform,
                                    "native_video_detail_recommend",
                                    2
                                )
                                UmengEvent.adExposed(
                                    platform,
                                    "native_video_detail_recommend",
                                    "native"
                                )
                            } else if (mLocation.endsWith("分类列表")) {
                                StatUtil.logAD(
                                    platform,
                                    "native_video_list",
                                    2
                                )
                                UmengEvent.adExposed(platform, "native_video_list", "native")
                            }
                        }

                        override fun onAdClicked(platform: String) {
                            // Sent for every location, whether or not the branches below match.
                            UmengEvent.ad_event(mContext, "AD_POLY_CLICK", platform, mLocation)
                            if ("信息流_推荐_列表" == mLocation) {
                                StatUtil.logAD(
                                    platform,
                                    "native_video_detail_recommend",
                                    3
                                )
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
                // The content of a video item must be a VideoPlayBean, or the cast throws.
                val playBean = item.content as VideoPlayBean
                var layoutParams: ViewGroup.LayoutParams =
                    helper.getView<RelativeLayout>(R.id.rl_video_container).layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Changed in place on the existing params object, using the same formula as the ad
                // height.
                layoutParams.height = mScreenWidth / 2 * 250 / 188

                GlideUtil.loadImage4Corner8dp(
                    mContext,
                    playBean.image,
                    helper.getView(R.id.iv_video_album),
                    true
                )
                if (playBean.categoryId == VideoPlayBean.VIDEO_MOVIE || playBean.categoryId == VideoPlayBean.VIDEO_MOVIE_YUGAO) {
                    // A score of 0.0 clears the label text.
                    if(playBean.score !=0.0){
                        helper.setText(R.id.tv_video_source, "${playBean.score}分")
                    } else {
                        helper.setText(R.id.tv_video_source, "")
                    }
                    // Unlike the episode branches, movie categories keep the label visible even
                    // when its text is empty.
                    helper.setVisible(R.id.tv_video_source,true)
                } else {
                    val update = playBean.maxUpdateNum
                    val seq = playBean.seq.toString()
                    // Text comparison: maxUpdateNum "12" with seq 12 shows "12" plus the complete
                    // suffix; any formatting difference such as "012" falls through to the update
                    // branches.
                    if (update == seq) {
                        val endTxt = if (playBean.categoryId == VideoPlayBean.VIDEO_VARITY
                            || playBean.categoryId == VideoPlayBean.VIDEO_RECORD) "期全"
                        else "集全"
                        helper.setText(R.id.tv_video_source, "${playBean.seq}${endTxt}")
                        helper.setVisible(R.id.tv_video_source,true)
                    } else {

                        // VIDEO_VARITY and VIDEO_RECORD hide the label for an empty update and
                        // otherwise wrap it in the period form; other categories show
                        // LogicUtil.getUpdateText's result even for an empty update.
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

                // Called on every video bind after the label and name are set, with the current
                // location.
                LogicUtil.showVIP(helper,playBean, mLocation)

                helper.itemView.apply {
                    setOnClickListener {
                        // Counted under a fixed tag on every tap, before choosing between the
                        // listener and direct playback.
                        UmengEvent.videoSelectCount(playBean,"片库")
                        // let yields the Unit from onRecommendClick, so run executes only when no
                        // listener is set.
                        lisenter?.let {
                            lisenter?.onRecommendClick(playBean)
                        } ?: run {
                            LogicUtil.checkSourceAndPlay(playBean, 0, null, 0, mLocation) {
                                VideoPlayActivity.actionVideoPlayer(mContext, playBean.id,mLocation)
                            }
                        }
                    }
                }
            }
        }
    }

}
