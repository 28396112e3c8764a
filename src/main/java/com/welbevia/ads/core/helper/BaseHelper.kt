package com.welbevia.ads.core.helper

import android.os.Handler
import android.os.Looper
import com.welbevia.ads.core.TogetherAd
import com.welbevia.ads.core.listener.BaseListener

/**
 * What every ad helper shares: the fetch timeout (TogetherAd.maxFetchDelay) and falling over to
 * the other providers when one fails (TogetherAd.failedSwitchEnable).
 */
open class BaseHelper {
    private val handler = Handler(Looper.getMainLooper())
    private var timeout: Runnable? = null
    private var overTime = false

    fun startTimer(listener: BaseListener?) {
        cancelTimer()
        overTime = false
        if (TogetherAd.maxFetchDelay <= 0) return
        timeout = Runnable {
            overTime = true
            listener?.onAdFailedAll("请求超时")
        }.also { handler.postDelayed(it, TogetherAd.maxFetchDelay) }
    }

    fun cancelTimer() {
        timeout?.let { handler.removeCallbacks(it) }
        timeout = null
    }

    fun isFetchOverTime() = overTime

    /** The weights without the provider that just failed; none left when switching is off. */
    fun filterType(ratio: Map<String, Int>, adProviderType: String?): LinkedHashMap<String, Int> {
        val left = LinkedHashMap<String, Int>()
        if (TogetherAd.failedSwitchEnable) {
            ratio.forEach { (type, weight) -> if (type != adProviderType) left[type] = weight }
        }
        return left
    }
}
