/*
 * Declares the app's remote HTTP requests as a Retrofit interface, so a Retrofit instance can turn
 * each annotated method into a request. Every method takes its target address through a @Url
 * parameter, so the caller builds the full or relative address for each call and no path is fixed
 * here. Methods returning Observable need an RxJava 2 call adapter on that instance and send
 * nothing until subscribed, while methods returning Call run only on execute or enqueue. The
 * live-channel methods add per-call headers from authMap and send paging or filter values as query
 * parameters.
 */
package com.quanolio.video.http;

import com.quanolio.video.entity.Album;
import com.quanolio.video.entity.BaseResponseBean;
import com.quanolio.video.entity.CollectDataBase;
import com.quanolio.video.entity.GetChannelBean;
import com.quanolio.video.entity.HomeRespBean;
import com.quanolio.video.entity.HotSearchKeyword;
import com.quanolio.video.entity.LinkGetBean;
import com.quanolio.video.entity.LiveChannelFollowBean;
import com.quanolio.video.entity.LiveConfigBean;
import com.quanolio.video.entity.LivePlaybillObserseBean;
import com.quanolio.video.entity.PagerTitle;
import com.quanolio.video.entity.PlaybillBean;
import com.quanolio.video.entity.Region;
import com.quanolio.video.entity.ReportErrorEntity;
import com.quanolio.video.entity.ServerUserInfo;
import com.quanolio.video.entity.ShortStandardResponseBean;
import com.quanolio.video.entity.StateResponseBean;
import com.quanolio.video.entity.Trailer;
import com.quanolio.video.entity.TvChannelBean;
import com.quanolio.video.entity.TvGroupBean;
import com.quanolio.video.entity.VideoPart;
import com.quanolio.video.entity.VideoPartWrapper;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.index.ActorInfo;
import com.quanolio.video.entity.index.IndexModelList;
import com.quanolio.video.entity.index.IndexTopTitle;
import com.quanolio.video.entity.index.IndexVideoModel;
import com.quanolio.video.entity.search.SearchAutoBean;
import com.quanolio.video.entity.search.SearchAutoBody;
import com.quanolio.video.entity.search.SearchBody;
import com.quanolio.video.entity.search.SearchResultBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 下载网络图片
     *
     * @param fileUrl 请求链接地址
     * @return ResponseBody
     */
    @GET
    Observable<ResponseBody> getResponseBody(@Url String fileUrl);

    /**
     * 检查短剧版权信息
     *
     * @param checkUrl 请求链接地址
     * @return String
     */
    @GET
    Observable<String> checkVideoCopyRight(@Url String checkUrl);

    /**
     * 添加收藏数据
     *
     * @return Observable<StateResponseBean>
     */
    @FormUrlEncoded
    @POST
    Observable<StateResponseBean> addCollect(@Url String url, @Field("objects") String objects);

    /**
     * 获取首页全部数据
     *
     * @return Observable<HomeRespBean>
     */
    @GET
    Observable<HomeRespBean> homeAllInOne(@Url String url);

    /**
     * 上报错误
     *
     * @return Observable<Object>
     */
    @GET
    Observable<Object> reportError(@Url String url);

    /**
     * 上传错误日志
     *
     * @return Observable<ReportErrorEntity>
     */
    @GET
    Observable<ReportErrorEntity> reportError(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 上报用户行为
     *
     * @return Observable<Object>
     */
    @GET
    Observable<Object> reportAction(@Url String url);

    /**
     * Returns a plain Call rather than an Observable, so the caller can run it blocking on a
     * worker thread or cancel it directly. The entries of params are appended as query pairs, in
     * the map's iteration order, after any query already written into url. For example, url
     * "a?x=1" with params {y=2} requests "a?x=1&y=2". The body is handed back raw, with no
     * conversion.
     */
    @GET
    Call<ResponseBody> excuteClassify(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 请求短视频大数据系统获取该视频的所属专辑信息
     *
     * @param fileUrl
     * @return
     */
    @GET
    Observable<Album> loadAlbumDetail(@Url String fileUrl);

    /**
     * 检索热词，搜索界面首次加载
     *
     * @param keywordUrl
     * @return
     */
    @GET
    Observable<List<HotSearchKeyword>> loadHotLabel(@Url String keywordUrl);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })//需要添加头
    @POST
    Observable<SearchResultBean> getSearchResult(@Url String keywordUrl, @Body SearchBody searchBody);

    /**
     * Uses the same header pair and body handling as the search call, with a SearchAutoBody body
     * and a SearchAutoBean result. If the reply cannot be parsed, the Observable ends with an
     * error instead of emitting. When that error is a JsonParseException, a BaseObserver
     * subscriber reports it with isNetWorkError set to true.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })//需要添加头
    @POST
    Observable<SearchAutoBean> loadSearchAuto(@Url String keywordUrl, @Body SearchAutoBody searchBody);

    /**
     * Emits one ActorInfo parsed from the body and then completes. Like every Observable method
     * here, each subscription starts a new HTTP request, so subscribing twice to the same returned
     * Observable fetches twice.
     */
    @GET
    Observable<ActorInfo> getActorDetail(@Url String fileUrl);

    /**
     * A generic GET that returns the raw body as a Call and adds nothing beyond what fileUrl
     * already holds. A Call can be executed or enqueued only once, and a second attempt throws
     * IllegalStateException, so a caller that retries must use clone().
     */
    @GET
    Call<ResponseBody> executeGet(@Url String fileUrl);

    /**
     * The overload is chosen by argument count. An empty params map adds no pairs and so sends the
     * same request as the one-argument form, while each non-empty entry is percent-encoded and
     * appended to the query string.
     */
    @GET
    Call<ResponseBody> executeGet(@Url String fileUrl, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> executePost(@Url String fileUrl, @FieldMap Map<String, String> params);

    /**
     * 初次加载主界面item名称数据
     *
     * @param fileUrl
     * @return
     */
    @GET
    Observable<List<IndexTopTitle>> loadIndexTitle(@Url String fileUrl);

    /**
     * 轮播数据加载
     *
     * @param fileUrl
     * @return
     */
    @GET
    Observable<List<VideoPlayBean>> getVideoPlayBeanList(@Url String fileUrl);

    /**
     * 获取推荐视频
     *
     * @param fileUrl
     * @return
     */
    @GET
    Observable<List<VideoPlayBean>> getRecommendVideos(@Url String fileUrl);


    /**
     * 获取可用播放源权重
     *
     * @return Observable<ResponseBody>
     */
    @GET
    Observable<ResponseBody> getEnabledSourceWeight(@Url String url);

    /**
     * 获取首页菜单数据
     *
     * @param fileUrl
     * @return
     */
    @GET
    Observable<List<PagerTitle>> getPageTitle(@Url String fileUrl);

    /**
     * 视频播放信息获取
     *
     * @return Observable<VideoPartWrapper>
     */
    @GET
    Observable<VideoPartWrapper> getVideoPartWrappers(@Url String url);

    /**
     * 预告片信息查询
     *
     * @return Observable<List<Trailer>>
     */
    @GET
    Observable<List<Trailer>> getVartityTrailers(@Url String url);

    /**
     * 登陆服务器
     *
     * @return Observable<ServerUserInfo>
     */
    @FormUrlEncoded
    @POST
    Observable<ServerUserInfo> loginApp(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 退出登录
     *
     * @return Observable<ResponseBody>
     */
    @POST
    Observable<ResponseBody> logoutApp(@Url String url);

    /**
     * 获取具体视频播放地址
     *
     * @return
     */
    @GET
    Observable<VideoPlayBean> getVideoDetailInfo(@Url String url);

    /**
     * 查询密码重置状态
     *
     * @return
     */
    @GET
    Observable<ResponseBody> getPasswdResetStatus(@Url String url);

    /**
     * 获取区域信息
     *
     * @return
     */
    @GET
    Observable<List<Region>> getRegionList(@Url String url);

    /**
     * 查询其他播放地址信息
     *
     * @return
     */
    @GET
    Observable<VideoPart> getVideoLinkInfo(@Url String url);

    /**
     * 获取专辑列表
     *
     * @return
     */
    @GET
    Observable<List<Album>> getPrivateList(@Url String url);

    /**
     * 获取集数信息
     *
     * @return
     */
    @GET
    Observable<List<VideoPlayBean>> getAlbumList(@Url String url);

    /**
     * 加载错误数据
     *
     * @return
     */
    @GET
    Observable<ResponseBody> loadErrorData(@Url String url);

    /**
     * 获取链接返回的字符串
     *
     * @return
     */
    @GET
    Observable<String> getStringOfUrl(@Url String url);

    /**
     * 查询一级分类所属列表
     *
     * @return
     */
    @GET
    Observable<List<IndexModelList>> loadIndexModelList(@Url String url);

    /**
     * 查询可用的视频播放地址
     *
     * @return
     */
    @POST
    Call<ResponseBody> getParseSource(@Url String url);

    /**
     * 查询一级分类列表
     *
     * @return
     */
    @GET
    Observable<List<IndexVideoModel>> loadIndexVideoDefineList(@Url String url);

    /**
     * 查询推荐信息
     *
     * @return
     */
    @GET
    Observable<List<VideoPart>> getVideoPartBeans(@Url String url);

    /**
     * 上传截图
     *
     * @return
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadScreenShot(@Url String url, @Part MultipartBody.Part file);

    /**
     * 获取剧集列表
     *
     * @return
     */
    @GET
    Observable<List<VideoPart>> getVideoEpisodeList(@Url String url);

    /**
     * 通过ServerId向服务器收藏一条直播节目数据
     */
    @POST
    Observable<BaseResponseBean<String>> addCollection(@Url String fileUrl,
                                                       @HeaderMap Map<String, String> authMap,
                                                       @Body List<LivePlaybillObserseBean> body);

    /**
     * 通过ServerId向服务器取消收藏一条直播节目数据
     */
    @POST
    Observable<BaseResponseBean<String>> delCollection(@Url String fileUrl,
                                                       @HeaderMap Map<String, String> authMap,
                                                       @Body List<LivePlaybillObserseBean> body);

    /**
     * 向服务器收藏的直播数据
     *
     * @param fileUrl
     */
    @GET
    Observable<BaseResponseBean<List<LivePlaybillObserseBean>>> getPageListCollection(@Url String fileUrl,
                                                                                      @HeaderMap Map<String, String> authMap,
                                                                                      @Query("userId") String userId,
                                                                                      @Query("objectType") String objectType,
                                                                                      @Query("start") String startIndex,
                                                                                      @Query("length") String length);


    /**
     * 服务器批量收藏数据
     */
    @POST
    Observable<String> batchFavorite(@Url String fileUrl, @Body String body);

    /**
     * 获取服务器收藏ID列表
     */
    @GET
    Observable<List<String>> getFavoriteIds(@Url String fileUrl);

    /*****************************************直播数据*******************************************/
    /**
     * 获取直播系统配置文件数据
     */
    @GET
    Observable<LiveConfigBean> getConfigByFieldList(@Url String fileUrl,
                                                    @HeaderMap Map<String, String> authMap,
                                                    @Query("fieldList") String fieldList);

    /**
     * 获取电视频道分组数据
     */
    @GET
    Observable<BaseResponseBean<List<TvGroupBean>>> tvGroupGetPageList(@Url String fileUrl,
                                                                       @HeaderMap Map<String, String> authMap,
                                                                       @Query("parentId") String parentId);

    /**
     * 通过分组ID获取电视频道数据
     */
    @GET
    Observable<BaseResponseBean<List<TvChannelBean>>> channelGetPageList(@Url String fileUrl,
                                                                         @HeaderMap Map<String, String> authMap,
                                                                         @Query("tvGroupId") String tvGroupId);

    /**
     * 直播系统获取热点推荐数据
     */
    @GET
    Observable<BaseResponseBean<List<TvChannelBean>>> channelGetHotChannelList(@Url String fileUrl,
                                                                               @HeaderMap Map<String, String> authMap);

    /**
     * 通过ChannelId获取链接地址数据
     */
    @GET
    Observable<BaseResponseBean<GetChannelBean>> channelGetChannel(@Url String fileUrl,
                                                                   @HeaderMap Map<String, String> authMap,
                                                                   @Query("id") String id);

    /**
     * 获取频道当前播放次数
     */
    @GET
    Observable<BaseResponseBean<Map<String, String>>> channelGetCurrentPlayCount(@Url String fileUrl,
                                                                                 @HeaderMap Map<String, String> authMap,
                                                                                 @Query("channelIdList") String channelIdList);

    /**
     * 切换频道数据进行退出操作
     */
    @GET
    Observable<BaseResponseBean<String>> channelQuitVisit(@Url String fileUrl,
                                                          @HeaderMap Map<String, String> authMap,
                                                          @Query("channelId") String channelId);

    /**
     * 通过ChannelId获取链接地址数据
     */
    @GET
    Observable<BaseResponseBean<LinkGetBean>> linkGetPageList(@Url String fileUrl,
                                                              @HeaderMap Map<String, String> authMap,
                                                              @Query("channelId") String channelId);

    /**
     * 上报链接错误
     */
    @GET
    Observable<BaseResponseBean<String>> reportLinkError(@Url String fileUrl,
                                                         @HeaderMap Map<String, String> authMap,
                                                         @Query("linkId") String linkId,
                                                         @Query("channelId") String channelId,
                                                         @Query("sourceId") String sourceId,
                                                         @Query("messageCode") String messageCode,
                                                         @Query("network") String network);

    /**
     * 上报链接播放状态
     */
    @GET
    Observable<String> reportLinkStatus(@Url String fileUrl,
                                        @HeaderMap Map<String, String> authMap,
                                        @Query("linkId") String linkId,
                                        @Query("openTime") String openTime,
                                        @Query("buffRate") String buffRate,
                                        @Query("success") String success,
                                        @Query("network") String network,
                                        @Query("imei") String imei);


    /***********************************直播收藏和取消数据******************************************/
    /**
     * 关注直播频道
     */
    @POST
    Observable<BaseResponseBean<String>> addFollow(@Url String fileUrl,
                                                   @HeaderMap Map<String, String> authMap,
                                                   @Body List<LiveChannelFollowBean> body);

    /**
     * 取消关注直播频道
     */
    @POST
    Observable<BaseResponseBean<String>> delFollow(@Url String fileUrl,
                                                   @HeaderMap Map<String, String> authMap,
                                                   @Body List<LiveChannelFollowBean> body);

    /**
     * 获取关注的直播频道列表
     */
    @GET
    Observable<BaseResponseBean<List<LiveChannelFollowBean>>> getPageListFollow(@Url String fileUrl,
                                                                                @HeaderMap Map<String, String> authMap,
                                                                                @Query("userId") String userId,
                                                                                @Query("objectType") String objectType,
                                                                                @Query("start") String startIndex,
                                                                                @Query("length") String length);

    /**
     * 通过ChannelId获取节目单数据
     */
    @GET
    Observable<BaseResponseBean<List<PlaybillBean>>> playbillGetPageList(@Url String fileUrl,
                                                                         @HeaderMap Map<String, String> authMap,
                                                                         @Query("channelId") String channelId,
                                                                         @Query("playDate") String sqlDateTime);

    /**
     * 获取频道当前播放的节目
     */
    @GET
    Observable<BaseResponseBean<List<PlaybillBean>>> playbillGetCurrentPlaying(@Url String fileUrl,
                                                                               @HeaderMap Map<String, String> authMap,
                                                                               @Query("channelIdList") String channelIdList);

    /**
     * 获取收藏数据
     */
    @GET
    Observable<ShortStandardResponseBean<List<CollectDataBase>>> getCollectData(@Url String fileUrl,
                                                                                @QueryMap HashMap<String, String> params);

    /**
     * 通用get请求
     *
     * @param fileUrl 请求url
     * @param params  参数
     * @return
     */
    @GET
    Observable<ResponseBody> commonGet(@Url String fileUrl, @QueryMap Map<String, Object> params);

    /**
     * 通用post请求
     *
     * @param fileUrl 请求url
     * @param params  参数
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> commonPost(@Url String fileUrl, @FieldMap Map<String, Object> params);

    /**
     * 通用post请求
     *
     * @param fileUrl 请求url
     * @param params  参数
     * @return
     */
    @POST
    Observable<ResponseBody> commonPostBody(@Url String fileUrl, @Body Map<String, Object> params);

}
