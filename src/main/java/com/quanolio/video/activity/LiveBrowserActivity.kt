/*
 * Shows a page in a WebView, titled from the launch extras. action puts the url and name into the
 * intent, and initData reads them back, falling back to an empty string for either one that is
 * missing. It then enables JavaScript and DOM storage before loading. onDestroy destroys the
 * WebView before the activity goes.
 */
package com.quanolio.video.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.widget.TopTabView.TopTabView

/**
 * Plays a user-added live link (自定义频道) in a WebView.
 */
class LiveBrowserActivity : BaseActivity() {

    companion object {
        /**
         * No new-task flag is added, so the context passed here should be able to start an
         * activity by itself, such as an activity.
         */
        fun action(context: Context, url: String, name: String, type: Int) {
            val intent = Intent(context, LiveBrowserActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_live_browser

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        val topBar = findViewById<TopTabView>(R.id.mLiveBrowserTopBar)
        topBar.setTopTitle(intent.getStringExtra("name") ?: "")
        topBar.setTopBackState(true)
        topBar.setOnLeftClickListener(this)
        findViewById<WebView>(R.id.mLiveBrowserWebView).run {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Live streams start playing without a tap.
            settings.mediaPlaybackRequiresUserGesture = false
            // Links open in this view, not in an outside browser.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    override fun onDestroy() {
        // Looked up again by id because no reference to the WebView is kept; destroy frees its
        // resources.
        findViewById<WebView>(R.id.mLiveBrowserWebView).destroy()
        super.onDestroy()
    }
}
