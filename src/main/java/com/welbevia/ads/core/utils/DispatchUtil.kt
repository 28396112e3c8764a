package com.welbevia.ads.core.utils

import com.welbevia.ads.core.DispatchType
import com.welbevia.ads.core.TogetherAd
import kotlin.random.Random

/** Picks the provider of an ad position from its weights; null when no weight is above 0. */
object DispatchUtil {
    fun getAdProvider(alias: String, ratio: Map<String, Int>, random: Random = Random.Default): String? {
        val candidates = ratio.filter { it.value > 0 }
        if (candidates.isEmpty()) return null
        if (TogetherAd.mDispatchTypeMap[alias] == DispatchType.Priority) {
            return candidates.maxByOrNull { it.value }!!.key
        }
        var pick = random.nextInt(candidates.values.sum())
        for ((type, weight) in candidates) {
            if (pick < weight) return type
            pick -= weight
        }
        return null
    }
}
