/*
 * Resolves a playable video address from a web page by loading it into one hidden, shared WebView.
 * An asset script, autoplay.js, is injected after the page loads. The address comes back through
 * the JavaScript bridge named "wst". executeAnalysis stores the listener and posts the load to the
 * main thread. initNativeWebView builds the view once. onAddressing wraps the address in a
 * one-entry quality list, calls the listener and then calls reset, which loads a blank page for
 * the next request. The WebView, handler, flag and singleton are static and shared. releaseParse
 * tears them all down so that the next call starts fresh.
 */
package com.quanolio.video.parser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.ProjectionUtils;
import com.quanolio.video.entity.VideoQuality;
import com.quanolio.video.x5.web.VideoEnabledWebChromeClient;
import com.quanolio.video.x5.web.VideoEnabledWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class JrysCommonParser {
    /**
     * Created lazily on the main thread by initNativeWebView and destroyed by releaseParse; every
     * request reuses this one view.
     */
    private static VideoEnabledWebView nativeWebview;
    /**
     * Overwritten by each executeAnalysis call, so a result for an earlier page goes to whichever
     * listener was stored last.
     */
    VideoParser.OnParserListener listener;

    private static JrysCommonParser mCommonParser;
    /**
     * Bound to the main looper because the WebView must be created and driven on the UI thread;
     * releaseParse sets it to null and executeAnalysis builds it again.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the script has been injected for the current page, and cleared by onPageStarted and
     * reset so the next page gets its own injection.
     */
    private static final AtomicBoolean hasExcute = new AtomicBoolean(false);
    private final ConcurrentHashMap<String, String> mDic = new ConcurrentHashMap<>();

    /**
     * Created on first use; releaseParse clears it, so the next call builds a fresh parser.
     */
    public static JrysCommonParser getInstance() {
        if (mCommonParser == null) {
            mCommonParser = new JrysCommonParser();
        }
        return mCommonParser;
    }

    /**
     * Can be called from any thread. The WebView is created if needed and the page is loaded
     * inside a post to the main thread.
     */
    public void executeAnalysis(final String webAddress, final VideoParser.OnParserListener listener) {
        // Covers calls made after releaseParse, which nulls the handler.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        this.listener = listener;
        mHandler.post(() -> {
            initNativeWebView();
            nativeWebview.loadUrl(webAddress);
        });
    }

    private void initNativeWebView() {
        // Setup runs only once between releases, so the settings, bridge and clients below are
        // attached a single time.
        if (nativeWebview != null) return;
        nativeWebview = new VideoEnabledWebView(GlobApplication.getInstance());

        VideoEnabledWebChromeClient nativeVideoEnabledWebChromeClient = new VideoEnabledWebChromeClient(nativeWebview, new FrameLayout(GlobApplication.getInstance()), null, nativeWebview) {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Returning true without sending resultMsg means no new window is ever created, so
                // a page's pop-up windows are swallowed while the hidden page keeps running.
                return true;
            }
        };
        nativeVideoEnabledWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
            }
        });
        nativeWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Some of these setters no longer exist on newer Android versions, such as
        // setAppCacheEnabled. Catching Error as well as Exception stops a NoSuchMethodError from
        // ending setup, though every setting after the failing call is then skipped.
        try {
            WebSettings mWebSettings = nativeWebview.getSettings();
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setLoadWithOverviewMode(true);
            mWebSettings.setDisplayZoomControls(false); // 隐藏webView缩放按钮
            mWebSettings.setJavaScriptEnabled(true); // 支持js
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            mWebSettings.setBuiltInZoomControls(true);  // 启用内置缩放
            mWebSettings.setSupportZoom(true); // 设置可以支持缩放
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            mWebSettings.setLoadWithOverviewMode(true);
            // Mixed-content mode and third-party cookie control exist only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                CookieManager.getInstance().setAcceptThirdPartyCookies(nativeWebview, true);
            }
            mWebSettings.setPluginState(WebSettings.PluginState.ON);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setSavePassword(true);
            mWebSettings.setSaveFormData(true);
            mWebSettings.setDatabaseEnabled(true);
            mWebSettings.setAppCacheEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Exposed to page scripts as the global "wst"; only methods marked @JavascriptInterface
        // can be called from JavaScript. They run on a WebView background thread, not the main
        // thread, so the listener calls made here also arrive off the UI thread.
        nativeWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void note(String value) {
                Log.e("CommonParser", "note===" + value);
            }

            @JavascriptInterface
            public void error(String value) {
                Log.e("CommonParser", "error===" + value);
            }

            @JavascriptInterface
            public void onAddressing(String url) {
                if (!url.startsWith("https:") && !url.startsWith("http:")) url = "https:" + url;
                List<VideoQuality> videoQualityList = new ArrayList<>();
                // The address is reported as a single quality entry named "高清" with id "1" and
                // priority 1, and the props map is passed as null.
                VideoQuality videoQuality = new VideoQuality();
                videoQuality.setName("高清");
                videoQuality.setId("1");
                videoQuality.setPlayAddr(url);
                videoQuality.setPriority(1);
                videoQualityList.add(videoQuality);
                listener.onParserSuccess(url,videoQualityList,null);
                // Loads a blank page and clears the injection flag, so the found page stops
                // running and the view is ready for the next address.
                reset();
                return;
            }

            @JavascriptInterface
            public void enterFullscreen() {
            }

            @JavascriptInterface
            public void onCheckHasBackBtn(boolean has) {
            }

        }, "wst");


        nativeWebview.setWebChromeClient(nativeVideoEnabledWebChromeClient);

        nativeWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag on each navigation, including redirects, lets onPageFinished
                // inject the script again on the new page.
                hasExcute.set(false);
                Log.e("CommonParser", "onPageStarted===" + url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true blocks every URL that does not start with "http", such as custom
                // app schemes, so the hidden view only follows web links.
                if (!url.startsWith("http")) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // Any certificate problem cancels the load, so such a page never reaches
                // onPageFinished and no address is reported for it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("CommonParser", "onPageFinished===" + url);
                // 每次页面加载只注入一次自动播放脚本
                if (!hasExcute.get()) {
                    hasExcute.set(true);
                    String injectScript = ProjectionUtils.loadAssert(GlobApplication.getInstance(), "autoplay.js");
                    // The "javascript:" prefix runs the asset text inside the current page. In
                    // this class, only a later call from that page to wst.onAddressing leads to a
                    // listener callback; nothing here calls onParserFailed or applies a timeout.
                    view.loadUrl("javascript:" + injectScript);
                    Log.e("CommonParser", "2222onPageFinished===" + injectScript);
                }
            }
        });
    }

    public static void reset() {
        if (mHandler != null) {
            mHandler.post(() -> {
                hasExcute.set(false);
                if (nativeWebview != null) {
                    nativeWebview.loadUrl("http://blank/");
                }
            });
        }
    }

    /**
     * Touches the WebView directly rather than posting, so it has to be called on the main thread.
     * Removing the handler's pending callbacks drops queued loads and resets so none of them reach
     * the destroyed view. Both branches clear the handler and the singleton, so the next
     * executeAnalysis rebuilds everything.
     */
    public static void releaseParse() {
        if (nativeWebview != null) {
            WebSettings webSettings = nativeWebview.getSettings();
            webSettings.setBuiltInZoomControls(true);
            nativeWebview.resumeTimers();
            nativeWebview.stopLoading();
            nativeWebview.removeAllViewsInLayout();
            nativeWebview.removeAllViews();
            nativeWebview.setWebViewClient(null);
            nativeWebview.clearCache(true);
            nativeWebview.clearHistory();
            nativeWebview.destroy();
            nativeWebview = null;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            mCommonParser = null;
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            mCommonParser = null;
        }
    }
}
