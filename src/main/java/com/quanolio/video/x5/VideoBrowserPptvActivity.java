/*
 * Shows a video's source web page in an embedded WebView and wraps it with pre-play ads, an
 * interstitial ad and watch-history recording. onCreate reads the VideoPlayBean and source weight
 * and builds the WebView. loadVideoLink then picks a start address, either from the stored
 * recent-watch record or from the first episode fetched from the server, and hands it to loadHtml.
 * loadHtml starts a vertical or pre-roll ad and loads the page; startPlay injects the bundled
 * pp.js script three seconds after the page has finished and the ad is gone, and the isAdDismiss
 * and isExecute flags let these two events meet in either order. Navigations that carry vid and
 * cid parameters are intercepted so the title and history are refreshed, then reloaded through
 * loadHtml. Each ad slot keeps its own counters, which report sends to the server and then resets.
 */
package com.quanolio.video.x5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanolio.video.R;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.CommonUtil;
import com.quanolio.video.common.DebugUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.JU;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.common.Util;
import com.quanolio.video.common.log2ser.StatUtil;
import com.quanolio.video.dialogfragment.OkCancelDialog;
import com.quanolio.video.entity.SourceWeight;
import com.quanolio.video.entity.UserInfo;
import com.quanolio.video.entity.VideoPart;
import com.quanolio.video.entity.VideoPartWrapper;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.VideoRecent;
import com.quanolio.video.entity.event.AdPreloadEvent;
import com.quanolio.video.entity.event.RefreshHtmlEvent;
import com.quanolio.video.http.Api;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.SpManager;
import com.quanolio.video.manager.UserManager;
import com.quanolio.video.sqlite.VideoRecentService;
import com.quanolio.video.x5.web.VideoEnabledWebChromeClient;
import com.quanolio.video.x5.web.VideoEnabledWebView;
import com.welbevia.ads.core.helper.AdHelperNativePro;
import com.welbevia.ads.core.listener.NativeListener;
import com.welbevia.ads.core.listener.NativeViewListener;
import com.welbevia.extend.ad.AdConfigUtil;
import com.welbevia.extend.ad.native_.inter.NativeTemplateInter;
import com.welbevia.extend.ad.native_.premovie.NativeTemplatePreMovie;
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie;
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener;
import com.elritia.pandatv.event.AdEventType;
import com.umeng.analytics.MobclickAgent;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State lives in instance fields touched from the UI thread, WebView callbacks, ad callbacks and
 * the "wst" JavaScript bridge; the bridge runs on a WebView-owned thread, which is why the two
 * host fields are volatile and adShow hops to the UI thread.
 */
public class VideoBrowserPptvActivity extends AppCompatActivity {
    protected FrameLayout mWebViewContainer;
    protected FrameLayout mLoadingContainer;

    /**
     * Ad object last loaded for the pre-roll slot in loadAdTiePian; onPause, onResume and
     * onDestroy pause, resume and destroy it through AdHelperNativePro when it is non-null.
     */
    private Object mAdObjectMoive;

    protected VideoPart mVideoPart;
    protected TextView tv_title;
    protected TextView tv_video_link;
    protected TextView tv_toast;
    protected VideoPlayBean mVideoPlayBean;

    protected VideoEnabledWebView nativeWebview;
    protected ViewGroup nativeVideoLayout;
    protected VideoEnabledWebChromeClient nativeWebviewChromeClient;
    protected FrameLayout mPopWindow;
    protected LinearLayout llAdInterContainer;
    protected ProgressBar mPageLoadingProgressBar;
    /**
     * Set to this activity in onCreate; ad callbacks test it for null, finishing or destroyed
     * before they touch views, because their results can arrive after the activity has closed.
     */
    protected Activity mContext;
    protected ImageView iv_close;
    /**
     * Mirrors the last value passed to the fullscreen toggle callback.
     */
    protected boolean fullScreen;



    /**
     * The maximum is 100 to match the 0 to 100 progress values that onProgressChanged feeds into
     * the bar.
     */
    protected void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }


    /**
     * When true, showInterstitialAds returns at once and loadHtml skips both pre-play ads. It is
     * set in onCreate from stored preferences and again in onMessageEvent from freshly fetched VIP
     * info.
     */
    private boolean mIsPPVIP = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        LogicUtil.sIsNeedShowUserSatisfactionDlg = true;

        // The navigation bar is hidden only on devices that report having one.
        if (Util.checkDeviceHasNavigationBar(GlobApplication.getInstance()))
            Util.hideNavigationBar(getWindow());
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        try {
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(16777216, 16777216);
            }
            // Source weight stored under key "66", the same id that needRecordHistory writes as
            // the video source id. If it is missing, the check below ends the activity.
            mSourceWeight = GlobApplication.getInstance().getSourceWeightMap().get(String.valueOf(66));
            // Play location from the intent; it is passed only to the play-count statistic in
            // needRecordHistory.
            location = getIntent().getStringExtra("play_place");
            //是否PP视频会员
            Object vipMap = GsonUtils.fromJson(PreferenceManager.getInstance().getString("vip_info"), Object.class);
            // Any exception in this block, such as unparsable stored JSON, is caught and printed.
            // mIsPPVIP then stays false, and mSourceWeight may stay null, which the null check
            // below turns into a toast and finish().
            mIsPPVIP = JU.b(vipMap, "pptvVIP") || JU.b(vipMap, "pptvTryVIP");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration happens before the early return below, so the unconditional unregister in
        // onDestroy always has a matching registration even when the activity finishes
        // immediately.
        EventBus.getDefault().register(this);
        mContext = VideoBrowserPptvActivity.this;
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pptv_browser, null, false);
        setContentView(view);
        // Sizes the spacer view to the status bar height so the immersion-bar call below can draw
        // behind it.
        findViewById(R.id.vBrowserStatusBar).getLayoutParams().height = BarUtils.getStatusBarHeight();
        LogicUtil.INSTANCE.setImmersionBar(this, false, true, R.id.vBrowserStatusBar);
        mVideoPlayBean = (VideoPlayBean) getIntent().getSerializableExtra("video_bean");
        // Without a bean or a source weight there is nothing to load, so a short toast is shown
        // and the activity closes before any view setup that would dereference them.
        if (mVideoPlayBean == null || mSourceWeight == null) {
            showToastShort("由于版权原因，该视频已下架~");
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("isVip", false)) {
            UmengEvent.vipEntryStatistics("视频详情");
        }
        mWebViewContainer = (FrameLayout) findViewById(R.id.fl_web_container);
        llAdInterContainer = findViewById(R.id.llAdInterContainer);
        // An empty listener makes the interstitial overlay clickable, so taps on it are consumed
        // and never reach the page underneath.
        llAdInterContainer.setOnClickListener(v -> {
        });
        interstitialAdContainer = findViewById(R.id.interstitial_ad_container);
        mTiepianContainer = findViewById(R.id.tiepian_ad_container);
        mVerticalContainer = findViewById(R.id.full_ad_container);
        mLoadingContainer = (FrameLayout) findViewById(R.id.fl_loading);
        mPopWindow = (FrameLayout) findViewById(R.id.fl_popwindow);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_video_link = (TextView) findViewById(R.id.tv_video_link);
        tv_toast = (TextView) findViewById(R.id.tv_toast);
        tv_title.setText(mVideoPlayBean.name);
        // Start of the viewing time that onDestroy turns into a duration bucket.
        startTime = System.currentTimeMillis();
        initProgressBar();
        // The WebView must exist before loadVideoLink runs, since loadHtml loads into it and hides
        // or shows it.
        initNativeWebView();
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "browser_page_close");
            finish();
        });

        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        // Marking the ad as dismissed and the script as not run lets the onPageFinished after the
        // reload call startPlay, which then injects the play script without waiting for another
        // ad.
        iv_refresh.setOnClickListener(v -> {
            isAdDismiss = true;
            isExecute = false;
            if (isNativeWebview())
                if (nativeWebview != null)
                    nativeWebview.reload();
        });
        MobclickAgent.onEvent(this, "browser_page_in");
        // Starts the address lookup; the page is loaded only once a history record or the server
        // answers.
        loadVideoLink();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape uses the first flag true and portrait false, the same pairs the fullscreen
        // toggle uses.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogicUtil.INSTANCE.setImmersionBar(this, true, true, R.id.vBrowserStatusBar);
        } else {
            LogicUtil.INSTANCE.setImmersionBar(this, false, true, R.id.vBrowserStatusBar);
        }
    }

    protected ImageView iv_refresh;
    protected long startTime;
    // The host of the address the server gives and of the page shown; the "wst" bridge answers
    // pages of the given host only.
    private volatile String mSiteHost;
    private volatile String mPageHost;

    /**
     * False while either host is still null, so bridge calls made before an address arrives or
     * before the first page starts get the negative answer.
     */
    private boolean isSitePage() {
        return mSiteHost != null && mSiteHost.equals(mPageHost);
    }

    /**
     * Shared client for the main WebView. It tracks the current host, filters navigations and
     * drives startPlay when a page finishes.
     */
    private WebViewClient mNativeWebClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }


        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            // Shows the address that has just entered history in the link text view, posted to the
            // UI thread before touching the view.
            runOnUiThread(() -> tv_video_link.setText(url));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ((url.toLowerCase().startsWith("http://") || (url.toLowerCase().startsWith("https://"))) && !url.contains(".apk")) {
            } else {
                if ((url.startsWith("http") && url.contains(".apk")) || (mSourceWeight.getWebIgnored() != 1)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        try {
                            StringBuilder content = new StringBuilder();
                            content.append("网页请求打开 ");
                            content.append("第三方应用");
                            content.append("，确定打开？");
                            OkCancelDialog okCancelDialog = OkCancelDialog.Companion.getInstance(content.toString(), v -> {
                                VideoBrowserPptvActivity.this.startActivity(intent);
                            });
                            okCancelDialog.show(VideoBrowserPptvActivity.this.getSupportFragmentManager(), "sm");
                            // The confirmation dialog closes itself after 3 seconds unless the
                            // activity has been destroyed; an exception from showing the dialog is
                            // only logged.
                            view.postDelayed(() -> {
                                if (!VideoBrowserPptvActivity.this.isDestroyed()) {
                                    okCancelDialog.dismissAllowingStateLoss();
                                }
                            }, 3000);
                        } catch (Exception e) {
                            Log.e("BrowserActivity", "dismissAllowingStateLoss:" + e.getMessage());
                        }
                    }
                    // Non-.apk links end here once offered to other apps. .apk links continue to
                    // the host and vid/cid checks below.
                    if (!url.contains(".apk"))
                        return true;

                } else {
                    return true;
                }
            }
            // Navigations to hosts listed in needPassSite are swallowed: returning true keeps the
            // WebView from loading them.
            if (needPassSite(url)) return true;
            // A link carrying both vid and cid is loaded through loadHtml instead of directly, so
            // the title, history and pre-play ad flow run for the new episode; other links get the
            // default handling.
            if (needRecordHistory(url)) {
                loadHtml(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }

        // Each finished page asks startPlay to run the play script; startPlay does nothing until
        // the ad has been dismissed.
        @Override
        public void onPageFinished(WebView webView, String s) {
            startPlay();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the host for isSitePage and clears isExecute, so the play script is injected
            // again for the new page instead of being treated as already run.
            mPageHost = Uri.parse(url).getHost();
            isExecute = false;
        }
    };

    /**
     * Builds the main WebView and its chrome client, settings and JavaScript bridge. It must run
     * before loadVideoLink and before any WebView is created, because of the data directory call
     * below.
     */
    private void initNativeWebView() {
        // On Android P and later, each process needs its own WebView data directory. The suffix
        // can only be set before the first WebView in the process is created; if it was set too
        // late, the IllegalStateException is printed and setup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = GlobApplication.getProcessName();
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        nativeWebview = new VideoEnabledWebView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebViewContainer.addView(nativeWebview, params);
        // Hidden until loadHtml has an address to show.
        nativeWebview.setVisibility(View.GONE);

        nativeVideoLayout = (ViewGroup) findViewById(R.id.native_video_layout);

        //  Create and init the Chrome client. Give it the ViewGroups and VideoEnabledWebView
        nativeWebviewChromeClient = new VideoEnabledWebChromeClient(
                nativeWebview,
                nativeVideoLayout,
                null,
                nativeWebview
        ) {


            //  Subscribe to standard events, such as onProgressChanged()
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden; any lower value shows it and sets its progress, so a
                // value of 45 shows the bar at 45 of 100.
                if (progress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setProgress(progress);
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);

                // Removes and destroys the popup WebViews before hiding their container.
                clearPopWindow();
                mPopWindow.setVisibility(View.GONE);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Each window.open from the page becomes a new WebView inside mPopWindow. It is
                // handed back through the WebViewTransport in resultMsg, and returning true tells
                // the WebView the window was created.
                WebView newWebView = new WebView(VideoBrowserPptvActivity.this);
                WebSettings webSettings = newWebView.getSettings();
                webSettings.setAllowFileAccess(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSupportMultipleWindows(true);

                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Popup navigations to http or https without .apk load normally. Every
                        // other link is offered to another app through the auto-closing dialog and
                        // never loads in the popup, because the method returns true.
                        if ((url.toLowerCase().startsWith("http://") || (url.toLowerCase().startsWith("https://"))) && !url.contains(".apk")) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            try {
                                StringBuilder content = new StringBuilder();
                                content.append("网页请求打开 ");
                                content.append("第三方应用");
                                content.append("，确定打开？");

                                OkCancelDialog okCancelDialog = OkCancelDialog.Companion.getInstance(content.toString(), v -> {
                                    VideoBrowserPptvActivity.this.startActivity(intent);
                                });
                                okCancelDialog.show(VideoBrowserPptvActivity.this.getSupportFragmentManager(), "sm");
                                view.postDelayed(() -> {
                                    if (!VideoBrowserPptvActivity.this.isDestroyed()) {
                                        okCancelDialog.dismissAllowingStateLoss();
                                        // Besides closing the dialog, hides the popup container
                                        // after 3 seconds, but leaves its WebViews attached.
                                        mPopWindow.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            } catch (Exception e) {
                                Log.e("BrowserActivity", "dismissAllowingStateLoss:" + e.getMessage());
                            }
                        }
                        return true;
                    }
                });

                mPopWindow.setVisibility(View.VISIBLE);
                mPopWindow.addView(newWebView);
                // The transport in resultMsg.obj must get the new WebView before the message is
                // sent, or the page's window.open has no target.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        };

        nativeWebviewChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {


            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Fullscreen locks landscape, keeps the screen on, dims system UI and hides the
                // navigation bar and pre-roll container. Leaving it locks portrait and undoes the
                // screen and system-UI changes.
                fullScreen = fullscreen;
                if (fullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    LogicUtil.INSTANCE.setImmersionBar(VideoBrowserPptvActivity.this, true, true, R.id.vBrowserStatusBar);
                    if (mTiepianContainer != null)
                        mTiepianContainer.setVisibility(View.GONE);
                    BarUtils.setNavBarVisibility(VideoBrowserPptvActivity.this, false);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    LogicUtil.INSTANCE.setImmersionBar(VideoBrowserPptvActivity.this, false, true, R.id.vBrowserStatusBar);
                    BarUtils.setNavBarVisibility(VideoBrowserPptvActivity.this, true);
                }
                // The header controls and progress bar are hidden while fullscreen and shown again
                // when it ends.
                iv_refresh.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                iv_close.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                tv_title.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                tv_video_link.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                mPageLoadingProgressBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }
        });


        // WebSettings 定义webview
        nativeWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        try {
            WebSettings settings = nativeWebview.getSettings();
            // The page is always loaded without the HTTP cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Autoplay without a tap is needed because the injected play script starts playback
            // itself.
            settings.setMediaPlaybackRequiresUserGesture(false);//如果想要自动播放，这里需要设置成false
            settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放

            settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
            settings.setDisplayZoomControls(false);
            settings.setJavaScriptEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
            }

            settings.setBuiltInZoomControls(true);
            settings.setSupportMultipleWindows(true);


            settings.setSupportZoom(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            settings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                // Third-party cookies are accepted for this WebView from API 21 on, where the call
                // exists.
                CookieManager.getInstance().setAcceptThirdPartyCookies(nativeWebview, true);
            }
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSavePassword(true);
            settings.setSaveFormData(true);
            //缓存
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Any "source" extra forces portrait orientation.
        if (getIntent().getStringExtra("source") != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Object exposed to page scripts under the name given below. Only methods marked
        // @JavascriptInterface are callable from JavaScript.
        Object jsInterface = new Object() {

            @JavascriptInterface
            public void note(String msg) {
                System.out.println("msg========:" + msg);
            }

            @JavascriptInterface
            public void login() {
            }

            @JavascriptInterface
            public boolean isLogin() {
                // Login state and user info are answered only to pages on the host the server
                // gave; on any other host, isLogin returns false and getUserInfo returns null.
                return isSitePage() && UserManager.isLogin();
            }


            @JavascriptInterface
            public String getUserInfo() {
                return isSitePage() ? UserInfo.toPPJson(UserManager.getUserInfo()) : null;
            }

            @JavascriptInterface
            public void onAddressing(String url) {

            }

            @JavascriptInterface
            public void adShow() {
                // Bridge calls arrive off the UI thread, so the interstitial is posted to it. Only
                // pages on the server's host can trigger it.
                if (isSitePage()) runOnUiThread(() -> showInterstitialAds());
            }
        };
        // Pages reach these methods as window.wst.
        nativeWebview.addJavascriptInterface(jsInterface, "wst");
        nativeWebview.setWebChromeClient(nativeWebviewChromeClient);
        nativeWebview.setWebViewClient(mNativeWebClient);
    }

    /**
     * Holds the interstitial ad view that AdHelperNativePro shows inside llAdInterContainer.
     */
    protected FrameLayout interstitialAdContainer;
    private AdHelperNativePro adHelperInter;

    /**
     * Counters for the interstitial slot, read and reset by report. An id of -1 means no known ad
     * source answered, and -1 source ids skip the report line.
     */
    protected int mInterstitialAdId = -1;
    protected int mInterstitialAdShow = 0;
    protected int mInterstitialAdSense = -1;
    protected int mInterstitialAdClick = 0;
    protected int mInterstitialSourceId = -1;
    protected boolean mInterstitialRequest = false;


    /**
     * Requests and shows one interstitial native ad. It is reached from the page through the
     * bridge's adShow. The slot's counters are reset first, with sense 3 and source id 4.
     */
    protected void showInterstitialAds() {
        if (mIsPPVIP) return;

        mInterstitialAdId = -1;
        mInterstitialAdClick = 0;
        mInterstitialAdSense = 3;
        mInterstitialAdShow = 0;
        mInterstitialSourceId = 4;


        // The ad is requested only when the play-ad setting allows it, children mode is off, ads
        // are initialized, mContext is set and the user is not charged; otherwise nothing is
        // requested and the counters stay reset.
        if (SpManager.INSTANCE.getPlayAdStop().isShowVideoPlaying() && !SpManager.INSTANCE.isChildrenModeOpen()
                && SpManager.INSTANCE.isAdInitialized() && mContext != null
                && !SpManager.INSTANCE.isChargedUser()) {
            LinkedHashMap<String, Integer> adWeights = AdConfigUtil.INSTANCE.prepareAdConfig("interstitial");
            String adId = "interstitial";
            adHelperInter = new AdHelperNativePro(mContext, adId, adWeights, 1);
            UmengEvent.adNeeds(adId);
            adHelperInter.getList(new NativeListener() {
                @Override
                public void onAdLoaded(String type, @NotNull List<?> list) {
                    UmengEvent.ad_event(mContext, "AD_POLY_SHOW", type, "插屏");
                    UmengEvent.adLoaded(type, adId, "native");
                    // The load callback can come after the activity closed; in that case the ad is
                    // dropped without touching the views.
                    if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) return;
                    // Only the first ad of the returned list is shown; the helper was created with
                    // a count of 1.
                    Object additem = list.get(0);
                    AdHelperNativePro.Companion.show(
                            mContext,
                            additem,
                            interstitialAdContainer,
                            new NativeTemplateInter(unused -> {
                                llAdInterContainer.setVisibility(View.GONE);
                                report();
                                adHelperInter.destroyAllAd();
                                return null;
                            }),
                            new NativeViewListener() {
                                @Override
                                public void onAdExposed(@NotNull String s) {
                                    StatUtil.INSTANCE.logAD(s, adId, 2, -1, "");
                                    UmengEvent.adExposed(s, adId, "native");

                                }

                                @Override
                                public void onAdClicked(@NotNull String s) {
                                    UmengEvent.ad_event(mContext, "AD_POLY_CLICK", s, "插屏");
                                    mInterstitialAdClick = 1;
                                    StatUtil.INSTANCE.logAD(s, adId, 3, -1, "");
                                    UmengEvent.adClicks(s, adId, "native");
                                }
                            }
                    );
                    // The show flag is set after the ad is placed, so report sends 1 only for an
                    // ad that was handed to the container.
                    mInterstitialAdShow = 1;
                    llAdInterContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdStartRequest(@NotNull String type) {
                    mInterstitialRequest = true;
                    UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", type, "插屏");
                    // Maps the ad source to the id sent by report: gdt to 1, csj to 9, ks to 11,
                    // gm to 12. Any other source leaves -1, and then report skips the interstitial
                    // line.
                    switch (type) {
                        case "gdt":
                            mInterstitialAdId = 1;
                            break;
                        case "csj":
                            mInterstitialAdId = 9;
                            break;
                        case "ks":
                            mInterstitialAdId = 11;
                            break;
                        case "gm":
                            mInterstitialAdId = 12;
                            break;
                    }
                    StatUtil.INSTANCE.logAD(type, adId, 1, -1, "");
                    UmengEvent.adRequest(type, adId, "native");
                }

                @Override
                public void onAdFailedAll(@NotNull String failedMsg) {
                    // When every source fails, the slot is reported with a show flag of 0.
                    mInterstitialAdShow = 0;
                    report();
                }

                @Override
                public void onAdFailed(@NotNull String adSource, @NotNull String failedMsg) {
                    UmengEvent.ad_event(mContext, "POLY_AD_FAIL", adSource, "插屏_" + failedMsg);
                    UmengEvent.adFailed(adSource, adId, "native", failedMsg);
                }
            });
        }
    }

    /**
     * Stops page video first, then WebView timers and the WebView itself, then any loaded ads and
     * the cached vertical ad through an EventBus PAUSE event. Ad errors are caught so
     * super.onPause always runs.
     */
    @Override
    protected void onPause() {
        pause();
        // WebView timers are paused for the whole process, not only for this view; onResume and
        // onDestroy resume them.
        nativeWebview.pauseTimers();
        // WebView.onPause is called by name through reflection. A missing or failing method is
        // only logged.
        callHiddenWebviewMethod("onPause");
        try {
            if (mAdObjectMoive != null) {
                AdHelperNativePro.Companion.pauseAd(mAdObjectMoive);
            }
            if (adHelper != null) {
                adHelper.onPause();
            }

            if (adHelperInter != null) adHelperInter.pauseAllAd();
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.PAUSE.getType(), null, null));

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    /**
     * Injects a script that pauses every video element in the page and in each iframe whose
     * document the script can reach.
     */
    protected void pause() {
        if (isNativeWebview()) {
            nativeWebview.loadUrl("javascript: var v_arr=document.getElementsByTagName(\"video\");" +
                    "var iframes=document.getElementsByTagName(\"iframe\");" +
                    "if(v_arr){for(var i=0;i<v_arr.length;i++){" +
                    "var v=v_arr[i];" +
                    "v.pause()" +
                    "}" +
                    "}if(iframes){" +
                    "for(var k=0;k<iframes.length;k++){" +
                    "var videoTags=iframes[k].contentWindow.document.getElementsByTagName(\"video\");" +
                    "if(videoTags){for(var j=0;j<videoTags.length;j++){" +
                    "var video=videoTags[j];" +
                    "video.pause()" +
                    "}" +
                    "}" +
                    "}" +
                    "};");
        }
    }

    protected void play() {
        String playScript = CommonUtil.loadAssert(this, "pp.js");
        if (isNativeWebview())
            nativeWebview.loadUrl("javascript:" + playScript);
    }


    @Override
    protected void onResume() {
        // Mirrors onPause in reverse: timers and the WebView first, then the ads and a RESUME
        // event for the cached vertical ad, with ad errors caught.
        nativeWebview.resumeTimers();
        callHiddenWebviewMethod("onResume");
        try {
            if (mAdObjectMoive != null) {
                AdHelperNativePro.Companion.resumeAd(mAdObjectMoive);
            }
            if (adHelper != null) adHelper.onResume();
            if (adHelperInter != null) adHelperInter.resumeAllAd();
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.RESUME.getType(), null, null));

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * 反射调用隐藏在WebView内的方法
     */
    private void callHiddenWebviewMethod(String name) {
        // Calls a public no-argument WebView method by name on the main WebView, and does nothing
        // if the WebView was never created. Each reflection failure is logged with the method name
        // instead of thrown.
        if (nativeWebview != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(nativeWebview);
            } catch (NoSuchMethodException e) {
                DebugUtil.debug("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                DebugUtil.debug("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                DebugUtil.debug("Invocation Target Exception: " + name, e.toString());
            }
        }
    }

    /**
     * Handles a refresh request on the main thread. It fetches the user token, then the VIP info,
     * recomputes mIsPPVIP from the info's data, and reloads the page with ads treated as dismissed
     * so the play script runs once the reload finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshHtmlEvent refreshHtmlEvent) {
        LogicUtil.INSTANCE.getUserToken(() -> {
            LogicUtil.INSTANCE.getVipInfo(vipInfo -> {
                Object vipMap = JU.m(vipInfo, "data");
                mIsPPVIP = JU.b(vipMap, "pptvVIP") || JU.b(vipMap, "pptvTryVIP");
                isAdDismiss = true;
                isExecute = false;
                if (isNativeWebview())
                    if (nativeWebview != null)
                        nativeWebview.reload();
                return null;
            });
            return null;
        });
    }


    @Override
    protected void onDestroy() {
        // Sends any pending ad counters before the activity goes away.
        report();
        Map<String, String> map = new HashMap<>();
        // viewing time in seconds
        long time = (System.currentTimeMillis() - startTime) / 1000;
        // The time is whole seconds, truncated. For example, 4.9 s gives 4 and the first label, 59
        // s gives the second, 75 s gives the third because it is under 600, and 600 s or more
        // gives the last.
        if (time < 5) {
            map.put("time", "误点");
        } else if (time < 60) {
            map.put("time", "不\uf967感兴趣或\u2f46无法播放");
        } else if (time < 600) {
            map.put("time", "正在观看");
        } else {
            map.put("time", "对内容\u2fae非常感兴趣");
        }
        map.put("title", getIntent().getStringExtra("title"));
        MobclickAgent.onEvent(this, "browser_use_time", map);
        // The WebView is detached from its container before it is stopped, cleared and destroyed.
        // It is also skipped when onCreate finished early and never built one.
        if (nativeWebview != null) {
            mWebViewContainer.removeView(nativeWebview);
            nativeWebview.getSettings().setBuiltInZoomControls(true);
            // Timers were paused process-wide in onPause; resuming them here keeps them from
            // staying paused for other WebViews after this one is gone.
            nativeWebview.resumeTimers();
            nativeWebview.stopLoading();
            nativeWebview.removeAllViewsInLayout();
            nativeWebview.removeAllViews();
            nativeWebview.setWebViewClient(null);
            nativeWebview.clearCache(true);
            nativeWebview.clearHistory();
            nativeWebview.destroy();
        }
        // Drops any pending play-script post, which would otherwise call loadUrl on the destroyed
        // WebView.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mAdObjectMoive != null) {
            AdHelperNativePro.Companion.destroyAd(mAdObjectMoive);
        }

        if (adHelper != null) adHelper.onDestroy();
        if (adHelperInter != null) adHelperInter.destroyAllAd();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows a short, centered toast built from the custom toast layout. It does nothing once the
     * activity is finishing or destroyed.
     */
    protected void showToastShort(String toast) {
        if (isFinishing() || isDestroyed()) return;
        View toastView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast, null);
        TextView tvMsg = toastView.findViewById(R.id.tv_toast_msg);
        tvMsg.setText(toast);
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9);
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(toastView);
    }

    /**
     * Always true here, so each branch guarded by it takes the WebView path; the else branch in
     * loadHtml is reached only if an override returns false.
     */
    protected boolean isNativeWebview() {
        return true;
    }

    /**
     * Returns the full text of the last match, not a capture group, or "" when nothing matches.
     * For example, regex vid=([\d]+) on "a?vid=12&vid=34" gives "vid=34", so callers strip the
     * "vid=" prefix themselves.
     */
    protected String getMatcher(String regex, String source) {
        String result = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            result = matcher.group();
        }
        return result;
    }

    protected boolean needRecordHistory(String url) {
        // Both parameters must be present. "x?cid=100&vid=200" yields vid "200" and cid "100"; a
        // value without digits, such as "vid=abc", yields "" for that part.
        if (url.contains("vid=") && url.contains("cid=")) {
            String vid_new = getMatcher("vid=([\\d]+)", url);
            vid_new = vid_new.replaceAll("vid=", "");
            String cid_new = getMatcher("cid=([\\d]+)", url);
            cid_new = cid_new.replace("cid=", "");
            // The same episode as last time needs no lookup; the method still returns true, so the
            // caller loads it through loadHtml.
            if (vid_new.equals(vid) && cid_new.equals(cid)) {
                return true;
            } else {
                vid = vid_new;
                cid = cid_new;
                // Empty ids are sent as "0". The new pair is stored before the async request, so a
                // repeat navigation to the same episode skips the lookup even while the request is
                // in flight.
                String VIDEO_LINK_INFO = String.format(ProtocolAddress.PP_VIDEO_INFO, CollectionUtils.isEmpty(cid_new) ? "0" : cid_new, CollectionUtils.isEmpty(vid_new) ? "0" : vid_new);
                Api.loadPPVideoInfo(VIDEO_LINK_INFO, new Api.CommonCallback<VideoPlayBean>() {
                    @Override
                    public void onSuccess(VideoPlayBean o) {
                        // A null bean only resets the title to the app name; nothing is written to
                        // history.
                        if (o == null) {
                            tv_title.setText(getString(R.string.app_name));
                            return;
                        }
                        UmengEvent.sourceWeightPlayCount(VideoBrowserPptvActivity.this, mSourceWeight, UmengEvent.getUrlType(mVideoPart == null ? 0 : mVideoPart.getFlag()));
                        UmengEvent.video_play_times(VideoBrowserPptvActivity.this, o, location, mSourceWeight, 1);

                        mVideoPlayBean = o;
                        VideoRecent videoRecent = new VideoRecent();
                        videoRecent.setId(mVideoPlayBean.id);
                        videoRecent.setName(mVideoPlayBean.name);
                        videoRecent.setVideoCateId(mVideoPlayBean.categoryId);
                        videoRecent.setTotal_play_time("0");
                        videoRecent.setLastest_play_position("0");
                        String title = "";
                        // Variety and record categories add the section number to the title;
                        // teleplay, cartoon and children add the episode number. Other categories
                        // show the name alone.
                        switch (o.categoryId) {
                            case VideoPlayBean.VIDEO_VARITY:
                                title = o.name + " 第" + o.section + "期";
                                break;
                            case VideoPlayBean.VIDEO_RECORD:
                                title = o.name + " 第" + o.section + "期";
                                break;
                            case VideoPlayBean.VIDEO_TELEPLAY:
                                title = o.name + " 第" + o.seq + "集";
                                break;
                            case VideoPlayBean.VIDEO_CARTOON:
                                title = o.name + " 第" + o.seq + "集";
                                break;
                            case VideoPlayBean.VIDEO_CHILDREN:
                                title = o.name + " 第" + o.seq + "集";
                                break;
                            default:
                                title = o.name;
                                break;
                        }
                        tv_title.setText(title);
                        videoRecent.setLastest_play_number(o.seq);
                        videoRecent.setLastest_play_section(o.section);
                        // The history record is tagged with source id 66, the key used for
                        // mSourceWeight in onCreate, and keeps the address that was visited, so
                        // loadVideoLink can reopen it later.
                        videoRecent.setVideo_source_id(66);
                        videoRecent.setOriginUrl(url);
                        List<String> list = new ArrayList<>();
                        list.add(o.image);
                        videoRecent.setImage_url(list);
                        // The record's title field gets the "·PP" marker when the intent flags VIP
                        // or the user is a PP VIP member, and is empty otherwise.
                        if (getIntent().getBooleanExtra("isVip", false) || LogicUtil.INSTANCE.isPPVIPMember())
                            videoRecent.setTitle("·PP");
                        else videoRecent.setTitle("");
                        VideoRecentService.getInstance(VideoBrowserPptvActivity.this).recentVideoAdd(videoRecent);
                    }

                    @Override
                    public void onError(String msg) {
                        tv_title.setText(getString(R.string.app_name));

                    }
                });
            }
            // True for any address containing both vid= and cid=, whether or not a lookup was
            // started.
            return true;
        }
        return false;
    }

    protected SourceWeight mSourceWeight;
    protected String cid;
    protected String vid;
    protected String location;

    protected FrameLayout mTiepianContainer;
    protected FrameLayout mVerticalContainer;
    private AdHelperHybridVerticalPreMovie adHelper;
    private AdHelperNativePro adHelperNativePreMovie;
    /**
     * Set once the vertical ad has been tried; after that, loadHtml uses the pre-roll ad instead
     * of the vertical one.
     */
    protected boolean isVerticalAdShow = false;
    //广告参数
    protected int mVerticalAdId = -1;
    protected int mVerticalAdShow = 0;
    protected int mVerticalAdSense = -1;
    protected int mVerticalAdClick = 0;
    protected int mVerticalSourceId = -1;
    protected boolean mVerticalRequest = false;

    /**
     * Counters for the pre-roll slot, with the same meaning as the vertical and interstitial
     * counters and sense 1 set in loadAdTiePian.
     */
    protected int mTiePianAdId = -1;
    protected int mTiePianAdShow = 0;
    protected int mTiePianAdSense = -1;
    protected int mTiePianAdClick = 0;
    protected int mTiePianSourceId = -1;
    protected boolean mTiePianRequest = false;

    /**
     * Created lazily by startPlay; its pending posts are cleared on each startPlay call and in
     * onDestroy.
     */
    protected Handler handler;

    /**
     * Loads a page behind a pre-play ad. Both flags are reset so startPlay waits for the ad to end
     * and then runs the play script for this page.
     */
    protected void loadHtml(String url) {
        isExecute = false;
        isAdDismiss = false;
        if (SpManager.INSTANCE.getPlayAdStop().isShowVideoPlaying() && !SpManager.INSTANCE.isChildrenModeOpen()
                && SpManager.INSTANCE.isAdInitialized() && !mIsPPVIP
                && !SpManager.INSTANCE.isChargedUser()) {
            // The first load in this activity shows the vertical ad. Later loads report the
            // counters left from the previous ad and then show the pre-roll ad.
            if (isVerticalAdShow) {//已经显示过了广告
                report();
                loadAdTiePian();
            } else {
                loadAdVertical();
            }
        } else {
            // When ads are skipped, playback is allowed at once, and the third-party-page dialog
            // is shown in their place.
            isAdDismiss = true;
            // The dialog appears only while tv_toast's tag equals "gone"; changing it to "visible"
            // keeps it from showing again on later loads.
            if ("gone".equals(tv_toast.getTag())) {
                LogicUtil.INSTANCE.showGotoDlgOnUI("第三方网页", mSourceWeight, null);
                tv_toast.setTag("visible");
            }
        }
        // Any popup windows opened by the previous page are destroyed before the new address
        // loads.
        if (mPopWindow.getVisibility() == View.VISIBLE) {
            clearPopWindow();
            mPopWindow.setVisibility(View.GONE);
        }
        // The WebView's timers and its own paused state are resumed before loading, since they may
        // have been paused by onPause.
        if (isNativeWebview()) {
            nativeWebview.setVisibility(View.VISIBLE);
            nativeWebview.resumeTimers();
            callHiddenWebviewMethod("onResume");
            nativeWebview.loadUrl(url);
        } else {
            nativeWebview.setVisibility(View.GONE);
            nativeWebview.pauseTimers();
            callHiddenWebviewMethod("onPause");
        }


        // Logs use the current bean and source weight; when loadHtml is reached from
        // needRecordHistory, the bean may still be the previous episode's until the info request
        // returns.
        StatUtil.INSTANCE.logPlayLong(mVideoPlayBean, mSourceWeight.getId(), false, 1, "end");
        StatUtil.INSTANCE.logWebPlay(mSourceWeight.getName(), mVideoPlayBean.flag);
    }

    @Override
    public void onBackPressed() {
        // Back closes open popup windows first; only when none are showing does it leave the
        // activity.
        if (mPopWindow.getVisibility() == View.VISIBLE) {
            clearPopWindow();
            mPopWindow.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void clearPopWindow() {
        // Always removes the first child until none remain, destroying each WebView after it has
        // been detached.
        while (mPopWindow.getChildCount() > 0) {
            View child = mPopWindow.getChildAt(0);
            mPopWindow.removeView(child);
            if (child instanceof WebView) ((WebView) child).destroy();
        }
    }

    /**
     * Returns true when the address contains any of the listed host strings;
     * shouldOverrideUrlLoading then drops the navigation.
     */
    private boolean needPassSite(String url) {
        if (url.contains("uzi66.jozee.cn") || url.contains("uzi66.jozee.cn") || url.contains("sihui25.cn") ||
                url.contains("msplvpa.cn") || url.contains("piaoreng.cn") || url.contains("wcmr0411.com")) {
            return true;
        }
        return false;
    }


    private void loadVideoLink() {
        // A history record with a saved address wins over the server lookup; its name becomes the
        // title and its host becomes the bridge's allowed host.
        VideoRecent videoRecent = VideoRecentService.getInstance(this).recentVideoGet(mVideoPlayBean.id);
        if (videoRecent != null && videoRecent.getOriginUrl() != null) {
            tv_title.setText(videoRecent.getName());
            // The record is saved again unchanged before loading.
            VideoRecentService.getInstance(this).recentVideoAdd(videoRecent);
            // The host must be set before loadHtml so bridge calls from the first page see a
            // matching host. On this path vid and cid stay null until a navigation matches
            // needRecordHistory.
            mSiteHost = Uri.parse(videoRecent.getOriginUrl()).getHost();
            loadHtml(videoRecent.getOriginUrl());
            return;
        }
        // Movies, cartoons, children's shows and teleplays use the grouped episode list; variety
        // and record use the flat list. For any other category nothing is requested and the
        // WebView stays hidden.
        if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE ||
                mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_CARTOON || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_CHILDREN
                || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_TELEPLAY) {
            loadEpisodWrappers(1);
        } else if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_VARITY || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_RECORD) {
            loadEpisod(1);
        }
    }

    protected void loadEpisod(int page) {
        // Fetches page 1 with 15 entries and opens only the first entry. An empty list or an error
        // leaves the page unloaded, and the error is only logged.
        String url = String.format(ProtocolAddress.VIDEO_PART_LIST_VARITY, mVideoPlayBean.id, mSourceWeight.getId(), page, 15, 1, 1);
        Api.getVideoPartBeans(url, new Api.CommonCallback<List<VideoPart>>() {
            @Override
            public void onSuccess(List<VideoPart> mVideoParts) {
                if (!CollectionUtils.isListEmpty(mVideoParts)) {
                    VideoPart videoPart = mVideoParts.get(0);
                    loadVideoPartInfo(videoPart);
                }
            }

            @Override
            public void onError(String errMsg) {
                DebugUtil.error("(综艺|纪录片)剧集列表加载失败:" + errMsg);
            }

        });
    }


    protected void loadEpisodWrappers(int page) {
        // The range for a page is (page-1)*50+1 to page*50, so page 1 asks for entries 1 to 50 and
        // page 2 for 51 to 100.
        String url = String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST, mVideoPlayBean.id, mSourceWeight.getId(), (page - 1) * 50 + 1, page * 50, "0", "5");
        Api.getVideoPartWrapper(url, new Api.CommonCallback<VideoPartWrapper>() {
            @Override
            public void onSuccess(VideoPartWrapper videoPartWrapper) {
                List<VideoPart> parts = new ArrayList<>();
                // Regular parts come before VIP parts and trailers, so the first entry picked is a
                // regular part whenever one exists.
                parts.addAll(videoPartWrapper.getUrls());
                parts.addAll(videoPartWrapper.getVips());
                parts.addAll(videoPartWrapper.getTrailers());
                if (!CollectionUtils.isListEmpty(parts)) {
                    VideoPart videoPart = parts.get(0);
                    loadVideoPartInfo(videoPart);
                }
            }

            @Override
            public void onError(String errMsg) {
                LogUtils.e("加载剧集出错：" + errMsg);
            }

        });
    }


    protected void loadVideoPartInfo(VideoPart videoPart) {
        if (videoPart == null) {
            return;
        }
        // Fetches the part's link info; its web address becomes the page to load.
        String url = String.format(ProtocolAddress.VIDEO_LINK_INFO, videoPart.getId());
        Api.getVideoLinkInfo(url, new Api.CommonCallback<VideoPart>() {
            @Override
            public void onSuccess(VideoPart mVideoPart) {
                VideoBrowserPptvActivity.this.mVideoPart = mVideoPart;
                if (mVideoPart != null) {
                    // The bridge's allowed host is taken from the same address before it is
                    // loaded.
                    mSiteHost = Uri.parse(mVideoPart.getWebUrl()).getHost();
                    loadHtml(mVideoPart.getWebUrl());
                    // Called after loadHtml only to fill vid, cid, the title and history from this
                    // address; its return value is not used.
                    needRecordHistory(mVideoPart.getWebUrl());
                }
            }

            @Override
            public void onError(String errMsg) {
                DebugUtil.error(errMsg);
            }
        });
    }

    /**
     * True when the vertical ad came from the preloaded cache; the cached ad does not fire request
     * or load callbacks, so onAdExpose records them.
     */
    private Boolean useCachedAd = false;

    /**
     * Callbacks for the vertical pre-play ad. They are used for a freshly loaded ad and are also
     * passed with the SHOW event for the cached one.
     */
    private VerticalPreMovieListener listener = new VerticalPreMovieListener() {
        @Override
        public void onAdStartRequest(String adSource) {
            mVerticalRequest = true;
            UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", adSource, "信息流_点播_竖屏_前贴");
            switch (adSource) {
                case "gdt":
                    mVerticalAdId = 1;
                    break;
                case "csj":
                    mVerticalAdId = 9;
                    break;
                case "ks":
                    mVerticalAdId = 11;
                    break;
                case "gm":
                    mVerticalAdId = 12;
                    break;
            }
            String adId = "native_video_verticalscreen";
            StatUtil.INSTANCE.logAD(adSource, adId, 1, -1, "");
            UmengEvent.adRequest(adSource, adId, "native");
        }

        @Override
        public void onAdFailed(String failSource, String failreason) {
            UmengEvent.ad_event(mContext, "POLY_AD_FAIL", failSource, "信息流_点播_竖屏_前贴_" + failreason);
            UmengEvent.adFailed(failSource, "native_video_verticalscreen", "native", failreason);
        }

        // When every source fails, the third-party-page dialog is shown and the pre-roll ad is
        // tried instead.
        @Override
        public void onAdFailedAll(String errorMsg) {
            LogicUtil.INSTANCE.showGotoDlgOnUI("第三方网页", mSourceWeight, null);
            mVerticalContainer.setVisibility(View.GONE);
            loadAdTiePian();
        }

        @Override
        public void onAdExpose(String adSource) {
            // For a cached ad, the request and load counters are filled in at exposure, before the
            // exposure itself is logged.
            if (useCachedAd) useCacheStartAdRequest(adSource);

            String adId = "native_video_verticalscreen";
            StatUtil.INSTANCE.logAD(adSource, adId, 2, -1, "");
            UmengEvent.adExposed(adSource, adId, "native");
        }

        @Override
        public void onAdClicked(String adSource) {
            mVerticalAdClick = 1;
            UmengEvent.ad_event(mContext, "AD_POLY_CLICK", adSource, "信息流_点播_竖屏_前贴");

            String adId = "native_video_verticalscreen";
            StatUtil.INSTANCE.logAD(adSource, adId, 3, -1, "");
            UmengEvent.adClicks(adSource, adId, "native");
        }

        @Override
        public void onAdLoaded(@NonNull String adSource) {
            mVerticalAdShow = 1;
            UmengEvent.ad_event(mContext, "AD_POLY_SHOW", adSource, "信息流_点播_竖屏_前贴");
            UmengEvent.adLoaded(adSource, "native_video_verticalscreen", "native");
        }

        // Closing the vertical ad shows the third-party-page dialog, leaves fullscreen, hides the
        // ad, reports its counters and lets startPlay run. A RELOAD event then asks for the next
        // ad to be cached.
        @Override
        public void onAdClose(@NonNull String adSource) {
            LogicUtil.INSTANCE.showGotoDlgOnUI("第三方网页", mSourceWeight, null);
            ScreenUtils.setNonFullScreen(VideoBrowserPptvActivity.this);
            mVerticalContainer.setVisibility(View.GONE);
            report();

            isAdDismiss = true;
            startPlay();

            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.RELOAD.getType(), null, null));

        }
    };

    /**
     * Shows the vertical ad container and resets its counters with sense 4 and source id 4. It
     * then asks the ad cache to show a preloaded ad, and falls back to loading one.
     */
    protected void loadAdVertical() {
        mVerticalContainer.setVisibility(View.VISIBLE);
        mVerticalAdId = -1;
        mVerticalAdClick = 0;
        mVerticalAdSense = 4;
        mVerticalAdShow = 0;

        // Set before any result arrives, so a later loadHtml goes to the pre-roll ad even if this
        // one is still showing or has failed.
        isVerticalAdShow = true;
        mVerticalSourceId = 4;
        String adId = "native_video_verticalscreen";
        // The SHOW event's callback tells whether a cached ad was shown. On false or null a new
        // helper loads and shows an ad into the same container, with the same listener.
        EventBus.getDefault().post(new AdPreloadEvent(adId, AdEventType.SHOW.getType(), it -> {
            if (it != null && (Boolean) it) {
                useCachedAd = true;
                Log.i("TogetherAd", "缓存广告展示成功" + "Player");
            } else {
                useCachedAd = false;
                Log.i("TogetherAd", "缓存广告展示失败" + "Player");
                LinkedHashMap<String, Integer> configList = AdConfigUtil.INSTANCE.prepareAdConfig(adId);
                adHelper = new AdHelperHybridVerticalPreMovie(mContext, adId, mVerticalContainer, configList);
                UmengEvent.adNeeds(adId);
                adHelper.loadAndShow(listener);
            }
        }, listener));
    }

    /**
     * Records a cached vertical ad as if it had been requested and loaded: it sets the request
     * flag, maps the source to an id with the same table as the interstitial slot, and sets the
     * show flag to 1.
     */
    private void useCacheStartAdRequest(@NotNull String adSource) {
        mVerticalRequest = true;
        UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", adSource, "信息流_点播_竖屏_前贴");
        switch (adSource) {
            case "gdt":
                mVerticalAdId = 1;
                break;
            case "csj":
                mVerticalAdId = 9;
                break;
            case "ks":
                mVerticalAdId = 11;
                break;
            case "gm":
                mVerticalAdId = 12;
                break;
        }
        String adId = "native_video_verticalscreen";
        StatUtil.INSTANCE.logAD(adSource, adId, 1, -1, "");
        UmengEvent.adRequest(adSource, adId, "native");

        mVerticalAdShow = 1;

        UmengEvent.ad_event(mContext, "AD_POLY_SHOW", adSource, "信息流_点播_竖屏_前贴");
        UmengEvent.adLoaded(adSource, "native_video_verticalscreen", "native");
    }

    /**
     * Shows the pre-roll native ad and resets its counters with sense 1 and source id 4. The
     * helper is created on the first call and reused by later loads.
     */
    protected void loadAdTiePian() {
        mTiePianAdId = -1;
        mTiePianAdClick = 0;
        mTiePianAdSense = 1;
        mTiePianAdShow = 0;
        mTiePianSourceId = 4;
        mTiepianContainer.setVisibility(View.VISIBLE);
        String adId = "native_pre-roll";
        if (adHelperNativePreMovie == null) {
            LinkedHashMap<String, Integer> adWeights = AdConfigUtil.INSTANCE.prepareAdConfig(adId);
            adHelperNativePreMovie = new AdHelperNativePro(mContext, adId, adWeights, 1);
        }
        UmengEvent.adNeeds(adId);
        adHelperNativePreMovie.getList(new NativeListener() {
            @Override
            public void onAdFailed(String adSource, String s) {
                UmengEvent.adFailed(adSource, adId, "native", s);
            }

            @Override
            public void onAdLoaded(@NonNull String adSource, @NonNull List<?> list) {
                // The ad is kept in mAdObjectMoive before the destroyed check, so onDestroy still
                // destroys it even when it is never shown.
                mAdObjectMoive = list.get(0);
                //清空广告容器
                mTiepianContainer.removeAllViews();
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) return;
                AdHelperNativePro.Companion.show(
                        VideoBrowserPptvActivity.this,
                        mAdObjectMoive,
                        mTiepianContainer,
                        new NativeTemplatePreMovie(unused -> {
                            // Closing the pre-roll pauses the ad, hides its container, reports the
                            // slot and lets startPlay run the play script.
                            AdHelperNativePro.Companion.pauseAd(mAdObjectMoive);
                            mTiepianContainer.setVisibility(View.GONE);
                            report();
                            isAdDismiss = true;
                            startPlay();
                            return null;
                        }),
                        new NativeViewListener() {

                            @Override
                            public void onAdExposed(@NotNull String s) {
                                StatUtil.INSTANCE.logAD(s, adId, 2, -1, "");
                                UmengEvent.adExposed(s, adId, "native");
                            }

                            @Override
                            public void onAdClicked(@NotNull String s) {
                                mTiePianAdClick = 1;
                                UmengEvent.ad_event(mContext, "AD_POLY_CLICK", s, "信息流_点播_前贴");
                                StatUtil.INSTANCE.logAD(s, adId, 3, -1, "");
                                UmengEvent.adClicks(s, adId, "native");
                            }
                        }
                );
                mTiePianAdShow = 1;
                UmengEvent.ad_event(mContext, "AD_POLY_SHOW", adSource, "信息流_点播_前贴");

                UmengEvent.adLoaded(adSource, adId, "native");
            }

            @Override
            public void onAdStartRequest(@NotNull String adSource) {
                mTiePianRequest = true;
                UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", adSource, "信息流_点播_前贴");
                switch (adSource) {
                    case "gdt":
                        mTiePianAdId = 1;
                        break;
                    case "csj":
                        mTiePianAdId = 9;
                        break;
                    case "ks":
                        mTiePianAdId = 11;
                        break;
                    case "gm":
                        mTiePianAdId = 12;
                        break;
                }
                StatUtil.INSTANCE.logAD(adSource, adId, 1, -1, "");
                UmengEvent.adRequest(adSource, adId, "native");
            }

            @Override
            public void onAdFailedAll(@NotNull String s) {
                // When every pre-roll source fails, the slot is reported, the container hidden and
                // playback allowed, so a failed ad does not block the page.
                report();
                mTiepianContainer.setVisibility(View.GONE);
                isAdDismiss = true;
                startPlay();
            }
        });


    }

    /**
     * True once the play script has been injected for the current page; onPageStarted, loadHtml,
     * refresh and onMessageEvent clear it.
     */
    boolean isExecute = false;
    /**
     * Gate for startPlay: false while a pre-play ad may still be showing, true once it closed,
     * failed, or ads are skipped.
     */
    boolean isAdDismiss = false;

    /**
     * Runs from onPageFinished and from the ad close and failure paths, and does nothing until
     * isAdDismiss is true. For example, if the page finishes while the ad is still up, this first
     * call returns, and the ad's close starts the 3 second countdown.
     */
    protected void startPlay() {
        if (!isAdDismiss) return;
        if (!isExecute) {
            mLoadingContainer.setVisibility(View.VISIBLE);
        }
        final String playScript = CommonUtil.loadAssert(this, "pp.js");
        // Each call cancels any earlier pending post, so only the latest call's script runs, 3
        // seconds after that call.
        if (handler == null)
            handler = new Handler();
        else handler.removeCallbacksAndMessages(null);
        if (isNativeWebview() && !isExecute) {
            // After 3 seconds the page's onComplete function is called and pp.js is injected, then
            // the loading overlay is hidden.
            handler.postDelayed(() -> {
                isExecute = true;
                nativeWebview.loadUrl("javascript:" + "onComplete();");
                nativeWebview.loadUrl("javascript:" + playScript);
                mLoadingContainer.setVisibility(View.GONE);
            }, 3000);
        }
    }


    /**
     * Sends one status report per ad slot that has both a source id and an ad id. For example,
     * vertical counters of source 4, sense 4, show 1, click 0 and id 9 fill the format as (4, 4,
     * 1, 0, 9).
     */
    protected void report() {
        // Nothing is sent unless at least one slot has started a request since the last report.
        if (!mVerticalRequest && !mTiePianRequest && !mInterstitialRequest) return;
        runOnUiThread(() -> {
            if (mVerticalSourceId != -1 && mVerticalAdId != -1)
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mVerticalSourceId,
                        mVerticalAdSense, mVerticalAdShow, mVerticalAdClick, mVerticalAdId));
            if (mTiePianSourceId != -1 && mTiePianAdId != -1)
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mTiePianSourceId,
                        mTiePianAdSense, mTiePianAdShow, mTiePianAdClick, mTiePianAdId));
            if (mInterstitialSourceId != -1 && mInterstitialAdId != -1)
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mInterstitialSourceId,
                        mInterstitialAdSense, mInterstitialAdShow, mInterstitialAdClick, mInterstitialAdId));
            // Source ids, ad ids, show flags and request flags are reset after sending, so the
            // same ad is not reported twice. Sense and click values are left for the next ad
            // loader to reset.
            mVerticalSourceId = -1;
            mTiePianSourceId = -1;
            mInterstitialSourceId = -1;

            mVerticalAdId = -1;
            mTiePianAdId = -1;
            mInterstitialAdId = -1;

            mVerticalAdShow = 0;
            mTiePianAdShow = 0;
            mInterstitialAdShow = 0;


            mInterstitialRequest = false;
            mTiePianRequest = false;
            mVerticalRequest = false;

        });
    }

}
