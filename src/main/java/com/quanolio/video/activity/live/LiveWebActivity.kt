/*
 * Loads a live channel's web source into a WebView built once the inherited data requests report
 * completion through responseAllDataComplete. startPlay picks the current entry of mWebSourceList,
 * chooses a user agent mode and then either hands the URL to an outside app or loads it in the
 * WebView with a Referer header. The WebViewClient sends each navigation through the LogicUtil
 * intercept and jump rules and then overrideUrl, while the WebChromeClient moves page fullscreen
 * video into a separate container and flips the screen orientation. Load progress drives an
 * animated progress bar, and back presses step through WebView history before leaving the
 * activity. Every WebView use goes through a safe call, so startPlay has no effect on loading
 * until initNativeWebView has run.
 */
package com.quanolio.video.activity.live

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.DeviceUtils
import com.quanolio.video.R
import com.quanolio.video.activity.live.enum_.PlayerType
import com.quanolio.video.common.CommonUtil
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.dialogfragment.OkCancelDialog
import com.quanolio.video.widget.WebToolButton

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

@SuppressLint("SetJavaScriptEnabled")
abstract class LiveWebActivity : LiveRequestActivity() {
    /**
     * Replaced with a new instance each time initNativeWebView runs and null before that.
     */
    private var mNativeWebView: WebView?= null
    /**
     * Overwritten on every startPlay from the source's own user agent, and used only while
     * userModePosition is -1.
     */
    protected var modePosition: Int = 2                   // 0 电脑， 1iPad， 2 默认 iPhone
    /**
     * -1 means no override; any other value wins over modePosition when startPlay picks the user
     * agent.
     */
    protected var userModePosition: Int = -1

    /**
     * Refresh spins the icon and reloads the current page; the back button reuses onBackPressed,
     * so it walks WebView history first.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<AppCompatImageView>(R.id.mIvRefresh)?.setOnClickListener {
            startAnimatorRefreshBtn()
            mNativeWebView?.reload()
        }
        findViewById<WebToolButton>(R.id.mBtnBack)?.setOnClickListener {
            onBackPressed()
        }
        super.initData(savedInstanceState)
    }

    /**
     * Each call builds a new WebView, so a repeated completion swaps in a fresh one.
     */
    override fun responseAllDataComplete() {
        initNativeWebView()
    }

    private fun initNativeWebView() {
        mNativeWebView = WebView(mContext)
        // Clearing the container first keeps a single WebView on screen; the -1, -1 layout params
        // fill the container in both directions.
        findViewById<FrameLayout>(R.id.mContainerWebView)?.removeAllViews()
        findViewById<FrameLayout>(R.id.mContainerWebView)?.addView(mNativeWebView, FrameLayout.LayoutParams(-1, -1))
        mNativeWebView?.webViewClient = object : WebViewClient() {
            // Checks run in order: an intercepted URL is swallowed, a jump URL from LogicUtil is
            // loaded in its place, then overrideUrl decides, and only after that does default
            // handling apply. The url!! assertion throws on a null URL that passes the intercept
            // check.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (LogicUtil.isHtmlIntercept(url)) return true

                LogicUtil.getJumpUrl(url!!)?.also {
                    view.loadUrl(it)
                    return true
                }

                if (overrideUrl(url)) return true
                return super.shouldOverrideUrlLoading(view, url)
            }

            // After each finished load on a URL containing huya.com, the huya.js asset is run in
            // the page as a javascript: URL.
            override fun onPageFinished(view: WebView?, url: String?) {
                runOnUiThread {
                    refreshTitleAndLink(view?.title, url)

                    if (!url.isNullOrEmpty() && url.contains("huya.com")) {
                        val pageJs = CommonUtil.loadAssert(mContext, "huya.js")
                        view?.loadUrl("javascript:" + pageJs)
                    }
                }
                super.onPageFinished(view, url)
            }

            // Runs on every history change, so the back button's enabled state always matches
            // canGoBack.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                refreshBackBtnState()
            }
        }

        mNativeWebView?.webChromeClient = object : WebChromeClient() {
            // Non-null only while a page's fullscreen view is being shown.
            private var mCustomView: View? = null
            private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null

            override fun onShowCustomView(
                view: View,
                callback: WebChromeClient.CustomViewCallback
            ) {
                // A second fullscreen request while one is showing is refused at once through its
                // own callback.
                if (mCustomView != null) {
                    callback.onCustomViewHidden()
                    return
                }
                mCustomView = view
                mCustomView?.visibility = View.VISIBLE
                mCustomViewCallback = callback

                // The container is raised above the WebView; fullScreen flips the orientation, for
                // example from portrait to landscape.
                findViewById<FrameLayout>(R.id.mFlFullScreenContainer).addView(
                    mCustomView
                )
                findViewById<FrameLayout>(R.id.mFlFullScreenContainer).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.mFlFullScreenContainer).bringToFront()
                fullScreen()
            }

            // Undoes onShowCustomView, ignores any exception from the page callback and flips the
            // orientation back.
            override fun onHideCustomView() {
                mCustomView?.visibility = View.GONE
                mCustomView?.let { findViewById<FrameLayout>(R.id.mFlFullScreenContainer).removeView(it) }
                mCustomView = null
                findViewById<FrameLayout>(R.id.mFlFullScreenContainer).visibility = View.GONE
                try {
                    mCustomViewCallback?.onCustomViewHidden()
                } catch (e: Exception) {
                }
                fullScreen()
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                startAnimationProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                refreshTitleAndLink(title, view?.url)
            }

        }


        // Caching is off, JavaScript, DOM storage and database are on, and zoom works without
        // on-screen controls.
        mNativeWebView?.settings?.also {
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.javaScriptCanOpenWindowsAutomatically = true

            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.displayZoomControls = false
            it.setSupportMultipleWindows(true)
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.builtInZoomControls = true
            it.setSupportZoom(true)
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            it.loadWithOverviewMode = true
            // Mixed content mode and third-party cookies are set only on API 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                CookieManager.getInstance().setAcceptThirdPartyCookies(mNativeWebView, true)
            }
            it.pluginState = WebSettings.PluginState.ON
            it.domStorageEnabled = true
            it.allowFileAccess = true
            it.savePassword = true
            it.saveFormData = true
            it.databaseEnabled = true
            it.setAppCacheEnabled(true)
        }
    }

    protected fun startPlay() {
        findViewById<FrameLayout>(R.id.mContainerWebView).visibility = View.VISIBLE
        hideErrorInfo()

        refreshWebSetting()

        // Returns silently when the list is null or the index is out of range, negative included.
        val link = mWebSourceList?.getOrNull(mCurrentSourceIndex) ?: return

        // For example, a source user agent containing both "Mobile" and "iPhone" gives 2.
        modePosition = getPositionFromOtherUA(link.userAgent)
        // 修改 UA
        val ua = getUAFromPosition(if (userModePosition != -1) userModePosition else modePosition)

        val url = link.url ?: return
        // Shows the third-party page notice before anything loads.
        LogicUtil.showGotoDlgOnUI("第三方网页", link.sourceName, null)
        refreshTitleAndLink(mGetChannelBean?.name, url)

        StatUtil.logPlayTv(mGetChannelBean, link.sourceName, 1, "end")

        // Either a playbill flagged external == 1 or an OUTWEB player sends the URL to an outside
        // app. The retry panel stays visible so the user can jump there again.
        if (getCurrentPlaybill()?.external == 1  || link.getPlayer() == PlayerType.OUTWEB.playerType ) {
            showErrorInfo("点击跳转至浏览器播放", "跳转", canRetry = true)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            hideErrorInfo()
            // The Referer is the page's own URL, and the cache is cleared before every load.
            val extraHeaders = HashMap<String, String>()
            extraHeaders["Referer"] = url
            mNativeWebView?.clearCache(true)

            // The user agent is set before loadUrl so the first request already carries it.
            mNativeWebView?.settings?.setUserAgentString(ua)
            mNativeWebView?.loadUrl(url, extraHeaders)
        }
    }

    /**
     * Null or empty gives 1 on a tablet and 2 otherwise. "Mobile" with "iPhone" gives 2, "Mobile"
     * without "iPhone" gives 1, and no "Mobile" gives 0.
     */
    private fun getPositionFromOtherUA(otherUA:String?):Int {
        // UA 为空时按设备类型选择：平板用 iPad，其他用 iPhone
        if (otherUA == null || otherUA.isEmpty()) return if (DeviceUtils.isTablet()) 1 else 2

        return if (otherUA.contains("Mobile")) {
            if (otherUA.contains("iPhone")) {
                2
            } else {
                1
            }
        }else {
            0
        }
    }

    /**
     * Toggles the current orientation instead of forcing one, so a second call restores the first.
     */
    private fun fullScreen() {
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * A value below the bar's current progress marks a new load, so the bar is reset to 0 and the
     * method recurses. For values from 0 upward the recursion stops after one pass.
     */
    private fun startAnimationProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.mProgressBar) ?: return
        if (findViewById<ProgressBar>(R.id.mProgressBar).progress > progress) {
            findViewById<ProgressBar>(R.id.mProgressBar)?.progress = 0
            startAnimationProgress(progress)
            return
        }

        // Repeated 100 callbacks are ignored. Otherwise the bar fills in 500 ms, fades in another
        // 500 ms, and is then hidden with its alpha reset to 1 so the next load starts opaque.
        if (progress == 100) {
            findViewById<ProgressBar>(R.id.mProgressBar)?.also {
                if (it.progress == 100) return
            }
            val progressAnimator =
                ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.mProgressBar), "progress", progress).apply {
                    duration = 500
                }

            val alphaAnimator =
                ObjectAnimator.ofFloat(findViewById<ProgressBar>(R.id.mProgressBar), "alpha", 1f, 0f).apply {
                    duration = 500
                }

            val animatorSet = AnimatorSet()
            animatorSet.play(progressAnimator).before(alphaAnimator)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<ProgressBar>(R.id.mProgressBar)?.also {
                        it.visibility = View.GONE
                        it.alpha = 1F
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            animatorSet.start()
        } else {
            // Below 100 the bar is shown and animated to the new value over 500 ms.
            findViewById<ProgressBar>(R.id.mProgressBar)?.also {
                it.visibility = View.VISIBLE
            }
            val progressAnimator =
                ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.mProgressBar), "progress", progress).apply {
                    duration = 500
                }
            progressAnimator.start()
        }
    }

    /**
     * autoPlay == 1 lets media start without a user gesture, and any other value requires one.
     * Runs from startPlay and on return to portrait.
     */
    private fun refreshWebSetting() {
        val link = mWebSourceList?.getOrNull(mCurrentSourceIndex) ?: return

        val autoPlay = link.autoPlay == 1
        link.fullScreen
        mNativeWebView?.settings?.mediaPlaybackRequiresUserGesture = !autoPlay
    }

    /**
     * Posts to the UI thread, so WebView callbacks can call it directly. A null title or URL
     * leaves the existing text in place, and the link view is made visible when a URL arrives.
     */
    private fun refreshTitleAndLink(title: String?, url: String?) {
        runOnUiThread {
            if (title != null) {
                findViewById<TextView>(R.id.mTvTitle)?.text = title
            }
            if (url != null) {
                findViewById<TextView>(R.id.mTvLink)?.also {
                    it.visibility = View.VISIBLE
                }?.text = url
            }
        }
    }

    private fun refreshBackBtnState() {
        val canBack = mNativeWebView?.canGoBack() ?: false
        findViewById<WebToolButton>(R.id.mBtnBack)?.setCustomEnabled(canBack)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape sets the fullscreen window flag. Portrait forces it off and reapplies the
        // autoplay setting.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            refreshWebSetting()
        }
    }

    override fun onBackPressed() {
        // Goes back in WebView history while possible, and only then closes the activity.
        if (mNativeWebView?.canGoBack() == true) {
            mNativeWebView?.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The WebView is paused and resumed together with the activity, and destroyed with it.
        mNativeWebView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mNativeWebView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mNativeWebView?.destroy()
    }

    private fun startAnimatorRefreshBtn() {
        // One full turn in 500 ms at a constant speed.
        ObjectAnimator.ofFloat(findViewById<AppCompatImageView>(R.id.mIvRefresh), "rotation", 0f, 360f).apply {
            duration = 500
            interpolator = LinearInterpolator()
        }.start()
    }


    /**
     * 判断是否拦截 url
     */
    @SuppressLint("CheckResult")
    protected open fun overrideUrl(url: String?): Boolean {
        // http and https URLs without ".apk" return false so the WebView loads them itself. Other
        // schemes, apk links and null go on to the checks below.
        url?.also {
            if (it.lowercase().startsWith("http://") || it.lowercase().startsWith("https://")) {
                if (!it.contains(".apk")) return false
            }
        }

        // While the global flag is set, these URLs are swallowed without any prompt.
        if (GlobApplication.getInstance().isShiledPopWindow) return true


        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // A confirm dialog appears only if some app can open the browsable view intent, and OK
        // launches it. The dialog closes itself after 3000 ms unless the activity is destroyed.
        if (intent.resolveActivity(packageManager) != null) {
            try {
                var content = "网页请求打开 "
                content += "第三方应用"
                content += "，"
                content += "确定打开？"

                val dialog = OkCancelDialog.getInstance(content) {
                    startActivity(intent)
                }
                dialog.show(supportFragmentManager, "sm")
                Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (!this.isDestroyed) {
                            dialog.dismissAllowingStateLoss()
                        }
                    }
            } catch (e: Exception) {
                Log.e(this::class.java.simpleName, "dismissAllowingStateLoss:" + e.message);
            }
        }
        // Returns true in every remaining case, so the WebView never loads these URLs itself.
        return true
    }

    /**
     * 0 and 1 have their own strings; 2, the default, and every other value fall to the else
     * branch.
     */
    private fun getUAFromPosition(position: Int = 2): String {
        return when (position) {
            0 -> {
                "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36"
            }
            1 -> {
                "Mozilla/5.0 (iPad; U; CPU OS 5_0 like Mac OS X; en-us) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3"
            }
            else -> ""
        }
    }
}
