/*
 * Two-entry menu dialog: tapping either entry closes the dialog and posts a MoreEvent carrying
 * that entry's code on the default EventBus.
 */
package com.quanolio.video.activity.live.wight

import android.os.Bundle
import android.view.View
import com.quanolio.video.R
import com.quanolio.video.entity.event.MoreEvent
import org.greenrobot.eventbus.EventBus

/**
 * The live page's "more" menu: mode switch or error report, posted as a MoreEvent.
 */
class MoreDialogFragment : BaseWebDialogFragment() {
    override fun getLayoutId() = R.layout.view_more_dialog_fragment

    override fun getTitle(): String = "更多"

    override fun initData(savedInstanceState: Bundle?) {
        // initData runs from onViewCreated, so view is already set when these lookups run.
        view!!.findViewById<View>(R.id.tv_more_mode).setOnClickListener { select(MoreEvent.EVENT_MORE_MODE) }
        view!!.findViewById<View>(R.id.tv_more_report).setOnClickListener { select(MoreEvent.EVENT_MORE_FEEDBACK) }
    }

    private fun select(position: Int) {
        dismiss()
        EventBus.getDefault().post(MoreEvent(position))
    }

    companion object {
        fun getInstance() = MoreDialogFragment()
    }
}
