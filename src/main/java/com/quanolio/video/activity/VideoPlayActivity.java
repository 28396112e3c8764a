/*
 * Drives a video detail-and-play screen. It loads a title's details, a mid-page ad and a paged
 * recommendation list, and places the detail views as the header of that recommendation list.
 * Player, click and EventBus events are turned into episode, trailer, titbit and source changes.
 * Most state lives in fields inherited from VideoPlayOtherActivity, and it is reset field by field
 * whenever a new title opens, either from onNewIntent or from a recommendation tap. A part is
 * played by pulling an app or by opening VideoBrowserActivity through playHtml and actionHtml.
 * Favor changes are collected in a map and posted as a FavorChangedEvent on exit.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.quanolio.video.parser.VideoParser;
import com.quanolio.video.sqlite.VideoFavorService;
import com.quanolio.video.widget.SourceWeightPopWindow;
import com.quanolio.video.widget.recycler.CommonItemDecoration;
import com.quanolio.video.widget.recycler.RecommendItemDecoration8;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayActivity extends VideoPlayOtherActivity implements OnPlayerEventListener {

    /**
     * Maps a video id to the last favor action taken on this screen: true for added, false for
     * removed. favorVideo creates it lazily, so it stays null until the first toggle. A later
     * toggle of the same id overwrites the earlier entry, and processExit splits the map into the
     * add and remove lists it posts.
     */
    private Map<String, Boolean> favorOperationMap;
    /**
     * Set when the assist handler gets code -66001 with no bundle. It is cleared on code -66003
     * and whenever a new title opens. While it is true, onResume does not auto-resume, and the
     * official-source branch in onResume sets its refresh-on-pause flag instead.
     */
    protected boolean isPlayerPaused;

    /**
     * Reuses this activity for another title. Every per-title field, list and adapter is cleared
     * before the three loads at the end start, because those loads fill the same fields. Leftover
     * pages, adapter rows or the current part would otherwise mix the old title into the new one.
     * If the intent has no videoId, the method returns early: the countdown stop and the four mode
     * flags set above the check stay in effect, and the current title keeps playing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        stopCountDown();
        // The place is read before the id check but is only stored in mLocation after the id is
        // known to be present.
        String place = intent.getStringExtra("play_place");
        mOfflineMode = false;
        mPriorityMode = false;
        showSwitchPart = true;
        isPartChanging = false;
        String videoId = intent.getStringExtra("videoId");
        if (CollectionUtils.isEmpty(videoId)) return;
        mLocation = place;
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
        // The part list and the titbit and trailer sections are emptied and hidden, so nothing
        // from the previous title shows until its loads refill them.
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
        // Tags on the vertical ad container and the recommendation list are cleared, so the new
        // title's loads start without the previous title's tag values.
        mVerticalAdContainer.setTag(null);
        mRecyclerViewVideoRecommend.setTag(null);
        if (null != mTrailerAdapter) {
            mTrailerList.clear();
            mTrailerAdapter.getData().clear();
            mTrailerAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isListEmpty(mRelativeRecommendList)) {
            mRelativeRecommendList.clear();
        }
        // The definition label shown by the player receivers goes back to its starting value for
        // the new title.
        mReceiverGroup.getGroupValue().putString("player_definition_name", "高清");
        // The old stream is stopped and the common receivers are re-added before the new loads
        // start. The details, the mid-page ad and the recommendations for the new id are then
        // requested separately.
        stopVideo();
        addCommonReceiver(false);
        loadVideoDetailInfo(videoId);
        loadVideoMidAd();
        loadRecommendVideoList(videoId);
    }

    /**
     * Only the id and the play place survive a recreation. initData reads them back from the saved
     * bundle and loads everything else again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoId", mVideoId);
        outState.putString("play_place", mLocation);
    }

    /**
     * Restores the two values written by onSaveInstanceState. A key that is absent reads back as
     * null.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVideoId = savedInstanceState.getString("videoId");
        mLocation = savedInstanceState.getString("play_place");
    }

    /**
     * Besides naming the layout, this adds the keep-screen-on flag to the window each time the
     * layout id is requested.
     */
    @Override
    protected int getLayoutId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_video_play;
    }

    /**
     * Set-up order matters. EventBus registration comes first so the events raised by later loads
     * can reach this screen. initView assigns mVideoPlayerView and the list views that
     * initVideoPlayer and the loads use. The three loads start last, after the loading view is
     * shown.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        MineFragment.Companion.setGIsNeedRefreshHistory(true);
        EventBus.getDefault().register(this);
        // On a fresh start the place and the history source id come from the intent, with -1 when
        // that extra is absent. On a recreation the place and id come from the saved bundle, and
        // mHistorySourceId is not read because it was never saved.
        if (savedInstanceState == null) {
            mLocation = getIntent().getStringExtra("play_place");
            mHistorySourceId = getIntent().getIntExtra("historySourceId", -1);
        } else {
            mLocation = savedInstanceState.getString("play_place");
            mVideoId = savedInstanceState.getString("videoId");
        }
        // Falls back to the intent's id when the bundle held none. This also covers a fresh start,
        // where only the intent carries the id.
        if (CollectionUtils.isEmpty(mVideoId)) {
            mVideoId = getIntent().getStringExtra("videoId");
        }
        // Pre-roll ads are hidden only when the caller passes isShowPreAd as false. A missing
        // extra counts as true, so mIsFirstHideAllAd is false by default.
        mIsFirstHideAllAd = !getIntent().getBooleanExtra("isShowPreAd", true);
        mOfflineMode = false;
        initView();
        initVideoPlayer();
        showLoadingView(true);
        loadVideoDetailInfo(mVideoId);
        loadVideoMidAd();
        loadRecommendVideoList(mVideoId);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    /**
     * Sets this activity as the player-event listener and mVideoEventHandler as the assist
     * handler. It then builds a fresh ReceiverGroup holding the web cover, the loading cover and
     * three boolean group values. The group is set on the view before addCommonReceiver(true)
     * runs, because the handler and most other methods here read and write player state through
     * mReceiverGroup's group values.
     */
    private void initVideoPlayer() {
        mVideoPlayerView.setOnPlayerEventListener(this);
        mVideoPlayerView.setEventHandler(mVideoEventHandler);
        mReceiverGroup = new ReceiverGroup();
        mReceiverGroup.addReceiver("web_player_cover",new VideoWebCover(mContext));
        mReceiverGroup.addReceiver("loading_cover",new VideoLoadingCover(mContext));
        mReceiverGroup.getGroupValue().putBoolean("network_resource",true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable",true);
        mReceiverGroup.getGroupValue().putBoolean("controller_lock_enable",true);
        mVideoPlayerView.setReceiverGroup(mReceiverGroup);
        addCommonReceiver(true);
    }


    /**
     * Turns assist event codes from the player view into actions on this screen. Several cases
     * write 'key_player_state' false into the group values before they show a dialog over the
     * player. Codes not listed fall to the default branch, where only the superclass handling
     * runs.
     */
    private final OnVideoViewEventHandler mVideoEventHandler =
            new OnVideoViewEventHandler() {
                @Override
                public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
                    super.onAssistHandle(assist, eventCode, bundle);
                    switch (eventCode) {
                        case -66003:
                            isPlayerPaused = false;
                            break;
                        // With no bundle, code -66001 shows an interstitial ad, marks the player
                        // as paused and logs a pause event. With a bundle, it loads the middle
                        // video ad instead. Any exception is caught and printed, so this event
                        // cannot throw out of the handler.
                        case -66001:
                            try {
                                if (bundle == null) {
                                    showInterstitialAds();
                                    isPlayerPaused = true;
                                    UmengEvent.onVideoPause(mContext, mLandscape, mVideoCategoryId);
                                } else
                                    loadMiddleVideoAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Code -203 re-enables the switch-part prompt, counts a play click and
                        // loads the video ad with false.
                        case -203: {
                            showSwitchPart = true;
                            UmengEvent.commonStatistics("play_button_click", "click");
                            loadVideoAd(false);
                            break;
                        }
                        // The play click is counted only when no part change is in progress. With
                        // the children-mode switch on, the part is opened through playHtml
                        // directly. Otherwise it is opened only when a source is selected and
                        // AppData.isShowVideoVipOrFreeCover returns false for it. When that cover
                        // applies, or no source is set, nothing is opened here.
                        case -202:
                            if (!isPartChanging)
                                UmengEvent.commonStatistics("play_button_click", "click");//多少点击了播放
                            boolean isOpen = PreferenceManager.getInstance(mContext).getBoolean("key_children_mode_switcher");
                            if (isOpen) {
                                UmengEvent.webPlayClickCount(mContext, "长视频详情", mVideoPlayBean != null ? mVideoPlayBean.name : "");
                                playHtml();
                            } else if (mCurrentSourceWeight != null && !AppData.isShowVideoVipOrFreeCover(mCurrentSourceWeight, mCurrentVideoPart)) {
                                UmengEvent.webPlayClickCount(mContext, "长视频详情", mVideoPlayBean != null ? mVideoPlayBean.name : "");
                                playHtml();
                            }
                            break;
                        case -200:
                            parseVideo(mCurrentVideoPart);
                            break;
                        case -199:
                            //报错
                            if (mVideoPlayBean != null && !TextUtils.isEmpty(mVideoLinkId)) {
                                mReceiverGroup.getGroupValue().putBoolean("key_player_state", false);
                                ReportErrorDialog.ReportErrorObj.INSTANCE.getInstance(mVideoPlayBean.name, "2", mVideoLinkId, mVideoCategoryId)
                                        .show(getSupportFragmentManager(), "rm");
                            }
                            break;
                        case -188: {
                            //收藏/取消收藏
                            favorVideo();
                            break;
                        }
                        case -177: {
                            //选集
                            if (!Kits.Empty.check(mVideoPartList) && !mOfflineMode && mVideoEpisodeAdapter != null) {
                                mReceiverGroup.getGroupValue().putBoolean("key_player_state", false);
                                PlayerEpisodeWindow.EpisodeObj.INSTANCE.getInstance(mVideoPartList, mCurrentVideoPart, mVideoCategoryId,
                                        mEposidePage, mEposideFinish, mCurrentSourceWeight, mVideoId, pageSize)
                                        .show(getSupportFragmentManager(), "pe");
                            }
                            break;
                        }
                        case -166: {
                            //切换清晰度
                            if (mCurrentSourceWeight != null) {
                                mCurrentSourceWeight.getId();
                            }
                            // The definition dialog is shown only when a quality list exists. It
                            // opens at the current selection index.
                            if (!Kits.Empty.check(mVideoQualityList)) {
                                mReceiverGroup.getGroupValue().putBoolean("key_player_state", false);
                                PlayerDefinitionDialog.PlayerDefinitionObj.INSTANCE.getInstance(mVideoQualityList, mDefinitionSelectIndex)
                                        .show(getSupportFragmentManager(), "pd");
                            }
                            break;
                        }
                        case -155: {
                            // Code -155 switches to the next online video only when parts are
                            // loaded. Code -106 further down calls switchOnlineVideo without that
                            // check.
                            if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                                switchOnlineVideo();
                            }
                            break;
                        }
                        case -133: {
                            // The common receivers are re-added here. mParsePause is set in
                            // onPause and cleared in onResume, so while the activity is paused the
                            // third-party player is also told to pause through the group value.
                            addCommonReceiver(true);
                            if (mParsePause) {
                                mReceiverGroup.getGroupValue().putBoolean("third_player_pause", true);
                            }
                            break;
                        }
                        case -122: {
                            UmengEvent.lock_screen(mContext, mVideoCategoryId);
                            // Requires a bundle. A bundle without 'lock_back' reads as false,
                            // which unlocks. The state is applied to the screen switcher only if
                            // one has been created.
                            is_screen_lock = bundle.getBoolean("lock_back");
                            if (instance != null) {
                                instance.setLock(is_screen_lock);
                            }
                            break;
                        }
                        case -111: {
                            //播放错误
                            if (mVideoPlayerView != null) {
                                mVideoPlayerView.stop();
                            }

                            if (mReceiverGroup.getReceiver("error_cover") == null) {
                                VideoErrorCover videoErrorCover = new VideoErrorCover(mContext);
                                mReceiverGroup.addReceiver("error_cover", videoErrorCover);
                            }
                            mReceiverGroup.getGroupValue().putBoolean("error_cover_show",true);
                            break;
                        }
                        case -106: {
                            //切换集数
                            switchOnlineVideo();
                            break;
                        }
                        case -104: {
                            // In multi-window mode on API 24 and above, no orientation change is
                            // requested. The flag is flipped, and only the player size and the
                            // group's landscape value change. Otherwise the ScreenSwitchUtils
                            // instance is created lazily from the application context, started and
                            // asked to toggle the orientation.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                                //在分屏模式下禁止横竖屏切换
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
                        }
                        case -100: {
                            // In multi-window mode this returns the player to its portrait size
                            // without leaving the screen. Otherwise it applies the lock state from
                            // the bundle and runs the normal back handling, which may show the
                            // restart prompt.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                                //在分屏模式下禁止横竖屏切换
                                mLandscape = false;
                                updateVideoAspect(false);
                                mReceiverGroup.getGroupValue().putBoolean("isLandscape", mLandscape);
                            } else {
                                is_screen_lock = bundle.getBoolean("lock_back");
                                if (instance != null) {
                                    instance.setLock(is_screen_lock);
                                }
                                onBackPressed();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };


    //视频处理Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPartChooseEvent(VideoPartChooseEvent videoPartChooseEvent) {
        // Handles a part chosen elsewhere; a selectIndex of -1 is ignored. The part's flag decides
        // which strip is highlighted: flag 3 in the variety and record categories highlights the
        // trailer with the same id, any flag other than 4 highlights and scrolls the episode
        // strip, and flag 4 highlights the titbit with the same seq. switchVideo then plays the
        // part. An exception, for example from a seq that is not a number, is printed and skips
        // the switch.
        try {
            if (videoPartChooseEvent.selectIndex != -1) {
                mCurrentEpisodeNum = Integer.parseInt(videoPartChooseEvent.videoPart.getSeq());
                mCurrentVideoPart = videoPartChooseEvent.videoPart;
                if (mCurrentVideoPart.getFlag() == 3 && (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_VARITY || mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_RECORD)) {
                    mVideoEpisodeAdapter.setVideoPart(null, mCurrentSourceWeight);
                    // The trailer search stops at the first id match. If no trailer matches, the
                    // previous trailer position and selection are kept.
                    for (int m = 0; m < mTrailerList.size(); m++) {
                        if (String.valueOf(mTrailerList.get(m).getId()).equals(mCurrentVideoPart.getId())) {
                            mCurrentTrailerPosition = m;
                            mTrailerAdapter.setSelectIndex(mCurrentTrailerPosition);
                            mRecyclerViewVideoTrailer.scrollToPosition(mCurrentTrailerPosition);
                            break;
                        }
                    }
                } else if (mCurrentVideoPart.getFlag() != 4) {
                    mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                    if (mTrailerAdapter != null) {
                        mTrailerAdapter.setTrailer(null);
                        mTrailerAdapter.setSelectIndex(-1);
                    }
                    if (mTitbitListAdapter != null) {
                        mTitbitListAdapter.setTitbit(null);
                        mTitbitListAdapter.setSelectIndex(-1);
                    }
                    // The episode scroll uses the adapter's own rows, so a part that is not loaded
                    // into the strip yet is highlighted but not scrolled to.
                    List<VideoPart> partList = mVideoEpisodeAdapter.getData();
                    for (int m = 0; m < partList.size(); m++) {
                        if (partList.get(m).getId().equals(mCurrentVideoPart.getId())) {
                            int position = m;
                            runOnUiThread(() -> moveToPosition(mVideoEpisodeLayoutManager, mRecyclerViewVideoEpisode, position));
                            break;
                        }
                    }
                } else {//如果是花絮
                    if (mTitbitListAdapter != null) {
                        // There is no break, so the last titbit with a matching seq wins. If none
                        // matches, mCurrentTitbitPosition keeps its previous value.
                        for (int i = 0; i < mTitbitList.size(); i++) {
                            if (mTitbitList.get(i).getSeq().equals(mCurrentVideoPart.getSeq()))
                                mCurrentTitbitPosition = i;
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
                mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
                mVideoEpisodeAdapter.notifyDataSetChanged();
                // The parts dialog is closed only when the choice did not come from the web page
                // and the dialog is showing. dismissAllowingStateLoss lets this happen even after
                // the activity state has been saved.
                if (!videoPartChooseEvent.isFromHtml && partsDialogFragment != null && partsDialogFragment.isVisible()) {
                    partsDialogFragment.dismissAllowingStateLoss();
                }
                switchVideo(mCurrentVideoPart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An item above the first visible one, or below the last, is scrolled to with
     * scrollToPosition. A visible item is scrolled by its child's left offset. For example, with
     * first 4, last 8 and n 6, child 2 is used.
     */
    protected void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Both find calls return -1 when no item is laid out. Then any n of 0 or more fails the
        // first two tests and goes to scrollToPosition.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int left = mRecyclerView.getChildAt(n - firstItem).getLeft();
            mRecyclerView.scrollBy(left, 0);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    //网络监听Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangedEvent netChangedEvent) {
        // netType 0 shows the '4g_network_show' notice and pauses the third-party player through
        // the group value. netType 1 hides the notice. Any other value changes nothing.
        switch (netChangedEvent.netType) {
            case 0:
                mReceiverGroup.getGroupValue().putBoolean("4g_network_show", true);
                mReceiverGroup.getGroupValue().putBoolean("third_player_pause",
                        true);
                break;
            case 1:
                mReceiverGroup.getGroupValue().putBoolean("4g_network_show", false);
                break;
        }
    }

    //切换片源Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchSourceWeightEvent(SourceWeightEvent sourceEvent) {
        // An event without fromWhere carries a list index, and it switches with autoplay only when
        // that index differs from the current one. An event with fromWhere is matched by source
        // id. Its index is found in the title's source list, the switch is made without autoplay,
        // and the player's source dialog then moves to that index. If no id matches, the old index
        // is kept and the new weight is still applied.
        if (sourceEvent.fromWhere == null) {
            if (sourceEvent.selectIndex != mCurrentSourceIndex) {
                switchSource(true, sourceEvent.selectIndex, sourceEvent.mSourceWeight);
                // This is logged after switchSource, so the name comes from the newly selected
                // source.
                UmengEvent.onVideoSwitchSource(mContext, mCurrentSourceWeight.getName(), mVideoPlayBean.name, mVideoCategoryId);
            }
        } else if (mCurrentSourceWeight.getId() != sourceEvent.mSourceWeight.getId()) {
            for (int i = 0; i < mVideoPlayBean.sourceWeights.size(); i++) {
                if (mVideoPlayBean.sourceWeights.get(i).getId() == sourceEvent.mSourceWeight.getId()) {
                    mCurrentSourceIndex = i;
                    break;
                }
            }
            switchSource(false, mCurrentSourceIndex, sourceEvent.mSourceWeight);
            if (sourceWeightPlayerDialogFragment != null) {
                sourceWeightPlayerDialogFragment.setSelectIndex(mCurrentSourceIndex);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // A player-refresh action always reloads the main video with playMainVideo(false). A
        // login-refresh action does so only when LogicUtil reports a VIP member.
        if ("event_action_refresh_video_player" == event.getAction()) {
            playMainVideo(false);
        } else if ("event_action_refresh_login" == event.getAction()) {
            if (LogicUtil.INSTANCE.isPPVIPMember())
                playMainVideo(false);
        }
    }

    /**
     * Clears all per-source state before pointing at the new source: the parser, the stream, the
     * paging and loading flags for episodes and trailers, the part and titbit lists, and the
     * current part. The play argument is stored in autoOpenHtml for the loading code to read.
     * updateSourceWeight and updateVideoPartData run only after the new index and weight are set,
     * so they rebuild the source display and parts for the new source.
     */
    protected void switchSource(boolean play, int sourceIndex, SourceWeight weight) {
        VideoParser.reset();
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
        mCurrentSourceIndex = sourceIndex;
        mCurrentSourceWeight = weight;
        mConstraintTitbit.setTag("");
        updateSourceWeight();
        updateVideoPartData();
        // The update text is read only for an index inside the title's source list. For example,
        // with 3 sources, index 3 leaves the previous text in place.
        if (mCurrentSourceIndex < mVideoPlayBean.sourceWeights.size()) {
            mTvVideoNewEpisode.setText(mVideoPlayBean.videoPartUpdateInfo(mCurrentSourceIndex));
        }
    }

    //更新剧集EVENT
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLoadedEvent(EpisodeLoadedEvent episodeLoadedEvent) {
        // Merges a page of parts loaded elsewhere, after copying the page number and finished flag
        // from the event. Direction 2 appends after the current parts, and any other direction
        // inserts at position 0. mVideoPartList is then reassigned to the adapter's getData()
        // list.
        mEposidePage = episodeLoadedEvent.mEposidePage;
        mEposideFinish = episodeLoadedEvent.mEposideFinish;
        if (episodeLoadedEvent.direction == 2) {
            mVideoEpisodeAdapter.addData(mVideoPartList.size(), episodeLoadedEvent.videoPartList);
            mVideoPartList = mVideoEpisodeAdapter.getData();
        } else {
            mVideoEpisodeAdapter.addData(0, episodeLoadedEvent.videoPartList);
            mVideoPartList = mVideoEpisodeAdapter.getData();
        }
    }

    //更新预告EVENT
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrailerLoadedEvent(TrailerLoadedEvent trailerLoadedEvent) {
        // Appends the new trailers to mTrailerList and passes the whole list to the adapter with
        // setNewData, so the adapter holds every page loaded so far.
        mTrailerPage = trailerLoadedEvent.mPage;
        mTrailerFinish = trailerLoadedEvent.mFinish;
        mTrailerList.addAll(trailerLoadedEvent.mTrailerList);
        mTrailerAdapter.setNewData(mTrailerList);
    }

    //选择剧集EVENT
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEpisodeListEvent(EpisodeListEvent episodeEvent) {
        // Plays the episode at the event's position in mVideoPartList. The position must lie
        // within that list and the part's seq must parse as an int, or this handler throws. The
        // episode strip is highlighted and scrolled, the trailer and titbit selections are
        // cleared, and switchVideo receives the position rather than the part.
        int position = episodeEvent.position;
        VideoPart part = mVideoPartList.get(position);
        UmengEvent.player_part_selecte(mContext,mVideoCategoryId,mVideoPlayBean != null ? mVideoPlayBean.name : "",episodeEvent.location);
        mCurrentEpisodeNum = Integer.parseInt(part.getSeq());
        mCurrentVideoPart = part;
        mVideoEpisodeAdapter.setVideoPart(mCurrentVideoPart, mCurrentSourceWeight);
        mVideoEpisodeAdapter.notifyDataSetChanged();
        mRecyclerViewVideoEpisode.scrollToPosition(position);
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

    //选择花絮EVENT
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTitbitListEvent(TitbitSelectEvent titbitSelectEvent) {
        // Acts only when a different titbit is chosen, so tapping the one already selected does
        // nothing. The episode and trailer selections are cleared, priority mode is turned off and
        // autoOpenHtml is set before loadVideoPartInfo fetches the chosen titbit.
        if (mTitbitListAdapter.getSelectIndex() != titbitSelectEvent.position) {
            UmengEvent.player_part_selecte(mContext,mVideoCategoryId,mVideoPlayBean != null ? mVideoPlayBean.name : "",titbitSelectEvent.location);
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

    //选择预告EVENT
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTrailerListEvent(TrailerSelectEvent trailerSelectEvent) {
        // Handles the trailer strip the same way the titbit handler does: nothing happens on a
        // repeat selection, and loadTrailerInfo fetches the chosen trailer with autoOpenHtml set.
        if (mTrailerAdapter.getSelectIndex() != trailerSelectEvent.position) {
            UmengEvent.player_part_selecte(mContext,mVideoCategoryId,mVideoPlayBean != null ? mVideoPlayBean.name : "",trailerSelectEvent.location);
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

    /**
     * The platform delivers the result before onResume, so clearing isActivityPaused here lets
     * playHtml run from result-driven code without waiting for onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isActivityPaused = false;
    }

    /**
     * Sets the pause flags that the assist handler and playHtml check. If a package name was
     * stored by setFlagCheckPullPlayer, the pull-refusal check is posted to run after this pass.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mParsePause = true;
        isActivityPaused = true;
        // Only a visible player is paused. For the official source ids listed, the third-party
        // player is also asked to pause through the group value.
        if (mVideoPlayerView.getVisibility() == View.VISIBLE) {
            if (mVideoPlayerView.isInPlaybackState()) {
                mVideoPlayerView.pause();
            }
            if (mCurrentSourceWeight != null && (mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_MIGU_OFFICAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_PPTV_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL_NEW || mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL))
                mReceiverGroup.getGroupValue().putBoolean("third_player_pause", true);
        }
        // 301989887 is used here only as a view tag key, the same key that setFlagCheckPullPlayer
        // writes.
        if (ObjectUtils.isNotEmpty(mIvAdFinish.getTag(301989887))) {
            mIvAdFinish.post(() -> LogicUtil.INSTANCE.checkPullPlayerRefused(mIvAdFinish));
        }
    }

    /**
     * Stores the package name under the tag key that onPause checks, so the next pause runs
     * LogicUtil's pull-refusal check.
     */
    public void setFlagCheckPullPlayer(String packageName) {
        mIvAdFinish.setTag(301989887, packageName);
    }

    /**
     * Falls back to the web page without asking for an app pull again, because actionHtml(false)
     * puts needPull3Player as false.
     */
    public void playHtmlOnPullRefused() {
        actionHtml(false);
    }

    /**
     * Shows the half interstitial once after returning from the web page. isIgnore blocks it
     * afterwards, and playHtml also sets isIgnore when a part is opened a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isEnteredHtml && !isIgnore) {
            Log.i("TogetherAd", "进入详情页,返回时展示半插屏广告");
            isIgnore = true;
            GlobApplication.getInstance().showPlaybackHalfInstAd("native_video_return", new LinearLayout(VideoPlayActivity.this));
        }
        mParsePause = false;
        isActivityPaused = false;
        // The record of web urls opened while away is cleared on every resume.
        playingHtmlMap.clear();
        // hasOtherCover is true only when the group exists and no error cover is flagged.
        // Auto-resume also needs the user not to have paused, the player to be visible and Wi-Fi
        // to be connected.
        boolean hasOtherCover = mReceiverGroup != null && !mReceiverGroup.getGroupValue().getBoolean("error_cover_show");
        boolean videoShow = mVideoPlayerView.getVisibility() == View.VISIBLE;
        if (!isPlayerPaused && videoShow && hasOtherCover && NetworkUtils.isWifiConnected()) {
            resumeVideo(false);
        }

        // In landscape, the navigation bar is hidden again on every resume.
        int ori = this.getResources().getConfiguration().orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            BarUtils.setNavBarVisibility(this, false);
        }
        // For one official source id, a player paused by the user gets the refresh-on-pause flag.
        // A visible player with no error cover that is off Wi-Fi is started through the
        // 'third_player_start' value instead of resumeVideo.
        if (mCurrentSourceWeight != null && mCurrentSourceWeight.getId() == SourceWeight.SOURCE_ID_FUNSHION_OFFICIAL) {
            if (isPlayerPaused) {
                mReceiverGroup.getGroupValue().putBoolean("key_funshion_refresh_on_pause", true);
            } else if (videoShow && !NetworkUtils.isWifiConnected() && hasOtherCover) {
                mReceiverGroup.getGroupValue().putBoolean("third_player_start", true);
            }
        }
    }

    /**
     * Posts the collected favor changes as add and remove id lists each time it runs. It then
     * leaves only when the player's gesture flag is false or mIvTiepianFinish is visible. In
     * landscape, leaving means dropping the lock, stopping the screen switcher and forcing
     * portrait. In portrait, it finishes through the default back handling. In any other state
     * only the post happens.
     */
    private void processExit() {
        if (!CollectionUtils.isMapEmpty(favorOperationMap)) {
            ArrayList<String> addList = new ArrayList<>();
            ArrayList<String> removeList = new ArrayList<>();
            for (String id : favorOperationMap.keySet()) {
                // The map only ever holds true or false from favorVideo, so unboxing here does not
                // meet a null.
                if (favorOperationMap.get(id)) addList.add(id);
                else removeList.add(id);
            }
            EventBus.getDefault().post(new FavorChangedEvent(addList, removeList));
        }
        //锁屏或一些特殊页面禁用点击功能时，back键退出
        boolean b_landscape_back = (mReceiverGroup != null && !mReceiverGroup.getGroupValue().getBoolean("key_player_gesture_enable"));
        if (b_landscape_back || mIvTiepianFinish.getVisibility() == View.VISIBLE) {
            if (mLandscape) {
                is_screen_lock = false;
                if (instance != null) {
                    instance.setLock(is_screen_lock);
                    instance.stop();
                }
                mReceiverGroup.getGroupValue().putBoolean("key_lock_set", false);
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes straight to processExit in landscape, once the restart prompt has been shown
        // before, when LogicUtil.isGotoPlayAndPopWindow is true, or in simple mode. Otherwise the
        // prompt is marked as shown first, so it appears only once per stored preference. The
        // playback interstitial is held off while the prompt is up. The stay choice turns the
        // interstitial back on, logs and exits. The restart choice logs and restarts the app.
        if (mLandscape || PreferenceManager.getInstance().getBoolean("restart_detail_back_show") || LogicUtil.INSTANCE.isGotoPlayAndPopWindow() || PreferenceManager.getInstance().getBoolean("simple_mode")) {
            processExit();
        } else {
            PreferenceManager.getInstance().putBoolean("restart_detail_back_show", true);
            GlobApplication.getInstance().needShowPlaybackInst = false;
            LogicUtil.INSTANCE.showRebootDlg(this, "restart_detail_back_", () -> {
                GlobApplication.getInstance().needShowPlaybackInst = true;
                Map<String, String> videoLevel = new HashMap<>();
                videoLevel.put("click", "我再看看");
                UmengEvent.commonStatistics("restart_detail_back_click", videoLevel);
                processExit();
                return null;
            },
                    () -> {
                        GlobApplication.getInstance().restartApp();
                        Map<String, String> videoLevel = new HashMap<>();
                        videoLevel.put("click", "重启解决");
                        UmengEvent.commonStatistics("restart_detail_back_click", videoLevel);
                        return null;
                    }
            );
        }
    }

    /**
     * Keeps mLandscape and the player size in step with the actual orientation. In landscape, a
     * listener puts a fixed flag value back on the decor view whenever its system UI visibility
     * changes, using one value from KITKAT on and another before. In portrait the listener is
     * removed and the controller is toggled. The final landscape value is pushed to the receivers
     * in both cases.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLandscape = true;
            updateVideoAspect(true);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = 5894;
                    } else {
                        uiOptions = 1799;
                    }
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        } else {//竖屏
            mLandscape = false;
            updateVideoAspect(false);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
            mReceiverGroup.getGroupValue().putBoolean("key_toggle_control", true);
        }
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", mLandscape);
    }

    /**
     * Hides the ad close view in landscape and resizes the player. The width always matches the
     * parent, and the height and window flags depend on the orientation.
     */
    protected void updateVideoAspect(boolean landscape) {
        mIvAdFinish.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (mVideoPlayerView != null) {
            ViewGroup.LayoutParams layoutParams = mVideoPlayerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (landscape) {
                // The episode control is enabled in landscape for every category except movies.
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", mVideoCategoryId != VideoPlayBean.VIDEO_MOVIE);
                // 'no_show_next_play' is set to true when the current part is found before the
                // last position. When it is the last part, or is not found, the value is left
                // unchanged in landscape. Portrait resets it to false.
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
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                layoutParams.height =
                        ViewGroup.LayoutParams.MATCH_PARENT;
                hideBottomUIMenu();
            } else {
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", false);
                mReceiverGroup.getGroupValue().putBoolean("no_show_next_play", false);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Portrait height is 9/16 of the screen width in integer math. For example, a
                // 1080-pixel width gives 1080 * 9 / 16 = 607.
                layoutParams.height =
                        ScreenUtils.getScreenWidth() * 9 / 16;
                showBottomUIMenu();
            }
            mVideoPlayerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sticky immersive mode hides the navigation bar. When the user swipes, it shows only briefly
     * and then hides again. Below KITKAT nothing is changed.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag set earlier, including
     * those from hideBottomUIMenu.
     */
    private void showBottomUIMenu() {
        //显示状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * The detail views are inflated into a separate bottom view, which becomes the recommendation
     * adapter's header, so details and recommendations scroll as one list. mAdInterParent,
     * mRecyclerViewVideoRecommend and mVideoPlayEmptyView are used here without being looked up,
     * so they must already be set before this runs.
     */
    private void initView() {
        mVideoPlayerView = (BaseVideoView) findViewById(R.id.video_player_view);
        View bottomView = View.inflate(this, R.layout.activity_video_play_bottom, null);
        mTvVideoTitle = (AppCompatTextView) bottomView.findViewById(2132150892);
        mTvVideoDescription = (AppCompatTextView) bottomView.findViewById(R.id.tv_description);
        mTvVideoType = (AppCompatTextView) bottomView.findViewById(2132150894);
        // 拦截广告层下的点击
        mAdInterParent.setOnClickListener(v -> {});
        mTvVideoNewEpisode = (AppCompatTextView) bottomView.findViewById(R.id.tv_video_new_episode);
        mTvVideoTrailerMore = (AppCompatTextView) bottomView.findViewById(R.id.tv_video_more_trailer);
        mTvVideoBrief = (AppCompatTextView) bottomView.findViewById(R.id.tv_video_brief);
        mIvVideoFavor = (AppCompatImageView) bottomView.findViewById(R.id.iv_video_favor);
        bottomView.findViewById(R.id.ll_favor).setOnClickListener(listener);
        mIvSourceWeight = (AppCompatImageView) bottomView.findViewById(R.id.iv_source);
        mTvSourceWeight = (AppCompatTextView) bottomView.findViewById(R.id.tv_source);
        bottomView.findViewById(R.id.ll_source_weight).setOnClickListener(listener);
        nolinkTitle = (TextView) bottomView.findViewById(R.id.no_link_title);
        nolinkDescription = (TextView) bottomView.findViewById(R.id.no_link_desc);
        noLinkLearLayout = (LinearLayoutCompat) bottomView.findViewById(R.id.ll_no_linkinfo);
        bg = bottomView.findViewById(R.id.bg);
        titleConstraint = (ConstraintLayout) bottomView.findViewById(R.id.constraint_title_area);
        llCollectShare = (LinearLayout) bottomView.findViewById(R.id.llCollectShare);
        mRecyclerViewVideoEpisode = (RecyclerView) bottomView.findViewById(R.id.recycler_view_video_episode);
        mRcyActor = (RecyclerView) bottomView.findViewById(2132150401);
        mRcySource = (RecyclerView) bottomView.findViewById(2132150405);
        mRecyclerViewVideoTrailer = (RecyclerView) bottomView.findViewById(R.id.recycler_view_video_trailer);
        mTvVideoTitbitMore = (AppCompatTextView) bottomView.findViewById(R.id.tv_video_more_titbit);
        mTvVideoBrief.setOnClickListener(listener);
        bottomView.findViewById(R.id.tv_video_more_trailer).setOnClickListener(listener);
        mTvVideoNewEpisode.setOnClickListener(listener);
        mTvVideoTitbitMore.setOnClickListener(listener);
        mMidAdContainer = (FrameLayout) bottomView.findViewById(R.id.mid_ad_container);
        mRecyclerViewVideoTitbit = (RecyclerView) bottomView.findViewById(R.id.recycler_view_video_titbit);
        mConstraintEpisode = (ConstraintLayout) bottomView.findViewById(R.id.constraint_video_episode);
        mConstraintTrailer = (ConstraintLayout) bottomView.findViewById(R.id.constraint_video_trailer);
        mConstraintTitbit = (ConstraintLayout) bottomView.findViewById(R.id.constraint_video_titbit);
        mConstraintRecommend = (ConstraintLayout) bottomView.findViewById(R.id.constraint_video_recommend);
        // At most the first existing decoration is removed before one RecommendItemDecoration8 is
        // added.
        if (mRecyclerViewVideoRecommend.getItemDecorationCount() > 0) {
            mRecyclerViewVideoRecommend.removeItemDecorationAt(0);
        }
        mRecyclerViewVideoRecommend.addItemDecoration(new RecommendItemDecoration8(3, 0, mContext, 6));
        mRecyclerViewVideoRecommend.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerViewVideoRecommend.setNestedScrollingEnabled(false);
        mRecommendListAdapter = new CategoryListAdapter(mContext, "信息流_推荐_列表", "");
        // Adding the bottom view as a header shifts every item's adapter position by one. That is
        // why checkExposure reads getItem(position - 1).
        mRecommendListAdapter.addHeaderView(bottomView);
        mRecyclerViewVideoRecommend.setAdapter(mRecommendListAdapter);
        // Each load-more request reads mVideoId when it fires, so after a title switch it loads
        // recommendations for the new id.
        mRecommendListAdapter.setOnLoadMoreListener(() -> loadRecommendVideoList(mVideoId), mRecyclerViewVideoRecommend);
        // Only the first and last visible positions are checked on each scroll, so an ad in a
        // middle row is resumed when it passes one of those edges.
        mRecyclerViewVideoRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager manager = (GridLayoutManager) layoutManager;
                    int firstItem = manager.findFirstVisibleItemPosition();
                    int lastItem = manager.findLastVisibleItemPosition();
                    checkExposure(firstItem);
                    checkExposure(lastItem);
                }
            }
        });
        // The three strips use horizontal layout managers, since 0 is the horizontal orientation
        // value. false keeps items in normal order.
        mVideoEpisodeLayoutManager = new WrapContentLinearLayoutManager(mContext, 0, false);
        mRecyclerViewVideoEpisode.setLayoutManager(mVideoEpisodeLayoutManager);
        mVideoTrailerLayoutManager = new WrapContentLinearLayoutManager(mContext, 0, false);
        mRecyclerViewVideoTrailer.setLayoutManager(mVideoTrailerLayoutManager);
        mRecyclerViewVideoTrailer.addItemDecoration(new CommonItemDecoration(0, 0, 0, 0));
        mVideoTitbitLayoutManager = new WrapContentLinearLayoutManager(mContext, 0, false);
        mRecyclerViewVideoTitbit.setLayoutManager(mVideoTitbitLayoutManager);
        mRecyclerViewVideoTitbit.addItemDecoration(new CommonItemDecoration(0, 0, 0, 0));
        mTitbitListAdapter = new TitbitListAdapter(R.layout.item_titbit, mTitbitList);
        mRecyclerViewVideoTitbit.setAdapter(mTitbitListAdapter);
        handleRecyclerListener();
        // Retry stops playback and reruns the start-up request. Only inside its callback are the
        // source weight map fetched and the details, recommendations and mid-page ad loaded again.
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

    // 推荐列表中的广告可见时恢复其播放
    protected void checkExposure(int position) {
        // position counts the header, so position 1 maps to data item 0. Position 0 is the header
        // and asks getItem for index -1, and the null check ends the call when no item comes back.
        // Ads with pattern type 2 also resume their video.
        if (position <= mRecommendListAdapter.getData().size() && position >= 0) {
            VideoMultiBean item = mRecommendListAdapter.getItem(position - 1);
            if (item == null) return;
            if (item.content instanceof NativeUnifiedADData) {
                NativeUnifiedADData adData = (NativeUnifiedADData) item.content;
                adData.resume();
                if (adData.getAdPatternType() == 2) {
                    adData.resumeVideo();
                }
            }
        }
    }

    /**
     * Sets up two tap handlers. The titbit one does the same work as onSelectTitbitListEvent, but
     * it also runs for the titbit already selected. The recommendation one opens another title in
     * place once LogicUtil.checkSourceAndPlay runs its callback.
     */
    private void handleRecyclerListener() {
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
            loadVideoPartInfo(mTitbitList.get(position));
        });
        mRecommendListAdapter.setListener(bean -> {
            // The play place becomes the recommendation label before the check, so
            // checkSourceAndPlay receives it and the new title keeps it.
            mLocation = "相关推荐";
            LogicUtil.INSTANCE.checkSourceAndPlay(bean, 0, "", mCurrentSourceIndex, mLocation, () -> {
                UmengEvent.onRecommendVideoPlay(mContext, bean.name, bean.categoryId);
                // This resets the same per-title state as onNewIntent before loading the new id,
                // and also scrolls back to the top. A field added to one of the two resets has to
                // be added to the other, or it carries over between titles.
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
                mVerticalAdContainer.setTag(null);
                mRecyclerViewVideoRecommend.setTag(null);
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
                String id = bean.id;
                loadVideoDetailInfo(id);
                loadRecommendVideoList(id);
                loadVideoMidAd();
                return null;
            });
        });
    }

    /**
     * Stops the countdown, releases the player and the parser, and reports. It may then show a
     * return ad and, once per app version name, the recommend dialog. needShowPlaybackInst gates
     * both and is set back to true last, after EventBus unregistration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountDown();
        releaseVideo();
        VideoParser.release();
        report();
        // The return ad shows here only when no web page was opened from this screen and nothing
        // has turned the flag off, as the open restart prompt does.
        if (!isEnteredHtml && GlobApplication.getInstance().needShowPlaybackInst) {
            GlobApplication.getInstance().showPlaybackHalfInstAd("native_video_return", new LinearLayout(VideoPlayActivity.this));
        }
        // The version name string itself is the preference key, so the dialog appears once per
        // installed version.
        if (!PreferenceManager.getInstance().getBoolean(AppUtils.getAppVersionName()) && GlobApplication.getInstance().needShowPlaybackInst) {
            PreferenceManager.getInstance().putBoolean(AppUtils.getAppVersionName(), true);
            GlobApplication.getInstance().showRecommendDlg(mVideoPlayBean);
        }
        EventBus.getDefault().unregister(this);
        GlobApplication.getInstance().needShowPlaybackInst = true;
    }


    //显示片单dialog
    protected void showPartList() {
        // Does nothing once the activity is destroyed, and shows a toast when the part, the source
        // or the details are missing.
        if (isDestroyed()) return;
        if (mCurrentVideoPart == null || mCurrentSourceWeight == null || mVideoPlayBean == null) {
            showToastShort("数据加载异常");
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Movies with loaded parts also pass the list and the current part's index. The loop has
        // no break, so the last id match wins, and 0 is used when nothing matches.
        if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE && !CollectionUtils.isListEmpty(mVideoPartList)) {
            int p = 0;
            for (int i = 0; i < mVideoPartList.size(); i++) {
                if (TextUtils.equals(mCurrentVideoPart.getId(), mVideoPartList.get(i).getId())) {
                    p = i;
                }
            }
            partsDialogFragment = PartsDialogFragment.VideoPartListFragmentObj.INSTANCE.getInstance(mCurrentVideoPart, mCurrentSourceWeight, mVideoPlayBean, false, mCurrentSourceIndex, mVideoPartList, p);
        } else {
            partsDialogFragment = PartsDialogFragment.VideoPartListFragmentObj.INSTANCE.getInstance(mCurrentVideoPart, mCurrentSourceWeight, mVideoPlayBean, false, mCurrentSourceIndex);
        }
        // The fragment is added under its tag only when neither the instance nor the tag is
        // present; otherwise the existing one is shown. executePendingTransactions applies the
        // commit at once instead of on a later pass.
        if (!partsDialogFragment.isAdded() && getSupportFragmentManager().findFragmentByTag("v2PartsDialogFragment") == null) {
            ft.add(partsDialogFragment, "v2PartsDialogFragment");
        } else {
            ft.show(partsDialogFragment);
        }
        if (!isFinishing()) {
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
}
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Code -99016 moves on with switchOnlineVideo when parts are loaded. Code -99019 copies
        // the current position and the duration into group values for the receivers. Other codes
        // are ignored.
        switch (eventCode) {
            case -99016:
                if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                    switchOnlineVideo();
                }
                break;
            case -99019: {
                if (mVideoPlayerView != null) {
                    mReceiverGroup.getGroupValue().putInt("current_play_position", mVideoPlayerView.getCurrentPosition());
                    mReceiverGroup.getGroupValue().putInt("total_play_position", mVideoPlayerView.getDuration());
                }
                break;
            }
        }
    }

    /**
     * Web urls opened through actionHtml, with each url stored as both key and value. onResume
     * clears it.
     */
    protected Map<String, String> playingHtmlMap = new HashMap<>();

    /**
     * Toggles the stored favor state of the current title, updating the icon, the player's
     * 'video_favor_state' value and favorOperationMap together. It does nothing before the details
     * load or in offline mode. Removal uses mVideoId and addition uses mVideoPlayBean.id, so the
     * map holds one entry per title only while those two ids match.
     */
    private void favorVideo() {
        if (mVideoPlayBean == null || mOfflineMode) return;
        if (VideoFavorService.getInstance(mContext).isVideoFavor(mVideoId)) {
            showToast("取消收藏");
            mIvVideoFavor.setImageResource(R.drawable.iv_favor);
            VideoFavorService.getInstance(mContext).favorVideoDel(mVideoId);
            if (favorOperationMap == null) {
                favorOperationMap = new HashMap<>();
            }
            favorOperationMap.put(mVideoId, false);
            UmengEvent.favor(mContext, "MineWacthList_Delete", mVideoPlayBean, mVideoCategoryId);
            mReceiverGroup.getGroupValue().putBoolean("video_favor_state", false);
        } else {
            showToast("收藏成功");
            mIvVideoFavor.setImageResource(R.drawable.iv_favor_h);
            mReceiverGroup.getGroupValue().putBoolean("video_favor_state", true);
            VideoFavorService.getInstance(mContext).favorVideoAdd(mVideoPlayBean.id);
            if (favorOperationMap == null) {
                favorOperationMap = new HashMap<>();
            }
            favorOperationMap.put(mVideoPlayBean.id, true);
            UmengEvent.favor(mContext, "MineWacthList_Add", mVideoPlayBean, mVideoCategoryId);
        }
    }

    /**
     * Last parts dialog built by showPartList. onVideoPartChooseEvent dismisses it while it is
     * visible.
     */
    PartsDialogFragment partsDialogFragment;
    /**
     * Dialogs kept between taps. A later tap shows the stored instance when the fragment manager
     * still finds its tag; otherwise a new one is built and added.
     */
    TitbitDialogFragment titbitDialogFragment = null;
    VideoBriefDialogFragment videoBriefDialogFragment = null;
    VarityTrailerDialogFragment trailerDialogFragment = null;
    SourceWeightDialogFragment sourceWeightPlayerDialogFragment = null;
    /**
     * Orientation switcher, created lazily by the -104 handler case. The lock and exit paths use
     * it only when it is not null.
     */
    ScreenSwitchUtils instance;

    // 点击相关事件
    View.OnClickListener listener = view -> {
        // Handles clicks from the bottom view. The brief, titbit and trailer cases share one
        // pattern: reuse the stored fragment if its tag is still present, otherwise build and add
        // a new one, and commit only while the activity is not finishing. The titbit and trailer
        // dialogs get the current lists and selection, and the trailer dialog also gets the page
        // and the finished flag.
        switch (view.getId()) {
            case R.id.ll_favor://收藏视频
                favorVideo();
                break;
            case R.id.ll_source_weight://资源选择
                if (mVideoPlayBean == null) return;
                // The source pop-up opens at the current source index, anchored below
                // llCollectShare.
                SourceWeightPopWindow sourceWeightPopWindow = new SourceWeightPopWindow(VideoPlayActivity.this, mVideoPlayBean.sourceWeights, mCurrentSourceIndex);
                sourceWeightPopWindow.showAsDropDown(findViewById(R.id.llCollectShare));
                break;
            case R.id.tv_video_brief://查看详情信息
                if (mVideoPlayBean == null) return;
                UmengEvent.onVideoIntroducation(
                        mContext,
                        mVideoPlayBean.name,
                        mVideoCategoryId);
                FragmentTransaction briefFt = getSupportFragmentManager().beginTransaction();
                if (videoBriefDialogFragment != null && getSupportFragmentManager().findFragmentByTag("videoBriefDialogFragment") != null) {
                    briefFt.show(videoBriefDialogFragment);
                } else {
                    videoBriefDialogFragment = VideoBriefDialogFragment.VideoBriefObj.INSTANCE.getInstance(mVideoPlayBean, mCurrentSourceWeight);
                    briefFt.add(videoBriefDialogFragment, "videoBriefDialogFragment");
                }
                if (!isFinishing()) {
                    briefFt.commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                }
                break;
            case R.id.tv_video_more_titbit://更多花絮
                if (CollectionUtils.isListEmpty(mTitbitList)) return;
                FragmentTransaction titbitTtf = getSupportFragmentManager().beginTransaction();
                if (titbitDialogFragment != null && getSupportFragmentManager().findFragmentByTag("titbitDialogFragment") != null) {
                    titbitTtf.show(titbitDialogFragment);
                } else {
                    titbitDialogFragment = TitbitDialogFragment.VideoBriefObj.INSTANCE.getInstance(mVideoId, mCurrentSourceWeight, mTitbitList, mCurrentTitbitPosition);
                    titbitTtf.add(titbitDialogFragment, "titbitDialogFragment");
                }
                if (!isFinishing()) {
                    titbitTtf.commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                }
                break;
            case R.id.tv_video_more_trailer://更多预告
                if (CollectionUtils.isListEmpty(mTrailerList)) return;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (trailerDialogFragment != null && getSupportFragmentManager().findFragmentByTag("trailerDialogFragment") != null) {
                    ft.show(trailerDialogFragment);
                } else {
                    trailerDialogFragment = VarityTrailerDialogFragment.VideoBriefObj.INSTANCE.getInstance(mVideoId, mCurrentSourceWeight, mTrailerList, mCurrentTrailerPosition, mTrailerPage, mTrailerFinish);
                    ft.add(trailerDialogFragment, "trailerDialogFragment");

                }
                if (!isFinishing()) {
                    ft.commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                }
                break;
        }
    };

    /**
     * Refetches the current part's link info only for attempt counts below 2, then runs playHtml
     * again with the returned part. For example, a counter at 0 becomes 1 in playHtml and a fetch
     * runs. If the new part still has no url, the counter becomes 2 and nothing more is fetched.
     */
    private void processRetry(int times) {
        if (times < 2) {
            Api.getVideoLinkInfo(String.format(ProtocolAddress.VIDEO_LINK_INFO, mCurrentVideoPart.getId()), new Api.CommonCallback<VideoPart>() {
                @Override
                public void onSuccess(VideoPart data) {
                    if (data != null) {
                        mCurrentVideoPart = data;
                        playHtml();
                    } else {
                        showToast("数据加载失败，请稍后再试");
                    }
                }

                @Override
                public void onError(String errMsg) {
                    showToast("数据加载失败，请稍后再试");
                }
            });
        }
    }

    /**
     * Opens the current part. It returns while the activity is paused or before the part, source
     * and details exist. A part with neither a web url nor an SDK url is refetched through
     * processRetry. The first entry sets isEnteredHtml, and later entries set isIgnore so that
     * onResume shows its ad only once. If LogicUtil pulls an external app, the web page is
     * skipped.
     */
    private void playHtml() {
        if (mVideoPlayBean == null || mCurrentVideoPart == null || mCurrentSourceWeight == null || isActivityPaused)
            return;
        if (ObjectUtils.isEmpty(mCurrentVideoPart.getWebUrl()) && ObjectUtils.isEmpty(mCurrentVideoPart.getSdkUrl())) {
            processRetry(++reloadPartInfoTimes);
            return;
        }
        if (!isEnteredHtml) {
            isEnteredHtml = true;
        } else {
            isIgnore = true;
        }
        boolean pulled = LogicUtil.INSTANCE.pullAppByType(mCurrentSourceWeight, mCurrentVideoPart);
        if (pulled) return;
        actionHtml(true);
    }

    /**
     * Set by the first playHtml call. It lets onResume show its return ad and stops onDestroy from
     * showing its own.
     */
    private boolean isEnteredHtml;

    /**
     * Set once onResume has shown the return ad or a second part has been opened. It blocks that
     * ad from then on.
     */
    private boolean isIgnore;

    /**
     * Builds the browser intent with the place, details, source, source index and part. For a
     * movie part with flag 3, or a non-movie part with flag 4, it also adds the surrounding list
     * and position. The browser starts only from the confirm callback of showGotoDlgOnUI, while
     * the url record, the visit report and the transition are applied right away.
     */
    private void actionHtml(boolean needPull) {
        UmengEvent.sourceWeightPlayCount(this, mCurrentSourceWeight, UmengEvent.getUrlType(mCurrentVideoPart.getFlag()));
        Intent webBrowser = new Intent();
        webBrowser.putExtra("needPull3Player", needPull);
        webBrowser.putExtra("play_place", mLocation);
        webBrowser.putExtra("video_bean", mVideoPlayBean);
        webBrowser.putExtra("source_weight", mCurrentSourceWeight);
        webBrowser.putExtra("source_weight_index", mCurrentSourceIndex);
        webBrowser.putExtra("video_part", (Serializable) mCurrentVideoPart);
        if (mVideoPlayBean.categoryId == VideoPlayBean.VIDEO_MOVIE && mCurrentVideoPart.getFlag() == 3) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("mTitbits", (Serializable) mVideoPartList);
            // If the part is not in mVideoPartList, no position extra is written.
            for (int i = 0; i < mVideoPartList.size(); i++) {
                if (mVideoPartList.get(i).getId().equals(mCurrentVideoPart.getId())) {
                    bundle.putInt("position", i);
                    break;
                }
            }
            webBrowser.putExtras(bundle);
        } else if (mVideoPlayBean.categoryId != VideoPlayBean.VIDEO_MOVIE && mCurrentVideoPart.getFlag() == 4) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("mTitbits", (Serializable) mTitbitList);
            bundle.putInt("position", mCurrentTitbitPosition);
            webBrowser.putExtras(bundle);
        }

        webBrowser.setClass(VideoPlayActivity.this, VideoBrowserActivity.class);
        LogicUtil.INSTANCE.showGotoDlgOnUI("第三方网页", mCurrentSourceWeight, () -> {
            startActivity(webBrowser);
            return null;
        });
        playingHtmlMap.put(mCurrentVideoPart.getWebUrl(), mCurrentVideoPart.getWebUrl());
        // Reports the visit on an io thread and logs the reply on the main thread. A failure only
        // prints its stack trace.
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

    /**
     * Makes stopVideo in finish run only on the first call.
     */
    private boolean mIsFinish = false;

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition takes effect for the closing activity when it is called right
        // after finish.
        this.overridePendingTransition(0, R.anim.bottom_window_anim_exit);
        if (!mIsFinish) {
            stopVideo();
            mIsFinish = true;
        }
    }

    /**
     * Starts the screen for a result and passes the history source id, which initData reads on a
     * fresh start. A null activity does nothing. No isShowPreAd extra is set, so pre-roll ads stay
     * enabled.
     */
    public static void actionVideoPlayerForResult(FragmentActivity activity, String videoId, int historySourceId, String playPlace, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("historySourceId", historySourceId);
        intent.putExtra("play_place", playPlace);
        activity.startActivityForResult(intent, requestCode);
        UmengEvent.customModuleClickcount();
    }


    public static void actionVideoPlayer(Context activity, String videoId, String playPlace) {
        // Opens the screen with pre-roll ads enabled.
        actionVideoPlayer(activity, videoId, playPlace, true);
    }

    /**
     * Opens the screen with a slide-up enter animation. Passing false for isShowPreAd makes
     * initData set mIsFirstHideAllAd to true. A null context does nothing.
     */
    public static void actionVideoPlayer(Context activity, String videoId, String playPlace, Boolean isShowPreAd) {
        if (activity == null) return;
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("play_place", playPlace);
        intent.putExtra("isShowPreAd", isShowPreAd);
        activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.bottomview_anim_enter, R.anim.bottom_window_anim_exit).toBundle());
        UmengEvent.customModuleClickcount();
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Overridden with an empty body, so no immersion setup runs from this call on this screen.
     */
    @Override
    protected void initImmersionBar() {

    }

    /**
     * Callback type for a recommendation tap, carrying the chosen title.
     */
    public interface OnRecommendClickListener {
        void onRecommendClick(VideoPlayBean videoPlayBean);
    }

    /**
     * Inflates a new toast view on each call and shows it centred for the short duration. The
     * gravity is set on the shared default maker, so it also applies to other toasts built from
     * that maker.
     */
    protected void showToast(String msg) {
        View toastRoot = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast, null);
        ((TextView) toastRoot.findViewById(R.id.tv_toast_msg)).setText(msg);
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(toastRoot);
    }

    /**
     * Both close views go through onBackPressed, so they follow the same restart prompt and exit
     * rules as the system back key.
     */
    @OnClick({R.id.iv_tiepian_finish, R.id.iv_ad_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ad_finish:
                onBackPressed();
                break;
            case R.id.iv_tiepian_finish:
                onBackPressed();
                break;
        }
    }
}
