/*
 * Handles a VIP refresh result. It hides the activity's loading indicator on the UI thread, passes
 * the message to callBackOnGet and posts an event_action_refresh_POP_IMG event on the default
 * EventBus.
 */
package com.quanolio.video.common

import com.quanolio.video.base.BaseActivity
import org.greenrobot.eventbus.EventBus

private class RefreshVipCallback(val baseActivity: BaseActivity?,
                                 val callBackOnGet: (message: Any?) -> Unit) :
        (Any?) -> Unit {

    override fun invoke(message: Any?) {
        // hideLoading is queued with runOnUiThread. callBackOnGet and the event post run right
        // away on the calling thread, so they may run before the loading view is hidden.
        baseActivity?.runOnUiThread {
            baseActivity.hideLoading()
        }
        callBackOnGet.invoke(message)
        EventBus.getDefault().post(Event("event_action_refresh_POP_IMG"))
    }

}
