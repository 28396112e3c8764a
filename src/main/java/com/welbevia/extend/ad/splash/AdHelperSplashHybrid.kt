/*
 * Shows one splash ad. DispatchUtil picks a provider type from the weights, the provider is
 * loaded, and the provider loads and shows the ad into the container. When a type has no loadable
 * provider or its ad fails, the weights are passed through filterType for that type and the pick
 * repeats. A timer started in show bounds the wait; once isFetchOverTime is true, late failures
 * and loads are dropped. All state sits in this object, so only one splash runs at a time.
 */
package com.welbevia.extend.ad.splash

import android.app.Activity
import android.view.ViewGroup
import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.core.config.AdProviderLoader
import com.welbevia.ads.core.helper.BaseHelper
import com.welbevia.ads.core.listener.SplashListener
import com.welbevia.ads.core.provider.BaseAdProvider
import com.welbevia.ads.core.utils.DispatchUtil
import java.lang.ref.WeakReference

/**
 * The splash ad: asks the providers by the splash weights, falling over to the next on failure,
 * and shows the first that loads in the container; onAdFailedAll when none is left or in time.
 */
object AdHelperSplashHybrid : BaseHelper() {
    /**
     * A weak reference does not keep the Activity alive, and reload reports onAdFailedAll once the
     * Activity is gone.
     */
    private var mActivity: WeakReference<Activity>? = null
    private var mProvider: BaseAdProvider? = null

    fun show(activity: Activity, alias: String, configMap: LinkedHashMap<String, Int>?, container: ViewGroup, listener: SplashHybridListener) {
        mActivity = WeakReference(activity)
        startTimer(listener)
        // A null or empty configMap falls back to the shared provider weights.
        reload(alias, if (configMap.isNullOrEmpty()) TogetherAd.publicProviderRatio else configMap, container, listener)
    }

    private fun reload(alias: String, ratio: LinkedHashMap<String, Int>, container: ViewGroup, listener: SplashHybridListener) {
        val type = DispatchUtil.getAdProvider(alias, ratio)
        val activity = mActivity?.get()
        // The timer is cancelled before the final failure, which ends the chain.
        if (type.isNullOrEmpty() || activity == null) {
            cancelTimer()
            listener.onAdFailedAll("全部请求失败或没有分配任何广告")
            return
        }
        val provider = AdProviderLoader.loadAdProvider(type)
        // Retries with the filtered weights instead of reporting a failure for this type.
        if (provider == null) {
            reload(alias, filterType(ratio, type), container, listener)
            return
        }
        mProvider = provider
        provider.loadAndShowSplashAd(activity, type, alias, container, object : SplashListener {
            override fun onAdStartRequest(providerType: String) = listener.onAdStartRequest(providerType)

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                // Once time is over, a failure reaches neither the listener nor another provider.
                if (isFetchOverTime()) return
                listener.onAdFailed(providerType, failedMsg)
                reload(alias, filterType(ratio, providerType), container, listener)
            }

            override fun onAdLoaded(providerType: String) {
                // A late load is dropped too. Only a load in time cancels the timer and is passed
                // on.
                if (isFetchOverTime()) return
                cancelTimer()
                listener.onAdLoaded(providerType)
            }

            override fun onAdClicked(providerType: String) = listener.onAdClicked(providerType)

            override fun onAdExposure(providerType: String) = listener.onAdExposure(providerType)

            // The second argument is always false for dismissals coming from here.
            override fun onAdDismissed(providerType: String) = listener.onAdDismissed(providerType, false)
        })
    }

    fun pauseAd() {}

    fun resumeAd() {}

    /**
     * Drops the provider and Activity so neither outlives the splash.
     */
    fun destroyAd() {
        cancelTimer()
        mProvider = null
        mActivity = null
    }
}
