/*
 * Hosts a single web page in an AgentWeb-managed WebView inside this activity and shows that
 * page's title and last finished URL in the header. The companion's show passes the target URL
 * through the intent, initData reads it, and initAgentWebView builds the AgentWeb with the
 * page-loading, chrome and permission hooks held in fields and loads that URL. Web-initiated
 * downloads are sent through a custom settings object to the download library, with retries. The
 * activity lifecycle callbacks are forwarded to the AgentWeb, so mAgentWeb must be assigned before
 * onResume, onPause or onDestroy run.
 */
package com.quanolio.video.x5

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.download.library.DownloadImpl
import com.download.library.DownloadListenerAdapter
import com.download.library.DownloadingListener
import com.download.library.Extra
import com.download.library.ResourceRequest
import com.quanolio.video.R
import com.quanolio.video.agent.UIController
import com.quanolio.video.base.BaseActivity
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultDownloadImpl
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.PermissionInterceptor
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebListenerManager
import com.just.agentweb.WebViewClient
import java.util.Locale

/**
 *@des 浏览器:只提供webview,没有其他.只是最原始的浏览器
 **/
class CommonWebActivity : BaseActivity() {

    /**
     * Entry point for other screens; KEY_URL is the single extra that initData reads back.
     */
    companion object {
        const val KEY_URL = "KEY_URL"

        /**
         * The url may be null; it is stored as is, and the later go(url) receives the same value.
         */
        fun show(context: Context, url: String?) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }

    /**
     * The layout must contain the container, progress bar, header and link views that initData
     * looks up by id.
     */
    override fun getLayoutId(): Int = R.layout.activity_common_web

    private lateinit var headerTitle: TextView
    private lateinit var tvVideoLink: TextView
    private var url: String? = null
    private lateinit var webContainer: FrameLayout
    /**
     * Assigned only in initAgentWebView; the lifecycle overrides below throw if they run before
     * it.
     */
    private lateinit var mAgentWeb: AgentWeb
    private lateinit var progressBar: ProgressBar

    /**
     * Views are looked up before initAgentWebView because the AgentWeb is attached to webContainer
     * and its callbacks write into headerTitle and tvVideoLink.
     */
    override fun initData(savedInstanceState: Bundle?) {
        url = intent.getStringExtra(KEY_URL)
        webContainer = findViewById(R.id.webView_container)
        progressBar = findViewById(R.id.progressBar)
        val rlHeaderLeft = findViewById<ViewGroup>(R.id.rl_header_left)
        rlHeaderLeft.visibility = View.VISIBLE
        rlHeaderLeft.setOnClickListener { finish() }
        headerTitle = findViewById(com.bytedance.djxdemo.R.id.tv_title)
        tvVideoLink = findViewById(R.id.tv_video_link)

        initProgressBar()
        initAgentWebView()
    }

    /**
     * Lets the AgentWeb resume its WebView together with the activity.
     */
    override fun onResume() {
        super.onResume()
        mAgentWeb.webLifeCycle.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAgentWeb.webLifeCycle.onPause()
    }

    /**
     * The web view is torn down before super.onDestroy so it is released while the activity is
     * still valid.
     */
    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    /**
     * Repeats the progressBar lookup done in initData, then fixes the range to 0..100 and applies
     * a custom drawable.
     */
    private fun initProgressBar() {
        progressBar = findViewById(R.id.progressBar)
        progressBar.max = 100 // 设置最大进度

        progressBar.progressDrawable = resources.getDrawable(R.drawable.color_progressbar)
    }

    /**
     * The client fields read below are property initializers, which run when the activity is
     * constructed, so they are already set when this runs from initData.
     */
    private fun initAgentWebView() {
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Builds and configures the AgentWeb, then go(url) starts loading the intent's URL
        // immediately.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(webContainer, -1, lp)
            .useDefaultIndicator(0, 3)
            .setAgentWebWebSettings(getSettings())
            .setWebViewClient(mWebViewClient)
            .setWebChromeClient(mWebChromeClient)
            .setPermissionInterceptor(mPermissionInterceptor)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setAgentWebUIController(UIController(this))
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb()
            .ready()
            .go(url)
    }

    //获取setting
    private fun getSettings(): IAgentWebSettings<*> {
        // Anonymous settings whose only extra job is replacing the WebView download handler.
        return object :
            AbsAgentWebSettings() {
            //setDownloader 重写以下代码可以实现webview下载文件

            private var myAgentWeb: AgentWeb? = null

            /**
             * Stores the AgentWeb so setDownloader can hand its permission interceptor to the
             * download handler; if setDownloader ran first, that interceptor would be null.
             */
            override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                this.myAgentWeb = agentWeb
            }

            override fun setDownloader(
                webView: WebView,
                downloadListener: DownloadListener?
            ): WebListenerManager {
                // The default download handler is wrapped so every download request and its
                // queueing go through the overrides below.
                return super.setDownloader(webView,
                    object : DefaultDownloadImpl(
                        this@CommonWebActivity,
                        webView,
                        myAgentWeb?.permissionInterceptor
                    ) {
                        // Each web download becomes a library request with retry count 5 and a
                        // block time of 100 * 1000 = 100000, with automatic opening that ignores
                        // MD5.
                        override fun createResourceRequest(url: String): ResourceRequest<*> {
                            return DownloadImpl.getInstance(this@CommonWebActivity)
                                .url(url)
                                .quickProgress()
                                .addHeader("", "")
                                .setEnableIndicator(true)
                                .autoOpenIgnoreMD5()
                                .setRetry(5)
                                .setBlockMaxTime((100 * 1000).toLong())
                        }

                        // Queues the request with a listener whose overrides only delegate to the
                        // adapter's own handling.
                        override fun taskEnqueue(resourceRequest: ResourceRequest<*>) {
                            resourceRequest.enqueue(object : DownloadListenerAdapter() {
                                override fun onStart(
                                    url: String,
                                    userAgent: String,
                                    contentDisposition: String,
                                    mimetype: String,
                                    contentLength: Long,
                                    extra: Extra
                                ) {
                                    super.onStart(
                                        url,
                                        userAgent,
                                        contentDisposition,
                                        mimetype,
                                        contentLength,
                                        extra
                                    )
                                }

                                @DownloadingListener.MainThread
                                override fun onProgress(
                                    url: String,
                                    downloaded: Long,
                                    length: Long,
                                    usedTime: Long
                                ) {
                                    super.onProgress(
                                        url,
                                        downloaded,
                                        length,
                                        usedTime
                                    )
                                }

                                // The Boolean from the adapter is passed back unchanged to the
                                // download library.
                                override fun onResult(
                                    throwable: Throwable?,
                                    path: Uri?,
                                    url: String,
                                    extra: Extra
                                ): Boolean {
                                    return super.onResult(
                                        throwable,
                                        path,
                                        url,
                                        extra
                                    )
                                }
                            })
                        }
                    })
            }
        }
    }

    /**
     * Returning true from either override means the WebView does not load the URL itself; because
     * of the short-circuit, super is consulted only when overrideUrl returns false.
     */
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // On API 21 and up the URL comes from the request; a null request turns into the text
            // "null", which is not http(s), so overrideUrl returns true.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) overrideUrl(
                request?.url.toString()
            ) || super.shouldOverrideUrlLoading(
                view,
                request
            ) else super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            return overrideUrl(url) || super.shouldOverrideUrlLoading(view, url)
        }

        // Shows the URL of each page that finishes loading, redirects included, below the header.
        override fun onPageFinished(view: WebView?, url: String?) {
            tvVideoLink.text = url
            super.onPageFinished(view, url)
        }
    }

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {

        // The page title replaces the header text each time the WebView reports one, and s may be
        // null.
        override fun onReceivedTitle(webView: WebView?, s: String?) {

            headerTitle.text = s

            super.onReceivedTitle(webView, s)
        }
    }

    /**
     * Returns false for every URL, permission list and action.
     */
    private val mPermissionInterceptor =
        PermissionInterceptor { url: String?, permissions: Array<String>?, action: String? -> false }

    /**
     * 是否重写Url
     *
     * @param url
     * @return 非http/https链接，或http/https链接中含有".apk"时返回true
     */
    private fun overrideUrl(url: String?): Boolean {
        if (url == null) return false
        return !(url.lowercase(Locale.ROOT).startsWith("http://")
                || url.lowercase(Locale.ROOT).startsWith("https://"))
                || url.contains(".apk")
    }
}
