/*
 * Binds a list of IndexDetailMultiBean rows into two layouts: video cards and native ad slots. A
 * video card's thumbnail height comes from the screen width and the section code passed as
 * itemType. The card fills a title, a score or episode label and an optional description, and its
 * click opens either the player screen or a browser activity. An ad row takes its height from the
 * same section code, clears its container and passes its content to AdHelperNativePro. The
 * template callback removes the ad row from the list, and clicks and exposures are reported
 * through UmengEvent with location and type. convert reads location, type and fromVipRegion on
 * every bind, and location is read again when a click happens, so later changes reach rows bound
 * or clicked afterwards.
 */
package com.quanolio.video.fragment.index

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.IndexDetailMultiBean
import com.quanolio.video.entity.index.IndexVideoModel
import com.quanolio.video.x5.VideoBrowserPptvActivity
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.native_.category.NativeTemplateCategory

import java.io.Serializable

/**
 * itemType picks the thumbnail proportions, mLocation becomes the "版块" place string sent with
 * plays and ad clicks, and fromVipRegion picks the corner style and mask drawable. The base
 * adapter is given null, so it starts with no items.
 */
class TodayRecommendAdapter constructor(activity: Activity,
                                        itemType: Int,
                                        mLocation: String,
                                        private var fromVipRegion: Boolean)
    : BaseMultiItemQuickAdapter<IndexDetailMultiBean, BaseViewHolder>(null) {

    /**
     * Every thumbnail and ad height below is a fraction of this width. It is read once at
     * construction, so a later change in screen width does not reach it.
     */
    private val mScreenWidth = LogicUtil.submitMargin(ScreenUtils.getScreenWidth())

    private var mItemType = itemType
    private var mActivity = activity
    var location = mLocation

    /**
     * Registers which layout each row kind inflates. Rows whose itemType is TYPE_VIDEO use
     * item_index_detail, and TYPE_AD rows use item_type_ad.
     */
    init {
        addItemType(IndexDetailMultiBean.TYPE_VIDEO, R.layout.item_index_detail)
        addItemType(IndexDetailMultiBean.TYPE_AD, R.layout.item_type_ad)
    }

    /**
     * Placement tag sent with ad click and exposure events. It stays "native_home" unless setType
     * is called before the ads are bound.
     */
    private var type = "native_home"
    fun setType(type: String) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: IndexDetailMultiBean) {
        when (item.itemType) {
            IndexDetailMultiBean.TYPE_VIDEO -> {
                val mIvIndexThumb = helper.getView<ImageView>(R.id.mIvIndexThumb)
                val layoutParams = mIvIndexThumb.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Multiplying before dividing keeps integer precision. With mScreenWidth 1080,
                // 9/32 gives 9720/32 = 303, 4/9 gives 4320/9 = 480 and 9/16 gives 9720/16 = 607.
                // For any other section code the height is left at its layout or earlier-binding
                // value.
                when (mItemType) {
                    0, 1, 2, 3, 11 -> {
                        layoutParams.height = mScreenWidth * 9 / 32
                    }

                    4, 5 -> {
                        layoutParams.height = mScreenWidth * 4 / 9
                    }

                    6, 8, 35 -> {
                        // The first item is shown large and without the score label
                        if (helper.adapterPosition == 0) {
                            layoutParams.height = mScreenWidth * 9 / 16
                            helper.setGone(R.id.mTvIndexScore, false)
                        } else {
                            layoutParams.height = mScreenWidth * 9 / 32
                            helper.setGone(R.id.mTvIndexScore, true)
                        }
                    }
                }
                // content is checked against two model classes. A row holding anything else gets
                // only the thumbnail sizing above.
                val model = item.content
                when (model) {
                    is VideoPlayBean -> {
                        LogicUtil.showVIP(helper, model)
                        helper.setText(R.id.mTvIndexTitle, model.name)
                        val maxUpdateNum = model.maxUpdateNum
                        // categoryId is compared as a string. Worked example: with seq 40 and
                        // maxUpdateNum 40 the label reads "40集全". If seq is below maxUpdateNum,
                        // LogicUtil builds the label from maxUpdateNum with the "集" unit.
                        // Categories other than 3, 2, 6 and 25 always use the "期" unit.
                        when (model.categoryId.toString()) {
                            "3" -> {
                                // A score of 0.0 empties the label.
                                if (model.score != 0.0) {
                                    helper.setText(R.id.mTvIndexScore, "${model.score}分")
                                } else helper.setText(R.id.mTvIndexScore, "")
                            }
                            "2" -> {
                                if (model.seq == maxUpdateNum) {
                                    helper.setText(R.id.mTvIndexScore, "${model.seq}集全")
                                } else {
                                    helper.setText(R.id.mTvIndexScore, LogicUtil.getUpdateText(maxUpdateNum, "集"))
                                }
                            }
                            "6", "25" -> {
                                if (model.seq == maxUpdateNum) {
                                    helper.setText(R.id.mTvIndexScore, "${model.seq}集全")
                                } else {
                                    helper.setText(R.id.mTvIndexScore, LogicUtil.getUpdateText(maxUpdateNum, "集"))
                                }
                            }
                            else -> {
                                helper.setText(R.id.mTvIndexScore, LogicUtil.getUpdateText(maxUpdateNum, "期"))
                            }
                        }

                        val mTvIndexTitle = helper.getView<TextView>(R.id.mTvIndexTitle)
                        // With an intro, the description shows and the title is squeezed to one
                        // line. Without one, the description is hidden and the title keeps exactly
                        // two lines, so cards stay the same height.
                        if (!Kits.Empty.check(model.intro)) {
                            helper.setGone(R.id.mTvIndexDes, true)
                            mTvIndexTitle.maxLines = 1
                            mTvIndexTitle.isSingleLine = true
                            helper.setText(R.id.mTvIndexDes, model.intro)
                        } else {
                            helper.setGone(R.id.mTvIndexDes, false)
                            mTvIndexTitle.maxLines = 2
                            mTvIndexTitle.minLines = 2
                        }

                        // VIP-region lists use the radius-4 loader and the _r mask behind the
                        // score row, and other lists use the 8dp loader and the plain mask.
                        if(fromVipRegion ){
                            GlideUtil.loadImage4Corner(mContext, model.image, mIvIndexThumb, true, 4)
                            helper.getView<LinearLayout>(R.id.ll_scroe).setBackgroundResource(R.drawable.icon_thumb_mask_r)
                        }else{
                            helper.getView<LinearLayout>(R.id.ll_scroe).setBackgroundResource(R.drawable.icon_thumb_mask)
                            GlideUtil.loadImage4Corner8dp(mContext, model.image, mIvIndexThumb, true)
                        }

                        // The listener is replaced on every bind, so a recycled view always acts
                        // on the model it now shows. LogicUtil gets the model and a lambda that
                        // opens VideoPlayActivity by id, and it decides whether and when that
                        // lambda runs.
                        helper.itemView.setOnClickListener {
                            LogicUtil.checkSourceAndPlay(model, place = "${location}版块") {
                                VideoPlayActivity.actionVideoPlayer(mContext, model.id, "${location}版块")
                            }
                        }
                    }
                    is IndexVideoModel -> {
                        helper.setText(R.id.mTvIndexTitle, model.name)
                        // The VIP flag returned here is kept for the browser launch in the click
                        // handler below.
                        val isVip = LogicUtil.showVIP(helper, model)
                        when (model.categoryId.toString()) {
                            "3" -> {
                                if (model.score != 0.0) {
                                    helper.setText(R.id.mTvIndexScore, "${model.score}分")
                                } else helper.setText(R.id.mTvIndexScore, "")
                            }
                            "2" -> {
                                // For this model, totalNumber equal to updateNumber means the
                                // series is complete. For example, 24 and 24 gives "24集全", while
                                // 24 and 10 gives LogicUtil's update text built from 10.
                                if (model.totalNumber == model.updateNumber) {
                                    helper.setText(R.id.mTvIndexScore, "${model.totalNumber}集全")
                                } else {
                                    helper.setText(R.id.mTvIndexScore, LogicUtil.getUpdateText(model.updateNumber, "集"))
                                }
                            }
                            "6", "25" -> {
                                if (model.totalNumber == model.updateNumber) {
                                    helper.setText(R.id.mTvIndexScore, "${model.totalNumber}集全")
                                } else {
                                    helper.setText(R.id.mTvIndexScore, LogicUtil.getUpdateText(model.updateNumber, "集"))
                                }
                            }
                            else -> {
                                helper.setText(R.id.mTvIndexScore, LogicUtil.getUpdateText(model.updateNumber, "期"))
                            }
                        }

                        val mTvIndexTitle = helper.getView<TextView>(R.id.mTvIndexTitle)
                        if (!Kits.Empty.check(model.intro)) {
                            helper.setGone(R.id.mTvIndexDes, true)
                            mTvIndexTitle.maxLines = 1
                            mTvIndexTitle.isSingleLine = true
                            helper.setText(R.id.mTvIndexDes, model.intro)
                        } else {
                            helper.setGone(R.id.mTvIndexDes, false)
                            mTvIndexTitle.maxLines = 2
                            mTvIndexTitle.minLines = 2
                        }

                        if(fromVipRegion){
                            GlideUtil.loadImage4Corner(mContext, model.image, mIvIndexThumb, true, 4)
                            helper.getView<LinearLayout>(R.id.ll_scroe).setBackgroundResource(R.drawable.icon_thumb_mask_r)
                        }else{
                            helper.getView<LinearLayout>(R.id.ll_scroe).setBackgroundResource(R.drawable.icon_thumb_mask)
                            GlideUtil.loadImage4Corner8dp(mContext, model.image, mIvIndexThumb, true)
                        }

                        helper.itemView.setOnClickListener {
                            // For web rows, content serves as the video id. Only id, categoryId
                            // and name are copied into a new VideoPlayBean, which is passed as a
                            // Serializable extra together with the VIP flag and the play place.
                            if (model.itemType == IndexVideoModel.TYPE_WEB) {
                                val videoPlayBean = VideoPlayBean()
                                videoPlayBean.id = model.content
                                videoPlayBean.categoryId = model.categoryId
                                videoPlayBean.name = model.name
                                val intent = Intent(mContext, VideoBrowserPptvActivity::class.java)
                                intent.putExtra("isVip", isVip)
                                intent.putExtra("video_bean", videoPlayBean as Serializable)
                                intent.putExtra("play_place", "${location}版块")
                                // Supplies the enter and exit animations for the browser activity
                                // through the options bundle.
                                val compat = ActivityOptionsCompat.makeCustomAnimation(mContext, R.anim.bottomview_anim_enter, R.anim.bottom_window_anim_exit)
                                mContext.startActivity(intent, compat.toBundle())
                            } else {
                                // Non-web rows also use content as the id, both for the source
                                // check and for the player launch.
                                LogicUtil.checkSourceAndPlay(model.content, place = "${location}版块") {
                                    VideoPlayActivity.actionVideoPlayer(mContext, model.content, "${location}版块")
                                }
                            }
                        }
                    }
                }
            }
            IndexDetailMultiBean.TYPE_AD -> {
                val adContainer = helper.getView<FrameLayout>(R.id.adContainer)
                // Uses the same fractions as video rows, with 9/32 as the fallback for unknown
                // section codes. Ad rows in section 8 use 4/9 at every position, while video rows
                // in section 8 use the first-row rule.
                val height = when (mItemType) {
                    0, 1, 2, 3, 11 -> {
                        mScreenWidth * 9/32
                    }

                    4, 5, 8 -> {
                        mScreenWidth * 4/9
                    }

                    6, 35 -> {
                        if (helper.adapterPosition == 0) mScreenWidth * 9/ 16  else mScreenWidth * 9 / 32
                    }
                    else ->{
                        mScreenWidth * 9/32
                    }
                }

                // Clears any ad view left in a recycled holder before a new one is attached.
                adContainer?.removeAllViews()
                if (mContext==null){
                    return
                }
                // Drops this ad item from the list when the template calls back
                val nativeTemplateCategory = NativeTemplateCategory(height) {
                    // layoutPosition is read when the callback fires, and subtracting the header
                    // count turns it into an index into the data list, so the row is found even if
                    // it has moved since binding.
                    remove(helper.layoutPosition - headerLayoutCount)
                }
                val any = item.content
                // The ad is shown with the Activity passed in at construction, not mContext, and
                // renders into the cleared container at the computed height.
                AdHelperNativePro.show(mActivity, any, adContainer, nativeTemplateCategory, object : NativeViewListener {
                    override fun onAdClicked(providerType: String) {
                        // A click sends two events, one with the "AD_POLY_CLICK" key and the
                        // section location and one with the type tag. An exposure sends only the
                        // type-tagged event.
                        UmengEvent.ad_event(mContext, "AD_POLY_CLICK", providerType, location)
                        UmengEvent.adClicks(providerType, type, "native")
                    }
                    override fun onAdExposed(providerType: String) {
                        UmengEvent.adExposed(providerType, type, "native")
                    }
                })
            }
        }
    }
}
