/*
 * Serves as the process-wide application object and runs start-up in stages. onCreate registers
 * the activity lifecycle callbacks and calls init only when the stored declare_v2 flag is set.
 * init sends the main-process start-up requests, then initImportantGrade2 runs on an IO thread;
 * initImportantGrade3 runs only when a caller asks for it. The lifecycle callbacks count started
 * activities, which lets the class show a resume splash after more than 30 s in the background and
 * track children-mode usage time per day. A 30 s timer checks that usage against the allowed hours
 * and daily quota. The same singleton also caches home data and source weights, sets up the ad
 * SDKs from a JSON app-id object, and handles uncaught exceptions by reporting them and exiting
 * the process.
 */
package com.quanolio.video.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadSystemException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.anythink.core.api.ATSDK;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.djxdemo.utils.DJXHolder;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.google.gson.Gson;
import com.quanolio.video.R;
import com.quanolio.video.activity.ChildrenModeActivity;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.PasswdConfirmActivity;
import com.quanolio.video.activity.SplashActivity;
import com.quanolio.video.activity.SplashActivityResume;
import com.quanolio.video.activity.listerner.ICallBack;
import com.quanolio.video.common.boot.BootOpt;
import com.quanolio.video.common.log2ser.StatUtil;
import com.quanolio.video.entity.AdsResult;
import com.quanolio.video.entity.HomeRespBean;
import com.quanolio.video.entity.PagerTitle;
import com.quanolio.video.entity.SourceWeight;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.event.ChildrenPassportEvent;
import com.quanolio.video.happy.Logger;
import com.quanolio.video.http.Api;
import com.quanolio.video.http.BaseObserver;
import com.quanolio.video.http.RecycleObserver;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.SpManager;
import com.welbevia.ads.core.TogetherAd;
import com.welbevia.ads.core.listener.AllAdListener;
import com.welbevia.ads.gdt.TogetherAdGdt;
import com.welbevia.ads.gdt.other.DownloadConfirmHelper;
import com.welbevia.ads.gromore.TogetherAdGroMore;
import com.welbevia.ads.ks.TogetherAdKs;
import com.welbevia.ads.topon.TogetherAdTopon;
import com.welbevia.extend.ad.AdConfigUtil;
import com.welbevia.extend.ad.AdProviderType;
import com.welbevia.extend.ad.bean.AdConfigPositionBean;
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie;
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener;
import com.welbevia.extend.ad.statistics.AdActionType;
import com.welbevia.extend.ad.statistics.AdUmengEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Also acts as an uncaught-exception handler through uncaughtException below. Other classes reach
 * shared state through the static instance that onCreate sets.
 */
public class GlobApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static GlobApplication instance;

    /**
     * Holds the most recent helper built by showPlaybackHalfInstAd. The pause, resume and destroy
     * methods act on it and do nothing while it is null.
     */
    private AdHelperHybridVerticalPreMovie adHelperPlaybackHalfInst ;

    private Map<String, PagerTitle> areas = new HashMap<>();
    /**
     * Set to true while the in-playback ad is exposed and cleared when that ad closes. While it is
     * true, onActivityStarted does not launch the resume splash.
     */
    public boolean mIsShowingHotStartInter = false;

    private boolean mIsInitImportantGrade3 = false;

    /**
     * Delegates entirely to LogicUtil; this class keeps no state for this check.
     */
    public boolean isShiledPopWindow() {
        return LogicUtil.INSTANCE.isGotoPlayAndPopWindow();
    }

    /**
     * Filled by getEnabledSourceWeight and keyed by the source id as a string, for example id 12
     * is stored under "12". Entries are added or overwritten and never cleared here.
     */
    private Map<String, SourceWeight> sourceWeightMap = new HashMap<>();

    /**
     * Requests the home data once and reports through the callback. It passes true only when the
     * response is non-null and its model list is non-empty, and it caches that response. In every
     * other case the cache is set to null and false is passed. A null callback is allowed.
     */
    public void prepareHomeData(ICallBack callBack) {
        Logger.homeBootLogger("GA prepareHomeData start");
        long start = System.currentTimeMillis();
        Api.homeAllInOne(new Api.CommonCallback<HomeRespBean>() {
            @Override
            public void onSuccess(HomeRespBean response) {
                Logger.homeBootLogger("GA prepareHomeData onSuccess");
                Log.e("Protocal", System.currentTimeMillis() - start + "秒");
                // A response with an empty model list counts as a failure, so the cache never
                // holds a home response without models.
                if (response != null && !CollectionUtils.isListEmpty(response.getModel_list())) {
                    homeRespBean = response;
                    if (callBack != null) {
                        callBack.dataCallback(true);
                    }
                } else {
                    homeRespBean = null;
                    if (callBack != null) {
                        callBack.dataCallback(false);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Logger.homeBootLogger("GA prepareHomeData onError");
                Log.e("Protocal", System.currentTimeMillis() - start + "秒");
                // The cache is cleared before the callback runs, so a caller that reads
                // getHomeRespBean inside the callback sees no old value.
                homeRespBean = null;
                if (callBack != null) {
                    callBack.dataCallback(false);
                }
            }
        });
    }

    /**
     * Returns the last successful home response, or null before any success and after any failed
     * request.
     */
    public HomeRespBean getHomeRespBean() {
        return homeRespBean;
    }

    public void setHomeRespBean(HomeRespBean homeRespBean) {
        this.homeRespBean = homeRespBean;
    }

    /**
     * Starts as false. initImportantGrade2 sets it to true directly when children mode is off, and
     * otherwise only the timer task changes it through the setter.
     */
    public boolean isChildrenModePassport() {
        return childrenModePassport;
    }

    public void setChildrenModePassport(boolean childrenModePassport) {
        // The passport follows the given value, so setChildrenModePassport(false) from the timer
        // task revokes it. The event is posted only on a transition from false to true.
        if (this.childrenModePassport != childrenModePassport) {
            this.childrenModePassport = childrenModePassport;
            if (childrenModePassport) {
                EventBus.getDefault().post(new ChildrenPassportEvent());
            }
        }
    }

    /**
     * Written by prepareHomeData and setHomeRespBean; read by getHomeRespBean.
     */
    private HomeRespBean homeRespBean;

    //记录一下是否需要展示插屏
    public boolean needShowInst = false;
    /**
     * Public flags that other classes read and write; no code in this class reads them.
     */
    public boolean needShowPlaybackInst = true;
    public boolean mIsMiniVideoInitSuccess = false;

    /**
     * Time when initAd began the SDK initialisation calls, in epoch milliseconds.
     */
    long startT = 0L;


    public boolean mIsColdBoot = true;  //是否是冷启动

    /**
     * Counts activities started and not yet stopped. onActivityStarted increments it and
     * onActivityStopped decrements it. A value of 0 means the app has no visible activity, which
     * is how the code detects a return from the background.
     */
    private AtomicInteger activityCount = new AtomicInteger(0);
    /**
     * Activities registered through addActivity and removed through removeActivity. The last
     * element is treated as the current activity by showRecommendDlg and showPlaybackHalfInstAd.
     */
    private ArrayList<Activity> mActivities = new ArrayList<>();

    /**
     * The children-mode timer. childrenModeProcess replaces or cancels it, so at most one timer
     * exists at a time.
     */
    private Timer mTimer = null;
    /**
     * Set when the last activity stops while children mode is open, and cleared on every activity
     * start. While it is set, the timer task returns at once and does not count time spent in the
     * background.
     */
    private boolean isPaused = false;

    /**
     * The date as "yyyy-MM-dd", set in initImportantGrade2. It is the preference key under which
     * the day's children-mode usage in milliseconds is stored.
     */
    private String childrenModeKey = "";
    /**
     * Usage time accumulated before the current foreground session. It is saved under
     * childrenModeKey when the app goes to the background.
     */
    private long childreModeUseTime = 0L;
    /**
     * Start of the current foreground session. The elapsed time since this point plus the stored
     * value gives the day's total usage.
     */
    private long childreModeBeginTime = 0l;


    public static boolean ignoreMobile = false;

    private boolean childrenModePassport = false;

    public static GlobApplication getInstance() {
        return instance;
    }

    public boolean isUmengUserHomeShow = false;

    /**
     * Finishes every tracked activity except MainActivity and starts the resume splash from the
     * application context. needShowInst is set afterwards so that later code knows an interstitial
     * is wanted.
     */
    public void restartApp() {
        finishRebootActivities();

        SplashActivityResume.ResumeSplash.INSTANCE.action(instance);

        needShowInst = true;
    }

    /**
     * Appends " HD" to the given bean's name, because the bean object is modified in place and is
     * later placed first in the list. It then fetches hot recommendations for its id and shows
     * them in a dialog on the current activity. A null bean or an empty result shows nothing.
     */
    public void showRecommendDlg(VideoPlayBean bean) {
        if (bean == null) {
            return;
        }
        bean.name = bean.name + " HD";
        Api.getVideoPlayBeanList(String.format(ProtocolAddress.HOT_RECOMMEND, bean.id, 1), new Api.CommonCallback<List<VideoPlayBean>>() {
            @Override
            public void onSuccess(List<VideoPlayBean> videoPlayBeans) {
                if (Kits.Empty.check(videoPlayBeans)) {
                    return;
                }
                //去掉列表里与当前视频相同的条目，并把当前视频放到第一位
                VideoPlayBean duplicate = null;
                // Only the first item with the same id is removed. The given bean then takes
                // position 0, so the current video appears once and at the top.
                for (VideoPlayBean item : videoPlayBeans) {
                    if (item.id.equals(bean.id)) {
                        duplicate = item;
                        break;
                    }
                }
                if (duplicate != null) {
                    videoPlayBeans.remove(duplicate);
                }
                videoPlayBeans.add(0, bean);
                try {
                    // Caps the list at 18 entries. For example, 25 fetched items (24 after
                    // removing a duplicate, plus the bean) give the first 18, and 7 items give all
                    // 7. The try block covers an empty activity list, where get(-1) would throw.
                    int count = videoPlayBeans.size() < 18 ? videoPlayBeans.size() : 18;
                    LogicUtil.INSTANCE.showHotRecommendDlg(mActivities.get(mActivities.size() - 1), videoPlayBeans.subList(0, count), 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Leaves MainActivity instances open so the user returns to the home screen. The list itself
     * is not changed here; activities leave it through removeActivity.
     */
    public void finishRebootActivities() {
        if (!CollectionUtils.isListEmpty(mActivities)) {
            //循环销毁除了主页以外的所有界面
            for (Activity activity : mActivities) {
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Asks the VM for a collection before the default low-memory handling.
     */
    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    /**
     * Sets up the ad SDKs with the app-id JSON stored under "adAppId". It does nothing when no
     * value is stored, and it prints and ignores parse or init failures.
     */
    public void preInitAdWithOldAppId() {
        String oldAppId = PreferenceManager.getInstance().getString("adAppId");
        if (ObjectUtils.isEmpty(oldAppId)) return;

        try {
            Object o = GsonUtils.fromJson(oldAppId, Object.class);
            initAd(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as preInitAdWithOldAppId but takes the app-id JSON directly. Calling both runs initAd
     * twice.
     */
    public void initAdWithNewAppId(String adAppId) {
        try {
            Object o = GsonUtils.fromJson(adAppId, Object.class);
            initAd(o);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * appId is the parsed JSON object, from which JU.s reads one id per provider key ("gm", "gdt",
     * "ks"). Global ad options and listeners are set first, so they are in place before any
     * provider SDK starts; the provider SDKs are then initialised in a fixed order.
     */
    private void initAd(Object appId) {

        // AD - 开启：广告初始化失败，自动切换
        TogetherAd.INSTANCE.setFailedSwitchEnable(true);
        // Both branches set the same 8000 ms limit, so the boot count does not change the result.
        if (PreferenceManager.getInstance().getInt(Constant.BOOT_TIMES) == 1) {
            TogetherAd.INSTANCE.setMaxFetchDelay(8000L);
        } else {
            TogetherAd.INSTANCE.setMaxFetchDelay(8000L);
        }
        TogetherAd.INSTANCE.setPrintLogEnable(true);

        // 设置 定制的广告图片加载器
        TogetherAd.INSTANCE.setCustomImageLoader((context1, imageView, url) ->
                GlideUtil.loadImage4Corner8dp(context1, url, imageView, true));

        // 设置 全局的广告 事件监听回调
        TogetherAd.INSTANCE.setAllAdListener(new AllAdListener() {
            @Override
            public void onAdStartRequest(String providerType, String key) {

            }

            @Override
            public void onAdFailed(String providerType, String key, String errorMsg) {
                AdUmengEvent.INSTANCE.adRateOfSuccess(providerType, key, false, errorMsg);
            }

            @Override
            public void onAdLoaded(String providerType, String key) {
                AdUmengEvent.INSTANCE.adRateOfSuccess(providerType, key, true, null);

            }
        });

        // 设置 广告配比设置
        AdConfigUtil.INSTANCE.setAdConfigCallback((key -> {
            // Looks up the per-position ratio config for the given key inside the stored
            // "adConfig" JSON. It returns null when nothing is stored, when the key is missing
            // (getString throws) or when the value does not parse as an AdConfigPositionBean.
            String adConfig = PreferenceManager.getInstance().getString("adConfig");
            if (!TextUtils.isEmpty(adConfig)) {
                try {
                    JSONObject json = new JSONObject(adConfig);
                    String value = json.getString(key);
                    AdConfigPositionBean bean = new Gson().fromJson(value, AdConfigPositionBean.class);
                    return bean;
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        }));


        // 设置 各种统计的监听
        AdUmengEvent.INSTANCE.setCallback((it, params) -> {
            // AD - 广告统计代码
            MobclickAgent.onEvent(getInstance(), it, params);
            // Builds a "key, value" text from the event parameters. Events are sent to analytics
            // before this, whether or not params is null.
            if (params != null) {
                Set<Map.Entry<String, String>> entries = params.entrySet();

                StringBuilder paramsText = new StringBuilder();
                for (Map.Entry<String, String> st : entries) {
                    String key = st.getKey();
                    String value = st.getValue();
                    paramsText.append(key).append(", ").append(value);
                }
            }
        });
        startT = System.currentTimeMillis();

        UmengEvent.adSdkInitialization("gdt");

        // This SDK starts unconditionally, with ids taken from string resources rather than from
        // appId.
        TogetherAdTopon.INSTANCE.init(instance,
                AdProviderType.TOPON.getType(),
                getString(R.string.topon_appid), getString(R.string.topon_key),
                getString(R.string.app_name));

        // The local strategy asset is registered for every channel except the one named in the
        // literal compared here. The channel comes from the app's UMENG_CHANNEL metadata.
        if(!"huawei".equals(MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")))  ATSDK.setLocalStrategyAssetPath(this, "localStrategy");

        // This provider is skipped only when both the stored adsResult is 0 and the build is on
        // the channel that LogicUtil checks. Either condition alone still initialises it.
        if(!(SpManager.INSTANCE.getPlayAdStop().adsResult == 0 && LogicUtil.INSTANCE.isOppoChannel())) {
            TogetherAdGroMore.INSTANCE.init(instance,
                    AdProviderType.GROMORE.getType(),
                    // gromore appid
                    JU.s(appId, "gm"),
                    getString(R.string.app_name));
            UmengEvent.adSdkInitialization("gm");
        }

        // Starts without checking the id, so a missing "gdt" entry is passed on as JU.s returns
        // it.
        TogetherAdGdt.INSTANCE.init(instance,
                AdProviderType.GDT.getType(),
                JU.s(appId, "gdt"));

        //弹下载确认窗
        TogetherAdGdt.INSTANCE.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);

        // Requires an id longer than one character. For example "1" is skipped while "12" starts
        // the SDK.
        if (ObjectUtils.isNotEmpty(JU.s(appId, "ks")) && JU.s(appId, "ks").length() > 1){
            // 快手 广告
            TogetherAdKs.INSTANCE.init(this, AdProviderType.KS.getType(), JU.s(appId, "ks"));
            UmengEvent.adSdkInitialization("ks");
        }
        // 抖音 短剧
        DJXHolder.INSTANCE.init(instance);
    }

    /**
     * Whether the device is made by OPPO
     */
    public boolean isOppoDevice() {
        // Compares the lowercased manufacturer against a fixed substring, so the check ignores
        // case. An empty manufacturer returns false.
        String manufacturer = Build.MANUFACTURER;
        return !CollectionUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo");
    }

    /**
     * Runs every 30 s while children mode is active. It grants the passport from 06:00 up to 21:59
     * while the day's usage is within 40 minutes. Otherwise it revokes the passport, stops its own
     * timer and sends the user to a password or children-mode screen.
     */
    class ChildrenModeTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Skips the check while the app is in the background, so usage time is not charged
                // while nothing is visible.
                if (isPaused) {
                    return;
                }

                // Current hour of day from 0 to 23 in the default time zone.
                int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date(System.currentTimeMillis())));

                // The limit is 40*60*1000 = 2,400,000 ms. For example, 30 minutes stored from
                // earlier sessions plus 11 minutes in the current session gives 41 minutes, which
                // exceeds the limit.
                boolean userTimeOutLimit = (System.currentTimeMillis() - childreModeBeginTime + PreferenceManager.getInstance(instance).getLong(childrenModeKey, 0)) > 40 * 60 * 1000 ? true : false;

                // Allowed only when the hour is in [6, 22). At 21:59 the hour is 21 and passes; at
                // 22:00 or 05:59 the check fails.
                if (hour < 22 && hour >= 6 && !userTimeOutLimit) {
                    setChildrenModePassport(true);
                } else {
                    // Revoking the passport first and then calling childrenModeProcess with
                    // openChildrenMode false cancels the timer, so this branch runs once per
                    // schedule.
                    setChildrenModePassport(false);
                    childrenModeProcess(false, false, false);

                    // The follow-up screen is chosen from the stored reset status and code. Status
                    // 1 with a stored code asks the server, status 2 opens the children-mode
                    // screen directly, and any other state opens the password screen.
                    if (SpManager.INSTANCE.isChildrenModeOpen()) {
                        final int passwdResetStatus = PreferenceManager.getInstance(GlobApplication.instance).getInt("PASSWORD_RESET_STATUS", -1);
                        final String passwdResetCode = PreferenceManager.getInstance(GlobApplication.instance).getString("PASSWORD_RESET_CODE");
                        final boolean timeoutLimit = userTimeOutLimit;
                        // A network failure, a non-numeric body or a timestamp of 0 or less all
                        // fall back to the password screen; only a positive timestamp opens the
                        // children-mode screen.
                        if (!CollectionUtils.isEmpty(passwdResetCode) && passwdResetStatus == 1) {
                            //查询服务器上的密码重置状态
                            Api.getApiService().getPasswdResetStatus(String.format(ProtocolAddress.PASSWD_RESET_STATUS, passwdResetCode))
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<ResponseBody>() {
                                        @Override
                                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                            enterPasswordConfig(timeoutLimit);
                                        }

                                        @Override
                                        protected void onSuccess(ResponseBody response) throws Exception {
                                            String responseStr = response.string();
                                            try {
                                                long responseTimestamp = Long.parseLong(responseStr);
                                                //判断接口返回是否有值
                                                if (responseTimestamp > 0) {
                                                    ChildrenModeActivity.ChildrenModeObj.INSTANCE.childrenMode(instance, 5, timeoutLimit);
                                                } else {
                                                    //接口未返回数据，弹窗让用户设置密码
                                                    enterPasswordConfig(timeoutLimit);
                                                }
                                            } catch (Exception e) {
                                                //返回异常，弹窗让用户设置密码
                                                enterPasswordConfig(timeoutLimit);
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else {
                            // Without a stored code, only status 2 opens the children-mode screen.
                            // A missing status reads as the default -1 and goes to the password
                            // screen.
                            if (passwdResetStatus == 2) {
                                ChildrenModeActivity.ChildrenModeObj.INSTANCE.childrenMode(instance, 5, timeoutLimit);
                            } else {
                                //弹窗让用户设置密码
                                enterPasswordConfig(timeoutLimit);
                            }
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Controls the children-mode timer. isRefreshBeginAndUseTime resets the day's usage to 0 both
     * in memory and in storage. With openChildrenMode false the timer is cancelled and nothing
     * else happens. With true, any old timer is replaced by a new one, and mainHomeResume also
     * resets the usage before scheduling.
     */
    public void childrenModeProcess(boolean openChildrenMode, boolean mainHomeResume, boolean isRefreshBeginAndUseTime) {
        if (isRefreshBeginAndUseTime) {
            childreModeUseTime = 0;
            childreModeBeginTime = System.currentTimeMillis();
            PreferenceManager.getInstance(instance).putLong(childrenModeKey, childreModeUseTime);
        }

        // The reset above runs before this check, so a caller can clear the usage and stop the
        // timer in one call.
        if (!openChildrenMode) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            return;
        }

        // A cancelled Timer cannot be reused, so a new Timer is always created after cancelling
        // the old one.
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();

            if (mainHomeResume) {
                //刷新使用时间
                childreModeUseTime = 0;
                childreModeBeginTime = System.currentTimeMillis();
                PreferenceManager.getInstance(instance).putLong(childrenModeKey, childreModeUseTime);
            }

            // The task runs at once and then every 30 s. Each call with openChildrenMode true
            // replaces any earlier timer, so only one task is scheduled.
            mTimer.schedule(new ChildrenModeTimerTask(), 0, 30 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the pseudo device id to the device report endpoint taken from the string resources.
     * Parameter c depends on whether the client id is "8", and d holds the id. Only messageCode
     * 201 marks the user as old, and init checks that mark to skip later uploads.
     */
    public void upLoadUniquePseudoID() {
        String uploadUrl = getInstance().getString(R.string.device_report) + "/did/report";

        String UniquePseudoID = LogicUtil.INSTANCE.getUniquePseudoID();

        Map<String, Object> map = new HashMap<>();
        if ("8".equals(LogicUtil.INSTANCE.getClientId())) {
            map.put("c", "B_KKTV");
        } else {
            map.put("c", "A_KKTV");
        }
        map.put("d", UniquePseudoID);

        Api.commonGet(uploadUrl, map, new Api.CommonCallback<Object>() {
            @Override public void onSuccess(Object response) {
                if (201 == JU.i(response, "messageCode")) {
                    SpManager.INSTANCE.saveIsOldUser();
                } else {
                    JU.i(response, "messageCode");
                }
            }

            @Override public void onError(String error) {
            }
        });
    }

    /**
     * Opens the password confirmation screen from the application context with mode 4, passing on
     * whether the daily quota was exceeded.
     */
    private void enterPasswordConfig(boolean timeoutLimit) {
        PasswdConfirmActivity.PasswdConfirmObj.INSTANCE.passwdConfirm(instance, 4, timeoutLimit);
    }

    /**
     * Finds the name of the process with the given pid among the running app processes. It returns
     * null when the service or the list is unavailable or no entry matches.
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    public boolean isPauseMusic = false;
    /**
     * Has an empty body; it exists so that focus can be requested and later abandoned with the
     * same listener object.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {}
    };

    /**
     * Gives up audio focus only when initImportantGrade3 obtained it and set isPauseMusic.
     */
    public void releaseAf() {
        if (isPauseMusic)
        {
            AudioManager am = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
            am.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * 屏蔽字体大小设置
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Calling getResources applies the override below, which resets the resource configuration
        // whenever the font scale is not 1.
        if (newConfig.fontScale != 1) {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }


    /**
     * 屏蔽字体大小设置
     */
    @Override public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults resets every field of the new configuration, not only fontScale, before it
        // is applied. For example, a system font scale of 1.3 leaves the app's resources at scale
        // 1.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Maps an activity's simple class name to a status flag set through setStatus. isBackground
     * reads it and removeActivity removes entries.
     */
    protected Map<String, Boolean> statusMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything that calls getInstance; the lifecycle callbacks and init
        // both rely on it.
        instance = this;

        registerLifecycler();

        // Full initialisation runs here only when the stored declare_v2 flag is true. Otherwise
        // init has to be called later.
        if(PreferenceManager.getInstance().getBoolean("declare_v2")){
            init();
        }
    }


    /**
     * Only the started and stopped callbacks do work. Together they maintain activityCount, the
     * background timestamp and the children-mode usage clock.
     */
    private void registerLifecycler() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override public void onActivityStarted(final Activity activity) {
                // Callbacks in processes other than the main one return before anything is
                // counted.
                if (!getPackageName().equals(getProcessName(getApplicationContext(), android.os.Process.myPid()))) {
                    return;
                }
                // The count read before this start is incremented, so a value of 0 means this is
                // the first visible activity after a return from the background.
                int count = activityCount.get();
                boolean splashShowing = activity instanceof SplashActivity;
                boolean showHotStartInter = !splashShowing;
                AdsResult result = SpManager.INSTANCE.getPlayAdStop();
                // 后台超过 30 秒后回到前台，展示热启动开屏
                if (!SpManager.INSTANCE.isChildrenModeOpen() && result.isShowSplash() && count == 0 && showHotStartInter
                        && !(activity instanceof Stub_Standard_Portrait_Activity)
                        && start_time > 0 && (System.currentTimeMillis() - start_time - 30000L > 0)
                        && !mIsShowingHotStartInter) {

                    // Clearing start_time makes the splash fire once per background period. For
                    // example, after 45 s in the background the first non-splash activity start
                    // launches it, and any later start sees start_time at 0.
                    start_time = 0;
                    SplashActivityResume.ResumeSplash.INSTANCE.action(activity);
                }
                // Every start resumes time accounting for the timer task.
                isPaused = false;

                // On the first start after the background, the session clock restarts and the
                // usage saved at stop time is reloaded.
                if (SpManager.INSTANCE.isChildrenModeOpen()) {
                    if (activityCount.get() == 0) {
                        childreModeBeginTime = System.currentTimeMillis();
                        childreModeUseTime = PreferenceManager.getInstance(instance).getLong(childrenModeKey, 0);
                    }
                }
                activityCount.getAndAdd(1);
            }

            @Override public void onActivityResumed(Activity activity) {

            }

            @Override public void onActivityPaused(Activity activity) {

            }

            @Override public void onActivityStopped(Activity activity) {
                // The background check below uses the count after this decrement.
                activityCount.getAndDecrement();
                // Stopping a splash activity never records a background time, so moving from the
                // splash screen to another screen does not count as going to the background.
                if (activityCount.get() == 0 && !(activity instanceof SplashActivity)) {
                    start_time = System.currentTimeMillis();

                    startTime = System.currentTimeMillis();

                    // Saves the day's total as the stored value plus the current session. For
                    // example, 10 stored minutes plus a 5-minute session saves 15 minutes under
                    // today's key.
                    if (SpManager.INSTANCE.isChildrenModeOpen()) {
                        isPaused = true;
                        childreModeUseTime = System.currentTimeMillis() - childreModeBeginTime + PreferenceManager.getInstance(instance).getLong(childrenModeKey, 0);
                        PreferenceManager.getInstance(instance).putLong(childrenModeKey, childreModeUseTime);
                    }
                }
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * WebView.setDataDirectorySuffix only exists on API 28 and later, and it throws
     * IllegalStateException once a WebView has been used in the process, which is why init calls
     * this first. It gives the process whose name contains "miniapp" its own WebView data
     * directory.
     */
    private void initWebviewInfoSDK28(String pkgName) {
        try {
            // 为 miniapp 进程的 webview 设置单独的数据目录
            // API 28 及以上才支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (pkgName.contains("miniapp")) {
                    WebView.setDataDirectorySuffix(pkgName);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the monitoring config from the app version, the manifest channel and the application
     * context, then starts the adapter with the APM plugin.
     */
    private void initHa() {
        AliHaConfig config = new AliHaConfig();
        config.appKey = "YOUR_ALIHA_APP_KEY";
        config.appVersion = AppUtils.getAppVersionName();
        config.appSecret = "YOUR_ALIHA_APP_SECRET";
        config.channel = Kits.ManifestMetaData.getString(this, "UMENG_CHANNEL");
        config.userNick = null;
        config.application = this;
        config.context = getApplicationContext();
        config.isAliyunos = false;
        config.rsaPublicKey = "YOUR_ALIHA_RSA_PUBLIC_KEY";
        AliHaAdapter.getInstance().addPlugin(Plugin.apm);
        AliHaAdapter.getInstance().start(config);
    }

    /**
     * Start-up work split by process. Only the process whose name equals the package name sends
     * the start statistic, runs the boot requests, pre-initialises analytics and calls Utils.init.
     * StatUtil and the grade-2 work run in every process that calls init.
     */
    public void init() {
        Logger.ww("Boot_Time", "========================================= Application onCreate =========================================");
        boot_start_time = System.currentTimeMillis();

        try {
            // Can be null when the process is not found. In that case the contains call in
            // initWebviewInfoSDK28 throws a NullPointerException, which the Throwable catch
            // absorbs.
            String processName = getProcessName(this.getApplicationContext(), android.os.Process.myPid());
            initWebviewInfoSDK28(processName);

            if (getPackageName().equals(processName)) {

                LogicUtil.INSTANCE.uploadStatistics2Server("user_start");

                Logger.homeBootLogger("startRequestAndLocation[从GA init]");
                BootOpt.INSTANCE.
                        startRequestAndLocation(() -> {
                            // The pseudo id is uploaded only until a 201 response has marked the
                            // user as old.
                            if (SpManager.INSTANCE.getIsOldUser() == null || SpManager.INSTANCE.getIsOldUser().isEmpty()){
                                upLoadUniquePseudoID();
                            }
                            return null;
                        });

                //预初始化友盟
                UMConfigure.preInit(instance, Kits.ManifestMetaData.getString(this, "UMENG_APPKEY"), Kits.ManifestMetaData.getString(this, "UMENG_CHANNEL"));

                Utils.init(instance);

                Logger.vv("Boot_Time", "Init Application Finished Time: " + (System.currentTimeMillis() - boot_start_time));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Runs outside the try block, so it still happens when the main-process steps fail.
        StatUtil.INSTANCE.init(instance);

        initImportantGrade2OnThread();
    }

    /**
     * Runs initImportantGrade2 on an IO thread. The observable never emits, and exceptions are
     * printed instead of being sent to the observer.
     */
    private void initImportantGrade2OnThread() {
        Observable.create((emitter) -> {
            try {
                long start = System.currentTimeMillis();
                initImportantGrade2();
                Logger.dd("Boot_Time", "initImportantGrade222222OnThread: " + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new RecycleObserver());
    }

    /**
     * Sets the day key and the session start, decides the passport when children mode is off, and
     * starts or stops the children-mode timer according to the stored mode. It then runs the
     * package verifier hook and the LitePal database set-up.
     */
    private void initImportantGrade2() {
        // The key is fixed at this call, so usage stays under the date on which this method ran.
        childrenModeKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        childreModeBeginTime = System.currentTimeMillis();
        // With children mode off, the passport is granted at boot. The timer task can take it
        // back later through the setter.
        if (!SpManager.INSTANCE.isChildrenModeOpen()) {
            childrenModePassport = true;
        }
        childrenModeProcess(SpManager.INSTANCE.isChildrenModeOpen(), false, false);

        // 处理华为包名校验
        LoadedApkHuaWei.hookHuaWeiVerifier(getBaseContext());
        LitePal.initialize(instance);
    }


    /**
     * The flag is set only after initImportantGrade3 finishes without an exception, so a failed
     * run can be retried by a later call.
     */
    public void initImportantGrade3OnThread() {
        if (mIsInitImportantGrade3) {
            return;
        }
        Observable.create((emitter) -> {
            try {
                long start = System.currentTimeMillis();
                initImportantGrade3();
                mIsInitImportantGrade3 = true;
                Logger.dd("Boot_Time", "initImportantGrade333333OnThread: " + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new RecycleObserver());
    }


    /*
        初始化友盟，并处理音频焦点
     */
    private void initImportantGrade3() {
        //友盟调试设置
        UMConfigure.setLogEnabled(false);
        // Full analytics initialisation, following the preInit done in init.
        UMConfigure.init(instance, UMConfigure.DEVICE_TYPE_PHONE, null);

        //页面收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);

        UmengEvent.userApplicationShow();

        // 防止 rxjava 报错
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);

        //自动焦点控制（用于音频）
        AudioManager am = ((AudioManager) this.getSystemService(AUDIO_SERVICE));
        // Only acts when other audio is playing. If focus is granted, isPauseMusic records it so
        // releaseAf can give it back; if not, a pause command broadcast is sent instead.
        if (am.isMusicActive()) {
            int focus = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isPauseMusic = true;
            } else {
                //未获得焦点，发广播暂停音乐播放
                Intent intent = new Intent("com.android.music.musicservicecommand");
                // Sends the "pause" command extra with the music-service command action, which
                // music players can listen for.
                intent.putExtra("command", "pause");
                sendBroadcast(intent);
            }
        }

        UmengEvent.phone_params(instance);
    }


    /**
     * Epoch milliseconds when the app last went to the background; 0 means no pending resume
     * splash.
     */
    private long start_time = 0;
    /**
     * Epoch milliseconds when init began; used only in the boot timing log.
     */
    public long boot_start_time;


    /**
     * Returns the live map, or a new empty map if the field is null. Changes to the returned map
     * affect the cache.
     */
    public Map<String, SourceWeight> getSourceWeights() {
        return sourceWeightMap == null ? new HashMap<>() : sourceWeightMap;
    }

    /**
     * True when no source weights are cached yet, meaning getEnabledSourceWeight has to be called.
     */
    public boolean isSourceWeightNeedReLoad() {
        return CollectionUtils.isMapEmpty(sourceWeightMap);
    }

    /**
     * If the map is empty this starts the fetch, but the results arrive later on the main thread,
     * so this call may still return an empty map. The entry with key "66" is removed on every
     * call.
     */
    public Map<String, SourceWeight> getSourceWeightMap() {
        if (CollectionUtils.isMapEmpty(sourceWeightMap)) {
            getEnabledSourceWeight(null);
        }
        //从源列表中移除 id 为 66 的源
        sourceWeightMap.remove(String.valueOf(66));

        // Returns the shared map itself and not a copy.
        return sourceWeightMap;
    }

    /**
     * Fetches the enabled source list and adds one SourceWeight per entry in the "play" array to
     * sourceWeightMap. Entries named in the stored per-channel intercept config are skipped when
     * that config's version matches the app version. The callback gets "" after any non-empty
     * response, even if parsing failed; an empty body or a failed request gets no callback.
     */
    public void getEnabledSourceWeight(ICallBack callBack) {
        Api.getApiService().getEnabledSourceWeight(ProtocolAddress.ENABLED_SOURCE_LIST)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        e.printStackTrace();
                    }

                    // Runs on the main thread because of observeOn, so the map is updated on that
                    // thread.
                    @Override protected void onSuccess(ResponseBody response) throws Exception {
                        String responseStr = response.string();

                        // The intercept config is the stored "source_intercept" JSON, looked up by
                        // the app's channel metadata and holding a "source" id list and a
                        // "version".
                        if (!CollectionUtils.isEmpty(responseStr)) {
                            try {
                                String sourceIntercept = PreferenceManager.getInstance().getString("source_intercept", "");
                                Object o = GsonUtils.fromJson(sourceIntercept, Object.class);
                                Object map = JU.m(o, MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));

                                ArrayList interceptPlayId = (ArrayList) JU.al(map, "source");

                                // The intercept list applies only to the app version it names. For
                                // example, a config with version equal to the current version name
                                // blocks its listed ids, while one with any other version blocks
                                // nothing.
                                boolean versionAvailable = JU.s(map, "version").equals(AppUtils.getAppVersionName()) ? true : false;

                                org.json.JSONObject bean = new org.json.JSONObject(responseStr);

                                org.json.JSONArray play = bean.optJSONArray("play");

                                org.json.JSONArray download = bean.optJSONArray("download");

                                if (!CollectionUtils.isArrayEmpty(play)) {
                                    for (int i = 0; i < play.length(); i++) {
                                        org.json.JSONObject sourceJson = play.optJSONObject(i);

                                        // Ids are compared as strings taken from optString("id").
                                        if ((versionAvailable && interceptPlayId.contains(sourceJson.optString("id"))))
                                            continue;

                                        SourceWeight weight = new SourceWeight();
                                        weight.setId(sourceJson.optInt("id"));
                                        weight.setName(sourceJson.optString("name"));
                                        weight.setSequence(sourceJson.optInt("sequence"));
                                        weight.setDownload_order(sourceJson.optInt("downloadOrder"));
                                        weight.setWebplay_order(sourceJson.optInt("webPlayOrder"));
                                        weight.setWebplay(sourceJson.optInt("webPlay"));
                                        weight.setWebtype(sourceJson.optInt("webType"));
                                        weight.setAndroidWebType(sourceJson.optInt("androidWebType"));
                                        weight.setImage(sourceJson.optString("image"));
                                        weight.setWebIgnored(sourceJson.optInt("webIgnored"));
                                        weight.setHand_play(sourceJson.optInt("handPlay"));
                                        weight.setHalf_screen(sourceJson.optInt("halfScreen"));
                                        weight.setPlayer_type(sourceJson.optInt("playerType"));
                                        weight.setBigVipEntrance(sourceJson.optString("bigVipEntrance"));
                                        weight.setAndroidSdkPrefix(sourceJson.optString("androidSdkPrefix"));
                                        weight.setIsRightSource(sourceJson.optInt("isRightSource"));
                                        weight.setRightIdentificationWord(sourceJson.optString("rightIdentificationWord"));
                                        weight.setSchemaFlag(sourceJson.optInt("schemaFlag"));
                                        // The three User-Agent values are parsed together. If any
                                        // of them is missing or not valid JSON, the remaining ones
                                        // are not set, but the entry is still stored.
                                        try {
                                            org.json.JSONObject androidH5 = new org.json.JSONObject(sourceJson.optString("androidH5"));
                                            org.json.JSONObject androidPad = new org.json.JSONObject(sourceJson.optString("androidPad"));
                                            org.json.JSONObject androidPc = new org.json.JSONObject(sourceJson.optString("androidPc"));
                                            weight.setAndroidH5(androidH5.optString("User-Agent"));
                                            weight.setAndroidPad(androidPad.optString("User-Agent"));
                                            weight.setAndroidPc(androidPc.optString("User-Agent"));

                                        } catch (Exception e) {
                                        }

                                        // A repeated id replaces the earlier entry, so the map
                                        // holds one weight per id.
                                        sourceWeightMap.put(String.valueOf(weight.getId()), weight);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Called from the main thread after the map has been updated.
                            if (callBack != null) {
                                callBack.dataCallback("");
                            }
                        }
                    }
                });
    }

    /**
     * Records a status under the given key, usually an activity's simple class name, which
     * removeActivity later removes.
     */
    public void setStatus(String key, Boolean status) {
        statusMap.put(key, status);
    }

    /**
     * Returns false as soon as any stored status is true. An empty map returns true.
     */
    public Boolean isBackground() {
        boolean isBackground = true;
        Set<String> keys = statusMap.keySet();
        for (String key : keys) {
            if (statusMap.get(key)) {
                isBackground = false;
                break;
            }
        }
        return isBackground;
    }

    /**
     * Also drops the status entry under the activity's simple class name, so isBackground no
     * longer sees it.
     */
    public void removeActivity(Activity activity) {
        if (!CollectionUtils.isListEmpty(mActivities)) {
            mActivities.remove(activity);
            statusMap.remove(activity.getClass().getSimpleName());
        }
    }

    /**
     * Ignores null, finishing and destroyed activities, so the list never gains an activity that
     * is already closing.
     */
    public void addActivity(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        mActivities.add(activity);
    }

    /**
     * Finishes every tracked activity without killing the process.
     */
    public void finishActivities() {
        if (!CollectionUtils.isListEmpty(mActivities)) {
            for (Activity activity : mActivities) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes all tracked activities and then kills the process, but only when the list is
     * non-empty. With no tracked activity it does nothing.
     */
    public void finishActivityExit() {
        if (!CollectionUtils.isListEmpty(mActivities)) {
            for (Activity activity : mActivities) {
                activity.finish();
            }

            // Killing our own pid ends the process straight away, so code after the call that
            // started this exit does not run.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * The intent that uncaughtException schedules through AlarmManager one second before the
     * process exits.
     */
    PendingIntent pendingIntent;
    /**
     * Two failure types are only reported: watchdog TimeoutExceptions and DeadSystemException on
     * API 24 and above. The thread keeps running in those cases. Any other exception is reported
     * with its thread and class name, the pending intent is scheduled to fire in 1000 ms, and the
     * process then exits.
     */
    @Override public void uncaughtException(Thread thread, Throwable ex) {
        Map<String, String> map = new HashMap();
        //FinalizerWatchdogDaemon 的超时异常只做上报
        if (thread.getName().contains("FinalizerWatchdogDaemon") && ex instanceof TimeoutException) {
            // Both filtered cases report under the same analytics event id as the general case,
            // with different thread and exception names.
            map.put("thread_name", "FinalizerWatchdogDaemon");
            map.put("except_name", "TimeoutException");
            MobclickAgent.onEvent(this, "unCauchtException", map);
            return;
        }
        //android 7.0以上的 DeadSystemException 只做上报
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ex instanceof DeadSystemException) {
            map.put("thread_name", thread.getName());
            map.put("except_name", "DeadSystemException");
            MobclickAgent.onEvent(this, "unCauchtException", map);
            return;
        }

        map.put("thread_name", thread.getName());
        map.put("except_name", ex.getClass().getName());
        MobclickAgent.onEvent(this, "unCauchtException", map);
        // RTC is wall-clock time and does not wake the device, so the intent fires at the next
        // wake after the 1 s delay has passed.
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        finishActivityExit();
    }

    /**
     * MultiDex.install runs before the application's own code needs classes from secondary dex
     * files, and then the watchdog reflection below runs once per process.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        fixManufatureBugs();
    }

    /**
     *    修复部分厂商crash
     */
    protected void fixManufatureBugs() {
        // Reads the static INSTANCE of the finalizer watchdog daemon and calls the stop method
        // declared on its superclass through reflection. Any lookup or access failure is printed
        // and ignored, and start-up continues.
        try {
            Class<?> c = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method m = c.getSuperclass().getDeclaredMethod("stop");
            m.setAccessible(true);
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            Object o = f.get(null);
            m.invoke(o);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Written together with start_time when the app goes to the background; no code in this class
     * reads it.
     */
    private long startTime = 0;

    /**
     * Returns the live map that setAreas replaced, not a copy.
     */
    public Map<String, PagerTitle> getAreas() {
        return areas;
    }

    public void setAreas(Map<String, PagerTitle> areas) {
        this.areas = areas;
    }

    /**
     * Pause, resume and destroy act on whichever helper showPlaybackHalfInstAd created last and
     * swallow any exception from it.
     */
    public void pausePlayBackAd() {
        try {
            if (adHelperPlaybackHalfInst != null) {
                adHelperPlaybackHalfInst.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumePlayBackAd() {
        try {
            if (adHelperPlaybackHalfInst != null) {
                adHelperPlaybackHalfInst.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyPlayBackAd() {
        try {
            if (adHelperPlaybackHalfInst != null) {
                adHelperPlaybackHalfInst.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the in-playback ad for key aKey inside viewGroup on the current activity. It returns
     * early when playback ads are off, children mode is open, ads are not initialised, the user is
     * a VIP, the ad already showed today, or no activity is tracked.
     */
    public void showPlaybackHalfInstAd(String aKey, ViewGroup viewGroup) {
        // 播放中是否展示广告
        boolean needShowIntViewCount = SpManager.INSTANCE.getPlayAdStop().isShowVideoPlaying();
        // 是否是青少年模式
        boolean isChildMod = SpManager.INSTANCE.isChildrenModeOpen();
        // 广告是否已初始化
        boolean isShowInit = SpManager.INSTANCE.isAdInitialized();
        // 是否是VIP
        boolean isVip = LogicUtil.INSTANCE.isPPVIPMember();
        // 今天是否已展示过该广告位
        boolean isShowedAd = LogicUtil.INSTANCE.isTodayShowedAd(aKey);

        if (!needShowIntViewCount || isChildMod || !isShowInit || isVip || isShowedAd || mActivities.size() <= 0)
            return;

        // The provider ratios for this position come from AdConfigUtil, which reads them through
        // the callback set in initAd.
        LinkedHashMap<String, Integer> hashAdConfigs = AdConfigUtil.INSTANCE.prepareAdConfig(aKey);
        // Each call replaces the stored helper, so the pause, resume and destroy methods affect
        // only the newest one.
        adHelperPlaybackHalfInst = new AdHelperHybridVerticalPreMovie(mActivities.get(mActivities.size() - 1), aKey, viewGroup, hashAdConfigs);
        adHelperPlaybackHalfInst.loadAndShow(new VerticalPreMovieListener() {

            @Override
            public void onAdClicked(String adType) {
                UmengEvent.ad_event(
                        GlobApplication.getInstance(),
                        "AD_POLY_CLICK",
                        adType
                        ,"播放后广告"
                );
                UmengEvent.adClicks(adType, aKey, aKey);
            }

            @Override
            public void onAdExpose(String adType) {
                // Blocks the resume splash while this ad is on screen; onAdClose clears the flag.
                GlobApplication.getInstance().mIsShowingHotStartInter = true;
                UmengEvent.adExposed(adType, aKey, aKey);
                // Stores the exposure time under "all_pop_ad" and under the ad key itself.
                PreferenceManager.getInstance().putLong("all_pop_ad", System.currentTimeMillis());
                PreferenceManager.getInstance().putLong(aKey, System.currentTimeMillis());
            }

            @Override
            public void onAdLoaded(String adType) {
                UmengEvent.ad_event(
                        GlobApplication.getInstance(),
                        "AD_POLY_SHOW",
                        adType
                        ,"播放后广告"
                );
                UmengEvent.adLoaded(adType, aKey, aKey);
            }

            @Override
            public void onAdFailed(String adType, String msg) {
                UmengEvent.ad_event(
                        GlobApplication.getInstance(),
                        "POLY_AD_FAIL",
                        adType
                        ,"播放后广告_$failedMsg"
                );
                UmengEvent.adFailed(adType, aKey, aKey, msg);
            }

            @Override
            public void onAdClose(String adType) {
                // Clears the flag set on exposure, so the resume splash can show again on the next
                // return from the background.
                GlobApplication.getInstance().mIsShowingHotStartInter = false;
            }

            @Override
            public void onAdStartRequest(String adType) {
                UmengEvent.ad_event(
                        GlobApplication.getInstance(),
                        "AD_POLY_REQUEST",
                        adType
                        ,"播放后广告"
                );
                UmengEvent.adRequest(adType, aKey, aKey);
            }

            @Override
            public void onAdFailedAll(String msg) {
                // Called after every provider has failed; records a position-level failure with
                // the message.
                AdUmengEvent.INSTANCE.adPositionAction(aKey, AdActionType.Fail, msg);
            }
        });
    }

}
