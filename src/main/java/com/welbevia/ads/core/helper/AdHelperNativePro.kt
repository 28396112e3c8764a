/*
 * Loads native ads for one ad position alias and keeps the returned ad objects. getList starts the
 * fetch timer and picks a provider by weight through DispatchUtil. On a failure it retries with
 * that provider removed from the weights, until one loads or none is left, and then reports
 * onAdFailedAll. The companion finds which registered provider owns an ad object and routes draw,
 * pause, resume and destroy to it.
 */
package com.welbevia.ads.core.helper

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.core.config.AdProviderLoader
import com.welbevia.ads.core.custom.native_.BaseNativeTemplate
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.provider.BaseAdProvider
import com.welbevia.ads.core.utils.DispatchUtil
import java.lang.ref.WeakReference

/**
 * Native ads of one position: getList asks the providers by their weights, falling over to the
 * next on failure, until one returns ads or none is left; the companion draws, pauses, resumes and
 * destroys an ad object through the provider it belongs to.
 */
class AdHelperNativePro(
    activity: Activity,
    private val alias: String,
    private val ratioMap: LinkedHashMap<String, Int>?,
    private val maxCount: Int
) : BaseHelper() {
    /**
     * Held weakly, so a destroyed activity ends the fetch with onAdFailedAll at the next pick.
     */
    private val mActivity = WeakReference(activity)
    private val mAdList = ArrayList<Any>()

    fun getList(listener: NativeListener?) {
        startTimer(listener)
        // A null or empty per-position map falls back to the shared weights in TogetherAd.
        reload(if (ratioMap.isNullOrEmpty()) TogetherAd.publicProviderRatio else ratioMap, listener)
    }

    private fun reload(ratio: LinkedHashMap<String, Int>, listener: NativeListener?) {
        val type = DispatchUtil.getAdProvider(alias, ratio)
        val activity = mActivity.get()
        if (type.isNullOrEmpty() || activity == null) {
            cancelTimer()
            listener?.onAdFailedAll("全部请求失败或没有分配任何广告")
            return
        }
        val provider = AdProviderLoader.loadAdProvider(type)
        if (provider == null) {
            // A type whose provider cannot be made is dropped like a failed one; with switching
            // off, filterType returns an empty map and the next pick ends the fetch.
            reload(filterType(ratio, type), listener)
            return
        }
        provider.getNativeAdList(activity, type, alias, maxCount, object : NativeListener {
            override fun onAdStartRequest(providerType: String) {
                listener?.onAdStartRequest(providerType)
            }

            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                // Answers that arrive after the timeout are dropped, since onAdFailedAll was
                // already reported.
                if (isFetchOverTime()) return
                cancelTimer()
                // Loaded ads pile up across getList calls until destroyAllAd clears them.
                mAdList.addAll(adList)
                listener?.onAdLoaded(providerType, adList)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) return
                listener?.onAdFailed(providerType, failedMsg)
                reload(filterType(ratio, providerType), listener)
            }
        })
    }

    fun pauseAllAd() = mAdList.forEach { pauseAd(it) }

    fun resumeAllAd() = mAdList.forEach { resumeAd(it) }

    fun destroyAllAd() {
        cancelTimer()
        mAdList.forEach { destroyAd(it) }
        mAdList.clear()
    }

    companion object {
        /**
         * Scans registered providers in registration order and returns the first that claims the
         * object; null when none does.
         */
        private fun owner(adObject: Any): Pair<String, BaseAdProvider>? {
            for (type in TogetherAd.mProviders.keys) {
                val provider = AdProviderLoader.loadAdProvider(type) ?: continue
                if (provider.nativeAdIsBelongTheProvider(adObject)) return type to provider
            }
            return null
        }

        /**
         * A list is walked item by item, nested lists included; null items and objects with no
         * owner are skipped.
         */
        private fun each(adObject: Any?, action: (BaseAdProvider, Any) -> Unit) {
            when (adObject) {
                null -> {}
                is List<*> -> adObject.forEach { each(it, action) }
                else -> owner(adObject)?.let { action(it.second, adObject) }
            }
        }

        fun show(activity: Activity, adObject: Any?, container: ViewGroup, nativeTemplate: BaseNativeTemplate, listener: NativeViewListener?) {
            if (adObject == null) return
            val (type, _) = owner(adObject) ?: return
            nativeTemplate.getNativeView(type)?.showNative(activity, type, adObject, container, listener)
        }

        fun pauseAd(adObject: Any?) = each(adObject) { provider, ad -> provider.pauseNativeAd(ad) }

        fun resumeAd(adObject: Any?) = each(adObject) { provider, ad -> provider.resumeNativeAd(ad) }

        fun destroyAd(adObject: Any?) = each(adObject) { provider, ad -> provider.destroyNativeAd(ad) }
    }
}
