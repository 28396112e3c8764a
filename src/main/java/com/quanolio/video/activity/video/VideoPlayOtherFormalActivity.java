/*
 * Drives a video detail page that also starts playback: it loads the detail bean, fills the title,
 * meta, actor, source and recommend rows, picks a current source, and loads episodes, trailers or
 * highlights for the video's category. Choosing a part goes through loadVideoPartInfo and
 * parseVideo to loadVideoAd, which runs a vertical or native pre-roll ad guarded by a 10-second
 * timer. After that, playMainVideo either hands the part to showPlayVideo or shows the web-play
 * cover. Fields such as mCurrentSourceWeight, mCurrentVideoPart and mVideoPartList, the paging
 * flags and the keys in mReceiverGroup's group value carry state between these steps.
 * handleVideoInfo must set the current source before any episode or link loading runs, because
 * those steps read it without null checks. Recommend, mid-roll, detail and interstitial ads load
 * alongside, and their objects are paused, resumed and destroyed with the activity lifecycle.
 */
package com.quanolio.video.activity.video;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanolio.video.R;
import com.quanolio.video.activity.ActorInfoActivity;
import com.quanolio.video.adapter.ActorListAdapter;
import com.quanolio.video.adapter.CategoryListAdapter;
import com.quanolio.video.adapter.EpisodeListAdapter;
import com.quanolio.video.adapter.SourceWeightAdapter;
import com.quanolio.video.adapter.TitbitListAdapter;
import com.quanolio.video.adapter.TrailerListAdapter;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.CommonUtil;
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.GlideUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.Kits;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.common.Util;
import com.quanolio.video.common.VideoPlayStop;
import com.quanolio.video.common.VideoUtils;
import com.quanolio.video.common.log2ser.StatUtil;
import com.quanolio.video.cover.VideoErrorCover;
import com.quanolio.video.cover.VideoWebCover;
import com.quanolio.video.entity.AdsResult;
import com.quanolio.video.entity.AppData;
import com.quanolio.video.entity.SourceWeight;
import com.quanolio.video.entity.Trailer;
import com.quanolio.video.entity.VideoMultiBean;
import com.quanolio.video.entity.VideoPart;
import com.quanolio.video.entity.VideoPartWrapper;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.VideoRecent;
import com.quanolio.video.entity.event.AdPreloadEvent;
import com.quanolio.video.http.Api;
import com.quanolio.video.http.BaseObserver;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.SpManager;
import com.quanolio.video.manager.WrapContentLinearLayoutManager;
import com.quanolio.video.sqlite.VideoFavorService;
import com.quanolio.video.sqlite.VideoRecentService;
import com.quanolio.video.widget.EmptyView;
import com.quanolio.video.widget.OnRcvScrollListener;
import com.quanolio.video.widget.recycler.CommonItemDecoration;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.welbevia.ads.core.helper.AdHelperNativePro;
import com.welbevia.ads.core.listener.NativeListener;
import com.welbevia.ads.core.listener.NativeViewListener;
import com.welbevia.ads.gromore.provider.GroMoreProvider;
import com.welbevia.ads.gromore.util.UIUtils;
import com.welbevia.extend.ad.AdConfigUtil;
import com.welbevia.extend.ad.native_.inter.NativeTemplateInter;
import com.welbevia.extend.ad.native_.mid.NativeTemplateMid;
import com.welbevia.extend.ad.native_.premovie.NativeTemplatePreMovie;
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreMovie;
import com.welbevia.extend.ad.premovie.vertical.VerticalPreMovieListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.elritia.pandatv.event.AdEventType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VideoPlayOtherFormalActivity extends BaseVideoFormalActivity {


    /**
     * Created anew in loadAdVertical only when the preloaded vertical ad could not be shown.
     * onResume, onPause and onDestroy forward to it when it exists.
     */
    private AdHelperHybridVerticalPreMovie adHelper;
    /**
     * Rebuilt on every showInterstitialAds call, so each call replaces the previous helper. The
     * close template and the lifecycle methods act on whichever helper is current.
     */
    private AdHelperNativePro adHelperInter;
    /**
     * The pre-roll, mid-roll, detail-page and recommend helpers are each created lazily on first
     * use and reused for later requests of the same scene.
     */
    private AdHelperNativePro adHelperNativePreMovie;
    private AdHelperNativePro adHelperNativeMiddle;
    private AdHelperNativePro adHelperNativeMid;
    private AdHelperNativePro adHelperNativeRecommend;
    /**
     * Templates for the mid-roll and pre-roll ads. A newly loaded ad cancels the previous template
     * before a new one is built, so each slot keeps one live close callback.
     */
    private NativeTemplatePreMovie nativeTemplate;
    private NativeTemplatePreMovie nativeTemplatePreMovie;

    protected FrameLayout mMidAdContainer;
    @BindView(R.id.ad_inter_container)
    protected FrameLayout mAdInterContainer;
    @BindView(R.id.llAdInterContainer)
    protected ViewGroup mAdInterParent;

    /**
     * Latest ad object per slot, kept so onResume, onPause and onDestroy can resume, pause and
     * destroy it. The next load of the same slot overwrites it.
     */
    private Object adObjectMid;
    private Object mAdObjectMoive;
    private Object mAdObjectMiddle;

    protected RecyclerView mRecyclerViewVideoEpisode;
    protected EpisodeListAdapter mVideoEpisodeAdapter;
    protected LinearLayoutManager mVideoEpisodeLayoutManager;
    protected TrailerListAdapter mTrailerAdapter;
    protected TitbitListAdapter mTitbitListAdapter;
    protected LinearLayoutManager mVideoTrailerLayoutManager;
    protected LinearLayoutManager mVideoTitbitLayoutManager;

    protected CategoryListAdapter mRecommendListAdapter;
    protected int mRecommendPage;
    protected RecyclerView mRecyclerViewVideoTrailer;
    protected RecyclerView mRecyclerViewVideoTitbit;
    protected ConstraintLayout mConstraintEpisode;
    protected ConstraintLayout mConstraintTrailer;
    protected ConstraintLayout mConstraintTitbit;

    protected ConstraintLayout mConstraintRecommend;
    protected RecyclerView mRcySource;
    protected RecyclerView mRcyActor;
    protected TextView nolinkTitle;
    protected TextView nolinkDescription;
    protected SourceWeightAdapter sourceWeightAdapter;
    protected ActorListAdapter actorListAdapter;
    protected LinearLayoutCompat noLinkLearLayout;
    protected ConstraintLayout titleConstraint;
    protected LinearLayout llCollectShare;
    protected View bg;

    protected AppCompatTextView mTvVideoTitle;
    protected AppCompatTextView mTvVideoDescription;
    protected AppCompatTextView mTvVideoBrief;
    protected AppCompatImageView mIvVideoFavor;
    protected LinearLayout mSourcerLinearLayout;
    protected AppCompatImageView mIvSourceWeight;
    protected AppCompatTextView mTvVideoType;
    protected AppCompatTextView mTvVideoNewEpisode;
    protected AppCompatTextView mTvVideoTrailerMore;
    protected AppCompatTextView mTvVideoTitbitMore;
    /**
     * Index into the current ad list in handleDataAndAd. It wraps to 0 once it passes the end of
     * the list and carries over from page to page.
     */
    protected int mAdIndex = 0;
    /**
     * Allows one retry in loadVideoDetailInfo. The first failure sets it and reloads; a failure
     * while it is set shows the network error layout.
     */
    protected boolean repeated = false;
    protected String mAdId = "";
    /**
     * Stays -1 until loadVideoAd first runs. It is then 1 or 0 from
     * AppData.isShowVideoVipOrFreeCover for the source and part current at that moment, and that
     * value is kept for later calls. A value of 1 skips the vertical ad.
     */
    private int mPpVipAdFlag = -1;
    /**
     * Allows one retry of loadRecommendVideoList after an error; a second error tells the adapter
     * that loading has ended.
     */
    boolean isRcommendRepeated = false;


    /**
     * Every recommend ad loaded on any page. The lifecycle methods pause, resume and destroy the
     * whole list.
     */
    private final List<Object> mRecommendAdList = new ArrayList<>();

    /**
     * mCurrentAdLocation is the item position where the next recommend ad goes, and
     * locationPointer counts the items handleDataAndAd has emitted across all pages. An ad is
     * inserted when the two are equal, and the slot then moves 10 ahead.
     */
    protected int mCurrentAdLocation = 2;
    protected int locationPointer = 0;

    /**
     * Reset to 0 by loadVideoPartInfo for each new part.
     */
    protected int reloadPartInfoTimes = 0;
    /**
     * When positive, handleVideoInfo selects the source with this id as the current one, if the
     * list contains it.
     */
    protected int mHistorySourceId;
    @BindView(R.id.fl_ad_vertical_container)
    protected FrameLayout mVerticalAdContainer;
    @BindView(R.id.mTiePianAdContainer)
    protected FrameLayout mTiePianAdContainer;
    @BindView(R.id.iv_ad_finish)
    protected AppCompatImageView mIvAdFinish;
    @BindView(R.id.iv_tiepian_finish)
    protected AppCompatImageView mIvTiepianFinish;

    @BindView(R.id.videoLoading)
    protected ConstraintLayout mVideoLoading;

    @BindView(R.id.mVideoPlayEmptyView)
    protected EmptyView mVideoPlayEmptyView;

    @BindView(R.id.video_player_view)
    protected BaseVideoView mVideoPlayerView;

    @BindView(R.id.recycler_view_video_recommend)
    protected RecyclerView mRecyclerViewVideoRecommend;


    /**
     * Latest page of related videos, which handleDataAndAd turns into adapter items.
     */
    protected List<VideoPlayBean> mRelativeRecommendList;

    /**
     * Fallback timer for the pre-roll ad chain. startCountDown schedules it and stopCountDown
     * cancels it.
     */
    protected Timer timer;

    /**
     * Set by the AdPreloadEvent SHOW callback in loadAdVertical. When true, onAdExpose also
     * records request and show statistics for the cached ad.
     */
    private Boolean useCachedAd = false;
    /**
     * Remembered from loadAdVertical so the shared listener's onAdClose and onAdFailedAll can pass
     * it on.
     */
    private boolean showError = false;


    /**
     * Requests the detail of videoId and hands it to handleVideoInfo on the main thread. When the
     * application flags the source weights for reload, the enabled-source list is fetched and
     * stored in the global map first, and the detail request is then chained with flatMap.
     * Otherwise Api.loadVideoDetailInfo is called directly. Both paths retry once through
     * repeated. A second failure shows the network error layout, hides recommendations and calls
     * handleVideoInfo(null).
     */
    protected void loadVideoDetailInfo(final String videoId) {
        if (GlobApplication.getInstance().isSourceWeightNeedReLoad()) {
            Api.getApiService().getEnabledSourceWeight(ProtocolAddress.ENABLED_SOURCE_LIST)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(responseBody -> {
                        // Read on the io scheduler. An empty body skips parsing but still goes on
                        // to the detail request.
                        String json = responseBody.string();
                        if (!CollectionUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Only the "play" array is turned into SourceWeight entries.
                                JSONArray resultArray = jsonObject.optJSONArray("play");
                                jsonObject.optJSONArray("download");
                                if (!CollectionUtils.isArrayEmpty(resultArray)) {
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject resultJson = resultArray.optJSONObject(i);
                                        SourceWeight sourceWeight = new SourceWeight();
                                        sourceWeight.setId(resultJson.optInt("id"));
                                        sourceWeight.setName(resultJson.optString("name"));
                                        sourceWeight.setSequence(resultJson.optInt("sequence"));
                                        sourceWeight.setDownload_order(resultJson.optInt("downloadOrder"));
                                        sourceWeight.setWebplay_order(resultJson.optInt("webPlayOrder"));
                                        sourceWeight.setWebplay(resultJson.optInt("webPlay"));
                                        sourceWeight.setWebtype(resultJson.optInt("webType"));
                                        sourceWeight.setAndroidWebType(resultJson.optInt("androidWebType"));
                                        sourceWeight.setImage(resultJson.optString("image"));
                                        sourceWeight.setHand_play(resultJson.optInt("handPlay"));
                                        sourceWeight.setHalf_screen(resultJson.optInt("halfScreen"));
                                        sourceWeight.setPlayer_type(resultJson.optInt("playerType"));
                                        // The three user-agent objects are parsed in their own
                                        // try, so a missing or malformed one is printed and the
                                        // source is still stored with its other fields. A failure
                                        // on the first object leaves all three agents unset.
                                        try {
                                            JSONObject h5UaJson = new JSONObject(resultJson.optString("androidH5"));
                                            JSONObject padUaJson = new JSONObject(resultJson.optString("androidPad"));
                                            JSONObject pcUaJson = new JSONObject(resultJson.optString("androidPc"));
                                            sourceWeight.setAndroidH5(h5UaJson.optString("User-Agent"));
                                            sourceWeight.setAndroidPad(padUaJson.optString("User-Agent"));
                                            sourceWeight.setAndroidPc(pcUaJson.optString("User-Agent"));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // Keyed by the id as a string, so a repeated id in the
                                        // array replaces the earlier entry.
                                        GlobApplication.getInstance().getSourceWeights().put(String.valueOf(sourceWeight.getId()), sourceWeight);
                                    }

                                }
                            } catch (Exception ex) {
                                // An error while parsing the whole list is printed and swallowed,
                                // and the chain continues with the detail request either way.
                                ex.printStackTrace();
                            }
                        }
                        // The flatMap always switches to the detail request, whatever happened
                        // while the source list was parsed.
                        return Api.getApiService().getVideoDetailInfo(String.format(ProtocolAddress.VIDEO_DETAIL, videoId));
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<VideoPlayBean>() {

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // The first failure sets repeated and calls this method again, which
                            // repeats the reload test. A failure while repeated is set shows the
                            // network error layout instead.
                            if (repeated) {
                                mVideoPlayEmptyView.showNetErrorLayout(true);
                                mRecyclerViewVideoRecommend.setVisibility(View.GONE);
                                // Passing null still refreshes the favour icon and hides the
                                // loading view, without touching any detail fields.
                                handleVideoInfo(null);
                            } else {
                                repeated = true;
                                loadVideoDetailInfo(videoId);
                            }
                        }

                        @Override
                        protected void onSuccess(VideoPlayBean videoPlayBean) throws Exception {
                            if (videoPlayBean != null) {
                                // The single image is wrapped in imageList, which addHistoryVideo
                                // later stores. sourceWeights is derived from categoryId,
                                // sourcePeriodInfoV2 and whether webPlay equals 1.
                                List<String> imageList = new ArrayList<>();
                                imageList.add(videoPlayBean.image);
                                videoPlayBean.imageList = imageList;
                                videoPlayBean.sourceWeights = VideoPlayBean.getSourceWeight(videoPlayBean.categoryId,
                                        videoPlayBean.sourcePeriodInfoV2, videoPlayBean.webPlay == 1);
                                mVideoCategoryId = videoPlayBean.categoryId;
                                mVideoId = videoPlayBean.id;
                                mVideoPlayBean = videoPlayBean;
                                handleVideoInfo(videoPlayBean);
                            }
                            // A successful response clears the error layout even when the bean is
                            // null; in that case the recommend list is hidden.
                            mVideoPlayEmptyView.showNetErrorLayout(false);
                            mRecyclerViewVideoRecommend.setVisibility(videoPlayBean == null ? View.GONE : View.VISIBLE);
                        }

                    });

        } else {
            // Used when the source weights need no reload. The bean is assigned as received, and
            // the episode-update text is refreshed afterwards.
            Api.loadVideoDetailInfo(videoId, new Api.CommonCallback<VideoPlayBean>() {

                @Override
                public void onSuccess(VideoPlayBean videoPlayBean) {
                    if (videoPlayBean != null) {
                        mVideoCategoryId = videoPlayBean.categoryId;
                        mVideoId = videoPlayBean.id;
                        mVideoPlayBean = videoPlayBean;
                        handleVideoInfo(videoPlayBean);
                    }
                    mVideoPlayEmptyView.showNetErrorLayout(false);
                    mRecyclerViewVideoRecommend.setVisibility(videoPlayBean == null ? View.GONE : View.VISIBLE);
                    // Guards against an index left over from another source: with 2 sources and
                    // mCurrentSourceIndex 2, the text is not updated.
                    if (mVideoPlayBean != null && mCurrentSourceIndex < mVideoPlayBean.sourceWeights.size()) {
                        mTvVideoNewEpisode.setText(mVideoPlayBean.videoPartUpdateInfo(mCurrentSourceIndex));
                    }
                }

                @Override
                public void onError(String errMsg) {
                    if (repeated) {
                        mVideoPlayEmptyView.showNetErrorLayout(true);
                        mRecyclerViewVideoRecommend.setVisibility(View.GONE);
                        handleVideoInfo(null);
                    } else {
                        repeated = true;
                        loadVideoDetailInfo(videoId);
                    }
                }
            });
        }
    }

    /**
     * Replaces videoPlayBean.sourceWeights with the result of SourceWeight.exclude and shows it in
     * the horizontal source row. An empty result hides the row, shows tvNoPlatform and returns
     * before the adapter is touched. The adapter and its layout manager are set up once; later
     * calls only swap its data.
     */
    protected void processSourceList(VideoPlayBean videoPlayBean) {
        List<SourceWeight> sourceWeights = videoPlayBean.sourceWeights;
        videoPlayBean.sourceWeights = SourceWeight.exclude(sourceWeights);
        if (ObjectUtils.isEmpty(videoPlayBean.sourceWeights)) {
            mRcySource.setVisibility(View.GONE);
            findViewById(R.id.tvNoPlatform).setVisibility(View.VISIBLE);
            return;
        } else {
            mRcySource.setVisibility(View.VISIBLE);
            findViewById(R.id.tvNoPlatform).setVisibility(View.GONE);
        }
        if (sourceWeightAdapter == null) {
            sourceWeightAdapter = new SourceWeightAdapter(videoPlayBean.sourceWeights);
            mRcySource.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mRcySource.setNestedScrollingEnabled(false);
            mRcySource.setAdapter(sourceWeightAdapter);
            sourceWeightAdapter.setOnItemClickListener((adapter, view, position) -> {
            });
        } else {
            sourceWeightAdapter.setNewData(videoPlayBean.sourceWeights);
        }
    }

    /**
     * Fills the horizontal actor row. The adapter, the layout manager, a 50-pixel item spacing and
     * the click handler are set up once; every call then replaces the data with
     * videoPlayBean.actors.
     */
    protected void processActorList(VideoPlayBean videoPlayBean) {
        List<VideoPlayBean.ActorsBean> actors = videoPlayBean.actors;
        if (actorListAdapter == null) {
            actorListAdapter = new ActorListAdapter();
            mRcyActor.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mRcyActor.setNestedScrollingEnabled(false);
            mRcyActor.addItemDecoration(new CommonItemDecoration(0, 0, 50, 0));
            mRcyActor.setAdapter(actorListAdapter);
            actorListAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Ignores clicks while the adapter holds no data, before the data is indexed.
                if (Kits.Empty.check(adapter.getData())) {
                    return;
                }
                // Clicking an actor logs the actor and video names and opens ActorInfoActivity
                // with the ActorsBean under the "actorInfo" extra.
                VideoPlayBean.ActorsBean actorsBean = (VideoPlayBean.ActorsBean) adapter.getData().get(position);
                UmengEvent.onActorEvent(mContext, actorsBean.name, videoPlayBean.name);
                Intent intent = new Intent(mContext, ActorInfoActivity.class);
                intent.putExtra("actorInfo", actorsBean);
                mContext.startActivity(intent);
            });

            actorListAdapter.setNewData(actors);
        } else {
            actorListAdapter.setNewData(actors);
        }
    }

    /**
     * Renders the detail bean and chooses the current source. The favour state is refreshed every
     * time and shared with the player covers as "video_favor_state". A bean without sources
     * switches to the no-link layout and returns. Otherwise the normal layout is restored, sources
     * are filtered, mCurrentSourceIndex and mCurrentSourceWeight are resolved, and episode loading
     * starts through updateVideoPartData. A null bean only refreshes the favour state and hides
     * the loading view.
     */
    protected void handleVideoInfo(VideoPlayBean videoPlayBean) {
        boolean isFavor = VideoFavorService.getInstance(mContext).isVideoFavor(mVideoId);
        mIvVideoFavor.setImageResource(isFavor ? R.drawable.iv_favor_h : R.drawable.iv_favor);
        mReceiverGroup.getGroupValue().putBoolean("video_favor_state", isFavor);
        if (videoPlayBean != null) {
            mTvVideoTitle.setText(videoPlayBean.name);
            mTvVideoDescription.setText(videoPlayBean.intro);

            // Builds the meta line from score, area, release date and types; each part except
            // types is followed by " · ". Example: score 8.5, an empty area, releaseDate "0" and
            // videoTypes "Drama" give "8.5 · Drama". With videoTypes empty, the line ends in " ·
            // ".
            StringBuilder sb = new StringBuilder();

            if (!videoPlayBean.score.equals("0.0")) {
                sb.append(videoPlayBean.score);

                sb.append(" · ");
            }
            // The area id is converted to display text by CommonUtil.getAreaCN.
            if (!TextUtils.isEmpty(videoPlayBean.areaId)) {

                sb.append(CommonUtil.getAreaCN(videoPlayBean.areaId));
                sb.append(" · ");
            }
            // A release date of "0" is treated like an empty one and skipped.
            if (!TextUtils.isEmpty(videoPlayBean.releaseDate) && !videoPlayBean.releaseDate.equals("0")) {
                sb.append(videoPlayBean.releaseDate);
                sb.append(" · ");
            }
            if (!TextUtils.isEmpty(videoPlayBean.videoTypes)) {
                sb.append(videoPlayBean.videoTypes);
            }
            mTvVideoType.setText(sb.toString());
            processActorList(videoPlayBean);
            // An empty source list hides the episode and trailer sections, the title row, the
            // collect/share row and the background, and shows the no-link panel instead.
            if (CollectionUtils.isListEmpty(videoPlayBean.sourceWeights)) {
                //没有源
                mConstraintEpisode.setVisibility(View.GONE);
                mConstraintTrailer.setVisibility(View.GONE);
                noLinkLearLayout.setVisibility(View.VISIBLE);
                titleConstraint.setVisibility(View.GONE);
                llCollectShare.setVisibility(View.GONE);
                bg.setVisibility(View.GONE);
                // The recommend list is detached from the player and pinned to all four parent
                // edges with a 160 dp top margin. Each constraint is first set to UNSET and then
                // to PARENT_ID.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerViewVideoRecommend.getLayoutParams();
                params.startToStart = ConstraintLayout.LayoutParams.UNSET;
                params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

                params.topMargin = SizeUtils.dp2px(160);
                mRecyclerViewVideoRecommend.setLayoutParams(params);
                mRecyclerViewVideoRecommend.requestLayout();
                mRecyclerViewVideoRecommend.setBackgroundResource(R.drawable.shape_white_top_24c);
                showLoadingView(false);
                // The recommend list's tag serves as a once-only marker. umengDetailCount sets it,
                // so the detail count is logged at most once across this and the other call sites
                // that test it.
                if (ObjectUtils.isEmpty(mRecyclerViewVideoRecommend.getTag()) &&
                        mVideoPlayBean != null) {
                    umengDetailCount(null, -1);
                }

                // The vertical ad container's tag is a second once-only marker, shared with
                // playMainVideo, for the source-weight detail count.
                if (ObjectUtils.isEmpty(mVerticalAdContainer.getTag())) {
                    mVerticalAdContainer.setTag("used");
                    UmengEvent.sourceWeightDetailCount(mCurrentSourceWeight);
                }
                // With no source there is nothing to play, so the web-play cover is shown without
                // its play button. The method returns before any source or episode handling.
                showWebPlayState(false);
                return;

            } else {
                // With sources present, the recommend list is anchored below video_player_view and
                // to the parent's bottom, start and end, with no top margin. This undoes the
                // detached layout a previous call may have applied.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerViewVideoRecommend.getLayoutParams();
                params.startToStart = ConstraintLayout.LayoutParams.UNSET;
                params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.topToBottom = R.id.video_player_view;
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                params.topMargin = SizeUtils.dp2px(0);
                mRecyclerViewVideoRecommend.setLayoutParams(params);
                mRecyclerViewVideoRecommend.requestLayout();

                mRecyclerViewVideoRecommend.setBackgroundResource(R.color.white);
            }

            noLinkLearLayout.setVisibility(View.GONE);
            titleConstraint.setVisibility(View.VISIBLE);
            llCollectShare.setVisibility(View.VISIBLE);
            bg.setVisibility(View.VISIBLE);


            // The source list is filtered first so the index matches the displayed list. When the
            // filter removes every source, the unfiltered list is used.
            List<SourceWeight> allSourceWeights = videoPlayBean.sourceWeights;
            processSourceList(videoPlayBean);
            List<SourceWeight> sourceWeights = ObjectUtils.isEmpty(videoPlayBean.sourceWeights) ? allSourceWeights : videoPlayBean.sourceWeights;
            // A positive history source id wins when it is in the list. With ids [3, 7, 9] and
            // mHistorySourceId 7, the index becomes 1; an id not in the list keeps the previous
            // index.
            if (mHistorySourceId > 0) {
                for (int index = 0; index < sourceWeights.size(); index++) {
                    if (mHistorySourceId == sourceWeights.get(index).getId()) {
                        mCurrentSourceIndex = index;
                        break;
                    }
                }
            }
            // Clamp: an index left from a longer list, say 3 with two sources, falls back to 0.
            if (mCurrentSourceIndex >= sourceWeights.size()) {
                mCurrentSourceIndex = 0;
            }
            // mCurrentSourceIndex is resolved against the list after processSourceList filtered
            // it with exclude.
            mCurrentSourceWeight = sourceWeights.get(mCurrentSourceIndex);

            // Needs mCurrentSourceWeight set just above, as do updateVideoPartData and the checks
            // below.
            updateSourceWeight();

            updateVideoPartData();
            // The three listed source ids set "key_player_screen_tv_state" to false; every other
            // source sets it to true.
            if (mCurrentSourceWeight != null && (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_PPTV_OFFICIAL)) {
                mReceiverGroup.getGroupValue().putBoolean("key_player_screen_tv_state", false);
            } else {
                mReceiverGroup.getGroupValue().putBoolean("key_player_screen_tv_state", true);
            }
        }

        // Reached for a null bean and for beans with sources. The no-source branch hides the
        // loading view itself before it returns.
        showLoadingView(false);
    }

    /**
     * 加载相关推荐影片数据
     *
     * @param videoId
     */
    protected void loadRecommendVideoList(String videoId) {
        // Requests the next related page for videoId; an empty id does nothing. mRecommendPage is
        // pre-incremented, so a counter starting at 0 asks for page 1. A non-empty page goes
        // through requestAd, which merges in ads. An empty page ends loading and, on page 1, hides
        // the recommend section. An error rolls the page back and retries once, then ends loading.
        if (CollectionUtils.isEmpty(videoId)) return;
        Api.getVideoPlayBeanList(String.format(ProtocolAddress.VIDEO_RELATIVE, videoId, ++mRecommendPage), new Api.CommonCallback<List<VideoPlayBean>>() {
            @Override
            public void onSuccess(List<VideoPlayBean> videoPlayBeans) {
                if (!Kits.Empty.check(videoPlayBeans)) {
                    mRelativeRecommendList = videoPlayBeans;
                    requestAd();
                } else {
                    if (mRecommendPage == 1)
                        mConstraintRecommend.setVisibility(View.GONE);
                    mRecommendListAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(String errMsg) {
                // Undo the pre-increment so the retry asks for the same page.
                mRecommendPage--;
                if (isRcommendRepeated)
                    mRecommendListAdapter.loadMoreEnd();
                else {
                    isRcommendRepeated = true;
                    loadRecommendVideoList(videoId);
                }
            }
        });
    }


    /**
     * Loads recommend ads and publishes mRelativeRecommendList mixed with them. Ads are requested
     * only when the recommend switch is on, children mode is off, the ad SDK reports initialised,
     * the user is not charged and mContext exists. In every other case, and when the request fails
     * on all networks, only videos are published. Page 1 replaces the adapter data, later pages
     * append, and each path ends with loadMoreComplete.
     */
    protected void requestAd() {

        AdsResult playAdsBeanBean = SpManager.INSTANCE.getPlayAdStop();
        if (null != mContext && playAdsBeanBean.isAdVideoRecommend() && !SpManager.INSTANCE.isChildrenModeOpen() && SpManager.INSTANCE.isAdInitialized() && !SpManager.INSTANCE.isChargedUser()) {
            if (adHelperNativeRecommend == null) {
                String scene = "native_video_detail_recommend";
                LinkedHashMap<String, Integer> map = AdConfigUtil.INSTANCE.prepareAdConfig(scene);
                // Created once with the scene config from AdConfigUtil and reused for later pages.
                adHelperNativeRecommend = new AdHelperNativePro(mContext, scene, map, 2);
            }
            UmengEvent.adNeeds("native_video_detail_recommend");
            GroMoreProvider.Native.INSTANCE.setImageAcceptedSize9_16();
            // Images are requested at 9:16. The logo view is 36 by 14 dp, placed at the bottom
            // right with a 35 dp bottom margin and a 5 dp right margin.
            FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(UIUtils.dp2px(this, 36.0F), UIUtils.dp2px(this, 14.0F));
            adLogoParams.bottomMargin = UIUtils.dp2px(this, 35.0F);
            adLogoParams.rightMargin = UIUtils.dp2px(this, 5.0F);
            adLogoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            GroMoreProvider.Native.INSTANCE.setJustGdtAdLogo(adLogoParams);
            adHelperNativeRecommend.getList(new NativeListener() {
                @Override
                public void onAdLoaded(String networkName, List<?> list) {
                    // Loaded ads are also kept in mRecommendAdList so the lifecycle methods can
                    // pause, resume and destroy them.
                    mRecommendAdList.addAll(list);
                    UmengEvent.ad_event(mContext, ("AD_POLY_SHOW"), networkName, ("信息流_推荐_列表"));
                    UmengEvent.adLoaded(networkName, "native_video_detail_recommend", "native");
                    if (mRecommendPage == 1) {
                        mRecommendListAdapter.setNewData(handleDataAndAd(list));
                    } else {
                        mRecommendListAdapter.addData(handleDataAndAd(list));
                    }
                    mRecommendListAdapter.loadMoreComplete();
                }

                @Override
                public void onAdStartRequest(String networkName) {
                    UmengEvent.ad_event(mContext, ("AD_POLY_REQUEST"), networkName, ("信息流_推荐_列表"));
                    StatUtil.INSTANCE.logAD(networkName, "native_video_detail_recommend", 1, -1, "");
                    UmengEvent.adRequest(networkName, "native_video_detail_recommend", "native");
                }

                @Override
                public void onAdFailedAll(String networkName) {
                    if (mRecommendPage == 1) {
                        mRecommendListAdapter.setNewData(handleDataAndAd(null));
                    } else {
                        mRecommendListAdapter.addData(handleDataAndAd(null));
                    }
                    mRecommendListAdapter.loadMoreComplete();
                }

                @Override
                public void onAdFailed(String networkName, String message) {
                    UmengEvent.adFailed(networkName, "native_video_detail_recommend", "native", message);
                }
            });
        } else {
            if (mRecommendPage == 1) {
                mRecommendListAdapter.setNewData(handleDataAndAd(null));
            } else {
                mRecommendListAdapter.addData(handleDataAndAd(null));
            }
            mRecommendListAdapter.loadMoreComplete();
        }
    }

    /**
     * Interleaves the current related page with ads from list. locationPointer counts every
     * emitted item across pages, and an ad goes in when it equals mCurrentAdLocation; the slot
     * then moves 10 on. Trace from the initial values (slot 2, pointer 0): video, video, ad, then
     * nine videos, then an ad at pointer 12, and so on. With two ads, the third slot wraps back to
     * ad 0. A null list yields only videos, and the pointer still advances.
     */
    protected List<VideoMultiBean> handleDataAndAd(List<?> list) {
        List<VideoMultiBean> resultList = new ArrayList<>();
        if (!CollectionUtils.isListEmpty(mRelativeRecommendList)) {
            for (int i = 0; i < mRelativeRecommendList.size(); i++) {
                if (locationPointer == mCurrentAdLocation && list != null) {
                    // mAdIndex wraps: with a two-ad list, an index of 2 resets to 0 before use.
                    if (mAdIndex > list.size() - 1) {
                        mAdIndex = 0;
                    }
                    //加入广告
                    Object object = list.get(mAdIndex);
                    resultList.add(new VideoMultiBean(VideoMultiBean.TYPE_AD, object));
                    if (object instanceof NativeUnifiedADData) {
                        ((NativeUnifiedADData) object).getAdPatternType();
                    }
                    mCurrentAdLocation = mCurrentAdLocation + 10;
                    mAdIndex++;
                    locationPointer++;
                }
                resultList.add(new VideoMultiBean(VideoMultiBean.TYPE_VIDEO, mRelativeRecommendList.get(i)));
                locationPointer++;

            }
        }
        return resultList;
    }


    /**
     * 更新片源数据
     */
    protected void updateSourceWeight() {
        // Loads the current source's image into mIvSourceWeight; mCurrentSourceWeight must be
        // non-null.
        GlideUtil.loadImageView(this, mCurrentSourceWeight.getImage(), mIvSourceWeight,true);
    }

    /**
     * 加载预告片的数据
     *
     * @param data
     */
    protected void loadTrailerInfo(final Trailer data) {
        // Fetches the link for a trailer item. A result becomes mCurrentVideoPart with flag 3 and
        // goes through parseVideo into the ad chain; updateVideoPartData logs the same flag for
        // trailer-only variety sources. A null result runs loadVideoAd(true), which ends in the
        // error cover. A request error shows the web-play cover with its button.
        Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, data.getId()), new Api.CommonCallback<VideoPart>() {
            @Override
            public void onSuccess(VideoPart result) {
                if (result != null) {
                    mCurrentVideoPart = result;
                    mCurrentVideoPart.setFlag(3);
                    parseVideo(result);
                } else {
                    loadVideoAd(true);
                }
            }

            @Override
            public void onError(String errMsg) {
                showWebPlayState(true);
            }
        });
    }

    /**
     * 更新分集的数据
     */
    protected void updateVideoPartData() {
        // Sets up the episode, trailer and highlight sections for the current category and source,
        // and starts loading the first page. A movie from a source with feature or VIP parts keeps
        // the episode section hidden but still loads, which selects and plays a part. Other
        // categories show episodes, and variety and record add a trailer list. Variety or record
        // without feature or VIP parts stop after the trailer setup.
        if (mRecyclerViewVideoEpisode.getItemDecorationCount() > 0) {
            mRecyclerViewVideoEpisode.removeItemDecorationAt(0);
        }
        if (mVideoCategoryId == VideoPlayBean.VIDEO_TELEPLAY || mVideoCategoryId == VideoPlayBean.VIDEO_CARTOON || mVideoCategoryId == VideoPlayBean.VIDEO_CHILDREN) {
            // The existing decoration at index 0 is removed first so repeated calls, such as after
            // a source change, do not stack spacing. Teleplay, cartoon and children then get an 8
            // dp bottom spacing; other categories get a zero decoration, so there is always one to
            // remove on the next call.
            mRecyclerViewVideoEpisode.addItemDecoration(new CommonItemDecoration(0, 0, 0, ConvertUtils.dp2px(8)));
        } else {
            mRecyclerViewVideoEpisode.addItemDecoration(new CommonItemDecoration(0, 0, 0, 0));
        }

        mConstraintTrailer.setVisibility(View.GONE);
        if (mVideoCategoryId == VideoPlayBean.VIDEO_MOVIE && (mCurrentSourceWeight.hasFeautre() || mCurrentSourceWeight.hasVip())) {
            mConstraintTrailer.setVisibility(View.GONE);
            mConstraintEpisode.setVisibility(View.GONE);
            // Page size 15 is used by the paged requests in loadOtherEpisod; the wrapper loader
            // uses fixed 50-item ranges instead.
            pageSize = 15;
            mVideoEpisodeAdapter = new EpisodeListAdapter(R.layout.item_episode, mVideoPartList, true);
            mVideoEpisodeAdapter.setVarityOrDocumentary(false);
            // Pre-incremented, so a fresh counter of 0 loads page 1.
            loadEpisod(++mEposidePage, 2, true);

        } else {
            mConstraintEpisode.setVisibility(View.VISIBLE);
            if (mVideoCategoryId == VideoPlayBean.VIDEO_TELEPLAY || mVideoCategoryId == VideoPlayBean.VIDEO_CARTOON || mVideoCategoryId == VideoPlayBean.VIDEO_CHILDREN) {
                mConstraintTrailer.setVisibility(View.GONE);
                // This 50 matches the range width used in loadEpisodWrappers.
                pageSize = 50;
                mTvVideoNewEpisode.setText(mVideoPlayBean.videoPartUpdateInfo());
                mVideoEpisodeAdapter = new EpisodeListAdapter(R.layout.item_episode, mVideoPartList, true);
                mVideoEpisodeAdapter.setVarityOrDocumentary(false);
            } else {
                //展示综艺纪录片的信息
                pageSize = 15;
                mVideoEpisodeAdapter = new EpisodeListAdapter(R.layout.item_variety_episode, mVideoPartList, true);
                mVideoEpisodeAdapter.setVarityOrDocumentary(true);
                //综艺纪录片的是否需要加载预告片信息
                mTvVideoNewEpisode.setText(mVideoPlayBean.videoPartUpdateInfo());
                if ((mVideoCategoryId == VideoPlayBean.VIDEO_VARITY || mVideoCategoryId == VideoPlayBean.VIDEO_RECORD) && mCurrentSourceWeight.hasTrailer()) {
                    // Trailer row for variety and record sources that have trailers. Clicking a
                    // trailer clears the episode selection (index -1), sets the trailer position,
                    // turns off priority mode and enables auto-opening before fetching the
                    // trailer's link.
                    mTrailerAdapter = new TrailerListAdapter(R.layout.item_trailer, mTrailerList);
                    mRecyclerViewVideoTrailer.setAdapter(mTrailerAdapter);
                    mTrailerAdapter.setOnItemClickListener((adapter1, view, position) -> {
                        mVideoEpisodeAdapter.setVideoPart(null, mCurrentSourceWeight);
                        mVideoEpisodeAdapter.setSelectIndex(-1);
                        mCurrentTrailerPosition = position;
                        mTrailerAdapter.setSelectIndex(position);
                        mPriorityMode = false;
                        autoOpenHtml = true;
                        loadTrailerInfo(mTrailerList.get(position));
                    });
                    // Scrolling to the bottom fetches the next trailer page unless a page is
                    // loading or the last page came back empty.
                    mRecyclerViewVideoTrailer.addOnScrollListener(new OnRcvScrollListener() {
                        @Override
                        public void onBottom() {
                            super.onBottom();
                            if (mTrailerLoading || mTrailerFinish) return;
                            loadTrailer(++mTrailerPage);
                        }

                    });
                    loadTrailer(++mTrailerPage);
                }
            }
            //如果没有收费和vip源 那么就不展示综艺的分集
            if (!mCurrentSourceWeight.hasFeautre() && !mCurrentSourceWeight.hasVip() && (mVideoCategoryId == VideoPlayBean.VIDEO_VARITY || mVideoCategoryId == VideoPlayBean.VIDEO_RECORD)) {
                mConstraintEpisode.setVisibility(View.GONE);
                // Marking episodes finished keeps the bottom-scroll listener from loading more.
                // The return below also skips attaching the adapter and its listeners.
                mEposideFinish = true;
                //提前记录下埋点信息
                if (mCurrentSourceWeight.hasTrailer() && ObjectUtils.isEmpty(mRecyclerViewVideoRecommend.getTag()) &&
                        mVideoPlayBean != null) {
                    // Flag 3 is the trailer flag set in loadTrailerInfo. The log uses the
                    // recommend list's tag as its once-only marker.
                    umengDetailCount(mCurrentSourceWeight, 3);
                }

                return;
            }
            mRecyclerViewVideoEpisode.setAdapter(mVideoEpisodeAdapter);
            if (VideoPlayBean.isCircleEpisode(mVideoCategoryId)) {
                // Circle categories use a six-column grid. The decoration added earlier in this
                // method is removed again, so the grid has no spacing.
                mRecyclerViewVideoEpisode.setLayoutManager(new GridLayoutManager(mContext, 6));
                if (mRecyclerViewVideoEpisode.getItemDecorationCount() > 0) {
                    mRecyclerViewVideoEpisode.removeItemDecorationAt(0);
                }
            }
            VideoRecent historyVideo = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
            if (historyVideo != null) {
                // The saved playback position for this video, if any, is kept in
                // mLastPlayPosition.
                mLastPlayPosition = Util.parserInt(historyVideo.getLastest_play_position());
            }
            loadEpisod(++mEposidePage, 2, true);
            // On an episode click, the trailer and highlight selections are cleared, so only the
            // episode list shows a selection.
            mVideoEpisodeAdapter.setOnItemClickListener((adapter1, view, position) -> {
                if (CollectionUtils.isListEmpty(mVideoEpisodeAdapter.getData()) || position >= mVideoEpisodeAdapter.getData().size()) {
                    return;
                }
                if (mTrailerAdapter != null) {
                    mTrailerAdapter.setTrailer(null);
                    mTrailerAdapter.setSelectIndex(-1);
                }
                if (mTitbitListAdapter != null) {
                    mTitbitListAdapter.setTitbit(null);
                    mTitbitListAdapter.setSelectIndex(-1);
                }
                try {
                    VideoPart part = mVideoEpisodeAdapter.getData().get(position);
                    // An ellipsis item (isDot) does not become the current part. It only marks the
                    // adapter selection, then forwards a click to mTvVideoNewEpisode, tagged "dot"
                    // under key 318767103, and returns without switching video.
                    if (!part.isDot()) {
                        mCurrentVideoPart = part;
                    }
                    // Any exception in this block, such as a non-numeric seq, is printed, and the
                    // click still goes on to switchVideo.
                    mCurrentEpisodeNum = Integer.parseInt(part.getSeq());
                    mVideoEpisodeAdapter.setVideoPart(part, mCurrentSourceWeight);
                    mVideoEpisodeAdapter.notifyDataSetChanged();
                    if (part.isDot()) {
                        UmengEvent.quickViewStatistics(UmengEvent.ParamType.CLICK, ("影片详情页_选集省略号"));
                        mTvVideoNewEpisode.setTag(318767103, "dot");
                        mTvVideoNewEpisode.performClick();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For categories other than variety and record, the adapter may show the compact
                // list built in loadEpisodWrappers, so the position is remapped to the
                // mVideoPartList index with the same seq. Example: if mVideoPartList holds seqs 1
                // to 50 in order and the clicked item is seq 48 at adapter position 3, position
                // becomes 47. Without a match, the adapter position is used.
                if (mVideoPlayBean.categoryId != VideoPlayBean.VIDEO_VARITY && mVideoPlayBean.categoryId != VideoPlayBean.VIDEO_RECORD) {
                    for (int i = 0; i < mVideoPartList.size(); i++) {
                        if (ObjectUtils.isNotEmpty(mCurrentVideoPart.getSeq())) {
                            if (mCurrentVideoPart.getSeq().equals(mVideoPartList.get(i).getSeq())) {
                                position = i;
                                break;
                            }
                        }
                    }
                }

                switchVideo(position);
            });

            // Scrolling to the bottom appends the next page (position type 2). Scrolling to the
            // top, for teleplay, cartoon and children, reloads page 1 when nothing is loaded.
            // Otherwise it prepends the page computed from the first shown seq (position type 1):
            // a first seq of 101 gives page 2, covering 51 to 100, and a first seq of 50 or less
            // loads nothing.
            mRecyclerViewVideoEpisode.addOnScrollListener(new OnRcvScrollListener() {
                @Override
                public void onBottom() {
                    super.onBottom();
                    if (mEposideLoading || mEposideFinish) return;
                    loadEpisod(++mEposidePage, 2, false);
                }

                @Override
                public void onTop() {
                    super.onTop();
                    if (mEposideLoading) return;
                    if (mVideoCategoryId == VideoPlayBean.VIDEO_CHILDREN || mVideoCategoryId == VideoPlayBean.VIDEO_CARTOON || mVideoCategoryId == VideoPlayBean.VIDEO_TELEPLAY) {
                        if (CollectionUtils.isListEmpty(mVideoPartList)) {
                            loadEpisod(1, 2, false);
                        } else {
                            int pos = Integer.parseInt(mVideoPartList.get(0).getSeq());
                            if (pos > 50) {
                                int targetPage = pos / 50;
                                loadEpisod(targetPage, 1, false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the compact episode view used by the wrapper categories. The request covers seqs (page
     * - 1) * 50 + 1 to page * 50, so page 3 asks for 101 to 150, and needLastUrl=1 also asks for
     * the newest parts. The response is cut to at most six items, while the full lists go into
     * mVideoPartList. Highlights fill the titbit section, and on the first load the resume point
     * is chosen and played.
     */
    protected void loadEpisodWrappers(final int page, int postionType, boolean firstLoad) {
        int endPos = page * 50;
        mEposideLoading = true;
        Api.getVideoPartWrapper(String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST, mVideoId, mCurrentSourceWeight.getId(), (page - 1) * 50 + 1, endPos, "0", "5") + "&needLastUrl=1", new Api.CommonCallback<VideoPartWrapper>() {
            @Override
            public void onSuccess(VideoPartWrapper videoPartWrapper) {
                ArrayList<VideoPart> videoPartArrayList = new ArrayList<>(videoPartWrapper.getUrls());
                // When this range has no finished parts but lastUrls exist, the method moves
                // straight to the next range while page * 50 is below the last lastUrls seq.
                // Example: with the last seq at 120, empty pages 1 and 2 (ending at 50 and 100)
                // lead on to page 3, which ends at 150 and is processed.
                if (ObjectUtils.isEmpty(videoPartArrayList) && ObjectUtils.isNotEmpty(videoPartWrapper.getLastUrls())) {
                    //按照规则，如果在done选集里面没有数据，那么最大值应该落在done到trial之间，我们直接拿两者的互补位置就行了。
                    int trialFinishItemSeq = Util.parserInt(videoPartWrapper.getLastUrls().get(videoPartWrapper.getLastUrls().size() - 1).getSeq());
                    if (endPos < trialFinishItemSeq) {
                        loadEpisod(page + 1, 2, true);
                        return;
                    }
                }

                //处理vip
                videoPartArrayList.addAll(videoPartWrapper.getVips());

                LogicUtil.INSTANCE.sortBySeq(videoPartArrayList);

                // Trace: sorted seqs [1, 2, ... 45] are cut to [1, 2, 3], and seq 3 is replaced by
                // a dot copy. Appending lastUrls [48, 49, 50] then gives [1, 2, dot 3, 48, 49,
                // 50], and the second cap keeps at most six items.
                while (videoPartArrayList.size() > 3) {
                    videoPartArrayList.remove(videoPartArrayList.size() - 1);
                }
                if (videoPartArrayList.size() == 3) {
                    VideoPart middleVideoPart = new VideoPart(videoPartArrayList.remove(videoPartArrayList.size() - 1));
                    middleVideoPart.setDot(true);
                    videoPartArrayList.add(middleVideoPart);
                }
                if (ObjectUtils.isNotEmpty(videoPartWrapper.getLastUrls())) {
                    videoPartArrayList.addAll(videoPartWrapper.getLastUrls());
                }
                while (videoPartArrayList.size() > 6) {
                    videoPartArrayList.remove(videoPartArrayList.size() - 1);
                }
                // With no episode items, trailers are shown instead. More than six become the
                // first two, a dot copy of the third and the last three, so ten trailers t1 to t10
                // give [t1, t2, dot t3, t8, t9, t10]. Six or fewer are shown as they are.
                if (ObjectUtils.isEmpty(videoPartArrayList) && ObjectUtils.isNotEmpty(videoPartWrapper.getTrailers())) {
                    if (videoPartWrapper.getTrailerSize() > 6) {
                        videoPartArrayList.addAll(videoPartWrapper.getTrailers().subList(0, 3));
                        VideoPart middleVideoPart = new VideoPart(videoPartArrayList.remove(2));
                        middleVideoPart.setDot(true);
                        videoPartArrayList.add(2, middleVideoPart);
                        int trailSize = videoPartWrapper.getTrailerSize();
                        videoPartArrayList.addAll(videoPartWrapper.getTrailers().subList(trailSize - 3, trailSize));

                    } else {
                        videoPartArrayList.addAll(videoPartWrapper.getTrailers());
                    }

                }


                //追剧的头部展示最大集数或最新集
                int maxDoneSeq = LogicUtil.INSTANCE.getMaxSeq(mVideoPlayBean.sourcePeriodInfoV2, 1, mCurrentSourceWeight.getId(), 0);
                int maxDot = LogicUtil.INSTANCE.getMaxSeq(mVideoPlayBean.sourcePeriodInfoV2, 2, mCurrentSourceWeight.getId(), maxDoneSeq);

                // maxDot is computed with maxDoneSeq passed as its floor argument, and it is
                // stored as the header's tag. The text reads "N集全" when the bean's seq equals
                // maxDot, otherwise "更新至N集"; for example, maxDot 24 with seq "24" gives "24集全".
                mTvVideoNewEpisode.setTag(maxDot);
                if (ObjectUtils.isNotEmpty(mVideoPlayBean.seq) && mVideoPlayBean.seq.equals(String.valueOf(maxDot))) {
                    mTvVideoNewEpisode.setText(String.format("%d集全", maxDot));
                } else {
                    mTvVideoNewEpisode.setText(String.format("更新至%d集", maxDot));
                }


                // Highlights are taken only while mTitbitList is empty, so later pages do not add
                // them again. Position type 2 appends them and other types insert at 0.
                // mTitbitList is then reassigned to the adapter's data.
                if (!CollectionUtils.isListEmpty(videoPartWrapper.getHighlights()) && CollectionUtils.isListEmpty(mTitbitList)) {
                    mConstraintTitbit.setVisibility(View.VISIBLE);
                    if (postionType == 2) {
                        mTitbitListAdapter.addData(mTitbitList.size(), videoPartWrapper.getHighlights());

                    } else {
                        mTitbitListAdapter.addData(0, videoPartWrapper.getHighlights());
                    }
                    mTitbitList = mTitbitListAdapter.getData();
                } else if (CollectionUtils.isListEmpty(mTitbitList)) {
                    mConstraintTitbit.setVisibility(View.GONE);
                }

                // A first load with no episode items hides the section, stops paging and, when
                // highlights exist, plays the first highlight.
                if (firstLoad && CollectionUtils.isListEmpty(videoPartArrayList)) {
                    mConstraintEpisode.setVisibility(View.GONE);
                    mEposideFinish = true;
                    if (ObjectUtils.isNotEmpty(mTitbitList)) {
                        mCurrentTitbitPosition = 0;
                        mCurrentVideoPart = mTitbitList.get(mCurrentTitbitPosition);
                        mTitbitListAdapter.setSelectIndex(mCurrentTitbitPosition);
                        loadVideoPartInfo(mCurrentVideoPart);
                    }
                } else if (ObjectUtils.isNotEmpty(videoPartArrayList)) {
                    // The adapter gets the compact list sorted by seq, while mVideoPartList is
                    // rebuilt from the full urls, vips, lastUrls and trailers, in that order.
                    // Click remapping and switchOnlineVideo use the full list.
                    mVideoEpisodeAdapter.setNewData(videoPartArrayList);
                    LogicUtil.INSTANCE.sortBySeq(mVideoEpisodeAdapter.getData());
                    mVideoPartList.clear();
                    mVideoPartList.addAll(videoPartWrapper.getUrls());
                    mVideoPartList.addAll(videoPartWrapper.getVips());
                    if (ObjectUtils.isNotEmpty(videoPartWrapper.getLastUrls())) {
                        mVideoPartList.addAll(videoPartWrapper.getLastUrls());
                    }

                    mVideoPartList.addAll(videoPartWrapper.getTrailers());
                    mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                    mVideoEpisodeAdapter.notifyDataSetChanged();
                    if (firstLoad) {
                        VideoRecent recent = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
                        if (recent != null) {
                            // Resume on the first load depends on the history flag. Below 4, the
                            // saved seq is matched in mVideoPartList, falling back to its first
                            // part, or to the first highlight when the list is empty. At 4 or
                            // more, the seq is looked up among the highlights, where the last
                            // match wins, and the first highlight is used if no part is current.
                            if (recent.getFlag() < 4) {
                                if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                                    for (VideoPart part : mVideoPartList) {
                                        if (part.getSeq().equals(recent.getLastest_play_number())) {
                                            mCurrentVideoPart = part;
                                            break;
                                        }
                                    }
                                    mCurrentVideoPart = mCurrentVideoPart == null ? mVideoPartList.get(0) : mCurrentVideoPart;
                                    mCurrentEpisodeNum = Integer.parseInt(mCurrentVideoPart.getSeq());
                                    mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                                    mVideoEpisodeAdapter.notifyDataSetChanged();
                                } else if (!CollectionUtils.isListEmpty(mTitbitList)) {
                                    mCurrentTitbitPosition = 0;
                                    mCurrentVideoPart = mTitbitList.get(mCurrentTitbitPosition);
                                    mCurrentEpisodeNum = Integer.parseInt(mCurrentVideoPart.getSeq());
                                    mTitbitListAdapter.setSelectIndex(mCurrentTitbitPosition);
                                }
                            } else if (!CollectionUtils.isListEmpty(mTitbitList)) {
                                for (int i = 0; i < mTitbitList.size(); i++) {
                                    if (mTitbitList.get(i).getSeq().equals(recent.getLastest_play_number())) {
                                        mCurrentTitbitPosition = i;
                                        mCurrentVideoPart = mTitbitList.get(i);
                                        mTitbitListAdapter.setSelectIndex(mCurrentTitbitPosition);
                                    }
                                }
                                if (mCurrentVideoPart == null) {
                                    mCurrentTitbitPosition = 0;
                                    mCurrentVideoPart = mTitbitList.get(mCurrentTitbitPosition);
                                    mCurrentEpisodeNum = Integer.parseInt(mCurrentVideoPart.getSeq());
                                    mTitbitListAdapter.setSelectIndex(mCurrentTitbitPosition);
                                }
                            } else if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                                mCurrentVideoPart = mVideoPartList.get(0);
                                mCurrentEpisodeNum = Integer.parseInt(mCurrentVideoPart.getSeq());
                                mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                                mVideoEpisodeAdapter.notifyDataSetChanged();
                            }

                        } else {
                            if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                                mCurrentVideoPart = mVideoPartList.get(0);
                                mCurrentEpisodeNum = Integer.parseInt(mCurrentVideoPart.getSeq());
                                mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                                mVideoEpisodeAdapter.notifyDataSetChanged();
                            } else if (!CollectionUtils.isListEmpty(mTitbitList)) {
                                mCurrentTitbitPosition = 0;
                                mCurrentVideoPart = mTitbitList.get(mCurrentTitbitPosition);
                                mTitbitListAdapter.setSelectIndex(mCurrentTitbitPosition);
                            }
                        }
                        List<VideoPart> videoParts = mVideoEpisodeAdapter.getData();
                        int currentSeq = recent != null ? Util.parserInt(recent.getLastest_play_number()) : 0;
                        // Selects the dot item when the resume seq lies strictly between the seqs
                        // of items 1 and 3 of a full six-item compact list for a circle category.
                        // Example: items [1, 2, dot 3, 48, 49, 50] with saved seq 20 give
                        // selection index 2; saved seq 49 keeps the selection on the current part.
                        if (VideoPlayBean.isCircleEpisode(mVideoCategoryId) && mVideoPartList.size() > 6 && videoParts.size() == 6 && currentSeq > Util.parserInt(videoParts.get(1).getSeq()) && currentSeq < Util.parserInt(videoParts.get(3).getSeq())) {
                            mVideoEpisodeAdapter.setSelectIndex(2);

                        } else {
                            mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                        }

                        mVideoEpisodeAdapter.notifyDataSetChanged();
                        // Starts fetching the chosen part's link, which leads into the ad chain
                        // and then playback.
                        if (mCurrentVideoPart != null)
                            loadVideoPartInfo(mCurrentVideoPart);

                        // 滚动
                        try {
                            // Scrolls the episode list to the mVideoPartList index whose seq
                            // equals mCurrentEpisodeNum, and the highlight list to the current
                            // highlight. A non-numeric seq throws and is printed.
                            for (int i = 0; i < mVideoPartList.size(); i++) {
                                if (Integer.parseInt(mVideoPartList.get(i).getSeq()) == mCurrentEpisodeNum) {
                                    mRecyclerViewVideoEpisode.scrollToPosition(i);
                                    break;
                                }
                            }
                            mRecyclerViewVideoTitbit.scrollToPosition(mCurrentTitbitPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                        mVideoEpisodeAdapter.notifyDataSetChanged();
                    }

                } else if (ObjectUtils.isEmpty(videoPartArrayList)) {
                    mConstraintEpisode.setVisibility(View.GONE);
                    mEposideFinish = true;
                }
                // Both flags are cleared only once the response has been handled. The early jump
                // to the next range returns before this point, leaving mEposideLoading set until
                // the chained request finishes.
                mEposideLoading = false;
                onSourceWeightChanging = false;
            }

            @Override
            public void onError(String errMsg) {
                // A failed request clears the flags and hides both the episode and highlight
                // sections.
                mEposideLoading = onSourceWeightChanging = false;
                mConstraintEpisode.setVisibility(View.GONE);
                mConstraintTitbit.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Loads trailer page page, 15 per page, for the current source. Page 1 clears the list and
     * shows the section. A history entry with the same section and seq selects that trailer and
     * scrolls to it. For feature or VIP sources, a match past index 0 is played; otherwise the
     * next page is fetched, recursively, until a match or an empty page. For other sources, the
     * first trailer is selected and played.
     */
    protected void loadTrailer(final int page) {
        mTrailerLoading = true;
        Api.getVartityTrailers(String.format(ProtocolAddress.VIDEO_PART_VARITY_TRAILER, mVideoId, mCurrentSourceWeight.getId(), 1, page, 15), new Api.CommonCallback<List<Trailer>>() {
            @Override
            public void onSuccess(List<Trailer> videoParts) {
                if (!CollectionUtils.isListEmpty(videoParts)) {
                    VideoRecent recent = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
                    if (page == 1) {
                        mTrailerList.clear();
                        mConstraintTrailer.setVisibility(View.VISIBLE);
                    }
                    mTrailerList.addAll(videoParts);
                    mTrailerAdapter.setNewData(mTrailerList);
                    if (recent != null) {
                        for (int i = 0; i < mTrailerList.size(); i++) {
                            if (mTrailerList.get(i).getSection().equals(recent.getLastest_play_section()) && recent.getLastest_play_number().equals(String.valueOf(mTrailerList.get(i).getSeq()))) {
                                mCurrentTrailerPosition = i;
                                mTrailerAdapter.setSelectIndex(mCurrentTrailerPosition);
                                mRecyclerViewVideoTrailer.scrollToPosition(mCurrentTrailerPosition);
                                break;
                            }
                        }
                    }
                    if (mCurrentSourceWeight.hasFeautre() || mCurrentSourceWeight.hasVip()) {
                        if (mCurrentTrailerPosition > 0) {
                            mPriorityMode = false;
                            loadTrailerInfo(mTrailerList.get(mCurrentTrailerPosition));
                            return;
                        } else {
                            loadTrailer(++mTrailerPage);
                        }
                    } else {
                        mCurrentTrailerPosition = 0;
                        mPriorityMode = false;
                        mTrailerAdapter.setSelectIndex(mCurrentTrailerPosition);
                        loadTrailerInfo(mTrailerList.get(mCurrentTrailerPosition));
                        return;
                    }


                } else if (CollectionUtils.isListEmpty(mTrailerList)) {
                    mConstraintTrailer.setVisibility(View.GONE);
                } else if (CollectionUtils.isListEmpty(videoParts)) {
                    mTrailerFinish = true;
                }
                mTrailerLoading = false;
            }

            @Override
            public void onError(String errMsg) {
                mTrailerLoading = false;
                mConstraintTrailer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 加载视频列表数据
     */
    protected void loadEpisod(final int page, int positionType, boolean firstLoad) {
        // Teleplay, cartoon and children reach loadEpisodWrappers from either branch, since
        // loadOtherEpisod forwards those categories too; circle categories call it directly.
        if (VideoPlayBean.isCircleEpisode(mVideoCategoryId)) {
            loadEpisodWrappers(page, positionType, firstLoad);
        } else {
            loadOtherEpisod(page, positionType, firstLoad);
        }

    }

    /**
     * Loads episodes for categories outside the wrapper set. Variety and record page through parts
     * using pageSize and append them. Other categories fetch seqs 1 to 50 a single time, returning
     * at once when mVideoPartList already holds items.
     */
    protected void loadOtherEpisod(final int page, int positionType, boolean firstLoad) {
        if (mVideoCategoryId == VideoPlayBean.VIDEO_CARTOON || mVideoCategoryId == VideoPlayBean.VIDEO_CHILDREN || mVideoCategoryId == VideoPlayBean.VIDEO_TELEPLAY) {
            loadEpisodWrappers(page, positionType, firstLoad);
            return;
        }
        mEposideLoading = true;
        if (mVideoCategoryId == VideoPlayBean.VIDEO_VARITY || mVideoCategoryId == VideoPlayBean.VIDEO_RECORD) {
            Api.getVideoPartBeans(String.format(ProtocolAddress.VIDEO_PART_LIST_VARITY, mVideoId, mCurrentSourceWeight.getId(), page, pageSize, 1, 1), new Api.CommonCallback<List<VideoPart>>() {
                @Override
                public void onSuccess(List<VideoPart> videoParts) {
                    if (!CollectionUtils.isListEmpty(videoParts)) {
                        // After each append, mVideoPartList is replaced by the adapter's data
                        // list.
                        mVideoEpisodeAdapter.addData(videoParts);
                        mVideoPartList = mVideoEpisodeAdapter.getData();
                        int maxDoneSource = LogicUtil.INSTANCE.getMaxSection(mVideoPlayBean.sourcePeriodInfoV2, 1, mCurrentSourceWeight.getId(), 0);
                        int maxUpdateSource = LogicUtil.INSTANCE.getMaxSection(mVideoPlayBean.sourcePeriodInfoV2, 2, mCurrentSourceWeight.getId(), maxDoneSource);
                        // The header reads "N期全" when the bean's seq equals maxUpdateSource,
                        // otherwise "更新至N期"; for example, 12 with seq "12" gives "12期全".
                        if (!(ObjectUtils.isNotEmpty(mVideoPlayBean.seq) && mVideoPlayBean.seq.equals(String.valueOf(maxUpdateSource)))) {
                            mTvVideoNewEpisode.setText(String.format("更新至%d期", maxUpdateSource));
                        } else {
                            mTvVideoNewEpisode.setText(String.format("%d期全", maxUpdateSource));
                        }
                        if (firstLoad) {
                            VideoRecent recent = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
                            if (recent != null) {
                                for (VideoPart part : mVideoPartList) {
                                    // A history entry matches by an equal non-empty section or by
                                    // an equal seq; the first match in list order becomes current.
                                    if ((!CollectionUtils.isEmpty(recent.getLastest_play_section()) &&
                                            !CollectionUtils.isEmpty(part.getSection()) &&
                                            part.getSection().equals(recent.getLastest_play_section()))
                                            || part.getSeq().equals(recent.getLastest_play_number())) {
                                        mCurrentVideoPart = part;
                                        break;
                                    }
                                }
                            }
                            // With a history flag of 3 or more, only an already chosen part is
                            // played. Otherwise the first part is the fallback, and it is selected
                            // and played.
                            if (recent != null && recent.getFlag() >= 3) {
                                if (mCurrentVideoPart != null)
                                    loadVideoPartInfo(mCurrentVideoPart);
                            } else {
                                mCurrentVideoPart = mCurrentVideoPart == null ? mVideoPartList.get(0) : mCurrentVideoPart;
                                mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                                mVideoEpisodeAdapter.notifyDataSetChanged();
                                loadVideoPartInfo(mCurrentVideoPart);
                            }
                        } else {
                            mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                            mVideoEpisodeAdapter.notifyDataSetChanged();
                        }
                    } else if (CollectionUtils.isListEmpty(mVideoPartList)) {
                        mConstraintEpisode.setVisibility(View.GONE);
                        mEposideFinish = true;
                    } else if (CollectionUtils.isListEmpty(videoParts)) {
                        mEposideFinish = true;
                    }
                    mEposideLoading = false;
                }

                @Override
                public void onError(String errMsg) {
                    mEposideLoading = false;
                    mConstraintEpisode.setVisibility(View.GONE);
                }
            });
        } else {
            if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                return;
            }
            // Covers seqs 1 to 50 only, combining urls, vips and trailers in that order; this
            // branch has no paging.
            Api.getVideoPartWrapper(String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST, mVideoId, mCurrentSourceWeight.getId(), 1, 50, "0", "5"), new Api.CommonCallback<VideoPartWrapper>() {
                @Override
                public void onSuccess(VideoPartWrapper videoPartWrapper) {
                    List<VideoPart> videoPartArrayList = new ArrayList<>();
                    videoPartArrayList.addAll(videoPartWrapper.getUrls());
                    videoPartArrayList.addAll(videoPartWrapper.getVips());
                    videoPartArrayList.addAll(videoPartWrapper.getTrailers());

                    if (!CollectionUtils.isListEmpty(videoPartArrayList)) {
                        mVideoEpisodeAdapter.addData(videoPartArrayList);
                        mVideoPartList = mVideoEpisodeAdapter.getData();
                        // Feature or VIP sources play the first item at once, without a history
                        // lookup or header text.
                        if (mCurrentSourceWeight.hasFeautre() || mCurrentSourceWeight.hasVip()) {
                            mCurrentVideoPart = videoPartArrayList.get(0);
                            loadVideoPartInfo(mCurrentVideoPart);
                        } else {
                            // The header uses the first item's section through getUpdateText when
                            // the section is set and not "0". Otherwise it reads "共N期", with N the
                            // list size, so 8 parts without a section give "共8期".
                            if (!TextUtils.isEmpty(videoPartArrayList.get(0).getSection()) && !videoPartArrayList.get(0).getSection().equals("0")) {
                                mTvVideoNewEpisode.setText(LogicUtil.INSTANCE.getUpdateText(videoPartArrayList.get(0).getSection(), "期"));
                            } else {
                                mTvVideoNewEpisode.setText("共" + mVideoPartList.size() + "期");
                            }

                            if (firstLoad) {
                                VideoRecent recent = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
                                if (recent != null) {
                                    for (VideoPart part : mVideoPartList) {
                                        if (part.getSeq().equals(recent.getLastest_play_number())) {
                                            mCurrentVideoPart = part;
                                            break;
                                        }
                                    }
                                }
                                mCurrentVideoPart = mCurrentVideoPart == null ? mVideoPartList.get(0) : mCurrentVideoPart;
                                mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                                if (mCurrentVideoPart != null)
                                    loadVideoPartInfo(mCurrentVideoPart);
                            }
                        }

                    } else if (CollectionUtils.isListEmpty(mVideoPartList)) {

                        mConstraintEpisode.setVisibility(View.GONE);
                        mEposideFinish = true;
                    } else if (CollectionUtils.isListEmpty(videoPartArrayList)) {
                        mEposideFinish = true;
                    }
                    mEposideLoading = false;
                }

                @Override
                public void onError(String errMsg) {
                    mEposideLoading = false;
                    mConstraintEpisode.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 加载视频链接
     *
     * @param videoPart
     */
    protected void loadVideoPartInfo(final VideoPart videoPart) {
        // Fetches the playable link for videoPart and ignores null. While the activity is paused
        // and AppData.isShowVideoVipOrFreeCover is false, no request is made: the web-play cover
        // shows with its button and auto-opening is switched off. Otherwise the loading cover
        // shows and the request starts. A result becomes mCurrentVideoPart, is saved to history
        // and goes through parseVideo into the ad chain; a null result goes to loadVideoAd(true).
        if (videoPart == null) return;
        reloadPartInfoTimes = 0;
        if (isActivityPaused && !AppData.isShowVideoVipOrFreeCover(mCurrentSourceWeight, mCurrentVideoPart)) {
            showWebPlayState(true);
            autoOpenHtml = false;
        } else {
            mReceiverGroup.getGroupValue().putBoolean("loading_cover_show", true);
            mPriorityMode = false;
            Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, videoPart.getId()), new Api.CommonCallback<VideoPart>() {
                @Override
                public void onSuccess(VideoPart result) {
                    if (result != null) {
                        mCurrentVideoPart = result;
                        addHistoryVideo();
                        parseVideo(result);
                    } else {
                        loadVideoAd(true);
                    }
                    // The first successfully handled part logs the detail count with its flag; the
                    // recommend list's tag prevents repeats.
                    if (ObjectUtils.isEmpty(mRecyclerViewVideoRecommend.getTag()) &&
                            mVideoPlayBean != null &&
                            mCurrentVideoPart != null) {
                        umengDetailCount(mCurrentSourceWeight, mCurrentVideoPart.getFlag());
                    }
                }

                @Override
                public void onError(String errMsg) {
                    // A failed link request falls back to the web-play cover with its button.
                    showWebPlayState(true);
                }
            });
        }
    }

    /**
     * Setting the tag first makes every caller's isEmpty check fail afterwards, so the count is
     * sent at most once while the tag stays set.
     */
    private void umengDetailCount(SourceWeight sw, int flag) {
        mRecyclerViewVideoRecommend.setTag("used");
        UmengEvent.video_detail_count(mVideoPlayBean, mLocation, sw, flag);
    }

    /**
     * Resumes playback only when both ad containers are hidden and empty. The third-player start
     * flags are raised for SOURCE_ID_MIGU_OFFICAL, SOURCE_ID_PPTV_OFFICIAL and
     * SOURCE_ID_FUNSHION_OFFICIAL in every case. For SOURCE_ID_SOUHU_OFFICIAL and
     * SOURCE_ID_SOUHU_OFFICIAL_NEW they are raised only when showFinish is true, because && binds
     * tighter than || in the condition. "key_third_player_start_by_hand" carries showFinish.
     */
    protected void resumeVideo(boolean showFinish) {
        if (mVerticalAdContainer.getVisibility() == View.GONE && mTiePianAdContainer.getVisibility() == View.GONE
                && mVerticalAdContainer.getChildCount() == 0 && mTiePianAdContainer.getChildCount() == 0) {
            mReceiverGroup.getGroupValue().putBoolean("error_cover_show", false);
            mVideoPlayerView.resume();
            if (mCurrentSourceWeight != null && (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_MIGU_OFFICAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_PPTV_OFFICIAL ||
                    mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL ||
                    (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW) && showFinish)) {
                mReceiverGroup.getGroupValue().putBoolean("third_player_start", true);
                mReceiverGroup.getGroupValue().putBoolean("key_video_play_state", false);
                mReceiverGroup.getGroupValue().putBoolean("key_third_player_start_by_hand", showFinish);
            }
        }
    }



    /**
     * Loads the mid-roll native ad into the pre-roll container and resumes the main video
     * afterwards. The statistics fields are reset first, then the current source id is mapped to
     * mTiePianSourceId, with -1 for unlisted or missing sources. When ads are gated off, when
     * every network fails, or when the ad is closed while the activity is not paused,
     * resumeVideo(true) continues playback.
     */
    protected void loadMiddleVideoAd() {
        mTiePianSourceId = -1;
        mTiePianAdId = -1;
        mTiePianAdClick = 0;
        mTiePianAdSense = 1;
        mTiePianAdShow = 0;
        AdsResult playAdsBeanBean = SpManager.INSTANCE.getPlayAdStop();
        if (playAdsBeanBean.isShowVideoPlaying() && !SpManager.INSTANCE.isChildrenModeOpen() && SpManager.INSTANCE.isAdInitialized() && !SpManager.INSTANCE.isChargedUser()) {
            if (mCurrentSourceWeight != null) {
                switch (mCurrentSourceWeight.getId()) {
                    case SourceWeight.SOURCE_ID_PP_MINI_APP:
                        mTiePianSourceId = 11;
                        break;
                    case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW:
                        mTiePianSourceId = 10;
                        break;
                    case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL:
                        mTiePianSourceId = 10;
                        break;
                    case SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL:
                        mTiePianSourceId = 2;
                        break;
                    case SourceWeight.SOURCE_ID_MIGU_OFFICAL:
                        mTiePianSourceId = 9;
                        break;
                    case SourceWeight.SOURCE_ID_PPTV_OFFICIAL:
                        mTiePianSourceId = 4;
                        break;
                    default:
                        mTiePianSourceId = -1;
                }
            }
            if (adHelperNativeMiddle == null) {
                String scene = "native_pre_roll_middle";
                LinkedHashMap<String, Integer> map = AdConfigUtil.INSTANCE.prepareAdConfig(scene);
                adHelperNativeMiddle = new AdHelperNativePro(mContext, scene, map, 1);
            }

            UmengEvent.adNeeds("native_pre_roll_middle");
            GroMoreProvider.Native.INSTANCE.setImageAcceptedSize16_9();
            adHelperNativeMiddle.getList(new NativeListener() {
                @Override
                public void onAdStartRequest(String networkName) {
                    mTiePianRequest = true;
                    UmengEvent.ad_event(mContext, ("AD_POLY_REQUEST"), networkName, "信息流_点播_播放中");
                    UmengEvent.adRequest(networkName, "native_pre_roll_middle", "native");
                    // Known network names map to mTiePianAdId; any other name leaves the -1 set at
                    // the start.
                    switch (networkName) {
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
                }

                @Override
                public void onAdFailedAll(String networkName) {
                    mTiePianAdContainer.removeAllViews();
                    mTiePianAdContainer.setVisibility(View.GONE);
                    mIvTiepianFinish.setVisibility(View.GONE);
                    if (mLandscape)
                        mIvAdFinish.setVisibility(View.GONE);
                    resumeVideo(true);
                    report();
                }

                @Override
                public void onAdFailed(String networkName, String message) {
                    UmengEvent.adFailed(networkName, "native_pre_roll_middle", "native", message);
                }

                @Override
                public void onAdLoaded(String networkName, List<?> list) {
                    mAdId = LogicUtil.INSTANCE.getAdId(networkName, "native_pre_roll_middle");
                    // Only the first ad in the list is shown. It is stored before the activity
                    // check, so onPause, onResume and onDestroy can still reach it.
                    mAdObjectMiddle = list.get(0);
                    mTiePianAdContainer.removeAllViews();
                    if (null == mContext || mContext.isDestroyed() || mContext.isFinishing()) {
                        return;
                    }

                    if (nativeTemplate != null) {
                        nativeTemplate.cancel();
                    }
                    // Closing the ad reports, pauses it, hides the container and the close icons,
                    // and resumes playback unless the activity is paused.
                    nativeTemplate = new NativeTemplatePreMovie(view -> {
                        report();
                        AdHelperNativePro.Companion.pauseAd(mAdObjectMiddle);
                        mIvTiepianFinish.setVisibility(View.GONE);
                        mTiePianAdContainer.removeAllViews();
                        mTiePianAdContainer.setVisibility(View.GONE);
                        if (mLandscape)
                            mIvAdFinish.setVisibility(View.GONE);
                        if (!isActivityPaused)
                            resumeVideo(true);
                        return null;
                    });
                    AdHelperNativePro.Companion.show(mContext, mAdObjectMiddle,
                            mTiePianAdContainer, nativeTemplate, new NativeViewListener() {
                                @Override
                                public void onAdExposed(String networkName) {
                                    UmengEvent.adExposed(networkName, "native_pre_roll_middle", "native");
                                }

                                @Override
                                public void onAdClicked(String networkName) {
                                    mTiePianAdClick = 1;
                                    UmengEvent.ad_event(mContext, ("AD_POLY_CLICK"), networkName, "信息流_点播_播放中");
                                    UmengEvent.adClicks(networkName, "native_pre_roll_middle", "native");
                                }
                            });
                    mIvTiepianFinish.setVisibility(View.VISIBLE);
                    if (mLandscape)
                        mIvAdFinish.setVisibility(View.VISIBLE);
                    mTiePianAdShow = 1;
                    UmengEvent.ad_event(mContext, ("AD_POLY_SHOW"), networkName, "信息流_点播_播放中");
                    UmengEvent.adLoaded(networkName, "native_pre_roll_middle", "native");
                }
            });

        } else {
            resumeVideo(true);
        }


    }

    /**
     * Starts a 10-second fallback: if no ad has been exposed or failed by then, onTiePianAdFinish
     * runs as if the ad had failed. run executes on the timer's own thread, which is why
     * onTiePianAdFinish posts its work to the UI thread. The field is cleared later only if it
     * still refers to this timer, so a newer timer is not lost.
     */
    private void startCountDown(boolean showError) {
        Log.e("TogetherAd", "开始计时");
        final Timer newTimer = new Timer();// 自定义定时器
        timer = newTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTiePianAdFinish(showError, false);
                runOnUiThread(() -> {
                    if (timer == newTimer) timer = null;
                });
                Log.e("TogetherAd", "结束广告请求展示，开始播放流程");

            }
        }, 10000);//10s

    }

    /**
     * Cancels the pending fallback, if any, and clears the field. It is called before each new
     * countdown, on exposure, when all networks fail, and in onDestroy.
     */
    protected void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.e("TogetherAd", "结束计时");
        }
    }

    /**
     * Records the request, the network's ad id, the scene's ad id and the show event together for
     * a cached vertical ad. Network names are matched by prefix, and an unmatched name keeps the
     * -1 set in loadAdVertical.
     */
    private void useCacheStartAdRequest(String networkName) {
        mVerticalRequest = true;
        UmengEvent.ad_event(mContext, ("AD_POLY_REQUEST"), networkName, "信息流_点播_竖屏_前贴");
        UmengEvent.adRequest(networkName, "native_video_verticalscreen", "native");
        if (networkName.startsWith("gdt")) {
            mVerticalAdId = 1;
        } else if (networkName.startsWith("csj")) {
            mVerticalAdId = 9;
        } else if (networkName.startsWith("gm")) {
            mVerticalAdId = 12;
        } else if (networkName.startsWith("ks")) {
            mVerticalAdId = 11;
        } else if (networkName.startsWith("topon")) {
            mVerticalAdId = 13;
        }
        StatUtil.INSTANCE.logAD(networkName, "native_video_verticalscreen", 1, mCurrentSourceWeight.getId(), "");
        mAdId = LogicUtil.INSTANCE.getAdId(networkName, "native_video_verticalscreen");
        mVerticalAdShow = 1;
        UmengEvent.ad_event(mContext, ("AD_POLY_SHOW"), networkName, "信息流_点播_竖屏_前贴");
        UmengEvent.adLoaded(networkName, "native_video_verticalscreen", "native");

    }


    /**
     * Views present before the vertical ad; onAdExpose replaces it with the views added since.
     * Example: [a, b, c] before and [a, b, c, d, e] after leave [d, e].
     */
    protected List<View> acViewList;
    /**
     * Shared by the cached path and the freshly created helper, so events from either update the
     * same statistics and end the same way.
     */
    private VerticalPreMovieListener listener = new VerticalPreMovieListener() {
        @Override
        public void onAdLoaded(String networkName) {
            mAdId = LogicUtil.INSTANCE.getAdId(networkName, "native_video_verticalscreen");
            mVerticalAdShow = 1;
            UmengEvent.ad_event(mContext, ("AD_POLY_SHOW"), networkName, "信息流_点播_竖屏_前贴");
            UmengEvent.adLoaded(networkName, "native_video_verticalscreen", "native");
        }

        @Override
        public void onAdClicked(String networkName) {
            mVerticalAdClick = 1;
            UmengEvent.ad_event(mContext, ("AD_POLY_CLICK"), networkName, "信息流_点播_竖屏_前贴");
            StatUtil.INSTANCE.logAD(networkName, "native_video_verticalscreen", 3, mCurrentSourceWeight.getId(), "");
            UmengEvent.adClicks(networkName, "native_video_verticalscreen", "native");

        }

        @Override
        public void onAdExpose(String networkName) {
            if (useCachedAd) {
                useCacheStartAdRequest(networkName);
            }
            // Exposure cancels the 10-second fallback, so the main video does not start under a
            // visible ad. The current time is stored under "all_pop_ad" and under the scene key.
            stopCountDown();
            GlobApplication.getInstance().mIsShowingHotStartInter = true;
            PreferenceManager.getInstance().putLong("all_pop_ad", System.currentTimeMillis());
            PreferenceManager.getInstance().putLong("native_video_verticalscreen", System.currentTimeMillis());
            List<View> viewList = getAllViews(VideoPlayOtherFormalActivity.this);
            for (View temp : acViewList) {
                viewList.remove(temp);
            }
            acViewList = viewList;
            StatUtil.INSTANCE.logAD(networkName, "native_video_verticalscreen", 2, mCurrentSourceWeight.getId(), "");
            UmengEvent.adExposed(networkName, "native_video_verticalscreen", "native");
            if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                UmengEvent.ppBeforeDetailsAds("广告展示", networkName, "native_video_verticalscreen");
            }
        }

        @Override
        public void onAdClose(String networkName) {
            // Closing continues with the error cover or the main video, clears the hot-start flag
            // and posts a RELOAD event for the scene.
            onLoadAdVerticalClose(showError);
            GlobApplication.getInstance().mIsShowingHotStartInter = false;
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.RELOAD.getType(), null, null));

        }

        @Override
        public void onAdStartRequest(String networkName) {
            mVerticalRequest = true;
            UmengEvent.ad_event(mContext, ("AD_POLY_REQUEST"), networkName, "信息流_点播_竖屏_前贴");
            UmengEvent.adRequest(networkName, "native_video_verticalscreen", "native");
            if (networkName.startsWith("gdt")) {
                mVerticalAdId = 1;
            } else if (networkName.startsWith("csj")) {
                mVerticalAdId = 9;
            } else if (networkName.startsWith("gm")) {
                mVerticalAdId = 12;
            } else if (networkName.startsWith("ks")) {
                mVerticalAdId = 11;
            } else if (networkName.startsWith("topon")) {
                mVerticalAdId = 13;
            }
            StatUtil.INSTANCE.logAD(networkName, "native_video_verticalscreen", 1, mCurrentSourceWeight.getId(), "");
        }

        @Override
        public void onAdFailedAll(String networkName) {
            // If every network fails, the pre-roll native ad is tried next; loadAdTiePian starts
            // its own countdown.
            stopCountDown();
            loadAdTiePian(showError);
        }

        @Override
        public void onAdFailed(String networkName, String message) {
            UmengEvent.ad_event(mContext, ("POLY_AD_FAIL"), networkName, "信息流_点播_竖屏_前贴_" + message);
            UmengEvent.adFailed(networkName, "native_video_verticalscreen", "native", message);
            if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                UmengEvent.ppBeforeDetailsAds("无广告", networkName, "native_video_verticalscreen");
            }
        }
    };

    /**
     * Shows the vertical pre-roll ad. It stores the error flag for the listener, restarts the
     * fallback countdown, snapshots the view tree and resets the statistics. A SHOW event then
     * asks for a preloaded ad. Only when that ad was not shown is a new helper created; it unmutes
     * the GroMore inter, full-video and reward ads and loads and shows the ad in
     * mVerticalAdContainer through the shared listener.
     */
    protected void loadAdVertical(boolean isShowErrorDialog) {
        showError = isShowErrorDialog;
        stopCountDown();
        startCountDown(isShowErrorDialog);
        acViewList = getAllViews(VideoPlayOtherFormalActivity.this);
        mVerticalAdId = -1;
        mVerticalAdClick = 0;
        mVerticalAdSense = 4;
        mVerticalAdShow = 0;
        if (mCurrentSourceWeight != null) {
            // Maps the current source id to mVerticalSourceId, with -1 for unlisted ids.
            switch (mCurrentSourceWeight.getId()) {
                case SourceWeight.SOURCE_ID_PP_MINI_APP:
                    mVerticalSourceId = 11;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW:
                    mVerticalSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL:
                    mVerticalSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL:
                    mVerticalSourceId = 2;
                    break;
                case SourceWeight.SOURCE_ID_MIGU_OFFICAL:
                    mVerticalSourceId = 9;
                    break;
                case SourceWeight.SOURCE_ID_PPTV_OFFICIAL:
                    mVerticalSourceId = 4;
                    break;
                default:
                    mVerticalSourceId = -1;
            }
        }

        // The callback's argument reports whether the preloaded ad was shown; null or false counts
        // as not shown.
        EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.SHOW.getType(), aBoolean -> {

            if (aBoolean != null && (Boolean) aBoolean) {
                useCachedAd = true;
                Log.i("TogetherAd", "缓存广告展示成功Player");
            } else {
                useCachedAd = false;
                Log.i("TogetherAd", "缓存广告展示失败Player");
                String scene = "native_video_verticalscreen";
                LinkedHashMap<String, Integer> priority = AdConfigUtil.INSTANCE.prepareAdConfig(scene);
                adHelper = new AdHelperHybridVerticalPreMovie(mContext, scene, mVerticalAdContainer, priority);
                UmengEvent.adNeeds("native_video_verticalscreen");
                GroMoreProvider.NewInter.INSTANCE.setMuted(false);
                GroMoreProvider.FullVideo.INSTANCE.setMuted(false);
                GroMoreProvider.Reward.INSTANCE.setMuted(false);
                adHelper.loadAndShow(listener);
            }

        }, listener));


    }

    /**
     * Ends the vertical ad: it reports and marks the activity as not paused. It then either shows
     * the error cover, adding that receiver if missing, or plays the main video. Playback waits
     * 1000 ms for SOURCE_ID_SOUHU_OFFICIAL and SOURCE_ID_SOUHU_OFFICIAL_NEW and starts at once for
     * other sources.
     */
    private void onLoadAdVerticalClose(boolean isShowErrorDialog) {
        report();
        isActivityPaused = false;
        instance.setStatus(getClass().getSimpleName(), true);
        if (isShowErrorDialog) {
            if (mReceiverGroup.getReceiver("error_cover") == null) {
                mReceiverGroup.addReceiver("error_cover", new VideoErrorCover(mContext));
            }
            mReceiverGroup.getGroupValue().putBoolean("error_cover_show", true);
        } else {
            mainHandler.postDelayed(() -> playMainVideo(true), (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW) ? 1000 : 0);
        }
    }


    /**
     * Shows the pre-roll native ad in mTiePianAdContainer after hiding the vertical container,
     * guarded by a fresh 10-second countdown. Closing the ad calls onTiePianAdFinish with
     * isFreepip true, and all networks failing calls it with false. Exposure only stops the
     * countdown, so an ad that loads but is never exposed still lets the timer start the video.
     */
    protected void loadAdTiePian(boolean isShowErrorDialog) {
        stopCountDown();
        startCountDown(isShowErrorDialog);
        mTiePianAdId = -1;
        mTiePianAdClick = 0;
        mTiePianAdSense = 1;
        mTiePianAdShow = 0;
        if (mCurrentSourceWeight != null) {
            switch (mCurrentSourceWeight.getId()) {
                case SourceWeight.SOURCE_ID_PP_MINI_APP:
                    mTiePianSourceId = 11;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW:
                    mTiePianSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL:
                    mTiePianSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL:
                    mTiePianSourceId = 2;
                    break;
                case SourceWeight.SOURCE_ID_MIGU_OFFICAL:
                    mTiePianSourceId = 9;
                    break;
                case SourceWeight.SOURCE_ID_PPTV_OFFICIAL:
                    mTiePianSourceId = 4;
                    break;
                default:
                    mTiePianSourceId = -1;
            }
        }
        mVerticalAdContainer.setVisibility(View.GONE);
        if (adHelperNativePreMovie == null) {
            String scene = "native_pre-roll";
            LinkedHashMap<String, Integer> map = AdConfigUtil.INSTANCE.prepareAdConfig(scene);
            adHelperNativePreMovie = new AdHelperNativePro(mContext, scene, map, 1);
        }
        UmengEvent.adNeeds("native_pre-roll");
        GroMoreProvider.Native.INSTANCE.setImageAcceptedSize16_9();
        adHelperNativePreMovie.getList(new NativeListener() {
            @Override
            public void onAdFailed(String networkName, String message) {
                UmengEvent.adFailed(networkName, "native_pre-roll", "native", message);
                if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                    UmengEvent.ppPreVideosAds("无广告", networkName, "native_pre-roll");
                }
            }

            @Override
            public void onAdLoaded(String networkName, List<?> list) {
                // The first ad is stored before the activity check, so the lifecycle methods can
                // still pause or destroy it.
                mAdId = LogicUtil.INSTANCE.getAdId(networkName, "native_pre-roll");
                mAdObjectMoive = list.get(0);
                mTiePianAdContainer.removeAllViews();
                if (null == mContext || mContext.isDestroyed() || mContext.isFinishing()) {
                    return;
                }
                if (nativeTemplatePreMovie != null) {
                    nativeTemplatePreMovie.cancel();
                }
                nativeTemplatePreMovie = new NativeTemplatePreMovie(view -> {
                    report();
                    AdHelperNativePro.Companion.pauseAd(mAdObjectMoive);

                    onTiePianAdFinish(isShowErrorDialog, true);
                    return null;
                });
                AdHelperNativePro.Companion.show(mContext, mAdObjectMoive,
                        mTiePianAdContainer, nativeTemplatePreMovie, new NativeViewListener() {
                            @Override
                            public void onAdExposed(String networkName) {
                                stopCountDown();
                                StatUtil.INSTANCE.logAD(networkName, "native_pre-roll", 2, mCurrentSourceWeight.getId(), "");
                                UmengEvent.adExposed(networkName, "native_pre-roll", "native");
                                if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                                    UmengEvent.ppPreVideosAds("广告展示", networkName, "native_pre-roll");
                                }
                            }

                            @Override
                            public void onAdClicked(String networkName) {
                                mTiePianAdClick = 1;
                                UmengEvent.ad_event(mContext, ("AD_POLY_CLICK"), networkName, "信息流_点播_前贴");
                                StatUtil.INSTANCE.logAD(networkName, "native_pre-roll", 3, mCurrentSourceWeight.getId(), "");
                                UmengEvent.adClicks(networkName, "native_pre-roll", "native");
                            }
                        });
                mIvTiepianFinish.setVisibility(View.VISIBLE);
                if (mLandscape)
                    mIvAdFinish.setVisibility(View.VISIBLE);
                mTiePianAdShow = 1;
                UmengEvent.ad_event(mContext, ("AD_POLY_SHOW"), networkName, "信息流_点播_前贴");
                UmengEvent.adLoaded(networkName, "native_pre-roll", "native");
            }

            @Override
            public void onAdStartRequest(String networkName) {
                mTiePianRequest = true;
                UmengEvent.ad_event(mContext, ("AD_POLY_REQUEST"), networkName, "信息流_点播_前贴");
                UmengEvent.adRequest(networkName, "native_pre-roll", "native");
                // Same network-to-id mapping as the mid-roll ad; any other name keeps -1.
                switch (networkName) {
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
                StatUtil.INSTANCE.logAD(networkName, "native_pre-roll", 1, mCurrentSourceWeight.getId(), "");
            }

            @Override
            public void onAdFailedAll(String networkName) {
                stopCountDown();
                onTiePianAdFinish(isShowErrorDialog, false);
                report();
            }
        });

    }


    /**
     * Runs on the UI thread because the timer calls it from its own thread. It hides the close
     * icons, then shows the error cover or plays the main video with isFreepip as the flag. A
     * user-closed ad passes true, which makes playMainVideo skip its paused check; the timer and
     * the all-failed path pass false.
     */
    private void onTiePianAdFinish(boolean isShowErrorDialog, boolean isFreepip) {
        runOnUiThread(() -> {
            mIvTiepianFinish.setVisibility(View.GONE);
            if (mLandscape)
                mIvAdFinish.setVisibility(View.GONE);
            if (isShowErrorDialog) {
                if (mReceiverGroup.getReceiver("error_cover") == null) {
                    mReceiverGroup.addReceiver("error_cover", new VideoErrorCover(mContext));
                }
                mReceiverGroup.getGroupValue().putBoolean("error_cover_show", true);

            } else {
                if (isFreepip)
                    playMainVideo(true);
                else
                    playMainVideo(false);


            }
        });
    }

    /**
     * Entry to the ad chain before playback. Ads are allowed when the switch is on, children mode
     * is off, the SDK is initialised, the user is not charged, this is not the first hide-all pass
     * and simple_mode is off. Then the vertical ad shows once per activity if it has not shown
     * today and the VIP/free flag is not 1; otherwise the pre-roll shows. Without ads, a reason is
     * logged and the error cover or the main video follows.
     */
    protected void loadVideoAd(boolean isShowErrorDialog) {
        AdsResult playAdsBeanBean = SpManager.INSTANCE.getPlayAdStop();
        if (playAdsBeanBean.isShowVideoPlaying() && !SpManager.INSTANCE.isChildrenModeOpen() && SpManager.INSTANCE.isAdInitialized() && !SpManager.INSTANCE.isChargedUser() && !mIsFirstHideAllAd && !PreferenceManager.getInstance().getBoolean("simple_mode")) {

            if (mPpVipAdFlag == -1) {
                mPpVipAdFlag = AppData.isShowVideoVipOrFreeCover(mCurrentSourceWeight, mCurrentVideoPart) ? 1 : 0;
            }
            if (!isVerticalAdShow && !LogicUtil.INSTANCE.isTodayShowedAd("native_video_verticalscreen") && mPpVipAdFlag != 1) {
                isVerticalAdShow = true;
                mTiePianAdContainer.setVisibility(View.GONE);
                loadAdVertical(isShowErrorDialog);
            } else {
                loadAdTiePian(isShowErrorDialog);
            }


        } else {
            String reason;
            // The reason comes from the first failing check in this order; the first-hide and
            // simple_mode cases fall through to "其它原因".
            if (!playAdsBeanBean.isShowVideoPlaying()) {
                reason = ("区域屏蔽");
            } else if (SpManager.INSTANCE.isChildrenModeOpen()) {
                reason = ("青少年模式");
            } else if (!SpManager.INSTANCE.isAdInitialized()) {
                reason = ("初始化失败");
            } else if (SpManager.INSTANCE.isChargedUser()) {
                reason = ("付费会员");
            } else {
                reason = ("其它原因");
            }
            Map<String, String> params = new HashMap<>();
            params.put("native_video_verticalscreen", reason);
            UmengEvent.commonStatistics("NONE_AD_REQUEST", params);
            // A first hide-all pass marks the vertical ad as already shown, so later calls in this
            // activity go straight to the pre-roll. The flag is then cleared, so the next call can
            // request ads.
            if (mIsFirstHideAllAd) {
                isVerticalAdShow = true;
            }
            mIsFirstHideAllAd = false;
            if (isShowErrorDialog) {
                if (mReceiverGroup.getReceiver("error_cover") == null) {
                    mReceiverGroup.addReceiver("error_cover", new VideoErrorCover(mContext));
                }
                mReceiverGroup.getGroupValue().putBoolean("error_cover_show", true);

            } else {
                playMainVideo(false);
            }
        }

    }


    /**
     * Shows the interstitial native ad. The statistics are reset and the source id mapped to
     * mInterstitialSourceId first. With ads allowed, a new helper is created on every call, and
     * the first loaded ad is shown in mAdInterContainer with mAdInterParent made visible. Closing
     * hides the parent, reports and destroys the helper's ads. Nothing is shown when ads are gated
     * off or every network fails.
     */
    protected void showInterstitialAds() {
        mInterstitialAdId = -1;
        mInterstitialAdClick = 0;
        mInterstitialAdSense = 3;
        mInterstitialAdShow = 0;
        if (mCurrentSourceWeight != null) {
            switch (mCurrentSourceWeight.getId()) {
                case SourceWeight.SOURCE_ID_PP_MINI_APP:
                    mInterstitialSourceId = 11;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW:
                    mInterstitialSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL:
                    mInterstitialSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL:
                    mInterstitialSourceId = 2;
                    break;
                case SourceWeight.SOURCE_ID_MIGU_OFFICAL:
                    mInterstitialSourceId = 9;
                    break;
                case SourceWeight.SOURCE_ID_PPTV_OFFICIAL:
                    mInterstitialSourceId = 4;
                    break;
                default:
                    mInterstitialSourceId = -1;
            }
        }
        AdsResult playAdsBeanBean = SpManager.INSTANCE.getPlayAdStop();
        if (playAdsBeanBean.isShowVideoPlaying() && !SpManager.INSTANCE.isChildrenModeOpen() && SpManager.INSTANCE.isAdInitialized() && mContext != null && !SpManager.INSTANCE.isChargedUser()) {
            String scene = "interstitial";
            LinkedHashMap<String, Integer> map = AdConfigUtil.INSTANCE.prepareAdConfig(scene);
            adHelperInter = new AdHelperNativePro(mContext, scene, map, 1);

            UmengEvent.adNeeds("interstitial");
            GroMoreProvider.Native.INSTANCE.setImageAcceptedSize9_16();
            adHelperInter.getList(new NativeListener() {
                @Override
                public void onAdStartRequest(String networkName) {
                    mInterstitialRequest = true;
                    UmengEvent.ad_event(mContext, ("AD_POLY_REQUEST"), networkName, "插屏");
                    switch (networkName) {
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
                    StatUtil.INSTANCE.logAD(networkName, "interstitial", 1, mCurrentSourceWeight.getId(), "");
                    UmengEvent.adRequest(networkName, "interstitial", "native");
                }

                @Override
                public void onAdFailedAll(String networkName) {
                    mInterstitialAdShow = 0;
                    report();
                }
                @Override
                public void onAdFailed(String networkName, String message) {
                    UmengEvent.ad_event(mContext, ("POLY_AD_FAIL"), networkName, "插屏_" + message);
                    UmengEvent.adFailed(networkName, "interstitial", "native", message);
                }

                @Override
                public void onAdLoaded(String networkName, List<?> list) {
                    mAdId = LogicUtil.INSTANCE.getAdId(networkName, "interstitial");
                    UmengEvent.ad_event(mContext, ("AD_POLY_SHOW"), networkName, "插屏");
                    UmengEvent.adLoaded(networkName, "interstitial", "native");
                    // Load statistics are sent before this check, so an ad that arrives after the
                    // activity ends is counted but not shown.
                    if (null == mContext || mContext.isFinishing() || mContext.isDestroyed())
                        return;
                    AdHelperNativePro.Companion.show(mContext,
                            list.get(0), mAdInterContainer,
                            new NativeTemplateInter(view -> {
                                        mAdInterParent.setVisibility(View.GONE);
                                        report();
                                        adHelperInter.destroyAllAd();
                                        return null;
                                    }
                            ), new NativeViewListener() {
                                @Override
                                public void onAdExposed(String networkName) {
                                    StatUtil.INSTANCE.logAD(networkName, "interstitial", 2, mCurrentSourceWeight.getId(), "");
                                    UmengEvent.adExposed(networkName, "interstitial", "native");
                                }

                                @Override
                                public void onAdClicked(String networkName) {

                                    UmengEvent.ad_event(mContext, ("AD_POLY_CLICK"), networkName, "插屏");
                                    mInterstitialAdClick = 1;
                                    StatUtil.INSTANCE.logAD(networkName, "interstitial", 3, mCurrentSourceWeight.getId(), "");
                                    UmengEvent.adClicks(networkName, "interstitial", "native");
                                }
                            });

                    mInterstitialAdShow = 1;
                    mAdInterParent.setVisibility(View.VISIBLE);
                }
            });

        }

    }


    /**
     * Shows the detail-page native ad in mMidAdContainer, and hides the container when ads are
     * gated off or every network fails. The container is made visible and cleared before the
     * activity check. The close template destroys the ad and hides the container.
     */
    protected void loadVideoMidAd() {
        AdsResult playAdsBeanBean = SpManager.INSTANCE.getPlayAdStop();
        if (playAdsBeanBean.isShowVideoMid() && !SpManager.INSTANCE.isChildrenModeOpen() && SpManager.INSTANCE.isAdInitialized() && !SpManager.INSTANCE.isChargedUser()) {
            if (adHelperNativeMid == null) {
                String scene = "native_video_detail";
                LinkedHashMap<String, Integer> map = AdConfigUtil.INSTANCE.prepareAdConfig(scene);
                adHelperNativeMid = new AdHelperNativePro(mContext, scene, map, 1);
            }
            UmengEvent.adNeeds("native_video_detail");
            GroMoreProvider.Native.INSTANCE.setImageAcceptedSize16_9();
            adHelperNativeMid.getList(new NativeListener() {
                @Override
                public void onAdLoaded(String networkName, List<?> list) {
                    mAdId = LogicUtil.INSTANCE.getAdId(networkName, "native_video_detail");
                    UmengEvent.ad_event(mContext, ("AD_POLY_SHOW"), networkName, "信息流_视频_详情");
                    UmengEvent.adLoaded(networkName, "native_video_detail", "native");
                    adObjectMid = list.get(0);
                    mMidAdContainer.setVisibility(View.VISIBLE);
                    mMidAdContainer.removeAllViews();
                    if (null == mContext || mContext.isDestroyed() || mContext.isFinishing()) {
                        return;
                    }
                    NativeTemplateMid nativeTemplateMid = new NativeTemplateMid(view -> {
                        AdHelperNativePro.Companion.destroyAd(adObjectMid);
                        mMidAdContainer.removeAllViews();
                        mMidAdContainer.setVisibility(View.GONE);
                        return null;
                    });
                    AdHelperNativePro.Companion.show(mContext, list.get(0), mMidAdContainer, nativeTemplateMid,
                            new NativeViewListener() {
                                @Override
                                public void onAdExposed(String networkName) {
                                    StatUtil.INSTANCE.logAD(networkName, "native_video_detail", 2, -1, "");
                                    UmengEvent.adExposed(networkName, "native_video_detail", "native");
                                }

                                @Override
                                public void onAdClicked(String networkName) {
                                    UmengEvent.ad_event(mContext, ("AD_POLY_CLICK"), networkName, "信息流_视频_详情");
                                    StatUtil.INSTANCE.logAD(networkName, "native_video_detail", 3, -1, "");
                                    UmengEvent.adClicks(networkName, "native_video_detail", "native");
                                }

                            });
                }

                @Override
                public void onAdStartRequest(String networkName) {
                    UmengEvent.ad_event(mContext, ("AD_POLY_REQUEST"), networkName, "信息流_视频_详情");
                    StatUtil.INSTANCE.logAD(networkName, "native_video_detail", 1, -1, "");
                    UmengEvent.adRequest(networkName, "native_video_detail", "native");
                }

                @Override
                public void onAdFailedAll(String networkName) {
                    mMidAdContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailed(String networkName, String message) {
                    UmengEvent.adFailed(networkName, "native_video_detail", "native", message);

                }
            });


        } else {
            mMidAdContainer.setVisibility(View.GONE);
        }

    }


    /**
     * 切换下一集
     */
    protected void switchOnlineVideo() {

        // Advances to the part after the current one in mVideoPartList, matched by id. Example:
        // with ids [a, b, c] and b current, c is loaded; with c current, or no current part, the
        // completion cover is shown instead. For the wrapper categories, the order is urls, vips,
        // lastUrls and then trailers, as stored by loadEpisodWrappers.
        boolean next = false;
        for (int i = 0; i < mVideoPartList.size(); i++) {
            if (mCurrentVideoPart == null) {
                break;
            }
            if (mVideoPartList.get(i).getId().equals(mCurrentVideoPart.getId())) {
                if (i + 1 < mVideoPartList.size()) {
                    UmengEvent.player_part_choose_btn(mContext, mVideoCategoryId, mLandscape, true);
                    stopVideo();
                    autoOpenHtml = true;
                    mCurrentDuration = 0;
                    VideoPart part = mVideoPartList.get(i + 1);
                    mCurrentVideoPart = part;
                    mVideoEpisodeAdapter.setVideoPart(part, mCurrentSourceWeight);
                    mVideoEpisodeAdapter.notifyDataSetChanged();
                    mCurrentEpisodeNum = Integer.parseInt(part.getSeq());
                    loadVideoPartInfo(part);
                    next = true;
                    break;
                }
            }
        }
        if (!next) {
            mReceiverGroup.getGroupValue().putBoolean("complete_cover_show", true);
        }
    }

    /**
     * Reports, logs the choice and stops the current playback, which also saves history, then
     * fetches part with auto-opening enabled and the duration reset.
     */
    protected void switchVideo(VideoPart part) {
        report();
        UmengEvent.player_part_choose_btn(mContext, mVideoCategoryId, mLandscape, true);
        stopVideo();
        autoOpenHtml = true;
        mCurrentDuration = 0;

        loadVideoPartInfo(part);
    }

    /**
     * Stops playback before the bounds check, so an empty list or out-of-range position still
     * stops the video and then returns without loading anything.
     */
    protected void switchVideo(int position) {
        report();
        UmengEvent.player_part_choose_btn(mContext, mVideoCategoryId, mLandscape, true);
        stopVideo();
        if (CollectionUtils.isListEmpty(mVideoPartList) || position >= mVideoPartList.size()) {
            return;
        }

        autoOpenHtml = true;
        mCurrentDuration = 0;
        loadVideoPartInfo(mVideoPartList.get(position));

    }

    /**
     * Sets the link fields for the fetched part and starts the ad chain with loadVideoAd(false).
     * For SOURCE_ID_MIGU_OFFICAL the sdk url is JSON, and its "contId" value replaces the sdk url
     * on both mCurrentVideoPart and videoPart. A parse failure is printed and leaves mVideoSdkUrl
     * as it was. Other sources use the sdk url unchanged.
     */
    protected void parseVideo(final VideoPart videoPart) {
        mVideoLinkUrl = videoPart.getWebUrl();
        if (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_MIGU_OFFICAL) {
            try {
                JSONObject jsonObject = new JSONObject(videoPart.getSdkUrl());
                jsonObject.optJSONArray("mediaUsageCode");
                String webUrl = jsonObject.optString("contId");
                mCurrentVideoPart.setSdkUrl(webUrl);
                videoPart.setSdkUrl(webUrl);

                mVideoSdkUrl = webUrl;

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            mVideoSdkUrl = videoPart.getSdkUrl();
        }

        // mVideoLinkId comes from mCurrentVideoPart, which loadTrailerInfo and loadVideoPartInfo
        // set to the same result before calling here.
        mVideoLinkId = mCurrentVideoPart.getId();
        loadVideoAd(false);

    }

    /**
     * Chooses how the current part plays. SOURCE_ID_SOUHU_OFFICIAL and
     * SOURCE_ID_SOUHU_OFFICIAL_NEW parts with flag 2, and sources whose webplay is 1, get the
     * web-play cover; all others go to playVideo. Without a current source, the error cover is
     * shown.
     */
    protected void showPlayVideo() {
        if (mCurrentSourceWeight != null) {
            if ((mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW) && (mCurrentVideoPart.getFlag() == 2)) {
                showWebPlayState(true);
            } else if (mCurrentSourceWeight.getWebplay() == 1) {
                showWebPlayState(true);
            } else {
                playVideo();
            }
        } else {
            mReceiverGroup.getGroupValue().putBoolean("error_cover_show", true);
        }

    }

    /**
     * Saves history first, while the current position is still in the receiver group, then pauses
     * and stops the player and clears all receivers. This is why the cover methods add their
     * receivers back when they are missing. For the two SOURCE_ID_SOUHU ids and
     * SOURCE_ID_FUNSHION_OFFICIAL, the elapsed seconds are added to the total, and a positive
     * total is logged as "biz:v.pt".
     */
    protected void stopVideo() {
        addHistoryVideo();
        mVideoPlayerView.pause();
        mVideoPlayerView.stop();
        mParsePause = false;

        mReceiverGroup.getGroupValue().putBoolean("third_player_stop", true);
        mReceiverGroup.clearReceivers();
        int currentId = (mCurrentSourceWeight != null ? mCurrentSourceWeight.getId() : -1);
        if (currentId == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW || currentId == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || currentId == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL) {
            StatUtil.INSTANCE.add2TotalTime(StatUtil.INSTANCE.getElapsedSeconds(true), false);
            long time = StatUtil.INSTANCE.getTotalTime(true);
            if (time > 0) {
                StatUtil.INSTANCE.add2EventMap("biz:v.pt", time + "", "end");
            }
        }


    }

    private void playVideo() {
    }

    /**
     * Stops playback through the player view and signals the third-party player to release;
     * nothing happens when the view is null.
     */
    protected void releaseVideo() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.stopPlayback();
            mReceiverGroup.getGroupValue().putBoolean("third_player_release", true);
        }

    }

    /**
     * Shows the web-play cover in place of in-app playback. It stops the video first, which clears
     * the receivers, so the web cover is added back if missing. autoPlay shows the play button,
     * and auto-opening is requested only when autoOpenHtml is also true. In landscape, mIvAdFinish
     * is also shown.
     */
    protected void showWebPlayState(boolean autoPlay) {
        stopVideo();
        mReceiverGroup.getGroupValue().putBoolean("loading_cover_show", false);
        if (mReceiverGroup.getReceiver("web_player_cover") == null) {
            mReceiverGroup.addReceiver("web_player_cover", new VideoWebCover(mContext));
        }
        mReceiverGroup.getGroupValue().putBoolean("web_play_cover_show", true);
        mReceiverGroup.getGroupValue().putBoolean("web_play_button_show", autoPlay);
        mReceiverGroup.getGroupValue().putString("key_web_thumb", mVideoPlayBean != null ? mVideoPlayBean.image : "");
        if (autoPlay && autoOpenHtml) {
            mReceiverGroup.getGroupValue().putBoolean("web_play_auto", autoOpenHtml);
        }
        // The mobile-data notice shows when Wi-Fi is not connected, unless ignoreMobile is set.
        if (!NetworkUtils.isWifiConnected() && !GlobApplication.ignoreMobile) {
            mReceiverGroup.getGroupValue().putBoolean("4g_network_show", true);
        }
        if (mLandscape) {
            mIvAdFinish.setVisibility(View.VISIBLE);
        }


    }

    protected void showLoadingView(boolean isShow) {
        mVideoLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Saves a recent-history entry only when the bean, source and part are all set. The entry
     * holds the part's seq and flag, its section for variety and record, the player position, the
     * source id and the images. The title is set last to the current time in seconds. Both
     * position values are then reset to 0, so a second save without new playback stores position
     * 0.
     */
    protected void addHistoryVideo() {
        VideoRecent videoRecent = new VideoRecent();
        int currentPosition = mReceiverGroup.getGroupValue().getInt("current_play_position");
        mReceiverGroup.getGroupValue().getInt("total_play_position");
        if (mVideoPlayBean != null && mCurrentSourceWeight != null && mCurrentVideoPart != null) {
            videoRecent.setId(mVideoPlayBean.id);
            videoRecent.setName(mVideoPlayBean.name);
            videoRecent.setLastest_play_number(mCurrentVideoPart.getSeq());

            videoRecent.setVideoCateId(mVideoPlayBean.categoryId);
            if (VideoUtils.judgeVideoType(mVideoCategoryId) == Constant.TYPE_VARIETY_RECORD) {
                videoRecent.setLastest_play_section(mCurrentVideoPart != null ? mCurrentVideoPart.getSection() : mVideoPlayBean.updateNum);
            }
            videoRecent.setLastest_play_position(String.valueOf(currentPosition));
            videoRecent.setVideo_source_id(mCurrentSourceWeight.getId());
            videoRecent.setTrailer(mVideoPlayBean.trailer);
            videoRecent.setFlag(mCurrentVideoPart.getFlag());
            if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                videoRecent.setTitle(LogicUtil.INSTANCE.isShowPPEquityV2(mVideoPlayBean) ? "·" + LogicUtil.INSTANCE.getRightIdentificationWord(90) : "");
            }
            // Stores "评分：" plus the score when the score is above 0, otherwise the video types.
            videoRecent.setTotal_play_time(mVideoPlayBean.score.doubleValue() > 0 ? "评分：" + mVideoPlayBean.score : mVideoPlayBean.videoTypes);
            videoRecent.setImage_url(mVideoPlayBean.imageList);
            videoRecent.setTitle("" + System.currentTimeMillis() / 1000L);
            VideoRecentService.getInstance(mContext).recentVideoAdd(videoRecent);
            mReceiverGroup.getGroupValue().putInt("current_play_position", 0);
            mReceiverGroup.getGroupValue().putInt("total_play_position", 0);
        }

    }


    /**
     * Final step of every ad path: it hides both ad containers and the loading cover. When the
     * activity is paused and isShowErrorDialog is false, the web-play cover with its button is
     * shown instead. Otherwise the source-weight detail count is logged once, using the vertical
     * container's tag. A play stop for long video then shows the web cover without its button; if
     * there is none, the control is toggled and showPlayVideo runs unless offline or priority mode
     * is on.
     */
    protected void playMainVideo(boolean isShowErrorDialog) {
        mVerticalAdContainer.setVisibility(View.GONE);
        mTiePianAdContainer.setVisibility(View.GONE);
        showLoadingCover(false);
        if (isActivityPaused && !isShowErrorDialog) {
            showWebPlayState(true);
        } else {
            if (ObjectUtils.isEmpty(mVerticalAdContainer.getTag())) {
                mVerticalAdContainer.setTag("used");
                UmengEvent.sourceWeightDetailCount(mCurrentSourceWeight);

            }
            if (VideoPlayStop.INSTANCE.playStop(PlayStopType.LONG_VIDEO.getType())) {
                showWebPlayState(false);
            } else {
                mReceiverGroup.getGroupValue().putBoolean("key_toggle_control", true);
                if (!mOfflineMode && !mPriorityMode) {
                    showPlayVideo();
                }
            }
        }

    }


    /**
     * Resumes every stored ad object, the recommend ads and the vertical and interstitial helpers,
     * then posts RESUME for the preloaded vertical ad. Any exception is printed, so the activity
     * still resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adObjectMid != null)
                AdHelperNativePro.Companion.resumeAd(adObjectMid);
            if (mAdObjectMoive != null)
                AdHelperNativePro.Companion.resumeAd(mAdObjectMoive);
            if (mAdObjectMiddle != null)
                AdHelperNativePro.Companion.resumeAd(mAdObjectMiddle);
            if (mRecommendAdList != null && !mRecommendAdList.isEmpty()) {
                AdHelperNativePro.Companion.resumeAd(mRecommendAdList);
            }
            if (adHelper != null)
                adHelper.onResume();
            if (adHelperInter != null) {
                adHelperInter.resumeAllAd();
            }
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.RESUME.getType(), null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onResume, with pause calls and a PAUSE event.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (adObjectMid != null)
                AdHelperNativePro.Companion.pauseAd(adObjectMid);
            if (mAdObjectMiddle != null)
                AdHelperNativePro.Companion.pauseAd(mAdObjectMiddle);
            if (mAdObjectMoive != null)
                AdHelperNativePro.Companion.pauseAd(mAdObjectMoive);
            if (mRecommendAdList != null && !mRecommendAdList.isEmpty()) {
                AdHelperNativePro.Companion.pauseAd(mRecommendAdList);
            }
            if (adHelper != null)
                adHelper.onPause();
            if (adHelperInter != null)
                adHelperInter.pauseAllAd();
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.PAUSE.getType(), null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels the countdown first, so a pending fallback does not fire after destruction, then
     * destroys the stored ads and the helpers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountDown();
        if (mAdObjectMoive != null)
            AdHelperNativePro.Companion.destroyAd(mAdObjectMoive);
        if (mAdObjectMiddle != null)
            AdHelperNativePro.Companion.destroyAd(mAdObjectMiddle);
        if (adObjectMid != null)
            AdHelperNativePro.Companion.destroyAd(adObjectMid);
        if (mRecommendAdList != null && !mRecommendAdList.isEmpty()) {
            AdHelperNativePro.Companion.destroyAd(mRecommendAdList);
        }
        if (adHelper != null)
            adHelper.onDestroy();
        if (adHelperInter != null)
            adHelperInter.destroyAllAd();
    }
}
