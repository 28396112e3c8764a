/*
 * Turns ad results into named analytics events, each with a one-entry parameter map, and passes
 * them to the settable callback; nothing is sent while callback is null. Position and provider
 * events first map the ad alias to a fixed position name and drop the event when the alias is
 * unknown. The success-rate event uses its arguments as given.
 */
package com.welbevia.extend.ad.statistics

import java.util.LinkedHashMap
import java.util.Locale

object AdUmengEvent {

    /**
     * Global and mutable; set it before reporting, because events raised earlier are discarded.
     */
    var callback: EventCallback? = null
    /**
     * ad_rate_of_success
     * 广告成功率
     */
    fun adRateOfSuccess(
        adProviderType: String,
        togetherAdConst: String,
        isSuccessAdRequest: Boolean,
        failedMsg: String? = null
    ) {
        val map = LinkedHashMap<String, String>()
        // A null failedMsg is written as the text null, e.g. error_null.
        map[togetherAdConst] = if (isSuccessAdRequest) "success" else "error_$failedMsg"
        callback?.onEvent("ad_rate_of_success_$adProviderType", map)
    }

    /**
     * AD_Position
     * 统计广告位置相关行为
     */
    fun adPositionAction(
        adAlias: String,
        adActionType: AdActionType,
        failedMsg: String? = null
    ) {
        val positionName = alias2Name(adAlias) ?: return
        val map = LinkedHashMap<String, String>()
        map[adActionType.key] =
            if (adActionType == AdActionType.Fail) "${adActionType.value}_${failedMsg}" else adActionType.value
        callback?.onEvent("AD_Position_$positionName", map)
    }

    /**
     * AD_Advertisers
     * 统计广告商相关行为
     */
    fun adProviderAction(
        adAlias: String,
        adActionType: AdActionType,
        adProviderType: String,
        failedMsg: String? = null
    ) {
        val positionName = alias2Name(adAlias) ?: return
        val map = LinkedHashMap<String, String>()
        // Unlike adPositionAction, the value is the position name, with failedMsg appended only
        // for Fail.
        map[adActionType.key] =
            if (adActionType == AdActionType.Fail) "${positionName}_$failedMsg" else positionName
        // Locale.ENGLISH keeps the uppercasing independent of the device locale, so gdt always
        // yields GDT.
        callback?.onEvent("AD_Advertisers_${adProviderType.uppercase(Locale.ENGLISH)}", map)
    }

    /**
     * AD_Position
     * 统计广告位置相关行为
     */
    fun adPositionActionFunshion(
        adAlias: String,
        adActionType: AdActionType,
        failedMsg: String? = null
    ) {
        // E.g. alias interstitial with Click becomes interstitial_Funshion, which gives the event
        // AD_Position_Interstitial_Funshion with Click mapped to 点击.
        adPositionAction("${adAlias}_Funshion", adActionType, failedMsg)
    }

    private fun alias2Name(adAlias: String): String? {
        return when (adAlias) {
            "splash" -> "Splash"
            "native_video_verticalscreen" -> "VideoDetailVideoAd"
            "home_interstitial" -> "HomeInterstitial"
            "interstitial" -> "PauseInterstitial"
            "search_result" -> "SearchResultInterstitial"
            "hotstart_interstitial" -> "HotStartInterstitial"
            "native_web_number_change_verticalscreen" -> "WebVideoAd"
            "native_live_verticalscreen" -> "LiveVideoAd"
            "native_pre-roll_Funshion" -> "Pre-roll_Funshion"
            "native_video_verticalscreen_Funshion" -> "VideoDetailVideoAd_Funshion"
            "interstitial_Funshion" -> "Interstitial_Funshion"
            else -> null
        }
    }
}
