/*
 * Drives an abstract video detail screen, from fetching the video record to starting playback,
 * with ads around the player. loadVideoDetailInfo fetches the detail, first refreshing the global
 * source-weight table when needed. handleVideoInfo then fills the header, actors and sources, and
 * updateVideoPartData picks an episode adapter by category and pages in parts through loadEpisod,
 * restoring the last played part from the recent-video table. loadVideoPartInfo fetches the part's
 * link and hands it to parseVideo, which starts the ad chain in loadVideoAd: a vertical pre-movie
 * ad, then a pre-roll native ad, each guarded by a ten-second fallback timer, ending in
 * playMainVideo and playVideo. The activity shares state across these steps through
 * mCurrentSourceWeight, mCurrentVideoPart, mVideoPartList and the receiver group's values, and
 * forwards pause, resume and destroy to every live ad object.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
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
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.GlideUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.JU;
import com.quanolio.video.common.Kits;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.common.Util;
import com.quanolio.video.common.VideoPlayStop;
import com.quanolio.video.common.VideoUtils;
import com.quanolio.video.common.log2ser.StatUtil;
import com.quanolio.video.cover.FalsityCover;
import com.quanolio.video.cover.VideoErrorCover;
import com.quanolio.video.cover.VideoLoadingCover;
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
import com.quanolio.video.parser.VideoParser;
import com.quanolio.video.sqlite.VideoFavorService;
import com.quanolio.video.sqlite.VideoRecentService;
import com.quanolio.video.widget.EmptyView;
import com.quanolio.video.widget.OnRcvScrollListener;
import com.quanolio.video.widget.recycler.CommonItemDecoration;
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

/**
 * Subclasses supply the layout and the remaining views; the methods here assume that the views
 * they touch, such as mRcySource, mRecyclerViewVideoEpisode and the ad containers, are already
 * attached before the first detail load returns.
 */
public abstract class VideoPlayOtherActivity extends SelfPlayerActivity {

    /**
     * Holds the rendered interstitial ad; showInterstitialAds shows it by making mAdInterParent
     * visible and hides that parent again when the template's close callback fires.
     */
    @BindView(R.id.ad_inter_container)
    protected FrameLayout mAdInterContainer;
    @BindView(R.id.llAdInterContainer)
    protected ViewGroup mAdInterParent;
    /**
     * Shared host for both the pre-roll and the mid-play native ad; resumeVideo refuses to resume
     * while this container is visible or still has children, so every close path must both remove
     * its views and set it to GONE.
     */
    @BindView(R.id.mTiePianAdContainer)
    protected FrameLayout mTiePianAdContainer;
    /**
     * Cursor into the current ad list used by handleDataAndAd; it survives across recommend pages
     * and wraps back to 0 when it passes the end of the list it is given.
     */
    protected int mAdIndex = 0; //广告数据
    /**
     * One-shot retry flag for the detail request: the first failure sets it and calls
     * loadVideoDetailInfo again, a second failure shows the network error; nothing here sets it
     * back to false.
     */
    protected boolean repeated = false;//接口加载数据重复次数
    /**
     * Overwritten by every ad onAdLoaded callback in this class with the id LogicUtil.getAdId
     * derives from the provider key and slot name, so it always reflects the most recently loaded
     * ad of any slot.
     */
    protected String mAdId = "";
    /**
     * Three-state cache: loadVideoAd fills it with 1 or 0 from AppData.isShowVideoVipOrFreeCover
     * only while it is still -1, so later calls reuse the first answer even after the source or
     * part changes.
     */
    private int mPpVipAdFlag = -1;//是否显示会员或免费封面，0=否，1=是，-1=待初始化
    /**
     * Published to the falsity cover as falsity_switch_part_show in showWebPlayState; every part
     * switch (episode click, switchOnlineVideo, switchVideo by index) resets it to false before
     * playback restarts.
     */
    protected boolean showSwitchPart = false;
    @BindView(R.id.iv_ad_finish)
    protected AppCompatImageView mIvAdFinish; //全屏 广告播放 关闭按钮
    @BindView(R.id.iv_tiepian_finish)
    protected AppCompatImageView mIvTiepianFinish; //普通 贴片广告 关闭按钮
    protected boolean isPartChanging = false;
    /**
     * Hosts the vertical pre-movie ad. Its tag doubles as a once-per-activity marker:
     * handleVideoInfo sends UmengEvent.sourceWeightDetailCount only while the tag is empty and
     * then sets it to "used".
     */
    @BindView(R.id.fl_ad_vertical_container)
    protected FrameLayout mVerticalAdContainer;
    /**
     * Position in the combined recommend list (videos plus ads) where the next ad goes; it starts
     * at 2 and handleDataAndAd moves it forward by 10 each time the slot is reached, filled or
     * not.
     */
    protected int mCurrentAdLocation = 2;//当前广告索引
    /**
     * Count of items already emitted into the recommend list across all pages, ads included;
     * handleDataAndAd compares it with mCurrentAdLocation to decide where an ad is inserted.
     */
    protected int locationPointer = 0;//视频 + 广告的实际索引
    /**
     * Loading overlay toggled only through showLoadingView; handleVideoInfo hides it once detail
     * processing ends.
     */
    @BindView(2132148756)
    protected ConstraintLayout mVideoLoading;
    /**
     * Reset to 0 at the start of every loadVideoPartInfo call, so any count kept in it starts
     * fresh for each part.
     */
    protected int reloadPartInfoTimes = 0;//视频信息获取失败自动重试次数
    /**
     * Loads the video detail and feeds it to handleVideoInfo. One branch refreshes the
     * source-weight table first, the other goes straight to Api.loadVideoDetailInfo. Both retry
     * exactly once through the repeated flag, and both call handleVideoInfo(null) after the second
     * failure so the loading view is still cleared.
     */
    protected void loadVideoDetailInfo(String videoId) {
        // When the global table is stale, the enabled-source list is fetched first and the detail
        // request is chained with flatMap. The table is therefore filled before
        // VideoPlayBean.getSourceWeight reads it in onSuccess.
        if (GlobApplication.getInstance().isSourceWeightNeedReLoad()) {
            Api.getApiService().getEnabledSourceWeight(ProtocolAddress.ENABLED_SOURCE_LIST)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(body -> {
                        // The response body can be read only once, so it is turned into a string
                        // here and parsed as JSON from that string.
                        String string = body.string();
                        if (!CollectionUtils.isEmpty(string)) {
                            try {
                                JSONObject json = new JSONObject(string);
                                JSONArray videoList = json.optJSONArray("play");
                                JSONArray downList = json.optJSONArray("download");
                                // Only the "play" array fills the global map; each entry becomes a
                                // SourceWeight whose fields fall back to optInt's 0 or optString's
                                // empty string when a key is absent.
                                if (!CollectionUtils.isArrayEmpty(videoList)) {
                                    for (int i = 0; i < videoList.length(); ++i) {
                                        JSONObject video = videoList.optJSONObject(i);
                                        SourceWeight s = new SourceWeight();
                                        s.setId(video.optInt("id"));
                                        s.setName(video.optString("name"));
                                        s.setSequence(video.optInt("sequence"));
                                        s.setDownload_order(video.optInt("downloadOrder"));
                                        s.setWebplay_order(video.optInt("webPlayOrder"));
                                        s.setWebplay(video.optInt("webPlay"));
                                        s.setWebtype(video.optInt("webType"));
                                        s.setAndroidWebType(video.optInt("androidWebType"));
                                        s.setImage(video.optString("image"));
                                        s.setHand_play(video.optInt("handPlay"));
                                        s.setHalf_screen(video.optInt("halfScreen"));
                                        s.setPlayer_type(video.optInt("playerType"));
                                        // Inner guard for the three user-agent objects: if any of
                                        // androidH5, androidPad or androidPc is not valid JSON,
                                        // the remaining user-agent setters are skipped, but the
                                        // entry is still stored below.
                                        try {
                                            JSONObject androidH5 = new JSONObject(video.optString("androidH5"));
                                            JSONObject androidPad = new JSONObject(video.optString("androidPad"));
                                            JSONObject androidPc = new JSONObject(video.optString("androidPc"));
                                            s.setAndroidH5(androidH5.optString("User-Agent"));
                                            s.setAndroidPad(androidPad.optString("User-Agent"));
                                            s.setAndroidPc(androidPc.optString("User-Agent"));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // Keyed by the id as a string, so a repeated id in the
                                        // response replaces the earlier entry instead of adding a
                                        // second one.
                                        GlobApplication.getInstance().getSourceWeights().put(String.valueOf(s.getId()), s);
                                    }
                                }
                            } catch (Exception ex) {
                                // A malformed outer JSON leaves the map as far as it got; the
                                // detail request below is still issued, so the screen still loads
                                // with whatever weights exist.
                                ex.printStackTrace();
                            }

                        }
                        // Returned on every path, including an empty body, so the detail always
                        // loads once the source list has been handled.
                        return Api.getApiService().getVideoDetailInfo(String.format(ProtocolAddress.VIDEO_DETAIL, videoId));
                    }).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<VideoPlayBean>() {
                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // Second failure: show the network error, hide recommendations and let
                            // handleVideoInfo(null) clear the loading view; the first failure only
                            // sets the flag and retries.
                            if (repeated) {
                                mVideoPlayEmptyView.showNetErrorLayout(true);
                                mRecyclerViewVideoRecommend.setVisibility(View.GONE);
                                handleVideoInfo(null);
                            } else {
                                repeated = true;
                                // The retry re-enters loadVideoDetailInfo from the top, so it
                                // checks isSourceWeightNeedReLoad again and may take the other
                                // branch this time.
                                loadVideoDetailInfo(videoId);
                            }
                        }


                        @Override
                        protected void onSuccess(VideoPlayBean videoPlayBean) throws Exception {
                            if (videoPlayBean != null) {
                                // The single cover image is wrapped in a one-item list because
                                // addHistoryVideo stores imageList on the recent-video record.
                                List<String> imageList = new ArrayList<>();
                                imageList.add(videoPlayBean.image);
                                videoPlayBean.imageList = imageList;
                                boolean isWebPlay = videoPlayBean.webPlay == 1;
                                // This branch builds sourceWeights itself from the category, the
                                // per-source period info and whether webPlay equals 1, using the
                                // table filled just above.
                                videoPlayBean.sourceWeights = VideoPlayBean.getSourceWeight(videoPlayBean.categoryId, videoPlayBean.sourcePeriodInfoV2, isWebPlay);
                                mVideoCategoryId = videoPlayBean.categoryId;
                                mVideoId = videoPlayBean.id;
                                mVideoPlayBean = videoPlayBean;
                                handleVideoInfo(videoPlayBean);
                            }
                            // A successful response always clears the error layout, but the
                            // recommend list stays visible only when a bean came back.
                            mVideoPlayEmptyView.showNetErrorLayout(false);
                            mRecyclerViewVideoRecommend.setVisibility(videoPlayBean == null ? View.GONE : View.VISIBLE);
                        }
                    });
        } else {

            // Table already fresh: the Api helper returns the bean through a callback on the same
            // success/error contract as the branch above.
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
                    // Sets the update label for the selected source only when mCurrentSourceIndex
                    // is still inside the list, which avoids an index error when a video has fewer
                    // sources than the remembered index.
                    if (mVideoPlayBean != null && mCurrentSourceIndex < mVideoPlayBean.sourceWeights.size())
                        mTvVideoNewEpisode.setText(mVideoPlayBean.videoPartUpdateInfo(mCurrentSourceIndex));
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
     * Filters the sources through SourceWeight.exclude, hides the source strip and shows the
     * no-platform notice when nothing is left, otherwise sorts the list in place and hands it to
     * the horizontal source adapter.
     */
    protected void processSourceList(final VideoPlayBean videoPlayBean) {

        videoPlayBean.sourceWeights = SourceWeight.exclude(videoPlayBean.sourceWeights);

        if (ObjectUtils.isEmpty(videoPlayBean.sourceWeights)) {
            mRcySource.setVisibility(View.GONE);
            findViewById(R.id.tvNoPlatform).setVisibility(View.VISIBLE);
            return;
        }

        //优先放这里的
        String json = PreferenceManager.getInstance().getString("priority_source_seq", "[]");
        Object list = GsonUtils.fromJson(json, Object.class);

        // List.sort is stable, so sources that compare equal keep the order the server sent them
        // in.
        videoPlayBean.sourceWeights.sort((o1, o2) -> {
            // A non-null result means the configured priority list already decides the order of
            // this pair; only a null falls through to the VIP-entrance rule.
            Integer priorityCompare = VideoPlayBean.checkNetConfigPriority(list, o1, o2);
            if (priorityCompare != null) return priorityCompare;

            // The VIP entrance is a JSON string parsed on every comparison; a missing or empty
            // value parses to nothing, so that source counts as having no entrance.
            boolean o1HasBigVipEntrance = ObjectUtils.isNotEmpty(GsonUtils.fromJson(o1.getBigVipEntrance(), Object.class));
            boolean o2HasBigVipEntrance = ObjectUtils.isNotEmpty(GsonUtils.fromJson(o2.getBigVipEntrance(), Object.class));

            // entries with a big VIP entrance come first
            int flag = 0;
            // Worked values: only o1 has an entrance gives -1 (o1 first), only o2 gives 1 (o2
            // first), both or neither give 0 and keep the original order.
            if (o1HasBigVipEntrance) flag--;
            if (o2HasBigVipEntrance) flag++;

            return flag;
        });

        mRcySource.setVisibility(View.VISIBLE);
        findViewById(R.id.tvNoPlatform).setVisibility(View.GONE);

        // The adapter and layout manager are created on the first call only; later calls, such as
        // after a reload, just swap the data so the strip keeps its RecyclerView setup.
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
     * Builds the horizontal actor strip once, with a 50 px spacing decoration, and on every call
     * replaces its data with the bean's actors.
     */
    protected void processActorList(final VideoPlayBean videoPlayBean) {
        if (actorListAdapter == null) {
            actorListAdapter = new ActorListAdapter();
            mRcyActor.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mRcyActor.setNestedScrollingEnabled(false);
            mRcyActor.addItemDecoration(new CommonItemDecoration(0, 0, 50, 0));
            mRcyActor.setAdapter(actorListAdapter);
            actorListAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Guards the click against an empty adapter before casting the clicked item to
                // ActorsBean.
                if (!Kits.Empty.check(adapter.getData())) {
                    VideoPlayBean.ActorsBean actorsBean = (VideoPlayBean.ActorsBean) adapter.getData().get(position);
                    // The click is logged with the actor and video names before the actor detail
                    // screen opens with the actor under the "actorInfo" extra.
                    UmengEvent.onActorEvent(mContext, actorsBean.name, videoPlayBean.name);
                    Intent intent = new Intent(mContext, ActorInfoActivity.class);
                    intent.putExtra("actorInfo", actorsBean);
                    mContext.startActivity(intent);
                }
            });
            actorListAdapter.setNewData(videoPlayBean.actors);
        } else {
            actorListAdapter.setNewData(videoPlayBean.actors);
        }
    }

    /**
     * Fills the detail UI from the bean. A null bean, sent after the final load failure, only
     * refreshes the favourite icon and hides the loading view. A bean without sources switches to
     * the no-link layout and returns early. Otherwise it picks the current source and triggers the
     * source strip, the header and the episode loading in that order.
     */
    protected void handleVideoInfo(VideoPlayBean videoPlayBean) {
        //是否收藏过
        boolean isFavor = VideoFavorService.getInstance(mContext).isVideoFavor(mVideoId);
        mIvVideoFavor.setImageResource(isFavor ? R.drawable.iv_favor_h : R.drawable.iv_favor);
        // Covers read the favourite state from the receiver group, so it is published there as
        // well as on the icon.
        mReceiverGroup.getGroupValue().putBoolean("video_favor_state", isFavor);
        if (videoPlayBean != null) {
            mTvVideoTitle.setText(videoPlayBean.name);
            mTvVideoDescription.setText(videoPlayBean.intro);
            // Builds the type line from the category name, the release year and the video types
            // joined by " | "; a releaseDate of "0" or an empty one leaves the year out.
            StringBuilder creator = new StringBuilder();
            creator.append(LogicUtil.INSTANCE.getCategoryById(videoPlayBean.categoryId));
            if (!TextUtils.isEmpty(videoPlayBean.releaseDate) && !videoPlayBean.releaseDate.equals("0")) {
                try {
                    creator.append(" | ");
                    // Takes the first four characters as the year, so "2019-05-01" becomes "2019";
                    // a value shorter than four characters throws and the exception is caught.
                    creator.append(videoPlayBean.releaseDate.substring(0, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(videoPlayBean.videoTypes)) {
                creator.append(" | ");

                LogicUtil.INSTANCE.getVideoTypeFormat(creator, mVideoPlayBean);
            }
            mTvVideoType.setText(creator.toString());
            processActorList(videoPlayBean);
            // No playable source: hide the episode and trailer blocks and show the no-link panel
            // with the title and intro instead of the header.
            if (CollectionUtils.isListEmpty(videoPlayBean.sourceWeights)) {
                mConstraintEpisode.setVisibility(View.GONE);
                mConstraintTrailer.setVisibility(View.GONE);
                noLinkLearLayout.setVisibility(View.VISIBLE);
                nolinkTitle.setText(videoPlayBean.name);
                nolinkDescription.setText(videoPlayBean.intro);
                titleConstraint.setVisibility(View.GONE);
                llCollectShare.setVisibility(View.GONE);
                bg.setVisibility(View.GONE);
                // The recommend list is re-anchored to the parent on all four sides;
                // ConstraintLayout's PARENT_ID is 0, so the plain 0 values also point at the
                // parent. The 160 dp top margin leaves room for the no-link panel above it.
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) mRecyclerViewVideoRecommend.getLayoutParams();
                constraintLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.topToTop = 0;
                constraintLayoutParams.bottomToBottom = 0;
                constraintLayoutParams.startToStart = 0;
                constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintLayoutParams.topMargin = SizeUtils.dp2px(160);
                mRecyclerViewVideoRecommend.setLayoutParams(constraintLayoutParams);
                mRecyclerViewVideoRecommend.requestLayout();
                mRecyclerViewVideoRecommend.setBackgroundResource(R.drawable.shape_white_top_24c);
                showLoadingView(false);
                // The recommend list's tag marks the detail statistic as already sent;
                // umengDetailCount sets it to "used", so this fires at most once per activity.
                if (ObjectUtils.isEmpty(mRecyclerViewVideoRecommend.getTag()) && mVideoPlayBean != null) {
                    umengDetailCount(null, -1);
                }
                if (ObjectUtils.isEmpty(mVerticalAdContainer.getTag())) {
                    mVerticalAdContainer.setTag("used");
                    //入点量
                    UmengEvent.sourceWeightDetailCount(mCurrentSourceWeight);
                }
                // Without sources there is nothing to parse, so the web play cover is shown
                // directly before returning.
                showWebPlayState(false);
                return;
            }else {
                // Normal layout: clear the no-link anchors and pin the recommend list below
                // video_player_view, stretching to the parent's bottom and sides with no top
                // margin.
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) mRecyclerViewVideoRecommend.getLayoutParams();
                constraintLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.topToBottom = R.id.video_player_view;
                constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintLayoutParams.topMargin = SizeUtils.dp2px(0);
                mRecyclerViewVideoRecommend.setLayoutParams(constraintLayoutParams);
                mRecyclerViewVideoRecommend.requestLayout();
                mRecyclerViewVideoRecommend.setBackgroundResource(R.color.white);
                noLinkLearLayout.setVisibility(View.GONE);
                titleConstraint.setVisibility(View.VISIBLE);
                llCollectShare.setVisibility(View.VISIBLE);
                bg.setVisibility(View.VISIBLE);
            }
            // A positive mHistorySourceId is a previously used source; its position becomes the
            // current index. If no source has that id, the index keeps its old value.
            if (mHistorySourceId > 0) {
                for (int i = 0; i < videoPlayBean.sourceWeights.size(); ++i) {
                    if (mHistorySourceId == videoPlayBean.sourceWeights.get(i).getId()) {
                        mCurrentSourceIndex = i;
                        break;
                    }
                }
            }
            // Falls back to the first source when the remembered index is beyond this video's
            // list, for example index 3 on a video with 2 sources.
            if (mCurrentSourceIndex >= videoPlayBean.sourceWeights.size()) {
                mCurrentSourceIndex = 0;
            }
            // The current source is taken from the list before processSourceList filters and
            // re-sorts it below, so mCurrentSourceIndex refers to the list order as it stands
            // here.
            mCurrentSourceWeight = videoPlayBean.sourceWeights.get(mCurrentSourceIndex);

            if (ObjectUtils.isEmpty(mVerticalAdContainer.getTag())) {
                mVerticalAdContainer.setTag("used");
                //入点量
                UmengEvent.sourceWeightDetailCount(mCurrentSourceWeight);
            }

            // Order matters: the strip is sorted first, then updateSourceWeight shows the current
            // source's icon and name, then updateVideoPartData loads parts for that source.
            processSourceList(videoPlayBean);
            updateSourceWeight();
            updateVideoPartData();
            // For the listed official sources the TV-screen state is set to false in the receiver
            // group; every other source sets it to true.
            if (mCurrentSourceWeight != null &&
                    (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_PPTV_OFFICIAL)) {
                mReceiverGroup.getGroupValue().putBoolean("key_player_screen_tv_state", false);
            } else {
                mReceiverGroup.getGroupValue().putBoolean("key_player_screen_tv_state", true);
            }
        }
        // Reached on the null path and after normal processing, so the loading view never stays up
        // once detail handling finishes; only the no-source branch hides it earlier and returns.
        showLoadingView(false);
    }

    /**
     * Loads one page of related videos. The page counter is incremented before the request and
     * decremented on error, so a retry asks for the same page again. Successful data is not shown
     * directly: it is stored and merged with ads in requestAd.
     */
    protected void loadRecommendVideoList(String id) {
        if (CollectionUtils.isEmpty(id))
            return;

        Api.getVideoPlayBeanList(String.format(ProtocolAddress.VIDEO_RELATIVE, id, ++mRecommendPage),
                new Api.CommonCallback<List<VideoPlayBean>>() {
                    @Override
                    public void onSuccess(List<VideoPlayBean> videoPlayBeans) {
                        if (!Kits.Empty.check(videoPlayBeans)) {
                            mRelativeRecommendList = videoPlayBeans;
                            requestAd();
                        } else {
                            // An empty first page hides the whole recommend section; an empty
                            // later page only ends load-more.
                            if (mRecommendPage == 1) {
                                mConstraintRecommend.setVisibility(View.GONE);
                            }
                            mRecommendListAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        mRecommendPage--;
                        // Allows a single automatic retry; isRcommendRepeated is never cleared
                        // here, so after one failure every later failure ends load-more straight
                        // away.
                        if (isRcommendRepeated) {
                            mRecommendListAdapter.loadMoreEnd();
                        } else {
                            isRcommendRepeated = true;
                            loadRecommendVideoList(id);
                        }
                    }
                });
    }

    /**
     * Fills the recommend adapter for the current page. When ads are enabled, the child mode is
     * off, the ad SDK is initialised and the user is not a paying member, it first fetches native
     * ads and interleaves them. In every branch the adapter is filled (page 1 replaces, later
     * pages append) and load-more is completed.
     */
    protected void requestAd() {
        AdsResult adsResult = SpManager.INSTANCE.getPlayAdStop();
        if (mContext != null && adsResult.isAdVideoRecommend() && !SpManager.INSTANCE.isChildrenModeOpen()
                && SpManager.INSTANCE.isAdInitialized() && !SpManager.INSTANCE.isChargedUser()) { //广告开关是否开启
            // The helper is created on first use and reused for later pages, so its request
            // configuration is prepared only once.
            if (adHelperNativeRecommend == null) {
                LinkedHashMap<String, Integer> adConfig = AdConfigUtil.INSTANCE.prepareAdConfig("native_video_detail_recommend");
                adHelperNativeRecommend = new AdHelperNativePro(mContext, "native_video_detail_recommend", adConfig, 2);
            }
            UmengEvent.adNeeds( "native_video_detail_recommend");
            // Recommend ads use 9:16 images and a small logo placed 36x14 dp at the bottom right,
            // 35 dp up and 5 dp in from the edge.
            GroMoreProvider.Native.INSTANCE.setImageAcceptedSize9_16();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dp2px(this,36), UIUtils.dp2px(this, 14));
            layoutParams.bottomMargin = UIUtils.dp2px(this, 35);
            layoutParams.rightMargin = UIUtils.dp2px(this, 5);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            GroMoreProvider.Native.INSTANCE.setJustGdtAdLogo(layoutParams);
            adHelperNativeRecommend.getList(new NativeListener() {
                @Override
                public void onAdLoaded(String s, List<?> list) {
                    // Every loaded ad is kept in mRecommendAdList so onPause, onResume and
                    // onDestroy can forward lifecycle calls to it.
                    mRecommendAdList.addAll(list);
                    UmengEvent.ad_event(mContext, "AD_POLY_SHOW", s, "信息流_推荐_列表");
                    //入点量
                    UmengEvent.adLoaded( s, "native_video_detail_recommend", "native");
                    // Page 1 replaces the adapter data, later pages append, so ad positions keep
                    // counting on from where the previous page ended.
                    if (mRecommendPage == 1) {
                        mRecommendListAdapter.setNewData(handleDataAndAd(list));
                    } else {
                        mRecommendListAdapter.addData(handleDataAndAd(list));
                    }
                    mRecommendListAdapter.loadMoreComplete();
                }

                @Override
                public void onAdStartRequest(String s) {
                    UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", s, "信息流_推荐_列表");
                    StatUtil.INSTANCE.logAD(s, "native_video_detail_recommend", 1, -1, "");
                    UmengEvent.adRequest( s, "native_video_detail_recommend", "native");
                }

                @Override
                public void onAdFailedAll(String s) {
                    if (mRecommendPage == 1) {
                        mRecommendListAdapter.setNewData(handleDataAndAd(null));
                    } else {
                        mRecommendListAdapter.addData(handleDataAndAd(null));
                    }
                    mRecommendListAdapter.loadMoreComplete();
                }

                @Override
                public void onAdFailed(String s, String s1) {
                    UmengEvent.adFailed( s, "native_video_detail_recommend", "native", s1);
                }
            });
        } else {
            // Ads disabled: the same page handling runs with a null ad list, which makes
            // handleDataAndAd skip ad slots.
            if (mRecommendPage == 1) {
                mRecommendListAdapter.setNewData(handleDataAndAd(null));
            } else {
                mRecommendListAdapter.addData(handleDataAndAd(null));
            }
            mRecommendListAdapter.loadMoreComplete();
        }
    }

    /**
     * Turns mRelativeRecommendList into adapter items with an ad before the video at each ad slot.
     * Example with fresh counters (pointer 0, slot 2), one ad and five videos: V V A V V V;
     * pointer ends at 6 and the next slot moves to 12, so the next page continues counting from
     * there.
     */
    protected List<VideoMultiBean> handleDataAndAd(List<?> list) {
        List<VideoMultiBean> resultList = new ArrayList<>();
        // An empty page returns an empty list without moving locationPointer or
        // mCurrentAdLocation.
        if (CollectionUtils.isListEmpty(mRelativeRecommendList))
            return resultList;

        for (int i = 0; i < mRelativeRecommendList.size(); ++i) {
            // With a null list the slot is skipped (see the else branch) but still advanced by 10
            // and locationPointer does not count an ad, so ad positions stay on the same spacing.
            if (locationPointer == mCurrentAdLocation && list != null) {
                // Wraps around: with two ads, the third slot reuses the first ad object again.
                if (mAdIndex > list.size() - 1)
                    mAdIndex = 0;
                Object tempData = list.get(mAdIndex);
                VideoMultiBean data = new VideoMultiBean(VideoMultiBean.TYPE_AD, tempData);
                resultList.add(data);
                int adPatternType;
                if (tempData instanceof NativeUnifiedADData) {
                    NativeUnifiedADData temp = (NativeUnifiedADData)tempData;
                    adPatternType = temp.getAdPatternType();
                } else {
                    adPatternType = 0;
                }

                // Each filled slot moves the next slot 10 positions on and counts the ad as one
                // emitted item before the video that follows it.
                mCurrentAdLocation += 10;
                mAdIndex++;
                locationPointer++;
            } else if (locationPointer == mCurrentAdLocation) {
                mCurrentAdLocation += 10;
            }

            VideoMultiBean d = new VideoMultiBean(VideoMultiBean.TYPE_VIDEO, mRelativeRecommendList.get(i));
            resultList.add(d);
            locationPointer++;
        }

        return resultList;
    }

    /**
     * Shows the current source's icon and name in the header; it expects mCurrentSourceWeight to
     * be set, as handleVideoInfo does before calling it.
     */
    protected void updateSourceWeight() {
        GlideUtil.loadImageView(this, mCurrentSourceWeight.getImage(), mIvSourceWeight, true);

        mTvSourceWeight.setText(mCurrentSourceWeight.getName());
    }


    /**
     * Resolves a trailer's playable link. On success it becomes the current part with flag 3 and
     * goes through parseVideo to the ad chain. A null part goes to loadVideoAd(true), which ends
     * on the error cover. A request error shows the web play cover.
     */
    protected void loadTrailerInfo(Trailer trailer) {
        Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, trailer.getId()), new Api.CommonCallback<VideoPart>() {
            @Override
            public void onSuccess(VideoPart videoPart) {
                if (videoPart != null) {
                    mCurrentVideoPart = videoPart;
                    // Flag 3 is stored by addHistoryVideo and compared later when loadOtherEpisod
                    // decides whether to resume a remembered part directly.
                    mCurrentVideoPart.setFlag(3);
                    parseVideo(videoPart);
                } else {
                    loadVideoAd(true);
                }
            }

            @Override
            public void onError(String errMsg) {
                showWebPlayState(true); //显示网络播放
            }
        });
    }

    /**
     * Configures the episode area for the current category and source, creates the episode
     * adapter, starts trailer and episode loading and installs paging scroll listeners. Its
     * branches decide whether parts come through the episode list at all.
     */
    protected void updateVideoPartData() {
        // Removes the previous spacing decoration so calling this again after a source switch does
        // not stack extra spacing.
        if (mRecyclerViewVideoEpisode.getItemDecorationCount() > 0) {
            mRecyclerViewVideoEpisode.removeItemDecorationAt(0);
        }

        // Teleplay, cartoon and children's titles get 8 dp spacing between episode cells; other
        // categories get none.
        if (mVideoCategoryId == VideoPlayBean.VIDEO_TELEPLAY || mVideoCategoryId == VideoPlayBean.VIDEO_CARTOON || mVideoCategoryId == VideoPlayBean.VIDEO_CHILDREN) {
            mRecyclerViewVideoEpisode.addItemDecoration(new CommonItemDecoration(0, 0, 0, ConvertUtils.dp2px(8)));
        } else {
            mRecyclerViewVideoEpisode.addItemDecoration(new CommonItemDecoration(0, 0, 0, 0));
        }

        mConstraintTrailer.setVisibility(View.GONE);
        // Movies on a source with a feature or VIP part skip the visible list: both blocks are
        // hidden, the adapter is created but not attached, and the first page loads with play=true
        // so a part starts playing.
        if (mVideoCategoryId == VideoPlayBean.VIDEO_MOVIE && (mCurrentSourceWeight.hasFeautre() || mCurrentSourceWeight.hasVip())) {
            mConstraintTrailer.setVisibility(View.GONE);
            mConstraintEpisode.setVisibility(View.GONE);
            pageSize = 15;
            mVideoEpisodeAdapter = new EpisodeListAdapter(R.layout.item_episode, mVideoPartList, true);
            mVideoEpisodeAdapter.setVarityOrDocumentary(false);
            loadEpisod(++mEposidePage ,2, true);
            return;
        }

        mConstraintEpisode.setVisibility(View.VISIBLE);
        // Everything that is not teleplay, cartoon or children's uses the variety-style cells and
        // pages of 15.
        if (!(mVideoCategoryId == VideoPlayBean.VIDEO_TELEPLAY || mVideoCategoryId == VideoPlayBean.VIDEO_CARTOON || mVideoCategoryId == VideoPlayBean.VIDEO_CHILDREN)) {
            pageSize = 15;
            mVideoEpisodeAdapter = new EpisodeListAdapter(R.layout.item_variety_episode, mVideoPartList, true);
            mVideoEpisodeAdapter.setVarityOrDocumentary(true);
            mTvVideoNewEpisode.setText(mVideoPlayBean.videoPartUpdateInfo());
            // Variety and documentary titles on a source with trailers also get the trailer strip;
            // its first page loads right away.
            if ((mVideoCategoryId == VideoPlayBean.VIDEO_VARITY || mVideoCategoryId == VideoPlayBean.VIDEO_RECORD) && mCurrentSourceWeight.hasTrailer()) {
                mTrailerAdapter = new TrailerListAdapter(R.layout.item_trailer, mTrailerList);
                mRecyclerViewVideoTrailer.setAdapter(mTrailerAdapter);
                // Picking a trailer clears the episode selection, highlights the trailer, turns
                // off priority mode and enables auto-open before loading the trailer's link.
                mTrailerAdapter.setOnItemClickListener((adapter, view, position) -> {
                    mVideoEpisodeAdapter.setVideoPart(null, mCurrentSourceWeight);
                    mVideoEpisodeAdapter.setSelectIndex(-1);
                    mCurrentTrailerPosition = position;
                    mTrailerAdapter.setSelectIndex(position);
                    mPriorityMode = false;
                    autoOpenHtml = true;
                    loadTrailerInfo(mTrailerList.get(position));
                });
                mRecyclerViewVideoTrailer.addOnScrollListener(new OnRcvScrollListener() {
                    @Override
                    public void onBottom() {
                        super.onBottom();
                        // Loads the next trailer page only when no request is running and the last
                        // page was not empty.
                        if (!mTrailerLoading && !mTrailerFinish)
                            loadTrailer(++mTrailerPage);
                    }
                });
                loadTrailer(++mTrailerPage);
            }
        } else {
            mConstraintTrailer.setVisibility(View.GONE);
            // Episodic categories page 50 parts at a time, matching the 50-wide windows
            // loadEpisodWrappers asks for.
            pageSize = 50;
            mTvVideoNewEpisode.setText(mVideoPlayBean.videoPartUpdateInfo());
            mVideoEpisodeAdapter = new EpisodeListAdapter(R.layout.item_episode, mVideoPartList, true);
            mVideoEpisodeAdapter.setVarityOrDocumentary(false);
        }
        // The episode list is attached for sources with a feature or VIP part, and for every
        // category other than variety and documentary. Variety or documentary on a plain source
        // goes to the else branch, which marks episodes finished and relies on trailers only.
        if (mCurrentSourceWeight.hasFeautre() || mCurrentSourceWeight.hasVip() || !(mVideoCategoryId == VideoPlayBean.VIDEO_VARITY || mVideoCategoryId == VideoPlayBean.VIDEO_RECORD)) {
            mRecyclerViewVideoEpisode.setAdapter(mVideoEpisodeAdapter);
            VideoRecent temp = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
            if (temp != null) {
                // The remembered playback position of this video is kept in mLastPlayPosition for
                // later use.
                Integer position = Util.parserInt(temp.getLastest_play_position());
                mLastPlayPosition = position;
            }
            loadEpisod(++mEposidePage,2, true);
            mVideoEpisodeAdapter.setOnItemClickListener((adapter, view, position) -> { //点击分集列表触发事件
                // Guards against clicks on a stale position after the adapter data was replaced.
                if (!CollectionUtils.isListEmpty(mVideoEpisodeAdapter.getData()) && position < mVideoEpisodeAdapter.getData().size()) {
                    if (mTrailerAdapter != null) {
                        mTrailerAdapter.setTrailer(null);
                        mTrailerAdapter.setSelectIndex(-1);
                    }
                    if (mTitbitListAdapter != null) {
                        mTitbitListAdapter.setTitbit(null);
                        mTitbitListAdapter.setSelectIndex(-1);
                    }

                    // getSeq may not be numeric; the catch keeps the click working and still
                    // switches parts even when parseInt fails.
                    try {
                        VideoPart oldPart = mVideoEpisodeAdapter.getData().get(position);
                        // Dot items are marked in the list but never become the current part.
                        if (!oldPart.isDot()) {
                            mCurrentVideoPart = oldPart;
                        }
                        mCurrentEpisodeNum = Integer.parseInt(oldPart.getSeq());
                        mVideoEpisodeAdapter.setVideoPart(oldPart, mCurrentSourceWeight);
                        mVideoEpisodeAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The adapter is sorted by seq while mVideoPartList holds urls, vips and
                    // trailers in arrival order, so for episodic categories the clicked position
                    // is re-mapped to the index with the same seq, because switchVideo(int)
                    // indexes mVideoPartList.
                    if (mVideoPlayBean.categoryId != VideoPlayBean.VIDEO_VARITY && mVideoPlayBean.categoryId != VideoPlayBean.VIDEO_RECORD) {
                        for (int j = 0; j < mVideoPartList.size(); ++j) {
                            if (ObjectUtils.isNotEmpty(mCurrentVideoPart.getSeq()) &&
                                    mCurrentVideoPart.getSeq().equals(mVideoPartList.get(j).getSeq())) {
                                position = j;
                                break;
                            }
                        }
                    }
                    // The click statistic records the source name (or the "unknown" fallback text
                    // when the video has no sources) with the video name before the switch.
                    isPartChanging = true;
                    showSwitchPart = false;
                    Map<String, String> map = new HashMap<>();
                    map.put("source", ObjectUtils.isEmpty(mVideoPlayBean.sourceWeights) ? "未知" : mCurrentSourceWeight.getName());
                    map.put("name", mVideoPlayBean.name);
                    UmengEvent.commonStatistics("episodes_clickcount", map);
                    switchVideo(position);
                }
            });
        } else {
            // Variety or documentary without a feature or VIP part: the episode list is marked
            // finished and only the trailer strip is used; the detail statistic is sent with flag
            // 3 if it has not been sent yet.
            mEposideFinish = true;
            if (mCurrentSourceWeight.hasTrailer() && ObjectUtils.isEmpty(mRecyclerViewVideoRecommend.getTag()) && mVideoPlayBean != null) {
                umengDetailCount(mCurrentSourceWeight, 3);
            }
            return;
        }


        // Bottom of the list appends the next page (op 2); top of the list prepends the previous
        // 50-window for episodic categories (op 1).
        mRecyclerViewVideoEpisode.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Skips while a request is running or after an empty page, so scrolling cannot
                // queue duplicate requests.
                if (!mEposideLoading && !mEposideFinish) {
                    loadEpisod(++mEposidePage,2, false);
                }
            }

            @Override
            public void onTop() {
                super.onTop();
                if (mEposideLoading) {
                    return;
                }

                // Only episodic categories page backwards. An empty list reloads page 1 instead.
                if (mVideoCategoryId == VideoPlayBean.VIDEO_CHILDREN || mVideoCategoryId == VideoPlayBean.VIDEO_CARTOON || mVideoCategoryId == VideoPlayBean.VIDEO_TELEPLAY) {
                    if (CollectionUtils.isListEmpty(mVideoPartList)) {
                        loadEpisod(1,2, false);
                        return;
                    }
                    // The first item's seq picks the earlier window: minSeg 101 gives page 2
                    // (parts 51 to 100), minSeg 60 gives page 1 (parts 1 to 50), and 50 or less
                    // loads nothing.
                    int minSeg = Integer.parseInt(mVideoPartList.get(0).getSeq());
                    if (minSeg > 50) {
                        int page = minSeg / 50;
                        loadEpisod(page,1, false);
                    }
                }
            }
        });
    }

    /**
     * Loads one 50-part window of episodes. It merges regular and VIP parts, sorts them by seq,
     * updates the episode-count label and titbits, and when play is true picks and loads the part
     * to play. The window runs from (pageNum-1)*50+1 to pageNum*50, so page 3 asks for parts 101
     * to 150.
     */
    protected void loadEpisodWrappers(int pageNum,int op, boolean play) {
        int currentPageEnd = pageNum * 50;
        mEposideLoading = true;
        Api.getVideoPartWrapper(String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST, mVideoId, mCurrentSourceWeight.getId(), (pageNum - 1) * 50 + 1, currentPageEnd, "0", "5"),
                new Api.CommonCallback<VideoPartWrapper>() {
                    @Override
                    public void onSuccess(VideoPartWrapper videoPartWrapper) {
                        List<VideoPart> urls = videoPartWrapper.getUrls();
                        List<VideoPart> nPart = new ArrayList<>(urls);
                        // Empty window but later episodes exist: if the last known episode lies
                        // beyond this window's end (say window ends at 50, last seq 120), the next
                        // window is requested with play=true instead of showing an empty list.
                        if (ObjectUtils.isEmpty(nPart) && ObjectUtils.isNotEmpty(videoPartWrapper.getLastUrls())) {
                            VideoPart part = videoPartWrapper.getLastUrls().get(videoPartWrapper.getLastUrls().size() - 1);
                            int end = Util.parserInt(part.getSeq());
                            if (currentPageEnd < end) {
                                loadEpisod(pageNum + 1,2, true);
                                return;
                            }
                        }

                        nPart.addAll(videoPartWrapper.getVips());

                        // VIP parts are merged into the regular ones and sorted by seq, so the
                        // list reads in episode order.
                        LogicUtil.INSTANCE.sortBySeq(nPart);

                        // Trailers are used only when the window has no regular or VIP parts at
                        // all.
                        if (ObjectUtils.isEmpty(nPart) && ObjectUtils.isNotEmpty(videoPartWrapper.getTrailers())) {
                            nPart.addAll(videoPartWrapper.getTrailers());

                        }

                        // The label count comes from the period info for this source: first the
                        // highest seq of type 1, then of type 2 starting from that value. Example:
                        // vipSeq 30 with bean seq "30" shows the 'complete' text, and bean seq
                        // "40" shows 'updated to 30'.
                        int predeSeq = LogicUtil.INSTANCE.getMaxSeq(mVideoPlayBean.sourcePeriodInfoV2, 1, mCurrentSourceWeight.getId(), 0);
                        int vipSeq = LogicUtil.INSTANCE.getMaxSeq(mVideoPlayBean.sourcePeriodInfoV2, 2, mCurrentSourceWeight.getId(), predeSeq);
                        // The computed count is also kept on the label's tag so other code can
                        // read it without recomputing.
                        mTvVideoNewEpisode.setTag(vipSeq);

                        if (ObjectUtils.isNotEmpty(mVideoPlayBean.seq) && mVideoPlayBean.seq.equals(String.valueOf(vipSeq))) {
                            mTvVideoNewEpisode.setText(String.format("%d集全", vipSeq));
                        } else {
                            mTvVideoNewEpisode.setText(String.format("更新至%d集", vipSeq));
                        }

                        //花絮
                        if (!CollectionUtils.isListEmpty(videoPartWrapper.getHighlights()) && CollectionUtils.isListEmpty(mTitbitList)) {
                            mConstraintTitbit.setVisibility(View.GONE);
                            if (op == 2)
                                mTitbitListAdapter.addData(mTitbitList.size(), videoPartWrapper.getHighlights());
                            else
                                mTitbitListAdapter.addData(0, videoPartWrapper.getHighlights());
                            mTitbitList = mTitbitListAdapter.getData();
                        } else if (CollectionUtils.isListEmpty(mTitbitList)) {
                            mConstraintTitbit.setVisibility(View.GONE);
                        }

                        // Nothing to list but play was requested: episodes are marked finished and
                        // the first titbit, if any, is played instead.
                        if (play && CollectionUtils.isListEmpty(nPart)) {
                            mEposideFinish = true;
                            if (ObjectUtils.isNotEmpty(mTitbitList)) {
                                mCurrentTitbitPosition = 0;
                                mCurrentVideoPart = mTitbitList.get(mCurrentTitbitPosition);
                                mTitbitListAdapter.setSelectIndex(mCurrentTitbitPosition);
                                loadVideoPartInfo(mCurrentVideoPart);
                            }

                        } else if (ObjectUtils.isNotEmpty(nPart)) {
                            // The adapter shows the sorted window, while mVideoPartList is rebuilt
                            // from this window alone (urls, then vips, then trailers), so it never
                            // holds more than the current 50-part window.
                            mVideoEpisodeAdapter.setNewData(nPart);
                            LogicUtil.INSTANCE.sortBySeq(mVideoEpisodeAdapter.getData());
                            mVideoPartList.clear();
                            mVideoPartList.addAll(videoPartWrapper.getUrls());
                            mVideoPartList.addAll(videoPartWrapper.getVips());
                            mVideoPartList.addAll(videoPartWrapper.getTrailers());
                            mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                            mVideoEpisodeAdapter.notifyDataSetChanged();

                            //取最后一次点击的视频
                            if (play) {
                                VideoRecent temp = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
                                if (temp != null) {
                                    if (temp.getFlag() < 4) {
                                        if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                                            //取最近缓存
                                            for (VideoPart item : mVideoPartList) {
                                                if (item.getSeq().equals(temp.getLastest_play_number())) {
                                                    // If no seq matches, a part that was already current
                                                    // stays selected rather than falling back to the
                                                    // first item.
                                                    mCurrentVideoPart = item;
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
                                    } else {
                                        if (!CollectionUtils.isListEmpty(mTitbitList)) {
                                            for (int i = 0; i < mTitbitList.size(); ++i) {
                                                // The loop does not break, so when several titbits
                                                // share the remembered seq the last one wins.
                                                if (mTitbitList.get(i).getSeq().equals(temp.getLastest_play_number())) {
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
                                int lastPositionTemp = 0;
                                if (temp != null) {
                                    lastPositionTemp = Util.parserInt(temp.getLastest_play_number());
                                }
                                // The selection is pushed to the adapter again because any of the
                                // branches above may have changed mCurrentVideoPart.
                                mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                                mVideoEpisodeAdapter.notifyDataSetChanged();
                                if (mCurrentVideoPart != null) {
                                    loadVideoPartInfo(mCurrentVideoPart);
                                }
                                // Scrolls the list to the part whose seq equals mCurrentEpisodeNum
                                // and the titbit strip to the current titbit; a non-numeric seq
                                // throws and is caught, leaving both lists where they were.
                                int index = 0;
                                try {
                                    for (int i = 0; i < mVideoPartList.size(); ++i) {
                                        if (Integer.parseInt(mVideoPartList.get(i).getSeq()) == mCurrentEpisodeNum) {
                                            index = i;
                                            mRecyclerViewVideoEpisode.scrollToPosition(index);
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
                        } else if (ObjectUtils.isEmpty(nPart)) {
                            mEposideFinish = true;
                        }

                        // Both flags are cleared at the end of every successful response, so the
                        // next page request and a further source switch are allowed again.
                        mEposideLoading = false;
                        onSourceWeightChanging = false;
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On failure both sections are hidden and the flags cleared, so the screen
                        // does not keep waiting for a response that failed.
                        mEposideLoading = false;
                        onSourceWeightChanging = false;
                        mConstraintEpisode.setVisibility(View.GONE);
                        mConstraintTitbit.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads one trailer page; the argument is the page number sent with a page size of 15. Page 1
     * clears the list and shows the strip. After each page, a source without feature or VIP parts
     * auto-plays the first trailer; one with them plays a remembered trailer beyond position 0, or
     * keeps requesting pages until one is found or a page comes back empty.
     */
    protected void loadTrailer(int sec) {
        mTrailerLoading = true;
        Api.getVartityTrailers(String.format(ProtocolAddress.VIDEO_PART_VARITY_TRAILER, mVideoId, mCurrentSourceWeight.getId(), 1, sec, 15),
                new Api.CommonCallback<List<Trailer>>() {
                    @Override
                    public void onSuccess(List<Trailer> trailers) {
                        if (!CollectionUtils.isListEmpty(trailers)) {
                            VideoRecent temp = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
                            if (sec == 1) {
                                mTrailerList.clear();
                                mConstraintTrailer.setVisibility(View.VISIBLE);
                            }
                            mTrailerList.addAll(trailers);
                            mTrailerAdapter.setNewData(mTrailerList);
                            if (temp != null) {
                                for (int i = 0; i < mTrailerList.size(); ++i) {
                                    // A trailer matches the history when both its section and its
                                    // seq equal the remembered ones; the match is highlighted and
                                    // scrolled into view.
                                    if ((mTrailerList.get(i).getSection().equals(temp.getLastest_play_section())) &&
                                            (temp.getLastest_play_number()).equals(String.valueOf(mTrailerList.get(i).getSeq()))) {
                                        mCurrentTrailerPosition = i;
                                        mTrailerAdapter.setSelectIndex(mCurrentTrailerPosition);
                                        mRecyclerViewVideoTrailer.scrollToPosition(mCurrentTrailerPosition);
                                        break;
                                    }
                                }
                            }
                            if (!mCurrentSourceWeight.hasFeautre() && !mCurrentSourceWeight.hasVip()) {
                                // On plain sources this overrides any remembered position and
                                // always plays the first trailer.
                                mCurrentTrailerPosition = 0;
                                mPriorityMode = false;
                                mTrailerAdapter.setSelectIndex(mCurrentTrailerPosition);
                                loadTrailerInfo(mTrailerList.get(mCurrentTrailerPosition));
                                return;
                            } else {
                                // Position 0 also covers the case where no trailer matched, so the
                                // next page is fetched to keep looking for the remembered one.
                                if (mCurrentTrailerPosition > 0) {
                                    mPriorityMode = false;
                                    loadTrailerInfo(mTrailerList.get(mCurrentTrailerPosition));
                                    return;
                                } else {
                                    loadTrailer(++mTrailerPage);
                                }
                            }
                        } else if (CollectionUtils.isListEmpty(mTrailerList)) {
                            // First response empty with nothing loaded before: the trailer strip
                            // is hidden.
                            mConstraintTrailer.setVisibility(View.GONE);
                        } else if (CollectionUtils.isListEmpty(trailers)) {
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
     * Routes episode loading: categories VideoPlayBean.isCircleEpisode accepts use the 50-window
     * loader, all others go through loadOtherEpisod.
     */
    protected void loadEpisod(int pageNum,int op, boolean play) {
        if (VideoPlayBean.isCircleEpisode(mVideoCategoryId)) {
            loadEpisodWrappers(pageNum,op, play);
        } else {
            loadOtherEpisod(pageNum,op, play);
        }
    }

    /**
     * Loads parts for non-circular categories. Teleplay, cartoon and children's are forwarded to
     * the 50-window loader. Variety and documentary are paged by pageSize and appended. Anything
     * else (for example movies) is fetched once as parts 1 to 50 and skipped when parts are
     * already present.
     */
    protected void loadOtherEpisod(int pageNum,int op, boolean play) {
        if (mVideoCategoryId == VideoPlayBean.VIDEO_CARTOON || mVideoCategoryId == VideoPlayBean.VIDEO_CHILDREN || mVideoCategoryId == VideoPlayBean.VIDEO_TELEPLAY) {
            loadEpisodWrappers(pageNum,op, play);
            return;
        }

        mEposideLoading = true;
        if (mVideoCategoryId == VideoPlayBean.VIDEO_VARITY || mVideoCategoryId == VideoPlayBean.VIDEO_RECORD) {
            Api.getVideoPartBeans(String.format(ProtocolAddress.VIDEO_PART_LIST_VARITY,
                    mVideoId, mCurrentSourceWeight.getId(), pageNum, pageSize, 1, 1), new Api.CommonCallback<List<VideoPart>>() {
                @Override
                public void onSuccess(List<VideoPart> videoParts) {
                    if (!CollectionUtils.isListEmpty(videoParts)) {

                        // Pages are appended, and mVideoPartList is pointed at the adapter's data
                        // so indexes used by switchVideo and switchOnlineVideo follow the list the
                        // user sees.
                        mVideoEpisodeAdapter.addData(videoParts);
                        mVideoPartList = mVideoEpisodeAdapter.getData();
                        // Same two-step count as loadEpisodWrappers but by section, giving the
                        // 'complete' or 'updated to' label in the issue-based unit.
                        int predeSeq = LogicUtil.INSTANCE.getMaxSection(mVideoPlayBean.sourcePeriodInfoV2, 1, mCurrentSourceWeight.getId(), 0);
                        int vipSeq = LogicUtil.INSTANCE.getMaxSection(mVideoPlayBean.sourcePeriodInfoV2, 2, mCurrentSourceWeight.getId(), predeSeq);
                        if (ObjectUtils.isNotEmpty(mVideoPlayBean.seq) && mVideoPlayBean.seq.equals(String.valueOf(vipSeq))) {
                            mTvVideoNewEpisode.setText(String.format("%d期全", vipSeq));
                        } else {
                            mTvVideoNewEpisode.setText(String.format("更新至%d期", vipSeq));
                        }

                        if (play) {
                            VideoRecent temp = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
                            if (temp != null) {
                                for (VideoPart item : mVideoPartList) {
                                    // A part matches the history when both have a non-empty
                                    // section and the sections are equal, or when its seq equals
                                    // the remembered number.
                                    if ((!CollectionUtils.isEmpty(temp.getLastest_play_section()) && !CollectionUtils.isEmpty(item.getSection()) && item.getSection().equals(temp.getLastest_play_section())) ||
                                            (item.getSeq()).equals(temp.getLastest_play_number())) {
                                        mCurrentVideoPart = item;
                                        break;
                                    }
                                }
                            }
                            // The matched part is played directly, without moving the list
                            // highlight, only when a history record exists with flag 3 or more; if
                            // nothing matched in that case, nothing starts. Every other case falls
                            // back to the first part when none is current, highlights it and plays
                            // it.
                            if (temp != null && (temp == null || temp.getFlag() >= 3)) {
                                if (mCurrentVideoPart != null) {
                                    loadVideoPartInfo(mCurrentVideoPart);
                                }
                            } else {
                                mCurrentVideoPart = mCurrentVideoPart == null ? mVideoPartList.get(0) : mCurrentVideoPart;
                                mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                                mVideoEpisodeAdapter.notifyDataSetChanged();
                                loadVideoPartInfo(mCurrentVideoPart);
                            }

                        } else {
                            // Page loaded without play: only the highlight is refreshed so the
                            // current part stays marked in the grown list.
                            mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                            mVideoEpisodeAdapter.notifyDataSetChanged();
                        }
                    } else if (CollectionUtils.isListEmpty(mVideoPartList)) {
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
            // Parts already loaded for this video, so no request is made; the loading flag is
            // cleared because it was set above.
            if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                mEposideLoading = false;
                return;
            }
            Api.getVideoPartWrapper(String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST, mVideoId, mCurrentSourceWeight.getId(), 1, 50, "0", "5"),
                    new Api.CommonCallback<VideoPartWrapper>() {
                        @Override
                        public void onSuccess(VideoPartWrapper videoPartWrapper) {
                            List<VideoPart> nPart = new ArrayList<>();
                            nPart.addAll(videoPartWrapper.getUrls());
                            nPart.addAll(videoPartWrapper.getVips());
                            nPart.addAll(videoPartWrapper.getTrailers());
                            if (!CollectionUtils.isListEmpty(nPart)) {
                                mVideoEpisodeAdapter.addData(nPart);
                                mVideoPartList = mVideoEpisodeAdapter.getData();
                                // With a feature or VIP part the first part plays at once, whether
                                // or not play was requested, and the label is left unchanged.
                                if (mCurrentSourceWeight.hasFeautre() || mCurrentSourceWeight.hasVip()) {
                                    mCurrentVideoPart = nPart.get(0);
                                    loadVideoPartInfo(mCurrentVideoPart);
                                } else {
                                    if (!TextUtils.isEmpty(nPart.get(0).getSection()) && !nPart.get(0).getSection().equals("0")) {
                                        // The label uses the first part's section when it is set
                                        // and not "0"; otherwise it shows the total count, so 12
                                        // parts give the count text with 12.
                                        mTvVideoNewEpisode.setText(LogicUtil.INSTANCE.getUpdateText(nPart.get(0).getSection(), "期"));
                                    } else {
                                        mTvVideoNewEpisode.setText("共" + mVideoPartList.size() + "期");
                                    }

                                    if (play) {
                                        VideoRecent temp = VideoRecentService.getInstance(mContext).recentVideoGet(mVideoId);
                                        if (temp != null) {
                                            for (VideoPart item : mVideoPartList) {
                                                if (item.getSeq().equals(temp.getLastest_play_number())) {
                                                    mCurrentVideoPart = item;
                                                    break;
                                                }
                                            }
                                        }
                                        // Falls back to the first part when no history matched and
                                        // no part was current before.
                                        mCurrentVideoPart = mCurrentVideoPart == null ? mVideoPartList.get(0) : mCurrentVideoPart;
                                        mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                                        if (mCurrentVideoPart != null) {
                                            loadVideoPartInfo(mCurrentVideoPart);
                                        }
                                    }
                                }

                            } else if (CollectionUtils.isListEmpty(mVideoPartList)) {
                                // Nothing returned and nothing loaded before: the episode block is
                                // hidden.
                                mConstraintEpisode.setVisibility(View.GONE);
                                mEposideFinish = true;
                            } else if (CollectionUtils.isListEmpty(nPart)) {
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
     * Fetches the playable link for a part and starts the ad chain through parseVideo. While the
     * activity is paused it starts nothing and shows the web play cover, unless a VIP or free
     * cover applies to this source and part. A null result goes to loadVideoAd(true) and an error
     * shows the web play cover.
     */
    protected void loadVideoPartInfo(VideoPart videoPart) {
        if (videoPart == null)
            return;

        reloadPartInfoTimes = 0;
        if (isActivityPaused) {
            boolean isShow = AppData.isShowVideoVipOrFreeCover(mCurrentSourceWeight, mCurrentVideoPart);
            if (!isShow) {
                showWebPlayState(true);
                autoOpenHtml = false;
                return;
            }
        }
        // The loading cover is raised before the request so the player shows progress during the
        // link lookup.
        mReceiverGroup.getGroupValue().putBoolean("loading_cover_show", true);
        mPriorityMode = false;
        Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, videoPart.getId()), new Api.CommonCallback<VideoPart>() {
            @Override
            public void onSuccess(VideoPart item) {
                if (item != null) {
                    // The fetched part replaces the current one before addHistoryVideo runs, so
                    // the history stores the fetched part's seq and flag.
                    mCurrentVideoPart = item;
                    addHistoryVideo();
                    parseVideo(item);
                } else {
                    loadVideoAd(true);
                }

                // The detail statistic is sent once, after the first part resolves, with that
                // part's flag.
                if (ObjectUtils.isEmpty(mRecyclerViewVideoRecommend.getTag()) && mVideoPlayBean != null && mCurrentVideoPart != null) {
                    umengDetailCount(mCurrentSourceWeight, mCurrentVideoPart.getFlag());
                }
            }

            @Override
            public void onError(String errMsg) {
                showWebPlayState(true);
            }
        });
    }

    /**
     * Setting the tag before sending makes every caller's empty-tag check fail from now on, so the
     * detail statistic goes out at most once.
     */
    private void umengDetailCount(SourceWeight sw, int flag) {
        mRecyclerViewVideoRecommend.setTag("used");
        UmengEvent.video_detail_count(mVideoPlayBean, mLocation, sw, flag);
    }


    /**
     * Resumes the player only when both ad containers are hidden and empty, so an ad that is still
     * up cannot be overlapped by playback. For the listed third-party official sources it also
     * signals the third-party player to start; the two SOUHU ids do so only when byHand is true.
     */
    protected void resumeVideo(boolean byHand) {
        boolean verticalAdHidden = mVerticalAdContainer.getVisibility() == View.GONE;
        boolean tiePianAdHidden = mTiePianAdContainer.getVisibility() == View.GONE;
        boolean verticalAdEmpty = mVerticalAdContainer.getChildCount() == 0;
        boolean tiePianAdEmpty = mTiePianAdContainer.getChildCount() == 0;
        if (!(verticalAdHidden && tiePianAdHidden && verticalAdEmpty && tiePianAdEmpty)) {
            return;
        }
        mReceiverGroup.getGroupValue().putBoolean("error_cover_show", false);
        mVideoPlayerView.resume();

        if (mCurrentSourceWeight != null && (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_MIGU_OFFICAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_PPTV_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL ||
                ((mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW) && byHand))) {
            mReceiverGroup.getGroupValue().putBoolean("third_player_start", true);
            mReceiverGroup.getGroupValue().putBoolean("key_video_play_state", false);
            mReceiverGroup.getGroupValue().putBoolean("key_third_player_start_by_hand", byHand);
        }
    }

    /**
     * Shows a native ad in the middle of playback. The tracking fields are reset first, so values
     * from an earlier ad are not reported again. When ads are off for this user or region,
     * playback resumes at once. Otherwise the loaded ad's close button, or a failure from every
     * provider, hides the container and resumes playback.
     */
    protected void loadMiddleVideoAd() {
        mTiePianSourceId = -1;
        mTiePianAdId = -1;
        mTiePianAdClick = 0;
        mTiePianAdSense = 1;
        mTiePianAdShow = 0;
        AdsResult adsResult = SpManager.INSTANCE.getPlayAdStop();
        if (!adsResult.isShowVideoPlaying() || SpManager.INSTANCE.isChildrenModeOpen() || !SpManager.INSTANCE.isAdInitialized() ||
                SpManager.INSTANCE.isChargedUser()) {
            resumeVideo(true);
            return;
        }

        if (mCurrentSourceWeight != null) {
            // Maps the current source to the numeric source id sent with the ad report; unlisted
            // sources use -1.
            switch (mCurrentSourceWeight.getId()) {
                case SourceWeight.SOURCE_ID_MIGU_OFFICAL:
                    mTiePianSourceId = 9;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL:
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW:
                    mTiePianSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_PPTV_OFFICIAL:
                    mTiePianSourceId = 4;
                    break;
                case SourceWeight.SOURCE_ID_PP_MINI_APP:
                    mTiePianSourceId = 11;
                    break;
                case SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL:
                    mTiePianSourceId = 2;
                    break;
                default:
                    mTiePianSourceId = -1;
                    break;
            }
        }
        // The helper is created on first use and reused for later mid-play ads.
        if (adHelperNativeMiddle == null) {
            LinkedHashMap<String, Integer> adConfig = AdConfigUtil.INSTANCE.prepareAdConfig("native_pre_roll_middle");
            adHelperNativeMiddle = new AdHelperNativePro(mContext, "native_pre_roll_middle", adConfig, 1);
        }
        UmengEvent.adNeeds( "native_pre_roll_middle");
        GroMoreProvider.Native.INSTANCE.setImageAcceptedSize16_9();
        adHelperNativeMiddle.getList(new NativeListener() {
            @Override
            public void onAdLoaded(String s, List<?> list) {
                mAdId = LogicUtil.INSTANCE.getAdId(s, "native_pre_roll_middle");
                mAdObjectMiddle = list.get(0);
                mTiePianAdContainer.removeAllViews();
                // The container is cleared first; if the activity is already finishing or
                // destroyed nothing new is shown.
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                    return;
                }

                // Any previous template is cancelled before a new one replaces it, so only one
                // template stays active.
                if (nativeTemplate != null) {
                    nativeTemplate.cancel();
                }

                nativeTemplate = new NativeTemplatePreMovie(s1 -> {
                    report();
                    // The ad is paused and removed before playback resumes; resumeVideo would
                    // refuse to resume while the container still had children.
                    AdHelperNativePro.Companion.pauseAd(mAdObjectMiddle);
                    mIvTiepianFinish.setVisibility(View.GONE);
                    mTiePianAdContainer.removeAllViews();
                    mTiePianAdContainer.setVisibility(View.GONE);
                    if (mLandscape) {
                        mIvAdFinish.setVisibility(View.GONE);
                    }
                    // While the activity is paused the player stays stopped; onResume does not
                    // restart it.
                    if (!isActivityPaused) {
                        resumeVideo(true);
                    }
                    return null;
                });

                AdHelperNativePro.Companion.show(mContext, mAdObjectMiddle, mTiePianAdContainer, nativeTemplate, new NativeViewListener() {
                    @Override
                    public void onAdExposed(String s) {
                        //入点量
                        UmengEvent.adExposed( s, "native_pre_roll_middle", "native");
                    }

                    @Override
                    public void onAdClicked(String s) {
                        mTiePianAdClick = 1;
                        UmengEvent.ad_event(mContext, "AD_POLY_CLICK", s, "信息流_点播_播放中");
                        //入点量
                        UmengEvent.adClicks( s, "native_pre_roll_middle", "native");
                    }
                });
                mIvTiepianFinish.setVisibility(View.VISIBLE);
                if (mLandscape) {
                    mIvAdFinish.setVisibility(View.VISIBLE);
                }
                mTiePianAdShow = 1;

                UmengEvent.ad_event(mContext, "AD_POLY_SHOW", s, "信息流_点播_播放中");
                //入点量
                UmengEvent.adLoaded( s, "native_pre_roll_middle", "native");
            }

            @Override
            public void onAdStartRequest(String s) {
                mTiePianRequest = true;
                UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", s, "信息流_点播_播放中");

                //入点量
                UmengEvent.adRequest( s, "native_pre_roll_middle", "native");
                // Records the numeric id used in the ad report for each provider key; an unknown
                // key leaves it at -1.
                switch (s) {
                    case "gdt":
                        mTiePianAdId = 1;
                        break;
                    case "csj":
                        mTiePianAdId = 9;
                        break;
                    case "gm":
                        mTiePianAdId = 12;
                        break;
                    case "ks":
                        mTiePianAdId = 11;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAdFailedAll(String s) {
                // All providers failed: clear and hide everything the ad would have used, resume
                // the video, then report.
                mTiePianAdContainer.removeAllViews();
                mTiePianAdContainer.setVisibility(View.GONE);
                mIvTiepianFinish.setVisibility(View.GONE);
                if (mLandscape) {
                    mIvAdFinish.setVisibility(View.GONE);
                }
                resumeVideo(true);
                report();
            }

            @Override
            public void onAdFailed(String s, String s1) {
                UmengEvent.adFailed( s, "native_pre_roll_middle", "native", s1);
            }
        });
    }

    /**
     * Fallback timer for the pre-movie ad chain; stopCountDown cancels it and a TimerTask's
     * callback clears it.
     */
    protected Timer timer;
    /**
     * After 10000 ms without an ad exposure, it ends the ad phase through
     * onTiePianAdFinish(showError, false), which either plays the video or shows the error cover.
     * The task runs on the Timer's own thread, so the field is cleared on the UI thread, and only
     * if no newer timer has replaced this one.
     */
    private void startCountDown(boolean showError) {
        Log.e("TogetherAd", "开始计时");
        final Timer newTimer = new Timer();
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
        }, 10000);

    }

    /**
     * Cancels the pending fallback and forgets it; with no timer pending it does nothing, so
     * callers can call it freely before starting a new one.
     */
    protected void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.e("TogetherAd", "结束计时");
        }
    }

    /**
     * True when the preload event reports that a cached vertical ad was shown; onAdExpose then
     * also logs the request and load statistics the cached path never produced.
     */
    private Boolean useCachedAd = false;
    /**
     * Copy of loadAdVertical's argument so the shared listener's callbacks, which cannot receive
     * it, pass the same value on to loadAdTiePian.
     */
    private boolean showError = false;

    /**
     * Emits the request and loaded statistics for a cached vertical ad at exposure time. The
     * provider id is matched by prefix, so a key such as "gdt" followed by more text still maps to
     * the same id as in onAdStartRequest.
     */
    private void useCacheStartAdRequest(String s) {
        mVerticalRequest = true;
        UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", s, "信息流_点播_竖屏_前贴");
        UmengEvent.adRequest( s, "native_video_verticalscreen", "native");
        if (s.startsWith("gdt")) {
            mVerticalAdId = 1;
        } else if (s.startsWith("csj")) {
            mVerticalAdId = 9;
        } else if (s.startsWith("gm")) {
            mVerticalAdId = 12;
        } else if (s.startsWith("ks")) {
            mVerticalAdId = 11;
        } else if (s.startsWith("topon")) {
            mVerticalAdId = 13;
        }

        StatUtil.INSTANCE.logAD(s, "native_video_verticalscreen", 1, mCurrentSourceWeight.getId(), "");

        mAdId = LogicUtil.INSTANCE.getAdId(s, "native_video_verticalscreen");
        mVerticalAdShow = 1;
        UmengEvent.ad_event(mContext, "AD_POLY_SHOW", s, "信息流_点播_竖屏_前贴");
        UmengEvent.adLoaded( s, "native_video_verticalscreen", "native");
    }

    /**
     * Created only when no cached vertical ad was available; it loads and shows into
     * mVerticalAdContainer and receives the lifecycle calls below.
     */
    private AdHelperHybridVerticalPreMovie adHelper;
    /**
     * One listener serves both paths: it is handed to the preload event and also passed to
     * adHelper.loadAndShow, so statistics and the follow-on pre-roll run the same way either way.
     */
    private VerticalPreMovieListener listener = new VerticalPreMovieListener() {
        @Override
        public void onAdExpose(String s) {
            if (useCachedAd) {
                useCacheStartAdRequest(s);
            }
            // Exposure cancels the fallback timer so a visible vertical ad is not cut off after
            // ten seconds; the timestamps record when a full-screen ad was last shown.
            stopCountDown();
            GlobApplication.getInstance().mIsShowingHotStartInter = true;
            PreferenceManager.getInstance().putLong("all_pop_ad", System.currentTimeMillis());
            PreferenceManager.getInstance().putLong("native_video_verticalscreen", System.currentTimeMillis());

            // The view snapshot from loadAdVertical is subtracted from the current views, leaving
            // in acViewList only the views the ad added.
            List<View> allViews = getAllViews(VideoPlayOtherActivity.this);
            for (View view : acViewList){
                allViews.remove(view);
            }
            acViewList = allViews;
            StatUtil.INSTANCE.logAD(s, "native_video_verticalscreen", 2, mCurrentSourceWeight.getId(), "");
            //入点量
            UmengEvent.adExposed( s, "native_video_verticalscreen", "native");
            if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                UmengEvent.ppBeforeDetailsAds("广告展示", s, "native_video_verticalscreen");
            }
        }

        @Override
        public void onAdClicked(String s) {
            mVerticalAdClick = 1;
            UmengEvent.ad_event(mContext, "AD_POLY_CLICK", s, "信息流_点播_竖屏_前贴");
            StatUtil.INSTANCE.logAD(s, "native_video_verticalscreen", 3, mCurrentSourceWeight.getId(), "");
            //入点量
            UmengEvent.adClicks( s, "native_video_verticalscreen", "native");

        }

        @Override
        public void onAdClose(String s) {
            // Closing the vertical ad moves on to the pre-roll ad, then asks the preload side to
            // fetch a new vertical ad for next time.
            onLoadAdVerticalClose(showError);
            GlobApplication.getInstance().mIsShowingHotStartInter = false;
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.RELOAD.getType(), null, null));
        }

        @Override
        public void onAdLoaded(String s) {
            mAdId = LogicUtil.INSTANCE.getAdId(s, "native_video_verticalscreen");
            mVerticalAdShow = 1;
            UmengEvent.ad_event(mContext, "AD_POLY_SHOW", s, "信息流_点播_竖屏_前贴");
            //入点量
            UmengEvent.adLoaded( s, "native_video_verticalscreen", "native" );
        }

        @Override
        public void onAdFailed(String s, String s1) {
            UmengEvent.ad_event(mContext, "POLY_AD_FAIL", s, "信息流_点播_竖屏_前贴_" + s1);
            //入点量
            UmengEvent.adFailed( s, "native_video_verticalscreen", "native", s1 );
            if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                UmengEvent.ppBeforeDetailsAds("无广告", s, "native_video_verticalscreen");
            }
        }

        @Override
        public void onAdFailedAll(String s) {
            // All providers failed: stop the fallback and go straight to the pre-roll ad.
            stopCountDown();
            loadAdTiePian(showError);
        }

        @Override
        public void onAdStartRequest(String s) {
            mVerticalRequest = true;
            UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", s, "信息流_点播_竖屏_前贴");
            //入点量
            UmengEvent.adRequest( s, "native_video_verticalscreen", "native");
            if (s.startsWith("gdt")) {
                mVerticalAdId = 1;
            } else if (s.startsWith("csj")) {
                mVerticalAdId = 9;
            } else if (s.startsWith("gm")) {
                mVerticalAdId = 12;
            } else if (s.startsWith("ks")) {
                mVerticalAdId = 11;
            } else if (s.startsWith("topon")) {
                mVerticalAdId = 13;
            }
            StatUtil.INSTANCE.logAD(s, "native_video_verticalscreen", 1, mCurrentSourceWeight.getId(), "");

        }
    };

    /**
     * Starts the ad chain before playback. The showError flag is stored, the ten-second fallback
     * restarts, the current views are captured and the tracking fields are reset. A SHOW event is
     * then posted: when its callback answers true, a cached ad was shown; anything else (null or
     * false) creates a fresh helper that loads and shows into mVerticalAdContainer.
     */
    protected void loadAdVertical(boolean showError) {
        this.showError = showError;
        // Cancels any earlier fallback before starting a new one, so only one fallback timer is
        // pending at a time.
        stopCountDown();
        startCountDown(showError);
        // Snapshot of every view before the ad appears; onAdExpose compares against it.
        acViewList = getAllViews(this);
        mVerticalAdId = -1;
        mVerticalAdClick = 0;
        mVerticalAdSense = 4;
        mVerticalAdShow = 0;
        if (mCurrentSourceWeight != null) {
            int id = mCurrentSourceWeight.getId();
            switch (id) {
                case SourceWeight.SOURCE_ID_MIGU_OFFICAL:
                    mVerticalSourceId = 9;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL:
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW:
                    mVerticalSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_PPTV_OFFICIAL:
                    mVerticalSourceId = 4;
                    break;
                case SourceWeight.SOURCE_ID_PP_MINI_APP:
                    mVerticalSourceId = 11;
                    break;
                case SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL:
                    mVerticalSourceId = 2;
                    break;
                default:
                    mVerticalSourceId = -1;
                    break;
            }
        }

        EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.SHOW.getType(), (s) -> {
            if (s != null && ((Boolean) s)) {
                useCachedAd = true;
                Log.i("TogetherAd", "缓存广告展示成功Player");
            } else {
                useCachedAd = false;
                Log.i("TogetherAd", "缓存广告展示失败Player");
                LinkedHashMap<String, Integer> adConfig = AdConfigUtil.INSTANCE.prepareAdConfig("native_video_verticalscreen");
                adHelper = new AdHelperHybridVerticalPreMovie(mContext, "native_video_verticalscreen", mVerticalAdContainer, adConfig);
                UmengEvent.adNeeds( "native_video_verticalscreen");
                // Full-screen ad formats are un-muted before the fresh request.
                GroMoreProvider.NewInter.INSTANCE.setMuted(false);
                GroMoreProvider.FullVideo.INSTANCE.setMuted(false);
                GroMoreProvider.Reward.INSTANCE.setMuted(false);

                adHelper.loadAndShow(listener);
            }
        }, listener));
    }

    /**
     * After the vertical ad closes, it reports, marks the activity as not paused so the pre-roll
     * path can play, records the screen's status and starts the pre-roll ad.
     */
    private void onLoadAdVerticalClose(boolean showError) {
        report();
        isActivityPaused = false;
        instance.setStatus(this.getClass().getSimpleName(), true);
        loadAdTiePian(showError);
    }

    /**
     * Shows the pre-roll native ad in mTiePianAdContainer after the vertical one. The fallback
     * timer is restarted and the vertical container hidden first. Closing the ad ends the phase
     * with fromAD=true; failure from every provider ends it with fromAD=false.
     */
    protected void loadAdTiePian(boolean showError) {
        stopCountDown();
        startCountDown(showError);
        mTiePianAdId = -1;
        mTiePianAdClick = 0;
        mTiePianAdSense = 1;
        mTiePianAdShow = 0;
        if (mCurrentSourceWeight != null) {
            int id = mCurrentSourceWeight.getId();
            switch (id) {
                case SourceWeight.SOURCE_ID_MIGU_OFFICAL:
                    mTiePianSourceId = 9;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL:
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW:
                    mTiePianSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_PPTV_OFFICIAL:
                    mTiePianSourceId = 4;
                    break;
                case SourceWeight.SOURCE_ID_PP_MINI_APP:
                    mTiePianSourceId = 11;
                    break;
                case SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL:
                    mTiePianSourceId = 2;
                    break;
                default:
                    mTiePianSourceId = -1;
                    break;
            }
        }
        mVerticalAdContainer.setVisibility(View.GONE);
        // The pre-roll helper is created once and reused for every later part switch.
        if (adHelperNativePreMovie == null) {
            LinkedHashMap<String, Integer> adConfig = AdConfigUtil.INSTANCE.prepareAdConfig("native_pre-roll");
            adHelperNativePreMovie = new AdHelperNativePro(mContext, "native_pre-roll", adConfig, 1);
        }
        UmengEvent.adNeeds( "native_pre-roll");
        GroMoreProvider.Native.INSTANCE.setImageAcceptedSize16_9();
        adHelperNativePreMovie.getList(new NativeListener() {
            @Override
            public void onAdLoaded(String s, List<?> list) {
                mAdId = LogicUtil.INSTANCE.getAdId(s, "native_pre-roll");
                mAdObjectMoive = list.get(0);
                mTiePianAdContainer.removeAllViews();
                // If the activity is finishing or destroyed after the container was cleared,
                // nothing is shown and the fallback timer remains the only way out of the ad
                // phase.
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                    return;
                }
                if (nativeTemplatePreMovie != null) {
                    nativeTemplatePreMovie.cancel();
                }

                nativeTemplatePreMovie = new NativeTemplatePreMovie(s1 -> {
                    report();
                    AdHelperNativePro.Companion.pauseAd(mAdObjectMoive);
                    // fromAD=true lets playMainVideo start playback even when isActivityPaused is
                    // set.
                    onTiePianAdFinish(showError, true);
                    return null;
                });

                AdHelperNativePro.Companion.show(mContext, mAdObjectMoive, mTiePianAdContainer, nativeTemplatePreMovie, new NativeViewListener() {
                    @Override
                    public void onAdExposed(String s) {
                        // Exposure stops the fallback so the visible pre-roll is not replaced by
                        // playback after ten seconds.
                        stopCountDown();
                        StatUtil.INSTANCE.logAD(s, "native_pre-roll", 2, mCurrentSourceWeight.getId(), "");
                        //入点量
                        UmengEvent.adExposed( s, "native_pre-roll", "native");
                        if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                            UmengEvent.ppPreVideosAds("广告展示", s, "native_pre-roll");
                        }
                    }

                    @Override
                    public void onAdClicked(String s) {
                        mTiePianAdClick = 1;
                        UmengEvent.ad_event(mContext, "AD_POLY_CLICK", s, "信息流_点播_前贴");

                        StatUtil.INSTANCE.logAD(s, "native_pre-roll", 3, mCurrentSourceWeight.getId(), "");
                        //入点量
                        UmengEvent.adClicks( s, "native_pre-roll", "native");
                    }
                });
                mIvTiepianFinish.setVisibility(View.VISIBLE);
                if (mLandscape) {
                    mIvAdFinish.setVisibility(View.VISIBLE);
                }
                mTiePianAdShow = 1;
                UmengEvent.ad_event(mContext, "AD_POLY_SHOW", s, "信息流_点播_前贴");
                //入点量
                UmengEvent.adLoaded( s, "native_pre-roll", "native");
            }

            @Override
            public void onAdStartRequest(String s) {
                mTiePianRequest = true;
                UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", s, "信息流_点播_前贴");
                //入点量
                UmengEvent.adRequest( s, "native_pre-roll", "native");
                switch (s) {
                    case "gdt":
                        mTiePianAdId = 1;
                        break;
                    case "csj":
                        mTiePianAdId = 9;
                        break;
                    case "gm":
                        mTiePianAdId = 12;
                        break;
                    case "ks":
                        mTiePianAdId = 11;
                        break;
                    default:
                        break;
                }
                StatUtil.INSTANCE.logAD(s, "native_pre-roll", 1, mCurrentSourceWeight.getId(), "");
            }

            @Override
            public void onAdFailedAll(String s) {
                // Cancels the fallback first so the finish step is not triggered a second time by
                // the timer.
                stopCountDown();
                onTiePianAdFinish(showError, false);
                report();
            }

            @Override
            public void onAdFailed(String s, String s1) {
                UmengEvent.adFailed( s, "native_pre-roll", "native", s1);
                if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                    UmengEvent.ppPreVideosAds("无广告", s, "native_pre-roll");
                }
            }
        });
    }

    /**
     * Ends the ad phase. It can be called from the Timer thread, so all view work is posted to the
     * UI thread. It hides the close buttons, then either raises the error cover (adding it when
     * missing) or starts the main video.
     */
    private void onTiePianAdFinish(boolean showError, boolean fromAD) {
        runOnUiThread(() -> {
            mIvTiepianFinish.setVisibility(View.GONE);
            if (mLandscape) {
                mIvAdFinish.setVisibility(View.GONE);
            }
            if (showError) {
                if (mReceiverGroup.getReceiver("error_cover") == null) {
                    mReceiverGroup.addReceiver("error_cover", new VideoErrorCover(mContext));
                }
                mReceiverGroup.getGroupValue().putBoolean("error_cover_show", true);
            } else {
                playMainVideo(fromAD);
            }
        });
    }

    /**
     * Decides whether the ad chain runs before a part plays. With every condition met it hides the
     * pre-roll container and starts the vertical ad. Otherwise it logs a reason and goes straight
     * to the error cover (showError) or to playback.
     */
    protected void loadVideoAd(boolean showError) {
        AdsResult adsResult = SpManager.INSTANCE.getPlayAdStop();
        // Ads run only when the device is not flagged "isDangerous", playback ads are enabled,
        // child mode is off, the SDK is initialised, the user is not paying, this is not the first
        // call while mIsFirstHideAllAd is set, and simple mode is off.
        boolean switchAd = !PreferenceManager.getInstance().getBoolean("isDangerous") &&
                adsResult.isShowVideoPlaying() &&
                !SpManager.INSTANCE.isChildrenModeOpen() &&
                SpManager.INSTANCE.isAdInitialized() &&
                !SpManager.INSTANCE.isChargedUser() &&
                !mIsFirstHideAllAd &&
                !PreferenceManager.getInstance().getBoolean("simple_mode");
        if (switchAd) {
            // Computed once per activity; later parts reuse the first value.
            if (mPpVipAdFlag == -1) {
                mPpVipAdFlag = AppData.isShowVideoVipOrFreeCover(mCurrentSourceWeight, mCurrentVideoPart) ? 1 : 0;
            }
            mTiePianAdContainer.setVisibility(View.GONE);
            loadAdVertical(showError);

        } else {
            String adStop = "";
            // The first matching condition, in this order, names the reason; the first-call skip
            // and simple mode fall to the last, generic reason.
            if (!adsResult.isShowVideoPlaying()) {
                adStop = "区域屏蔽";
            } else if (SpManager.INSTANCE.isChildrenModeOpen()) {
                adStop = "青少年模式";
            } else if (!SpManager.INSTANCE.isAdInitialized()) {
                adStop = "初始化失败";
            } else if (SpManager.INSTANCE.isChargedUser()) {
                adStop = "付费会员";
            } else if (PreferenceManager.getInstance().getBoolean("isDangerous")) {
                adStop = "黑名单";
            } else {
                adStop = "其它原因";
            }
            final Map<String, String> params = new HashMap<>();
            params.put("native_video_verticalscreen", adStop);
            UmengEvent.commonStatistics("NONE_AD_REQUEST", params);

            // mIsFirstHideAllAd suppresses ads only on the first call: it marks the vertical ad as
            // handled and is cleared, so the next part can show ads.
            if (mIsFirstHideAllAd) {
                isVerticalAdShow = true;
            }
            mIsFirstHideAllAd = false;
            if (showError) {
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
     * Loads and shows an interstitial native ad over the player. Tracking fields and the source id
     * are set before the enable checks, so they are reset even when no ad is requested. A new
     * helper is created on every call, and the template's close callback hides the container and
     * destroys all ads of that helper.
     */
    protected void showInterstitialAds() {
        mInterstitialAdId = -1;
        mInterstitialAdClick = 0;
        mInterstitialAdSense = 3;
        mInterstitialAdShow = 0;
        if (mCurrentSourceWeight != null) {
            int id = mCurrentSourceWeight.getId();
            // Same source-to-report-id mapping as the other ad slots; unlisted sources use -1.
            switch (id) {
                case SourceWeight.SOURCE_ID_MIGU_OFFICAL:
                    mInterstitialSourceId = 9;
                    break;
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL:
                case SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW:
                    mInterstitialSourceId = 10;
                    break;
                case SourceWeight.SOURCE_ID_PPTV_OFFICIAL:
                    mInterstitialSourceId = 4;
                    break;
                case SourceWeight.SOURCE_ID_PP_MINI_APP:
                    mInterstitialSourceId = 11;
                    break;
                case SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL:
                    mInterstitialSourceId = 2;
                    break;
                default:
                    mInterstitialSourceId = -1;
                    break;
            }
        }
        AdsResult adsResult = SpManager.INSTANCE.getPlayAdStop();
        if (!adsResult.isShowVideoPlaying() || SpManager.INSTANCE.isChildrenModeOpen() || !SpManager.INSTANCE.isAdInitialized() ||
                mContext == null || SpManager.INSTANCE.isChargedUser()) { //广告开关是否开启
            return;
        }
        LinkedHashMap<String, Integer> adConfig = AdConfigUtil.INSTANCE.prepareAdConfig("interstitial");
        adHelperInter = new AdHelperNativePro(mContext, "interstitial", adConfig, 1);

        UmengEvent.adNeeds( "interstitial");
        GroMoreProvider.Native.INSTANCE.setImageAcceptedSize9_16();
        adHelperInter.getList(new NativeListener() {
            @Override
            public void onAdLoaded(String s, List<?> list) {
                mAdId = LogicUtil.INSTANCE.getAdId(s, "interstitial");
                UmengEvent.ad_event(mContext, "AD_POLY_SHOW", s, "插屏");
                //入点量
                UmengEvent.adLoaded( s, "interstitial", "native");

                // The ad is rendered only while the activity is alive; otherwise the load is
                // logged but nothing is shown.
                if (!(mContext == null || mContext.isFinishing() || mContext.isDestroyed())) {
                    AdHelperNativePro.Companion.show(mContext, list.get(0), mAdInterContainer,
                            new NativeTemplateInter(s1 -> {
                        mAdInterParent.setVisibility(View.GONE);
                        report();
                        adHelperInter.destroyAllAd();
                        return null;
                    }), new NativeViewListener() {
                        @Override
                        public void onAdExposed(String s) {
                            StatUtil.INSTANCE.logAD(s,"interstitial", 2, mCurrentSourceWeight.getId(), "");
                            //入点量
                            UmengEvent.adExposed( s, "interstitial", "native");
                        }

                        @Override
                        public void onAdClicked(String s) {
                            UmengEvent.ad_event(mContext, "AD_POLY_CLICK", s, "插屏");
                            mInterstitialAdClick = 1;
                            StatUtil.INSTANCE.logAD(s, "interstitial", 3, mCurrentSourceWeight.getId(), "");
                            //入点量
                            UmengEvent.adClicks( s, "interstitial", "native");
                        }
                    });
                    mInterstitialAdShow = 1;
                    mAdInterParent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdStartRequest(String s) {
                mInterstitialRequest = true;
                UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", s, "插屏");
                switch (s) {
                    case "gdt":
                        mInterstitialAdId = 1;
                        break;
                    case "csj":
                        mInterstitialAdId = 9;
                        break;
                    case "gm":
                        mInterstitialAdId = 12;
                        break;
                    case "ks":
                        mInterstitialAdId = 11;
                        break;
                    default:
                        break;
                }
                StatUtil.INSTANCE.logAD(s, "interstitial", 1, mCurrentSourceWeight.getId(), "");
                UmengEvent.adRequest( s, "interstitial", "native");
            }

            @Override
            public void onAdFailedAll(String s) {
                mInterstitialAdShow = 0;
                report();
            }

            @Override
            public void onAdFailed(String s, String s1) {
                UmengEvent.ad_event(mContext, "POLY_AD_FAIL", s, "插屏" + "_" + s1);
                //入点量
                UmengEvent.adFailed( s, "interstitial", "native", s1);
            }
        });
    }

    /**
     * Shows the native ad in the detail area below the player. When the mid ad is disabled for
     * this user the container is hidden and nothing is requested. The helper is created once; the
     * close button destroys the ad and hides the container.
     */
    protected void loadVideoMidAd() {
        AdsResult adsResult = SpManager.INSTANCE.getPlayAdStop();
        if (!adsResult.isShowVideoMid() || SpManager.INSTANCE.isChildrenModeOpen() ||
                !SpManager.INSTANCE.isAdInitialized() || SpManager.INSTANCE.isChargedUser()) {
            mMidAdContainer.setVisibility(View.GONE);
            return;
        }
        if (adHelperNativeMid == null) {
            LinkedHashMap<String, Integer> adConfig = AdConfigUtil.INSTANCE.prepareAdConfig("native_video_detail");
            adHelperNativeMid = new AdHelperNativePro(mContext, "native_video_detail", adConfig, 1);
        }
        UmengEvent.adNeeds( "native_video_detail");
        GroMoreProvider.Native.INSTANCE.setImageAcceptedSize16_9();
        adHelperNativeMid.getList(new NativeListener() {
            @Override
            public void onAdLoaded(String s, List<?> list) {
                mAdId =  LogicUtil.INSTANCE.getAdId(s, "native_video_detail");
                UmengEvent.ad_event(mContext, "AD_POLY_SHOW", s, "信息流_视频_详情");
                //入点量
                UmengEvent.adLoaded( s, "native_video_detail", "native");
                // Kept in adObjectMid so onPause, onResume and onDestroy can reach it.
                adObjectMid = list.get(0);
                mMidAdContainer.setVisibility(View.VISIBLE);
                mMidAdContainer.removeAllViews();
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) return;

                NativeTemplateMid mid = new NativeTemplateMid(s1 -> {
                    AdHelperNativePro.Companion.destroyAd(adObjectMid);
                    mMidAdContainer.removeAllViews();
                    mMidAdContainer.setVisibility(View.GONE);
                    return null;
                });
                AdHelperNativePro.Companion.show(mContext, list.get(0), mMidAdContainer, mid, new NativeViewListener() {
                    @Override
                    public void onAdExposed(String s) {
                        StatUtil.INSTANCE.logAD(s, "native_video_detail", 2, -1, "");
                        //入点量
                        UmengEvent.adExposed( s, "native_video_detail", "native");
                    }

                    @Override
                    public void onAdClicked(String s) {

                        UmengEvent.ad_event(mContext, "AD_POLY_CLICK", s, "信息流_视频_详情");
                        StatUtil.INSTANCE.logAD(s, "native_video_detail", 3, -1, "");
                        //入点量
                        UmengEvent.adClicks( s, "native_video_detail", "native");
                    }
                });
            }

            @Override
            public void onAdStartRequest(String s) {
                UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", s, "信息流_视频_详情");
                StatUtil.INSTANCE.logAD(s, "native_video_detail", 1, -1, "");
                //入点量
                UmengEvent.adRequest( s, "native_video_detail", "native");
            }

            @Override
            public void onAdFailedAll(String s) {
                mMidAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailed(String s, String s1) {
                UmengEvent.adFailed( s, "native_video_detail", "native", s1);
            }
        });
    }

    /**
     * Advances to the next part in mVideoPartList after the current one, matching by id. Example:
     * list [A, B, C] with B current plays C; with C current, a null current part or no match, the
     * completion cover is shown instead.
     */
    protected void switchOnlineVideo() {
        boolean hasPositiveMatched = false;
        for (int i = 0; i < mVideoPartList.size(); ++i) {
            if (mCurrentVideoPart != null && mVideoPartList.get(i).getId().equals(mCurrentVideoPart.getId())) {
                if (i + 1 < mVideoPartList.size()) {
                    UmengEvent.player_part_choose_btn(mContext, mVideoCategoryId, mLandscape, true);
                    VideoParser.reset();
                    // Each switch bumps the persisted "switch_times" counter that showWebPlayState
                    // compares with the configured threshold.
                    PreferenceManager.getInstance().putInt("switch_times", ++partSwtichTimes);
                    mReceiverGroup.getGroupValue().putBoolean("falsity_cover_show", false);
                    showSwitchPart = false;
                    stopVideo();
                    autoOpenHtml = true;
                    // The next part starts from the beginning rather than at the previous part's
                    // position.
                    mCurrentDuration = 0; //全网网站从头开始播放
                    mCurrentVideoPart = mVideoPartList.get(i + 1);
                    mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                    mVideoEpisodeAdapter.notifyDataSetChanged();
                    mCurrentEpisodeNum = Integer.parseInt(mCurrentVideoPart.getSeq());
                    loadVideoPartInfo(mCurrentVideoPart);
                    hasPositiveMatched = true;
                    break;
                }
            }
        }
        if (!hasPositiveMatched) {
            mReceiverGroup.getGroupValue().putBoolean("complete_cover_show", true);
        }
    }
    //切换视频
    protected void switchVideo(VideoPart oldPart) {
        // Switches to a given part object: it reports, stops playback (saving history) and loads
        // the part. Unlike the index variant it does not reset VideoParser or bump the switch
        // counter.
        report();
        UmengEvent.player_part_choose_btn(mContext, mVideoCategoryId, mLandscape, true);
        stopVideo();
        autoOpenHtml = true;
        mCurrentDuration = 0;
        loadVideoPartInfo(oldPart);
    }

    //切换视频
    protected void switchVideo(int index) {
        // Switches to the part at an index of mVideoPartList. Playback is stopped and the counters
        // updated before the bounds check, so an empty list or an out-of-range index stops the
        // video without loading anything.
        VideoParser.reset();
        PreferenceManager.getInstance().putInt("switch_times", ++partSwtichTimes);
        mReceiverGroup.getGroupValue().putBoolean("falsity_cover_show", false);
        showSwitchPart = false;
        report();
        UmengEvent.player_part_choose_btn(mContext, mVideoCategoryId, mLandscape, true);
        stopVideo();
        if (CollectionUtils.isListEmpty(mVideoPartList) || index >= mVideoPartList.size())
            return;

        autoOpenHtml = true;
        mCurrentDuration = 0;
        loadVideoPartInfo(mVideoPartList.get(index));
    }

    /**
     * Stores the part's web URL and SDK URL, then starts the ad chain with loadVideoAd(false).
     * Callers set mCurrentVideoPart to the same part first, which is why mVideoLinkId is read from
     * it.
     */
    protected void parseVideo(VideoPart videoPart) {
        mVideoLinkUrl = videoPart.getWebUrl();
        // For SOURCE_ID_MIGU_OFFICAL the SDK URL is a JSON object, and its "contId" value replaces
        // it on both part objects. If parsing fails, mVideoSdkUrl keeps its previous value.
        if (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_MIGU_OFFICAL) {
            try {
                JSONObject jsonObject = new JSONObject(videoPart.getSdkUrl());
                JSONArray mediaUsageCode = jsonObject.optJSONArray("mediaUsageCode");
                String contId = jsonObject.optString("contId");
                mCurrentVideoPart.setSdkUrl(contId);
                videoPart.setSdkUrl(contId);
                mVideoSdkUrl = contId;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            mVideoSdkUrl = videoPart.getSdkUrl();
        }
        mVideoLinkId = mCurrentVideoPart.getId();
        loadVideoAd(false);
    }

    /**
     * Entry from playMainVideo: with a current source it plays, without one it raises the error
     * cover.
     */
    protected void showPlayVideo() {
        if (mCurrentSourceWeight != null) {
            String channel =  Kits.ManifestMetaData.getString(this, "UMENG_CHANNEL");
            String version =  Kits.Package.getVersionName(this);
            String verSion = JU.s(LogicUtil.INSTANCE.getConfigByKey(Constant.CFG_PLAY_ANALYSIS), "version");
            int switchTime  =  JU.i(LogicUtil.INSTANCE.getConfigByKey(Constant.CFG_PLAY_ANALYSIS), channel);
            playVideo();
        } else {
            mReceiverGroup.getGroupValue().putBoolean("error_cover_show", true);
        }
    }

    /**
     * Resets the covers before a new play: the source-specific player covers and the completion
     * cover are removed, and a loading cover is added if missing. Every source except
     * SOURCE_ID_PPTV then goes to the web play cover; SOURCE_ID_PPTV uses the built-in player.
     */
    private void playVideo() {
        if (mReceiverGroup.getReceiver("souhu_player_cover") != null) {
            mReceiverGroup.removeReceiver("souhu_player_cover");
        }
        if (mReceiverGroup.getReceiver("pptv_player_cover") != null) {
            mReceiverGroup.removeReceiver("pptv_player_cover");
        }
        if (mReceiverGroup.getReceiver("migu_player_cover") != null) {
            mReceiverGroup.removeReceiver("migu_player_cover");
        }
        if (mReceiverGroup.getReceiver("funshion_player_cover") != null) {
            mReceiverGroup.removeReceiver("funshion_player_cover");
        }
        if (mReceiverGroup.getReceiver("loading_cover") == null) {
            mReceiverGroup.addReceiver("loading_cover", new VideoLoadingCover(mContext));
        }

        if (mReceiverGroup.getReceiver("complete_cover") != null) {
            mReceiverGroup.removeReceiver("complete_cover");
        }
        if (mCurrentSourceWeight.getId() != SourceWeight.SOURCE_ID_PPTV) {
            showWebPlayState(true);
        } else {
            selfPlayerPlay();
        }
    }

    /**
     * Stops the current part. History is saved first because addHistoryVideo reads the current
     * play position and then zeroes it; saving after the stop would lose the position. For the
     * three listed source ids the elapsed play time is added to the running total and, when
     * positive, recorded as an end event.
     */
    protected void stopVideo() {
        addHistoryVideo();
        mVideoPlayerView.pause();
        mVideoPlayerView.stop();
        mParsePause = false;
        mReceiverGroup.getGroupValue().putBoolean("third_player_stop", true);
        int sourceOrder = mCurrentSourceWeight != null ? mCurrentSourceWeight.getId() : -1;
        if (sourceOrder == 81 || sourceOrder == 45 || sourceOrder == 85) {
            StatUtil.INSTANCE.add2TotalTime(StatUtil.INSTANCE.getElapsedSeconds(true), false);
            long totalTime = StatUtil.INSTANCE.getTotalTime(true);
            if (totalTime > 0)
                StatUtil.INSTANCE.add2EventMap("biz:v.pt", "" + totalTime, "end");
        }
    }

    /**
     * Frees the player and tells the third-party player to release; does nothing before the player
     * view exists.
     */
    protected void releaseVideo() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.stopPlayback();
            mReceiverGroup.getGroupValue().putBoolean("third_player_release", true);
        }
    }

    @Override
    public void showWebPlayState(boolean autoParse) {
        // Controls and the loading cover are turned off first so they cannot sit on top of either
        // cover.
        mReceiverGroup.getGroupValue().putBoolean("key_toggle_control", false);
        mReceiverGroup.getGroupValue().putBoolean("loading_cover_show", false);

        boolean simple = PreferenceManager.getInstance().getBoolean("simple_mode");
        boolean showPlayWeb = LogicUtil.INSTANCE.isGotoPlayAndPopWindow();
        boolean showPlayerReboot = PreferenceManager.getInstance().getBoolean("is_show_player_reboot");

        if (showPlayWeb || showPlayerReboot || simple) {
            if (mReceiverGroup.getReceiver("web_player_cover") == null) {
                mReceiverGroup.addReceiver("web_player_cover", new VideoWebCover(mContext));
            }

            // The two covers are exclusive: the web branch removes the falsity cover before
            // showing its own.
            if (mReceiverGroup.getReceiver("falsity_cover") != null) {
                mReceiverGroup.removeReceiver("falsity_cover");
            }

            mReceiverGroup.getGroupValue().putBoolean("web_play_cover_show", true);

            boolean showWebPlayButton = false;

            if (!ObjectUtils.isEmpty(mVideoPlayBean.sourceWeights) && LogicUtil.INSTANCE.isGotoPlayAndPopWindow()) {
                showWebPlayButton = true;
            }

            mReceiverGroup.getGroupValue().putBoolean("web_play_button_show", showWebPlayButton);
            if (showWebPlayButton) {
                UmengEvent.commonStatistics("play_button_show", "show");
            }
            mReceiverGroup.getGroupValue().putString("key_web_thumb", mVideoPlayBean != null ? mVideoPlayBean.image : "");
            if (showWebPlayButton && autoOpenHtml) {
                mReceiverGroup.getGroupValue().putBoolean("web_play_auto", autoOpenHtml);
            }
        } else {
            if (mReceiverGroup.getReceiver("falsity_cover") == null) {
                mReceiverGroup.addReceiver("falsity_cover", new FalsityCover(mContext));
            }
            mReceiverGroup.getGroupValue().putBoolean("falsity_cover_show", true);

            // The button-show statistic is sent only while the persisted switch count is below the
            // configured threshold, for example a count of 2 against a threshold of 3.
            if (!showSwitchPart) {
                int switchTimes = JU.i(LogicUtil.INSTANCE.getConfigByKey(Constant.CFG_PLAY_REBOOT), "part_switch_times");
                int timesTemp = PreferenceManager.getInstance().getInt("switch_times");
                if (timesTemp < switchTimes) {
                    UmengEvent.commonStatistics("play_button_show", "show");
                }
            }
            mReceiverGroup.getGroupValue().putBoolean("falsity_switch_part_show", showSwitchPart);
            mReceiverGroup.getGroupValue().putString("key_web_thumb", mVideoPlayBean != null ? mVideoPlayBean.image : "");
        }

        // The mobile network notice appears when Wi-Fi is not connected, unless
        // GlobApplication.ignoreMobile is set.
        if (!(NetworkUtils.isWifiConnected()) && !GlobApplication.ignoreMobile) {
            mReceiverGroup.getGroupValue().putBoolean("4g_network_show", true);
        }

        // In landscape the close button stays visible over the cover so the user can leave full
        // screen.
        if (mLandscape) {
            mIvAdFinish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no space in the layout.
     */
    protected void showLoadingView(boolean show) {
        mVideoLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Saves the current part to the recent-video table. It needs the bean, the source and the
     * part; when any is missing nothing is saved and the positions are not reset. After saving,
     * the current and total positions are zeroed so a second call for the same stop does not store
     * them again.
     */
    protected void addHistoryVideo() {
        VideoRecent recent = new VideoRecent();
        int lastSectionPosition = mReceiverGroup.getGroupValue().getInt("current_play_position");
        int totalSectionPosition = mReceiverGroup.getGroupValue().getInt("total_play_position");
        if (mVideoPlayBean != null && mCurrentSourceWeight != null && mCurrentVideoPart != null) {
            recent.setId(mVideoPlayBean.id);
            recent.setName(mVideoPlayBean.name);
            recent.setLastest_play_number(mCurrentVideoPart.getSeq());
            recent.setVideoCateId(mVideoPlayBean.categoryId);
            // Only variety and documentary titles store a section, which loadOtherEpisod later
            // matches against.
            if (VideoUtils.judgeVideoType(mVideoCategoryId) == Constant.TYPE_VARIETY_RECORD) {
                recent.setLastest_play_section(mCurrentVideoPart != null ? mCurrentVideoPart.getSection() : mVideoPlayBean.updateNum);
            }
            recent.setLastest_play_position(String.valueOf(lastSectionPosition));
            recent.setVideo_source_id(mCurrentSourceWeight.getId());
            recent.setTrailer(mVideoPlayBean.trailer);
            recent.setFlag(mCurrentVideoPart.getFlag());
            if (SourceWeight.SOURCE_ID_PP_MINI_APP == mCurrentSourceWeight.getId()) {
                String endStr = LogicUtil.INSTANCE.isShowPPEquityV2(mVideoPlayBean) ? "·" + LogicUtil.INSTANCE.getRightIdentificationWord(90) : "";
                recent.setTitle(endStr);
            }
            // Stores the rating text, for example the rating label followed by 8.5 when the score
            // is above zero, and the video types otherwise.
            recent.setTotal_play_time(mVideoPlayBean.score.doubleValue() > 0 ? "评分：" + mVideoPlayBean.score : mVideoPlayBean.videoTypes);
            recent.setImage_url(mVideoPlayBean.imageList);
            recent.setTitle(System.currentTimeMillis() / 1000 + ""); //将最近播放时间取出来
            VideoRecentService.getInstance(mContext).recentVideoAdd(recent);
            //重置播放器和进度条
            mReceiverGroup.getGroupValue().putInt("current_play_position", 0);
            mReceiverGroup.getGroupValue().putInt("total_play_position", 0);
        }
    }


    /**
     * Final step of the ad chain: hides both ad containers and the loading cover. A paused
     * activity not coming from an ad close shows the web cover instead. A play stop for long
     * videos shows the web cover without auto-parse, and offline or priority mode leaves playback
     * to other code.
     */
    protected void playMainVideo(boolean fromAd) {
        mVerticalAdContainer.setVisibility(View.GONE);
        mTiePianAdContainer.setVisibility(View.GONE);
        showLoadingCover(false);
        if (isActivityPaused && !fromAd) {
            showWebPlayState(true);
            return;
        }

        if (VideoPlayStop.INSTANCE.playStop(PlayStopType.LONG_VIDEO.getType())){
            showWebPlayState(false);
        } else if (!mOfflineMode && !mPriorityMode) {
            showPlayVideo();
        }
    }


    /**
     * Resumes every live ad object and helper and tells the preload side to resume its cached
     * vertical ad; any exception is caught so the rest of the screen still resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adObjectMid != null) {
                AdHelperNativePro.Companion.resumeAd(adObjectMid);
            }
            if (mAdObjectMoive != null) {
                AdHelperNativePro.Companion.resumeAd(mAdObjectMoive);
            }
            if (mAdObjectMiddle != null) {
                AdHelperNativePro.Companion.resumeAd(mAdObjectMiddle);
            }

            if (mRecommendAdList != null && !mRecommendAdList.isEmpty()) {
                AdHelperNativePro.Companion.resumeAd(mRecommendAdList);
            }

            if (adHelper != null) {
                adHelper.onResume();
            }
            if (adHelperInter != null) {
                adHelperInter.resumeAllAd();
            }
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.RESUME.getType(), null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of onResume: pauses every live ad and notifies the preload side, catching exceptions
     * so the activity still pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (adObjectMid != null) {
                AdHelperNativePro.Companion.pauseAd(adObjectMid);
            }

            if (mAdObjectMiddle != null) {
                AdHelperNativePro.Companion.pauseAd(mAdObjectMiddle);
            }

            if (mAdObjectMoive != null) {
                AdHelperNativePro.Companion.pauseAd(mAdObjectMoive);
            }

            if (mRecommendAdList != null && !mRecommendAdList.isEmpty()) {
                AdHelperNativePro.Companion.pauseAd(mRecommendAdList);
            }

            if (adHelper != null) {
                adHelper.onPause();
            }
            if (adHelperInter != null) {
                adHelperInter.pauseAllAd();
            }
            EventBus.getDefault().post(new AdPreloadEvent("native_video_verticalscreen", AdEventType.PAUSE.getType(), null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the fallback timer first so it cannot call onTiePianAdFinish on a destroyed
     * activity, then destroys every ad object and helper still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountDown();
        if (mAdObjectMoive != null) {
            AdHelperNativePro.Companion.destroyAd(mAdObjectMoive);
        }

        if (mAdObjectMiddle != null) {
            AdHelperNativePro.Companion.destroyAd(mAdObjectMiddle);
        }

        if (adObjectMid != null) {
            AdHelperNativePro.Companion.destroyAd(adObjectMid);
        }

        if (mRecommendAdList != null && !mRecommendAdList.isEmpty()) {
            AdHelperNativePro.Companion.destroyAd(mRecommendAdList);
        }

        if (adHelper != null) {
            adHelper.onDestroy();
        }
        if (adHelperInter != null) {
            adHelperInter.destroyAllAd();
        }
    }

    /**
     * Number of part switches made in this activity; each switch pre-increments it and writes it
     * to "switch_times".
     */
    protected int partSwtichTimes;
    /**
     * Host for the detail-area ad; loadVideoMidAd shows and hides it.
     */
    protected FrameLayout mMidAdContainer;
    private Object adObjectMid;
    @BindView(R.id.mVideoPlayEmptyView)
    protected EmptyView mVideoPlayEmptyView;
    @BindView(R.id.recycler_view_video_recommend)
    protected RecyclerView mRecyclerViewVideoRecommend;
    /**
     * Pre-incremented before each request, so the first request asks for page 1 and a failed
     * request puts it back.
     */
    protected int mRecommendPage; //相关推荐页面page

    protected ConstraintLayout mConstraintRecommend;
    private AdHelperNativePro adHelperInter;
    private AdHelperNativePro adHelperNativePreMovie;
    private AdHelperNativePro adHelperNativeMiddle;
    private AdHelperNativePro adHelperNativeRecommend;
    private Object mAdObjectMoive;
    private Object mAdObjectMiddle;
    private NativeTemplatePreMovie nativeTemplate;
    private NativeTemplatePreMovie nativeTemplatePreMovie;
    /**
     * The current page of related videos only; each successful response replaces it before
     * handleDataAndAd merges it with ads.
     */
    protected List<VideoPlayBean> mRelativeRecommendList;
    private AdHelperNativePro adHelperNativeMid;
    protected CategoryListAdapter mRecommendListAdapter;
    /**
     * Snapshot of the screen's views taken before the vertical ad; after exposure it holds only
     * the views the ad added.
     */
    protected List<View> acViewList;
    protected LinearLayoutManager mVideoTitbitLayoutManager;
    protected RecyclerView mRecyclerViewVideoTitbit; //花絮
    protected AppCompatTextView mTvVideoTitbitMore;
    protected ConstraintLayout mConstraintTitbit; //花絮
    protected ActorListAdapter actorListAdapter;
    protected LinearLayoutCompat noLinkLearLayout;
    protected TextView nolinkTitle;
    protected TextView nolinkDescription;
    protected AppCompatTextView mTvSourceWeight;
    protected AppCompatImageView mIvVideoFavor;
    /**
     * Set after the first failed recommend request to allow exactly one retry.
     */
    boolean isRcommendRepeated = false;
    protected LinearLayoutManager mVideoTrailerLayoutManager;
    protected RecyclerView mRecyclerViewVideoTrailer;
    protected AppCompatTextView mTvVideoTrailerMore;
    protected ConstraintLayout mConstraintTrailer;
    protected TrailerListAdapter mTrailerAdapter;
    protected View bg;
    protected LinearLayout llCollectShare;
    protected ConstraintLayout mConstraintEpisode;
    /**
     * Source id of the last played source for this video; a positive value makes handleVideoInfo
     * select it.
     */
    protected int mHistorySourceId;
    protected AppCompatImageView mIvSourceWeight;
    protected RecyclerView mRcyActor;
    protected RecyclerView mRcySource;
    protected RecyclerView mRecyclerViewVideoEpisode;
    protected LinearLayout mSourcerLinearLayout;
    protected TitbitListAdapter mTitbitListAdapter;
    protected AppCompatTextView mTvVideoBrief;
    protected AppCompatTextView mTvVideoDescription;
    /**
     * Shows the episode-update label; its tag holds the count computed by loadEpisodWrappers.
     */
    protected AppCompatTextView mTvVideoNewEpisode;
    protected AppCompatTextView mTvVideoTitle;
    protected AppCompatTextView mTvVideoType;
    /**
     * Replaced by updateVideoPartData on each call, so references to the previous adapter stop
     * receiving data.
     */
    protected EpisodeListAdapter mVideoEpisodeAdapter;
    protected LinearLayoutManager mVideoEpisodeLayoutManager;
    protected SourceWeightAdapter sourceWeightAdapter;
    protected ConstraintLayout titleConstraint;
    /**
     * Final so onPause, onResume and onDestroy always see the same list that requestAd keeps
     * adding loaded recommend ads to.
     */
    private final List<Object> mRecommendAdList = new ArrayList<>();
}
