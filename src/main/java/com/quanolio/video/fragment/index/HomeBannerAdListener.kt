/*
 * Reports native banner ad clicks and exposures for the fragment's current model, through both
 * StatUtil.logAD and UmengEvent, under the native_home_recommend placement.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.welbevia.ads.core.listener.NativeViewListener

class HomeBannerAdListener(
    private val fragment: IndexListSimpleFragment
) : NativeViewListener {
    /**
     * Clicks log code 3 and exposures log code 2, while requests in HomeRecommendAdListener log
     * code 1. Keep these codes distinct.
     */
    override fun onAdClicked(providerType: String) {
        // ad_event
        UmengEvent.ad_event(fragment.activity, "AD_POLY_CLICK", providerType, "信息流_首页_推荐")
        // log2ser
        StatUtil.logAD(
            providerType, "native_home_recommend", 3, -1, fragment.mModelId.toString()
        )
        UmengEvent.adClicks(providerType, "native_home_recommend", "native")
    }

    override fun onAdExposed(providerType: String) {
        // log2ser
        StatUtil.logAD(
            providerType, "native_home_recommend", 2, -1, fragment.mModelId.toString()
        )
        UmengEvent.adExposed(providerType, "native_home_recommend", "native")
    }
}
