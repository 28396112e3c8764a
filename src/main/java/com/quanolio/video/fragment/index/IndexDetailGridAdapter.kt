/*
 * Binds a home-page list in which each row is either a native ad slot or a video card, chosen by
 * the row's itemType. The ad path works out a container height from the list type code and screen
 * width. It then hands the row's content to the ad helper, along with a template whose callback
 * removes the row from the data. The video path first sizes the cover from the same list type
 * code. It then fills the title, description and badge according to the content's runtime class,
 * applies a final override for the first row of types 6 and 35, and loads the cover or a
 * placeholder.
 */
package com.quanolio.video.fragment.index

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.entity.Album
import com.quanolio.video.entity.ShortVideoEntity
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.native_.category.NativeTemplateCategory_Jrys_And_QuickTv

/**
 * The superclass gets null data, so the list starts empty until data is supplied; itemType is the
 * list type code that picks every height ratio below.
 */
class IndexDetailGridAdapter(activity: Activity, itemType: Int, from: String = "") :
    BaseMultiItemQuickAdapter<IndexDetailMultiBean, BaseViewHolder>(
        null
    ) {
    /**
     * The Activity, not the adapter context, is what AdHelperNativePro.show receives.
     */
    private var mActivity: Activity
    /**
     * The -1 default is always overwritten in init; codes outside the handled sets give ads the
     * 9/32 ratio and leave the cover height as it already is.
     */
    private var mItemType = -1
    private var mItemFrom = ""
    /**
     * This is evaluated once at construction, so every later height uses the width seen when the
     * adapter was created.
     */
    private val mScreenWidth = LogicUtil.submitMargin(ScreenUtils.getScreenWidth())

    init {
        mActivity = activity
        mItemType = itemType
        mItemFrom = from
        // Only these two item types get a layout, and convert handles only these two as well.
        addItemType(IndexDetailMultiBean.TYPE_VIDEO, R.layout.item_index_detail_grid)
        addItemType(IndexDetailMultiBean.TYPE_AD, R.layout.item_type_ad)
    }

    override fun convert(helper: BaseViewHolder, item: IndexDetailMultiBean?) {
        // A null item makes the subject null, so no branch matches and the holder is left
        // untouched.
        when (item?.itemType) {
            IndexDetailMultiBean.TYPE_AD -> {
                val container = helper.getView<ViewGroup>(R.id.adContainer)
                val screenWidth = mScreenWidth
                // Integer arithmetic truncates; for a width of 1080 the default ad height is 1080
                // * 9 / 32 = 303.
                val adH: Int = when (mItemType) {
                    0, 1, 2, 3, 11 -> screenWidth * 9 / 32
                    // Types 6 and 35 give a 16:9 banner only at adapter position 0, for example
                    // 1080 * 9 / 16 = 607; later rows fall back to 9/32.
                    6, 35 -> if (helper.adapterPosition == 0) screenWidth * 9 / 16 else (screenWidth * 9 / 32)
                    // On a 3x screen dp2px(30f) is 90, so a width of 1080 gives (1080 - 90) * 4 /
                    // 9 = 440.
                    4, 5, 8 -> (screenWidth - SizeUtils.dp2px(30f)) * 4 / 9
                    else -> screenWidth * 9 / 32
                }

                // Recycled holders may still hold a previous ad view, so the container is emptied
                // before a new one is added.
                container?.removeAllViews()

                // This check comes after the clear, so with no context the slot stays empty rather
                // than showing a stale ad.
                if (mContext == null) return

                // The callback turns the holder's layout position into a data index by subtracting
                // the header count, then removes that item from the adapter's data.
                var tv = NativeTemplateCategory_Jrys_And_QuickTv(adH) {
                    remove(helper.layoutPosition - headerLayoutCount)
                }
                // The row's content object is what the helper is given to show; both listener
                // callbacks are empty, so exposures and clicks are not acted on here.
                AdHelperNativePro.show(mActivity, item.content, container, tv, object :
                    NativeViewListener {
                    override fun onAdExposed(providerType: String) {
                    }

                    override fun onAdClicked(providerType: String) {
                    }
                })
            }
            IndexDetailMultiBean.TYPE_VIDEO -> {
                var imgUrl = ""

                val imageView = helper.getView<ImageView>(R.id.mIvIndexThumb)
                // Width and height are written into the existing LayoutParams object, and the
                // width is forced to MATCH_PARENT on every bind.
                val ivLayoutParams = imageView.layoutParams
                ivLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                val textView = helper.getView<TextView>(R.id.mTvIndexScore)
                // The cast needs the score view's parent to be a LinearLayout; its top margin is
                // adjusted later depending on whether a description is shown.
                val textParams = textView.layoutParams as LinearLayout.LayoutParams

                // 按列表类型设置封面高度，首项可放大显示
                when (mItemType) {
                    6, 35 -> {
                        // This is the base height for types 6 and 35; with a base of 990 px it
                        // gives 990 * 9 / 30 = 297.
                        ivLayoutParams.height = (mScreenWidth - SizeUtils.dp2px(30f)) * 9 / 30
                        // Only adapter position 0 gets the 9/16 cover, 10dp side margins on both
                        // containers and a hidden score; other rows get no side margins.
                        if (helper.adapterPosition == 0) {
                            // The first row switches to a 16:9 cover, for example 990 * 9 / 16 =
                            // 556.
                            ivLayoutParams.height =
                                (mScreenWidth - SizeUtils.dp2px(30f)) * 9 / 16
                            val params =
                                helper.getView<FrameLayout>(R.id.fl_container).layoutParams as LinearLayout.LayoutParams
                            params.leftMargin = SizeUtils.dp2px(10f)
                            params.rightMargin = SizeUtils.dp2px(10f)

                            val params2 =
                                helper.getView<LinearLayout>(R.id.ll_container).layoutParams as LinearLayout.LayoutParams
                            params2.leftMargin = SizeUtils.dp2px(10f)
                            params2.rightMargin = SizeUtils.dp2px(10f)
                            // With this helper the boolean means visible: true shows the view and
                            // false sets it GONE.
                            helper.setGone(R.id.mTvIndexScore, false)
                        } else {
                            (helper.getView<FrameLayout>(R.id.fl_container).layoutParams as LinearLayout.LayoutParams).apply { leftMargin = 0; rightMargin = 0 }
                            (helper.getView<LinearLayout>(R.id.ll_container).layoutParams as LinearLayout.LayoutParams).apply { leftMargin = 0; rightMargin = 0 }
                        }
                    }

                    // Types 11 and 0 to 3 use the 9/30 ratio, and types 4, 5 and 8 use the taller
                    // 4/9 ratio; any other type leaves the height as inflated or as last set.
                    11 -> ivLayoutParams.height = (mScreenWidth - SizeUtils.dp2px(30f)) * 9 / 30
                    0, 1, 2, 3 -> ivLayoutParams.height = (mScreenWidth - SizeUtils.dp2px(30f)) * 9 / 30
                    4, 5 -> ivLayoutParams.height = (mScreenWidth - SizeUtils.dp2px(30f)) * 4 / 9
                    8 -> ivLayoutParams.height = (mScreenWidth - SizeUtils.dp2px(30f)) * 4 / 9
                }

                // Each branch chooses imgUrl; content of any other class leaves it empty, so the
                // placeholder is shown.
                when (item.content) {
                    is TvChannelBean -> {
                        val tvChannelBean = item.content as TvChannelBean
                        val textTitle = helper.getView<TextView>(R.id.mTvIndexTitle)
                        // Channel names are forced onto one line; the description falls back to
                        // the no_program string when the programme name is empty.
                        textTitle.maxLines = 1
                        textTitle.isSingleLine = true
                        helper.setText(R.id.mTvIndexTitle, tvChannelBean.name)
                        helper.getView<TextView>(R.id.mTvIndexDes)
                            .run {
                                visibility = View.VISIBLE
                                text =
                                    if (!TextUtils.isEmpty(tvChannelBean.programName)) tvChannelBean.programName else mContext.getString(
                                        R.string.no_program
                                    )
                            }

                        helper.setGone(R.id.mTvIndexScore, true)
                        helper.setText(
                            R.id.mTvIndexScore,
                            "${tvChannelBean.playCount ?: 0}人观看"
                        )

                        val imageArray = arrayListOf<String>(
                            tvChannelBean.screenshotImage ?: "",
                            tvChannelBean.cibnImage ?: ""
                        )
                        // The screenshot image is preferred and the second image is used only when
                        // the screenshot is empty; if both are empty the placeholder path is
                        // taken.
                        imgUrl =
                            if (CollectionUtils.isEmpty(tvChannelBean.screenshotImage)) {
                                imageArray[1]
                            } else {
                                imageArray[0]
                            }
                    }

                    is ShortVideoEntity -> {
                        val shortVideo = item.content as ShortVideoEntity
                        helper.setText(R.id.mTvIndexTitle, shortVideo.title)
                        // Short videos show only a title and a thumbnail, so the description and
                        // badge are hidden.
                        helper.setGone(R.id.mTvIndexDes, false)
                        helper.setGone(R.id.mTvIndexScore, false)
                        imgUrl = shortVideo.thumb
                    }

                    is Album -> {
                        val album = item.content as Album
                        helper.setText(R.id.mTvIndexTitle, album.title)
                        imgUrl = album.image
                    }

                    is VideoPlayBean -> {
                        val videoPlayBean = item.content as VideoPlayBean
                        LogicUtil.showVIP(helper, videoPlayBean)
                        helper.setText(R.id.mTvIndexTitle, videoPlayBean.name)
                        // The score badge set here is only a default, because the category switch
                        // below can overwrite or hide it.
                        if (videoPlayBean.score > 0) {
                            helper.setGone(R.id.mTvIndexScore, true)
                            helper.setText(R.id.mTvIndexScore, "${videoPlayBean.score}分")
                        } else {
                            helper.setGone(R.id.mTvIndexScore, false)
                        }

                        // Without an intro the description is hidden and the badge gains an 8dp
                        // top margin; with one the margin goes back to 0.
                        if (CollectionUtils.isEmpty(videoPlayBean.intro)) {
                            helper.setGone(R.id.mTvIndexDes, false)
                            textParams.topMargin = SizeUtils.dp2px(8f)
                        } else {
                            helper.setGone(R.id.mTvIndexDes, true)
                            helper.setText(R.id.mTvIndexDes, videoPlayBean.intro)
                            textParams.topMargin = SizeUtils.dp2px(0f)
                        }

                        // maxUpdateNum is a text count that is compared with seq and checked for
                        // emptiness and "0".
                        val number = videoPlayBean.maxUpdateNum
                        when (videoPlayBean.categoryId) {
                            VideoPlayBean.VIDEO_TELEPLAY, VideoPlayBean.VIDEO_CARTOON, VideoPlayBean.VIDEO_CHILDREN -> {
                                helper.setGone(R.id.mTvIndexScore, true)

                                // When seq equals the latest number, for example both 30, the
                                // badge reads 30集全; otherwise a non-empty count other than "0"
                                // goes through getUpdateText, and anything else hides the badge.
                                if (videoPlayBean.seq == number) {
                                    helper.setText(
                                        R.id.mTvIndexScore,
                                        "${videoPlayBean.seq}集全"
                                    )
                                } else if (!CollectionUtils.isEmpty(number) && number != "0") {
                                    helper.setText(
                                        R.id.mTvIndexScore,
                                        LogicUtil.getUpdateText(number, "集")
                                    )
                                } else helper.setGone(R.id.mTvIndexScore, false)
                            }
                            VideoPlayBean.VIDEO_MOVIE -> {
                                // Movies only change the text here, so the badge stays shown or
                                // hidden as decided by the score check above.
                                if (videoPlayBean.score != 0.0)
                                    helper.setText(
                                        R.id.mTvIndexScore,
                                        "${videoPlayBean.score}分"
                                    )
                            }
                            else -> {
                                // Any non-empty count makes the badge visible, but only the
                                // variety and record categories replace its text here.
                                if (!CollectionUtils.isEmpty(number)) {
                                    helper.setGone(R.id.mTvIndexScore, true)
                                    when (videoPlayBean.categoryId) {
                                        VideoPlayBean.VIDEO_VARITY -> helper.setText(
                                            R.id.mTvIndexScore,
                                            LogicUtil.getUpdateText(
                                                number,
                                                "期"
                                            )
                                        )
                                        VideoPlayBean.VIDEO_RECORD -> helper.setText(
                                            R.id.mTvIndexScore,
                                            LogicUtil.getUpdateText(
                                                number,
                                                "集"
                                            )
                                        )
                                    }
                                } else helper.setGone(R.id.mTvIndexScore, false)
                            }
                        }
                        // For this content the cover comes from the image field, once all text has
                        // been set.
                        imgUrl = videoPlayBean.image
                    }

                    is IndexVideoModel -> {
                        val indexModule = item.content as IndexVideoModel
                        helper.setText(R.id.mTvIndexTitle, indexModule.name)

                        // Index modules use the same score and intro rules as play beans, but take
                        // their episode counts from totalNumber and updateNumber.
                        if (indexModule.score > 0) {
                            helper.setGone(R.id.mTvIndexScore, true)
                            helper.setText(R.id.mTvIndexScore, "${indexModule.score}分")
                        } else
                            helper.setGone(R.id.mTvIndexScore, false)
                        if (CollectionUtils.isEmpty(indexModule.intro)) {
                            helper.setGone(R.id.mTvIndexDes, false)
                            textParams.topMargin = SizeUtils.dp2px(8f)
                        } else {
                            helper.setGone(R.id.mTvIndexDes, true)
                            helper.setText(R.id.mTvIndexDes, indexModule.intro)
                            textParams.topMargin = SizeUtils.dp2px(0f)
                        }
                        when (indexModule.categoryId) {
                            VideoPlayBean.VIDEO_TELEPLAY, VideoPlayBean.VIDEO_CARTOON -> {
                                // A series is shown as complete when totalNumber equals
                                // updateNumber; otherwise a non-empty update count other than "0"
                                // is shown, and otherwise the badge is hidden.
                                if (indexModule.totalNumber == indexModule.updateNumber) {
                                    helper.setGone(R.id.mTvIndexScore, true)
                                        .setText(
                                            R.id.mTvIndexScore,
                                            "${indexModule.totalNumber}集全"
                                        )
                                } else if (!CollectionUtils.isEmpty(indexModule.updateNumber) && indexModule.updateNumber != "0") {
                                    helper.setGone(R.id.mTvIndexScore, true)
                                        .setText(
                                            R.id.mTvIndexScore,
                                            LogicUtil.getUpdateText(
                                                indexModule.updateNumber,
                                                "集"
                                            )
                                        )
                                } else helper.setGone(R.id.mTvIndexScore, false)
                            }
                            VideoPlayBean.VIDEO_MOVIE -> {
                                if (indexModule.score != 0.0) {
                                    helper.setText(R.id.mTvIndexScore, "${indexModule.score}分")
                                }
                            }
                            // Variety uses the 期 suffix and record uses 集, but both first need a
                            // non-empty update count other than "0".
                            VideoPlayBean.VIDEO_VARITY, VideoPlayBean.VIDEO_RECORD -> {
                                if (!CollectionUtils.isEmpty(indexModule.updateNumber) && indexModule.updateNumber != "0") {
                                    when (indexModule.categoryId) {
                                        VideoPlayBean.VIDEO_VARITY -> helper.setGone(R.id.mTvIndexScore, true)
                                            .setText(
                                                R.id.mTvIndexScore,
                                                LogicUtil.getUpdateText(
                                                    indexModule.updateNumber,
                                                    "期"
                                                )
                                            )
                                        VideoPlayBean.VIDEO_RECORD -> helper.setGone(R.id.mTvIndexScore, true)
                                            .setText(
                                                R.id.mTvIndexScore,
                                                LogicUtil.getUpdateText(
                                                    indexModule.updateNumber,
                                                    "集"
                                                )
                                            )
                                    }

                                } else {
                                    helper.setGone(R.id.mTvIndexScore, false)
                                }
                            }
                            // Children's content follows the same complete-or-updated rule as
                            // series and cartoons.
                            VideoPlayBean.VIDEO_CHILDREN -> {
                                if (indexModule.totalNumber == indexModule.updateNumber) {
                                    helper.setGone(R.id.mTvIndexScore, true)
                                        .setText(
                                            R.id.mTvIndexScore,
                                            "${indexModule.totalNumber}集全"
                                        )
                                } else if (!CollectionUtils.isEmpty(indexModule.updateNumber) && indexModule.updateNumber != "0") {
                                    helper.setGone(R.id.mTvIndexScore, true)
                                        .setText(
                                            R.id.mTvIndexScore,
                                            LogicUtil.getUpdateText(
                                                indexModule.updateNumber,
                                                "集"
                                            )
                                        )
                                } else helper.setGone(R.id.mTvIndexScore, false)
                            }
                            else -> {
                                // Unlisted categories hide both the badge and the description,
                                // overriding what the score and intro checks set above.
                                helper.setGone(R.id.mTvIndexScore, false)
                                helper.setGone(R.id.mTvIndexDes, false)
                            }
                        }
                        imgUrl = indexModule.image
                        // For index modules the VIP marker is applied after the text, while play
                        // beans apply it before.
                        LogicUtil.showVIP(helper, indexModule)
                    }
                }
                // This runs after every content branch, because those branches can show the badge
                // again on the enlarged first row of types 6 and 35.
                if ((mItemType == 6 || mItemType == 35) && helper.adapterPosition == 0) {
                    helper.setGone(R.id.mTvIndexScore, false)
                }
                // An empty URL clears the old drawable so a recycled cover does not persist, and
                // shows the background resource instead; otherwise the image is loaded through
                // GlideUtil.loadImage4Corner.
                if (CollectionUtils.isEmpty(imgUrl)) {
                    imageView.setImageDrawable(null)
                    imageView.setBackgroundResource(R.drawable.iv_background)
                } else
                    GlideUtil.loadImage4Corner(
                        mContext,
                        imgUrl,
                        imageView,
                        true,
                        4
                    )
            }
        }
    }
}
