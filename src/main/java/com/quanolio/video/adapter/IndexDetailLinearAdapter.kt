/*
 * Binds a mixed list of native ad slots and video entries into RecyclerView rows, using the
 * item-type layouts registered in init. Ad rows hand their container to AdHelperNativePro with a
 * template sized to the shared thumbnail dimensions, and remove themselves from the data list when
 * the template's callback fires. Video rows branch on the class of the item's content.
 * VideoPlayBean and IndexVideoModel rows each fill in the name, score, episode-progress text, VIP
 * mark and a rounded thumbnail, then attach a click handler that starts playback or opens the
 * in-app browser. The location string labels where playback was launched from.
 */
package com.quanolio.video.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.entity.Album
import com.quanolio.video.entity.ShortVideoEntity
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.quanolio.video.x5.UserPrivateBrowserActivity
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.native_.movie.NativeTemplateMovieList

class IndexDetailLinearAdapter(var activity: Activity, itemType: Int, mLocation: String) :
    BaseMultiItemQuickAdapter<IndexDetailMultiBean, BaseViewHolder>(null) {
    var mItemType = itemType
    var location = mLocation
    /**
     * Both video layouts and the ad template share this thumbnail size. The width is one sixth of
     * the screen width and the height follows a 10:7 ratio, so a 1080 px wide screen gives 180 x
     * 257 after integer division.
     */
    var mThumbWidth = ScreenUtils.getScreenWidth() / 6
    var mThumbHeight = mThumbWidth * 10 / 7

    init {
        // Registers the layout used for each value of IndexDetailMultiBean.itemType; convert looks
        // up view ids that must exist in the matching layout.
        addItemType(IndexDetailMultiBean.TYPE_AD, R.layout.item_search_movie_ad)
        addItemType(IndexDetailMultiBean.TYPE_VIDEO, R.layout.item_search_movie)
    }
    override fun convert(helper: BaseViewHolder, item: IndexDetailMultiBean) {
        // native ad item
        if (item.itemType == IndexDetailMultiBean.TYPE_AD) {
            val container: ViewGroup = helper.getView(R.id.ad_container)
            // Clearing first keeps a recycled holder from still showing the previous ad's views,
            // and it runs even when the context check below returns early.
            container.removeAllViews()
            if (this.mContext == null) return
            val nativeTemplate = NativeTemplateMovieList(mThumbWidth,mThumbHeight){
                // The callback removes this row from the data list. layoutPosition counts header
                // views, so with one header a row at layout position 5 removes data index 4.
                remove(helper.layoutPosition - headerLayoutCount)
            }
            AdHelperNativePro.show(activity, item.content, container, nativeTemplate,object : NativeViewListener{})
        } else if (item.itemType == IndexDetailMultiBean.TYPE_VIDEO) {
            if (item.content is TvChannelBean || item.content is ShortVideoEntity || item.content is Album){
            } else if (item.content is VideoPlayBean){
                val tVideo = item.content as VideoPlayBean
                val imageLayoutParams =
                    helper.getView<AppCompatImageView>(R.id.mIvVideoThumb).layoutParams as ConstraintLayout.LayoutParams
                // The thumbnail params are set on every bind so that recycled views keep the
                // shared size.
                imageLayoutParams.width = mThumbWidth
                imageLayoutParams.height = mThumbHeight

                // Strips the brackets from the string form of the actor value and turns commas
                // into slashes. A string form of [A, B] becomes "A /  B", keeping the space that
                // followed the comma.
                val actorName = tVideo.actor.toString().replace("[", "").replace("]", "").replace(",", " / ")
                helper.setText(R.id.mTvVideoName, tVideo.name)
                val scoreLayoutParams =
                    helper.getView<AppCompatTextView>(R.id.mTvVideoScore).layoutParams as ConstraintLayout.LayoutParams
                val messageLayoutParams =
                    helper.getView<AppCompatTextView>(R.id.mTvVideoType).layoutParams as ConstraintLayout.LayoutParams
                // In BaseViewHolder, setGone(id, true) makes the view visible and false hides it
                // as GONE. The score view is shown in both branches but is left empty when the
                // score is not positive, and the type view's left margin is 15 dp either way.
                if (tVideo.score > 0) {
                    helper.setGone(R.id.mTvVideoScore, true).setText(R.id.mTvVideoScore, "${tVideo.score}分")
                    scoreLayoutParams.leftMargin = SizeUtils.dp2px(15f)
                    messageLayoutParams.leftMargin = SizeUtils.dp2px(15f)
                } else {
                    helper.setGone(R.id.mTvVideoScore, true).setText(R.id.mTvVideoScore, "")
                    messageLayoutParams.leftMargin = SizeUtils.dp2px(15f)
                }
                var releaseUpdate = ""
                // Keeps only the first four characters of a longer date, so "2019-05-01" gives
                // "2019年上映"; an empty date or "0" leaves the text empty.
                if (!CollectionUtils.isEmpty(tVideo.releaseDate) && tVideo.releaseDate != "0") {
                    releaseUpdate = if (tVideo.releaseDate.length > 4) {
                        tVideo.releaseDate.substring(0, 4) + "年上映"
                    } else {
                        "${tVideo.releaseDate}年上映"
                    }
                }
                if (!CollectionUtils.isEmpty(tVideo.videoTypes)) {
                    // Genres are joined to the release text with a full-width bar, so videoTypes
                    // "剧情,爱情" after that date gives "2019年上映｜剧情 /爱情". Without a date the genres
                    // stand alone.
                    releaseUpdate = if (CollectionUtils.isEmpty(releaseUpdate)) {
                        releaseUpdate + tVideo.videoTypes.replace(",", " /")
                    } else {
                        releaseUpdate + "｜" + tVideo.videoTypes.replace(",", " /")
                    }
                }
                // For series-like categories, a seq equal to the newest update number reads "N集全".
                // Otherwise the update text with 集 is shown, and an empty or "0" update number
                // hides the line.
                val updateNum = tVideo.getMaxUpdateNum()
                if (tVideo.categoryId == VideoPlayBean.VIDEO_TELEPLAY || tVideo.categoryId == VideoPlayBean.VIDEO_CARTOON || tVideo.categoryId == VideoPlayBean.VIDEO_CHILDREN) {
                    helper.setGone(R.id.mTvVideoType, true)
                    if (tVideo.seq == updateNum) {
                        helper.setText(R.id.mTvVideoType, "${tVideo.seq}集全")
                    } else {
                        if (!CollectionUtils.isEmpty(updateNum) && updateNum != "0") {
                            helper.setText(R.id.mTvVideoType, LogicUtil.getUpdateText(updateNum, "集"))
                        } else {
                            helper.setGone(R.id.mTvVideoType, false)
                        }
                    }
                } else {
                    // Other categories show the line whenever updateNum is non-empty, labelling
                    // documentaries in 集 and variety shows in 期.
                    if (!CollectionUtils.isEmpty(updateNum)) {
                        helper.setGone(R.id.mTvVideoType, true)
                        when (tVideo.categoryId) {
                            VideoPlayBean.VIDEO_RECORD -> {
                                helper.setText(R.id.mTvVideoType, LogicUtil.getUpdateText(updateNum, "集"))
                            }

                            VideoPlayBean.VIDEO_VARITY -> {
                                helper.setText(R.id.mTvVideoType, LogicUtil.getUpdateText(updateNum, "期"))
                            }
                        }
                    } else {
                        helper.setGone(R.id.mTvVideoType, false)
                    }
                }
                if (!TextUtils.isEmpty(actorName)) {
                    helper.setText(R.id.mTvVideoActor, "主演:$actorName")
                }
                // When present, the release and genre text replaces the score text bound above in
                // the same view.
                if (!TextUtils.isEmpty(releaseUpdate)) {
                    helper.setText(R.id.mTvVideoScore, releaseUpdate)
                }

                helper.setGone(R.id.mIvIndexTrailer, true)
                //绘制VIP
                LogicUtil.showVIP(helper, tVideo)
                GlideUtil.loadImage4Corner(this.mContext, tVideo.image, helper.getView<ImageView>(R.id.mIvVideoThumb),true,4)
                // Playback goes through LogicUtil.checkSourceAndPlay, whose callback opens
                // VideoPlayActivity by video id. The source label is location plus 版块, so a
                // location of "Hot" gives "Hot版块".
                helper.itemView.setOnClickListener {
                    LogicUtil.checkSourceAndPlay(tVideo,0, null,0,"${location}版块"){
                        VideoPlayActivity.actionVideoPlayer(this.mContext,tVideo.id,"${location}版块")
                    }
                }
            } else if (item.content is IndexVideoModel) {
                val tVideo = item.content as IndexVideoModel
                val imageLayoutParams =
                    helper.getView<AppCompatImageView>(R.id.mIvVideoThumb).layoutParams as ConstraintLayout.LayoutParams
                // Sizing and score follow the same rules as the VideoPlayBean branch. This model
                // supplies no release date, so the score view keeps the score text.
                imageLayoutParams.height = mThumbHeight
                imageLayoutParams.width = mThumbWidth
                helper.setText(R.id.mTvVideoName, tVideo.name)
                val scoreLayoutParams =
                    helper.getView<AppCompatTextView>(R.id.mTvVideoScore).layoutParams as ConstraintLayout.LayoutParams
                val messageLayoutParams =
                    helper.getView<AppCompatTextView>(R.id.mTvVideoType).layoutParams as ConstraintLayout.LayoutParams
                if (tVideo.score > 0) {
                    helper.setGone(R.id.mTvVideoScore, true).setText(R.id.mTvVideoScore, "${tVideo.score}分")
                    scoreLayoutParams.leftMargin = SizeUtils.dp2px(15f)
                    messageLayoutParams.leftMargin = SizeUtils.dp2px(15f)
                } else {
                    helper.setGone(R.id.mTvVideoScore, true).setText(R.id.mTvVideoScore, "")
                    messageLayoutParams.leftMargin = SizeUtils.dp2px(15f)
                }
                val releaseUpdate = ""

                if (!TextUtils.isEmpty(releaseUpdate)) {
                    helper.setText(R.id.mTvVideoScore, releaseUpdate)
                }
                // The episode line is built from updateNumber. Documentaries and variety shows
                // label it in 集 and 期 respectively, and an empty or "0" value hides it.
                when (tVideo.categoryId) {
                    VideoPlayBean.VIDEO_RECORD,
                    VideoPlayBean.VIDEO_VARITY
                    -> {
                        if (!CollectionUtils.isEmpty(tVideo.updateNumber) && tVideo.updateNumber != "0") {
                            when (tVideo.categoryId) {
                                VideoPlayBean.VIDEO_RECORD->{
                                    helper.setGone(R.id.mTvVideoType, true)
                                        .setText(R.id.mTvVideoType, LogicUtil.getUpdateText(tVideo.updateNumber, "集"))
                                }

                                VideoPlayBean.VIDEO_VARITY -> {
                                    helper.setGone(R.id.mTvVideoType, true)
                                        .setText(R.id.mTvVideoType, LogicUtil.getUpdateText(tVideo.updateNumber, "期"))
                                }
                            }
                        } else {
                            helper.setGone(R.id.mTvVideoType, false)
                        }
                    }
                    VideoPlayBean.VIDEO_TELEPLAY,
                    VideoPlayBean.VIDEO_CARTOON,
                    VideoPlayBean.VIDEO_CHILDREN
                    -> {
                        // Equal, non-empty, non-"0" total and update numbers are checked first and show
                        // "N集全", ahead of the empty/"0" check.
                        if (tVideo.totalNumber == tVideo.updateNumber && !CollectionUtils.isEmpty(tVideo.updateNumber) && tVideo.updateNumber != "0") {
                            helper.setGone(R.id.mTvVideoType, true).setText(R.id.mTvVideoType, "${tVideo.totalNumber}集全")
                        } else if (!CollectionUtils.isEmpty(tVideo.updateNumber) && tVideo.updateNumber != "0") {
                            helper.setGone(R.id.mTvVideoType, true)
                                .setText(R.id.mTvVideoType, LogicUtil.getUpdateText(tVideo.updateNumber, "集"))
                        } else {
                            helper.setGone(R.id.mTvVideoType, false)
                        }
                    }
                }
                //绘制VIP
                LogicUtil.showVIP(helper, tVideo)
                GlideUtil.loadImage4Corner(this.mContext, tVideo.image, helper.getView<ImageView>(R.id.mIvVideoThumb),true,4)
                helper.itemView.setOnClickListener {
                    // web items open in the in-app browser
                    if (tVideo.itemType == IndexVideoModel.TYPE_WEB) {
                        val intent = Intent(this.mContext, UserPrivateBrowserActivity::class.java)
                        // For web items the content field carries the page address, which is sent
                        // as the "url" extra along with the title and display_url set to true.
                        intent.putExtra("url", tVideo.content)
                        intent.putExtra("title", tVideo.name)
                        intent.putExtra("display_url", true)
                        mContext.startActivity(intent)
                    } else {
                        // For non-web items, content is passed as the video identifier both to the
                        // source check and to VideoPlayActivity.
                        LogicUtil.checkSourceAndPlay(tVideo.content,0,"${location}版块"){
                            VideoPlayActivity.actionVideoPlayer(this.mContext,tVideo.content,"${location}版块")
                        }
                    }
                }
            }
        }
    }
}
