/*
 * Tests how AdHelperNativePro chooses among registered ad providers for one alias: by weight under
 * priority dispatch, by weighted random choice, and by a failed-all callback once maxFetchDelay
 * passes with no answer. setUp clears TogetherAd's shared providers, ratios, dispatch types and
 * listener, then registers two providers and maps the alias to an id for each, so each test starts
 * from the same registry. A listener records each callback as a short string, and the assertions
 * compare these in order.
 */
package com.welbevia.ads.core

import android.app.Activity
import android.os.Looper
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.core.provider.BaseAdProvider
import com.welbevia.ads.gromore.TogetherAdGroMore
import com.welbevia.ads.topon.TogetherAdTopon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Provider weights, fall-over on failure and the fetch timeout, through AdHelperNativePro. */
@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    /** Never answers, so only the timeout can end the request. */
    class SilentProvider : BaseAdProvider() {
        override fun getNativeAdList(activity: Activity, adProviderType: String, alias: String, maxCount: Int, listener: NativeListener) {}
    }

    private lateinit var activity: Activity
    /**
     * Shared by all callbacks of one test. JUnit creates a new instance per test, so it starts
     * empty each time.
     */
    private val events = ArrayList<String>()
    private val listener = object : NativeListener {
        override fun onAdStartRequest(providerType: String) { events += "start $providerType" }
        override fun onAdFailed(providerType: String, failedMsg: String?) { events += "failed $providerType" }
        override fun onAdFailedAll(failedMsg: String?) { events += "all" }
        override fun onAdLoaded(providerType: String, adList: List<Any>) { events += "loaded $providerType" }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TogetherAd.mProviders.clear()
        TogetherAd.publicProviderRatio.clear()
        TogetherAd.mDispatchTypeMap.clear()
        TogetherAd.allAdListener = null
        // Reset so that only the timeout test sets a fetch delay.
        TogetherAd.maxFetchDelay = 0
        TogetherAdGroMore.init(activity, "csj", "1", "app")
        TogetherAdTopon.init(activity, "topon", "2", "key", "app")
        TogetherAdGroMore.idMapGroMore[ALIAS] = "10"
        TogetherAdTopon.idMapTopOn[ALIAS] = "20"
    }

    private fun fetch(ratio: LinkedHashMap<String, Int>) {
        // Asks for one ad, then runs the main looper until idle so callbacks posted there have
        // arrived before the assertions.
        AdHelperNativePro(activity, ALIAS, ratio, 1).getList(listener)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun priorityAsksTheHighestWeightFirstAndFallsOver() {
        TogetherAd.mDispatchTypeMap[ALIAS] = DispatchType.Priority
        TogetherAd.failedSwitchEnable = true
        // Weight 5 makes topon the first provider asked. Its failure moves on to csj because
        // failedSwitchEnable is on, and with no provider left the listener gets all.
        fetch(linkedMapOf("csj" to 1, "topon" to 5))
        assertEquals(listOf("start topon", "failed topon", "start csj", "failed csj", "all"), events)
    }

    @Test
    fun randomPicksByWeight() {
        TogetherAd.failedSwitchEnable = false
        // With switching off, each fetch asks exactly one provider and then ends in all. topon
        // holds weight 3 of 4, about 300 of 400 picks, and the 250..350 range allows for random
        // spread.
        repeat(400) { fetch(linkedMapOf("csj" to 1, "topon" to 3, "ks" to 0)) }
        assertEquals(400, events.count { it.startsWith("start") })
        assertEquals(400, events.count { it == "all" })
        val topon = events.count { it == "start topon" }
        assertTrue("topon asked $topon times of 400", topon in 250..350)
    }

    @Test
    fun noAnswerWithinMaxFetchDelayEndsInFailedAll() {
        TogetherAd.addProvider("silent", SilentProvider::class.java.name)
        TogetherAd.maxFetchDelay = 3000
        fetch(linkedMapOf("silent" to 1))
        // Nothing is reported before the delay. Advancing the main looper by 3000 ms brings only
        // the failed-all callback, with no failed event for the provider.
        assertEquals(emptyList<String>(), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(listOf("all"), events)
    }

    private companion object {
        const val ALIAS = "native_dispatch_test"
    }
}
