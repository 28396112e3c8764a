/*
 * Tracks foreground and background switches: going to background sets appState to 1, saves the
 * event map and records the time, and returning to foreground sets appState to 0 and uses the time
 * away.
 */
package com.quanolio.video.common.log2ser

import android.app.Activity
import com.blankj.utilcode.util.Utils

/**
 *  作用：应用前后台状态监听
 */
class AppStatusChangedListener : Utils.OnAppStatusChangedListener {
    override fun onForeground(activity: Activity?) {
        UserBehaviorUtil.appState = 0
        val gap = System.currentTimeMillis() - UserBehaviorUtil.mOnPauseTime
        // The limit 10 * 60 * 1000 is 600000 ms; a gap of 700000 ms calls logAppExit(2), and
        // 300000 ms amends the start time instead. If mOnPauseTime is still 0, the gap is always
        // over the limit.
        if (gap > 10 * 60 * 1000) {
            StatUtil.logAppExit(2)
        } else {
            StatUtil.amendAppStartTime(gap)
        }
    }

    override fun onBackground(activity: Activity?) {
        UserBehaviorUtil.appState = 1
        UserBehaviorUtil.saveEventMap2SP()
        UserBehaviorUtil.mOnPauseTime = System.currentTimeMillis()
    }
}
