/*
 * Shows one web page from the url extra in an AgentWeb view, with the title extra in the header
 * and the url under it only when display_url is true; the back area finishes the activity. The web
 * view's resume, pause and destroy follow the activity's lifecycle.
 */
package com.quanolio.video.x5

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.just.agentweb.AgentWeb
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity

/**
 * 协议/政策页: extras url, title and display_url (show the address under the title).
 */
class UserPrivateBrowserActivity : BaseActivity() {
    private lateinit var mAgentWeb: AgentWeb

    override fun getLayoutId(): Int = R.layout.activity_common_web

    override fun initData(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("url")
        val rlHeaderLeft = findViewById<ViewGroup>(R.id.rl_header_left)
        rlHeaderLeft.visibility = View.VISIBLE
        rlHeaderLeft.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_video_link).run {
            text = url
            visibility = if (intent.getBooleanExtra("display_url", false)) View.VISIBLE else View.GONE
        }
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById(R.id.webView_container), -1, FrameLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(0, 3)
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun onResume() {
        super.onResume()
        // mAgentWeb is lateinit and set in initData, so these lifecycle calls rely on initData
        // having run first.
        mAgentWeb.webLifeCycle.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAgentWeb.webLifeCycle.onPause()
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }
}
