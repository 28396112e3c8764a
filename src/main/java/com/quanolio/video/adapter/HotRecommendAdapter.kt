/*
 * Binds video-type rows of a multi-item list into recommendation cards, sizing each cover from the
 * screen width, filling name, score, intro and an episode label, and wiring a click. The
 * constructor reads the screen width once and registers the single layout, and convert runs for
 * each bound row. A click goes to the listener from setLisener when one is set; otherwise it may
 * log an event and then opens the player. setPage should be called before rows bind, because the
 * trailer marker reads the current page.
 */
package com.quanolio.video.adapter

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.VideoMultiBean
import com.quanolio.video.entity.VideoPlayBean

/**
 *  hotRecommend
 */
class HotRecommendAdapter(activity: Activity, mLocation: String) :
    BaseMultiItemQuickAdapter<VideoMultiBean, BaseViewHolder>(null) {
    private var mActivity: Activity
    var mLocation: String
    private var time: Long
    /**
     * Read once at construction, so a later rotation or resize does not change the card sizes.
     */
    private val mScreenWidth: Int
    private var page = 0
    /**
     * 推荐点击监听
     */
    private var lisenter: VideoPlayActivity.OnRecommendClickListener? = null
    /**
     * Only page 1 is used, together with adapter position 0, to decide the trailer marker.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    fun setLisener(listern: VideoPlayActivity.OnRecommendClickListener) {
        lisenter = listern
    }

    init {
        this.mLocation = mLocation
        mActivity = activity
        time = System.currentTimeMillis()
        mScreenWidth = ScreenUtils.getScreenWidth()
        // Only TYPE_VIDEO has a layout, so convert ignores every other type.
        addItemType(VideoMultiBean.TYPE_VIDEO, R.layout.item_hot_recommend)
    }

    override fun convert(helper: BaseViewHolder, item: VideoMultiBean) {
        when (item.itemType) {
            VideoMultiBean.TYPE_VIDEO -> {
                val mVideoAlbum = helper.getView<AppCompatImageView>(R.id.iv_video_album)
                val mVideoLayoutParams = mVideoAlbum.layoutParams
                if (LogicUtil.isPad(mActivity)) {
                    // On a pad, three covers share 85% of the width minus 30dp. For example, a
                    // 2000px screen at density 2 gives (1700 - 60) / 3 = 546px, and the height is
                    // 546 * 160 / 114 = 766px.
                    mVideoLayoutParams.width =
                        ((mScreenWidth * 0.85f - SizeUtils.dp2px(30f)) / 3).toInt()
                    mVideoLayoutParams.height =
                        mVideoLayoutParams.width * 160 / 114
                } else {
                    mVideoLayoutParams.width =LinearLayout.LayoutParams.MATCH_PARENT
                    // On a phone, the cover fills the width and the height follows a 140:300
                    // ratio. A 1080px screen at density 3 gives (1080 - 78) * 140 / 300 = 467px.
                    mVideoLayoutParams.height =
                        (mScreenWidth - SizeUtils.dp2px(26f)) * 140 / 300
                }
                val tvScore = helper.getView<TextView>(R.id.tv_video_score)
                // The cast needs the score view's parent to be a LinearLayout, or it throws
                // ClassCastException.
                val params = tvScore.layoutParams as LinearLayout.LayoutParams
                // The cast assumes every TYPE_VIDEO row carries a VideoPlayBean.
                val bean = item.content as VideoPlayBean
                helper.setText(R.id.tv_video_name, bean.name)
                // The flag is false only for the first row of page 1.
                helper.setGone(R.id.mIvIndexTrailer,page!=1||helper.adapterPosition!=0)
                GlideUtil.loadImage4Corner(
                    mActivity,
                    bean.image,
                    mVideoAlbum,
                    true,
                    4
                )
                helper.setGone(R.id.tv_video_desc,false)
//                评分
                val score = bean.score
                // The suffix 分 marks the score in points, for example 8.5 becomes "8.5分".
                if (score > 0) {
                    helper.setGone(R.id.tv_video_score,false)
                    helper.setText(
                        R.id.tv_video_score,
                        bean.score.toString() + "分"
                    )
                } else {
                    helper.setGone(R.id.tv_video_score,false)
                }
                if (CollectionUtils.isEmpty(bean.intro)) {
                    helper.setGone(R.id.tv_video_desc,false)
                    // With no intro, the score is pushed down 8dp; with an intro, it sits flush.
                    params.topMargin = SizeUtils.dp2px(8f)
                } else {
                    helper.setGone(R.id.tv_video_desc,false)
                    helper.setText(R.id.tv_video_desc,bean.intro)
                    params.topMargin = SizeUtils.dp2px(0f)
                }
                val seqArray = bean.maxUpdateNum
                when (bean.categoryId) {
                    VideoPlayBean.VIDEO_MOVIE -> helper.setGone(R.id.tv_part,true)
                    VideoPlayBean.VIDEO_TELEPLAY, VideoPlayBean.VIDEO_CHILDREN, VideoPlayBean.VIDEO_CARTOON -> {
                        helper.setGone(R.id.tv_part,false)
                        // When the current episode equals the latest count, the label reads "N集全"
                        // (all N episodes). Otherwise a non-empty value other than "0", such as
                        // "12", reads "更新至12集" (updated to episode 12).
                        if (bean.seq == seqArray) {
                            helper.setText(R.id.tv_part, bean.seq.toString() + "集全")
                        } else if (!CollectionUtils.isEmpty(seqArray) && !seqArray.equals("0")) {
                            helper.setText(R.id.tv_part, "更新至" + seqArray + "集")
                        } else {
                            helper.setGone(R.id.tv_part,true)
                        }
                    }

                    VideoPlayBean.VIDEO_MOVIE_YUGAO ->  helper.setGone(R.id.tv_part,true)
                    else -> {
                        // Variety shows count issues with 期 and records count episodes with 集. Any
                        // other category with a value sets the flag but no text.
                        if (!CollectionUtils.isEmpty(seqArray)) {
                            helper.setGone(R.id.tv_part,false)
                            when (bean.categoryId) {
                                VideoPlayBean.VIDEO_VARITY -> helper.setText(R.id.tv_part, "更新至" + seqArray + "期")
                                VideoPlayBean.VIDEO_RECORD -> helper.setText(R.id.tv_part, "更新至" + seqArray + "集")
                                else -> {
                                }
                            }
                        } else {
                            helper.setGone(R.id.tv_part,true)
                        }
                    }
                }
                // The listener is checked at click time, so setting one after binding still takes
                // effect.
                helper.itemView.setOnClickListener {
                    // 有推荐点击监听时交给监听处理，否则直接跳转播放页
                    if (lisenter != null) {
                        if (null != lisenter) {
                            lisenter!!.onRecommendClick(bean)
                        }
                    } else {
                        // The event is logged only when mLocation is non-empty, but mLocation is
                        // passed on to the player either way.
                        if (ObjectUtils.isNotEmpty(mLocation)) {
                            UmengEvent.videoSelectCount(bean, mLocation)
                        }
                        VideoPlayActivity.actionVideoPlayer(mActivity, bean.id, mLocation)
                    }
                }
            }

            else -> {
            }
        }
    }
}
