/*
 * Gathers the app's analytics reporting into one static helper. String constants name the events.
 * Each method builds a small string or object map of attributes and passes it to MobclickAgent,
 * using either the caller's Context or the GlobApplication instance. Several methods keep
 * once-only rules in stored preferences, such as a daily check or a per-install flag, so that
 * repeated calls report only once. The hot-start tracker shares static state with detail-page
 * reporting: userHomeShowHotStart must register its callback before gIsHotStart can become true,
 * and sourceWeightDetailCount reads that flag. The ad lifecycle methods share getAdName and
 * getAdId to turn a provider type and placement name into labels.
 */
package com.quanolio.video.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.quanolio.video.R;
import com.quanolio.video.ad.InternetUtil;
import com.quanolio.video.entity.PagerTitle;
import com.quanolio.video.entity.SourceWeight;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.fragment.ClassifyFragment;
import com.quanolio.video.fragment.index.FindFragment;
import com.quanolio.video.fragment.index.IndexFragment;
import com.quanolio.video.fragment.mine.MineFragment;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.SpManager;
import com.welbevia.ads.gdt.TogetherAdGdt;
import com.welbevia.ads.gromore.TogetherAdGroMore;
import com.welbevia.ads.ks.TogetherAdKs;
import com.welbevia.ads.topon.TogetherAdTopon;
import com.welbevia.extend.ad.AdConfigUtil;
import com.welbevia.extend.ad.AdProviderType;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述: 友盟事件统计管理
 */
public class UmengEvent {
    /**
     * The string values, not the field names, are the event ids that reach MobclickAgent. Renaming
     * a field changes nothing in the reports, but changing a value makes the event report under a
     * different id.
     */
    public static final String HomePage_ClickCount = "HomePage_ClickCount";
    public static final String NONE_AD_REQUEST = "NONE_AD_REQUEST";
    public static final String POLY_AD_FAIL = "POLY_AD_FAIL";

    public static final String Navigation_Scan = "Navigation_Scan";//底部导航栏被点击
    /**
     * The field name and its value differ. onHomePageClick2 sends under the value "home_pv_count",
     * not under the field name.
     */
    public static final String HomePage_ClickPage = "home_pv_count";
    public static final String Push_Scan = "Push_Scan";//推送打开统计

    public static final String PROTOCAL_STATISTIC = "Protocal_Statistic";//协议统计
    public static final String Permission_Statistic = "Permission_Statistic";//权限统计

    public static final String Find_PlayCount = "Find_PlayCount";  //  视频播放
    public static final String Search_ClickCount = "Search_ClickCount";
    public static final String Search_ClassScan = "Search_ClassScan";//搜索分类点击次数（搜索分类）
    public static final String Feedback_ClickCount = "Feedback_ClickCount";
    public static final String Lading_ClickCount = "Lading_ClickCount";//登录方式点击

    public static final String TVShow_PlayCount = "TVShow_PlayCount";  //  电视剧
    public static final String Film_PlayCount = "Film_PlayCount";  //  电影
    public static final String Cartoon_PlayCount = "Cartoon_PlayCount";  //  动漫
    public static final String Variety_PlayCount = "Variety_PlayCount";  //  综艺
    public static final String Documentary_PlayCount = "Documentary_PlayCount";  //  纪录片

    public static final String Children_PlayCount = "Children_PlayCount";  //  少儿
    public static final String Information_PlayCount = "Information_PlayCount";  //  资讯
    public static final String SourceOfVideo_PlayCount = "SourceOfVideo_PlayCount";  //  按播放源统计播放
    public static final String VOD_Player_ChooseSource = "VOD_Player_ChooseSource";  //  选择播放源
    public static final String VOD_Download_ChooseSource = "VOD_Download_ChooseSource";  //  选择下载源
    public static final String Living_HuYaGame_Play = "Living_HuYaGame_Play";  //  虎牙直播播放
    public static final String Living_SixRoom_Play = "Living_SixRoom_Play";  //  六间房直播播放
    public static final String Player_ReconmmendVideo_Play = "Player_ReconmmendVideo_Play";  //  播放器_推荐视频播放事件
    public static final String Player_Download = "Player_Download";  //　播放器_视频下载事件
    public static final String Player_ChannelChange = "Player_ChannelChange";  //   播放器_频道切换事件

    public static final String Player_ChooseNumber_Playing = "Player_ChooseNumber_Playing";  //  播放器_选集播放事件
    public static final String Player_NumberChange = "Player_NumberChange";  //   播放器_集数切换事件
    public static final String Player_Pause = "Player_Pause";  //   播放器_暂停事件
    public static final String Player_LockScreen = "Player_LockScreen";  //   播放器_锁屏事件
    public static final String Player_Error = "Player_Error";    //   播放器_错误事件
    public static final String Player_Introduction_Scan = "Player_Introduction_Scan";  //  播放器_简介浏览事件
    public static final String Player_Actor_Scan = "Player_Actor_Scan";  //   播放器_演员浏览事件
    public static final String Subject_DetailScan = "Subject_DetailScan";  //   专题详情
    public static final String VOD_WatchHistory_Scan = "VOD_WatchHistory_Scan";  //  影视最近播放浏览页点击事件
    public static final String VOD_MineWatchList_Scan = "VOD_MineWatchList_Scan";  //   影视我的收藏浏览页点击事件
    public static final String Living_MineWatchList_Scan = "Living_MineWatchList_Scan";  //  直播我的收藏浏览页点击事件
    public static final String MineWacthList_Add = "MineWacthList_Add";  //   收藏添加事件
    public static final String MineWacthList_Delete = "MineWacthList_Delete";  //   收藏移除事件
    /**
     * These two values are lowercase ids that differ from their field names, so match reports by
     * the value.
     */
    public static final String MineWacthList_SV_ADD = "short_video_add_collection";    //   收藏短视频添加
    public static final String MineWacthList_SV_Delete = "short_video_delete_collection";  //  收藏短视频移除
    public static final String Likes_ClickCount = "Likes_ClickCount";

    public static final String MineDownload_Scan = "MineDownload_Scan";  //  我的下载页面浏览事件
    public static final String Push_Notification_ClickCount = "push_click_count"; //推送消息点击统计
    public static final String Living_TableClass_Scan = "Living_TableClass_Scan";  //  直播页面分类点击浏览事件
    public static final String Download_VideoQuality = "Download_VideoQuality";  //   下载_视频画质事件
    public static final String Documentary_Player_VideoQuality = "Documentary_Player_VideoQuality";  // 纪录片_播放器_改变视频画质事件
    public static final String Documentary_Select = "Documentary_Select";  //  纪录片_选集事件
    public static final String Documentary_TableClass_Scan = "Documentary_TableClass_Scan";  //   纪录片_分类浏览页事件
    public static final String TVShow_Player_VideoQuality = "TVShow_Player_VideoQuality";  //   电视剧_播放器_改变视频画质事件
    public static final String TVShow_Select = "TVShow_Select";  //  电视剧_选集事件
    public static final String TVShow_TableClass_Scan = "TVShow_TableClass_Scan";  //   电视剧_分类浏览页事件
    public static final String Film_Player_VideoQuality = "Film_Player_VideoQuality";  //  电影_播放器_改变视频画质事件
    public static final String Film_Select = "Film_Select";  //  电影_选集事件
    public static final String Film_TableClass_Scan = "Film_TableClass_Scan";  //   电影_分类浏览页事件
    public static final String Children_Player_VideoQuality = "Children_Player_VideoQuality";  // 少儿_播放器_改变视频画质事件
    public static final String Children_Select = "Children_Select";  //  少儿_选集事件
    public static final String Children_TableClass_Scan = "Children_TableClass_Scan";  //  少儿_分类浏览页事件
    public static final String Variety_Player_VideoQuality = "Variety_Player_VideoQuality";  //  综艺_播放器_改变视频画质事件
    public static final String Variety_Select = "Variety_Select";  //  综艺_选集事件
    public static final String Variety_TableClass_Scan = "Variety_TableClass_Scan";  //  综艺_分类浏览页事件
    public static final String Cartoon_Player_VideoQuality = "Cartoon_Player_VideoQuality";  //  动漫_播放器_改变视频画质事件
    public static final String Cartoon_Select = "Cartoon_Select";  //  动漫_选集事件
    public static final String Cartoon_TableClass_Scan = "Cartoon_TableClass_Scan";  //  动漫_分类浏览页事件
    public static final String Player_Comment_praise = "Player_Comment_praise";  //  评论点赞事件
    public static final String Setting_Scan = "Setting_Scan";  //  设置浏览事件

    public final static String BROWSER_COUNT = "Browser_Count";//浏览器事件统计
    public final static String BROWSER_PAGE_IN = "browser_page_in";//用户进入某个页面
    public final static String BROWSER_PAGE_BACK = "browser_page_back";//用户在该页面点击返回
    public final static String BROWSER_PAGE_RELOAD = "browser_page_reload";//用户在该页面点击刷新
    public final static String BROWSER_PAGE_CLOSE = "browser_page_close";//用户在该页面点击关闭
    public final static String BROWSER_URL_CAPTURE_SUCC = "browser_url_capture_succ";//浏览器获取视频地址成功

    public final static String BROWSER_UA_CHANGE = "browser_ua_change";//浏览器切换UA
    public final static String BROWSER_USE_TIME = "browser_use_time";
    public final static String BROWSER_ERROR_REPORT = "browser_error_report";//浏览器上报的错误
    public final static String BROWSER_TOUPING_HELP = "browser_touping_help";
    public final static String BROWSER_TOUPING_CLICK = "browser_touping_click";
    //用户进入投屏界面
    public final static String BROWSER_TOUPING_PAGE_IN = "browser_touping_page_in";

    /**
     * The value is a lowercase id unrelated to the field name. Reports appear under
     * "short_video_play_count".
     */
    public static final String ShortVideo_PlayCount = "short_video_play_count"; //视频播放量：用户点开视频的数量
    public final static String NEW_LOCATION_STATISTICS = "New_Location_Statistics";// 新定位结果成功/失败

    public static final String HOME_MODEL_SWITCH_CHANGE = "Change_Link";//首页系列切换mode
    public static final String HOME_MODEL_MORE_LINK = "More_Link";//首页系列更多入口
    public static final String HOME_MODEL_WEB_PLAY_COUNT = "Web_PlayCount";//webView中播放视频的的总点击数
    /**
     * This holds the same value as HomePage_ClickCount, so events sent through either constant are
     * counted under one id.
     */
    public static final String HOME_MODEL_PAGE_CLICK_COUNT = "HomePage_ClickCount";

    public static final String EVENT_AD_REQUEST = "AD_POLY_REQUEST";
    public static final String EVENT_AD_CLICK = "AD_POLY_CLICK";
    public static final String EVENT_AD_SHOW = "AD_POLY_SHOW";

    public static final String EVENT_SEARCH_CONVERSE = "search_converse";
    public static final String EVENT_SEARCH_KEYWORD_FAILED = "search_keyword_failed";
    public static final String EVENT_SEARCH_SUCCESS = "search_success";

    public static final String LOAGIN_SUCCESS = "Login_Succeed";//登录成功
    public static final String CHILDREN_MODE_STATISTICS = "children_mode";//儿童模式

    public static final String USER_SATIS_ACTION = "user_satis_action";//弹出满意度
    public static final String FREE_BOOK = "SXYJ_Count";

    public static final String PULL_NEW = "activity_newuser_entrance_count";//新人好礼入口
    public static final String PULL_NEW_INVITE = "activity_newuser_invite_count";

    public static final String BYTEDANCE_MODULE_CLICK = "bytedance_module_click";//字节跳动抖音，火山视频模块点击统计

    public static final String LOCATION_FAILED_DETAIL = "location_failed_detail";//定位失败原因

    public static final String WEISHI_COUNT = "weishidownload_Count";
    public static final String LOCATION_MONITOR = "Location_Monitor";//定位结果监控
    /**
     * The two *_NAME constants are not event ids. They are location labels: homeAdPage compares
     * its argument with AD_HOMEPAGE_SHOW_NAME to choose between the show and click event ids.
     */
    public static final String AD_HOMEPAGE_CLICK_NAME = "广告_首页弹出广告_点击次数";//广告_首页弹出广告
    public static final String AD_HOMEPAGE_CLICK = "AD_HomePage_Click";//广告_首页弹出广告
    public static final String AD_HOMEPAGE_SHOW_NAME = "广告_首页弹出广告_展示次数";//广告_首页弹出广告
    public static final String AD_HOMEPAGE_SHOW = "AD_HomePage_Show";//广告_首页弹出广告

    public static final String MGC_GAME = "Small_Game_Count";

    public static final String SEARCH_FAILED_LOCATION = "search_failed_location";//搜索失败的地点

    public static final String Share_Count = "Video_Share";  //  视频分享
    public static final String BOOT_TIME_STATISTICS = "Boot_Time_Statistics";//启动热数据统计

    public static final String BOOT_STATISTIC = "Boot_Statistic";//启动时间分段统计
    public static final String FREE_MANHUA = "163ManHua_Count";
    public static final String HOME_PP_VIP = "mine_pp_vip";

    /**
     * Becomes true only inside the callback registered by userHomeShowHotStart, after a return to
     * the foreground more than 30 seconds after the recorded background time. Registering the
     * callback resets it to false. sourceWeightDetailCount reads it to choose between hot and
     * normal event ids.
     */
    private static boolean gIsHotStart;

    /**
     * Seconds value stored by the hot-start callback when it runs with false. It stays 0 until
     * that first happens, and the hot-start check requires it to be positive.
     */
    private static long gBackgroundTime;

    /**
     * Public and writable by any caller. customModuleClickcount reports only while it equals
     * "私人定制", and the empty default never matches.
     */
    public static String gCurrentHomeModule = "";

    /**
     * The value string is used as a map key, not as an event id. For example,
     * vipPopWindowStatistics(SHOW, x) sends {"show": x}, and commonStatistics(id, CLICK, "y")
     * sends {"click": "y"}.
     */
    public enum ParamType {
        SHOW("show"), CLICK("click"), ENTER("enter"), SUCCESS("success"), FAIL("failed");

        public String value;

        private ParamType(String value) {
            this.value = value;
        }
    }

    /**
     * The id is trimmed before sending but logged untrimmed. eventID must be non-null because
     * trim() is called on it.
     */
    public static void commonStatistics(String eventID) {
        MobclickAgent.onEvent(GlobApplication.getInstance(), eventID.trim());
        showKeyParams(eventID, null);
    }

    /**
     * The map is sent and then logged through showKeyParams, so every report from the
     * commonStatistics family also leaves a log line.
     */
    public static void commonStatistics(String eventID, Map<String, String> params) {
        MobclickAgent.onEvent(GlobApplication.getInstance(), eventID.trim(), params);
        showKeyParams(eventID, params);
    }

    /**
     * Sends the param as a single plain value rather than a keyed map, and logs it through
     * showKeyValue.
     */
    public static void commonStatistics(String eventID, String param) {
        MobclickAgent.onEvent(GlobApplication.getInstance(), eventID.trim(), param);
        showKeyValue(eventID, param);
    }

    /**
     * The enum's value becomes the only key. For example, (id, SHOW, "show") sends {"show":
     * "show"} through the three-string overload.
     */
    public static void commonStatistics(String eventID, ParamType paramType, String param) {
        commonStatistics(eventID, paramType.value, param);
    }

    /**
     * Wraps one key/value pair in a new map so the id is sent with attributes rather than as a
     * plain value.
     */
    public static void commonStatistics(String eventID, String key, String param) {
        Map<String, String> params = new HashMap<>();
        params.put(key, param);
        MobclickAgent.onEvent(GlobApplication.getInstance(), eventID.trim(), params);
        showKeyParams(eventID, params);
    }

    /**
     * Pairs each key with the value at the same index in paramsList. For example, keys [a, b] and
     * values [1, 2] give {a=1, b=2}. paramsList must be at least as long as keyList. Because
     * indexOf finds the first match, a repeated key takes the value at its first position.
     */
    public static void commonStatistics(String eventID, ArrayList<String> keyList, ArrayList<String> paramsList) {
        Map<String, String> params = new HashMap<>();
        for (String key: keyList) {
            int pos = keyList.indexOf(key);
            params.put(key, paramsList.get(pos));
        }
        MobclickAgent.onEvent(GlobApplication.getInstance(), eventID.trim(), params);
        showKeyParams(eventID, params);
    }

    /**
     * Logs at info level under the tag "TEST", prefixed with the current thread's name. A null map
     * prints as "null" through string concatenation.
     */
    private static void showKeyParams(String eventID, Map params) {
        String msg = "---------> " + eventID + " " + params;
        Log.i("TEST", "[" + Thread.currentThread().getName() + "]:" + msg);
    }

    private static void showParamsObject(HashMap<String, Object> params) {
    }

    /**
     * Same log format as showKeyParams, for single plain values.
     */
    private static void showKeyValue(String eventID, String param) {
        String msg = "---------> " + eventID + " " + param;
        Log.i("TEST", "[" + Thread.currentThread().getName() + "]:" + msg);
    }

    /**
     * Sends a literal event id directly to MobclickAgent, so unlike commonStatistics it writes no
     * log line.
     */
    public static void HomePage_ClickCount_ab(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        MobclickAgent.onEvent(context, "HomePage_ClickCount_ab", params);
    }

    /**
     * Reports how long a video played. time is a start timestamp in milliseconds, compared with
     * the current clock. Nothing is sent when the bean is null, or when getCategoryStr returns an
     * empty label, which happens for every categoryId except 3, 6, 2, 7, 26 and 25.
     */
    public static void PlayerTime(Context context, VideoPlayBean videoPlayBean, String location,
                                  SourceWeight sourceWeight, int flag, long time) {
        if (videoPlayBean == null) {
            return;
        }
        String category = UmengEvent.getCategoryStr(videoPlayBean.categoryId);
        if (ObjectUtils.isEmpty(category)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", videoPlayBean.name);
        params.put("category", category);
        // The int flag is turned into a label: 1 gives "正片", 3 gives "预告", and any unknown value
        // gives "其他".
        params.put("flag", getUrlType(flag));
        params.put("location", location);
        // Without a source weight, the "source" key is left out rather than sent empty.
        if (sourceWeight != null) {
            params.put("source", sourceWeight.getName());
        }
        // Integer division truncates. A start 95,700 ms before now gives 95, so the value is
        // "95s".
        long result = (System.currentTimeMillis() - time) / 1000;
        params.put("playDuration", result + "s");

        MobclickAgent.onEvent(context, "PLAYER_TIME", params);
    }

    /**
     * Only the four listed fragment classes get a label. Any other fragment, or null (instanceof
     * is false for null), leaves tabName empty, and the method returns without reporting.
     */
    public static void homeBottomTabClick(Fragment fragment) {
        String tabName = "";
        if (fragment instanceof IndexFragment) {
            tabName = "首页";
        } else if (fragment instanceof ClassifyFragment) {
            tabName = "分类";
        } else if (fragment instanceof FindFragment) {
            tabName = "发现";
        } else if (fragment instanceof MineFragment) {
            tabName = "我的";
        }
        if (ObjectUtils.isEmpty(tabName)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tabName", tabName);
        UmengEvent.commonStatistics(UmengEvent.Navigation_Scan, params);
    }

    /**
     * Reports at most once per calendar day whether each package in a fixed list is installed. The
     * day is tracked by a yyyyMMdd string kept in SpManager.
     */
    public static void client_3rd_check(Context context) {
        // The current date is formatted in the device's default locale and compared with the
        // stored date. A match means today's report was already sent.
        String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));

        if (SpManager.INSTANCE.getEvent3rdInstallDate() != null && currentDate.equals(SpManager.INSTANCE.getEvent3rdInstallDate())) {  // 一天只上报一次
            return;
        }

        // The date is saved before the map is built and sent, so this counts as today's report
        // even if a later step fails.
        SpManager.INSTANCE.saveEvent3rdInstallDate(currentDate);
        Map<String, String> params = new HashMap<>();
        // Each key gets one of two fixed labels, depending on AppUtils.isAppInstalled for that
        // package name.
        params.put("youku", AppUtils.isAppInstalled("com.youku.phone") ? "已安装" : "未安装");
        params.put("iqiyi", AppUtils.isAppInstalled("com.qiyi.video") ? "已安装" : "未安装");
        params.put("tencent", AppUtils.isAppInstalled("com.tencent.qqlive") ? "已安装" : "未安装");
        params.put("PPTV", AppUtils.isAppInstalled("com.pplive.androidphone") ? "已安装" : "未安装");
        params.put("fengxing", AppUtils.isAppInstalled("com.funshion.video.mobile") ? "已安装" : "未安装");
        params.put("letv", AppUtils.isAppInstalled("com.letv.android.client") ? "已安装" : "未安装");
        params.put("cctv", AppUtils.isAppInstalled("cn.cntv") ? "已安装" : "未安装");
        params.put("migu", AppUtils.isAppInstalled("com.cmcc.cmvideo") ? "已安装" : "未安装");
        params.put("sohu", AppUtils.isAppInstalled("com.sohu.sohuvideo") ? "已安装" : "未安装");
        params.put("mango", AppUtils.isAppInstalled("com.hunantv.imgo.activity") ? "已安装" : "未安装");
        params.put("wasu", AppUtils.isAppInstalled("com.wasu.wasuvideoplayer") ? "已安装" : "未安装");
        params.put("bilibili", AppUtils.isAppInstalled("tv.danmaku.bili") ? "已安装" : "未安装");
        params.put("1905", AppUtils.isAppInstalled("com.m1905.mobilefree") ? "已安装" : "未安装");
        params.put("douban", AppUtils.isAppInstalled("com.douban.frodo") ? "已安装" : "未安装");
        params.put("suike", AppUtils.isAppInstalled("tv.pps.mobile") ? "已安装" : "未安装");
        params.put("xigua", AppUtils.isAppInstalled("com.ss.android.article.video") ? "已安装" : "未安装");

        MobclickAgent.onEvent(context, "client_3rd_check", params);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append(",");
        }
    }

    /**
     * Null or empty arguments are replaced by "无", so all three keys always carry a value when the
     * event is sent.
     */
    public static void live_play_times(Context context, String name, String source, String way) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(source)) {
            source = "无";
        }
        params.put("location", source);
        if (TextUtils.isEmpty(name)) {
            name = "无";
        }
        params.put("channel_name", name);
        if (TextUtils.isEmpty(way)) {
            way = "无";
        }
        params.put("way", way);

        MobclickAgent.onEvent(context, "Living_PlayCount", params);
    }

    /**
     * Reports device build fields once per install. The boolean "phone_param" in PreferenceManager
     * records that the report was made.
     */
    public static void phone_params(Context context) {
        try {
            boolean isReport = PreferenceManager.getInstance().getBoolean("phone_param");
            if (isReport) {
                return;
            }
            // The flag is set before the map is built. If a later step throws, the catch blocks
            // swallow the error and the report is never retried.
            PreferenceManager.getInstance().putBoolean("phone_param", true);
            Map<String, String> params = new HashMap<>();
            params.put("model", android.os.Build.MODEL); // 手机型号
            params.put("manufacturer", android.os.Build.MANUFACTURER); // 手机制造商
            params.put("device", android.os.Build.DEVICE); // 设备参数
            params.put("brand", android.os.Build.BRAND); // 设备品牌
            params.put("sdk_int", Build.VERSION.SDK_INT + "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String abi = "";
                // Joins the supported ABIs, each followed by a space. For example, ["arm64-v8a",
                // "armeabi-v7a"] gives "arm64-v8a armeabi-v7a " with a trailing space.
                String abis[] = Build.SUPPORTED_ABIS;
                for (String s : abis) {
                    abi += s;
                    abi += " ";
                }

                params.put("abi", abi);
            } else {
                // Before Lollipop, the primary and secondary ABI fields are joined with a single
                // space instead.
                params.put("abi", android.os.Build.CPU_ABI + " " + android.os.Build.CPU_ABI2);
            }

            MobclickAgent.onEvent(context, "PHONE_PARAMS", params);
        } catch (Exception e) {
            // Both Exception and Throwable are caught, so no failure in this method reaches the
            // caller. The stack trace is only printed.
            e.printStackTrace();

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty name still sends the event, with an empty map instead of a "name" key.
     */
    public static void live_tabclass_scan(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        MobclickAgent.onEvent(context, "Living_TableClass_Scan", params);
    }

    /**
     * The add and cancel methods build identical three-key maps. Only the literal event id
     * differs.
     */
    public static void living_program_book_add(Context context, String name, String program_name, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_name", name);
        params.put("program_name", program_name);
        params.put("location", source);

        MobclickAgent.onEvent(context, "Living_ProgrammeBooking_Add", params);
    }

    public static void living_program_book_cancel(Context context, String name, String program_name, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_name", name);
        params.put("program_name", program_name);
        params.put("location", source);

        MobclickAgent.onEvent(context, "Living_ProgrammeBooking_Cancel", params);
    }

    /**
     * The channel name is sent as a plain value, not under a key. The delete variant below does
     * the same under its own id.
     */
    public static void Living_CustomChannel_Add(Context context, String name) {
        MobclickAgent.onEvent(context, "Living_CustomChannel_Add", name);
    }

    public static void Living_CustomChannel_Delete(Context context, String name) {
        MobclickAgent.onEvent(context, "Living_CustomChannel_Delete", name);
    }

    /**
     * The add and cancel variants key the channel under "channel_name" and differ only in the
     * event id.
     */
    public static void live_collection_add(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_name", name);
        MobclickAgent.onEvent(context, "Living_Collection_Add", params);
    }

    public static void live_collection_cancel(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_name", name);
        MobclickAgent.onEvent(context, "Living_Collection_Cancel", params);
    }

    /**
     * The caller chooses the key, so each permission appears as its own attribute of
     * Permission_Statistic with valueStr as its value.
     */
    public static void permissionStatistic(Context context, String keyPermission, String valueStr) {
        Map<String, String> params = new HashMap<>();
        params.put(keyPermission, valueStr);
        MobclickAgent.onEvent(context, Permission_Statistic, params);
    }

    /**
     * The caller's raw Map is passed through as given, with no copy or check.
     */
    public static void protocalReport(Context context, Map params) {
        MobclickAgent.onEvent(context, PROTOCAL_STATISTIC, params);
    }

    /**
     * Returns without reporting when eventName is null. A null name is still sent, and the send is
     * logged through showKeyValue.
     */
    public static void homeModelClickCount(Context context, String eventName, String name) {
        if (eventName == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventName, name);
        showKeyValue(eventName, name);
    }



    /**
     * Both location and name may be null; they are stored as given under
     * HOME_MODEL_WEB_PLAY_COUNT.
     */
    public static void webPlayClickCount(Context context, String location, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        params.put("name", name);
        MobclickAgent.onEvent(context, HOME_MODEL_WEB_PLAY_COUNT, params);

    }

    /**
     * The browser action label goes under the "type" key of the shared BROWSER_COUNT event.
     */
    public static void browserEvent(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("type", name);
        MobclickAgent.onEvent(context, BROWSER_COUNT, params);
    }

    /**
     * name must be non-null because equals is called on it. Only an exact match with
     * AD_HOMEPAGE_SHOW_NAME counts as a show; every other name, including AD_HOMEPAGE_CLICK_NAME,
     * is reported as a click.
     */
    public static void homeAdPage(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("location", name);
        if (name.equals(AD_HOMEPAGE_SHOW_NAME)) {

            MobclickAgent.onEvent(context, AD_HOMEPAGE_SHOW, params);
        } else {
            MobclickAgent.onEvent(context, AD_HOMEPAGE_CLICK, params);

        }
    }

    /**
     * A null title sends nothing. A non-null title that is not a VideoPlayBean still sends the
     * event with an empty map. A category label is added only for ids 3, 6, 2, 7, 26 and 25.
     */
    public static void favor(Context context, String name, Object title, int category) {
        if (title == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (title instanceof VideoPlayBean) {
            VideoPlayBean bean = (VideoPlayBean) title;
            params.put("name", bean == null ? "" : bean.name);

            switch (category) {
                case 3:  // 电影
                    params.put("category", "电影");
                    break;
                case 6:  // 动漫
                    params.put("category", "动漫");
                    break;
                case 2:  // 电视剧
                    params.put("category", "电视剧");
                    break;
                case 7:  // 综艺
                    params.put("category", "综艺");
                    break;
                case 26:  // 纪录片
                    params.put("category", "纪录片");
                    break;
                case 25:  // 少儿
                    params.put("category", "少儿");
                    break;
                default:
                    break;
            }

        }

        // The name argument is the event id itself, so callers pass one of the collection
        // constants such as MineWacthList_Add.
        MobclickAgent.onEvent(context, name, params);
    }

    /**
     * The name is stored under both "name" and "channel", and how under "content". An unlisted
     * category leaves out the "category" key, but Player_Error is still sent.
     */
    public static void error(Context context, int category, String how, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        switch (category) {
            case 1:  // 直播
                params.put("category", "资讯");
                break;
            case 3:  // 电影
                params.put("category", "电影");
                break;
            case 6:  // 动漫
                params.put("category", "动漫");
                break;
            case 2:  // 电视剧
                params.put("category", "电视剧");
                break;
            case 7:  // 综艺
                params.put("category", "综艺");
                break;
            case 26:  // 纪录片
                params.put("category", "纪录片");
                break;
            case 25:  // 少儿
                params.put("category", "少儿");
                break;
            case 23:  // 资讯
                params.put("category", "资讯");
                break;
            default:
                break;
        }

        params.put("channel", name);
        params.put("content", how);
        MobclickAgent.onEvent(context, Player_Error, params);
    }

    /**
     * Sends the category label as a plain value. An unlisted category matches no case, so nothing
     * is reported.
     */
    public static void lock_screen(Context context, int category) {
        switch (category) {
            case 1:  // 直播
                MobclickAgent.onEvent(context, Player_LockScreen, "直播");
                break;
            case 3:  // 电影
                MobclickAgent.onEvent(context, Player_LockScreen, "电影");
                break;
            case 6:  // 动漫
                MobclickAgent.onEvent(context, Player_LockScreen, "动漫");
                break;
            case 2:  // 电视剧
                MobclickAgent.onEvent(context, Player_LockScreen, "电视剧");
                break;
            case 7:  // 综艺
                MobclickAgent.onEvent(context, Player_LockScreen, "综艺");
                break;
            case 26:  // 纪录片
                MobclickAgent.onEvent(context, Player_LockScreen, "纪录片");
                break;
            case 25:  // 少儿
                MobclickAgent.onEvent(context, Player_LockScreen, "少儿");
                break;
            case 23:  // 资讯
                MobclickAgent.onEvent(context, Player_LockScreen, "资讯");
                break;
            case 4:  // 直播回看
                MobclickAgent.onEvent(context, Player_LockScreen, "直播_回看");
                break;
            default:
                break;
        }
    }

    /**
     * result becomes the key and classify its value. The map is sent through onEventObject, which
     * takes Object values.
     */
    public static void onLocation(String result, String classify) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(result, classify);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), LOCATION_FAILED_DETAIL, map);
    }

    /**
     * The category picks one of six quality event ids, and quality is sent as a plain value. Any
     * other category sends nothing.
     */
    public static void change_quality(Context context, int category, String quality) {
        Map<String, String> params = new HashMap<>();
        params.put("quality", quality);
        switch (category) {
            case 3:  // 电影
                MobclickAgent.onEvent(context, Film_Player_VideoQuality, quality);
                break;
            case 6:  // 动漫
                MobclickAgent.onEvent(context, Cartoon_Player_VideoQuality, quality);
                break;
            case 2:  // 电视剧
                MobclickAgent.onEvent(context, TVShow_Player_VideoQuality, quality);
                break;
            case 7:  // 综艺
                MobclickAgent.onEvent(context, Variety_Player_VideoQuality, quality);
                break;
            case 26:  // 纪录片
                MobclickAgent.onEvent(context, Documentary_Player_VideoQuality, quality);
                break;
            case 25:  // 少儿
                MobclickAgent.onEvent(context, Children_Player_VideoQuality, quality);
                break;
            default:
                break;
        }
    }

    /**
     * source is stored under "location" and phone under "platform".
     */
    public static void login_successed(Context context, String source, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("location", source);
        params.put("platform", phone);
        MobclickAgent.onEvent(context, LOAGIN_SUCCESS, params);
    }

    /**
     * The episode position goes under "name". Only five categories add a label, with no case for
     * 3, but Player_ChooseNumber_Playing is sent for every category.
     */
    public static void player_part_selecte(Context context, int category, String pos, String way) {
        Map<String, String> params = new HashMap<>();
        params.put("name", pos);
        params.put("way", way);
        switch (category) {
            case 6:  // 动漫
                params.put("category", "动漫");
                break;
            case 2:  // 电视剧
                params.put("category", "电视剧");
                break;
            case 7:  // 综艺
                params.put("category", "综艺");
                break;
            case 26:  // 纪录片
                params.put("category", "纪录片");
                break;
            case 25:  // 少儿
                params.put("category", "少儿");
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(context, Player_ChooseNumber_Playing, params);
    }

    /**
     * "location" records full screen versus half screen. "way" tells a button press apart from an
     * automatic move to the next episode. The category rules match player_part_selecte.
     */
    public static void player_part_choose_btn(Context context, int category, boolean isFullscreen, boolean isBtn) {
        Map<String, String> params = new HashMap<>();
        String val = isFullscreen ? "全屏" : "半屏";
        params.put("location", val);
        String way = isBtn ? "播放器_选集" : "播放器_自动选择下一集";
        params.put("way", way);

        switch (category) {
            case 6:  // 动漫
                params.put("category", "动漫");
                break;
            case 2:  // 电视剧
                params.put("category", "电视剧");
                break;
            case 7:  // 综艺
                params.put("category", "综艺");
                break;
            case 26:  // 纪录片
                params.put("category", "纪录片");
                break;
            case 25:  // 少儿
                params.put("category", "少儿");
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(context, Player_NumberChange, params);
    }

    /**
     * This method and m1905_play below have the same shape: the way goes under "way", and only the
     * literal event id differs.
     */
    public static void iqiyi_play(Context context, String way) {
        Map<String, String> params = new HashMap<>();
        params.put("way", way);
        MobclickAgent.onEvent(context, "iQIYI_Play", params);
    }

    public static void m1905_play(Context context, String way) {
        Map<String, String> params = new HashMap<>();
        params.put("way", way);
        MobclickAgent.onEvent(context, "Movie_1905_Play", params);
    }

    /**
     * Reports only when title is a VideoPlayBean. The event id comes from the bean's categoryId,
     * one of seven cases. Any other id builds the map but sends nothing, and a non-bean title
     * sends nothing at all.
     */
    public static void video_play_times(Context context, Object title, String source, SourceWeight sourceWeight, int urlType) {
        Map<String, String> params = new HashMap<>();
        if (title instanceof VideoPlayBean) {


            VideoPlayBean bean = (VideoPlayBean) title;
            params.put("name", bean.name);

            params.put("category", bean.videoTypes);
            // If an exception is thrown inside this block, the remaining keys in the block are
            // skipped, but the keys after it and the send still go ahead.
            try {
                String area = null;
                // The area title is added only when the application's area map is non-empty and
                // holds an entry for the bean's areaId. Otherwise the "area" key is left out.
                if (!CollectionUtils.isMapEmpty(GlobApplication.getInstance().getAreas()) &&
                        GlobApplication.getInstance().getAreas().get(bean.areaId) != null) {
                    area = GlobApplication.getInstance().getAreas().get(bean.areaId).getTitle();
                    params.put("area", area);
                }

                // VideoProperty and url_type can carry different labels for one value. For
                // example, 3 gives "预告片" here but "预告" from getUrlType, and 7 gives "未知" here but
                // "其他" there.
                switch (urlType) {
                    case 1:
                        params.put("VideoProperty", "正片");
                        break;
                    case 2:
                        params.put("VideoProperty", "VIP");
                        break;
                    case 3:
                        params.put("VideoProperty", "预告片");
                        break;
                    case 4:
                        params.put("VideoProperty", "花絮");
                        break;
                    default:
                        params.put("VideoProperty", "未知");
                        break;
                }

                params.put("url_type", UmengEvent.getUrlType(urlType));
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put("time", bean.releaseDate);
            // 当前播放源信息
            params.put("location", source);
            if (sourceWeight != null) {
                params.put("视频来源", sourceWeight.getName());
            }
            // These calls go through commonStatistics, so each play report is also logged and its
            // id trimmed.
            switch (bean.categoryId) {
                case 3:  // 电影
                    UmengEvent.commonStatistics(Film_PlayCount, params);
                    break;
                case 6:  // 动漫
                    UmengEvent.commonStatistics(Cartoon_PlayCount, params);
                    break;
                case 2:  // 电视剧
                    UmengEvent.commonStatistics(TVShow_PlayCount, params);
                    break;
                case 7:  // 综艺
                    UmengEvent.commonStatistics(Variety_PlayCount, params);
                    break;
                case 26:  // 纪录片
                    UmengEvent.commonStatistics(Documentary_PlayCount, params);
                    break;
                case 25:  // 少儿
                    UmengEvent.commonStatistics(Children_PlayCount, params);
                    break;
                case 23:  // 资讯
                    UmengEvent.commonStatistics(Information_PlayCount, params);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Same shape as video_play_times, but it needs no Context, sends no url_type, labels unknown
     * urlType values "影讯（无链接）", has no case 23, and uses lowercase literal event ids.
     */
    public static void video_detail_count(Object title, String source, SourceWeight sourceWeight, int urlType) {
        Map<String, String> params = new HashMap<>();
        if (title instanceof VideoPlayBean) {


            VideoPlayBean bean = (VideoPlayBean) title;
            params.put("name", bean.name);

            params.put("category", bean.videoTypes);
            try {
                String area = null;
                if (!CollectionUtils.isMapEmpty(GlobApplication.getInstance().getAreas()) &&
                        GlobApplication.getInstance().getAreas().get(bean.areaId) != null) {
                    area = GlobApplication.getInstance().getAreas().get(bean.areaId).getTitle();
                    params.put("area", area);
                }

                switch (urlType) {
                    case 1:
                        params.put("VideoProperty", "正片");
                        break;
                    case 2:
                        params.put("VideoProperty", "VIP");
                        break;
                    case 3:
                        params.put("VideoProperty", "预告片");
                        break;
                    case 4:
                        params.put("VideoProperty", "花絮");
                        break;
                    default:
                        params.put("VideoProperty", "影讯（无链接）");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put("time", bean.releaseDate);
            // 当前播放源信息
            params.put("location", source);
            if (sourceWeight != null) {
                params.put("视频来源", sourceWeight.getName());
            }
            switch (bean.categoryId) {
                case 3:  // 电影
                    UmengEvent.commonStatistics("film_detail_count", params);
                    break;
                case 6:  // 动漫
                    UmengEvent.commonStatistics("cartoon_detail_count", params);
                    break;
                case 2:  // 电视剧
                    UmengEvent.commonStatistics("tvshow_detail_count", params);
                    break;
                case 7:  // 综艺
                    UmengEvent.commonStatistics("variety_detail_count", params);
                    break;
                case 26:  // 纪录片
                    UmengEvent.commonStatistics("documentary_detail_count", params);
                    break;
                case 25:  // 少儿
                    UmengEvent.commonStatistics("children_detail_count", params);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Sends two events for one detail view. The first is an overall count keyed by source name.
     * The second is split by gIsHotStart and by new versus old user. A null weight is reported as
     * "未知源".
     */
    public static void sourceWeightDetailCount(SourceWeight weight){   // 详情页依照播放源而统计
        String source = "未知源";
        if(weight == null){
            source = "未知源";
        }else{
            source = weight.getName();
        }
        UmengEvent.commonStatistics("sourceofvi_detail_count","source",source);

        // Which of the four split ids is used depends on LogicUtil's new-user answer and on the
        // hot-start flag set by the callback in userHomeShowHotStart.
        boolean isNewUser = LogicUtil.INSTANCE.isNewUser();
        if(gIsHotStart){
            UmengEvent.commonStatistics(isNewUser ? "hot_sourceofvi_new_user_detail_count" : "hot_sourceofvi_old_user_detail_count","source",source);
        }else{
            UmengEvent.commonStatistics(isNewUser ? "sourceofvi_new_user_detail_count" : "sourceofvi_old_user_detail_count","source",source);
        }
    }

    /**
     * The event id sent here is eventId as the caller passes it, not the "NONE_AD_REQUEST" string.
     * adSource becomes the only key and adPlacement its value.
     */
    public static void ad_event(Context context, String eventId, String adSource, String adPlacement) {
        Log.d("UmengEvent", eventId + ", " + adSource + ", " + adPlacement);

        Map<String, String> params = new HashMap<>();
        params.put(adSource, adPlacement);
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * Returns without reporting when either the weight or the context is null. Otherwise it counts
     * one play under the source's name.
     */
    public static void sourceWeightPlayCount(Context context, SourceWeight sourceWeight, String flag) {
        //  总的播放次数
        if (sourceWeight == null || context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("source", sourceWeight.getName());
        UmengEvent.commonStatistics(SourceOfVideo_PlayCount, params);
    }

    public static void onAlbumEvent(Context context, String way) {
        // The way is sent as a plain value under Subject_DetailScan.
        MobclickAgent.onEvent(context, Subject_DetailScan, way);

        Map<String, String> params = new HashMap<>();
        params.put("name", way);
    }

    /**
     * All three arguments are stored as given, so a null value is passed on unchanged.
     */
    public static void onShareEvent(Context context, String location, String videoName, String platform) {
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        params.put("name", videoName);
        params.put("platform", platform);
        MobclickAgent.onEvent(context, Share_Count, params);
    }

    /**
     * An empty or null location is replaced with a fixed placeholder, so the "location" key always
     * has content.
     */
    public static void Likes_ClickCount(Context context, String location) {
        Map<String, String> params = new HashMap<>();
        params.put("location", TextUtils.isEmpty(location) ? "\u65e0" : location);
        MobclickAgent.onEvent(context, Likes_ClickCount, params);
    }

    /**
     * The login method the user tapped goes under "way" of Lading_ClickCount.
     */
    public static void onLoginWay(Context context, String way) {
        Map<String, String> params = new HashMap<>();
        params.put("way", way);
        MobclickAgent.onEvent(context, Lading_ClickCount, params);
    }

    public static void onSettingScan(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        MobclickAgent.onEvent(context, Setting_Scan, params);
    }

    public static void onSearchScan(Context context, String category) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        MobclickAgent.onEvent(context, Search_ClassScan, params);
    }

    /**
     * The model string becomes the key and the value is always "我的缓存", so each model appears as a
     * separate attribute.
     */
    public static void onHomePageClick(Context context, String model) {
        Map<String, String> params = new HashMap<>();
        params.put(model, "我的缓存");
        MobclickAgent.onEvent(context, HomePage_ClickCount, params);
    }

    /**
     * The title goes under "title" of HomePage_ClickPage.
     */
    public static void onHomePageClick2(Context context, String model) {
        Map<String, String> params = new HashMap<>();
        params.put("title", model);
        MobclickAgent.onEvent(context, HomePage_ClickPage, params);
    }

    /**
     * The push payload string goes under "key_channel" as given.
     */
    public static void onPushNotificationClick(Context context, String data) {
        Map<String, String> params = new HashMap<>();
        params.put("key_channel", data);
        MobclickAgent.onEvent(context, Push_Notification_ClickCount, params);
    }

    public static final String Score_Home_Pv = "score_home_pv";

    public static final String Score_Home_Task_Count = "score_home_task_count";

    /**
     * The task name goes under "name". onScoreHomeGameCount below has the same shape with its own
     * id.
     */
    public static void onScoreHomeTaskCount(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        MobclickAgent.onEvent(context, Score_Home_Task_Count, params);
    }


    public static final String Score_Home_Game_Count = "score_home_game_count";

    public static void onScoreHomeGameCount(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        MobclickAgent.onEvent(context, Score_Home_Game_Count, params);
    }


    public static final String Banner_ClickCount = "Banner_ClickCount";

    /**
     * The banner's name goes under "name" and the module under "location".
     */
    public static void onBannerClick(Context context, String name, String model) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("location", model);
        MobclickAgent.onEvent(context, Banner_ClickCount, params);
    }

    /**
     * A category label is added only for ids 3, 6, 2, 7, 26 and 25. The event is sent for every
     * id.
     */
    public static void onRecommendVideoPlay(Context context, String name, int category) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        switch (category) {
            case 3:  // 电影
                params.put("category", "电影");
                break;
            case 6:  // 动漫
                params.put("category", "动漫");
                break;
            case 2:  // 电视剧
                params.put("category", "电视剧");
                break;
            case 7:  // 综艺
                params.put("category", "综艺");
                break;
            case 26:  // 纪录片
                params.put("category", "纪录片");
                break;
            case 25:  // 少儿
                params.put("category", "少儿");
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(context, Player_ReconmmendVideo_Play, params);
    }

    /**
     * Same category rules as onRecommendVideoPlay; the event id is Player_Download.
     */
    public static void onVideoDownloadClick(Context context, String name, int category) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        switch (category) {
            case 3:  // 电影
                params.put("category", "电影");
                break;
            case 6:  // 动漫
                params.put("category", "动漫");
                break;
            case 2:  // 电视剧
                params.put("category", "电视剧");
                break;
            case 7:  // 综艺
                params.put("category", "综艺");
                break;
            case 26:  // 纪录片
                params.put("category", "纪录片");
                break;
            case 25:  // 少儿
                params.put("category", "少儿");
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(context, Player_Download, params);
    }

    /**
     * The site string is stored under "source" next to the video name. An unlisted category adds
     * no label.
     */
    public static void onVideoSwitchSource(Context context, String name, String site, int category) {
        Map<String, String> params = new HashMap<>();
        params.put("source", site);
        params.put("name", name);
        switch (category) {
            case 3:  // 电影
                params.put("category", "电影");
                break;
            case 6:  // 动漫
                params.put("category", "动漫");
                break;
            case 2:  // 电视剧
                params.put("category", "电视剧");
                break;
            case 7:  // 综艺
                params.put("category", "综艺");
                break;
            case 26:  // 纪录片
                params.put("category", "纪录片");
                break;
            case 25:  // 少儿
                params.put("category", "少儿");
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(context, VOD_Player_ChooseSource, params);
    }

    /**
     * isLand true gives "半屏" and false gives "全屏". Unlike the other player methods, this one also
     * covers categories 8 and 23.
     */
    public static void onVideoPause(Context context, boolean isLand, int category) {
        Map<String, String> params = new HashMap<>();
        String location = isLand ? "半屏" : "全屏";
        params.put("location", location);
        switch (category) {
            case 8:  // 缓存
                params.put("category", "缓存视频");
                break;
            case 3:  // 电影
                params.put("category", "电影");
                break;
            case 6:  // 动漫
                params.put("category", "动漫");
                break;
            case 2:  // 电视剧
                params.put("category", "电视剧");
                break;
            case 7:  // 综艺
                params.put("category", "综艺");
                break;
            case 26:  // 纪录片
                params.put("category", "纪录片");
                break;
            case 25:  // 少儿
                params.put("category", "少儿");
                break;
            case 23:  // 资讯
                params.put("category", "资讯");
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(context, Player_Pause, params);
    }

    /**
     * Same six-category rules as onRecommendVideoPlay, sent under Player_Introduction_Scan.
     */
    public static void onVideoIntroducation(Context context, String name, int category) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        switch (category) {
            case 3:  // 电影
                params.put("category", "电影");
                break;
            case 6:  // 动漫
                params.put("category", "动漫");
                break;
            case 2:  // 电视剧
                params.put("category", "电视剧");
                break;
            case 7:  // 综艺
                params.put("category", "综艺");
                break;
            case 26:  // 纪录片
                params.put("category", "纪录片");
                break;
            case 25:  // 少儿
                params.put("category", "少儿");
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(context, Player_Introduction_Scan, params);
    }

    /**
     * The event argument is stored under "actor" and the name under "name".
     */
    public static void onActorEvent(Context context, String event, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("actor", event);
        params.put("name", name);
        MobclickAgent.onEvent(context, Player_Actor_Scan, params);
    }

    /**
     * The location goes under WEISHI_COUNT. onTencentEvent below uses a literal id with the same
     * shape.
     */
    public static void onWEISHIEvent(Context context, String location) {
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        MobclickAgent.onEvent(context, WEISHI_COUNT, params);
    }

    public static void onTencentEvent(Context context, String location) {
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        MobclickAgent.onEvent(context, "TencentVideo_Count", params);
    }

    /**
     * The name argument is the event id. The source argument is stored under "way" and the way
     * argument under "name". The report goes through commonStatistics, so it is also logged.
     */
    public static void search_event(String name, String source, String way) {
        Map<String, String> params = new HashMap<>();
        params.put("way", source);
        params.put("name", way);
        commonStatistics(name, params);
    }

    /**
     * Reports a boot duration given in milliseconds. The key is a five-second bucket and the value
     * is a long description string built from stored preferences and device data.
     */
    public static void start_event(Long value) {
        PreferenceManager pref = PreferenceManager.getInstance(GlobApplication.getInstance());
        int times = pref.getInt(Constant.BOOT_TIMES);
        // Integer division makes the buckets. For example, 12,345 ms gives 12 s, then 12/5 = 2, so
        // left is 10, right is 15, and the key is "10-15". Exactly 15,000 ms falls into "15-20".
        Integer leftTime = (int) (value / 1000 / 5) * 5;
        Integer rightTime = ((int) (value / 1000 / 5) + 1) * 5;
        String temp = leftTime + "-" + rightTime;
        // The ad timings are stored milliseconds divided into whole seconds. When a value is
        // missing, the defaults give -1/1000 = 0 and 0.
        String info = "标识：" + CommonUtil.getUserUUID()
                + "地区：" + pref.getString("city_name")
                + "；渠道：" + Kits.ManifestMetaData.getString(GlobApplication.getInstance(), "UMENG_CHANNEL")
                + "；启动次数：" + times
                + "；厂商：" + EquipmentUtil.getDeviceManufacturer()
                + "；型号：" + EquipmentUtil.getSystemModel()
                + "；网络：" + InternetUtil.getNetTypeCN(GlobApplication.getInstance())
                + "；启动耗时：" + (value / 1000)
                + "：广告商：" + pref.getString("splash_ad_channel", "unknow")
                + "：广告耗时：" + (pref.getLong("splash_ad_coast_time", -1) / 1000)
                + "；请求耗时：" + (pref.getLong("splash_ad_request_time", 0) / 1000)
                + "；失败耗时：" + (pref.getLong("splash_ad_fail_time", 0) / 1000)
                + "；服务器：" + GlobApplication.getInstance().getString(R.string.head_do_main);
        Map<String, String> params = new HashMap<>();
        // Tab characters are removed from the whole description before it becomes the single value
        // of BOOT_STATISTIC.
        info = info.replaceAll("\t", "");
        params.put(temp, info);
        MobclickAgent.onEvent(GlobApplication.getInstance(), BOOT_STATISTIC, params);
    }

    /**
     * The caller's text is sent unchanged under "bootTimeStatistics".
     */
    public static void bootTimeStatistics(Context context, String statisticsInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("bootTimeStatistics", statisticsInfo);
        MobclickAgent.onEvent(context, BOOT_TIME_STATISTICS, params);
    }

    /**
     * Only the keys "navbar" and "options" add an entry. Any other key, including null, sends the
     * event with an empty map.
     */
    public static void bytedanceModuleClick(Context context, String keyBytedance, String valueName) {

        Map<String, String>  params = new HashMap<>();

        if("navbar".equals(keyBytedance)){
            params.put("navbar",valueName);
        }else if("options".equals(keyBytedance)){
            params.put("options",valueName);
        }
        MobclickAgent.onEvent(context, BYTEDANCE_MODULE_CLICK, params);
    }

    /**
     * The tab name goes under "name" of HOME_PP_VIP, using the application instance as context.
     */
    public static void ppVipClick(String tabName) {

        Map<String, String> params = new HashMap<>();

        params.put("name", tabName);

        MobclickAgent.onEvent(GlobApplication.getInstance(),HOME_PP_VIP, params);


    }
    public static void childrenModeStattics(String type) {
        Map<String,String> params =new HashMap<>();
        params.put("type",type);
        MobclickAgent.onEvent(GlobApplication.getInstance(), CHILDREN_MODE_STATISTICS, params);
    }

    public static void searchFailedStatistics(String name) {
        Map<String,String> params =new HashMap<>();
        params.put("name",name);
        MobclickAgent.onEvent(GlobApplication.getInstance(), SEARCH_FAILED_LOCATION, params);
    }

    /**
     * On success the event is sent immediately. On failure it is sent only from inside the IP
     * callback, with the "IP" key added.
     */
    public static void newLocationStatistics(boolean isSuccess) {
        Map<String, String> params = new HashMap<>();
        String locationResult = isSuccess ? "成功" : "失败";
        params.put("LocationResult", locationResult);
        if (!isSuccess) {
            // The lambda captures params, so the failure report exists only if getOutNetIp later
            // calls back. Returning null satisfies the callback's return type.
            LogicUtil.INSTANCE.getOutNetIp(null, (ip) -> {
                params.put("IP", ip);
                MobclickAgent.onEvent(GlobApplication.getInstance(), NEW_LOCATION_STATISTICS, params);
                return null;
            });
        } else {
            MobclickAgent.onEvent(GlobApplication.getInstance(), NEW_LOCATION_STATISTICS, params);
        }
    }

    /**
     * The int score is converted to text because the map holds strings.
     */
    public static void userSatisfactionStatistics(int score, String link) {
        Map<String, String> params = new HashMap<>();
        params.put("score", String.valueOf(score));
        params.put("link", link);
        MobclickAgent.onEvent(GlobApplication.getInstance(), USER_SATIS_ACTION, params);
    }

    /**
     * pos is sent as the retry count, in text, next to the error message.
     */
    public static void uploadLog2ServerStatistics(int pos, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("retryTimes",pos+"");
        params.put("errorMsg",value);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "upload_log_to_server", params);
    }



    /**
     * The amount is converted to text. payday is stored under "duration" and payway under "way".
     */
    public static void ppvipPurchaseStatistics(int paynum, String payday, String source, String payway) {
        Map<String, String> params = new HashMap<>();
        params.put("amount",paynum+"");
        params.put("source",source);
        params.put("duration",payday);
        params.put("way",payway);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "PP_vip_purchase", params);
    }

    /**
     * The source goes under "source". The next three methods have the same one-key shape with
     * their own literal ids and keys.
     */
    public static void ppvipPageBrowsingStatistics(String source) {
        Map<String, String> params = new HashMap<>();
        params.put("source",source);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "PPvip_page_browsing", params);
    }

    public static void enterPaymentPageStatistics(String source) {
        Map<String, String> params = new HashMap<>();
        params.put("source",source);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "Enter_payment_page", params);
    }
    public static void vipEntryStatistics(String show) {
        Map<String, String> params = new HashMap<>();
        params.put("show",show);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "Vip_entry_statistics", params);
    }

    public static void vipPopWindowClickStatistics(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "Vip_PopWindow_Click", params);

    }

    /**
     * Filled lazily on the first getAdName call and kept for the life of the process.
     */
    private static Map<String, String> sMapAdName;

    /**
     * Maps an AdProviderType type string to a short label, for example the GDT type to "gdt". Any
     * type not in the map, including null, gives "unknown".
     */
    private static String getAdName(String adType) {
        if (sMapAdName == null) {
            sMapAdName = new HashMap<>();
            sMapAdName.put(AdProviderType.GDT.getType(), "gdt");
            sMapAdName.put(AdProviderType.TOPON.getType(), "topon");
            sMapAdName.put(AdProviderType.KS.getType(), "ks");
            sMapAdName.put(AdProviderType.GROMORE.getType(), "gm");
        }
        return sMapAdName.containsKey(adType) ? sMapAdName.get(adType) : "unknown";
    }

    /**
     * Builds a prefixed placement id from the matching provider's id map. A type that matches none
     * of the four gives "". A name missing from the map gives the prefix followed by "null",
     * because string concatenation turns null into "null". Callers pass the placement name as
     * adID.
     */
    private static String getAdId(String adType, String adID) {
        String adId = "";
        if(AdProviderType.TOPON.getType().equals(adType)) {
            adId = "topon_" + TogetherAdTopon.INSTANCE.getIdMapTopOn().get(adID);
        } else if(AdProviderType.GDT.getType().equals(adType)) {
            adId = "gdt_" + TogetherAdGdt.INSTANCE.getIdMapGDT().get(adID);
        } else if(AdProviderType.KS.getType().equals(adType)) {
            adId = "ks_" + TogetherAdKs.INSTANCE.getIdMapKs().get(adID);
        } else if(AdProviderType.GROMORE.getType().equals(adType)) {
            adId = "gm_" + TogetherAdGroMore.INSTANCE.getIdMapGroMore().get(adID);
        }
        return adId;
    }

    /**
     * A plain substring test on the given text. adFailed passes the failure reason here. A reason
     * containing "1500" also matches "500". The argument must be non-null because contains is
     * called on it.
     */
    public static boolean isRenderFail(String adType) {
        return adType.contains("500") || adType.contains("40025") || adType.contains("612");
    }

    /**
     * Reports each SDK type at most once per day. The stored "adSdkInit" string is a run of
     * day-plus-type pairs, and contains checks whether today's pair is already present.
     */
    public static void adSdkInitialization(String adType) {
        String time = PreferenceManager.getInstance().getString("adSdkInit", "");
        String day = LogicUtil.INSTANCE.getFormatTime("yyyy-MM-dd",0);
        if(time.contains(day + adType)) {
            return;
        }
        // Stored text that begins with today's date keeps its earlier pairs and gains the new one.
        // Text from an earlier day is dropped, so only today's pairs remain.
        PreferenceManager.getInstance().putString("adSdkInit", (time.startsWith(day) ? time : "") +
                day + adType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Sdk_source", adType);
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_sdk_initialization", params);
    }

    /**
     * Reports demand for a placement only when AdConfigUtil returns a non-empty config for that
     * id.
     */
    public static void adNeeds(String adID) {
        if(ObjectUtils.isEmpty(AdConfigUtil.INSTANCE.prepareAdConfig(adID))) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("Needs_position", adID);
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_needs", params);
    }

    /**
     * With a provider label of "gdt" and an adName of "splash", the position is "gdt_splash". adID
     * is stored under Request_type, and Request_id comes from getAdId using the type and the name.
     */
    public static void adRequest(String adType, String adName, String adID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Request_source", getAdName(adType));
        params.put("Request_position", getAdName(adType) + "_" + adName);
        params.put("Request_type", adID);
        params.put("Request_id",getAdId(adType, adName));
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_request", params);
    }

    /**
     * Sends two events for one load, Ad_fills and then Ad_ready, with the same values under
     * different key prefixes.
     */
    public static void adLoaded(String adType, String adName, String adID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Fill_source", getAdName(adType));
        params.put("Fill_position", getAdName(adType) + "_" + adName);
        params.put("Fill_type", adID);
        params.put("Fill_id", getAdId(adType, adName));
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_fills", params);
        // Clearing removes the Fill_ keys so that Ad_ready carries only Ready_ keys.
        params.clear();
        params.put("Ready_source", getAdName(adType));
        params.put("Ready_position", getAdName(adType) + "_" + adName);
        params.put("Ready_type", adID);
        params.put("Ready_id", getAdId(adType, adName));
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_ready", params);
    }

    /**
     * The placement is the key and the elapsed time, in text, is its value.
     */
    public static void statisticAdShowTime(Context context, String ad_position,long wast_time) {
        Map<String, String> params = new HashMap<>();
        params.put(ad_position, String.valueOf(wast_time));
        MobclickAgent.onEvent(context, "Ad_Show_Wast_Time", params);
    }


    /**
     * Same four-key layout as adRequest, with the Open_ prefix, sent as Ad_showed.
     */
    public static void adExposed(String adType, String adName, String adID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Open_source", getAdName(adType));
        params.put("Open_position", getAdName(adType) + "_" + adName);
        params.put("Open_type", adID);
        params.put("Open_id",getAdId(adType, adName));
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_showed", params);
    }

    /**
     * Same layout with the Clicks_ prefix, sent as Ad_clicks.
     */
    public static void adClicks(String adType, String adName, String adID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Clicks_source", getAdName(adType));
        params.put("Clicks_position", getAdName(adType) + "_" + adName);
        params.put("Clicks_type", adID);
        params.put("Clicks_id", getAdId(adType, adName));
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_clicks", params);
    }

    /**
     * Routes the failure by the reason text. Reasons that match isRenderFail go to Ad_showed_fail,
     * and all others go to Ad_request_fail.
     */
    public static void adFailed(String adType, String adName, String adID, String adReason) {
        if(isRenderFail(adReason)) {
            adRenderFail(adType, adName, adID, adReason);
        } else {
            adRequestFail(adType, adName, adID, adReason);
        }
    }

    /**
     * The reason is prefixed with the provider label and placement, for example "gdt_splash_"
     * followed by the reason, so failures can be grouped per placement.
     */
    private static void adRequestFail(String adType, String adName, String adID, String adReason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Fail_source", getAdName(adType));
        params.put("Fail_position", getAdName(adType) + "_" + adName);
        params.put("Fail_type", adID);
        params.put("Fail_id", getAdId(adType, adName));
        params.put("Fail_reason", getAdName(adType) + "_" + adName + "_" + adReason);
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_request_fail", params);
    }

    /**
     * The keys and values are the same as in adRequestFail; only the event id differs.
     */
    private static void adRenderFail(String adType, String adName, String adID, String adReason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Fail_source", getAdName(adType));
        params.put("Fail_position", getAdName(adType) + "_" + adName);
        params.put("Fail_type", adID);
        params.put("Fail_id", getAdId(adType, adName));
        params.put("Fail_reason", getAdName(adType) + "_" + adName + "_" + adReason);
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "Ad_showed_fail", params);
    }

    /**
     * statistics holds getAdId's prefixed placement id, which is empty for an unknown provider
     * type.
     */
    public static void ppBeforeDetailsAds(String adState, String adType, String adName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", adState);
        params.put("statistics", getAdId(adType, adName));
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "PP_before_details_ads", params);
    }

    /**
     * Same layout as ppBeforeDetailsAds, sent under PP_pre_video_ads.
     */
    public static void ppPreVideosAds(String adState, String adType, String adName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", adState);
        params.put("statistics", getAdId(adType, adName));
        showParamsObject(params);
        MobclickAgent.onEventObject(GlobApplication.getInstance(), "PP_pre_video_ads", params);
    }


    /**
     * The enum value is the key and the pop type its value.
     */
    public static void vipPopWindowStatistics(ParamType paramType, String popType) {
        Map<String,String> params =new HashMap<>();
        params.put(paramType.value,popType);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "Vip_PopWindow_Statistics", params);
    }

    /**
     * Shares its event id with showScoreDialogCount and clickScoreDialogCount, which fix the key
     * to "show" or "click".
     */
    public static void integralSwallShowCount(ParamType paramType, String holidayCount) {
        Map<String,String> params =new HashMap<>();
        params.put(paramType.value,holidayCount);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "integral_swall_show_count", params);
    }

    /**
     * Reports the pull and stores "name,time" under "key_pull_app", so that
     * pullAppBackFlowStatistics can later report the same pair once.
     */
    public static void pullAppStatistics(String pullApp){
        Map<String,String> params =new HashMap<>();
        params.put("name",pullApp);
        String time = LogicUtil.INSTANCE.getFormatTime("yyyyMMdd", System.currentTimeMillis());
        params.put("time",time);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "pullapp_count", params);

        PreferenceManager.getInstance().putString("key_pull_app",pullApp +"," + time);
    }
    /**
     * Reads the pair stored by pullAppStatistics, reports it as a backflow event, and then clears
     * it.
     */
    public static void pullAppBackFlowStatistics(){
        String pullApp = PreferenceManager.getInstance().getString("key_pull_app");
        if(ObjectUtils.isEmpty(pullApp)){
            return;
        }
        // A name that contains a comma splits into more than two parts. Only the first two parts
        // are used, so the "time" sent would then be part of the name.
        String[] value = pullApp.split(",");
        if(ObjectUtils.isEmpty(value) || value.length < 2){
            return;
        }
        Map<String,String> params =new HashMap<>();
        params.put("name",value[0]);
        params.put("time",value[1]);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "pullapp_count_backflow", params);

        // Storing an empty string makes the next call return at the emptiness check, so each
        // stored pull is reported as backflow at most once.
        PreferenceManager.getInstance().putString("key_pull_app","");
    }

    /**
     * The name goes under "name". The next several methods follow the same single-entry pattern
     * with fixed ids.
     */
    public static void loginStatistics(String name) {
        Map<String,String> params =new HashMap<>();
        params.put("name",name);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "login_info", params);
    }

    public static void scoreBugStatistics(String name) {
        Map<String,String> params =new HashMap<>();
        params.put("name",name);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "score_bug", params);
    }

    /**
     * The enum value is the key, so one event id can separate show, click and other actions.
     */
    public static void quickViewStatistics(ParamType paramType,String flag) {
        Map<String,String> params =new HashMap<>();
        params.put(paramType.value,flag);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "quick_viewing_show_count", params);
    }
    public static void appStatistics(ParamType paramType, String msg){
        Map<String,String> params =new HashMap<>();
        params.put(paramType.value,msg);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "app_statistics", params);
    }

    /**
     * Fixes the key to "show" under the same id that integralSwallShowCount uses.
     */
    public static void showScoreDialogCount(String msg){
        Map<String,String> params =new HashMap<>();
        params.put(ParamType.SHOW.value,msg);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "integral_swall_show_count", params);
    }
    public static void clickScoreDialogCount(String msg){
        Map<String,String> params =new HashMap<>();
        params.put(ParamType.CLICK.value,msg);
        MobclickAgent.onEvent(GlobApplication.getInstance(), "integral_swall_show_count", params);
    }
    /**
     * title must be non-null because its fields are read directly. The area is added only when the
     * application's area map has an entry for the bean's areaId. A categoryId outside the six
     * cases sends nothing.
     */
    public static void videoSelectCount(VideoPlayBean title,String from){
        Map<String,String> params =new HashMap<>();

                params.put("name", title.name);

                params.put("category", title.videoTypes);
                    Map<String, PagerTitle> map = GlobApplication.getInstance().getAreas();
                    if (!CollectionUtils.isMapEmpty(map) && map.get(title.areaId) != null) {
                        params.put("area", map.get(title.areaId).getTitle());
                    }

                params.put("time", title.releaseDate);
                // 当前播放源信息
                params.put("location", from);
                switch (title.categoryId) {
                    case 3:  // 电影
                        UmengEvent.commonStatistics(Film_Select, params);
                        break;
                    case 6:  // 动漫
                        UmengEvent.commonStatistics(Cartoon_Select, params);
                        break;
                    case 2:  // 电视剧
                        UmengEvent.commonStatistics(TVShow_Select, params);
                        break;
                    case 7:  // 综艺
                        UmengEvent.commonStatistics(Variety_Select, params);
                        break;
                    case 26:  // 纪录片
                        UmengEvent.commonStatistics(Documentary_Select, params);
                        break;
                    case 25:  // 少儿
                        UmengEvent.commonStatistics(Children_Select, params);
                        break;
                    default:
                        break;
                }

    }

    /**
     * Reports how far a short video was watched. Nothing is sent when the progress or the duration
     * is zero or negative, which also prevents division by zero below.
     */
    public static void dramaPlayCompleteRate(long dramaProcess, Map<String, Object> dramaInfo) {
        long duration = JU.l(dramaInfo,"video_duration");
        if(dramaProcess <= 0 || duration <= 0)
        {
            return;
        }
        Map<String,String> params =new HashMap<>();
        // The percentage is truncated. For example, progress 45 of duration 60 gives 75, and ratio
        // 75/10 = 7. Progress past the end, such as 130, gives ratio 13, which is capped at 9.
        int position = (int) (dramaProcess * 100 / duration) ;
        int ratio = position/10;
        ratio = Math.min(ratio,9);
        // Ratio 7 gives "71%-80%", ratio 0 gives "1%-10%", and the cap gives "91%-100%".
        params.put("Play_ratio",ratio*10 + 1 + "%-" + (ratio+1) * 10 + "%");
        UmengEvent.commonStatistics("Play_Time_Short_Video_Achieve", params);

        // The map is reused for the second event, which carries name and category instead of the
        // ratio.
        params.clear();
        params.put("Name",JU.s(dramaInfo,"title") + "_" + JU.s(dramaInfo,"drama_id"));
        params.put("Cate",JU.s(dramaInfo,"type"));

        // Position 30 falls in 0p_30p and 31 in 31p_50p. Anything from 51 up to 99 falls in
        // 51p_100p, and 100 or more falls in 100p.
        if(position <= 30){
            UmengEvent.commonStatistics("Play_Time_Short_Video_Achieve_0p_30p", params);
        }else if(position <= 50){
            UmengEvent.commonStatistics("Play_Time_Short_Video_Achieve_31p_50p", params);
        }else if(position < 100){
            UmengEvent.commonStatistics("Play_Time_Short_Video_Achieve_51p_100p", params);
        }else{
            UmengEvent.commonStatistics("Play_Time_Short_Video_Achieve_100p", params);
        }
    }

    /**
     * Runs at most once per process, because the isUmengUserHomeShow flag on the application
     * instance is checked and set before reporting.
     */
    public static void userHomeShow(){
        if(GlobApplication.getInstance().isUmengUserHomeShow){
            return;
        }

        GlobApplication.getInstance().isUmengUserHomeShow = true;
        boolean isNewUser = LogicUtil.INSTANCE.isNewUser();
        commonStatistics(isNewUser ? "home_new_user_show" : "home_old_user_show",ParamType.SHOW,"show");
        // After the report, the same occasion is passed to LogicUtil.uploadStatistics2Server under
        // "user_home_show".
        LogicUtil.INSTANCE.uploadStatistics2Server("user_home_show");
    }

    /**
     * The suffix depends on the user. For example, statObj "detail" becomes "detail_new_user" or
     * "detail_old_user", with {"show": "show"} as the attributes.
     */
    public static void commonUserShow(String statObj){
        boolean isNewUser = LogicUtil.INSTANCE.isNewUser();
        commonStatistics(statObj + (isNewUser ? "_new_user" : "_old_user"),ParamType.SHOW,"show");
        LogicUtil.INSTANCE.uploadStatistics2Server(statObj);
    }

    /**
     * Sends the start event split by new versus old user, with no once-only guard.
     */
    public static void userApplicationShow(){
        boolean isNewUser = LogicUtil.INSTANCE.isNewUser();
        commonStatistics(isNewUser ? "new_user_start" : "old_user_start",ParamType.SHOW,"show");
    }

    /**
     * Resets the hot-start flag and registers a callback under "main_activity". The callback
     * records a background time when it receives false and checks for a hot start when it receives
     * true.
     */
    public static void userHomeShowHotStart() {
        gIsHotStart = false;
        LogicUtil.INSTANCE.getMCallBackFunMap().put("main_activity", (isHot) ->{
            // The stored "server_time" value, with a default of Integer.MAX_VALUE, is added to the
            // current seconds on both branches, so the two times stay comparable and their
            // difference is the seconds elapsed.
            long serverTime = PreferenceManager.getInstance(GlobApplication.getInstance()).getLong("server_time", Integer.MAX_VALUE);
            long time = System.currentTimeMillis() / 1000 + serverTime;
            if(isHot){
                // 回到前台，且在后台停留超过30秒才算热启动
                if(gBackgroundTime > 0 && time - gBackgroundTime > 30){
                    // For example, a background time of 1000 and a foreground time of 1045 give 45
                    // > 30, so the hot-start show is reported and the flag turns true.
                    boolean isNewUser = LogicUtil.INSTANCE.isNewUser();
                    commonStatistics(isNewUser ? "hot_home_new_user_show" : "hot_home_old_user_show",ParamType.SHOW,"show");
                    gIsHotStart = true;
                }
            }else{
                // Overwrites any earlier background time, so only the most recent move to the
                // background counts.
                gBackgroundTime = time;
            }
            return null;
        });
    }

    /**
     * Reports only while gCurrentHomeModule holds this exact label. Callers must keep that field
     * current for the count to be right.
     */
    public static void customModuleClickcount(){
        if("私人定制".equals(gCurrentHomeModule)){
            commonStatistics("custom_module_clickcount","click","click");
        }
    }

    /**
     * Maps six category ids to labels. Every other id gives "", which PlayerTime treats as a
     * reason to skip the report.
     */
    public static String getCategoryStr(int categoryId) {
        switch (categoryId) {

            case 3: {
                return "电影";
            }
            case 6: {
                return "动漫";
            }
            case 2: {
                return "电视剧";
            }
            case 7: {
                return "综艺";
            }
            case 26: {
                return "纪录片";
            }
            case 25: {
                return "少儿";
            }
        }
        return "";
    }

    /**
     * Gives 1 "正片", 4 "花絮", 2 "VIP" and 3 "预告". Every other value, including 0 and negatives,
     * gives "其他".
     */
    public static String getUrlType(int type) {
        switch (type) {
            case 1: {
                return "正片";
            }
            case 4: {
                return "花絮";
            }
            case 2: {
                return "VIP";
            }
            case 3: {
                return "预告";
            }
            default: {
                return "其他";
            }
        }
    }
}
