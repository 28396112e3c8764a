/*
 * Connects UI code to the app's backend through static helpers. Most public methods build an
 * address, often by formatting a ProtocolAddress template, and call the shared Retrofit
 * ApiService. They run the request on a background scheduler and deliver either the parsed result
 * or an error message to a CommonCallback on the Android main thread. Failures mostly pass through
 * the two handleError overloads, which turn exception types into fixed messages. A few methods
 * reshape the response before handing it on. getParseResponse and executeHttp instead block the
 * caller and return values directly, and reportStatus fires a request whose outcome is only
 * logged.
 */
package com.quanolio.video.http;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanolio.video.DES3.StringEncrypt;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.JU;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.entity.Album;
import com.quanolio.video.entity.CollectDataBase;
import com.quanolio.video.entity.CommonResponse;
import com.quanolio.video.entity.HomeRespBean;
import com.quanolio.video.entity.HotSearchKeyword;
import com.quanolio.video.entity.PagerTitle;
import com.quanolio.video.entity.ReportErrorEntity;
import com.quanolio.video.entity.ShortStandardResponseBean;
import com.quanolio.video.entity.StateResponseBean;
import com.quanolio.video.entity.Trailer;
import com.quanolio.video.entity.VideoPart;
import com.quanolio.video.entity.VideoPartWrapper;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.VideoSelectBean;
import com.quanolio.video.entity.index.ActorInfo;
import com.quanolio.video.entity.index.IndexModelList;
import com.quanolio.video.entity.index.IndexTopTitle;
import com.quanolio.video.entity.index.IndexVideoModel;
import com.quanolio.video.entity.search.SearchAutoBean;
import com.quanolio.video.entity.search.SearchAutoBody;
import com.quanolio.video.entity.search.SearchBody;
import com.quanolio.video.entity.search.SearchResultBean;
import com.quanolio.video.manager.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Api keeps no fields and every member is static; the Retrofit service is looked up through
 * getApiService or getApiServiceScore on each call, so no setup or ordering between calls is
 * needed.
 */
public class Api {
    /**
     * Fetches video details from an address the caller built and passes the bean on unchanged;
     * unlike loadVideoDetailInfo it fills neither imageList nor sourceWeights, and it subscribes
     * on a new thread from Schedulers.newThread rather than the IO pool.
     */
    public static void loadPPVideoInfo(String url, CommonCallback<VideoPlayBean> callback) {
        // subscribeOn picks the thread that performs the request, and observeOn(mainThread) moves
        // both onFailure and onSuccess to the UI thread, so callback code may touch views
        // directly.
        getApiService().getVideoDetailInfo(url).subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VideoPlayBean>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        // isNetWorkError is ignored here and in the other wrappers; the message is
                        // chosen from the exception type alone by handleError.
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(VideoPlayBean baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    /**
     * Takes no arguments and always requests the fixed HOME_ALL_IN_ONE address, passing the
     * combined home payload through as received.
     */
    public static void homeAllInOne(CommonCallback<HomeRespBean> callback) {
        getApiService().homeAllInOne(ProtocolAddress.HOME_ALL_IN_ONE).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HomeRespBean>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(HomeRespBean baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    /**
     * The url is used exactly as given; no SERVER_DOMAIN prefix is added, unlike the common*
     * helpers further down.
     */
    public static void getAlbumListData(String url, final CommonCallback<List<VideoPlayBean>> callback) {
        getApiService().getAlbumList(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<VideoPlayBean>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<VideoPlayBean> baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });

    }

    /**
     * Same request pattern as getAlbumListData, but through ApiService.getVideoPlayBeanList, whose
     * converter yields the list of beans handed to the callback.
     */
    public static void getVideoPlayBeanList(String url, final CommonCallback<List<VideoPlayBean>> callback) {
        getApiService().getVideoPlayBeanList(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<VideoPlayBean>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<VideoPlayBean> baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    /**
     * Sends the caller's json string with the request to url and forwards the server's reply as a
     * plain string.
     */
    public static void batchFavority(String url, String json, CommonCallback<String> callback) {
        getApiService().batchFavorite(url, json).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        callback.onSuccess(result);
                    }
                });
    }

    /**
     * Returns the id list exactly as the converter produced it; no filtering or deduplication
     * happens here.
     */
    public static void getFavorityIds(String url, CommonCallback<List<String>> callback) {
        getApiService().getFavoriteIds(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<String> ids) {
                        callback.onSuccess(ids);
                    }
                });
    }


    /**
     * Substitutes videoId into the VIDEO_DETAIL template with String.format, then enriches the
     * returned bean before the callback sees it.
     */
    public static void loadVideoDetailInfo(String videoId, CommonCallback<VideoPlayBean> callback) {
        String url = String.format(ProtocolAddress.VIDEO_DETAIL, videoId);
        getApiService().getVideoDetailInfo(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VideoPlayBean>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(VideoPlayBean baseEntity) {
                        // The single image field is wrapped in a new one-element list that
                        // replaces any existing imageList; if image is null the list holds one
                        // null entry.
                        List<String> list = new ArrayList<>();
                        list.add(baseEntity.image);
                        baseEntity.imageList = list;
                        // webPlay is an int flag and only the value 1 counts as true; 0, 2 or any
                        // other value make it false.
                        boolean webPlay = baseEntity.webPlay == 1;
                        // sourceWeights is derived from categoryId, sourcePeriodInfoV2 and the
                        // flag, and is assigned before onSuccess so the receiver always gets the
                        // computed field.
                        baseEntity.sourceWeights = VideoPlayBean.getSourceWeight(baseEntity.categoryId, baseEntity.sourcePeriodInfoV2, webPlay);
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    /**
     * Sends the caller's object string with the request and forwards the StateResponseBean
     * unchanged.
     */
    public static void addCollect(String url, String object, CommonCallback<StateResponseBean> callback) {
        getApiService().addCollect(url, object).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<StateResponseBean>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                handleError(callback, e);
            }

            @Override
            protected void onSuccess(StateResponseBean baseEntity) {
                callback.onSuccess(baseEntity);
            }
        });
    }

    /**
     * Formats albumId into the VIDEO_PRIVATE_DETAIL_PUSH template and forwards the resulting
     * Album.
     */
    public static void loadAlbumDetailInfo(String albumId, CommonCallback<Album> callback) {
        String url = String.format(ProtocolAddress.VIDEO_PRIVATE_DETAIL_PUSH, albumId);
        getApiService().loadAlbumDetail(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Album>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                handleError(callback, e);
            }

            @Override
            protected void onSuccess(Album baseEntity) {
                callback.onSuccess(baseEntity);
            }
        });
    }

    /**
     * Last step of every mapped error: a null message becomes "", so onError reached through this
     * path never receives null.
     */
    private static void handleError(CommonCallback callback, String msg) {
        callback.onError(msg == null ? "" : msg);
    }

    /**
     * Order of the checks matters: UnknownHostException and SocketTimeoutException are both
     * IOException subclasses, so testing IOException first would hide their specific messages. A
     * ConnectException falls into the third branch, while a non-IO failure such as a JSONException
     * reaches the last branch and shows its getMessage, or "" when that is null.
     */
    private static void handleError(CommonCallback callback, Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            handleError(callback, "网络异常");
        } else if (throwable instanceof SocketTimeoutException) {
            handleError(callback, "网络连接超时");
        } else if (throwable instanceof IOException) {
            handleError(callback, "服务器连接异常");
        } else {
            handleError(callback, throwable.getMessage());
        }
    }

    /**
     * Returns the service from RetrofitUtil's singleton; getApiServiceScore below uses a separate
     * RetrofitUtilScore singleton, which only commonPostBodyScore in this class goes through.
     */
    public static ApiService getApiService() {
        return RetrofitUtil.getInstance().getApiService();
    }

    public static ApiService getApiServiceScore() {
        return RetrofitUtilScore.getInstance().getApiServiceScore();
    }

    /**
     * Requests the fixed HOT_LABEL_ALL address and forwards the keyword list unchanged.
     */
    public static void loadHotLabel(CommonCallback<List<HotSearchKeyword>> callback) {
        getApiService().loadHotLabel(ProtocolAddress.HOT_LABEL_ALL).
                subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<HotSearchKeyword>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<HotSearchKeyword> baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    /**
     * Requests the fixed HOME_PAGE_TITELS address; there are no parameters to format in.
     */
    public static void loadIndexTopTitle(CommonCallback<List<IndexTopTitle>> callback) {
        String url = ProtocolAddress.HOME_PAGE_TITELS;
        getApiService().loadIndexTitle(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<IndexTopTitle>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<IndexTopTitle> baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    /**
     * ids is inserted verbatim into the template, so any joining or encoding of several ids must
     * already be done by the caller.
     */
    public static void loadIndexModelListByIds(String ids, CommonCallback<List<IndexModelList>> callback) {
        String url = String.format(ProtocolAddress.HOME_PAGE_MODELS_BY_IDS, ids);
        getApiService().loadIndexModelList(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<IndexModelList>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<IndexModelList> baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    /**
     * Shares the service call and result type with loadIndexModelListByIds and differs only in the
     * template and the int argument.
     */
    public static void loadIndexModelList(int modelId, CommonCallback<List<IndexModelList>> callback) {
        String url = String.format(ProtocolAddress.HOME_PAGE_MODELS, modelId);
        getApiService().loadIndexModelList(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<IndexModelList>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<IndexModelList> baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    public static void loadIndexDefineList(int homeModelId, CommonCallback<List<IndexVideoModel>> callback) {
        // checkV3Interface is applied to the template before String.format fills in homeModelId,
        // so whatever it returns must still contain the format placeholder or the id is lost.
        String url = String.format(LogicUtil.INSTANCE.checkV3Interface(ProtocolAddress.HOME_PAGE_ITEMS), homeModelId);
        getApiService().loadIndexVideoDefineList(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<IndexVideoModel>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<IndexVideoModel> baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }


    /**
     * Reads the raw body and builds the ReportErrorEntity list by hand instead of relying on a
     * converter, because the list arrives as JSON text inside a string field.
     */
    public static void loadReportErrorData(String type, CommonCallback<List<ReportErrorEntity>> callback) {
        getApiService().loadErrorData(ProtocolAddress.VIDEO_ERROR_ADDRESS).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(ResponseBody baseEntity) {
                        try {
                            // string() consumes the body, which OkHttp allows only once, so the
                            // text is kept in res for all later steps.
                            String res = baseEntity.string();
                            // An empty body is treated as success with an empty list, not as an
                            // error.
                            if (!CollectionUtils.isEmpty(res)) {
                                JSONObject jsonObject = new JSONObject(res);
                                // optString returns "" when the key is missing; new JSONArray("")
                                // then throws, and the catch reports the failure through
                                // handleError.
                                String string = jsonObject.optString("user_report_reason");
                                // Removes one further layer of JSON escaping so the text can parse
                                // as an array. For example, the text
                                // [{\"id\":3,\"content\":\"x\"}] becomes [{"id":3,"content":"x"}],
                                // which yields one entity with id 3 and content "x".
                                String s = StringEscapeUtils.unescapeJson(string);
                                JSONArray jsonArray = new JSONArray(s);
                                List<ReportErrorEntity> reportErrorEntities = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // optJSONObject returns null for an element that is not an
                                    // object; the optInt call that follows then throws, and the
                                    // whole load ends in onError.
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    ReportErrorEntity reportErrorEntity = new ReportErrorEntity();
                                    // optInt gives 0 and optString gives "" for missing keys, so
                                    // entries lacking fields are still added with those defaults.
                                    reportErrorEntity.id = obj.optInt("id");
                                    reportErrorEntity.content = obj.optString("content");
                                    reportErrorEntities.add(reportErrorEntity);
                                }
                                callback.onSuccess(reportErrorEntities);
                            } else {
                                callback.onSuccess(new ArrayList<>());
                            }
                        } catch (Exception e) {
                            // Any failure here produces onError only; no partially built list is
                            // delivered.
                            handleError(callback, e);
                            e.printStackTrace();
                        }
                    }
                });
    }


    public static void reportError(String linkId, String errorId, String content, CommonCallback<Object> callback) {
        // content is percent-encoded with Uri.encode before insertion, so spaces or "&" in user
        // text cannot break the query, while linkId and errorId are inserted as given.
        String reportUrl = String.format(ProtocolAddress.ERROR_REPORT, linkId, errorId, android.net.Uri.encode(content));
        getApiService().reportError(reportUrl).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(Object baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }


    public static void reportDefineError(String fileTye, String linkId, String errorId, Map<String, String> params,
                                         CommonCallback<ReportErrorEntity> callback) {
        // Fills the same ERROR_REPORT template as reportError, here with fileTye, linkId and
        // errorId, and sends params with the request.
        String reportUrl = String.format(ProtocolAddress.ERROR_REPORT, fileTye, linkId, errorId);
        getApiService().reportError(reportUrl, params).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ReportErrorEntity>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(ReportErrorEntity baseEntity) {
                        callback.onSuccess(baseEntity);
                    }
                });
    }

    public static void loadVideoSelectData(String url, CommonCallback<VideoSelectBean> callback) {
        // The bean is created per call and captured by the observer; only the video types come
        // from the server.
        VideoSelectBean videoSelectBean = new VideoSelectBean();
        getApiService().getPageTitle(url).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<PagerTitle>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<PagerTitle> baseEntity) throws Exception {
                        videoSelectBean.setVideo_types(baseEntity);
                        // Areas and years are read from SpManager when the response arrives, not
                        // when the request starts, so they reflect the stored values at that
                        // moment.
                        videoSelectBean.setAreas(SpManager.INSTANCE.getAreas());
                        videoSelectBean.setYears(SpManager.INSTANCE.getYares());
                        callback.onSuccess(videoSelectBean);
                    }
                });
    }

    /**
     * Fetches the album list from the caller's address and forwards it unchanged.
     */
    public static void getPrivateList(String url, CommonCallback<List<Album>> callback) {
        getApiService().getPrivateList(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Album>>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                handleError(callback, e);
            }

            @Override
            protected void onSuccess(List<Album> albumList) {
                callback.onSuccess(albumList);
            }
        });
    }

    /**
     * The int actorId is formatted into GET_ACTOR_DETAIL; the ActorInfo is passed through without
     * changes.
     */
    public static void getActorDetail(int actorId, CommonCallback<ActorInfo> callback) {
        String url = String.format(ProtocolAddress.GET_ACTOR_DETAIL, actorId);
        getApiService().getActorDetail(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ActorInfo>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                handleError(callback, e);
            }

            @Override
            protected void onSuccess(ActorInfo baseEntity) {
                callback.onSuccess(baseEntity);

            }
        });
    }

    public static void getSearchResultData(SearchBody searchBody, CommonCallback<SearchResultBean> callback) {

        // When children mode is on, "&cids=25" is appended after checkV3Interface has processed
        // the SEARCH address; the "&" separator places it after a query already present in that
        // address.
        String url = LogicUtil.INSTANCE.checkV3Interface(ProtocolAddress.SEARCH)
                + (SpManager.INSTANCE.isChildrenModeOpen() ? "&cids=25" : "");

        getApiService().getSearchResult(url, searchBody).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SearchResultBean>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                handleError(callback, e);
            }

            @Override
            protected void onSuccess(SearchResultBean searchResultBean) {
                callback.onSuccess(searchResultBean);
            }
        });
    }

    public static void loadSearchAutoData(SearchAutoBody searchAutoBody, CommonCallback<SearchAutoBean> callback) {
        // Applies the same children-mode filter as getSearchResultData, but joins it with "?"
        // instead of "&".
        String url = ProtocolAddress.SEARCH_AUTO_FILTER
                + (SpManager.INSTANCE.isChildrenModeOpen() ? "?cids=25" : "");
        getApiService().loadSearchAuto(url, searchAutoBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SearchAutoBean>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(SearchAutoBean searchAutoBean) {
                        callback.onSuccess(searchAutoBean);
                    }
                });
    }

    /**
     * Episode list from ApiService.getVideoEpisodeList, passed through unchanged.
     */
    public static void getVideoPartList(String url, CommonCallback<List<VideoPart>> callback) {
        getApiService().getVideoEpisodeList(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<VideoPart>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<VideoPart> videoPartList) {
                        callback.onSuccess(videoPartList);
                    }
                });
    }

    /**
     * Forwards the trailer list for the given address without filtering.
     */
    public static void getVartityTrailers(String url, CommonCallback<List<Trailer>> callback) {
        getApiService().getVartityTrailers(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Trailer>>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                handleError(callback, e);
            }

            @Override
            protected void onSuccess(List<Trailer> trailerList) {
                callback.onSuccess(trailerList);
            }
        });
    }

    /**
     * Same result type as getVideoPartList but through ApiService.getVideoPartBeans; both forward
     * the list untouched.
     */
    public static void getVideoPartBeans(String url, CommonCallback<List<VideoPart>> callback) {

        getApiService().getVideoPartBeans(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<VideoPart>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<VideoPart> videoPartList) {
                        callback.onSuccess(videoPartList);
                    }
                });
    }

    /**
     * Delivers the whole VideoPartWrapper rather than just its parts, leaving unwrapping to the
     * caller.
     */
    public static void getVideoPartWrapper(String url, CommonCallback<VideoPartWrapper> callback) {
        getApiService().getVideoPartWrappers(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<VideoPartWrapper>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(VideoPartWrapper videoPartWrapper) {
                        callback.onSuccess(videoPartWrapper);
                    }
                });
    }


    /**
     * Fetches a single VideoPart for the given address and forwards it.
     */
    public static void getVideoLinkInfo(String url, CommonCallback<VideoPart> callback) {
        getApiService().getVideoLinkInfo(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<VideoPart>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                handleError(callback, e);
            }

            @Override
            protected void onSuccess(VideoPart videoPart) {
                callback.onSuccess(videoPart);
            }
        });
    }

    /**
     * @describe 解析
     **/
    public static String getParseResponse(String url) {
        // Synchronous: execute() blocks the calling thread, so this must run off the main thread;
        // on Android a main-thread call throws, and the catch turns that into null.
        String resultString = null;
        try {
            Response<ResponseBody> response = getApiService().getParseSource(url).execute();
            // body() is null for a non-2xx response, which makes string() throw; that and any
            // decryption error also end in the catch, so callers must check for null.
            resultString = response.body().string();
            // The body text is decrypted with StringEncrypt built from a fixed key string, with
            // Constant.CN as the second argument, and the decrypted text is returned.
            StringEncrypt encrypt = new StringEncrypt("DES3_KEY_PLACEHOLDER");
            resultString = encrypt.decrypt(resultString, Constant.CN);
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Blocking request on a client built just for this call. The returned list holds every cookie
     * set by responses first and then one final value: the Location header when type is
     * "LOCATION", otherwise the body text. For example, a redirect that sets two cookies under
     * "LOCATION" gives [cookie, cookie, location]. Any exception inside the try returns null.
     */
    public static List<Object> executeHttp(String url, Map<String, String> headers, String methods, Map<String, String> body, final String type) {

        // Both addresses pass through replaceWithFirstServerDomain; baseUrl is only needed to
        // build Retrofit, while the request itself targets firstUrl.
        String firstUrl = InterceptorUtil.replaceWithFirstServerDomain(url);
        String baseUrl = InterceptorUtil.replaceWithFirstServerDomain(ProtocolAddress.SHORT_HEADER_DOMAIN);
        final List<Object> resultString = new ArrayList<>();
        // cookiesList is never filled, so loadForRequest sends no cookies, not even those received
        // earlier in this same call.
        final  List<Cookie> cookiesList =  new ArrayList<>();
        // Adds the parse interceptor configured with firstUrl and the caller's headers, a retry
        // interceptor, and OkHttp's own retry on connection failure.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(InterceptorUtil.getParseInterceptor(firstUrl, headers))
                .addInterceptor(InterceptorUtil.RetryInterceptor())
                .retryOnConnectionFailure(true)
                .cookieJar(new CookieJar() {
                    // OkHttp calls this for each network response, so when redirects are followed,
                    // cookies from every hop accumulate in resultString before the final value is
                    // appended.
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        if (!CollectionUtils.isListEmpty(cookies)){
                            resultString.addAll(cookies);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return cookiesList;
                    }
                })
                .build();
        // type is dereferenced outside the try, so a null type throws to the caller instead of
        // returning null. For "LOCATION", redirects are turned off so the 3xx response itself
        // comes back with its Location header; newBuilder keeps the interceptors and cookie jar.
        if (type.equals("LOCATION")) {
            client = client.newBuilder().followRedirects(false).build();
        }
        try {
            Response<ResponseBody> called;
            // Only the exact, case-sensitive string "GET" issues a GET; anything else, including
            // "get", sends a POST with body. The logging interceptor is added to a copy of the
            // client used for this request only.
            if (methods.equals("GET")) {
                called = new Retrofit.Builder().baseUrl(baseUrl).client(client.newBuilder().addInterceptor(InterceptorUtil.LogInterceptor()).build()).build()
                        .create(ApiService.class).executeGet(firstUrl, body).execute();
            } else {
                called = new Retrofit.Builder().baseUrl(baseUrl).client(client.newBuilder().addInterceptor(InterceptorUtil.LogInterceptor()).build()).build()
                        .create(ApiService.class).executePost(firstUrl, body).execute();
            }
            if (type.equals("LOCATION")) {
                // The header may be absent, in which case a null element is appended.
                resultString.add(called.headers().get("Location"));
                // The body is not read in this branch, so both bodies are closed to release the
                // connection.
                if (called.body() != null) called.body().close();
                if (called.errorBody() != null) called.errorBody().close();
            } else {
                // Bodies from addresses containing TENCENT_PARSER_ADDRESS are decrypted with the
                // same fixed key as in getParseResponse; all others are returned as raw text.
                if (firstUrl.contains(ProtocolAddress.TENCENT_PARSER_ADDRESS)) {
                    StringEncrypt encrypt = new StringEncrypt("DES3_KEY_PLACEHOLDER");
                    resultString.add(encrypt.decrypt(called.body().string(), Constant.CN.intValue()));
                } else {
                    resultString.add(called.body().string());
                }
            }
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void reportStatus(String url) {
        Log.i("Protocal", url);
        // Every ":60001" in the address is replaced with ":60006" before domain replacement, and
        // the GET is enqueued asynchronously with no callback to the caller.
        url = InterceptorUtil.replaceWithFirstServerDomain(url.contains(":60001") ? url.replace(":60001", ":60006") : url);
        getApiService().executeGet(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody reportBody = response.body();
                LogUtils.e("report", String.valueOf(reportBody));
                // Both bodies are closed so the connection is released; the response content is
                // only logged through String.valueOf, never read.
                if (reportBody != null) reportBody.close();
                if (response.errorBody() != null) response.errorBody().close();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("report", t.getMessage());
            }
        });
    }

    public static void getCollectData(HashMap<String, String> params, final CommonCallback<List<CollectDataBase>> callback) {
        // The response is wrapped in ShortStandardResponseBean, and only getData() is forwarded to
        // the caller.
        getApiService().getCollectData(ProtocolAddress.USER_COLLECT_INFO, params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ShortStandardResponseBean<List<CollectDataBase>>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // Unlike the other wrappers, this bypasses handleError: the raw getMessage
                        // is passed on, which may be null, and network exceptions get no mapped
                        // message.
                        callback.onError(e.getMessage());
                    }

                    @Override
                    protected void onSuccess(ShortStandardResponseBean<List<CollectDataBase>> baseEntity) throws Exception {
                        callback.onSuccess(baseEntity.getData());
                    }
                });
    }


    /**
     * Contract used by every asynchronous wrapper here: onSuccess receives the result and onError
     * a message, both on the main thread.
     */
    public interface CommonCallback<T> {
        void onSuccess(T Data);

        void onError(String errMsg);
    }

    public static void commonPostBody(String url, Map<String, Object> params, CommonCallback<Object> callback) {
        // Relative paths are prefixed with SERVER_DOMAIN; anything starting with "http", including
        // "https", is used as given. For example, "/user/info" becomes SERVER_DOMAIN +
        // "/user/info", so the caller supplies the leading slash.
        if (!url.startsWith("http"))
            url = ProtocolAddress.SERVER_DOMAIN + url;
        getApiService().commonPostBody(url, params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(ResponseBody result) {
                        Object o = null;
                        try {
                            // Gson parses into a generic Object, so JSON objects arrive as maps,
                            // arrays as lists and numbers as Double.
                            o = GsonUtils.fromJson(result.string(), Object.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // An IOException while reading leaves o null, and onSuccess still receives
                        // that null.
                        callback.onSuccess(o);
                    }
                });
    }


    /**
     * Same address handling and generic parsing as commonPostBody, but sent through
     * ApiService.commonPost.
     */
    public static void commonPost(String url, Map<String, Object> params, CommonCallback<Object> callback) {
        if (!url.startsWith("http"))
            url = ProtocolAddress.SERVER_DOMAIN + url;
        getApiService().commonPost(url, params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(ResponseBody result) {
                        Object o = null;
                        try {
                            o = GsonUtils.fromJson(result.string(), Object.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * The same flow for a GET through ApiService.commonGet, with params passed alongside the
     * address.
     */
    public static void commonGet(String url, Map<String, Object> params, CommonCallback<Object> callback) {
        if (!url.startsWith("http"))
            url = ProtocolAddress.SERVER_DOMAIN + url;
        getApiService().commonGet(url, params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(ResponseBody result) {
                        Object o = null;
                        try {
                            o = GsonUtils.fromJson(result.string(), Object.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * Wraps commonPost. When JU.i(o, "messageCode") gives 10005, a long toast with a fixed message
     * is shown; the response is forwarded to onSuccess either way, and errors pass through
     * unchanged.
     */
    public static void commonPostPay(String url, Map<String, Object> params, CommonCallback<Object> callback) {
        commonPost(url, params, new CommonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                int code = JU.i(o, "messageCode");
                if (10005 == code) {
                    ToastUtils.showLong("您的账号已在其他设备登录");
                }
                callback.onSuccess(o);
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }
        });
    }

    public static void commonPostData(String url, Map<String, Object> params, CommonCallback<CommonResponse> callback) {
        if (!url.startsWith("http"))
            url = ProtocolAddress.SERVER_DOMAIN + url;
        getApiService().commonPost(url, params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(ResponseBody baseEntity) {
                        // Starts from -1, "" and "" so fields the body lacks keep these defaults.
                        CommonResponse commonResponse = new CommonResponse(-1, "", "");
                        try {
                            // getInt and getString throw on missing keys, and fields set before
                            // the throw keep their values. For example,
                            // {"messageCode":0,"message":"ok"} gives code 0, message "ok" and an
                            // empty dataStr. A nested object under "data" becomes its JSON text.
                            JSONObject jsonObject = new JSONObject(baseEntity.string());
                            commonResponse.setMessageCode(jsonObject.getInt("messageCode"));
                            commonResponse.setMessage(jsonObject.getString("message"));
                            commonResponse.setDataStr(jsonObject.getString("data"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // onSuccess runs even when parsing failed, so a messageCode of -1 is the
                        // only sign that the body was unusable.
                        callback.onSuccess(commonResponse);
                    }
                });
    }

    /**
     * Identical to commonPostBody except that the request goes through the separate service from
     * getApiServiceScore.
     */
    public static void commonPostBodyScore(String url, Map<String, Object> params, CommonCallback<Object> callback) {
        if (!url.startsWith("http"))
            url = ProtocolAddress.SERVER_DOMAIN + url;
        getApiServiceScore().commonPostBody(url, params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(ResponseBody result) {
                        Object o = null;
                        try {
                            o = GsonUtils.fromJson(result.string(), Object.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * Sends a single multipart part, with the same SERVER_DOMAIN prefixing and generic Gson
     * parsing as the other common helpers.
     */
    public static void uploadScreenShot(String url, MultipartBody.Part params, CommonCallback<Object> callback) {
        if (!url.startsWith("http"))
            url = ProtocolAddress.SERVER_DOMAIN + url;
        getApiService().uploadScreenShot(url, params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(ResponseBody result) {
                        Object o = null;
                        try {
                            o = GsonUtils.fromJson(result.string(), Object.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(o);
                    }
                });
    }

    /**
     * 为每个字段生成 multipart/form-data 的 RequestBody，空值用空字符串
     */
    public static Map<String, RequestBody> generateRequestBody(Map<String, String> requestDataMap) {
        // Builds a new map and leaves the input untouched; a null map throws. For example, {"a":
        // null, "b": "1"} yields a→"" and b→"1", both typed multipart/form-data.
        Map<String, RequestBody> map = new HashMap<>();
        Set<String> keys = requestDataMap.keySet();
        for (String key : keys) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), requestDataMap.get(key) == null ? "" : requestDataMap.get(key));
            map.put(key, requestBody);
        }
        return map;
    }

    /**
     * Forwards the recommended list for the caller's address unchanged.
     */
    public static void getRecommendVideos(String url, CommonCallback<List<VideoPlayBean>> callback) {
        getApiService().getRecommendVideos(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<VideoPlayBean>>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        handleError(callback, e);
                    }

                    @Override
                    protected void onSuccess(List<VideoPlayBean> resultBean) {
                        callback.onSuccess(resultBean);
                    }
                });
    }
}
