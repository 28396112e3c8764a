/*
 * Holds the protocol versions, client version, server hosts and ports, and the request URL
 * templates the client uses. Most URLs are built by joining a host from string resources with a
 * port and a path. SERVER_DOMAIN is the base for most endpoints, while HEADER_DOMAIN and
 * SHORT_HEADER_DOMAIN serve others. Templates with %s placeholders are meant for String.format,
 * with arguments in the order the placeholders appear. Every value is computed once when the class
 * is initialized, and several read resources through GlobApplication.getInstance(), so that
 * instance must exist before the class is first touched.
 */
package com.quanolio.video.common;

import com.quanolio.video.R;

/**
 * Because every field is static final, the resource-based values stay fixed for the life of the
 * process after the first access; resource changes after that are not picked up.
 */
public class ProtocolAddress {
    /**
     * 客户端请求服务器的协议版本
     */
    public static final String PROTOCOL_VERSION = "k5";
    /**
     * The two protocol versions sit side by side: PUT_COLLECTION_INFO_ADDRESS uses
     * PROTOCOL_VERSION, while Channel_Program_List uses this one.
     */
    public static final String PROTOCOL_VERSION_NEW = "k6";
    /**
     * 版本
     */
    public static final String CLIENT_VERSION = "1.0.7";
    /**
     * 服务器域名
     */
    public static final String DOMAIN = GlobApplication.getInstance().getString(R.string.head_do_main);
    /**
     * 积分系统域名
     */
    public static final String DOMAIN_SCORE_SYSTEM = GlobApplication.getInstance().getString(R.string.score_system);
    /**
     * 服务器端口号
     */
    public static final String PORT = GlobApplication.getInstance().getString(R.string.port);
    /**
     * 动态接口服务器域名
     */
    public static final String DYNAMIC_SERVER = GlobApplication.getInstance().getString(R.string.dynamic_domain);
    /**
     * 主管方标识
     */
    public static final String APP_TAG = GlobApplication.getInstance().getString(R.string.app_tag);
    /**
     * 客户端ID
     */
    public static final String CLIENT_ID = GlobApplication.getInstance().getString(R.string.client_id);
    /**
     * 默认登录方式
     */
    public static final String LOGIN_ID = GlobApplication.getInstance().getString(R.string.login_id);
    /**
     * 支付端口
     */
    public static final String PORT_PAY = "7011";
    /**
     * 支付服务器
     */
    public static final String SERVER_PAY = "https://pay.example:13578/";
    /**
     * 设备上报
     */
    public static final String DEVICE_REPORT = "/did/report";

    /**
     * Derived from CLIENT_VERSION: "1.0.7" becomes "1_0_7", so a change to CLIENT_VERSION also
     * changes LIVE_VERSION and VERSION.
     */
    private static final String _VERSION = CLIENT_VERSION.replace(".", "_");

    /**
     * With the current client version this is APP_TAG followed by "_1_0_7". VERSION below becomes
     * "1_0_7.json".
     */
    public static final String LIVE_VERSION = APP_TAG + "_" + _VERSION;
    /**
     * 版本信息
     */
    public static final String VERSION = _VERSION + ".json";
    /**
     * 头部域名
     */
    public static final String HEADER_DOMAIN = DOMAIN + ":" + "60006/";
    /**
     * 服务器网址
     */
    public static final String SERVER_DOMAIN = DOMAIN + ":" + PORT + "/";

    /**
     * 推荐模块(猜你喜欢)
     */
    public static final String HOT_RECOMMEND = SERVER_DOMAIN + "video/getRelatedVideosV2?videoId=%s&page=%s&pageSize=18&trailer=15";
    /**
     * 短视频服务器
     */
    public static final String SHORT_HEADER_DOMAIN = DOMAIN + ":" + "8093/";
    /**
     * 短视频对应的第三方解析地址
     */
    public static final String TENCENT_PARSER_ADDRESS = DOMAIN + ":8083/";
    /**
     * 腾讯源下载链接
     */
    public static final String TENCENT_DOWNLOAD_URL = "http://m.v.qq.com/activity/downapp_activity.html?cid=b1br9smmzoje3en&channel=20293";
    /**
     * 短视频分享
     */
    public static final String SHARE = "http://share.example/short/video/index.html";

    /**
     * pp视频解析
     */
    public static final String PP_VIDEO_INFO = SERVER_DOMAIN + "video/getPPVideoInfoBySdkUrl?cid=%s&vid=%s";
    /**
     * 首页模版
     */
    public static final String HOME_PAGE_TITELS = SERVER_DOMAIN + "home/getAllTemplates?v=1";
    /**
     * 首页模块
     */
    public static final String HOME_PAGE_MODELS = SERVER_DOMAIN + "home/getAllModels?templateId=%s&v=1";
    /**
     * 首页模块下list{modelId}
     */
    public static final String HOME_PAGE_ITEMS = SERVER_DOMAIN + "home/v3/getAllItems?modelId=%s&trailer=15";
    /**
     * 首页模块 by modelId
     */
    public static final String HOME_PAGE_MODELS_BY_IDS = SERVER_DOMAIN + "home/getModelsByModelIds?modelIds=%s&v=1";

    /**
     * The single %s becomes the file name before the ".cr" suffix under minor_reset_cert/ on
     * SERVER_DOMAIN.
     */
    public static final String PASSWD_RESET_STATUS = SERVER_DOMAIN + "minor_reset_cert/%s.cr";
    /**
     * Prefix for many config field names: SERVER_CONFIG, VERSION_UPDATE_URL and
     * HOME_RECOMMEND_START append suffixes such as "_logs" or "_update_%s" to it, so changing this
     * resource changes every one of those requested keys.
     */
    public static final String APP_CONFIG = GlobApplication.getInstance().getString(R.string.app_config);
    /**
     * Private field name, used only inside the SERVER_CONFIG field list.
     */
    private static final String AD_VERSIION = GlobApplication.getInstance().getString(R.string.ad_version);
    /**
     * Also private and used only in SERVER_CONFIG, right after the ad version entry and before the
     * resource-based ad entry that follows it.
     */
    private static final String AD_VERSIION_HW = GlobApplication.getInstance().getString(R.string.ad_version_hw);
    /**
     * A single fixed request asking for many config fields at once as one comma-separated
     * fieldList. It mixes resource names, Constant fields, APP_CONFIG-prefixed suffixes and
     * literal names. It has no placeholders, so it is used as is. Adding a field means adding a
     * comma as well as the name; leaving out the comma merges two names into one unknown field.
     */
    public static final String SERVER_CONFIG = SERVER_DOMAIN + "config/getConfigByFieldList?fieldList=" + AD_VERSIION + "," + AD_VERSIION_HW + ","
            +GlobApplication.getInstance().getString(R.string.ad_version_hw_hwjh)+","+APP_CONFIG + "_ad_stop," + APP_CONFIG + "_logs" + "," + Constant.SEARCH_FLAG_SWITHER+"," + Constant.CFG_HOT_RECOMMEND
            +"," + Constant.CFG_PLAY_REBOOT+"," + Constant.CFG_PLAY_ANALYSIS+"," + APP_CONFIG+"_ad_compliance,"+ APP_CONFIG+"_url_intercept_config,"
            +APP_CONFIG+"_thirdsdk_swither,"+APP_CONFIG+"_location_seq,"+APP_CONFIG+"_location_huawei_seq,"+APP_CONFIG+"_source_intercept,"+
            "quanolio_index_recommend,"+ APP_CONFIG +"_ad_cached," + GlobApplication.getInstance().getString(R.string.ad_region) + "," + GlobApplication.getInstance().getString(R.string.quanolio_download_intercept)+","+ GlobApplication.getInstance().getString(R.string.priority_source_seq)+ ","+APP_CONFIG+"_ad_timeinterval_new,"+APP_CONFIG+"_special_swither_825,"+APP_CONFIG + "_v3_interface,"+"web_referer_plus_settings,"+Constant.CFG_PLAY_CUSTOM+","+Constant.CFG_PLAY_COMPLIANCE+",years,user_report_reason_web_play,areas,third_app_pattern,"+APP_CONFIG+"_source_unlock_config";
    /**
     * 版本更新
     */
    public static final String VERSION_UPDATE_URL = SERVER_DOMAIN + "config/getConfigByFieldList?fieldList=" + APP_CONFIG + "_update_%s";
    /**
     * 启动推荐配置
     */
    public static final String HOME_RECOMMEND_START = SERVER_DOMAIN + "config/getConfigByFieldList?fieldList=" + APP_CONFIG + "_recommend_start";
    /**
     * 视频报错拉取地址
     */
    public static final String VIDEO_ERROR_ADDRESS = SERVER_DOMAIN + "config/getConfigByFieldList?fieldList=user_report_reason";
    /**
     * 视频类型列表
     */
    public static final String PAGER_TITLE = SERVER_DOMAIN + "video/getVideoTypes?categoryId=%s";
    /**
     * 观看视频
     */
    public static final String VIDEO_VISIT = SERVER_DOMAIN + "video/visitRecord?id=%s";
    /**
     * 可用源列表
     */
    public static final String ENABLED_SOURCE_LIST = SERVER_DOMAIN + "source/getEnabledSourceList";
    /**
     * 视频详情数据
     */
    public static final String VIDEO_DETAIL = SERVER_DOMAIN + "video/v2/getVideoDetailTest?id=%s&verify=0&trailer=15";
    /**
     * 视频的选集地址
     */
    public static final String VIDEO_PART_LIST = SERVER_DOMAIN + "video/getVideoUrlList?videoId=%s&sourceId=%s&pageNum=%s";
    /**
     * 电视剧剧集（by page）
     */
    public static final String VIDEO_PART_LIST_TELEPLAY = SERVER_DOMAIN + "video/getVideoUrlListBySeqAndFlag?videoId=%s&sourceId=%s&begin=%s&end=%s&sort=%s&flag=%s";
    /**
     * Takes the same six placeholders in the same order as VIDEO_PART_LIST_TELEPLAY (videoId,
     * sourceId, begin, end, sort, flag), so either template can be formatted with identical
     * arguments. Only the endpoint path differs.
     */
    public static final String VIDEO_PART_LIST_TELEPLAY_AB_TEST = SERVER_DOMAIN + "video/getVideoUrlListBySeqAndFlagTest?videoId=%s&sourceId=%s&begin=%s&end=%s&sort=%s&flag=%s";
    /**
     * 综艺剧集列表
     */
    public static final String VIDEO_PART_LIST_VARITY = SERVER_DOMAIN + "video/getVideoUrlListBySeqTest?videoId=%s&sourceId=%s&pageNum=%s&length=%s&vip=%s&sort=%s";
    /**
     * 综艺预告列表
     */
    public static final String VIDEO_PART_VARITY_TRAILER = SERVER_DOMAIN + "video/getVideoTrailerList?videoId=%S&sourceId=%S&sort=%s&pageNum=%s&pageSize=%s";
    /**
     * 视频详细地址
     */
    public static final String VIDEO_LINK_INFO = SERVER_DOMAIN + "video/getUrlById?id=%s";
    /**
     * 视频相关推荐地址（分页）
     */
    public static final String VIDEO_RELATIVE = SERVER_DOMAIN + "video/v2/getRelatedVideos?videoId=%s&page=%s&pageSize=15&trailer=15";
    /**
     * 获取演员详情
     */
    public static final String GET_ACTOR_DETAIL = SERVER_DOMAIN + "actor/getActor?id=%s";
    /**
     * 获取专辑详细请求地址
     */
    public static final String VIDEO_PRIVATE_DETAIL_PUSH = SERVER_DOMAIN + "album/getAlbum?id=%s";
    /**
     * 专辑列表数据
     */
    public static final String VIDEO_ALBUM_LIST = SERVER_DOMAIN + "album/getAlbums?pageNum=%s" + "&length=%s";
    /**
     * 每个专辑内视频
     */
    public static final String VIDEO_ALBUM_DETAIL = SERVER_DOMAIN + "video/v2/getAlbumVideos?pageNum=%s" + "&length=%s&albumId=%s&trailer=15";
    /**
     * 省份列表
     */
    public static final String REGION_LIST = SERVER_DOMAIN + "province/getAllProvinces";
    /**
     * 节目列表
     */
    public static final String Channel_Program_List = HEADER_DOMAIN + PROTOCOL_VERSION_NEW + "/tv/plays/%s/%s/%s.json";
    /**
     * 视频异常上报
     */
    public static final String ERROR_REPORT = SERVER_DOMAIN + "appUser/playErrorReport?urlId=%s&state=%s&feedback=%s";
    /**
     * 用户单一收藏情况
     */
    public static final String VIDEO_FAVOR = SERVER_DOMAIN + "video/favorite?videoId=%s&action=%s&timestamp=%s";
    /**
     * 批量收藏
     */
    public static final String VIDEO_FAVOR_BATCH = SERVER_DOMAIN + "video/batchFavorite";
    /**
     * 批量获取视频信息
     */
    public static final String VIDEO_INFO_BATCH = SERVER_DOMAIN + "video/v3/getVideosByIds?ids=%s&trailer=15";
    /**
     * 搜索热词
     * 获取超级搜索热词
     */
    public static final String HOT_LABEL_ALL = SERVER_DOMAIN + "video/getHotSearchWords";
    /**
     * 视频搜索
     */
    public static final String SEARCH = SERVER_DOMAIN + "search/v3?trailer=15";
    /**
     * Has no placeholders and no query string, so it is requested without formatting.
     */
    public static final String OSTIME_URL = SERVER_DOMAIN + "ostime";
    //搜索自动补全
    public static final String SEARCH_AUTO_FILTER = SERVER_DOMAIN + "search/v2/auto_completion";
    //短视频拉取收藏
    public static final String USER_COLLECT_INFO = SHORT_HEADER_DOMAIN + "userBehavior/getCollect";
    /**
     * 账号登录
     */
    public static final String LOGIN_ADDRESS = SERVER_DOMAIN + "appUser/login";
    /*合作方访问令牌*/
    public static final String GET_ACCESS_TOKEN = SERVER_DOMAIN + "partner/csj/getAccessToken";
    /**
     * 账号注销
     */
    public static final String LOGOUT = SERVER_DOMAIN + "appUser/cancel";
    /**
     * 同步账号中所有视频的ID
     */
    public static final String SYNC_FAVOR_VIDEO_IDS = SERVER_DOMAIN + "video/getFavoriteIds";
    /**
     * 获取账号所有的收藏记录列表
     */
    public static final String FAVOR_LIST = SERVER_DOMAIN + "video/getFavoriteVideos?timestamp=%s";
    /**
     * 保存用户信息地址
     */
    public static final String PUT_COLLECTION_INFO_ADDRESS = HEADER_DOMAIN + PROTOCOL_VERSION + "/user/user_data_synchronization.json";
    /**
     * 用户正在功能播放的视频状态准许
     */
    public static final String VIDEO_STATUS = SERVER_DOMAIN + "video/v2/getState?videoId=%s&trailer=15";
    /**
     * 拉取的统计地址
     */
    public static final String VIDEO_REPORT_COUNT = SERVER_DOMAIN + "video/partnerVisitRecord?sourceId=%s&adSense=%s&adShow=%s&adClick=%s&adId=%s";
    /**
     * 短视频+网页播放收藏
     */
    public static final String SHORT_COLLECT = SHORT_HEADER_DOMAIN + "collect/add";
    /**
     * 首页所有信息整合
     */
    public static final String HOME_ALL_IN_ONE = SERVER_DOMAIN + "home/v3/interfaceIntegration";
    /**
     * 批量获取播放视频
     */
    public static final String VIDEO_PLAY_BEAN_LIST = SERVER_DOMAIN + "video/v3/getVideos";
    /**
     * Like several other video endpoints here, it carries the fixed query trailer=15 and needs no
     * formatting.
     */
    public static final String RECOMMEND_VIDEOS = SERVER_DOMAIN + "video/v2/getRecommendVideos?trailer=15";
    /**
     * 用户反馈
     */
    public static final String USER_EVALUATE = SERVER_DOMAIN + "appUser/feedback/";

}
