/*
 * Hosts a video page from a chosen source site in an in-app web view and steers playback around
 * it. onCreate reads the video, source and part from the Intent and builds either a plain WebView
 * (player type 0) or an AgentWeb view; processJs then prepares the autoplay script and user agent,
 * and it and getActiveWv need that view to exist. Page loads go through loadHtml, which may hand
 * playback to an external app, and then loadUrlInWebView, which sets headers and the agent. Part,
 * source and mode changes arrive as EventBus events, fetch link info from Api and reload the page,
 * sometimes after a vertical ad from one of two ad slots. A JavaScript bridge named "wst" lets the
 * page report errors, ask for the next episode or full screen, and send data back.
 */
package com.quanolio.video.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.Extra;
import com.download.library.ResourceRequest;
import com.google.gson.internal.LinkedTreeMap;
import com.quanolio.video.R;
import com.quanolio.video.activity.live.wight.MoreDialogFragment;
import com.quanolio.video.agent.UIController;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.CommonUtil;
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.DebugUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.JU;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.ProjectionUtils;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.common.Util;
import com.quanolio.video.common.VideoUtils;
import com.quanolio.video.common.log2ser.StatUtil;
import com.quanolio.video.dialogfragment.OkCancelDialog;
import com.quanolio.video.dialogfragment.SourceWeightDialogFragment;
import com.quanolio.video.entity.AppData;
import com.quanolio.video.entity.SourceWeight;
import com.quanolio.video.entity.Trailer;
import com.quanolio.video.entity.VideoPart;
import com.quanolio.video.entity.VideoPartWrapper;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.VideoRecent;
import com.quanolio.video.entity.event.AdPreloadEvent;
import com.quanolio.video.entity.event.ModeSwitchEvent;
import com.quanolio.video.entity.event.ScreenLandscapeEvent;
import com.quanolio.video.entity.event.SourceWeightEvent;
import com.quanolio.video.entity.event.VideoPartChooseEvent;
import com.quanolio.video.fragment.ErrorReportFragment;
import com.quanolio.video.fragment.ModeSwitchFragment;
import com.quanolio.video.fragment.PartsDialogFragment;
import com.quanolio.video.happy.ResourceUtils;
import com.quanolio.video.http.Api;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.SpManager;
import com.quanolio.video.sqlite.VideoRecentService;
import com.quanolio.video.widget.TabRadioButton;
import com.quanolio.video.widget.TipsPopWindow;
import com.quanolio.video.x5.WebPlayMode;
import com.quanolio.video.x5.web.VideoEnabledWebChromeClient;
import com.quanolio.video.x5.web.VideoEnabledWebView;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.welbevia.extend.ad.AdConfigUtil;
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie;
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener;
import com.elritia.pandatv.event.AdEventType;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * web浏览器播放
 */

public class VideoBrowserActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * AgentWeb wrapper used when currentWebType is 3; it stays null in native mode, so each use is
     * behind a currentWebType check or goes through getActiveWv.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Container the vertical ad helpers draw into; the ad listeners hide it again when an ad
     * closes or every provider fails.
     */
    protected FrameLayout mFullAdContainer;

    protected TabRadioButton trbSourceSelection;
    protected ImageView iv_close, iv_refresh;
    protected TextView tv_title;
    protected TextView tv_video_link;

    protected ViewGroup nativeVideoLayout;
    /**
     * Plain WebView used when currentWebType is 1; null otherwise, which callHiddenWebviewMethod
     * and onDestroy test before touching it.
     */
    protected VideoEnabledWebView nativeWebview;
    /**
     * Chrome client for nativeWebview; it moves a page's full-screen video into nativeVideoLayout
     * and reports each toggle through setOnToggledFullscreen.
     */
    protected VideoEnabledWebChromeClient nativeWebviewChromeClient;

    /**
     * Holds the WebViews created for window.open requests; while it is visible, back presses and
     * new loads close it first through onCloseWindow.
     */
    protected FrameLayout mPopWindow;
    protected TabRadioButton trbPartSelection, trbMore, trbMode, trbBack;
    protected ProgressBar mPageLoadingProgressBar = null;   //加载进度条
    /**
     * Ad id looked up in the load callbacks, per provider and slot name; both listeners and both
     * cached-ad paths write it, so the last ad loaded wins.
     */
    private String mAdId = "";

    /**
     * Cleared when the checkHasBackBtn script reports that the page already has its own exit
     * control, which stops onConfigurationChanged from adding the full-screen back button.
     */
    private boolean mIsNeedShowFullScreenBackBtn = true;

    protected SourceWeight mSourceWeight;
    /**
     * Index of mSourceWeight inside mVideoPlayBean.sourceWeights; onCreate recomputes it after
     * pruning that list, and pageError advances it to try the next source.
     */
    protected int mCurrentSourceIndex;
    protected VideoPart mVideoPart;
    /**
     * Highlight (titbit) parts, taken from the Intent or from a wrapper response that has
     * highlights but no regular parts; switchSourceWeight clears it.
     */
    protected List<VideoPart> mTitbitList;
    /**
     * Index into mTitbitList or the trailer list, used when no part matches by seq or section;
     * reset to 0 on a source change.
     */
    protected int mCurrentTitbitPosition;

    /**
     * Selected row of the mode picker: 0 for PC, 1 for pad, 2 for phone. processJs and modeSwitch
     * keep it in step with mPlayMode, and it is handed to ModeSwitchFragment.
     */
    protected int modePosition = 2;
    /**
     * WebPlayMode value in force; loadHtml, loadUrlInWebView, progressChanged and the JS bridges
     * all branch on it.
     */
    protected int mPlayMode = 0;
    public VideoPlayBean mVideoPlayBean;
    /**
     * Suffix appended to the page URL to form the Referer header; empty unless the remote referer
     * settings map has an entry for the current source id.
     */
    protected String referer = "";
    /**
     * User agent chosen for the current mode and source. loadUrlInWebView may overwrite it with
     * originalAgent, and that value then stays until processJs or modeSwitch sets it again.
     */
    protected String userAgent = "";
    /**
     * Set by the native chrome client's full-screen toggle.
     */
    protected boolean fullScreen;
    /**
     * Contents of autoplay.js with its placeholder words replaced by processJs; the page clients
     * inject it once per started URL.
     */
    protected String js;
    /**
     * Device default user agent, read right after the web view is built and before any
     * setUserAgentString call; used for sources that need the stock agent.
     */
    protected String originalAgent;
    SourceWeightDialogFragment sourceWeightDialogFragment;
    PartsDialogFragment partsDialogFragment;
    ModeSwitchFragment modeSwitchFragment;
    MoreDialogFragment moreFragment;
    /**
     * Creation time; onDestroy turns the difference into seconds to pick a viewing-time label, and
     * it is saved across recreation.
     */
    protected long startTime;
    protected FrameLayout mWebViewContainer;
    /**
     * Entries parsed from SpManager's third-app pattern data; commonUrlIntercept reads each
     * entry's "pattern" and "name" keys to name the app a link would open.
     */
    protected ArrayList<LinkedTreeMap> mThirdAppPatternList = new ArrayList<>();
    /**
     * Screen width read in onCreate; setWebViewScale divides it by the page's content width to get
     * the initial zoom.
     */
    private int mScreenWidth = 0;

    private String TAG = getClass().getSimpleName();
    /**
     * 1 means the plain WebView and 3 means AgentWeb; onCreate sets it once from getWebViewType,
     * which returns only those two values.
     */
    protected int currentWebType = 3;

    ErrorReportFragment errorReportFragment;
    AdHelperHybridVerticalPreMovie adHelperVertical;

    /**
     * True when the preload callback for the entry slot reported that a cached ad was shown, so
     * onAdExpose must do the request and load logging itself.
     */
    private Boolean useCachedAd = false;

    /**
     * Callbacks for the entry ad slot shown by loadAdVertical. Both close and total failure end by
     * loading the part URL, so the video page only starts once the ad is over.
     */
    private VerticalPreMovieListener adVerticalListener = new VerticalPreMovieListener() {
        @Override
        public void onAdClose(String providerType) {
            // Closing the ad first steps the web view back one page and then loads the part URL
            // fresh.
            getActiveWv().goBack();
            mFullAdContainer.setVisibility(View.GONE);
            loadHtml(mVideoPart.getWebUrl(), false);
            // Asks the preload side to refill this slot's cache for the next showing.
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.RELOAD.getType(), null, null));

        }

        @Override
        public void onAdExpose(String providerType) {
            if (useCachedAd) {
                useCacheStartAdRequest(providerType);
            }
            // Records the show time under a shared key and under the slot name, the same name
            // loadAdVertical later passes to isTodayShowedAd.
            PreferenceManager.getInstance().putLong("all_pop_ad", System.currentTimeMillis());
            PreferenceManager.getInstance().putLong("native_video_verticalscreen", System.currentTimeMillis());

            // The third logAD argument marks the stage as used across both listeners: 1 on
            // request, 2 on exposure, 3 on click.
            StatUtil.INSTANCE.logAD(providerType, "native_video_verticalscreen", 2, -1, "");
            UmengEvent.adExposed(providerType, "native_video_verticalscreen", "native");

        }

        @Override
        public void onAdClicked(String providerType) {
            UmengEvent.ad_event(VideoBrowserActivity.this, "AD_POLY_CLICK", providerType, "信息流_点播_竖屏_网页");

            StatUtil.INSTANCE.logAD(providerType, "native_video_verticalscreen", 3, -1, "");
            UmengEvent.adClicks(providerType, "native_video_verticalscreen", "native");
        }

        @Override
        public void onAdLoaded(String providerType) {
            mAdId = LogicUtil.INSTANCE.getAdId(providerType, "native_video_verticalscreen");
            UmengEvent.ad_event(VideoBrowserActivity.this, "AD_POLY_SHOW", providerType, "信息流_点播_竖屏_网页");
            UmengEvent.adLoaded(providerType, "native_video_verticalscreen", "native");
        }

        @Override
        public void onAdStartRequest(String providerType) {
            UmengEvent.ad_event(VideoBrowserActivity.this, "AD_POLY_REQUEST", providerType, "信息流_点播_竖屏_网页");
            StatUtil.INSTANCE.logAD(providerType, "native_video_verticalscreen", 1, -1, "");
            UmengEvent.adRequest(providerType, "native_video_verticalscreen", "native");
        }

        @Override
        public void onAdFailedAll(String failedMsg) {
            // When every provider fails, the video page loads without an ad.
            mFullAdContainer.setVisibility(View.GONE);
            loadHtml(mVideoPart.getWebUrl(), false);
        }

        @Override
        public void onAdFailed(String providerType, String failedMsg) {
            UmengEvent.ad_event(VideoBrowserActivity.this, "POLY_AD_FAIL", providerType, "信息流_点播_竖屏_网页_" +  failedMsg);
            UmengEvent.adFailed(providerType, "native_video_verticalscreen", "native",failedMsg);
        }
    };

    /**
     * Same role as useCachedAd, but for the part-change slot used by loadAd.
     */
    private boolean useVCachedAd = false;

    /**
     * Callbacks for the part-change ad slot shown by loadAd. Unlike the entry slot, onAdLoaded
     * pauses the page video and no show time is stored on exposure.
     */
    private VerticalPreMovieListener listener = new VerticalPreMovieListener() {
        @Override
        public void onAdClose(String providerType) {
            getActiveWv().goBack();
            mFullAdContainer.setVisibility(View.GONE);
            loadHtml(mVideoPart.getWebUrl(), false);
            EventBus.getDefault().post(new AdPreloadEvent("native_web_number_change_verticalscreen", AdEventType.RELOAD.getType(), null, null));

        }

        @Override
        public void onAdExpose(String providerType) {
            if (useVCachedAd) {
                useVCachedAdShow(providerType);
            }
            StatUtil.INSTANCE.logAD(providerType, "native_web_number_change_verticalscreen", 2, -1, "");
            UmengEvent.adExposed(providerType, "native_web_number_change_verticalscreen", "native");
        }

        @Override
        public void onAdClicked(String providerType) {
            UmengEvent.ad_event(VideoBrowserActivity.this, "AD_POLY_CLICK", providerType, "信息流_点播_竖屏_网页");
            StatUtil.INSTANCE.logAD(providerType, "native_web_number_change_verticalscreen", 3, -1, "");
            UmengEvent.adClicks(providerType, "native_web_number_change_verticalscreen", "native");
        }

        @Override
        public void onAdLoaded(String providerType) {
            mAdId = LogicUtil.INSTANCE.getAdId(providerType, "native_web_number_change_verticalscreen");
            // Pauses any playing video in the page while the ad covers it.
            pause();
            UmengEvent.ad_event(VideoBrowserActivity.this, "AD_POLY_SHOW", providerType, "信息流_点播_竖屏_网页");
            UmengEvent.adLoaded(providerType, "native_web_number_change_verticalscreen", "native");
        }

        @Override
        public void onAdStartRequest(String providerType) {
            UmengEvent.ad_event(VideoBrowserActivity.this, "AD_POLY_REQUEST", providerType, "信息流_点播_竖屏_网页");
            StatUtil.INSTANCE.logAD(providerType, "native_web_number_change_verticalscreen", 1, -1, "");
            UmengEvent.adRequest(providerType, "native_web_number_change_verticalscreen", "native");

        }

        @Override
        public void onAdFailedAll(String failedMsg) {
            mFullAdContainer.setVisibility(View.GONE);
            loadHtml(mVideoPart.getWebUrl(), false);
        }

        @Override
        public void onAdFailed(String providerType, String failedMsg) {
            UmengEvent.ad_event(VideoBrowserActivity.this, "POLY_AD_FAIL", providerType, "信息流_点播_竖屏_网页_" +  failedMsg);
            UmengEvent.adFailed(providerType, "native_web_number_change_verticalscreen", "native",failedMsg);
        }
    };

    private FrameLayout adContainer;
    /**
     * Drag handle whose height is set to half the screen once it is laid out; the page clients and
     * progressChanged store state strings in its tag.
     */
    private LinearLayout mLlDragView;
    private String mLocation;//播放入口
    /**
     * Start time passed to UmengEvent.PlayerTime in onDestroy.
     */
    private long mStartPlayTime;//播放开始时间

    /**
     * Saves the current selection of source, part, bean, mode row and script so that a recreated
     * activity comes back to the same video.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("modePosition", modePosition);
        outState.putInt("source_weight_index", mCurrentSourceIndex);
        outState.putLong("startTime", startTime);
        outState.putString("js", js);
        outState.putSerializable("video_part", mVideoPart);
        outState.putSerializable("source_weight", mSourceWeight);
        outState.putSerializable("video_bean", mVideoPlayBean);
    }

    /**
     * Runs after onCreate, so these saved values overwrite the fields onCreate read from the
     * Intent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        modePosition = savedInstanceState.getInt("modePosition");
        startTime = savedInstanceState.getLong("startTime");
        js = savedInstanceState.getString("js");
        mCurrentSourceIndex = savedInstanceState.getInt("source_weight_index");
        mVideoPart = (VideoPart) savedInstanceState.getSerializable("video_part");
        mSourceWeight = (SourceWeight) savedInstanceState.getSerializable("source_weight");
        mVideoPlayBean = (VideoPlayBean) savedInstanceState.getSerializable("video_bean");
    }

    /**
     * Movies whose part flag is 2 or less get the source picker instead of the episode picker. For
     * example, a movie trailer with flag 3 still shows the part list, which can list titbits.
     */
    protected void setPartSelection() {
        boolean mNoPartSelection = mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE && mVideoPart.getFlag() <= 2 ? true : false;
        if (mNoPartSelection) {
            trbPartSelection.setVisibility(View.GONE);
            trbSourceSelection.setVisibility(View.VISIBLE);
            trbSourceSelection.setOnClickListener(view -> {
                showSourceWeightDialog();
            });
        } else {
            trbPartSelection.setVisibility(View.VISIBLE);
            trbSourceSelection.setVisibility(View.GONE);
            trbPartSelection.setOnClickListener(view -> showPartList());
        }
    }

    /**
     * Builds the per-source playback setup: the Referer suffix, the autoplay script with its
     * placeholders filled in, the play mode and the user agent for that mode. It changes settings
     * on getActiveWv, so the web view must already exist, which onCreate ensures by calling this
     * after building it.
     */
    private void processJs() {
        Map<Integer, String> webRefererPlusSettings = SpManager.INSTANCE.getWebRefererPlusSettings();
        if (!CollectionUtils.isMapEmpty(webRefererPlusSettings)
                && webRefererPlusSettings.containsKey(mSourceWeight.getId())) {
            referer = webRefererPlusSettings.get(mSourceWeight.getId());
        } else {
            referer = "";
        }

        // Each placeholder word in autoplay.js is replaced by a literal true or false, which turns
        // the asset into a script configured for this source.
        js = CommonUtil.loadAssert(this, "autoplay.js");
        if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_XIGUA) {
            js = js.replaceAll("isXiGuaSP", "true");
        } else {
            js = js.replaceAll("isXiGuaSP", "false");
        }
        // Hand-play sources and SOURCE_ID_BILIBILI get autoplay off and need a user gesture to
        // start media. For a plain word, replace and replaceAll give the same result.
        if (mSourceWeight.getHand_play() == 1 || mSourceWeight.getId() == SourceWeight.SOURCE_ID_BILIBILI) {
            js = js.replaceAll("isAutoPlay", "false").
                    replace("isMigu", "false");
            getActiveWv().getSettings().setMediaPlaybackRequiresUserGesture(true);
        } else {
            js = js.replaceAll("isAutoPlay", "true");
            if (SourceWeight.isMigu(mSourceWeight.getId())) {
                js = js.replaceAll("isMigu", "true");
            } else {
                js = js.replaceAll("isMigu", "false");
            }
            getActiveWv().getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // A source flagged half_screen keeps the script from forcing full screen.
        if (mSourceWeight.getHalf_screen() == 1) {
            js = js.replaceAll("isFullscreen", "false");
        } else {
            js = js.replaceAll("isFullscreen", "true");
        }
        // Mode priority: the bean's webType when non-zero, else the source's Android web type;
        // MODE_DEFAULT is then resolved to pad or phone by screen size.
        if (mVideoPlayBean != null && mVideoPlayBean.webType != 0) {
            mPlayMode = mVideoPlayBean.webType;
        } else {
            mPlayMode = mSourceWeight.getAndroidWebType();
        }
        if (mPlayMode == WebPlayMode.MODE_DEFAULT.getValue()) {
            mPlayMode = (isPad() ? WebPlayMode.MODE_PAD : WebPlayMode.MODE_PHONE).getValue();
        }
        // Each mode takes the source's own agent string when it is set, else one of two built-in
        // agents chosen by source id, and sets modePosition to the matching picker row. A mode
        // matching none of the three leaves userAgent and modePosition as they were.
        if (mPlayMode == WebPlayMode.MODE_PHONE.getValue()) {
            if (CollectionUtils.isEmpty(mSourceWeight.getAndroidH5())) {
                if (SourceWeight.isMigu(mSourceWeight.getId())
                        || mSourceWeight.getId() == SourceWeight.SOURCE_ID_LETV
                        || SourceWeight.SOURCE_ID_1905 == mSourceWeight.getId()) {
                    userAgent = "Mozilla/5.0 (Linux; U; Android 10; zh-cn; MI 8 Build/QKQ1.190828.002) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Version/4.0 Chrome/66.0.3359.126 MQQBrowser/10.7 Mobile Safari/537.36";
                } else {
                    userAgent = "Mozilla/5.0 (Linux; Android 7.0; SM-G9350 Build/NRD90M; wv) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Version/4.0 Chrome/53.0.2785.49 Mobile MQQBrowser/6.2 TBS/043024 " +
                            "Safari/537.36 MicroMessenger/6.5.4.1000 NetType/WIFI Language/zh_CN";
                }
            } else {
                userAgent = mSourceWeight.getAndroidH5();
            }
            modePosition = 2;
        } else if (mPlayMode == WebPlayMode.MODE_PAD.getValue()) {
            if (CollectionUtils.isEmpty(mSourceWeight.getAndroidPad())) {
                if (SourceWeight.isAQiyi(mSourceWeight.getId())
                        || SourceWeight.isSohu(mSourceWeight.getId())) {
                    userAgent = "Mozilla/5.0 (iPad; U; CPU OS 5_0 like Mac OS X; en-us) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3";
                } else {
                    userAgent = "Mozilla/5.0 (iPad; CPU OS 11_0 like Mac OS X) AppleWebKit/604.1.34 (KHTML, like Gecko) Version/11.0 Mobile/15A5341f Safari/604.1";
                }
            } else {
                userAgent = mSourceWeight.getAndroidPad();
            }
            modePosition = 1;
        } else if (mPlayMode == WebPlayMode.MODE_PC.getValue()) {
            if (CollectionUtils.isEmpty(mSourceWeight.getAndroidPc())) {
                if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_AIQIY
                        || SourceWeight.isSohu(mSourceWeight.getId())) {
                    userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36";
                } else {
                    userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_2) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0.2 Safari/605.1.15";
                }
            } else {
                userAgent = mSourceWeight.getAndroidPc();
            }
            modePosition = 0;
        }
    }

    /**
     * True for large and extra-large screen layouts, compared on the masked size bits;
     * SCREENLAYOUT_SIZE_XLARGE passes because its value is greater than LARGE.
     */
    protected boolean isPad() {
        return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Order matters here. Views are found and the web view built before processJs and
     * addFullScreenTouchEvent, which use getActiveWv. Click listeners are set before the first
     * load, and EventBus registration comes before the ad and page loads that post or answer
     * events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off remote debugging of web content for every WebView in the app process.
        WebView.setWebContentsDebuggingEnabled(false);
        // Read before super.onCreate so the value is ready for setWebViewScale.
        mScreenWidth = ScreenUtils.getScreenWidth();
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        LogicUtil.sIsNeedShowUserSatisfactionDlg = true;

        if (Util.checkDeviceHasNavigationBar(GlobApplication.getInstance())) {
            Util.hideNavigationBar(this.getWindow());
        }

        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.activity_video_x5_browser, null, false);
        setContentView(view);

        findViewById(R.id.vBrowserStatusBar).getLayoutParams().height = BarUtils.getStatusBarHeight();
        LogicUtil.INSTANCE.setImmersionBar(this, false, true, R.id.vBrowserStatusBar);

        // getExtras() must be non-null here; the titbit list and its position are optional.
        Serializable titbits = getIntent().getExtras().getSerializable("mTitbits");
        if (titbits != null) {
            mTitbitList = (List<VideoPart>) titbits;
            mCurrentTitbitPosition = getIntent().getExtras().getInt("position");
        }
        mCurrentSourceIndex = getIntent().getIntExtra("source_weight_index", 0);
        mVideoPlayBean = (VideoPlayBean) getIntent().getSerializableExtra("video_bean");
        mSourceWeight = (SourceWeight) getIntent().getSerializableExtra("source_weight");
        // Removes the first SOURCE_ID_PPTV_OFFICIAL entry and the first
        // SOURCE_ID_FUNSHION_OFFICIAL entry that cannot web-play. An entry is kept when it is the
        // current source or when the whole bean is web-playable.
        Boolean isNeedRemove = false;
        if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_PPTV_OFFICIAL || mVideoPlayBean.webPlay == 1) {
        } else {
            Optional<SourceWeight> nonWebPlaySource = mVideoPlayBean.sourceWeights.stream().filter(it -> it.getId() == SourceWeight.SOURCE_ID_PPTV_OFFICIAL && it.getWebplay() != 1).findFirst();
            if (nonWebPlaySource.isPresent()) {
                mVideoPlayBean.sourceWeights.remove(nonWebPlaySource.get());
                isNeedRemove = true;
            }
        }
        if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL || mVideoPlayBean.webPlay == 1) {
        } else {
            Optional<SourceWeight> nonWebPlaySource = mVideoPlayBean.sourceWeights.stream().filter(it -> it.getId() == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL && it.getWebplay() != 1).findFirst();
            if (nonWebPlaySource.isPresent()) {
                mVideoPlayBean.sourceWeights.remove(nonWebPlaySource.get());
                isNeedRemove = true;
            }
        }

        // Removing entries shifts the indexes, so the current source is looked up again by id.
        // Example: [A, official non-web, B] with B at index 2 becomes [A, B], and the index
        // becomes 1.
        if (isNeedRemove) {
            for (int i = 0; i < mVideoPlayBean.sourceWeights.size(); i++) {
                if (mVideoPlayBean.sourceWeights.get(i).getId() == mSourceWeight.getId()) {
                    mCurrentSourceIndex = i;
                    break;
                }
            }
        }
        mVideoPart = (VideoPart) getIntent().getSerializableExtra("video_part");
        startTime = System.currentTimeMillis();
        mWebViewContainer = findViewById(R.id.fl_web_container);
        adContainer = findViewById(R.id.html_ad_container);
        mFullAdContainer = findViewById(R.id.full_ad_container);
        mPopWindow = findViewById(R.id.fl_popwindow);

        tv_title = findViewById(com.bytedance.djxdemo.R.id.tv_title);
        tv_video_link = findViewById(R.id.tv_video_link);
        trbSourceSelection = findViewById(R.id.trb_source_selection);
        mLlDragView = findViewById(R.id.llDragView);
        // Posted so that the height is set once the layout params exist: half the screen height.
        mLlDragView.post(() -> mLlDragView.getLayoutParams().height = ScreenUtils.getScreenHeight() / 2);
        tv_title.setText(mVideoPlayBean.name);
        initProgressBar();
        // Player type 0 builds the plain WebView; any other value builds the AgentWeb view.
        currentWebType = getWebViewType();
        if (currentWebType == 1) {
            initNativeWebView();
        } else if (currentWebType == 3) {
            initAgentWebView();
        }
        // Full-screen touch handling is attached for every source except SOURCE_ID_PPTV.
        if (mSourceWeight.getId() != SourceWeight.SOURCE_ID_PPTV) {
            LogicUtil.INSTANCE.addFullScreenTouchEvent(this, getActiveWv(), mLlDragView);
        }
        // Must follow web view creation, because it changes media-gesture settings on getActiveWv.
        processJs();

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_close.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);

        trbPartSelection = findViewById(R.id.trb_part_selection);
        // Runs after trbPartSelection is found, since the guide anchors to that button.
        showGuide();
        trbMore = findViewById(R.id.trb_more);
        trbMode = findViewById(R.id.trb_mode);
        trbBack = findViewById(R.id.trb_back);
        setPartSelection();
        trbMore.setOnClickListener(this);
        trbMode.setOnClickListener(this);
        trbBack.setOnClickListener(this);


        if (PreferenceManager.getInstance().getBoolean("simple_mode")) {
            findViewById(R.id.iv_spliter_1).setVisibility(View.GONE);
        }
        MobclickAgent.onEvent(this, "browser_page_in");

        mStartPlayTime = System.currentTimeMillis();
        mLocation = getIntent().getStringExtra("play_place");
        UmengEvent.video_play_times(this, mVideoPlayBean, mLocation, mSourceWeight, mVideoPart.getFlag());

        EventBus.getDefault().register(this);

        // Loaded once here; commonUrlIntercept uses it to name the app a link would open.
        Object jsonDate = SpManager.INSTANCE.getThirdAppPattern();
        mThirdAppPatternList = (ArrayList) JU.al(jsonDate);

        Boolean isChildrenModeOpen = PreferenceManager.getInstance(this).getBoolean("key_children_mode_switcher");

        // The entry ad is shown only when the Intent asks for it, the part fails the VIP or free
        // cover check, and children mode is off; otherwise the page loads at once. loadAdVertical
        // can still skip the ad and load directly.
        if (getIntent().getBooleanExtra("showAd", false) &&
                !AppData.isShowVideoVipOrFreeCover(mSourceWeight, mVideoPart) && !isChildrenModeOpen) {
            loadAdVertical();
        } else {
            loadHtml(mVideoPart.getWebUrl(), false);
        }
        StatUtil.INSTANCE.logPath(this, null, "");
        LogicUtil.INSTANCE.setPullNewPlaySP();

        // The detail and source counts are skipped when only one activity exists, or when the
        // activity at index 1 of ActivityUtils' list is a VideoPlayActivity.
        if (ActivityUtils.getActivityList().size() > 1 && !(ActivityUtils.getActivityList().get(1) instanceof VideoPlayActivity)) { // 排除通过播放器展示出来
            UmengEvent.sourceWeightPlayCount(this, mSourceWeight, UmengEvent.getUrlType(mVideoPart.getFlag()));
            UmengEvent.video_detail_count(mVideoPlayBean, mLocation, mSourceWeight, mVideoPart.getFlag());
            UmengEvent.sourceWeightDetailCount(mSourceWeight);
        }
    }

    /**
     * 初始化加载进度条
     */
    private void initProgressBar() {
        // A maximum of 100 matches the 0–100 progress that WebView reports, so progressChanged
        // passes values straight through.
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    /**
     * Builds the plain WebView inside mWebViewContainer, its full-screen chrome client, the
     * settings, the "wst" bridge and the native page client, then records the default user agent.
     */
    private void initNativeWebView() {
        //设置WebView属性，能够执行Javascript脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P a WebView data directory cannot be shared between processes, so a
            // per-process suffix is set. The call throws once WebView is already in use in this
            // process, and that exception is ignored.
            String processName = GlobApplication.getProcessName();
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception e) {
            }
        }
        nativeWebview = new VideoEnabledWebView(this);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        mWebViewContainer.addView(nativeWebview, layoutParams);
        nativeWebview.setVisibility(View.VISIBLE);

        nativeVideoLayout = findViewById(R.id.native_video_layout);
        // The anonymous subclass forwards window open and close, progress and title to the
        // activity's shared handlers, so native and AgentWeb modes behave alike.
        nativeWebviewChromeClient = new VideoEnabledWebChromeClient
                (nativeWebview, nativeVideoLayout, null, nativeWebview) {

            @Override
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
                VideoBrowserActivity.this.onCloseWindow();
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                windowCreated(resultMsg);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                VideoBrowserActivity.this.progressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                VideoBrowserActivity.this.receivedTitle(title);
            }
        };
        // Entering page full screen forces landscape, keeps the screen on, dims the system bars
        // and hides the ad and the page chrome. Leaving reverses each step and returns to
        // portrait.
        nativeWebviewChromeClient.setOnToggledFullscreen(fs -> {
            fullScreen = fs;
            if (fs) {
                VideoBrowserActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getWindow().setAttributes(attrs);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

                LogicUtil.INSTANCE.setImmersionBar(this, true, true, R.id.vBrowserStatusBar);
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            } else {
                VideoBrowserActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getWindow().setAttributes(attrs);
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                LogicUtil.INSTANCE.setImmersionBar(this, false, true, R.id.vBrowserStatusBar);
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
            iv_close.setVisibility(fs ? View.GONE : View.VISIBLE);
            tv_title.setVisibility(fs ? View.GONE : View.VISIBLE);
            tv_video_link.setVisibility(fs ? View.GONE : View.VISIBLE);
            mPageLoadingProgressBar.setVisibility(fs ? View.GONE : View.VISIBLE);
            findViewById(R.id.prj).setVisibility(fs ? View.GONE : View.VISIBLE);

        });

        nativeWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Video-page settings: no cache, wide viewport, zoom without on-screen controls,
        // JavaScript with automatic popups, mixed content and third-party cookies. Errors are
        // caught as well as exceptions, so a failing setter cannot crash startup, but the setters
        // after it are then skipped.
        try {
            WebSettings webSettings = nativeWebview.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                CookieManager.getInstance().setAcceptThirdPartyCookies(nativeWebview, true);
            }
            // Plugin Surport
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // WebStorage
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        // Any "source" extra locks the screen to portrait at start.
        String source = getIntent().getStringExtra("source");
        if (source != null) {
            VideoBrowserActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Exposes the bridge to page JavaScript as "wst", the same name AgentWeb mode uses for
        // AndroidInterface, so the injected script can call either one.
        nativeWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface

            public void playNext() {
                // Advances only cartoon, children and teleplay parts with flag 1. The page holding
                // a seq is seq / 50 + 1. For example, seq 50 of 60 parts gives page 2; seq becomes
                // 51, and loadEpisodWrappers(2) requests parts 51 to 100 and picks seq 51. A
                // non-numeric seq makes parseInt throw.
                if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_CARTOON || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_CHILDREN
                        || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_TELEPLAY) {
                    int currentPage = Integer.parseInt(mVideoPart.getSeq());
                    if (currentPage < mSourceWeight.getPartSize()) {
                        if (mVideoPart.getFlag() == 1) {
                            int page = currentPage / 50 + 1;
                            mVideoPart.setSeq(String.valueOf(currentPage + 1));
                            loadEpisodWrappers(page);
                        }
                    }
                }
            }

            @JavascriptInterface
            public void note(String str) {
            }

            @JavascriptInterface
            public void error(String str) {
                pageError(str);
            }

            @JavascriptInterface
            public void enterFullscreen() {
                // Skips the call when the screen is already landscape. Otherwise it waits 5
                // seconds on the main thread, then clicks the source's own full-screen button
                // class or calls webkitEnterFullscreen on the first video element.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.d(TAG, "\u5f53\u524d\u5df2\u5904\u4e8e\u6a2a\u5c4f\uff0c\u65e0\u987b\u91cd\u590d\u6267\u884c.");
                    return;
                }
                Log.d(TAG, "webview enterFullscreen\u88ab\u8c03\u7528\u4e86");
                new Handler(VideoBrowserActivity.this.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (SourceWeight.isAQiyi(mSourceWeight.getId())) {
                            nativeWebview.loadUrl(
                                    "javascript:(function() {" +
                                            "  var fsBtns = document.getElementsByClassName('fullScreen');" +
                                            "  if(fsBtns){ fsBtns[0].click(); }" +
                                            " else if(!document.webkitFullScreen && video.webkitEnterFullscreen){video.webkitEnterFullscreen();}" +
                                            "  })()");
                        } else if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_TENCENT && mPlayMode == WebPlayMode.MODE_PHONE.getValue()) {
                            nativeWebview.loadUrl(
                                    "javascript:(function() {" +
                                            "  var fsBtns = document.getElementsByClassName('txp_btn_fullscreen');" +
                                            "  if(fsBtns){ fsBtns[0].click(); }" +
                                            " else if(!document.webkitFullScreen && video.webkitEnterFullscreen){video.webkitEnterFullscreen();}" +
                                            "  })()");
                        } else if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_GUANFANG) {
                            nativeWebview.loadUrl(
                                    "javascript:(function() {" +
                                            "  var fsBtns = document.getElementsByClassName('x-fs-btn');" +
                                            "  if(fsBtns){ fsBtns[0].click(); }" +
                                            " else if(!document.webkitFullScreen && video.webkitEnterFullscreen){video.webkitEnterFullscreen();}" +
                                            "  })()");
                        } else {
                            nativeWebview.loadUrl(
                                    "javascript:(function() {" +
                                            "  var videos = document.getElementsByTagName('video');" +
                                            "  var video = videos[0];" +
                                            "  if (!document.webkitFullScreen && video.webkitEnterFullscreen) { video.webkitEnterFullscreen();" +
                                            "  }" +
                                            "  })()");
                        }
                    }
                }, 5000);
            }

            @JavascriptInterface
            public void onAddressing(String realAddr) {
                if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_BILIBILI) {
                    if (!CollectionUtils.isEmpty(realAddr) && realAddr.startsWith("//")) {
                        realAddr = realAddr + "https:";
                    }
                }
                if (!CollectionUtils.isEmpty(realAddr) && !realAddr.startsWith("http")) {
                }
            }

            @JavascriptInterface
            public void commonJsDataCallback(String data) {
                // Bridge calls arrive off the UI thread, so the data is posted to a view before it
                // is handled; dealWithJsDataCallback then posts it once more.
                iv_close.post(() -> dealWithJsDataCallback(data));
            }

        }, "wst");

        nativeWebview.setWebChromeClient(nativeWebviewChromeClient);
        nativeWebview.setWebViewClient(mNativeWebClient);

        // Read before any setUserAgentString call, so this is the WebView's stock agent.
        originalAgent = nativeWebview.getSettings().getUserAgentString();
        Log.d(TAG, "originalAgent = " + originalAgent);
    }

    /**
     * Removes and destroys every child window WebView, then hides the holder. Taking index 0 until
     * none remain avoids index shifts while removing.
     */
    protected void onCloseWindow() {
        while (mPopWindow.getChildCount() > 0) {
            View child = mPopWindow.getChildAt(0);
            mPopWindow.removeView(child);
            if (child instanceof WebView) ((WebView) child).destroy();
        }
        mPopWindow.setVisibility(View.GONE);
    }

    /**
     * Serves a page's window.open. A new WebView with JavaScript and DOM storage is added to
     * mPopWindow and handed back through WebViewTransport, and sendToTarget lets the page load
     * into it. Its navigation uses the same interception as the main page.
     */
    protected void windowCreated(Message resultMsg) {
        WebView webView = new WebView(this);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (LogicUtil.INSTANCE.isHtmlIntercept(url)) {
                    return true;
                }
                String pushUrl = LogicUtil.INSTANCE.getJumpUrl(url);
                if (pushUrl != null) {
                    view.loadUrl(pushUrl);
                    return true;
                }
                if (commonUrlIntercept(url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        mPopWindow.setVisibility(View.VISIBLE);
        mPopWindow.addView(webView);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webView);
        resultMsg.sendToTarget();
    }

    /**
     * Builds the AgentWeb view with this activity's settings, clients and permission interceptor.
     * It asks before opening other pages, intercepts unknown schemes, and starts loading the part
     * URL at once with the stock agent; onCreate's later load, after any ad, replaces that page
     * with the configured agent.
     */
    private void initAgentWebView() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, layoutParams)//传入AgentWeb 的父控件 。
                .useDefaultIndicator(
                        Color.parseColor("#00000000"),     //进度条颜色与高度
                        3
                )
                .setAgentWebWebSettings(getSettings())//设置 IAgentWebSettings。
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setPermissionInterceptor(mPermissionInterceptor)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(new UIController(this)) //自定义UI
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(mVideoPart.getWebUrl());
        // Exposes AndroidInterface as "wst", matching the native bridge name.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("wst", new AndroidInterface());
        originalAgent = mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        Log.d(TAG, "originalAgent = " + originalAgent);
    }

    /**
     * Pauses every video element in the main document and in each iframe's document by running a
     * javascript: URL in whichever web view is active.
     */
    protected void pause() {
        if (currentWebType == 1) {
            nativeWebview.loadUrl("javascript: var v_arr=document.getElementsByTagName(\"video\");var iframes=document.getElementsByTagName(\"iframe\");" +
                    "if(v_arr){for(var i=0;i<v_arr.length;i++){var v=v_arr[i];v.pause()}}if(iframes){for(var k=0;k<iframes.length;k++){var videoTags=iframes[k].contentWindow.document.getElementsByTagName(\"video\");" +
                    "if(videoTags){for(var j=0;j<videoTags.length;j++){var video=videoTags[j];video.pause()}}}};");
        } else if (currentWebType == 3) {
            mAgentWeb.getUrlLoader().loadUrl("javascript: var v_arr=document.getElementsByTagName(\"video\");var iframes=document.getElementsByTagName(\"iframe\");" +
                    "if(v_arr){for(var i=0;i<v_arr.length;i++){var v=v_arr[i];v.pause()}}if(iframes){for(var k=0;k<iframes.length;k++){var videoTags=iframes[k].contentWindow.document.getElementsByTagName(\"video\");" +
                    "if(videoTags){for(var j=0;j<videoTags.length;j++){var video=videoTags[j];video.pause()}}}};");
        }
    }

    /**
     * Same script as pause, but calls play on each video.
     */
    protected void play() {
        if (currentWebType == 1) {
            nativeWebview.loadUrl("javascript: var v_arr=document.getElementsByTagName(\"video\");var iframes=document.getElementsByTagName(\"iframe\");" +
                    "if(v_arr){for(var i=0;i<v_arr.length;i++){var v=v_arr[i];v.play()}}if(iframes){for(var k=0;k<iframes.length;k++){var videoTags=iframes[k].contentWindow.document.getElementsByTagName(\"video\");" +
                    "if(videoTags){for(var j=0;j<videoTags.length;j++){var video=videoTags[j];video.play()}}}};");
        } else if (currentWebType == 3) {
            mAgentWeb.getUrlLoader().loadUrl("javascript: var v_arr=document.getElementsByTagName(\"video\");var iframes=document.getElementsByTagName(\"iframe\");" +
                    "if(v_arr){for(var i=0;i<v_arr.length;i++){var v=v_arr[i];v.play()}}if(iframes){for(var k=0;k<iframes.length;k++){var videoTags=iframes[k].contentWindow.document.getElementsByTagName(\"video\");" +
                    "if(videoTags){for(var j=0;j<videoTags.length;j++){var video=videoTags[j];video.play()}}}};");
        }
    }

    /**
     * Pauses page video first, then the web views, the ad helper and both ad slots, all before
     * super.onPause.
     */
    @Override
    protected void onPause() {
        pause();
        if (currentWebType == 3) {
            mAgentWeb.getWebLifeCycle().onPause();

        }
        callHiddenWebviewMethod("onPause");
        if (adHelperVertical != null)
            adHelperVertical.onPause();
        // tag key marking a pending third-party player pull check
        if (ObjectUtils.isNotEmpty(iv_close.getTag(301989887))) {
            // A stored tag means setFlagCheckPullPlayer ran; the check is posted so that it runs
            // after onPause returns.
            iv_close.post(() -> LogicUtil.INSTANCE.checkPullPlayerRefused(iv_close));
        }
        EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.PAUSE.getType(), null, null));
        EventBus.getDefault().post(new AdPreloadEvent("native_web_number_change_verticalscreen", AdEventType.PAUSE.getType(), null, null));
        super.onPause();
    }

    /**
     * Stores the package name under the same tag key that onPause checks.
     */
    public void setFlagCheckPullPlayer(String packageName) {
        iv_close.setTag(301989887, packageName);

    }

    /**
     * Loads the part URL directly, bypassing loadHtml's external-app hand-off, so a refused pull
     * falls back to web play.
     */
    public void playHtmlOnPullRefused() {
        loadUrlInWebView(mVideoPart.getWebUrl(), false);
    }

    @Override
    protected void onResume() {
        if (currentWebType == 3) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        callHiddenWebviewMethod("onResume");
        if (adHelperVertical != null)
            adHelperVertical.onResume();
        EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.RESUME.getType(), null, null));
        EventBus.getDefault().post(new AdPreloadEvent("native_web_number_change_verticalscreen", AdEventType.RESUME.getType(), null, null));
        super.onResume();
    }

    /**
     * Calls a public WebView method that takes no arguments, by name through reflection, on the
     * native view only; lookup and call failures are logged and ignored. onPause and onResume use
     * it for the WebView methods of the same names.
     */
    private void callHiddenWebviewMethod(String name) {
        if (nativeWebview != null) {
            try {
                Method method;
                method = WebView.class.getMethod(name);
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
     * Logs viewing time in four bands of seconds since startTime: under 5, under 60, under 600,
     * and the rest; 90 seconds falls in the third band. It then tears down the native view, ends
     * AgentWeb's lifecycle, unregisters from EventBus, destroys the ad helper and logs play time.
     */
    @Override
    protected void onDestroy() {
        Map<String, String> events = new HashMap<>();
        long used_time = (System.currentTimeMillis() - startTime) / 1000;
        if (used_time < 5)
            events.put("time", "误点");
        else if (used_time < 60)
            events.put("time", "\u4e0d\uf967\u611f\u5174\u8da3\u6216\u2f46\u65e0\u6cd5\u64ad\u653e");
        else if (used_time < 60 * 10)
            events.put("time", "正在观看");
        else
            events.put("time", "\u5bf9\u5185\u5bb9\u2fae\u975e\u5e38\u611f\u5174\u8da3");

        events.put("title", getIntent().getStringExtra("title"));
        MobclickAgent.onEvent(this, "browser_use_time", events);


        // The native view is detached from its container before being destroyed. resumeTimers
        // undoes any paused JavaScript timers, which all WebViews in the process share.
        if (nativeWebview != null) {
            mWebViewContainer.removeView(nativeWebview);
            nativeWebview.getSettings().setBuiltInZoomControls(true);
            nativeWebview.resumeTimers();
            nativeWebview.stopLoading();

            nativeWebview.removeAllViewsInLayout();
            nativeWebview.removeAllViews();
            nativeWebview.setWebViewClient(null);
            nativeWebview.clearCache(true);
            nativeWebview.clearHistory();
            nativeWebview.destroy();
        }
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (adHelperVertical != null)
            adHelperVertical.onDestroy();
        UmengEvent.PlayerTime(this, mVideoPlayBean, mLocation, mSourceWeight, mVideoPart.getFlag(), mStartPlayTime);
        super.onDestroy();
    }


    /**
     * Switches source. A source that passes the VIP or free cover check closes the page instead.
     * Otherwise it resets retry, titbit state and the once-per-URL flag, rebuilds the script and
     * agent, then fetches parts for the page of the last played episode; last played 120 gives
     * page 120 / 50 + 1 = 3.
     */
    protected void switchSourceWeight(int sourceIndex, SourceWeight sourceWeight) {
        retry = 0;
        if (sourceWeight != null)
            if (AppData.isShowVideoVipOrFreeCover(sourceWeight, mVideoPart)) {
                finish();
                return;
            }
        mCurrentSourceIndex = sourceIndex;
        mCurrentTitbitPosition = 0;
        if (mTitbitList != null) { //切换网站后要清空mTitbits,否则在选择花絮时会显示之前的
            mTitbitList.clear();
        }
        mSourceWeight = sourceWeight;
        UmengEvent.sourceWeightPlayCount(this, sourceWeight, UmengEvent.getUrlType(mVideoPart.getFlag()));
        UmengEvent.video_play_times(this, mVideoPlayBean, "网页选择播放", mSourceWeight, mVideoPart.getFlag());
        hasExcute = false;
        processJs();
        VideoRecent videoRecent = VideoRecentService.getInstance(this).recentVideoGet(mVideoPlayBean.id);
        int page = Util.parserInt(videoRecent.getLastest_play_number()) / 50 + 1;
        // Movie, cartoon, children and teleplay categories use the 50-per-page wrapper list.
        // Variety and record use the episode list when the source flag is under 3, and the trailer
        // list when it is over 2.
        if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE
                || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_CARTOON
                || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_CHILDREN
                || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_TELEPLAY) {
            loadEpisodWrappers(page);
        } else if ((mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_VARITY || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_RECORD) && mSourceWeight.getFlag() < 3) {
            loadEpisod(page);
        } else if ((mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_VARITY || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_RECORD) && mSourceWeight.getFlag() > 2) {
            loadTrailer(page);
        }
        LogicUtil.INSTANCE.showGotoDlgOnUI("第三方网页",mSourceWeight,null);
    }

    /**
     * Picks from the source dialog and the automatic fallback in pageError both arrive here on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchSourceWeightEvent(SourceWeightEvent sourceWeightSwitchEvent) {
        switchSourceWeight(sourceWeightSwitchEvent.selectIndex, sourceWeightSwitchEvent.mSourceWeight);
    }

    /**
     * Fetches 15 trailers for the page, prefers one whose section equals the current part's, else
     * takes the one at mCurrentTitbitPosition, then loads its link info. An empty result does
     * nothing.
     */
    protected void loadTrailer(int page) {
        Api.getVartityTrailers(String.format(ProtocolAddress.VIDEO_PART_VARITY_TRAILER, mVideoPlayBean.id, mSourceWeight.getId(), 1, page, 15), new Api.CommonCallback<List<Trailer>>() {
            @Override
            public void onSuccess(List<Trailer> mTrailers) {

                if (!CollectionUtils.isListEmpty(mTrailers)) {
                    Trailer sameTrailer = null;
                    for (Trailer sourceTrailer : mTrailers) {
                        if (!CollectionUtils.isEmpty(sourceTrailer.getSection()) && (!CollectionUtils.isEmpty(mVideoPart.getSection()))
                                && sourceTrailer.getSection().equals(mVideoPart.getSection())) {
                            sameTrailer = sourceTrailer;
                            break;
                        }
                    }
                    if (sameTrailer == null) {
                        // Falls back to the saved titbit position; the list must be longer than
                        // that position for get to succeed.
                        sameTrailer = mTrailers.get(mCurrentTitbitPosition);
                    }
                    final Trailer trailer = sameTrailer;
                    loadTrailerInfo(trailer);
                }
            }

            @Override
            public void onError(String msg) {
                DebugUtil.error(msg);
            }
        });
    }

    /**
     * Resolves a trailer to a full VideoPart by id and loads its web URL; a null answer leaves the
     * current part in place.
     */
    protected void loadTrailerInfo(Trailer trailer) {
        Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, trailer.getId()), new Api.CommonCallback<VideoPart>() {
            @Override
            public void onSuccess(VideoPart videoPart) {
                if (videoPart != null) {
                    mVideoPart = videoPart;
                    loadHtml(mVideoPart.getWebUrl(), false);
                }
            }

            @Override
            public void onError(String msg) {
                DebugUtil.error(msg);
            }
        });
    }

    /**
     * Fetches one page of 15 variety or record episodes. It matches the current part by seq when
     * the part has no section, else by section, and takes the first item when nothing matches. An
     * empty page other than 1 retries page 1. The chosen part is loaded and announced with
     * VideoPartChooseEvent.
     */
    protected void loadEpisod(int page) {
        Api.getVideoPartBeans(String.format(ProtocolAddress.VIDEO_PART_LIST_VARITY, mVideoPlayBean.id, mSourceWeight.getId(), page, 15, 1, 1), new Api.CommonCallback<List<VideoPart>>() {
            @Override
            public void onSuccess(List<VideoPart> mVideoParts) {
                VideoPart sameVideoPart = null;
                if (!CollectionUtils.isListEmpty(mVideoParts)) {
                    for (VideoPart part : mVideoParts) {
                        if (CollectionUtils.isEmpty(mVideoPart.getSection())) {
                            if (part.getSeq().equals(mVideoPart.getSeq())) {
                                sameVideoPart = part;
                                break;
                            }
                        } else {
                            if (!CollectionUtils.isEmpty(part.getSection())) {
                                if (part.getSection().equals(mVideoPart.getSection())) {
                                    sameVideoPart = part;
                                    break;
                                }
                            }
                        }
                    }
                    if (sameVideoPart == null) {
                        sameVideoPart = mVideoParts.get(0);
                    }
                } else if (page != 1) {
                    loadEpisod(1);
                    return;
                }
                final VideoPart videoPart = sameVideoPart;
                loadVideoPartInfo(videoPart, true);
                EventBus.getDefault().post(new VideoPartChooseEvent(2, videoPart, true, true));
            }

            @Override
            public void onError(String msg) {
                DebugUtil.error("(综艺|纪录片)剧集列表加载失败:" + msg);
            }
        });
    }

    /**
     * Requests the 50-wide range for the page, from (page - 1) * 50 + 1 to page * 50; page 3 asks
     * for 101 to 150. Regular, VIP and trailer parts are merged in that order, and an empty merge
     * on a page other than 1 retries page 1.
     */
    protected void loadEpisodWrappers(int page) {
        Api.getVideoPartWrapper(String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST, mVideoPlayBean.id, mSourceWeight.getId(), (page - 1) * 50 + 1, page * 50, "0", "5"), new Api.CommonCallback<VideoPartWrapper>() {
            @Override
            public void onSuccess(VideoPartWrapper videoPartWrapper) {
                List<VideoPart> mVideoParts = new ArrayList<>();
                mVideoParts.addAll(videoPartWrapper.getUrls());
                mVideoParts.addAll(videoPartWrapper.getVips());
                mVideoParts.addAll(videoPartWrapper.getTrailers());
                if (CollectionUtils.isListEmpty(mVideoParts) && page != 1) {
                    loadEpisodWrappers(1);
                    return;
                }
                // Highlights are kept only when there are no regular parts, and then drive the
                // titbit branch below.
                if (!CollectionUtils.isListEmpty(videoPartWrapper.getHighlights()) && CollectionUtils.isListEmpty(mVideoParts)) {
                    mTitbitList = videoPartWrapper.getHighlights();
                }
                VideoPart sameVideoPart = null;
                // A movie takes the trailer at mCurrentTitbitPosition when the current part is a
                // flag-3 trailer and trailers exist, else the first merged part.
                if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE) {
                    if (CollectionUtils.isListEmpty(mVideoParts)) {
                        return;
                    }
                    if (mVideoPart.getFlag() == 3 && !CollectionUtils.isListEmpty(videoPartWrapper.getTrailers())) {
                        sameVideoPart = videoPartWrapper.getTrailers().get(mCurrentTitbitPosition);
                    } else {
                        sameVideoPart = mVideoParts.get(0);
                    }
                    if (sameVideoPart == null) {
                        sameVideoPart = mVideoParts.get(0);
                    }
                    VideoPart videoPart = sameVideoPart;
                    loadVideoPartInfo(videoPart, false);
                    EventBus.getDefault().post(new VideoPartChooseEvent(0, videoPart, true, true));
                } else {
                    // Other categories match by seq and default to the first part. With no parts
                    // at all, the titbits are matched by seq and default to
                    // mCurrentTitbitPosition.
                    if (!CollectionUtils.isListEmpty(mVideoParts)) {
                        for (VideoPart part : mVideoParts) {
                            if (part.getSeq().equals(mVideoPart.getSeq())) {
                                sameVideoPart = part;
                                break;
                            }
                        }
                        if (sameVideoPart == null) {
                            sameVideoPart = mVideoParts.get(0);
                        }
                        loadVideoPartInfo(sameVideoPart, true);
                        EventBus.getDefault().post(new VideoPartChooseEvent(0, sameVideoPart, true,true));
                    } else if (!CollectionUtils.isListEmpty(mTitbitList)) {
                        for (VideoPart part : mTitbitList) {
                            if (!CollectionUtils.isEmpty(part.getSeq()) && !CollectionUtils.isEmpty(mVideoPart.getSeq())
                                    && part.getSeq().equals(mVideoPart.getSeq())) {
                                sameVideoPart = part;
                                break;
                            }
                        }
                        if (sameVideoPart == null) {
                            sameVideoPart = mTitbitList.get(mCurrentTitbitPosition);
                        }
                        VideoPart videoPart = sameVideoPart;
                        EventBus.getDefault().post(new VideoPartChooseEvent(mCurrentTitbitPosition, videoPart, true, true));
                        loadVideoPartInfo(videoPart, false);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                LogUtils.e("加载剧集出错：" + msg);
            }
        });
    }

    /**
     * Looks up full link info for the part by id, replaces mVideoPart with the answer and loads
     * its URL. A null part or a null answer does nothing.
     */
    protected void loadVideoPartInfo(VideoPart videoPart, boolean showPartFragment) {
        if (videoPart == null) return;
        Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, videoPart.getId()), new Api.CommonCallback<VideoPart>() {
            @Override
            public void onSuccess(VideoPart videoPart) {
                if (videoPart != null) {
                    mVideoPart = videoPart;
                    loadHtml(mVideoPart.getWebUrl(), false);
                }
            }

            @Override
            public void onError(String msg) {
                DebugUtil.error(msg);
            }
        });
    }

    /**
     * Player type 0 selects the plain WebView (1); every other value selects AgentWeb (3).
     */
    protected int getWebViewType() {
        mSourceWeight.getId();
        int screenType = mSourceWeight.getPlayer_type();
        if (screenType == 0) {
            return 1;
        }
        return 3;
    }

    /**
     * Entry point for page loads. In phone mode, .apk links and links to the fixed host string
     * also checked in commonUrlIntercept switch to a fixed mobile agent. SOURCE_ID_DOUBAN links in
     * PC mode are rewritten to the site's to_pc path with the original URL encoded. Otherwise
     * LogicUtil.pullAppByType may take over, and then nothing loads here; the needPull3Player
     * extra, true by default, can turn that off.
     */
    protected void loadHtml(String url, boolean refresh) {
        if (mPlayMode == WebPlayMode.MODE_PHONE.getValue()
                && (url.contains(".apk") || url.contains("app.qq.com"))) {
            userAgent = "Mozilla/5.0 (Linux; U; Android 10; zh-cn; MI 8 Build/QKQ1.190828.002) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Version/4.0 Chrome/66.0.3359.126 MQQBrowser/10.7 Mobile Safari/537.36";
        }
        // A visible popup window is closed first so the new page is not hidden behind it.
        if (mPopWindow.getVisibility() == View.VISIBLE) {
            onCloseWindow();
        }

        if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_DOUBAN && mPlayMode == WebPlayMode.MODE_PC.getValue()) {
            try {
                url = VideoUtils.getDomainForUrl(url) + "/to_pc/?url=" + URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (getIntent().getBooleanExtra("needPull3Player", true)
                && LogicUtil.INSTANCE.pullAppByType(mSourceWeight, mVideoPart)) {
            return;
        }
        loadUrlInWebView(url, refresh);
    }

    /**
     * Sends the browser-type event, builds the Referer and User-Agent headers, then loads in the
     * active view. The header map is built before the agent overrides below, so for sources
     * switched to originalAgent the header still carries the earlier agent while
     * setUserAgentString gets the stock one.
     */
    private void loadUrlInWebView(String url, boolean refresh) {
        if (currentWebType == 1) {
            UmengEvent.browserEvent(this, "video_native");
        } else if (currentWebType == 2) {
            UmengEvent.browserEvent(this, "video_x5");
        } else if (currentWebType == 3) {
            UmengEvent.browserEvent(this, "video_Agent");
        }

        // Referer is the page URL followed by the suffix; with an empty suffix it is the page URL
        // alone.
        Map extraHeaders = new HashMap();
        extraHeaders.put("Referer", url + referer);
        extraHeaders.put("User-Agent", userAgent);

        if (mPlayMode == WebPlayMode.MODE_PHONE.getValue()
                && mSourceWeight.getId() == SourceWeight.SOURCE_ID_TENCENT) {
            userAgent = originalAgent;
        }
        // On Android 13 and later in phone mode, the three SOURCE_ID_AIQIY ids use the stock
        // agent.
        if (mPlayMode == WebPlayMode.MODE_PHONE.getValue() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && (mSourceWeight.getId() == SourceWeight.SOURCE_ID_AIQIY || mSourceWeight.getId() == SourceWeight.SOURCE_ID_AIQIY_OFFICIAL || mSourceWeight.getId() == SourceWeight.SOURCE_ID_AIQIY_OFFICIAL_2)) {
            userAgent = originalAgent;
        }
        if (currentWebType == 1) {
            // Native mode: SOURCE_ID_LETV and SourceWeight.isSohu sources in phone mode load with
            // headers and return early, skipping the refresh and the stat logs at the end. A
            // non-empty referer also loads with headers. Otherwise the agent is set on the view
            // and the URL loads without extra headers.
            if (mPlayMode == WebPlayMode.MODE_PHONE.getValue() &&
                    mSourceWeight.getId() == SourceWeight.SOURCE_ID_LETV) {
                nativeWebview.loadUrl(url, extraHeaders);
                return;
            } else if (mPlayMode == WebPlayMode.MODE_PHONE.getValue() &&
                    SourceWeight.isSohu(mSourceWeight.getId())) {
                nativeWebview.loadUrl(url, extraHeaders);
                return;
            } else if (!CollectionUtils.isEmpty(referer) && !SourceWeight.isAQiyi(mSourceWeight.getId())) {
                nativeWebview.loadUrl(url, extraHeaders);
            } else {
                nativeWebview.getSettings().setUserAgentString(userAgent);
                nativeWebview.loadUrl(url);
            }
        } else if (currentWebType == 3) {
            Log.d(TAG, "userAgent = " + mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
            // AgentWeb mode always sets the agent on the view and loads without extra headers, so
            // the referer suffix is not sent there.
            if (mPlayMode == WebPlayMode.MODE_PHONE.getValue()
                    && (mSourceWeight.getId() == SourceWeight.SOURCE_ID_BILIBILI || mSourceWeight.getId() == SourceWeight.SOURCE_ID_FUNSION)) {
                userAgent = originalAgent;
            }
            mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgent);
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
        // A refresh reloads after the load, except for SourceWeight.isAQiyi sources.
        if (refresh && !SourceWeight.isAQiyi(mSourceWeight.getId())) {
            if (currentWebType == 1) {
                nativeWebview.reload();
            } else if (currentWebType == 3) {
                mAgentWeb.getUrlLoader().reload();
            }
        }
        // Bit 2 of the bean's trailer field is passed to logPlayLong as a flag.
        StatUtil.INSTANCE.logPlayLong(mVideoPlayBean, mSourceWeight.getId(), (mVideoPlayBean.trailer & 2) == 2, 1, "end");
        StatUtil.INSTANCE.logWebPlay(mSourceWeight.getName(), mVideoPart.getFlag());

    }

    /**
     * Handles part choices. mVideoPart is replaced before the isSourceWeightChanging check, so
     * even ignored events change the current part. A covered part closes the page; otherwise link
     * info is fetched. selectIndex -1, as modeSwitch posts, reloads with refresh; any other index
     * records history and goes through loadAd, which loads the page after an ad or in its place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPartChooseEvent(VideoPartChooseEvent videoPartChooseEvent) {
        mVideoPart = videoPartChooseEvent.videoPart;
        if (videoPartChooseEvent.isSourceWeightChanging) {
            return;
        }
        if (mSourceWeight != null) {
            if (AppData.isShowVideoVipOrFreeCover(mSourceWeight, mVideoPart)) {
                finish();
                return;
            }
        }
        if (partsDialogFragment != null && partsDialogFragment.isVisible()) {
            partsDialogFragment.dismiss();
        }
        Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, mVideoPart.getId()), new Api.CommonCallback<VideoPart>() {
            @Override
            public void onSuccess(VideoPart videoPart) {
                if (videoPart != null) {
                    mVideoPart = videoPart;
                    if (videoPartChooseEvent.selectIndex != -1) {
                        // Only titbit and trailer parts, flag above 2, move the titbit position.
                        if (mVideoPart.getFlag() > 2) {
                            mCurrentTitbitPosition = videoPartChooseEvent.selectIndex;
                        }
                        addHistoryVideo();
                        loadAd();
                    } else {
                        loadHtml(mVideoPart.getWebUrl(), true);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Does the entry slot's request and load logging in one go and pauses page video for an ad
     * shown from cache; onAdExpose calls it when useCachedAd is set.
     */
    private void useCacheStartAdRequest(String posID) {
        UmengEvent.ad_event(this, "AD_POLY_REQUEST", posID, "信息流_点播_竖屏_网页");
        StatUtil.INSTANCE.logAD(posID, "native_video_verticalscreen", 1, -1, "");
        UmengEvent.adRequest(posID,"native_video_verticalscreen","native");
        mAdId = LogicUtil.INSTANCE.getAdId(posID, "native_video_verticalscreen");
        pause();
        UmengEvent.ad_event(this, "AD_POLY_SHOW", posID, "信息流_点播_竖屏_网页");
        UmengEvent.adLoaded(posID, "native_video_verticalscreen", "native");
    }

    /**
     * Skips the entry ad and loads the page at once when play ads are off, children mode is on,
     * ads are not initialised, the user has paid, or the slot was already shown today. Otherwise
     * it asks the preload side to show a cached ad; a false or null result builds a helper that
     * loads a fresh ad into mFullAdContainer.
     */
    protected void loadAdVertical() {
        if (!SpManager.INSTANCE.getPlayAdStop().isShowVideoPlaying()
                || SpManager.INSTANCE.isChildrenModeOpen()
                || !SpManager.INSTANCE.isAdInitialized()
                || SpManager.INSTANCE.isChargedUser()
                || LogicUtil.INSTANCE.isTodayShowedAd("native_video_verticalscreen")) {
            loadHtml(mVideoPart.getWebUrl(), false);
            return;
        }
        EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.SHOW.getType(), (result) -> {
            if (result != null && (boolean) result) { //result = true, 缓存成功
                useCachedAd = true;
                Log.i("TogetherAd", "缓存广告展示成功Player");
            } else {
                useCachedAd = false;
                Log.i("TogetherAd", "缓存广告展示失败Player");
                LinkedHashMap<String, Integer> configMap = AdConfigUtil.INSTANCE.prepareAdConfig("native_video_verticalscreen");
                adHelperVertical = new AdHelperHybridVerticalPreMovie(this, "native_video_verticalscreen", mFullAdContainer, configMap);
                UmengEvent.adNeeds("native_video_verticalscreen");
                adHelperVertical.loadAndShow(adVerticalListener);
            }
        }, adVerticalListener));
    }

    /**
     * Part-change version of loadAdVertical: no once-a-day check, and it uses the part-change slot
     * and listener.
     */
    private void loadAd() {
        if (!SpManager.INSTANCE.getPlayAdStop().isShowVideoPlaying()
                || SpManager.INSTANCE.isChildrenModeOpen()
                || !SpManager.INSTANCE.isAdInitialized()
                || SpManager.INSTANCE.isChargedUser()) {
            loadHtml(mVideoPart.getWebUrl(), false);
            return;
        }
        EventBus.getDefault().post(new AdPreloadEvent("native_web_number_change_verticalscreen", AdEventType.SHOW.getType(), (result) -> {
            if (result != null && (boolean) result) { //result = true, 缓存成功
                useVCachedAd = true;
                Log.i("TogetherAd", "缓存广告展示成功Player");
            } else {
                useVCachedAd = false;
                Log.i("TogetherAd", "缓存广告展示失败Player");
                LinkedHashMap<String, Integer> configMap = AdConfigUtil.INSTANCE.prepareAdConfig("native_web_number_change_verticalscreen");
                adHelperVertical = new AdHelperHybridVerticalPreMovie(this, "native_web_number_change_verticalscreen", mFullAdContainer, configMap);
                UmengEvent.adNeeds("native_web_number_change_verticalscreen");
                adHelperVertical.loadAndShow(listener);
            }
        }, listener));
    }


    /**
     * Part-change counterpart of useCacheStartAdRequest, called from that slot's onAdExpose when
     * useVCachedAd is set.
     */
    private void useVCachedAdShow(String posId) {
        UmengEvent.ad_event(this, "AD_POLY_REQUEST", posId, "信息流_点播_竖屏_网页");
        StatUtil.INSTANCE.logAD(posId, "native_web_number_change_verticalscreen", 1, -1, "");
        UmengEvent.adRequest(posId,"native_web_number_change_verticalscreen","native");
        mAdId = LogicUtil.INSTANCE.getAdId(posId, "native_web_number_change_verticalscreen");
        pause();
        UmengEvent.ad_event(this, "AD_POLY_SHOW", posId, "信息流_点播_竖屏_网页");
        UmengEvent.adLoaded(posId, "native_web_number_change_verticalscreen", "native");
    }

    /**
     * Writes a recent-play row for the current part, with play time and position reset to "0";
     * variety and record types also store the section.
     */
    protected void addHistoryVideo() {
        UmengEvent.sourceWeightPlayCount(this, mSourceWeight, UmengEvent.getUrlType(mVideoPart.getFlag()));
        VideoRecent videoRecent = new VideoRecent();
        videoRecent.setId(mVideoPlayBean.id);
        videoRecent.setName(mVideoPlayBean.name);
        videoRecent.setLastest_play_number(mVideoPart.getSeq());
        videoRecent.setVideoCateId(mVideoPlayBean.categoryId);
        if (VideoUtils.judgeVideoType(mVideoPlayBean.categoryId) == Constant.TYPE_VARIETY_RECORD) {
            String section = mVideoPart != null ? mVideoPart.getSection() : mVideoPlayBean.updateNum;
            videoRecent.setLastest_play_section(section);
        }
        videoRecent.setTotal_play_time("0");
        videoRecent.setLastest_play_position("0");
        videoRecent.setVideo_source_id(mSourceWeight.getId());
        videoRecent.setTrailer(mVideoPlayBean.trailer);
        videoRecent.setFlag(mVideoPart.getFlag());
        videoRecent.setImage_url(mVideoPlayBean.imageList);
        VideoRecentService.getInstance(this).recentVideoAdd(videoRecent);
    }

    /**
     * Shows or adds the source picker with the current index. It does nothing once the activity is
     * destroyed. commitAllowingStateLoss avoids the state-loss exception after
     * onSaveInstanceState, and executePendingTransactions attaches the fragment at once.
     */
    protected void showSourceWeightDialog() {
        if (isDestroyed()) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        sourceWeightDialogFragment = SourceWeightDialogFragment.SourceWeightObj.INSTANCE.getInstance(mVideoPlayBean.sourceWeights, mCurrentSourceIndex, true, "from_html");
        if (sourceWeightDialogFragment.isAdded() || getSupportFragmentManager().findFragmentByTag("sourceWeightDialogFragment") != null) {
            //该fragment已被添加 或已存在于FragmentManager,此时应该对fragment进行显示操作
            transaction.show(sourceWeightDialogFragment);
        } else {
            transaction.add(sourceWeightDialogFragment, "sourceWeightDialogFragment");
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

    }

    /**
     * Titbit parts with a non-empty titbit list open the picker in titbit mode at the current
     * position; everything else opens the plain episode list.
     */
    protected void showPartList() {
        if (isDestroyed()) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mVideoPart.getFlag() > 2 && !CollectionUtils.isListEmpty(mTitbitList)) {
            partsDialogFragment = PartsDialogFragment.VideoPartListFragmentObj.INSTANCE.getInstance(mVideoPart, mSourceWeight, mVideoPlayBean, true, mCurrentSourceIndex, mTitbitList,mCurrentTitbitPosition);
        } else {
            partsDialogFragment = PartsDialogFragment.VideoPartListFragmentObj.INSTANCE.getInstance(mVideoPart, mSourceWeight, mVideoPlayBean, true, mCurrentSourceIndex);
        }
        if (partsDialogFragment.isAdded() || getSupportFragmentManager().findFragmentByTag("partsDialogFragment") != null) {
            //该fragment已被添加 或已存在于FragmentManager,此时应该对fragment进行显示操作
            transaction.show(partsDialogFragment);
        } else {
            transaction.add(partsDialogFragment, "partsDialogFragment");
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

    }

    /**
     * Needs a part id. The fragment is created only once and then reused, so it keeps the id of
     * the first part it was opened for.
     */
    protected void showErrorReport() {
        if (isDestroyed()) return;
        if (mVideoPart == null || CollectionUtils.isEmpty(mVideoPart.getId())) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        errorReportFragment = errorReportFragment == null ? ErrorReportFragment.ErrorReportObj.INSTANCE.getInstance(mVideoPart.getId()) : errorReportFragment;
        if (errorReportFragment.isAdded() || getSupportFragmentManager().findFragmentByTag("errorReportFragment") != null) {
            //该fragment已被添加 或已存在于FragmentManager,此时应该对fragment进行显示操作
            transaction.show(errorReportFragment);
        } else {
            transaction.add(errorReportFragment, "errorReportFragment");
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The fragment is reused, so refresh runs after the transaction has executed, to select the
     * current mode row.
     */
    protected void showMode() {
        if (isDestroyed()) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        modeSwitchFragment = modeSwitchFragment == null ? ModeSwitchFragment.ModeSwitchObj.INSTANCE.getInstance(modePosition) : modeSwitchFragment;
        if (modeSwitchFragment.isAdded() || getSupportFragmentManager().findFragmentByTag("fragmentModeSwitch") != null) {
            //该fragment已被添加 或已存在于FragmentManager,此时应该对fragment进行显示操作
            transaction.show(modeSwitchFragment);
        } else {
            transaction.add(modeSwitchFragment, "fragmentModeSwitch");
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        modeSwitchFragment.refresh(modePosition);
    }

    protected void showMore() {
        if (isDestroyed()) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        moreFragment = moreFragment == null ? MoreDialogFragment.Companion.getInstance() : moreFragment;
        if (moreFragment.isAdded() || getSupportFragmentManager().findFragmentByTag("fragmentMore") != null) {
            //该fragment已被添加 或已存在于FragmentManager,此时应该对fragment进行显示操作
            transaction.show(moreFragment);
        } else {
            transaction.add(moreFragment, "fragmentMore");
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The more button opens the error report; showMore is not reached from here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                MobclickAgent.onEvent(this, "browser_page_close");
                finish();
                break;
            case R.id.iv_refresh:
                if (currentWebType == 1) {
                    nativeWebview.reload();
                } else if (currentWebType == 3) {
                    mAgentWeb.getUrlLoader().reload();
                }
                MobclickAgent.onEvent(this, "browser_page_reload");
                break;
            case R.id.trb_back:
                onBackPressed();
                break;
            case R.id.trb_mode:
                showMode();
                break;
            case R.id.trb_more:
                showErrorReport();
                break;
            default:
                break;
        }
    }

    /**
     * Back closes an open popup window first, then steps back in page history, and only then
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (mPopWindow.getVisibility() == View.VISIBLE) {
            onCloseWindow();
        } else if (getActiveWv().canGoBack()) {
            getActiveWv().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Immersion bars are switched only in native mode. Landscape posts ScreenLandscapeEvent, and
     * portrait reloads native SOURCE_ID_BILIBILI pages. The full-screen back button is added after
     * each change unless the page reported its own exit control.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (currentWebType != 3) {
                LogicUtil.INSTANCE.setImmersionBar(this, true, true, R.id.vBrowserStatusBar);
            }
            EventBus.getDefault().post(new ScreenLandscapeEvent());
        } else {
            if (currentWebType != 3) {
                LogicUtil.INSTANCE.setImmersionBar(this, false, true, R.id.vBrowserStatusBar);
            }

            if (currentWebType == 1 && mSourceWeight.getId() == SourceWeight.SOURCE_ID_BILIBILI) {
                nativeWebview.reload();
            }
        }

        if (mIsNeedShowFullScreenBackBtn) {
            LogicUtil.INSTANCE.addFullScreenBackBtn(getActiveWv());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeSwitchEvent(ModeSwitchEvent modeSwitchEvent) {
        modeSwitch(modeSwitchEvent.position);
    }

    /**
     * Applies a picker row. It clears the web cache and sets mPlayMode, modePosition and the agent
     * the same way processJs does. It then reloads through VideoPartChooseEvent with index -1,
     * using the part URL when no page has been visited yet and the last visited link otherwise,
     * with host prefixes rewritten to fit the mode.
     */
    private void modeSwitch(int type) {
        if (currentWebType == 1) {
            nativeWebview.clearCache(true);
        } else if (currentWebType == 3) {
            mAgentWeb.clearWebCache();
        }
        switch (type) {
            case 0:
                modePosition = 0;
                mPlayMode = WebPlayMode.MODE_PC.getValue();
                if (CollectionUtils.isEmpty(mSourceWeight.getAndroidPc())) {
                    if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_AIQIY
                            || SourceWeight.isSohu(mSourceWeight.getId())) {
                        userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 " +
                                "(KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36";
                    } else {
                        userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_2) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0.2 Safari/605.1.15";
                    }
                } else {
                    userAgent = mSourceWeight.getAndroidPc();
                }
                break;
            case 1:
                modePosition = 1;
                mPlayMode = WebPlayMode.MODE_PAD.getValue();
                if (CollectionUtils.isEmpty(mSourceWeight.getAndroidPad())) {
                    if (SourceWeight.isAQiyi(mSourceWeight.getId())
                            || SourceWeight.isSohu(mSourceWeight.getId())) {
                        userAgent = "Mozilla/5.0 (iPad; U; CPU OS 5_0 like Mac OS X; en-us) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3";
                    } else {
                        userAgent = "Mozilla/5.0 (iPad; CPU OS 11_0 like Mac OS X) AppleWebKit/604.1.34 (KHTML, like Gecko) Version/11.0 Mobile/15A5341f Safari/604.1";
                    }
                } else {
                    userAgent = mSourceWeight.getAndroidPad();
                }
                break;
            case 2:
                modePosition = 2;
                mPlayMode = WebPlayMode.MODE_PHONE.getValue();
                if (CollectionUtils.isEmpty(mSourceWeight.getAndroidH5())) {
                    if (SourceWeight.isMigu(mSourceWeight.getId())
                            || mSourceWeight.getId() == SourceWeight.SOURCE_ID_LETV
                            || SourceWeight.SOURCE_ID_1905 == mSourceWeight.getId()) {
                        userAgent = "Mozilla/5.0 (Linux; U; Android 10; zh-cn; MI 8 Build/QKQ1.190828.002) AppleWebKit/537.36 " +
                                "(KHTML, like Gecko) Version/4.0 Chrome/66.0.3359.126 MQQBrowser/10.7 Mobile Safari/537.36";
                    } else {
                        userAgent = "Mozilla/5.0 (Linux; Android 7.0; SM-G9350 Build/NRD90M; wv) AppleWebKit/537.36 " +
                                "(KHTML, like Gecko) Version/4.0 Chrome/53.0.2785.49 Mobile MQQBrowser/6.2 TBS/043024 " +
                                "Safari/537.36 MicroMessenger/6.5.4.1000 NetType/WIFI Language/zh_CN";
                    }
                } else {
                    userAgent = mSourceWeight.getAndroidH5();
                }
                break;
        }
        // With no visited link, only SOURCE_ID_YOUKU in pad mode changes the part URL, turning a
        // "//v." host prefix into "//m.".
        if (CollectionUtils.isEmpty(currlink)) {
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_YOUKU && mPlayMode == WebPlayMode.MODE_PAD.getValue()) {
                mVideoPart.setWebUrl(mVideoPart.getWebUrl().replace("//v.", "//m."));
            }
            EventBus.getDefault().post(new VideoPartChooseEvent(-1, mVideoPart, false, true));
        } else {
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_YOUKU && mPlayMode == WebPlayMode.MODE_PAD.getValue()) {
                mVideoPart.setWebUrl(currlink.replace("//v.", "//m."));
            } else {
                mVideoPart.setWebUrl(currlink.replace("//m.", "//www.")
                        .replace("//v.", "//www.").replace("//pad.", "//www."));
            }
            EventBus.getDefault().post(new VideoPartChooseEvent(-1, mVideoPart, false, true));
        }
    }

    /**
     * True when the URL contains any of the listed host strings; commonUrlIntercept blocks those
     * links.
     */
    private boolean needPassSite(String currentUrl) {
        return currentUrl.contains("site-one.example") || currentUrl.contains("site-one.example")
                || currentUrl.contains("site-two.example") || currentUrl.contains("site-three.example")
                || currentUrl.contains("site-four.example") || currentUrl.contains("site-five.example");
    }

    /**
     * AgentWeb settings object. It replaces the downloader with one that builds its own requests,
     * and applies the same WebSettings as the native view.
     */
    public IAgentWebSettings getSettings() {

        IAgentWebSettings webSettings = new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

            /**
             * 使用 DefaultDownloadImpl 处理下载
             * @param webView
             * @param downloadListener
             * @return
             */
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // Downloads use DefaultDownloadImpl with the permission interceptor captured in
                // bindAgentWebSupport. Each request has quick progress, the indicator enabled,
                // auto open ignoring MD5, 5 retries and a block max time of 100000 ms.
                return super.setDownloader(webView, new DefaultDownloadImpl(VideoBrowserActivity.this, webView, mAgentWeb.getPermissionInterceptor()) {
                    @Override
                    protected ResourceRequest createResourceRequest(String url) {
                        ResourceRequest request = DownloadImpl.getInstance(VideoBrowserActivity.this)
                                .url(url)
                                .quickProgress()
                                .addHeader("", "")
                                .setEnableIndicator(true)
                                .autoOpenIgnoreMD5()
                                .setRetry(5)
                                .setBlockMaxTime(100000);
                        return request;
                    }

                    @Override
                    protected void taskEnqueue(ResourceRequest resourceRequest) {
                        // The listener overrides only call super, so download events get the
                        // adapter's default handling.
                        resourceRequest.enqueue(new DownloadListenerAdapter() {
                            @Override
                            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                            }

                            @Override
                            @DownloadingListener.MainThread
                            public void onProgress(String url, long downloaded, long length, long usedTime) {
                                super.onProgress(url, downloaded, length, usedTime);
                            }

                            @Override
                            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                                return super.onResult(throwable, path, url, extra);
                            }
                        });
                    }
                });
            }

            // super.toSetting runs first so these values override AgentWeb's defaults; they are
            // the same settings initNativeWebView applies, keeping both modes alike.
            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                super.toSetting(webView);
                WebSettings settings = webView.getSettings();
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setDisplayZoomControls(false);
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

                settings.setLoadWithOverviewMode(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
                // Plugin Surport
                settings.setPluginState(WebSettings.PluginState.ON);
                // WebStorage
                settings.setDomStorageEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setSavePassword(true);
                settings.setSaveFormData(true);
                settings.setDatabaseEnabled(true);
                settings.setAppCacheEnabled(true);
                return this;
            }
        };

        return webSettings;
    }

    /**
     * For SOURCE_ID_LETV, the first page finish ever loads the part URL again. The preference flag
     * keeps this from happening a second time, including in later sessions.
     */
    private void processSpecialSource() {
        if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_LETV) {
            if (!PreferenceManager.getInstance(getApplication()).getBoolean("letv_home_access")) {
                Log.e("VideoPlayer", "首次加载乐视视频");
                PreferenceManager.getInstance(getApplication()).putBoolean("letv_home_access", true);
                loadHtml(mVideoPart.getWebUrl(), false);
            }
        }
    }

    /**
     * Decides whether the web view should not load a URL itself; true means handled. Plain http(s)
     * links without .apk pass through, except blocked hosts, and except links to the fixed host
     * string or equal to startUrl, which go through loadHtml. Scheme and .apk links are swallowed
     * when pop windows are shielded or the source ignores unmatched links; otherwise a matching
     * app is offered through a dialog. That path returns true either way.
     */
    protected boolean commonUrlIntercept(String interceptUrl) {
        if ((interceptUrl.toLowerCase().startsWith("http://")
                || interceptUrl.toLowerCase().startsWith("https://"))
                && !interceptUrl.contains(".apk")) {
            if ((mSourceWeight.getId() == SourceWeight.SOURCE_ID_YOUKU && interceptUrl.contains("app.qq.com"))
                    || needPassSite(interceptUrl)) {
                return true;
            }
            if (interceptUrl.contains("app.qq.com") || (startUrl != null && startUrl.equals(interceptUrl))) {
                loadHtml(interceptUrl, false);
                return true;
            }
            return false;
        }
        if (GlobApplication.getInstance().isShiledPopWindow()) {
            return true;
        }
        // The source's SDK prefix may hold several comma-separated patterns; "a,b" yields ["a",
        // "b"], and a URL containing either one counts as matched.
        String[] pattern = null;
        String urlPrefix = mSourceWeight.getAndroidSdkPrefix();
        boolean foundPattern = false;
        if (!TextUtils.isEmpty(urlPrefix)) {
            if (urlPrefix.contains(",")) {
                pattern = urlPrefix.split(",");
            } else {
                pattern = new String[]{urlPrefix};
            }
        }
        if (pattern != null && pattern.length > 0) {
            for (int i = 0; i < pattern.length; i++) {
                if (interceptUrl.contains(pattern[i])) {
                    foundPattern = true;
                    break;
                }
            }
        }
        // Unmatched links are dropped for sources with webIgnored set to 1.
        if (!foundPattern && mSourceWeight.getWebIgnored() == 1) {
            return true;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(interceptUrl));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        // Only links that some installed activity can handle get a dialog. The app name comes from
        // the first pattern the URL contains, else a generic label.
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        if (componentName != null) {
            String appName = "第三方应用";
            if (ObjectUtils.isNotEmpty(mThirdAppPatternList)) {
                for (LinkedTreeMap map : mThirdAppPatternList) {
                    if (interceptUrl.contains(JU.s(map, "pattern"))) {
                        appName = JU.s(map, "name");
                        break;
                    }
                }
            }
            try {
                String msg = "网页请求打开 " + appName + "，确定打开？";
                OkCancelDialog dialog = OkCancelDialog.Companion.getInstance(msg, view -> {
                    startActivity(intent);
                });
                dialog.show(getSupportFragmentManager(), "sm");
                // The dialog dismisses itself after 3 seconds if the activity still exists;
                // dismissAllowingStateLoss avoids an exception after state has been saved.
                Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (!isDestroyed()) {
                                dialog.dismissAllowingStateLoss();
                            }
                        });
            } catch (Exception e) {
                Log.e("BrowserActivity", "dismissAllowingStateLoss:" + e.getMessage());
            }
        }
        return true;
    }


    /**
     * An empty title keeps the previous one, which starts as the video name.
     */
    protected void receivedTitle(String title) {
        if (!CollectionUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    /**
     * Shared by both chrome clients. At 100 it tags the drag view, hides the bar and runs a helper
     * script: checkHasBackBtn for SOURCE_ID_BILIBILI, or getVideoWidth in PC mode for
     * isAdapterSource sources. Their answers return through commonJsDataCallback. Any other value
     * shows the bar at that percentage.
     */
    protected void progressChanged(WebView view, int newProgress) {
        Log.i(TAG, "onProgressChanged:" + newProgress + "  view:" + view);
        if (newProgress == 100) {
            mLlDragView.setTag("canBeShow");
            mPageLoadingProgressBar.setVisibility(View.GONE);
            int sourceWeightId = mSourceWeight.getId();
            if (sourceWeightId == SourceWeight.SOURCE_ID_BILIBILI) {
                view.post(() -> view.evaluateJavascript(ProjectionUtils.getJsFun(VideoBrowserActivity.this, "checkHasBackBtn"), null));
            } else if (mPlayMode == WebPlayMode.MODE_PC.getValue() && isAdapterSource(sourceWeightId)) {
                view.post(() -> view.evaluateJavascript(ProjectionUtils.getJsFun(VideoBrowserActivity.this, "getVideoWidth"), null));
            }

            // SOURCE_ID_YOUKU pages are refreshed once, the first time ever one finishes loading,
            // by clicking the refresh button.
            if (sourceWeightId == SourceWeight.SOURCE_ID_YOUKU && !PreferenceManager.getInstance().getBoolean("isYouKuFirst")) {
                PreferenceManager.getInstance().putBoolean("isYouKuFirst", true);
                iv_refresh.performClick();
            }
        } else {
            mPageLoadingProgressBar.setVisibility(View.VISIBLE);
            mPageLoadingProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Posts to the UI thread so that views and preferences are touched there.
     */
    private void dealWithJsDataCallback(String data) {
        iv_close.post(() -> dealWithJsDataCallbackOnUI(data));
    }

    /**
     * Parses the bridge JSON by its "type". checkHasBackBtn sets from isExit whether the back
     * button is needed. getVideoWidth with a positive width that differs from the stored JSON is
     * saved for the source and applied as the new scale.
     */
    private void dealWithJsDataCallbackOnUI(String data) {
        Object map = GsonUtils.fromJson(data, Object.class);
        String flag = JU.s(map, "type");
        if ("checkHasBackBtn".equals(flag)) {
            mIsNeedShowFullScreenBackBtn = !JU.b(map, "isExit");
        } else if ("getVideoWidth".equals(flag) && JU.i(map, "videoWidth") > 0 &&
                !(PreferenceManager.getInstance().getString("H5Adapter" + mSourceWeight.getId(), "").equals(data))) {
            PreferenceManager.getInstance().putString("H5Adapter" + mSourceWeight.getId(), data);
            setWebViewScale(map);
        }
    }

    /**
     * Sets the initial zoom so the video column fills the screen. With no map it reads stored JSON
     * for the source, falling back to built-in widths per source. Content width is videoWidth plus
     * leftMargin on both sides; a 1080 screen, width 780 and margin 40 give 860, so the scale is
     * 1080 * 100 / 860 = 125 percent by integer division. A zero width changes nothing.
     */
    private void setWebViewScale(Object map) {
        if (ObjectUtils.isEmpty(map)) {
            String key = "H5Adapter" + mSourceWeight.getId();
            String json = mSourceWeight.getId() == SourceWeight.SOURCE_ID_XIGUA ?
                    (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE ?
                            "{\"type\":\"getVideoWidth\",\"leftMargin\":0,\"videoWidth\":1024}" :
                            "{\"type\":\"getVideoWidth\",\"leftMargin\":32,\"videoWidth\":646}") :
                    mSourceWeight.getId() == SourceWeight.SOURCE_ID_SUIKE ? "{\"type\":\"getVideoWidth\",\"leftMargin\":0,\"videoWidth\":750}" :
                            mSourceWeight.getId() == SourceWeight.SOURCE_ID_AIQIY ? "{\"type\":\"getVideoWidth\",\"leftMargin\":0,\"videoWidth\":830}" :
                                    mSourceWeight.getId() == SourceWeight.SOURCE_ID_YOUKU ? "{\"type\":\"getVideoWidth\",\"leftMargin\":10,\"videoWidth\":624}"
                                            : "{\"type\":\"getVideoWidth\",\"leftMargin\":40,\"videoWidth\":780}";
            // SOURCE_ID_XIGUA keys also carry the category id, since its defaults differ for
            // movies.
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_XIGUA) {
                key += "_" + mVideoPlayBean.categoryId;
            }
            map = GsonUtils.fromJson(PreferenceManager.getInstance().getString(key, json), Object.class);
        }

        int videoWidth = JU.i(map, "videoWidth");
        if (videoWidth == 0) return;
        int contentWidth = videoWidth + JU.i(map, "leftMargin") * 2;
        getActiveWv().setInitialScale(mScreenWidth * 100 / contentWidth);
    }

    /**
     * Called by the page script through the bridge. SOURCE_ID_SUIKE outside PC mode switches to
     * PC. Otherwise the first error reloads the part after 1 second; later errors, when there is
     * more than one source, post a SourceWeightEvent for the next index after 1 second. Only
     * switchSourceWeight resets retry.
     */
    private void pageError(String errorInfo) {
        try {
            Log.e("HtmlError", errorInfo);
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_SUIKE && mPlayMode != WebPlayMode.MODE_PC.getValue()) {
                new Handler(getMainLooper()).post(() -> modeSwitch(0));
                return;
            }
            if (++retry < 2) {
                new Handler(getMainLooper()).postDelayed(() -> loadHtml(mVideoPart.getWebUrl(), false), 1000);
                return;
            }
            if (mVideoPlayBean.sourceWeights.size() <= 1) {
                return;
            }
            // after retries fail, move on to the next source
            new Handler(getMainLooper()).postDelayed(() -> {
                if (isDestroyed()) return;
                // Past the last source, the index is moved back so it stays valid. With 3 sources
                // at index 2, it becomes 3, fails the check and returns to 2 without a switch.
                if (++mCurrentSourceIndex < mVideoPlayBean.sourceWeights.size()) {
                    EventBus.getDefault().post(new SourceWeightEvent(mCurrentSourceIndex,
                            mVideoPlayBean.sourceWeights.get(mCurrentSourceIndex), "from_html"));
                } else {
                    mCurrentSourceIndex--;
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge used in AgentWeb mode under the name "wst". It has the same methods as the native
     * bridge, plus a SOURCE_ID_PPTV branch in enterFullscreen that reaches the first video inside
     * the first iframe.
     */
    public class AndroidInterface {
        @JavascriptInterface
        public void playNext() {
            // Same next-episode rule as the native bridge: seq / 50 + 1 picks the wrapper page
            // before seq is advanced.
            if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_CARTOON || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_CHILDREN
                    || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_TELEPLAY) {
                int currentPage = Integer.parseInt(mVideoPart.getSeq());
                if (currentPage < mSourceWeight.getPartSize()) {
                    if (mVideoPart.getFlag() == 1) {
                        int page = currentPage / 50 + 1;
                        mVideoPart.setSeq(String.valueOf(currentPage + 1));
                        loadEpisodWrappers(page);
                    }
                }
            }
        }

        @JavascriptInterface
        public void error(String str) {
            pageError(str);
        }

        @JavascriptInterface
        public void note(String str) {
        }

        /**
         * Same 5-second delayed full-screen attempt as the native bridge, run through AgentWeb's
         * URL loader.
         */
        @JavascriptInterface
        public void enterFullscreen() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(TAG, "当前已处于横屏，无须重复执行.");
                return;
            }
            Log.d(TAG, "Agent enterFullscreen被调用了");
            new Handler(VideoBrowserActivity.this.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (SourceWeight.isAQiyi(mSourceWeight.getId())) {
                        mAgentWeb.getUrlLoader().loadUrl("javascript:(function() {" +
                                "  var fsBtns = document.getElementsByClassName('fullScreen');" +
                                "  if(fsBtns){ fsBtns[0].click(); }" +
                                " else if(!document.webkitFullScreen && video.webkitEnterFullscreen){video.webkitEnterFullscreen();}" +

                                "  })()");
                    } else if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_TENCENT && mPlayMode == WebPlayMode.MODE_PHONE.getValue()) {
                        mAgentWeb.getUrlLoader().loadUrl("javascript:(function() {" +
                                "  var fsBtns = document.getElementsByClassName('txp_btn_fullscreen');" +
                                "  if(fsBtns){ fsBtns[0].click(); }" +
                                " else if(!document.webkitFullScreen && video.webkitEnterFullscreen){video.webkitEnterFullscreen();}" +
                                "  })()");
                    } else if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_GUANFANG) {
                        mAgentWeb.getUrlLoader().loadUrl(
                                "javascript:(function() {" +
                                        "  var fsBtns = document.getElementsByClassName('x-fs-btn');" +
                                        "  if(fsBtns){ fsBtns[0].click(); }" +
                                        " else if(!document.webkitFullScreen && video.webkitEnterFullscreen){video.webkitEnterFullscreen();}" +
                                        "  })()");
                    } else if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_PPTV) {
                        mAgentWeb.getUrlLoader().loadUrl(
                                "javascript:(function() {" +
                                        "  var iframes = document.getElementsByTagName('iframe');" +
                                        "  if(iframes){var video = iframes[0].contentWindow.document.getElementsByTagName('video')[0]; if (video && video.webkitEnterFullscreen) { video.webkitEnterFullscreen();" +
                                        "  }} })()");
                    } else {
                        mAgentWeb.getUrlLoader().loadUrl(
                                "javascript:(function() {" +
                                        "  var videos = document.getElementsByTagName('video');" +
                                        "  var video = videos[0];" +
                                        "  if (!document.webkitFullScreen && video.webkitEnterFullscreen) { video.webkitEnterFullscreen();" +
                                        "  }" +
                                        "  })()");
                    }

                }
            }, 5000);
        }

        @JavascriptInterface
        public void onAddressing(String realAddr) {
            Log.d(TAG, "Agent 的onAddressing被调用了");
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_BILIBILI) {
                if (!CollectionUtils.isEmpty(realAddr) && realAddr.startsWith("//")) {
                    realAddr = realAddr + "https:";
                }
            }
            if (!CollectionUtils.isEmpty(realAddr) && !realAddr.startsWith("http")) {

            }
        }

        /**
         * Calls dealWithJsDataCallback, which posts the data once to the UI thread.
         */
        @JavascriptInterface
        public void commonJsDataCallback(String data) {
            dealWithJsDataCallback(data);
        }
    }

    /**
     * Count of page errors for the current source; pageError uses it to retry once before
     * switching.
     */
    private int retry;
    /**
     * Whether autoplay.js has run for startUrl. The page clients reset it when a different URL
     * starts and set it when they inject.
     */
    boolean hasExcute = false;

    /**
     * Last URL reported by doUpdateVisitedHistory; modeSwitch reuses it so that a mode change
     * stays on the page the user navigated to.
     */
    private String currlink = "";
    /**
     * URL of the page last started. A repeated start of the same URL keeps hasExcute, and
     * commonUrlIntercept reloads links equal to it through loadHtml.
     */
    private String startUrl = "";
    /**
     * Page client for native mode; mWebViewClient repeats its logic for AgentWeb.
     */
    private WebViewClient mNativeWebClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLlDragView.setTag("onPageStarted");
            if (startUrl == null || !startUrl.equals(url)) {
                startUrl = url;
                hasExcute = false;
            }
            // SOURCE_ID_SUIKE injects the script as the page starts rather than after it finishes.
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_SUIKE) {
                hasExcute = true;
                view.postDelayed(() -> {
                    if (isFinishing() || isDestroyed()) return;
                    view.loadUrl("javascript:" + js);
                }, 0);
            }

            // Applies stored or default zoom as each page starts.
            setWebViewScale(null);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU) {
                view.scrollTo(0, 0);
            }
            int sourceWeightId = mSourceWeight.getId();
            // Injects the script once per URL, after 600 ms or 3000 ms for SOURCE_ID_XIGUA; the
            // delayed run is dropped if the activity is finishing or destroyed by then.
            if (!hasExcute) {
                hasExcute = true;
                int delay = 600;
                if (sourceWeightId == SourceWeight.SOURCE_ID_XIGUA) {
                    delay = 3000;
                }
                if (sourceWeightId == SourceWeight.SOURCE_ID_SUIKE) {
                    return;
                }
                view.postDelayed(() -> {
                    if (isFinishing() || isDestroyed()) return;
                    view.loadUrl("javascript:" + js);
                }, delay);
            }
            // Every finish updates the title, runs the one-time SOURCE_ID_LETV reload and the
            // channel-only element removal.
            String netTitle = view.getTitle();
            receivedTitle(netTitle);
            processSpecialSource();
            excuteJS(mSourceWeight);
        }

        // Navigation order: LogicUtil may block the URL or give another URL to load instead;
        // otherwise commonUrlIntercept decides, and only an unhandled URL falls to the default.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (LogicUtil.INSTANCE.isHtmlIntercept(url)) {
                return true;
            }
            String pushUrl = LogicUtil.INSTANCE.getJumpUrl(url);
            if (pushUrl != null) {
                view.loadUrl(pushUrl);
                return true;
            }
            if (commonUrlIntercept(url)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        // Records the link for modeSwitch and shows it under the title.
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            currlink = url;
            runOnUiThread(() -> {
                tv_video_link.setText(url);
            });
        }

        // Any certificate error cancels the load in native mode.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError s) {
            handler.cancel();
        }

    };

    /**
     * AgentWeb page client with the same start, finish and navigation logic as mNativeWebClient;
     * SSL errors go to AgentWeb's default handling.
     */
    protected com.just.agentweb.WebViewClient mWebViewClient = new com.just.agentweb.WebViewClient() {
        private HashMap<String, Long> timer = new HashMap<>();

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLlDragView.setTag("onPageStarted");
            if (startUrl == null || !startUrl.equals(url)) {
                startUrl = url;
                hasExcute = false;
            }
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_SUIKE) {
                hasExcute = true;
                view.postDelayed(() -> {
                    if (isFinishing() || isDestroyed()) return;
                    view.loadUrl("javascript:" + js);
                }, 0);
            }
            setWebViewScale(null);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU) {
                view.scrollTo(0, 0);
            }
            int sourceWeightId = mSourceWeight.getId();
            if (!hasExcute) {
                hasExcute = true;
                int delay = 600;
                if (sourceWeightId == SourceWeight.SOURCE_ID_XIGUA) {
                    delay = 3000;
                }
                if (sourceWeightId == SourceWeight.SOURCE_ID_SUIKE) {
                    return;
                }
                view.postDelayed(() -> {
                    if (isFinishing() || isDestroyed()) return;
                    view.loadUrl("javascript:" + js);
                }, delay);
            }

            String netTitle = view.getTitle();
            receivedTitle(netTitle);
            processSpecialSource();
            excuteJS(mSourceWeight);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (LogicUtil.INSTANCE.isHtmlIntercept(url)) {
                return true;
            }
            String pushUrl = LogicUtil.INSTANCE.getJumpUrl(url);
            if (pushUrl != null) {
                view.loadUrl(pushUrl);
                return true;
            }
            if (commonUrlIntercept(url)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        // Request overload; it follows the same order as the URL overload.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (LogicUtil.INSTANCE.isHtmlIntercept(request.getUrl().toString())) {
                return true;
            }
            String pushUrl = LogicUtil.INSTANCE.getJumpUrl(request.getUrl().toString());
            if (pushUrl != null) {
                view.loadUrl(pushUrl);
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String interceptUrl = request.getUrl().toString();
                if (commonUrlIntercept(interceptUrl)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            currlink = url;
            runOnUiThread(() -> {
                tv_video_link.setText(url);
            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    /**
     * AgentWeb asks this before granting permissions or opening a URL. Returning true stops it,
     * which happens whenever commonUrlIntercept handles the URL.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            Log.i(TAG, "mUrl:" + url + "  permission:" + permissions + " action:" + action);
            if (commonUrlIntercept(url)) {

                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * AgentWeb chrome client that forwards progress, window and title events to the same handlers
     * as native mode.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressChanged(view, newProgress);
        }

        @Override
        public void onCloseWindow(WebView webView) {
            super.onCloseWindow(webView);
            VideoBrowserActivity.this.onCloseWindow();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            windowCreated(resultMsg);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            receivedTitle(title);
        }
    };

    /**
     * Active WebView for the current mode; in AgentWeb mode it needs mAgentWeb to be built first.
     */
    private WebView getActiveWv() {
        return currentWebType == 1 ? nativeWebview : mAgentWeb.getWebCreator().getWebView();
    }

    /**
     * Shows the part-selection tip once per install, setting the preference before showing it.
     * Positioning is posted so the button is laid out, and the tip points a third of the way along
     * it.
     */
    private void showGuide() {
        if (PreferenceManager.getInstance().getBoolean("video_first_play")) {
            return;
        }
        PreferenceManager.getInstance().putBoolean("video_first_play", true);
        TipsPopWindow tipsWindow = new TipsPopWindow(this);
        tipsWindow.setTriange(8, 0);
        tipsWindow.setPromptMsg("  点击这里进行选集哦！");
        tipsWindow.setWidth(ResourceUtils.dip2px(this, 160));
        tipsWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        trbPartSelection.post(() -> {
            if (isFinishing()) {
                return;
            }
            int[] location = new int[2];
            trbPartSelection.getLocationOnScreen(location);
            tipsWindow.showOnAnchor(trbPartSelection, 1, 1, location[0] + trbPartSelection.getWidth() / 3, 20, false);
        });
    }

    /**
     * Runs only when LogicUtil's channel check returns true. It then removes the first element of
     * source-specific classes from the page for four sources and leaves the others alone.
     */
    private void excuteJS(SourceWeight weight) {

        if (!LogicUtil.INSTANCE.isHuaweiChannel()) return;

        switch (weight.getId()) {
            case SourceWeight.SOURCE_ID_YOUKU:
                getActiveWv().evaluateJavascript("document.getElementsByClassName('brief-btm')[0].remove()",null);
                break;
            case SourceWeight.SOURCE_ID_AIQIY:
                getActiveWv().evaluateJavascript("document.getElementsByClassName('data-comment')[0].remove();document.getElementsByClassName('m-commentNew')[0].remove()",null);
                break;
            case SourceWeight.SOURCE_ID_TENCENT:
                getActiveWv().evaluateJavascript("document.getElementsByClassName('tabs__comment current')[0].remove()",null);
                break;
            case SourceWeight.SOURCE_ID_MOGO:
                getActiveWv().evaluateJavascript("document.getElementsByClassName('bd clearfix')[0].remove();document.getElementById('comment-id').remove()",null);
                break;
        }

    }

    /**
     * Sources whose PC pages get the getVideoWidth measurement in progressChanged.
     */
    private boolean isAdapterSource(int sourceWeightId) {
        return sourceWeightId == SourceWeight.SOURCE_ID_TENCENT || sourceWeightId == SourceWeight.SOURCE_ID_SUIKE || sourceWeightId == SourceWeight.SOURCE_ID_AIQIY || sourceWeightId == SourceWeight.SOURCE_ID_XIGUA || sourceWeightId == SourceWeight.SOURCE_ID_YOUKU;

    }
}
