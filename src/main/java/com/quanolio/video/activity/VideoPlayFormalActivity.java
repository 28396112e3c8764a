/*
 * Runs the detail and playback screen for one long video. For a video id it loads the detail, a
 * mid-position ad and a recommendation page. It fills a header of episode, trailer and titbit rows
 * that sits above a three-column recommendation grid, and switches the player between parts and
 * sources. Input arrives from player events in onPlayerEvent, from assist events in
 * mVideoEventHandler, and from EventBus subscribers for part, source, network and list choices.
 * All of these change shared state inherited from the parent: the current part, the source index,
 * paging counters and the row adapters. They also write flags into the ReceiverGroup's group
 * value, which its receivers share. Starting another video, through onNewIntent or a
 * recommendation tap, resets that state before reloading. EventBus registration in initData is
 * undone in onDestroy.
 */
package com.quanolio.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanolio.video.R;
import com.quanolio.video.activity.video.VideoPlayOtherActivity;
import com.quanolio.video.adapter.CategoryListAdapter;
import com.quanolio.video.adapter.TitbitListAdapter;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.Event;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.Kits;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.common.ScreenSwitchUtils;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.common.Util;
import com.quanolio.video.common.boot.BootOpt;
import com.quanolio.video.cover.VideoErrorCover;
import com.quanolio.video.cover.VideoLoadingCover;
import com.quanolio.video.cover.VideoWebCover;
import com.quanolio.video.dialogfragment.PlayerDefinitionDialog;
import com.quanolio.video.dialogfragment.PlayerEpisodeWindow;
import com.quanolio.video.dialogfragment.SourceWeightDialogFragment;
import com.quanolio.video.dialogfragment.TitbitDialogFragment;
import com.quanolio.video.dialogfragment.VarityTrailerDialogFragment;
import com.quanolio.video.dialogfragment.VideoBriefDialogFragment;
import com.quanolio.video.entity.AppData;
import com.quanolio.video.entity.SourceWeight;
import com.quanolio.video.entity.VideoMultiBean;
import com.quanolio.video.entity.VideoPart;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.event.EpisodeListEvent;
import com.quanolio.video.entity.event.EpisodeLoadedEvent;
import com.quanolio.video.entity.event.FavorChangedEvent;
import com.quanolio.video.entity.event.NetChangedEvent;
import com.quanolio.video.entity.event.SourceWeightEvent;
import com.quanolio.video.entity.event.TitbitSelectEvent;
import com.quanolio.video.entity.event.TrailerLoadedEvent;
import com.quanolio.video.entity.event.TrailerSelectEvent;
import com.quanolio.video.entity.event.VideoPartChooseEvent;
import com.quanolio.video.fragment.PartsDialogFragment;
import com.quanolio.video.fragment.find.ReportErrorDialog;
import com.quanolio.video.fragment.mine.MineFragment;
import com.quanolio.video.happy.Logger;
import com.quanolio.video.http.Api;
import com.quanolio.video.http.BaseObserver;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.WrapContentLinearLayoutManager;
import com.quanolio.video.sqlite.VideoFavorService;
import com.quanolio.video.widget.SourceWeightPopWindow;
import com.quanolio.video.widget.recycler.CommonItemDecoration;
import com.quanolio.video.widget.recycler.RecommendItemDecoration8;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayFormalActivity extends VideoPlayOtherActivity implements OnPlayerEventListener {

    public static final int RQ_PLAY_HTML = 1001;
    /**
     * Favourite toggles made on this screen, keyed by video id: true when added, false when
     * removed. favorVideo creates the map on first use, so it stays null until then. A later
     * toggle for the same id overwrites the earlier value, so the map holds only the last action
     * per id, and onBackPressed posts that final state.
     */
    private Map<String, Boolean> favorOperationMap;
    /**
     * Screen-rotation helper, created the first time assist code -104 is handled outside split
     * screen; it stays null until then, so every use checks for null.
     */
    ScreenSwitchUtils instance;
    /**
     * Set by the first playHtml call that gets past its URL checks. onDestroy shows the return
     * half-interstitial ad only while this is still false, and onResume shows it once after it
     * turns true.
     */
    private boolean isEnteredHtml;
    /**
     * Limits the onResume half-interstitial to a single showing after entering the web screen;
     * playHtml also sets it on any entry after the first.
     */
    private boolean isIgnore;
    /**
     * Set when assist code -66001 arrives without a bundle, and cleared by -66003 and by each
     * new-video reset. onResume auto-resumes only while this is false.
     */
    protected boolean isPlayerPaused;

    @Override
    protected int getLayoutId() {
        // The keep-screen-on flag is added here as a side effect of supplying the layout id, so it
        // lasts for the whole life of the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_video_play;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for another video. The countdown is stopped and offline and
        // priority modes are cleared even when the new intent has no videoId; in that case the
        // method returns early and the current video's other state is kept.
        super.onNewIntent(intent);
        stopCountDown();
        String location = intent.getStringExtra("play_place");
        mOfflineMode = false;
        mPriorityMode = false;
        String id = intent.getStringExtra("videoId");
        if (CollectionUtils.isEmpty(id)) {
            return;
        }
        // From here every per-video field goes back to its starting value, episode 1 and source 0
        // included, so the loads below never see paging counters, selections or lists left over
        // from the previous video.
        mLocation = location;
        isPlayerPaused = false;
        mCurrentDuration = 0;
        mCurrentEpisodeNum = 1;
        mCurrentSourceIndex = 0;
        mCurrentVideoPart = null;
        mDefinitionSelectIndex = 0;
        isDifitionInit = false;
        mRecommendPage = 0;
        mEposidePage = 0;
        mTrailerPage = 0;
        mAdIndex = 0;
        mCurrentAdLocation = 2;
        locationPointer = 0;
        autoOpenHtml = false;
        mEposideFinish = false;
        mTrailerFinish = false;
        mTrailerLoading = false;
        mEposideLoading = false;
        // Each row clears both its backing list and its adapter's data and then notifies, so the
        // header rows are empty before new data arrives.
        mVideoPartList.clear();
        mConstraintTitbit.setVisibility(View.GONE);
        mConstraintTrailer.setVisibility(View.GONE);
        if (mVideoEpisodeAdapter != null) {
            mVideoEpisodeAdapter.getData().clear();
            mVideoEpisodeAdapter.notifyDataSetChanged();
        }
        if (mTitbitListAdapter != null) {
            mTitbitList.clear();
            mTitbitListAdapter.getData().clear();
            mTitbitListAdapter.notifyDataSetChanged();
        }
        if (mTrailerAdapter != null) {
            mTrailerList.clear();
            mTrailerAdapter.getData().clear();
            mTrailerAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isListEmpty(mRelativeRecommendList)) {
            mRelativeRecommendList.clear();
        }
        // The definition label is reset to its default string before playback stops. Stop, then
        // re-adding common receivers with false, then loading is the same order that switchSource
        // and the recommendation tap use.
        mReceiverGroup.getGroupValue().putString("player_definition_name", "高清");
        stopVideo();
        addCommonReceiver(false);
        // The three loads are started together and are not chained.
        loadVideoDetailInfo(id);
        loadVideoMidAd();
        loadRecommendVideoList(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id and the play location are saved; everything else is reloaded from the
        // network when the activity is recreated.
        outState.putString("videoId", mVideoId);
        outState.putString("play_place", mLocation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the same two keys written by onSaveInstanceState.
        mVideoId = savedInstanceState.getString("videoId");
        mLocation = savedInstanceState.getString("play_place");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets a flag on MineFragment's companion, then registers for EventBus; the matching
        // unregister is in onDestroy.
        MineFragment.Companion.setGIsNeedRefreshHistory(true);
        EventBus.getDefault().register(this);
        // On a fresh start the location and historySourceId come from the intent, and
        // historySourceId is -1 when the extra is missing. When recreated, the location and id
        // come from the saved bundle and historySourceId is not read.
        if (savedInstanceState == null) {
            mLocation = getIntent().getStringExtra("play_place");
            mHistorySourceId = getIntent().getIntExtra("historySourceId", -1);
        } else {
            mLocation = savedInstanceState.getString("play_place");
            mVideoId = savedInstanceState.getString("videoId");
        }
        // initVideoPlayer creates mReceiverGroup, which onNewIntent, updateVideoAspect and the
        // event handlers all write to, so it runs before the views and loads are set up.
        initVideoPlayer();
        // Falls back to the intent's id when there is no saved id, as on first launch.
        if (CollectionUtils.isEmpty(mVideoId)) {
            mVideoId = getIntent().getStringExtra("videoId");
        }
        // isShowPreAd defaults to true, so this flag is set only when a caller passes false; the
        // three-argument actionVideoPlayer always passes true.
        mIsFirstHideAllAd = !getIntent().getBooleanExtra("isShowPreAd", true);
        mOfflineMode = false;
        initView();
        // The loading view is shown before the three loads, which match those in onNewIntent.
        showLoadingView(true);
        loadVideoDetailInfo(mVideoId);
        loadVideoMidAd();
        loadRecommendVideoList(mVideoId);

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode,
                                         Configuration newConfig) {
        // Only delegates. Split-screen layout changes are handled by assist codes -104 and -100 in
        // mVideoEventHandler.
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    private void initVideoPlayer() {
        // Raw player events go to onPlayerEvent and assist events go to mVideoEventHandler. The
        // receiver group is then built with the web-player and loading covers, and three boolean
        // flags are put into its group value before it is attached. The error cover is added
        // later, only when code -111 arrives.
        mVideoPlayerView.setOnPlayerEventListener(this);
        mVideoPlayerView.setEventHandler(mVideoEventHandler);
        mReceiverGroup = new ReceiverGroup();
        mReceiverGroup.addReceiver("web_player_cover", new VideoWebCover(mContext));
        mReceiverGroup.addReceiver("loading_cover", new VideoLoadingCover(mContext));
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_lock_enable", true);
        mVideoPlayerView.setReceiverGroup(mReceiverGroup);
    }

    protected void updateVideoAspect(boolean landscape) {
        // Resizes the player between full screen and a 16:9 strip and publishes episode-control
        // flags for the receivers. The ad finish button is hidden in landscape only.
        mIvAdFinish.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (mVideoPlayerView != null) {
            ViewGroup.LayoutParams layoutParams = mVideoPlayerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (landscape) {
                // In landscape the episode control is enabled for every category except movies.
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", mVideoCategoryId != VideoPlayBean.VIDEO_MOVIE);
                // no_show_next_play is set when the current part is found before the last entry of
                // mVideoPartList. The loop only ever sets it; the flag is cleared only by the
                // portrait branch.
                if (mCurrentVideoPart != null && mVideoPlayBean != null && !CollectionUtils.isListEmpty(mVideoPartList)) {
                    for (int i = 0; i < mVideoPartList.size(); i++) {
                        if (mCurrentVideoPart.getId().equals(mVideoPartList.get(i).getId())) {
                            if (i < mVideoPartList.size() - 1) {
                                mReceiverGroup.getGroupValue().putBoolean("no_show_next_play", true);
                                break;
                            }
                        }
                    }
                }
                // Fullscreen flag and match-parent height, then the navigation bar is hidden.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                hideBottomUIMenu();
            } else {
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", false);
                mReceiverGroup.getGroupValue().putBoolean("no_show_next_play", false);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Portrait height is the screen width times 9 divided by 16, using integer
                // division: a width of 1080 gives 9720 / 16 = 607 px.
                layoutParams.height = (ScreenUtils.getScreenWidth() * 9) / 16;
                showBottomUIMenu();
            }
            mVideoPlayerView.setLayoutParams(layoutParams);
        }
    }

    protected void hideBottomUIMenu() {
        // 隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= 19) {
            // HIDE_NAVIGATION with IMMERSIVE_STICKY lets a swipe reveal the bar for a moment
            // before it hides again; IMMERSIVE_STICKY exists from API 19.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    //显示虚拟按键
    private void showBottomUIMenu() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Setting SYSTEM_UI_FLAG_VISIBLE clears every system UI flag, which undoes both
            // hideBottomUIMenu and the flags set by the landscape listener in
            // onConfigurationChanged.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void initView() {
        // The detail header is inflated and then added as the header view of the recommendation
        // adapter, so the whole page scrolls as one RecyclerView with the header at adapter
        // position 0.
        View headerView = View.inflate(this, R.layout.activity_video_play_bottom, null);
        mTvVideoTitle = headerView.findViewById(R.id.tv_video_name);
        mTvVideoDescription = headerView.findViewById(R.id.tv_description);
        mTvVideoType = headerView.findViewById(R.id.tv_video_type);
        // An empty click listener makes the interstitial container clickable, so it takes taps
        // that would otherwise reach the views beneath it.
        mAdInterParent.setOnClickListener(v -> {
        });
        mTvVideoNewEpisode = headerView.findViewById(R.id.tv_video_new_episode);
        mTvVideoTrailerMore = headerView.findViewById(R.id.tv_video_more_trailer);
        mTvVideoBrief = headerView.findViewById(R.id.tv_video_brief);
        mIvVideoFavor = headerView.findViewById(R.id.iv_video_favor);
        headerView.findViewById(R.id.ll_favor)
                .setOnClickListener(listener);
        mIvSourceWeight = headerView.findViewById(R.id.iv_source);
        headerView.findViewById(R.id.ll_source_weight)
                .setOnClickListener(listener);
        nolinkTitle = headerView.findViewById(R.id.no_link_title);
        nolinkDescription = headerView.findViewById(R.id.no_link_desc);
        noLinkLearLayout = headerView.findViewById(R.id.ll_no_linkinfo);
        bg = headerView.findViewById(R.id.bg);
        titleConstraint = headerView.findViewById(R.id.constraint_title_area);
        llCollectShare = headerView.findViewById(R.id.llCollectShare);
        mRecyclerViewVideoEpisode = headerView.findViewById(R.id.recycler_view_video_episode);
        mRcyActor = headerView.findViewById(R.id.mRcyActor);
        mRcySource = headerView.findViewById(R.id.mRcySource);
        mRecyclerViewVideoTrailer = headerView.findViewById(R.id.recycler_view_video_trailer);
        mTvVideoTitbitMore = headerView.findViewById(R.id.tv_video_more_titbit);
        mTvVideoBrief.setOnClickListener(listener);
        headerView.findViewById(R.id.tv_video_more_trailer)
                .setOnClickListener(listener);
        mTvVideoNewEpisode.setOnClickListener(listener);
        mTvVideoTitbitMore.setOnClickListener(listener);
        mMidAdContainer = headerView.findViewById(R.id.mid_ad_container);
        mRecyclerViewVideoTitbit = headerView.findViewById(R.id.recycler_view_video_titbit);
        mConstraintEpisode = headerView.findViewById(R.id.constraint_video_episode);
        mConstraintTrailer = headerView.findViewById(R.id.constraint_video_trailer);
        mConstraintTitbit = headerView.findViewById(R.id.constraint_video_titbit);
        mConstraintRecommend = headerView.findViewById(R.id.constraint_video_recommend);
        // Any first decoration is removed before one is added, so the grid spacing never doubles
        // if this setup runs again.
        if (mRecyclerViewVideoRecommend.getItemDecorationCount() > 0) {
            mRecyclerViewVideoRecommend.removeItemDecorationAt(0);
        }
        mRecyclerViewVideoRecommend.addItemDecoration(new RecommendItemDecoration8(3, 0, mContext, 6));
        mRecyclerViewVideoRecommend.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerViewVideoRecommend.setNestedScrollingEnabled(false);
        mRecommendListAdapter = new CategoryListAdapter(mContext, "信息流_推荐_列表", "");
        mRecommendListAdapter.addHeaderView(headerView);
        mRecyclerViewVideoRecommend.setAdapter(mRecommendListAdapter);
        // Load-more calls reuse loadRecommendVideoList with the current id. Its page counter,
        // mRecommendPage, is set back to 0 by both new-video paths.
        mRecommendListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadRecommendVideoList(mVideoId);
            }
        }, mRecyclerViewVideoRecommend);
        // On each scroll only the first and last visible grid positions go to checkExposure, so
        // this listener resumes nothing in the middle of the screen.
        mRecyclerViewVideoRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem;
                int lastVisibleItem;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    //找到第一个可见的item
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    //找到最后一个可见的item
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                    checkExposure(firstVisibleItem);
                    checkExposure(lastVisibleItem);
                }
            }
        });
        // The episode, trailer and titbit rows each get their own horizontal layout manager. The
        // episode manager is kept in a field because moveToPosition needs it.
        mVideoEpisodeLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewVideoEpisode.setLayoutManager(mVideoEpisodeLayoutManager);
        mVideoTrailerLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewVideoTrailer.setLayoutManager(mVideoTrailerLayoutManager);
        mRecyclerViewVideoTrailer.addItemDecoration(new CommonItemDecoration(0, 0, 0, 0));
        mVideoTitbitLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewVideoTitbit.setLayoutManager(mVideoTitbitLayoutManager);
        mRecyclerViewVideoTitbit.addItemDecoration(new CommonItemDecoration(0, 0, 0, 0));
        // The titbit adapter is the only row adapter built in this method and it is built over
        // mTitbitList. The episode and trailer adapters are null-checked throughout this class.
        mTitbitListAdapter = new TitbitListAdapter(R.layout.item_titbit, mTitbitList);
        mRecyclerViewVideoTitbit.setAdapter(mTitbitListAdapter);
        // Must come after the titbit and recommendation adapters exist, since it sets listeners on
        // both.
        handleRecyclerListener();
        // Retry stops playback, reruns the boot request and location step, and in its callback
        // reloads the detail, recommendations and mid ad. The lambda returns null because the
        // Kotlin callback returns Unit.
        mVideoPlayEmptyView.getTvRetry().setOnClickListener(v -> {
            stopVideo();
            Logger.homeBootLogger("startRequestAndLocation[从VideoPlayActivity mVideoPlayEmptyView]");
            BootOpt.INSTANCE.startRequestAndLocation(() -> {
                GlobApplication.getInstance().getSourceWeightMap();
                loadVideoDetailInfo(mVideoId);
                loadRecommendVideoList(mVideoId);
                loadVideoMidAd();
                return null;
            });
        });
        mVideoPlayEmptyView.getTvRetry().setVisibility(View.VISIBLE);
    }

    protected void checkExposure(int position) {
        // Positions are adapter positions that include the header at 0, so position − 1 is the
        // data index: with 10 items, position 1 is item 0. Negative positions, which are returned
        // when nothing is visible, stop here. Position 0 maps to index −1, for which
        // BaseQuickAdapter's getItem returns null, so the null check ends it.
        if (position > mRecommendListAdapter.getData().size() || position < 0) {
            return;
        }
        VideoMultiBean item = mRecommendListAdapter.getItem(position - 1);
        if (item == null) {
            return;
        }
        // Only native ad items react: the ad is resumed, and its video is also resumed when its
        // pattern type is native video.
        if (item.content instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) item.content).resume();
            if (((NativeUnifiedADData) item.content).getAdPatternType() ==
                    AdPatternType.NATIVE_VIDEO) {
                ((NativeUnifiedADData) item.content).resumeVideo();
            }
        }
    }


    private void handleRecyclerListener() {
        // Titbit tap: the episode and trailer highlights are cleared so only the tapped titbit
        // shows as selected, priority mode is dropped, autoOpenHtml is set for the part-loading
        // path, and the titbit's part info is loaded.
        mTitbitListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mVideoEpisodeAdapter != null) {
                mVideoEpisodeAdapter.setVideoPart(null, mCurrentSourceWeight);
                mVideoEpisodeAdapter.setSelectIndex(-1);
            }
            if (mTrailerAdapter != null) {
                mTrailerAdapter.setTrailer(null);
                mTrailerAdapter.setSelectIndex(-1);
            }
            mPriorityMode = false;
            autoOpenHtml = true;
            mCurrentTitbitPosition = position;
            mTitbitListAdapter.setSelectIndex(mCurrentTitbitPosition);
            loadVideoPartInfo(mTitbitList.get(mCurrentTitbitPosition));
        });
        // Recommendation tap: the location becomes the recommendation label, and the tapped bean
        // goes to LogicUtil.checkSourceAndPlay together with a callback. Everything below runs
        // inside that callback, so nothing changes until checkSourceAndPlay invokes it.
        mRecommendListAdapter.setListener(videoPlayBean -> {
            mLocation = "相关推荐";
            LogicUtil.INSTANCE.checkSourceAndPlay(videoPlayBean, 0, "", mCurrentSourceIndex, mLocation, () -> {
                UmengEvent.onRecommendVideoPlay(mContext, videoPlayBean.name, videoPlayBean.categoryId);
                // Inside the callback the grid scrolls back to the top, and then much the same
                // full reset as onNewIntent runs before the tapped video's id is loaded.
                mRecyclerViewVideoRecommend.scrollToPosition(0);
                mCurrentDuration = 0;
                mCurrentEpisodeNum = 1;
                mCurrentSourceIndex = 0;
                mDefinitionSelectIndex = 0;
                isDifitionInit = false;
                mOfflineMode = false;
                mPriorityMode = false;
                mRecommendPage = 0;
                mEposidePage = 0;
                mTrailerPage = 0;
                mTrailerLoading = false;
                mAdIndex = 0;
                mCurrentAdLocation = 2;
                locationPointer = 0;
                isPlayerPaused = false;
                mVideoPartList.clear();
                mConstraintTitbit.setVisibility(View.GONE);
                mConstraintTrailer.setVisibility(View.GONE);
                if (mTitbitListAdapter != null) {
                    mTitbitList.clear();
                    mTitbitListAdapter.getData().clear();
                    mTitbitListAdapter.notifyDataSetChanged();
                }
                if (mTrailerAdapter != null) {
                    mTrailerList.clear();
                    mTrailerAdapter.getData().clear();
                    mTrailerAdapter.notifyDataSetChanged();
                }
                if (mVideoEpisodeAdapter != null && mVideoEpisodeAdapter.getData() != null) {
                    mVideoEpisodeAdapter.getData().clear();
                    mVideoEpisodeAdapter.notifyDataSetChanged();
                }
                mCurrentVideoPart = null;
                autoOpenHtml = false;
                mEposideFinish = false;
                mEposideLoading = false;
                mTrailerFinish = false;
                if (!CollectionUtils.isListEmpty(mRelativeRecommendList)) {
                    mRelativeRecommendList.clear();
                }
                mReceiverGroup.getGroupValue().putString("player_definition_name", "高清");
                stopVideo();
                addCommonReceiver(false);
                String videoId = videoPlayBean.id;
                loadVideoDetailInfo(videoId);
                loadRecommendVideoList(videoId);
                loadVideoMidAd();
                return null;
            });
        });
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Only two raw codes are handled. -99019 copies the current position and duration into the
        // group value for the receivers. -99016 calls switchOnlineVideo, but only once parts are
        // loaded. All other codes are ignored here.
        switch (eventCode) {
            case -99019:
                if (mVideoPlayerView != null) {
                    mReceiverGroup.getGroupValue().putInt("current_play_position", mVideoPlayerView.getCurrentPosition());
                    mReceiverGroup.getGroupValue().putInt("total_play_position", mVideoPlayerView.getDuration());
                }
                break;
            case -99016:
                if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                    switchOnlineVideo();
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onVideoPartChooseEvent(VideoPartChooseEvent videoPartChooseEvent) {
        try {
            // Plays a part chosen from a dialog or the web screen; selectIndex −1 means no choice
            // and is ignored. The part's flag decides which row is highlighted: flag 3 on variety
            // or record videos selects the matching trailer, flag 4 selects the titbit with the
            // same seq, and any other flag selects the part in the episode row and scrolls to it.
            // The whole body is inside a catch, so a failure stops the switch without escaping the
            // subscriber.
            if (videoPartChooseEvent.selectIndex == -1) {
                return;
            }
            // parseInt throws on a non-numeric seq, and the catch below then skips the switch
            // entirely.
            mCurrentEpisodeNum = Integer.parseInt(videoPartChooseEvent.videoPart.getSeq());
            mCurrentVideoPart = videoPartChooseEvent.videoPart;
            if (mCurrentVideoPart.getFlag() == 3 && (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_VARITY || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_RECORD)) {
                mVideoEpisodeAdapter.setVideoPart(null, mCurrentSourceWeight);
                for (int i = 0; i < mTrailerList.size(); i++) {
                    // Trailer ids are turned into strings to compare them with the part's string
                    // id.
                    if (String.valueOf(mTrailerList.get(i).getId()).equals(mCurrentVideoPart.getId())) {
                        mCurrentTrailerPosition = i;
                        mTrailerAdapter.setSelectIndex(mCurrentTrailerPosition);
                        mRecyclerViewVideoTrailer.scrollToPosition(mCurrentTrailerPosition);
                        break;
                    }
                }
            } else {
                if (mCurrentVideoPart.getFlag() != 4) {
                    mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                    if (mTrailerAdapter != null) {
                        mTrailerAdapter.setTrailer(null);
                        mTrailerAdapter.setSelectIndex(-1);
                    }
                    if (mTitbitListAdapter != null) {
                        mTitbitListAdapter.setTitbit(null);
                        mTitbitListAdapter.setSelectIndex(-1);
                    }
                    int size = mVideoEpisodeAdapter.getData().size();
                    List<VideoPart> data = mVideoEpisodeAdapter.getData();
                    for (int i = 0; i < size; i++) {
                        if (data.get(i).getId().equals(mCurrentVideoPart.getId())) {
                            int finalI = i;
                            // Posting through runOnUiThread runs at once here, because MAIN-mode
                            // subscribers already run on the main thread.
                            runOnUiThread(() -> moveToPosition(mVideoEpisodeLayoutManager, mRecyclerViewVideoEpisode, finalI));
                            break;
                        }
                    }
                } else {
                    if (mTitbitListAdapter != null) {
                        for (int i = 0; i < mTitbitList.size(); i++) {
                            // There is no break, so the last titbit with an equal seq wins; if
                            // none matches, the previous position stays.
                            if (mTitbitList.get(i).getSeq().equals(mCurrentVideoPart.getSeq())) {
                                mCurrentTitbitPosition = i;
                            }
                        }
                        mTitbitListAdapter.setTitbit(mCurrentVideoPart);
                        mTitbitListAdapter.setSelectIndex(mCurrentTitbitPosition);
                    }
                    if (mTrailerAdapter != null) {
                        mTrailerAdapter.setTrailer(null);
                        mTrailerAdapter.setSelectIndex(-1);
                    }
                    if (mVideoEpisodeAdapter != null) {
                        mVideoEpisodeAdapter.setVideoPart(null, mCurrentSourceWeight);
                        mVideoEpisodeAdapter.setSelectIndex(-1);
                    }

                }
            }
            // This step runs after every branch above and sets the episode row's selection for all
            // three cases.
            final List<VideoPart> data;
            data = mVideoEpisodeAdapter.getData();
            int mCurrentEpisodeNumIndex = Util.parserInt(mCurrentVideoPart.getSeq());
            // For circular-episode categories with more than six parts shown in a six-item window,
            // a seq that lies strictly between the seqs at window indexes 1 and 3 is shown at
            // index 2, the middle of the window. For example, with window seqs 5 to 10 and chosen
            // seq 7: 7 > 6 and 7 < 8, so index 2 is selected. Otherwise the adapter is given the
            // part to find.
            if (VideoPlayBean.isCircleEpisode(mVideoCategoryId)
                    && mVideoPartList.size() > 6
                    && data.size() == 6 && mCurrentEpisodeNumIndex > Util.parserInt(data.get(1).getSeq()) && mCurrentEpisodeNumIndex < Util.parserInt(data.get(3).getSeq())) {
                mVideoEpisodeAdapter.setSelectIndex(2);
            } else {
                mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
            }
            mVideoEpisodeAdapter.notifyDataSetChanged();
            // The parts dialog is dismissed only when the choice did not come from the web screen.
            // The state-loss variant avoids an exception if state has already been saved.
            if (!videoPartChooseEvent.isFromHtml && partsDialogFragment != null && partsDialogFragment.isVisible()) {
                partsDialogFragment.dismissAllowingStateLoss();
            }
            // Playback switches last, after every row shows the new selection.
            switchVideo(mCurrentVideoPart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //RecyclerView移动到当前位置，
    protected void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        //设置RecyclerView 滚动到指定位置
        //获取第一个可见view的位置
        int firstItem = manager.findFirstVisibleItemPosition();
        //获取最后一个可见view的位置
        int lastItem = manager.findLastVisibleItemPosition();
        // Works in three cases by where n falls among the visible items. At or before the first
        // visible item, and past the last one, scrollToPosition brings it into view. Inside the
        // visible range, scrollBy moves by the child's left edge so the item lands at the start.
        // For example, with items 3..8 visible and n = 5, child 2's left offset is scrolled and
        // item 5 becomes first.
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int left = mRecyclerView.getChildAt(n - firstItem).getLeft();
            mRecyclerView.scrollBy(left, 0);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onNetChangeEvent(NetChangedEvent netChangedEvent) {
        // Type 0 sets the 4g_network_show and third_player_pause flags. Type 1 clears only
        // 4g_network_show and leaves the pause flag as it was. Any other type changes nothing.
        switch (netChangedEvent.netType) {
            case 0:
                mReceiverGroup.getGroupValue().putBoolean("4g_network_show", true);
                mReceiverGroup.getGroupValue().putBoolean("third_player_pause", true);
                break;
            case 1:
                mReceiverGroup.getGroupValue().putBoolean("4g_network_show", false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onSwitchSourceWeightEvent(SourceWeightEvent sourceEvent) {
        // There are two senders. When fromWhere is set, the new source is matched by id against
        // the video's source list to find its index; the switch runs with play false and the open
        // source dialog's selection is updated. If no id matches, the previous index is kept while
        // the new bean is still applied. Choosing the source that is already current does nothing.
        if (sourceEvent.fromWhere != null) {
            if (mCurrentSourceWeight.getId() != sourceEvent.mSourceWeight.getId()) {
                for (int i = 0; i < mVideoPlayBean.sourceWeights.size(); i++) {
                    if (mVideoPlayBean.sourceWeights.get(i).getId() == sourceEvent.mSourceWeight.getId()) {
                        mCurrentSourceIndex = i;
                        break;
                    }
                }
                switchSource(false, mCurrentSourceIndex, sourceEvent.mSourceWeight);
                if (sourceWeightPlayerDialogFragment != null)
                    sourceWeightPlayerDialogFragment.setSelectIndex(mCurrentSourceIndex);
            }
            return;
        }

        // Without fromWhere, the event's selectIndex is used directly and the switch runs with
        // play true; an index equal to the current one does nothing.
        if (sourceEvent.selectIndex != mCurrentSourceIndex) {
            switchSource(true, sourceEvent.selectIndex, sourceEvent.mSourceWeight);
            UmengEvent.onVideoSwitchSource(mContext, mCurrentSourceWeight.getName(), mVideoPlayBean.name, mVideoCategoryId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // Replays the main video on a refresh action; on a login refresh it replays only when
        // LogicUtil reports a member.
        if ("event_action_refresh_video_player" == event.getAction()) {
            playMainVideo(false);
        } else if ("event_action_refresh_login" == event.getAction()) {
            if (LogicUtil.INSTANCE.isPPVIPMember()) {
                playMainVideo(false);
            }
        }
    }

    protected void switchSource(boolean play, int selectIndex, SourceWeight bean) {
        // Keeps the video but clears all episode, trailer and titbit state for the new source:
        // playback stops, lists and paging reset, and the new index and bean are recorded before
        // the source display and part data refresh. autoOpenHtml takes the play argument, and
        // onSourceWeightChanging is raised for the part-loading path to read.
        stopVideo();
        addCommonReceiver(false);
        mOfflineMode = false;
        mPriorityMode = false;
        mTrailerPage = 0;
        mTrailerLoading = false;
        mTrailerFinish = false;
        mTrailerList.clear();
        mEposidePage = 0;
        isDifitionInit = false;
        onSourceWeightChanging = true;
        mEposideFinish = false;
        mEposideLoading = false;
        autoOpenHtml = play;
        mVideoPartList.clear();
        if (mVideoEpisodeAdapter != null && mVideoEpisodeAdapter.getData() != null) {
            mVideoEpisodeAdapter.getData().clear();
            mVideoEpisodeAdapter.notifyDataSetChanged();
        }
        mConstraintTrailer.setVisibility(View.GONE);
        mConstraintTitbit.setVisibility(View.GONE);
        mTitbitList.clear();
        mCurrentVideoPart = null;
        mCurrentSourceIndex = selectIndex;
        mCurrentSourceWeight = bean;
        mConstraintTitbit.setTag("");
        updateSourceWeight();
        updateVideoPartData();
        // The update-info text is set only when the index lies within the source list; an index
        // past the end leaves the previous text in place.
        if (mCurrentSourceIndex < mVideoPlayBean.sourceWeights.size()) {
            mTvVideoNewEpisode.setText(mVideoPlayBean.videoPartUpdateInfo(mCurrentSourceIndex));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLoadedEvent(EpisodeLoadedEvent episodeLoadedEvent) {
        // Paging and finish flags are copied first. Direction 2 appends after the current parts;
        // any other value inserts at 0.
        mEposidePage = episodeLoadedEvent.mEposidePage;
        mEposideFinish = episodeLoadedEvent.mEposideFinish;
        if (episodeLoadedEvent.direction == 2) {
            mVideoEpisodeAdapter.addData(mVideoPartList.size(), episodeLoadedEvent.videoPartList);
            // mVideoPartList is then replaced by the adapter's own list, so from this point both
            // names refer to the same list.
            mVideoPartList = mVideoEpisodeAdapter.getData();
        } else {
            mVideoEpisodeAdapter.addData(0, episodeLoadedEvent.videoPartList);
            mVideoPartList = mVideoEpisodeAdapter.getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrailerLoadedEvent(TrailerLoadedEvent trailerLoadedEvent) {
        // Appends the page to mTrailerList and passes that list to setNewData, which makes it the
        // adapter's data and redraws. mTrailerAdapter is not null-checked here, so it must already
        // exist.
        mTrailerPage = trailerLoadedEvent.mPage;
        mTrailerFinish = trailerLoadedEvent.mFinish;
        mTrailerList.addAll(trailerLoadedEvent.mTrailerList);
        mTrailerAdapter.setNewData(mTrailerList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEpisodeListEvent(EpisodeListEvent episodeEvent) {
        // The position has to be valid in mVideoPartList. The episode row uses the same six-item
        // middle rule as onVideoPartChooseEvent, trailer and titbit selection is cleared, and the
        // switch is made by position. This body, unlike onVideoPartChooseEvent, has no catch
        // around parseInt.
        final VideoPart part = mVideoPartList.get(episodeEvent.position);
        UmengEvent.player_part_selecte(mContext, mVideoCategoryId, mVideoPlayBean != null ? mVideoPlayBean.name : "", episodeEvent.location);
        mCurrentEpisodeNum = Integer.parseInt(part.getSeq());
        mCurrentVideoPart = part;
        final List<VideoPart> data = mVideoEpisodeAdapter.getData();
        int mCurrentEpisodeNumIndex = Util.parserInt(mCurrentVideoPart.getSeq());
        if (VideoPlayBean.isCircleEpisode(mVideoCategoryId)
                && mVideoPartList.size() > 6
                && data.size() == 6 && mCurrentEpisodeNumIndex > Util.parserInt(data.get(1).getSeq()) && mCurrentEpisodeNumIndex < Util.parserInt(data.get(3).getSeq())) {
            mVideoEpisodeAdapter.setSelectIndex(2);
        } else {
            mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
        }
        mVideoEpisodeAdapter.notifyDataSetChanged();
        mRecyclerViewVideoEpisode.scrollToPosition(episodeEvent.position);
        if (mTrailerAdapter != null) {
            mTrailerAdapter.setTrailer(null);
            mTrailerAdapter.setSelectIndex(-1);
        }
        if (mTitbitListAdapter != null) {
            mTitbitListAdapter.setTitbit(null);
            mTitbitListAdapter.setSelectIndex(-1);
        }
        switchVideo(episodeEvent.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTitbitListEvent(TitbitSelectEvent titbitSelectEvent) {
        // Acts only when the position differs from the current selection, so picking the titbit
        // already selected does nothing. Otherwise it mirrors the titbit row tap: other highlights
        // are cleared, the row scrolls, and the part info loads with autoOpenHtml on.
        if (mTitbitListAdapter.getSelectIndex() != titbitSelectEvent.position) {
            UmengEvent.player_part_selecte(mContext, mVideoCategoryId, mVideoPlayBean != null ? mVideoPlayBean.name : "", titbitSelectEvent.location);
            if (mVideoEpisodeAdapter != null) {
                mVideoEpisodeAdapter.setVideoPart(null, mCurrentSourceWeight);
                mVideoEpisodeAdapter.setSelectIndex(-1);
            }
            if (mTrailerAdapter != null) {
                mTrailerAdapter.setTrailer(null);
                mTrailerAdapter.setSelectIndex(-1);
            }
            mTitbitListAdapter.setSelectIndex(titbitSelectEvent.position);
            mRecyclerViewVideoTitbit.scrollToPosition(titbitSelectEvent.position);
            mCurrentTitbitPosition = titbitSelectEvent.position;
            mPriorityMode = false;
            autoOpenHtml = true;
            loadVideoPartInfo(mTitbitList.get(mCurrentTitbitPosition));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTrailerListEvent(TrailerSelectEvent trailerSelectEvent) {
        // Same duplicate guard for trailers. The episode part and index are cleared along with the
        // titbit index, then the trailer at that position is loaded with autoOpenHtml on.
        if (mTrailerAdapter.getSelectIndex() != trailerSelectEvent.position) {
            UmengEvent.player_part_selecte(mContext, mVideoCategoryId, mVideoPlayBean != null ? mVideoPlayBean.name : "", trailerSelectEvent.location);
            if (mVideoEpisodeAdapter != null) {
                mVideoEpisodeAdapter.setVideoPart(null, mCurrentSourceWeight);
                mVideoEpisodeAdapter.setSelectIndex(-1);
            }
            if (mTitbitListAdapter != null) {
                mTitbitListAdapter.setSelectIndex(-1);
            }
            mTrailerAdapter.setSelectIndex(trailerSelectEvent.position);
            mRecyclerViewVideoTrailer.scrollToPosition(trailerSelectEvent.position);
            mCurrentTrailerPosition = trailerSelectEvent.position;
            mPriorityMode = false;
            autoOpenHtml = true;
            loadTrailerInfo(mTrailerList.get(mCurrentTrailerPosition));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from an activity started for a result marks the screen active again, so
        // playHtml is not blocked by isActivityPaused before onResume runs.
        isActivityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mParsePause is raised here and read by assist code -133; isActivityPaused blocks
        // playHtml while the screen is away.
        mParsePause = true;
        isActivityPaused = true;
        if (mVideoPlayerView.getVisibility() == View.VISIBLE) {
            // The player is paused only if it is visible and in a playback state. For the five
            // listed official source ids, third_player_pause is also set so their receivers pause
            // too.
            if (mVideoPlayerView.isInPlaybackState()) {
                mVideoPlayerView.pause();
            }
            if (mCurrentSourceWeight != null && (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_MIGU_OFFICAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_PPTV_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL)) {
                mReceiverGroup.getGroupValue().putBoolean("third_player_pause", true);
            }
        }

        // A non-empty tag under the key shared with setFlagCheckPullPlayer means a package is
        // waiting to be checked. The check is posted to the view's queue, so it runs after this
        // pause handling finishes.
        if (ObjectUtils.isNotEmpty(mIvAdFinish.getTag(301989887))) {
            mIvAdFinish.post(() -> LogicUtil.INSTANCE.checkPullPlayerRefused(mIvAdFinish));
        }
    }

    // 记录待检查是否被拒绝拉起的第三方播放器包名
    public void setFlagCheckPullPlayer(String packageName) {
        // The package name is stored as a view tag on mIvAdFinish under the key that onPause
        // reads.
        mIvAdFinish.setTag(301989887, packageName);
    }

    public void playHtmlOnPullRefused() {
        // Opens the web screen with needPull false, so it does not try to pull the third-party
        // player again.
        actionHtml(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The half-interstitial return ad shows once after the user has entered the web screen.
        if (isEnteredHtml && !isIgnore) {
            Log.i("TogetherAd", "进入详情页,返回时展示半插屏广告");
            isIgnore = true;
            GlobApplication.getInstance().showPlaybackHalfInstAd("native_video_return", new LinearLayout(this));
        }
        mParsePause = false;
        isActivityPaused = false;
        // playingHtmlMap is cleared on every resume, so it only covers URLs opened since the last
        // one.
        playingHtmlMap.clear();
        // A missing receiver group counts as an error, so nothing auto-resumes in that case.
        boolean noError = mReceiverGroup != null && !mReceiverGroup.getGroupValue().getBoolean("error_cover_show");
        boolean videoOpen = mVideoPlayerView.getVisibility() == View.VISIBLE;
        // Auto-resume needs all four: the user did not pause, the player is visible, no error
        // cover is showing, and Wi-Fi is connected. On mobile data the player stays paused.
        if (!isPlayerPaused && videoOpen && noError && NetworkUtils.isWifiConnected()) {
            resumeVideo(false);
        }
        // In landscape the navigation bar is hidden again, since leaving the screen can bring it
        // back.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BarUtils.setNavBarVisibility(this, false);
        }
        if (mCurrentSourceWeight != null) {
            // For the one official source id tested here, a paused player gets a refresh-on-pause
            // flag; otherwise, with a visible player, no Wi-Fi and no error, third_player_start is
            // set.
            if (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL) {
                if (isPlayerPaused) {
                    mReceiverGroup.getGroupValue().putBoolean("key_funshion_refresh_on_pause", true);
                } else {
                    if (videoOpen && !NetworkUtils.isWifiConnected() && noError) {
                        mReceiverGroup.getGroupValue().putBoolean("third_player_start", true);
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The collected favourite changes are split into added and removed id lists and posted on
        // every back press, so a second press posts the same map again.
        if (!CollectionUtils.isMapEmpty(favorOperationMap)) {
            ArrayList<String> favorList = new ArrayList<>();
            ArrayList<String> delList = new ArrayList<>();
            for (String key : favorOperationMap.keySet()) {
                // Values are only ever true or false, so unboxing here never meets null.
                if (favorOperationMap.get(key)) {
                    favorList.add(key);
                } else {
                    delList.add(key);
                }
            }
            EventBus.getDefault().post(new FavorChangedEvent(favorList, delList));
        }
        // Back acts only when gestures are disabled in the group value or mIvTiepianFinish is
        // visible; in every other case the press is swallowed. In landscape it unlocks, stops the
        // rotation helper and forces portrait; in portrait it finishes normally.
        if ((mReceiverGroup != null && !mReceiverGroup.getGroupValue().getBoolean("key_player_gesture_enable")) || mIvTiepianFinish.getVisibility() == View.VISIBLE) {
            if (mLandscape) {
                is_screen_lock = false;
                if (instance != null) {
                    instance.setLock(is_screen_lock);
                    instance.stop();
                }
                mReceiverGroup.getGroupValue().putBoolean("key_lock_set", false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps mLandscape in step with the real orientation and resizes the player, then
        // publishes isLandscape for the receivers in both cases.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLandscape = true;
            updateVideoAspect(true);
            // In landscape this listener puts the fullscreen and hidden-navigation flags back
            // after every system UI change, so bars the user swipes in are hidden again.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    // IMMERSIVE_STICKY exists from KitKat; older versions fall back to low
                    // profile.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        newUiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
                }
            });
        } else {
            mLandscape = false;
            updateVideoAspect(false);
            // Back in portrait the listener is removed so it stops hiding bars, and
            // key_toggle_control is set in the group value.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
            mReceiverGroup.getGroupValue().putBoolean("key_toggle_control", true);
        }
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", mLandscape);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the web screen was never opened, the return half-interstitial is shown here instead
        // of in onResume.
        if (!isEnteredHtml) {
            Log.i("TogetherAd", "未进入详情页,展示半插屏广告");
            GlobApplication.getInstance().showPlaybackHalfInstAd("native_video_return", new LinearLayout(this));
        }
        // The countdown is stopped and the player released before the EventBus registration from
        // initData is removed and report runs.
        stopCountDown();
        releaseVideo();
        EventBus.getDefault().unregister(this);
        report();
    }

    /**
     * The last parts dialog shown by showPartList; onVideoPartChooseEvent dismisses it when it is
     * visible.
     */
    PartsDialogFragment partsDialogFragment;

    protected void showPartList() {
        // Does nothing once the activity is destroyed, and shows a load-error toast until the
        // part, the source and the detail are all present.
        if (isDestroyed()) return;
        if (mCurrentVideoPart == null || mCurrentSourceWeight == null || mVideoPlayBean == null) {
            showToastShort("数据加载异常");
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Movies with a loaded part list also pass the list and the index of the current part: the
        // last match, or 0 if none matches. Other categories pass only the current part.
        if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE
                && !CollectionUtils.isListEmpty(mVideoPartList)) {
            int selectIndex = 0;
            for (int i = 0; i < mVideoPartList.size(); i++) {
                if (Objects.equals(mCurrentVideoPart.getId(), mVideoPartList.get(i).getId())) {
                    selectIndex = i;
                }
            }
            partsDialogFragment = PartsDialogFragment.VideoPartListFragmentObj.INSTANCE.getInstance(mCurrentVideoPart, mCurrentSourceWeight, mVideoPlayBean, false, mCurrentSourceIndex, mVideoPartList, selectIndex);
        } else {
            partsDialogFragment = PartsDialogFragment.VideoPartListFragmentObj.INSTANCE.getInstance(mCurrentVideoPart, mCurrentSourceWeight, mVideoPlayBean, false, mCurrentSourceIndex);
        }
        // A new instance is added under its tag unless it is already added or a fragment with that
        // tag exists, in which case it is shown instead.
        if (!partsDialogFragment.isAdded() && fragmentManager.findFragmentByTag("v2PartsDialogFragment") == null) {
            fragmentTransaction.add(partsDialogFragment, "v2PartsDialogFragment");
        } else {
            fragmentTransaction.show(partsDialogFragment);
        }
        // Nothing commits while finishing. Executing pending transactions right away means the
        // next call sees the fragment as added.
        if (!isFinishing()) {
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }


    private final OnVideoViewEventHandler mVideoEventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -199:
                    // -199 opens the error report dialog only once the detail and a link id are
                    // loaded, and sets key_player_state false first.
                    if (mVideoPlayBean != null && !TextUtils.isEmpty(mVideoLinkId)) {
                        mReceiverGroup.getGroupValue().putBoolean("key_player_state", false);
                        ReportErrorDialog.ReportErrorObj.INSTANCE.getInstance(mVideoPlayBean.name, "2", mVideoLinkId, mVideoCategoryId).show(getSupportFragmentManager(), "rm");
                    }
                    break;
                case -66003:
                    // -66003 clears isPlayerPaused, so onResume may resume again.
                    isPlayerPaused = false;
                    break;
                case -66001:
                    // -66001 with a bundle loads the middle video ad. Without one it shows
                    // interstitial ads and sets isPlayerPaused, which onResume checks. Exceptions
                    // are caught so they stay inside the handler.
                    try {

                        if (bundle != null) {
                            loadMiddleVideoAd();
                        } else {
                            showInterstitialAds();
                            isPlayerPaused = true;
                            UmengEvent.onVideoPause(mContext, mLandscape, mVideoCategoryId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -104:
                    // -104 in split screen flips mLandscape and resizes only the layout. Elsewhere
                    // the rotation helper is created on first use from the application instance
                    // and toggles the screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            && isInMultiWindowMode()) {
                        mLandscape = !mLandscape;
                        updateVideoAspect(mLandscape);
                        mReceiverGroup.getGroupValue().putBoolean("isLandscape", mLandscape);
                    } else {
                        if (instance == null) {
                            instance = ScreenSwitchUtils.init(GlobApplication.getInstance());
                        }
                        instance.start(mContext);
                        instance.toggleScreen();
                    }
                    break;
                case -100:
                    // 分屏模式下只恢复竖屏比例，否则按返回处理
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            && isInMultiWindowMode()) {
                        mLandscape = false;
                        updateVideoAspect(mLandscape);
                        mReceiverGroup.getGroupValue().putBoolean("isLandscape", mLandscape);
                    } else {
                        is_screen_lock = bundle.getBoolean("lock_back");
                        if (instance != null) {
                            instance.setLock(is_screen_lock);
                        }
                        onBackPressed();
                    }
                    break;
                case -122:
                    // -122 only updates the lock state from the bundle's lock_back.
                    UmengEvent.lock_screen(mContext, mVideoCategoryId);
                    is_screen_lock = bundle.getBoolean("lock_back");
                    if (instance != null) {
                        instance.setLock(is_screen_lock);
                    }
                    break;
                case -166:
                    if (mCurrentSourceWeight != null) {
                        mCurrentSourceWeight.getId();
                    }
                    // -166 opens the definition dialog once qualities are loaded, with
                    // mDefinitionSelectIndex preselected.
                    if (!Kits.Empty.check(mVideoQualityList)) {
                        mReceiverGroup.getGroupValue().putBoolean("key_player_state", false);
                        PlayerDefinitionDialog.PlayerDefinitionObj.INSTANCE.getInstance(mVideoQualityList, mDefinitionSelectIndex)
                                .show(getSupportFragmentManager(), "pd");
                    }
                    break;
                case -177:
                    // -177 opens the episode window with the list, paging state and page size,
                    // except in offline mode, with no parts, or while the episode adapter is null.
                    if (!Kits.Empty.check(mVideoPartList) && !mOfflineMode) {
                        if (mVideoEpisodeAdapter != null) {
                            mReceiverGroup.getGroupValue().putBoolean("key_player_state", false);
                            PlayerEpisodeWindow.EpisodeObj.INSTANCE.getInstance(mVideoPartList, mCurrentVideoPart, mVideoCategoryId, mEposidePage, mEposideFinish, mCurrentSourceWeight, mVideoId, pageSize)
                                    .show(getSupportFragmentManager(), "pe");
                        }
                    }
                    break;
                case -155:
                    // -155 calls switchOnlineVideo only once parts are loaded, while -106 below
                    // calls it unconditionally.
                    if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                        switchOnlineVideo();
                    }
                    break;
                case -188:
                    favorVideo();
                    break;
                case -133:
                    // -133 re-adds the common receivers with true. If the activity is already
                    // paused, third_player_pause is set at once so the new receivers pause.
                    addCommonReceiver(true);
                    if (mParsePause) {
                        mReceiverGroup.getGroupValue().putBoolean("third_player_pause", true);
                    }
                    break;
                case -200:
                    parseVideo(mCurrentVideoPart);
                    break;
                case -202:
                    // -202 plays in the web screen straight away in children mode; the break
                    // inside that branch keeps the check below from calling playHtml a second
                    // time.
                    if (PreferenceManager.getInstance(mContext).getBoolean("key_children_mode_switcher")) {
                        String name = "";
                        UmengEvent.webPlayClickCount(mContext, "长视频详情", mVideoPlayBean != null ? mVideoPlayBean.name : name);
                        playHtml();
                        break;
                    }
                    // Outside children mode, web playback happens only when
                    // AppData.isShowVideoVipOrFreeCover is false for this source and part.
                    if (mCurrentSourceWeight != null && !AppData.isShowVideoVipOrFreeCover(mCurrentSourceWeight, mCurrentVideoPart)) {
                        String name = "";
                        UmengEvent.webPlayClickCount(mContext, "长视频详情", mVideoPlayBean != null ? mVideoPlayBean.name : name);
                        playHtml();
                    }
                    break;
                case -111:
                    // -111 stops playback, adds the error cover only if it is not there yet, and
                    // sets error_cover_show, which keeps onResume from auto-resuming.
                    if (mVideoPlayerView != null) {
                        mVideoPlayerView.stop();
                    }
                    if (mReceiverGroup.getReceiver("error_cover") == null) {
                        mReceiverGroup.addReceiver("error_cover", new VideoErrorCover(mContext));
                    }
                    mReceiverGroup.getGroupValue().putBoolean("error_cover_show", true);
                    break;
                case -106:
                    switchOnlineVideo();
                    break;
            }
        }
    };

    protected void showToast(String s) {
        // Inflates the custom toast layout with the application context and shows it short and
        // centred through ToastUtils' default maker.
        View toast = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast, null);
        TextView tv_msg = toast.findViewById(R.id.tv_toast_msg);
        tv_msg.setText(s);
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(toast);
    }

    private void favorVideo() {

        // Does nothing before the detail loads or in offline mode. Otherwise it flips the local
        // favourite state and keeps the icon, the toast, video_favor_state and favorOperationMap
        // in step.
        if (mVideoPlayBean == null || mOfflineMode) {
            return;
        }
        if (VideoFavorService.getInstance(mContext).isVideoFavor(mVideoId)) {
            showToast("取消收藏");
            mIvVideoFavor.setImageResource(R.drawable.iv_favor);
            VideoFavorService.getInstance(mContext).favorVideoDel(mVideoId);
            if (null == favorOperationMap) {
                favorOperationMap = new HashMap<>();
            }
            // Adding and then removing within one visit leaves false here, because the map keeps
            // only the last action per id.
            favorOperationMap.put(mVideoId, false);
            UmengEvent.favor(mContext, "MineWacthList_Delete", mVideoPlayBean, mVideoCategoryId);
            mReceiverGroup.getGroupValue().putBoolean("video_favor_state", false);
        } else {
            showToast("收藏成功");
            mIvVideoFavor.setImageResource(R.drawable.iv_favor_h);
            mReceiverGroup.getGroupValue().putBoolean("video_favor_state", true);
            VideoFavorService.getInstance(mContext).favorVideoAdd(mVideoPlayBean.id);
            if (null == favorOperationMap) {
                favorOperationMap = new HashMap<>();
            }
            favorOperationMap.put(mVideoPlayBean.id, true);
            UmengEvent.favor(mContext, "MineWacthList_Add", mVideoPlayBean, mVideoCategoryId);
        }
    }

    private void processRetry(int retryTimes) {
        // Gives up once the count reaches 2. If reloadPartInfoTimes starts at 0, playHtml's
        // pre-increment passes 1 and one fetch happens; if that still yields no URL, the next call
        // passes 2 and stops.
        if (retryTimes >= 2) {
            return;
        }
        Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, mCurrentVideoPart.getId()), new Api.CommonCallback<VideoPart>() {
            @Override
            public void onSuccess(VideoPart results) {
                // On success the fetched part replaces mCurrentVideoPart and playHtml is tried
                // again; a null result or an error shows a failure toast.
                if (results != null) {
                    mCurrentVideoPart = results;
                    playHtml();
                } else {
                    showToast("数据加载失败，请稍后再试");
                }
            }

            @Override
            public void onError(String error) {
                showToast("数据加载失败，请稍后再试");
            }
        });
    }

    private void playHtml() {
        // Needs the detail, the part and the source, and does nothing while the activity is
        // paused.
        if (mVideoPlayBean == null || mCurrentVideoPart == null || mCurrentSourceWeight == null || isActivityPaused) {
            return;
        }
        // A part with neither a web URL nor an SDK URL triggers a link-info retry instead of
        // opening anything.
        if (ObjectUtils.isEmpty(mCurrentVideoPart.getWebUrl()) && ObjectUtils.isEmpty(mCurrentVideoPart.getSdkUrl())) {
            processRetry(++reloadPartInfoTimes);
            return;
        }
        // The first entry sets isEnteredHtml; any later one sets isIgnore so onResume does not
        // show the return ad again.
        if (!isEnteredHtml) {
            isEnteredHtml = true;
        } else {
            isIgnore = true;
        }

        // If LogicUtil launches an external app for this source and part, the web screen is
        // skipped; otherwise actionHtml runs with needPull true.
        if (LogicUtil.INSTANCE.pullAppByType(mCurrentSourceWeight, mCurrentVideoPart)) {
            return;
        }
        actionHtml(true);
    }

    private void actionHtml(boolean needPull) {
        // Builds the VideoBrowserActivity intent with the video, source, source index, part and
        // location.
        UmengEvent.sourceWeightPlayCount(this, mCurrentSourceWeight, UmengEvent.getUrlType(mCurrentVideoPart.getFlag()));
        Intent intent = new Intent();
        intent.putExtra("needPull3Player", needPull);
        intent.putExtra("play_place", mLocation);
        intent.putExtra("video_bean", mVideoPlayBean);
        intent.putExtra("source_weight", mCurrentSourceWeight);
        intent.putExtra("source_weight_index", mCurrentSourceIndex);
        intent.putExtra("video_part", (Serializable) (mCurrentVideoPart));
        // For a movie's flag-3 part, the whole part list and the part's index are added. If the
        // part is not in the list, position is left out.
        if (VideoPlayBean.VIDEO_MOVIE == mVideoPlayBean.categoryId && mCurrentVideoPart.getFlag() == 3) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("mTitbits", (Serializable) mVideoPartList);
            for (int i = 0; i < mVideoPartList.size(); i++) {
                if (mVideoPartList.get(i).getId().equals(mCurrentVideoPart.getId())) {
                    bundle.putInt("position", i);
                    break;
                }
            }
            intent.putExtras(bundle);
        } else {
            // For a flag-4 part in any non-movie category, the titbit list and
            // mCurrentTitbitPosition are added instead.
            if (VideoPlayBean.VIDEO_MOVIE != mVideoPlayBean.categoryId && mCurrentVideoPart.getFlag() == 4) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("mTitbits", (Serializable) mTitbitList);
                bundle.putInt("position", mCurrentTitbitPosition);
                intent.putExtras(bundle);
            }
        }
        intent.setClass(this, VideoBrowserActivity.class);
        // The activity starts only from LogicUtil's go-to dialog callback, while the URL record,
        // the visit request and the transition below are issued right away.
        LogicUtil.INSTANCE.showGotoDlgOnUI("第三方网页", mCurrentSourceWeight, () -> {
            startActivity(intent);
            return null;
        });
        // Records the web URL as both key and value; onResume clears the map.
        playingHtmlMap.put(mCurrentVideoPart.getWebUrl(), mCurrentVideoPart.getWebUrl());
        // Reports a visit for the video id on an IO thread and logs the raw response on the main
        // thread; failures are only printed.
        Api.getApiService().getStringOfUrl(String.format(ProtocolAddress.VIDEO_VISIT, mVideoId)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                e.printStackTrace();

            }

            @Override
            protected void onSuccess(String baseEntity) throws Exception {
                LogUtils.e("VideoVisit", baseEntity);
            }
        });
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected int getStatusBarColor() {
        // Transparent status bar; the empty initImmersionBar override below means the parent's
        // immersion bar setup does not run for this screen.
        return Color.TRANSPARENT;
    }

    @Override
    protected void initImmersionBar() {
    }

    @OnClick({R.id.iv_ad_finish, R.id.iv_tiepian_finish})
    public void onViewClicked(View view) {
        // Both close buttons go through onBackPressed, so they follow its gesture and landscape
        // rules instead of finishing directly.
        switch (view.getId()) {
            case R.id.iv_tiepian_finish:
                onBackPressed();
                break;
            case R.id.iv_ad_finish:
                onBackPressed();
                break;
        }
    }

    /**
     * Callback shape for a recommendation tap that carries the chosen video.
     */
    public interface OnRecommendClickListener {
        void onRecommendClick(VideoPlayBean videoPlayBean);
    }

    /**
     * Makes finish stop playback at most once, even if finish is called again.
     */
    private boolean mIsFinish = false;

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish so it replaces the default
        // transition.
        overridePendingTransition(0, R.anim.bottom_window_anim_exit);
        if (!mIsFinish) {
            stopVideo();
            mIsFinish = true;
        }
    }

    /**
     * Dialog fragments are kept so that a later tap shows the same instance while the fragment
     * manager still holds it under its tag.
     */
    TitbitDialogFragment titbitDialogFragment = null;
    VideoBriefDialogFragment videoBriefDialogFragment = null;
    VarityTrailerDialogFragment trailerDialogFragment = null;
    SourceWeightDialogFragment sourceWeightPlayerDialogFragment = null;
    /**
     * Shared click handler for the header views wired in initView.
     */
    View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.ll_favor:
                favorVideo();
                break;
            case R.id.ll_source_weight:
                // The source popup reads mVideoPlayBean without a null check, so it needs the
                // detail to be loaded.
                SourceWeightPopWindow sourceWeightPopWindow = new SourceWeightPopWindow(this, mVideoPlayBean.sourceWeights, mCurrentSourceIndex);
                sourceWeightPopWindow.showOnAnchor(mIvSourceWeight, 2, 2);
                break;
            case R.id.tv_video_brief:
                if (mVideoPlayBean != null) {
                    UmengEvent.onVideoIntroducation(mContext, mVideoPlayBean.name, mVideoCategoryId);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The existing brief dialog is shown when both the field and the tagged
                    // fragment exist; otherwise a new one is added for the current video and
                    // source.
                    if (null != videoBriefDialogFragment && null != getSupportFragmentManager().findFragmentByTag("videoBriefDialogFragment")) {
                        fragmentTransaction.show(videoBriefDialogFragment);
                    } else {
                        videoBriefDialogFragment = VideoBriefDialogFragment.VideoBriefObj.INSTANCE.getInstance(mVideoPlayBean, mCurrentSourceWeight);
                        fragmentTransaction.add(videoBriefDialogFragment, "videoBriefDialogFragment");
                    }
                    if (!isFinishing()) {
                        fragmentTransaction.commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                    }
                }
                break;
            case R.id.tv_video_more_titbit:
                // The titbit and trailer dialogs follow the same reuse rule and open only when
                // their list has items. The trailer dialog is also given the page and finish
                // state.
                if (!CollectionUtils.isListEmpty(mTitbitList)) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (null != titbitDialogFragment && null != getSupportFragmentManager().findFragmentByTag("titbitDialogFragment")) {
                        fragmentTransaction.show(titbitDialogFragment);
                    } else {
                        titbitDialogFragment = TitbitDialogFragment.VideoBriefObj.INSTANCE.getInstance(mVideoId, mCurrentSourceWeight, mTitbitList, mCurrentTitbitPosition);
                        fragmentTransaction.add(titbitDialogFragment, "titbitDialogFragment");
                    }
                    if (!isFinishing()) {
                        fragmentTransaction.commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                    }
                }
                break;
            case R.id.tv_video_more_trailer:
                if (!CollectionUtils.isListEmpty(mTrailerList)) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (null != trailerDialogFragment && null != getSupportFragmentManager().findFragmentByTag("trailerDialogFragment")) {
                        fragmentTransaction.show(trailerDialogFragment);
                    } else {
                        trailerDialogFragment = VarityTrailerDialogFragment.VideoBriefObj.INSTANCE.getInstance(mVideoId, mCurrentSourceWeight, mTrailerList, mCurrentTrailerPosition, mTrailerPage, mTrailerFinish);
                        fragmentTransaction.add(trailerDialogFragment, "trailerDialogFragment");
                    }
                    if (!isFinishing()) {
                        fragmentTransaction.commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                    }
                }
                break;
        }
    };
    /**
     * Web URLs opened from this screen, stored with the URL as both key and value; actionHtml
     * fills it and each onResume empties it.
     */
    protected Map<String, String> playingHtmlMap = new HashMap<>();

    public static void actionVideoPlayerForResult(FragmentActivity context, String videoId, int historySourceId, String playLocation, int requesetCode) {
        // A null context is ignored. No isShowPreAd extra is set, so initData treats it as true.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayFormalActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("historySourceId", historySourceId);
        intent.putExtra("play_place", playLocation);
        context.startActivityForResult(intent, requesetCode);
    }

    public static void actionVideoPlayer(Context context, String videoId, String playLocation) {
        // Delegates with isShowPreAd true.
        actionVideoPlayer(context, videoId, playLocation, true);
    }

    public static void actionVideoPlayer(Context context, String videoId, String playLocation, Boolean isShowPreAd) {
        // A null context is ignored. Passing false for isShowPreAd makes initData set
        // mIsFirstHideAllAd. The screen opens with a custom enter animation.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayFormalActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("play_place", playLocation);
        intent.putExtra("isShowPreAd", isShowPreAd);
        context.startActivity(intent,
                ActivityOptionsCompat.makeCustomAnimation(context, R.anim.bottomview_anim_enter, R.anim.bottom_window_anim_exit).toBundle());
    }
}
