/*
 * Renders a TTFeedAd into a host container from an inflated layout, then hands the filled views to
 * the SDK for click and impression tracking. showNative ignores non-feed objects and hides the
 * container when the ad has no title or no images. Otherwise it inflates the layout, fills the
 * text, icon and action label, and picks image or video views by imageMode. It then builds a
 * MediationViewBinder from the overridable id properties. Every view getter resolves through
 * rootView, which showNative sets, so they are null until it runs; checkAdLogoShow runs before
 * registration and again from onAdShow.
 */
package com.welbevia.ads.gromore.view

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.core.custom.native_.BaseNativeView
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.R

/**
 * mOnClose is optional: when it is null the close button is hidden, and when it is set it receives
 * the provider type string passed to showNative.
 */
abstract class BaseNativeViewGromore(
    private var mOnClose: ((String) -> Unit)? = null
) : BaseNativeView() {

    /**
     * Set by showNative to the view with id super_parent inside the container; the view getters
     * below search from here, so they return null before the first showNative call or when the
     * layout lacks an id.
     */
    var rootView: View? = null

    /**
     * Subclasses can override this and the id properties to supply their own layout; the id values
     * feed the MediationViewBinder built in showNative.
     */
    open val layoutRes: Int
        get() = R.layout.layout_native_view_gromore

    /**ad_logo*/
    open val adLogoRes: Int
        get() = R.id.gromore_ad_logo

    /**tv_title*/
    open val titleRes: Int
        get() = R.id.gromore_tv_title

    /**tv_desc*/
    open val descRes: Int
        get() = R.id.gromore_tv_desc

    /**tv_source*/
    open val sourceRes: Int
        get() = R.id.gromore_tv_source

    /**img_logo*/
    open val iconRes: Int
        get() = R.id.gromore_img_logo

    /**img_poster1*/
    open val mainImageRes_1: Int
        get() = R.id.gromore_img_poster1

    /**video_container*/
    open val videoRes: Int
        get() = R.id.gromore_video_container

    /**img_container*/
    open val imageContainer: ViewGroup?
        get() = rootView?.findViewById(R.id.gromore_img_container)

    /**btn_action*/
    open val actionRes: Int
        get() = R.id.gromore_btn_action
    /**
     * The view getters use fixed ids rather than the overridable id properties, so an overriding
     * layout must reuse these ids for the views to be found; each access runs a fresh
     * findViewById.
     */
    open val titleTextView: TextView?
        get() = rootView?.findViewById(R.id.gromore_tv_title)
    open val descTextView: TextView?
        get() = rootView?.findViewById(R.id.gromore_tv_desc)
    open val sourceTextView: TextView?
        get() = rootView?.findViewById(R.id.gromore_tv_source)
    open val iconImageView: ImageView?
        get() = rootView?.findViewById(R.id.gromore_img_logo)
    open val mainImageView_1: ImageView?
        get() = rootView?.findViewById(R.id.gromore_img_poster1)

    open val mainImageView_2: ImageView?
        get() = rootView?.findViewById(R.id.gromore_img_poster2)

    open val mainImageView_3: ImageView?
        get() = rootView?.findViewById(R.id.gromore_img_poster3)
    open val videoContainer: ViewGroup?
        get() = rootView?.findViewById(R.id.gromore_video_container)
    open val actionButton: Button?
        get() = rootView?.findViewById(R.id.gromore_btn_action)
    open val closeButton: View?
        get() = rootView?.findViewById(R.id.gromore_btn_close)

    /**
     * Built anew on every access: the root first, then each text, container and image view the
     * layout actually contains. rootView!! throws if this is read before showNative has set
     * rootView.
     */
    open val clickableViews: List<View>
        get() {
            val views = mutableListOf<View>()
            views.add(rootView!!)
            if (titleTextView != null) {
                views.add(titleTextView!!)
            }
            if (descTextView != null) {
                views.add(descTextView!!)
            }
            if (videoContainer != null) {
                views.add(videoContainer!!)
            }
            if (imageContainer != null) {
                views.add(imageContainer!!)
            }
            if (mainImageView_1 != null) {
                views.add(mainImageView_1!!)
            }
            if (mainImageView_2 != null) {
                views.add(mainImageView_2!!)
            }
            if (mainImageView_3 != null) {
                views.add(mainImageView_3!!)
            }
            return views
        }

    /**
     * Holds only the action button when it is present and is passed to the SDK as the creative
     * views; otherwise it is empty.
     */
    open val creativeViews: List<View>
        get() {
            val views = mutableListOf<View>()
            if (actionButton != null) {
                views.add(actionButton!!)
            }
            return views
        }

    override fun showNative(
        activity: Activity,
        adProviderType: String,
        adObject: Any,
        container: ViewGroup,
        listener: NativeViewListener?
    ) {
        // Any other ad object type is ignored, and the container is left untouched.
        if (adObject !is TTFeedAd) {
            return
        }
        // An ad with no title or no images is not shown at all: the container is emptied and
        // hidden, and no interaction is registered.
        if (TextUtils.isEmpty(adObject.title) || adObject.imageList.isNullOrEmpty()) {
            container.removeAllViews()
            container.visibility = View.GONE
            return
        }
        container.removeAllViews()
        container.visibility = View.VISIBLE
        var binder: MediationViewBinder? = null
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container itself, so the lookup below searches inside it.
        val view = View.inflate(container.context, layoutRes, container)
        rootView = view?.findViewById<FrameLayout>(R.id.super_parent)

        closeButton?.apply {
            visibility = if (mOnClose == null) View.GONE else View.VISIBLE
        }
        // The click only forwards the provider type; removing or hiding the ad is left to the
        // callback.
        closeButton?.setOnClickListener {
            mOnClose?.invoke(adProviderType)
        }

        // TextUtils.isEmpty treats null as empty, so a missing description, source or title shows
        // as blank text rather than the word null.
        descTextView?.text = if (TextUtils.isEmpty(adObject.description)) {
            ""
        } else {
            adObject.description
        }
        sourceTextView?.text = if (TextUtils.isEmpty(adObject.source)) {
            ""
        } else {
            adObject.source
        }
        titleTextView?.text = if (!TextUtils.isEmpty(adObject.title)) {
            adObject.title
        } else {
            ""
        }
        // The icon loads only when the layout has the view, the ad has a non-empty icon url and an
        // image loader is set on TogetherAd.
        if (iconImageView != null) {
            if (adObject.icon != null && !adObject.icon.imageUrl.isNullOrEmpty()) {
                TogetherAd.mImageLoader?.loadImage(container.context, iconImageView!!, adObject.icon.imageUrl)
            }
        }

        actionButton?.run {
            text = getActionBtnText(adObject)
        }
        // First logo pass, made before the SDK reports the show; onAdShow below repeats it.
        checkAdLogoShow(container, adObject)

        // Each branch sets visibility for its views and builds the binder. Modes not listed fall
        // to else, which hides the container and returns before registering, so every path that
        // reaches the final registration has assigned binder.
        when (adObject.imageMode) {
            2,
            16 -> {
                //图片广告（单图）
                imageContainer?.visibility = View.VISIBLE
                videoContainer?.visibility = View.GONE
                mainImageView_1?.visibility = View.VISIBLE
                mainImageView_2?.visibility = View.GONE
                mainImageView_3?.visibility = View.GONE

                binder = MediationViewBinder.Builder(layoutRes)
                    .titleId(titleRes)
                    .sourceId(sourceRes)
                    .descriptionTextId(descRes)
                    .mediaViewIdId(videoRes)
                    .mainImageId(mainImageRes_1)
                    .callToActionId(actionRes)
                    .iconImageId(iconRes)
                    .build()
                // Only the first image is loaded in this mode; the rest of the list is ignored.
                if (!adObject.imageList.isNullOrEmpty()) {
                    mainImageView_1?.run {
                        TogetherAd.mImageLoader?.loadImage(container.context, this, adObject.imageList[0].imageUrl)
                    }
                }
            }

            4 -> {
                //图片广告（3图）
                imageContainer?.visibility = View.VISIBLE
                videoContainer?.visibility = View.GONE
                mainImageView_1?.visibility = View.VISIBLE
                mainImageView_2?.visibility = View.VISIBLE
                mainImageView_3?.visibility = View.VISIBLE

                // Unlike the other branches, this binder sets no media view id.
                binder = MediationViewBinder.Builder(layoutRes)
                    .titleId(titleRes)
                    .sourceId(sourceRes)
                    .descriptionTextId(descRes)
                    .mainImageId(mainImageRes_1)
                    .callToActionId(actionRes)
                    .iconImageId(iconRes)
                    .build()
                // imageList was already checked non-empty at the start of showNative, so this
                // return does not trigger. Each poster loads from its own index only when the list
                // is long enough: with two images, the third poster stays visible but is not
                // loaded.
                val imageList = adObject.imageList ?: return
                if (imageList.isNotEmpty() && imageList[0] != null) {
                    mainImageView_1?.run {
                        TogetherAd.mImageLoader?.loadImage(container.context, this, imageList[0].imageUrl)
                    }
                }
                if (imageList.isNotEmpty() && imageList.size > 1 && imageList[1] != null) {
                    mainImageView_2?.run {
                        TogetherAd.mImageLoader?.loadImage(container.context, this, imageList[1].imageUrl)
                    }
                }
                if (imageList.isNotEmpty() && imageList.size > 2) {
                    mainImageView_3?.run {
                        TogetherAd.mImageLoader?.loadImage(container.context, this, imageList[2].imageUrl)
                    }
                }
            }

            15,
            5 -> {
                //通用视频样式
                binder = MediationViewBinder.Builder(layoutRes)
                    .titleId(titleRes)
                    .sourceId(sourceRes)
                    .mainImageId(mainImageRes_1)
                    .descriptionTextId(descRes)
                    .mediaViewIdId(videoRes)
                    .callToActionId(actionRes)
                    .iconImageId(iconRes)
                    .build()
                // In this branch the ad is registered here with a null activity and an empty
                // listener. It is then registered again after the when, with the activity and the
                // logo-checking listener.
                adObject.registerViewForInteraction(
                    null,
                    rootView as ViewGroup,
                    clickableViews,
                    creativeViews,
                    null,
                    object : TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                        }

                        override fun onAdShow(ad: TTNativeAd?) {
                        }

                        override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                        }
                    },
                    binder
                )
                // Video modes show the media container and hide the image container and all image
                // views.
                imageContainer?.visibility = View.GONE
                videoContainer?.visibility = View.VISIBLE
                mainImageView_1?.visibility = View.GONE
                mainImageView_2?.visibility = View.GONE
                mainImageView_3?.visibility = View.GONE

                //设置视频播放回调
                adObject.setVideoAdListener(object : TTFeedAd.VideoAdListener {
                    override fun onVideoAdPaused(ttFeedAd: TTFeedAd) {}
                    override fun onVideoLoad(ttFeedAd: TTFeedAd) {}
                    override fun onVideoError(i: Int, i1: Int) {}
                    override fun onVideoAdContinuePlay(ttFeedAd: TTFeedAd) {}
                    override fun onProgressUpdate(l: Long, l1: Long) {}
                    override fun onVideoAdStartPlay(ttFeedAd: TTFeedAd) {}
                    override fun onVideoAdComplete(ttFeedAd: TTFeedAd) {}
                })
                //设置下载监听
                adObject.setDownloadListener(object : TTAppDownloadListener {
                    override fun onIdle() {}
                    override fun onDownloadActive(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String?,
                        appName: String?
                    ) {
                    }

                    override fun onDownloadPaused(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String?,
                        appName: String?
                    ) {
                    }

                    override fun onDownloadFailed(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String?,
                        appName: String?
                    ) {
                    }

                    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {}
                    override fun onInstalled(fileName: String?, appName: String?) {}
                })

            }
            // Uses the same visibility and binder as the first single-image branch.
            3 -> {
                //图片广告（单图）
                imageContainer?.visibility = View.VISIBLE
                videoContainer?.visibility = View.GONE
                mainImageView_1?.visibility = View.VISIBLE
                mainImageView_2?.visibility = View.GONE
                mainImageView_3?.visibility = View.GONE

                binder = MediationViewBinder.Builder(layoutRes)
                    .titleId(titleRes)
                    .sourceId(sourceRes)
                    .descriptionTextId(descRes)
                    .mediaViewIdId(videoRes)
                    .mainImageId(mainImageRes_1)
                    .callToActionId(actionRes)
                    .iconImageId(iconRes)
                    .build()
                if (!adObject.imageList.isNullOrEmpty()) {
                    mainImageView_1?.run {
                        TogetherAd.mImageLoader?.loadImage(container.context, this, adObject.imageList[0].imageUrl)
                    }
                }
            }
            else -> {
                // Mirrors the empty-ad case: the container is cleared and hidden, and nothing is
                // registered.
                container.removeAllViews()
                container.visibility = View.GONE
                return
            }
        }

        // Registers the root, clickable and creative views; binder!! holds because every branch
        // that does not return assigns it.
        adObject.registerViewForInteraction(
            activity,
            rootView as ViewGroup,
            clickableViews,
            creativeViews,
            null,
            object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                }

                override fun onAdShow(ad: TTNativeAd?) {
                    // Reruns the logo choice with the ad instance the SDK passes back once it
                    // reports the show.
                    checkAdLogoShow(container, ad)
                }

                override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                }
            },
            binder!!
        )
    }

    /**
     * Returns early with no logo set when the ad, its mediation manager, the shown eCPM info or
     * its SDK name is null. For gdt, the container tag picks a top or bottom logo layout to add to
     * the container; otherwise the in-layout logo view gets the gdt image. Any other SDK name gets
     * the csj image.
     */
    open fun checkAdLogoShow(container: ViewGroup, adObject: TTNativeAd?) {
        adObject?.mediationManager?.showEcpm?.sdkName ?: return
        val adLogo = rootView?.findViewById<View>(adLogoRes)
        when (adObject.mediationManager?.showEcpm?.sdkName) {
            "gdt" ->{
                // The tag key is a fixed int; the values preMovie and mid choose which logo layout
                // is added.
                when(container.getTag(50331647)) {
                    "preMovie" -> {
                        addGdtLogo(container, R.layout.layout_native_view_logo_gdt_top)
                    }
                    "mid" -> {
                        addGdtLogo(container, R.layout.layout_native_view_logo_gdt_bottom)
                    }
                    else -> {
                        adLogo?.setBackgroundResource(R.mipmap.ic_ad_logo_gdt)
                    }
                }
            }
            else -> {
                adLogo?.setBackgroundResource(R.mipmap.ic_ad_logo_csj)
            }
        }

    }

    /**
     * Adds the logo view from logoLayoutRes as a direct child of the container, not of rootView.
     */
    private fun addGdtLogo(rootLayout: ViewGroup, logoLayoutRes: Int) {
        // If the container already has a direct child with the logo id, nothing is added, so the
        // second logo pass from onAdShow does not stack a duplicate.
        for (i in 0 until rootLayout.childCount) {
            if (rootLayout.getChildAt(i).id == R.id.gromore_ad_logo) return
        }
        val adLogoView = View.inflate(rootLayout.context, logoLayoutRes, null)
            ?.findViewById<View>(R.id.gromore_ad_logo)
        // The logo is detached from its inflated parent because a view that already has a parent
        // cannot be added to another ViewGroup.
        val layout = adLogoView?.parent
        if (layout is ViewGroup) {
            (layout).removeAllViews()
        }
        rootLayout.addView(adLogoView)
    }

    /**
     * Logs the shown eCPM info, then returns its custom SDK name, or null when the manager or the
     * info is null.
     */
    open fun getSdkName(adObject: TTNativeAd): String? {
        logEcpmInfo(adObject.mediationManager.showEcpm)
        return adObject.mediationManager?.showEcpm?.customSdkName
    }

    /**
     * A null item logs null for every field rather than skipping the log.
     */
    open fun logEcpmInfo(item: MediationAdEcpmInfo?) {
        Log.d(
            "TogetherAd",
            "EcpmInfo: \nSdkName: ${item?.sdkName},\nCustomSdkName: ${item?.customSdkName},\n" +
                    "SlotId: ${item?.slotId},\nEcpm: ${item?.ecpm},\nReqBiddingType: ${item?.reqBiddingType},\n" +
                    "ErrorMsg: ${item?.errorMsg},\nRequestId: ${item?.requestId},\n" +
                    "RitType: ${item?.ritType},\nAbTestId: ${item?.abTestId},\n" +
                    "ScenarioId: ${item?.scenarioId},\nSegmentId: ${item?.segmentId},\n" +
                    "Channel: ${item?.channel},\nSubChannel: ${item?.subChannel},\n" +
                    "customData: ${item?.customData}"
        );
    }

    /**
     * Only 4 and 5 get their own labels; 2, 3 and every other value share the same details label.
     */
    open fun getActionBtnText(ad: TTFeedAd): String {
        return when (ad.interactionType) {
            4 -> "下载"
            5 -> "立即拨打"
            2 -> "查看详情"
            3 -> "查看详情"
            else -> "查看详情"
        }
    }
}
