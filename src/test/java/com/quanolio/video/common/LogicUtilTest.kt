/*
 * Checks LogicUtil's routing from a video to either the detail page or the browser, and its
 * paid-status answers, under Robolectric with a local server. review writes a compliance entry
 * into the stored all_config so this channel counts as under review for a given version; naming
 * another version gives full mode. await runs the main looper with short real sleeps until a
 * condition holds, because some answers and starts come from background work.
 */
package com.quanolio.video.common

import android.app.Activity
import android.os.Looper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.quanolio.video.activity.VideoBrowserActivity
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.manager.PreferenceManager
import localserver.LocalServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogicUtilTest {

    /**
     * A resumed plain activity whose shadow is read for the browser start in the web-source test.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        LocalServer.start()
        Utils.init(GlobApplication.getInstance())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Each pass runs posted main-thread work, then sleeps 20 ms of real time; once ten seconds
     * pass, the assert fails with the name of what it was waiting for.
     */
    private fun await(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Puts this channel and version under store review (all day) through the compliance config. */
    private fun review(version: String = AppUtils.getAppVersionName()) {
        // The entry covers hours 0 to 24, so review holds at any time of day; the array is stored
        // as a string inside the config object under the compliance key.
        val bean = JSONObject().put("channel", LocalChannelFunction()).put("market_version", "")
            .put("submit_version", version).put("time_start", 0).put("time_end", 24)
        PreferenceManager.getInstance().putString(
            "all_config", JSONObject().put(Constant.CFG_PLAY_COMPLIANCE, JSONArray().put(bean).toString()).toString()
        )
    }

    /**
     * A teleplay with id 1 whose source weights follow the given ids in order.
     */
    private fun bean(vararg sourceIds: Int) = VideoPlayBean().apply {
        id = "1"
        categoryId = VideoPlayBean.VIDEO_TELEPLAY
        sourceWeights = sourceIds.map { SourceWeight().apply { id = it } }
    }

    @Test
    fun fullModeOpensTheDetailPageForEverySource() {
        review("0.0.0-other")
        assertTrue(LogicUtil.isGotoPlayAndPopWindow())
        var opened = false
        // The callback runs before checkSourceAndPlay returns, so the flag is checked with no
        // wait.
        LogicUtil.checkSourceAndPlay(bean(8), 8, null, 0, "test") { opened = true }
        assertTrue(opened)
    }

    @Test
    fun inReviewTheInAppSourceOpensTheDetailPage() {
        review()
        assertFalse(LogicUtil.isGotoPlayAndPopWindow())
        var opened = false
        LogicUtil.checkSourceAndPlay(bean(SourceWeight.SOURCE_ID_PPTV, 8), 0, null, 0, "test") { opened = true }
        assertTrue(opened)
    }

    @Test
    fun inReviewAWebSourcePlaysItsPartInTheBrowser() {
        review()
        // Loads the enabled source list and waits until the reload flag clears, so source 8 is
        // known before routing.
        GlobApplication.getInstance().getEnabledSourceWeight(null)
        await("source list") { !GlobApplication.getInstance().isSourceWeightNeedReLoad }
        var opened = false
        LogicUtil.checkSourceAndPlay(bean(SourceWeight.SOURCE_ID_PPTV, 8), 8, null, 0, "test") { opened = true }
        await("browser") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        // The detail-page callback did not run; instead the browser was started with source 8, a
        // part, and the caller's play_place.
        assertFalse(opened)
        assertEquals(VideoBrowserActivity::class.java.name, intent.component!!.className)
        assertEquals(8, (intent.getSerializableExtra("source_weight") as SourceWeight).id)
        assertNotNull(intent.getSerializableExtra("video_part"))
        assertEquals("test", intent.getStringExtra("play_place"))
    }

    @Test
    fun vipAndChargedChecksAnswerNotPaid() {
        var vipAnswered = false
        var charged: Boolean? = null
        LogicUtil.getVipInfo { vipAnswered = true }
        LogicUtil.isCharedUser { charged = it }
        await("vip and charged answers") { vipAnswered && charged != null }
        assertFalse(LogicUtil.isPPVIPMember())
        // The stored PP VIP value is "0" once both answers arrive.
        assertEquals("0", PreferenceManager.getInstance().getString("user.vip.pp", ""))
        assertEquals(false, charged)
    }
}
