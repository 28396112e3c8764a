/*
 * Wraps an activity as a string callback that forwards each received IP to LogicUtil.feedback.
 */
package com.quanolio.video.common

import android.app.Activity

class FeedbackCallback(private val activity: Activity) : (String) -> Unit {

    override fun invoke(ip: String) {
        LogicUtil.feedback(activity, ip)
    }
}
