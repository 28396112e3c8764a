/*
 * Binds rows of an index detail list, where only TYPE_VIDEO items have a layout, and fills each
 * row from whichever content object the item carries. The itemType passed to the constructor is a
 * display mode for the whole list, not a row type. It fixes the thumbnail height as a fraction of
 * a margin-adjusted screen width. convert first sizes the thumbnail, then branches on the runtime
 * class of item.content to set the title, description, score or update label, and image. A last
 * check after those branches hides the label on the first row of modes 6 and 35.
 */
package com.quanolio.video.fragment.index

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.entity.Album
import com.quanolio.video.entity.ShortVideoEntity
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexVideoModel

/**
 * The base adapter starts with null data, so rows appear only after data is supplied later.
 * mItemType keeps the constructor's mode for every bind.
 */
class IndexDetailAdapter(itemType: Int) :
    BaseMultiItemQuickAdapter<IndexDetailMultiBean, BaseViewHolder>(null) {
    /**
     * Holds LogicUtil.submitMargin applied to the screen width, not the raw width. It is computed
     * once when the adapter is built, and every height ratio in convert multiplies it.
     */
    private var mScreenWidth = LogicUtil.submitMargin(ScreenUtils.getScreenWidth())
    private var mItemType: Int = itemType

    init {
        // TYPE_VIDEO is the only registered type, and convert also ignores every other type.
        addItemType(IndexDetailMultiBean.TYPE_VIDEO, R.layout.item_index_detail)
    }

    override fun convert(helper: BaseViewHolder, item: IndexDetailMultiBean?) {
        // Null items and items of other types return before anything is touched, so such a holder
        // keeps whatever its recycled views last showed.
        if (item == null || item.itemType != IndexDetailMultiBean.TYPE_VIDEO) {
            return
        }
        var ivIndex: ImageView = helper.getView(R.id.mIvIndexThumb)
        // The existing LayoutParams object is changed in place rather than replaced.
        var layoutParams: ViewGroup.LayoutParams = ivIndex.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        when (mItemType) {
            // Modes 8, 4 and 5 use a 4:9 height. With mScreenWidth 1000 this gives 4000 / 9 = 444
            // in integer division; multiplying before dividing keeps the precision.
            8,
            4,
            5 -> layoutParams.height = mScreenWidth * 4 / 9
            // These modes use a 9:32 strip. With mScreenWidth 1000 this gives 9000 / 32 = 281.
            0,
            1,
            2,
            3,
            11 -> layoutParams.height = mScreenWidth * 9 / 32
            6,
            35 -> {
                // In modes 6 and 35 the first adapter position is a 16:9 banner (1000 gives 562)
                // and later rows are 9:32 strips. Both branches set the height, so a recycled
                // banner view is reset when it is reused lower in the list.
                if (helper.adapterPosition == 0) {
                    layoutParams.height = mScreenWidth * 9 / 16
                    helper.setGone(R.id.mTvIndexScore, false)
                } else {
                    layoutParams.height = mScreenWidth * 9 / 32
                }
            }
            else -> {
            }
        }
        // When content is null only the height changes; text, labels and image stay as the
        // recycled holder left them.
        item.content?.let {
            when (it) {
                is TvChannelBean -> {
                    var tvBean = it
                    var tvName: TextView = helper.getView(R.id.mTvIndexTitle)
                    // Channel titles are forced onto one line.
                    tvName.maxLines = 1
                    tvName.isSingleLine = true
                    tvName.text= tvBean.name
                    var tvDes:TextView =helper.getView(R.id.mTvIndexDes)
                    tvDes.visibility=View.VISIBLE
                    // The description is always shown, either with the current program name or
                    // with the no_program string when the name is null or empty.
                    tvDes.text= if(!TextUtils.isEmpty(tvBean.programName)) tvBean.programName else mContext.getString(R.string.no_program)
                    // The label shows the play count, with a null count read as 0. For example,
                    // 1200 becomes "1200人观看".
                    helper.setGone(R.id.mTvIndexScore, true).setText(R.id.mTvIndexScore, (tvBean.playCount ?: 0).toString() + "人观看")
                    var strs:ArrayList<String> = arrayListOf()
                    // Both image URLs are passed in this order, with nulls replaced by empty
                    // strings so the list always has two entries.
                    strs.add(tvBean.screenshotImage ?: "")
                    strs.add(tvBean.cibnImage ?: "")
                    GlideUtil.loadImgList(mContext, strs,ivIndex,false)
                }
                is ShortVideoEntity -> {
                    var shortBean = it
                    // Short videos set only the title and thumbnail; the label and description
                    // visibility are left as they were.
                    helper.setText(R.id.mTvIndexTitle, shortBean.title)
                    GlideUtil.loadImg(mContext, ivIndex, shortBean.thumb)
                }
                is Album -> {
                    var albumBean: Album = it
                    helper.setText(R.id.mTvIndexTitle, albumBean.title)
                    // Albums likewise set only the title and a rounded image.
                    GlideUtil.loadImage4Corner8dp(
                        mContext,
                        albumBean.image,
                        ivIndex,
                        true
                    )
                }
                is VideoPlayBean -> {
                    var playBean: VideoPlayBean = it
                    LogicUtil.showVIP(helper, playBean)
                    helper.setText(R.id.mTvIndexTitle, playBean.name)
                    var maxUpdate = playBean.maxUpdateNum
                    // The label depends on categoryId. Category 0 always hides it.
                    when (playBean.categoryId) {
                        0 -> helper.setGone(R.id.mTvIndexScore, false)
                        VideoPlayBean.VIDEO_CARTOON,
                        VideoPlayBean.VIDEO_CHILDREN,
                        VideoPlayBean.VIDEO_TELEPLAY -> {
                            helper.setGone(R.id.mTvIndexScore, true)
                            // When seq equals maxUpdateNum the series is complete, for example
                            // "24集全". Otherwise a non-empty value other than "0" is formatted by
                            // LogicUtil.getUpdateText with 集, and an empty value or "0" hides the
                            // label.
                            if (playBean.seq == maxUpdate) {
                                helper.setText(
                                    R.id.mTvIndexScore,
                                    playBean.seq.toString() + "集全"
                                )
                            } else {
                                if (!CollectionUtils.isEmpty(maxUpdate) && maxUpdate != "0") {
                                    helper.setText(
                                        R.id.mTvIndexScore,
                                        LogicUtil.getUpdateText(
                                            maxUpdate,
                                            "集"
                                        )
                                    )
                                } else {
                                    helper.setGone(R.id.mTvIndexScore, false)
                                }
                            }
                        }
                        VideoPlayBean.VIDEO_MOVIE -> {
                            // A score of exactly 0.0 hides the label.
                            if (playBean.score != 0.toDouble()) {
                                // Example: a score of 8.5 shows "8.5分".
                                helper.setGone(R.id.mTvIndexScore, true).setText(R.id.mTvIndexScore, playBean.score.toString() + "分")
                            } else helper.setGone(R.id.mTvIndexScore, false)
                        }
                        else -> {
                            // Here "0" is not excluded. Only VIDEO_VARITY (期) and VIDEO_RECORD (集)
                            // set the text, so any other category with a non-empty maxUpdate keeps
                            // the label's earlier visibility and text.
                            if (!CollectionUtils.isEmpty(maxUpdate)) {
                                if (playBean.categoryId == VideoPlayBean.VIDEO_VARITY) helper.setGone(R.id.mTvIndexScore, true).setText(
                                    R.id.mTvIndexScore, LogicUtil.getUpdateText(
                                        maxUpdate,
                                        "期"
                                    )
                                ) else if (playBean.categoryId == VideoPlayBean.VIDEO_RECORD) helper.setGone(R.id.mTvIndexScore, true).setText(
                                    R.id.mTvIndexScore, LogicUtil.getUpdateText(
                                        maxUpdate,
                                        "集"
                                    )
                                )
                            } else {
                                helper.setGone(R.id.mTvIndexScore, false)
                            }
                        }
                    }
                    var tvDes: TextView = helper.getView(R.id.mTvIndexTitle)
                    //演员
                    var sActor = ""
                    // Up to two actors from the comma-separated list are joined with "/". For
                    // example, "A,B,C" builds "/A/B", and dropping the first character gives
                    // "A/B". An empty actor string splits to one empty name, giving "/" and then
                    // "", which clears the description.
                    val acts = playBean.actor.split(",")
                    for ( name in acts.subList(0, Math.min(acts.size, 2))) {
                        sActor += "/$name"
                    }
                    if (ObjectUtils.isNotEmpty(sActor)) {
                        sActor = sActor.substring(1)
                        helper.setText(
                            R.id.mTvIndexDes, sActor
                        )
                    }
                    GlideUtil.loadImage4Corner8dp(mContext, playBean.image, ivIndex, true)
                }
                is IndexVideoModel -> {
                    var indBean: IndexVideoModel = it
                    helper.setText(R.id.mTvIndexTitle, indBean.name)
                    LogicUtil.showVIP(helper, indBean)
                    // For this model, completion compares totalNumber with updateNumber instead of
                    // seq with maxUpdateNum.
                    var maxUpdate = indBean.updateNumber
                    when (indBean.categoryId) {
                        VideoPlayBean.VIDEO_TELEPLAY,
                        VideoPlayBean.VIDEO_CARTOON,
                        VideoPlayBean.VIDEO_CHILDREN -> {
                            helper.setGone(R.id.mTvIndexScore, true)
                            if (indBean.totalNumber == maxUpdate)
                                helper.setText(
                                    R.id.mTvIndexScore,
                                    indBean.totalNumber.toString() + "集全"
                                )
                            else {
                                // An empty updateNumber or "0" hides the label, and anything else
                                // goes through getUpdateText with 集.
                                if (!CollectionUtils.isEmpty(maxUpdate) && maxUpdate != "0") {
                                    helper.setText(
                                        R.id.mTvIndexScore,
                                        LogicUtil.getUpdateText(maxUpdate, "集")
                                    )
                                } else {
                                    helper.setGone(R.id.mTvIndexScore, false)
                                }
                            }
                        }
                        VideoPlayBean.VIDEO_MOVIE ->
                            if (indBean.score != 0.toDouble())
                                helper.setGone(R.id.mTvIndexScore, true).setText(
                                    R.id.mTvIndexScore,
                                    indBean.score.toString() + "分"
                                )
                            else helper.setGone(R.id.mTvIndexScore, false)
                        VideoPlayBean.VIDEO_VARITY,
                        VideoPlayBean.VIDEO_RECORD ->
                            if (!CollectionUtils.isEmpty(maxUpdate) && maxUpdate != "0") {
                                if (indBean.categoryId == VideoPlayBean.VIDEO_VARITY) {
                                    helper.setGone(R.id.mTvIndexScore, true).setText(
                                        R.id.mTvIndexScore, LogicUtil.getUpdateText(
                                            maxUpdate,
                                            "期"
                                        )
                                    )
                                } else if (indBean.categoryId == VideoPlayBean.VIDEO_RECORD) {
                                    helper.setGone(R.id.mTvIndexScore, true).setText(
                                        R.id.mTvIndexScore, LogicUtil.getUpdateText(
                                            maxUpdate,
                                            "集"
                                        )
                                    )
                                }
                            } else {
                                helper.setGone(R.id.mTvIndexScore, false)
                            }
                        else -> helper.setGone(R.id.mTvIndexScore, false)
                    }
                    var tvTitle: TextView = helper.getView(R.id.mTvIndexTitle)
                    // With an intro, the description is shown and the title is limited to one
                    // line. Without one, the description is gone and the title is held at exactly
                    // two lines, so rows keep the same height.
                    if (!Kits.Empty.check( indBean.intro )) {
                        helper.setGone(R.id.mTvIndexDes, true)
                        tvTitle.maxLines = 1
                        tvTitle.isSingleLine = true
                        helper.setText(
                            R.id.mTvIndexDes,
                            indBean.intro
                        )
                    } else {
                        helper.setGone(R.id.mTvIndexDes, false)
                        tvTitle.maxLines = 2
                        tvTitle.minLines = 2
                    }
                    // The image is loaded after the text so it uses the thumbnail size set at the
                    // top of convert.
                    GlideUtil.loadImage4Corner8dp(mContext, indBean.image, ivIndex, true)
                }
            }
        }
        // Runs after the content branches because several of them, for example the channel branch,
        // turn the label back on. The first row of modes 6 and 35 must still end with the label
        // hidden, so the earlier hide in the sizing step alone does not last.
        if ((mItemType == 6 || mItemType == 35) && helper.adapterPosition == 0) {
            helper.setGone(R.id.mTvIndexScore, false)
        }
    }


}
