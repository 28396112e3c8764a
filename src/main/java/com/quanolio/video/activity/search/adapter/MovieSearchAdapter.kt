/*
 * Binds video search results to rows with a thumbnail, name, cast line and two info lines whose
 * content depends on the category. Only the TYPE_VIDEO layout is registered. VIDEO_TELEPLAY,
 * VIDEO_CARTOON and VIDEO_CHILDREN rows show an episode count, VIDEO_VARITY and VIDEO_RECORD rows
 * an update count, and all others a director line with the score, date and area text moved into
 * the score view. Tapping a row posts a search event on EventBus, hands playback to LogicUtil and
 * records a search conversion statistic.
 */
package com.quanolio.video.activity.search.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.common.CommonUtil
import com.quanolio.video.common.Constant
import com.quanolio.video.common.Event
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.FindListMultiBean
import com.quanolio.video.manager.PreferenceManager

import org.greenrobot.eventbus.EventBus

class MovieSearchAdapter : BaseMultiItemQuickAdapter<FindListMultiBean,BaseViewHolder> (null){
    /**
     * convert has no branch for any other item type, so such items get no binding.
     */
    init {
        addItemType(FindListMultiBean.TYPE_VIDEO, R.layout.item_search_movie)
    }
    override fun convert(helper: BaseViewHolder, item: FindListMultiBean) {
        when(item.itemType){
            FindListMultiBean.TYPE_VIDEO->{
                val data = item.content as VideoPlayBean
                // The single cover image is used first; the image list is the fallback when it is
                // null or empty.
                if(!TextUtils.isEmpty(data.image)) {
                    GlideUtil.loadImage4Corner8dp(
                        mContext,
                        data.image,
                        helper.getView(R.id.mIvVideoThumb),true
                    )
                } else {
                    GlideUtil.loadImgList(
                        mContext,
                        data.imageList,
                        helper.getView(R.id.mIvVideoThumb),true
                    )
                }
                // Strips the brackets a list's toString wraps around its items, so a cast printed
                // as [A, B] shows as A, B.
                val userRole = data.actor.toString().replace("[","").replace("]","")
                val director = data.director.toString().replace("[","").replace("]","")
                val maxUpdate  = data.maxUpdateNum
                // An earlier bind of this recycled row may have hidden these views, so they are
                // shown again before the branches decide.
                helper.setVisible(R.id.mTvVideoActor, true)
                helper.setVisible(R.id.mTvVideoType, true)
                when(data.categoryId) {
                    VideoPlayBean.VIDEO_TELEPLAY, VideoPlayBean.VIDEO_CARTOON, VideoPlayBean.VIDEO_CHILDREN -> {
                        var str: String = ""
                        // When the current episode equals the latest updated one the series shows
                        // as complete, e.g. seq 40 and maxUpdateNum 40 give "40集全"; otherwise
                        // LogicUtil builds the update text from maxUpdate.
                        if (data.seq == maxUpdate) { //满集
                            helper.setText(R.id.mTvVideoScore, data.seq.toString() + "集全")
                        } else {
                            helper.setText(
                                R.id.mTvVideoScore,
                                LogicUtil.getUpdateText(maxUpdate, "集")
                            )
                        }
                        helper.setText(R.id.mTvVideoName, data.name)
                        // Each part is appended with a leading dot; a score of 0 or less, a null
                        // or "0" release date and a null area are skipped.
                        if (data.score > 0) str += data.score.toString() + "分"
                        if (data.releaseDate != null && data.releaseDate != "0") str += ".${data.releaseDate}"
                        if (data.areaId != null) str += ".${CommonUtil.getAreaCN(data.areaId)}"
                        // Removes the dot left in front when the score is missing, so ".D.A"
                        // becomes "D.A"; with every part missing the text stays empty.
                        if (str.startsWith(".")) str = str.substring(1, str.length)
                        helper.setText(R.id.mTvVideoType, str)
                        if(!TextUtils.isEmpty(userRole)){
                            helper.setText(R.id.mTvVideoActor, "主演:" + userRole)
                        } else {
                            helper.setVisible(R.id.mTvVideoActor, false)
                        }
                    }
                    VideoPlayBean.VIDEO_VARITY, VideoPlayBean.VIDEO_RECORD -> {
                        var str = ""
                        if (data.score > 0) str += data.score.toString() + "分"
                        if (data.releaseDate != null && data.releaseDate != "0") str += ".${data.releaseDate}"
                        if (data.areaId != null) str += ".${CommonUtil.getAreaCN(data.areaId)}"
                        if (str.startsWith(".")) str = str.substring(1, str.length)
                        helper.setText(R.id.mTvVideoType, str)
                        helper.setText(R.id.mTvVideoName, data.name)
                        // The update count gets the issue suffix, e.g. maxUpdateNum 12 shows
                        // "12期".
                        helper.setText(R.id.mTvVideoScore, maxUpdate.toString() + "期")
                        if(!TextUtils.isEmpty(userRole)){
                            helper.setText(R.id.mTvVideoActor, "主演:" + userRole)
                        } else {
                            helper.setVisible(R.id.mTvVideoActor, false)
                        }
                    }
                    else -> {
                        // In this branch the type view holds the director and the score view gets
                        // the score, date and area text, the reverse of the other two branches.
                        if (!TextUtils.isEmpty(director)) {
                            helper.setText(R.id.mTvVideoType, "导演:" + director)
                        } else {
                            helper.setVisible(R.id.mTvVideoType, false)
                        }
                        //设置名字
                        helper.setText(R.id.mTvVideoName, data.name)

                        var str = ""
                        if (data.score > 0) str += data.score.toString() + "分"
                        if (data.releaseDate!=null && data.releaseDate != "0") str += ".${data.releaseDate}"
                        if (data.areaId!=null) str += ".${CommonUtil.getAreaCN(data.areaId)}"
                        if (str.startsWith(".")) str = str.substring(1, str.length)
                        helper.setText(R.id.mTvVideoScore, str)

                        if(!TextUtils.isEmpty(userRole)){
                            helper.setText(R.id.mTvVideoActor, "主演:" + userRole)
                        } else {
                            helper.setVisible(R.id.mTvVideoActor, false)
                        }
                    }
                }
                LogicUtil.showVIP(helper, data)

                // When the search switch preference is off, both trailer views are hidden.
                if(!PreferenceManager.getInstance().getBoolean(Constant.SEARCH_FLAG_SWITHER)){
                    helper.setGone(R.id.mIvIndexTrailer, false);  helper.setGone(R.id.tvIndexTrailer, false);
                }
                // The event carrying the title is posted before playback is attempted; the lambda
                // that opens VideoPlayActivity for the video id is handed to LogicUtil, which
                // decides when it runs, and the conversion statistic is logged afterwards.
                helper.itemView.setOnClickListener {
                    EventBus.getDefault().post(Event("search_converse", data.name))
                    LogicUtil.checkSourceAndPlay(data, 0, null,0, "搜索页面") {
                        VideoPlayActivity.actionVideoPlayer(mContext, data.id,"搜索页面")
                    }
                    StatUtil.logSearchConversion()
                }
            }
        }
    }
}
