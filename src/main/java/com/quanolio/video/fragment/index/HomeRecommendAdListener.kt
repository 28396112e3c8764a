/*
 * Handles the native ad request for the recommend feed and, on each outcome except a single
 * provider failing, hands the video list to fragment.handleIndexData. A loaded ad is stored in
 * fragment.mBannerAdList, where BannerAdapter reads it. A TYPE_AD placeholder model is inserted at
 * index 1 and the list is passed with layout 7. With an empty ad list, or after onAdFailedAll, the
 * list passes unchanged with modelBean.layout. onAdFailed only records the failure and leaves the
 * handoff to onAdFailedAll.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.index.IndexModelList
import com.quanolio.video.entity.index.IndexVideoModel
import com.welbevia.ads.core.listener.NativeListener
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * Inserts a loaded native ad into the recommend list before handing it to the fragment; videoList
 * must be an ArrayList because the ad is added in place.
 */
class HomeRecommendAdListener(
    private val fragment: IndexListSimpleFragment,
    private val videoList: List<IndexVideoModel>,
    private val currentPage: Int,
    private val modelBean: IndexModelList
) : NativeListener {
    override fun onAdStartRequest(providerType: String) {
        // ad_event
        UmengEvent.ad_event(fragment.mContext, "AD_POLY_REQUEST", providerType, "信息流_首页_推荐")
        // log2ser
        StatUtil.logAD(
            providerType, "native_home_recommend", 1, -1,
            fragment.mModelId.toString()
        )
        UmengEvent.adRequest(providerType, "native_home_recommend", "native")
    }

    override fun onAdLoaded(providerType: String, adList: List<Any>) {
        UmengEvent.ad_event(fragment.mContext, "AD_POLY_SHOW", providerType, "信息流_首页_推荐")
        UmengEvent.adLoaded(providerType, "native_home_recommend", "native")
        // Only the first loaded ad is used, even when several arrive.
        if (!CollectionUtils.isListEmpty(adList!!)) {
            val ad = adList[0]
            // The ad is appended, not replaced, so BannerAdapter, which always shows index 0,
            // keeps showing the earliest stored ad.
            fragment.mBannerAdList.add(ad)
            val model = IndexVideoModel()
            model.itemType = IndexVideoModel.TYPE_AD
            // Only NativeUnifiedADData fills name, intro and image; any other ad type leaves those
            // at their defaults while still marked TYPE_AD.
            when (ad) {
                is NativeUnifiedADData -> {
                    // 广点通
                    model.name = ad.title
                    model.intro = ad.title
                    // 广告显示的图片
                    model.image = ad.imgUrl
                }
            }
            // 添加到第 2 的位置
            (videoList as ArrayList<IndexVideoModel>).add(1, model)
            // Layout 7 is passed whatever modelBean.layout holds; IndexDefineDataCallback creates
            // this listener only for layout 7 modules.
            fragment.handleIndexData(videoList, currentPage, 7)
        } else {
            fragment.handleIndexData(videoList, currentPage, modelBean.layout)
        }
    }

    override fun onAdFailedAll(failedMsg: String?) {
        fragment.handleIndexData(videoList, currentPage, modelBean.layout)
    }

    override fun onAdFailed(providerType: String, failedMsg: String?) {
        // ad_event
        UmengEvent.ad_event(fragment.mContext, "POLY_AD_FAIL", providerType, "信息流_首页_推荐_$failedMsg")
        UmengEvent.adFailed(providerType, "native_home_recommend", "native", failedMsg)
    }
}
