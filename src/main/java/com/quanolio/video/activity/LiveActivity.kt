package com.quanolio.video.activity

import android.content.Intent
import android.os.Bundle
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.fragment.live.LiveFragment

/**
 * 直播: hosts LiveFragment, which brings its own top bar.
 */
class LiveActivity : BaseActivity() {

    object Obj {
        fun action() {
            // Callers pass no context, so it starts from the application in a new task.
            val context = GlobApplication.getInstance()
            context.startActivity(Intent(context, LiveActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    // No layout of its own: the fragment fills the content view.
    override fun getLayoutId() = 0

    override fun initData(savedInstanceState: Bundle?) {
        replaceFragment(android.R.id.content, LiveFragment())
    }
}
