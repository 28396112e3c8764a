/*
 * Shared state and helpers for video-playing activities. Fields hold playback progress, episode,
 * trailer and extra-clip lists with paging flags, the source and definition choice, and per-slot
 * ad counters. report sends the counters of each filled ad slot and then clears them.
 * addCommonReceiver installs or strips the player covers in mReceiverGroup and sets the group
 * values that control the next-episode entry. mReceiverGroup and mContext must exist before either
 * cover method runs.
 */
package com.quanolio.video.activity.video;

import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.cover.CompleteCover;
import com.quanolio.video.cover.FalsityCover;
import com.quanolio.video.cover.GestureCover;
import com.quanolio.video.cover.VideoControllerCover;
import com.quanolio.video.cover.VideoErrorCover;
import com.quanolio.video.cover.VideoLoadingCover;
import com.quanolio.video.cover.VideoWebCover;
import com.quanolio.video.entity.SourceWeight;
import com.quanolio.video.entity.Trailer;
import com.quanolio.video.entity.VideoPart;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.VideoQuality;
import com.quanolio.video.http.Api;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.SpManager;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseVideoActivity extends BaseActivity {

    protected int mCurrentDuration; //暂停播放的时候，用于保存播放的时长
    protected int mLastPlayPosition;//上一次的播放位置

    protected List<VideoQuality> mVideoQualityList;
    protected String mVideoLinkUrl;

    protected DataSource mDataSource;
    protected ReceiverGroup mReceiverGroup;

    protected boolean mLandscape;
    protected boolean is_screen_lock;


    protected String mVideoLinkId;

    protected boolean mOfflineMode; //是否为离线模式
    protected boolean mParsePause;

    protected VideoPart mCurrentVideoPart;
    protected String mVideoSdkUrl;
    public String mVideoId;
    protected SourceWeight mCurrentSourceWeight;//当前切换的视频源

    protected int mVideoCategoryId;

    protected VideoPlayBean mVideoPlayBean;

    protected int pageSize;
    protected boolean isVerticalAdShow = false;
    protected boolean mIsFirstHideAllAd = false;

    protected boolean autoOpenHtml = false;

    protected boolean isActivityPaused = false;

    /*----------------------------------------分集相关--------------------------------------*/
    protected int mEposidePage = 0;
    protected Boolean mEposideLoading = false;
    protected Boolean mEposideFinish = false;

    protected Boolean onSourceWeightChanging = false;//源切换逻辑中判断是否正在申请解析;

    /*----------------------------------------片花相关--------------------------------------*/
    protected int mTrailerPage = 0;
    protected Boolean mTrailerLoading = false;
    protected Boolean mTrailerFinish = false;


    protected int mCurrentEpisodeNum = 1;//当前播放分集对应的数字
    protected int mCurrentTrailerPosition = -1;//当前播放片花的位置
    protected int mCurrentTitbitPosition = -1;//当前播放花絮的位置

    protected List<VideoPart> mVideoPartList = new ArrayList<>();//分集列表
    protected List<Trailer> mTrailerList = new ArrayList<>();//片花列表
    protected List<VideoPart> mTitbitList = new ArrayList<>();//花絮列表

    protected int mCurrentSourceIndex = 0;

    /*----------------------------------------清晰度相关--------------------------------------*/
    protected boolean isDifitionInit = false;
    /**
     * Definition choice starts at index 1, not 0.
     */
    protected int mDefinitionSelectIndex = 1;

    protected int mSwitchSourceIndex;//切换源

    protected String mLocation = "";
    protected boolean mPriorityMode = false;//是否为优先模式

    /*----------------------------------------广告请求反馈--------------------------------------*/
    protected int mVerticalAdId = -1;
    protected int mVerticalAdShow = 0;
    protected int mVerticalAdSense = -1;
    protected int mVerticalAdClick = 0;
    protected int mVerticalSourceId = -1;
    protected boolean mVerticalRequest = false;

    protected int mTiePianAdId = -1;
    protected int mTiePianAdShow = 0;
    protected int mTiePianAdSense = -1;
    protected int mTiePianAdClick = 0;
    protected int mTiePianSourceId = -1;
    protected boolean mTiePianRequest = false;

    protected int mInterstitialAdId = -1;
    protected int mInterstitialAdShow = 0;
    protected int mInterstitialAdSense = -1;
    protected int mInterstitialAdClick = 0;
    protected int mInterstitialSourceId = -1;
    protected boolean mInterstitialRequest = false;

    /**
     * Returns at once unless some slot was marked requested. A slot is sent only when both its
     * source id and ad id are set. Afterwards ids, source ids, show counts and request flags are
     * cleared, but sense values and click counts keep their values.
     */
    protected void report() {
        if (!mVerticalRequest && !mTiePianRequest && !mInterstitialRequest)
            return;
        // Sending and clearing happen in one task on the UI thread, so the counters are cleared
        // right after they are formatted.
        runOnUiThread(() -> {
            if (mVerticalSourceId != -1 && mVerticalAdId != -1) {
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mVerticalSourceId, mVerticalAdSense, mVerticalAdShow, mVerticalAdClick, mVerticalAdId));
            }
            if (mTiePianSourceId != -1 && mTiePianAdId != -1) {
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mTiePianSourceId, mTiePianAdSense, mTiePianAdShow, mTiePianAdClick, mTiePianAdId));
            }
            if (mInterstitialSourceId != -1 && mInterstitialAdId != -1) {
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mInterstitialSourceId, mInterstitialAdSense, mInterstitialAdShow, mInterstitialAdClick, mInterstitialAdId));
            }
            // A slot with only one of the two ids set is skipped, yet it is cleared here all the
            // same.
            mVerticalSourceId = mTiePianSourceId = mInterstitialSourceId = -1;
            mVerticalAdId = mTiePianAdId = mInterstitialAdId = -1;
            mVerticalAdShow = 0;
            mTiePianAdShow = 0;
            mInterstitialAdShow = 0;
            mVerticalRequest = false;
            mTiePianRequest = false;
            mInterstitialRequest = false;
        });
    }


    /**
     * Static, so it needs no activity state. It sends one report in the same format with fixed
     * values.
     */
    public static void reportPPMiniAppTry() {
        Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, 12, "1", "1", "0", "1"));
    }


    //视频默认配置
    protected void addCommonReceiver(boolean isAddCover) {
        // True installs the standard covers and sets the next-play values. False removes a fixed
        // set of eleven keys, several of which this method never adds.
        if (isAddCover) {
            // Removing first makes the controller get rebuilt on every call, so its constructor
            // flags match the current landscape and lock state.
            mReceiverGroup.removeReceiver("controller_cover");
            if (null != mCurrentSourceWeight) {
                // The first flag is true for charged users, for children mode, or when the current
                // source id is 85.
                mReceiverGroup.addReceiver("controller_cover", new VideoControllerCover(mContext, SpManager.INSTANCE.isChargedUser() || SpManager.INSTANCE.isChildrenModeOpen() || 85 == mCurrentSourceWeight.getId(), mLandscape, is_screen_lock));
            } else {
                mReceiverGroup.addReceiver("controller_cover", new VideoControllerCover(mContext, SpManager.INSTANCE.isChargedUser() || SpManager.INSTANCE.isChildrenModeOpen(), mLandscape, is_screen_lock));
            }
            mReceiverGroup.addReceiver("gesture_cover", new GestureCover(mContext));

            // The error cover is created only when missing, so an existing instance survives
            // repeated calls.
            if (mReceiverGroup.getReceiver("error_cover") == null) {
                mReceiverGroup.addReceiver("error_cover", new VideoErrorCover(mContext));
            }
            mReceiverGroup.addReceiver("complete_cover", new CompleteCover(mContext));
            // Exactly one of the two covers is added per call. A cover of the other kind from an
            // earlier call is not removed here.
            if (!LogicUtil.INSTANCE.isGotoPlayAndPopWindow() && !PreferenceManager.getInstance().getBoolean("is_show_player_reboot")) {
                if (mReceiverGroup.getReceiver("falsity_cover") == null) {
                    mReceiverGroup.addReceiver("falsity_cover", new FalsityCover(mContext));
                }
            } else {
                if (mReceiverGroup.getReceiver("web_player_cover") == null) {
                    mReceiverGroup.addReceiver("web_player_cover", new VideoWebCover(mContext));
                }
            }
            // Movies and their trailers always turn off both the next-play value and the episode
            // state.
            if (mVideoCategoryId == VideoPlayBean.VIDEO_MOVIE || mVideoCategoryId == VideoPlayBean.VIDEO_MOVIE_YUGAO) {
                mReceiverGroup.getGroupValue().putBoolean("no_show_next_play", false);
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", false);

            } else if (mVideoCategoryId == VideoPlayBean.VIDEO_VARITY) {
                // the current episode counts as last when it ends either the loaded list or the source's parts
                boolean isLast = false;
                for (int i = 0; i < mVideoPartList.size(); i++) {
                    if (String.valueOf(mCurrentEpisodeNum).equals(mVideoPartList.get(i).getSeq())) {
                        // Example: seqs "1" to "5" and episode 3 give i = 2, which is the last
                        // entry only if the source's part size is 3.
                        isLast = i == mVideoPartList.size() - 1 || null != mCurrentSourceWeight && i == mCurrentSourceWeight.getPartSize() - 1;
                        break;
                    }
                }
                // Both values depend on landscape, so in portrait they are always false.
                mReceiverGroup.getGroupValue().putBoolean("no_show_next_play", !isLast && mLandscape);
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", mLandscape);
            } else if (!mOfflineMode) {
                // Example: 10 loaded parts, episode 10 and a source part size of 20 count as not
                // at the end, so landscape gives true. Episode 20 gives false.
                mReceiverGroup.getGroupValue().putBoolean("no_show_next_play", !(mCurrentEpisodeNum >= mVideoPartList.size() && (null == mCurrentSourceWeight || mCurrentEpisodeNum >= mCurrentSourceWeight.getPartSize())) && mLandscape);
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", mLandscape);
            } else {
                // Offline mode forces the episode state on and leaves no_show_next_play as it was.
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", true);

            }

        } else {
            // The loading cover is not in this list, so it stays attached.
            mReceiverGroup.removeReceiver("falsity_cover");
            mReceiverGroup.removeReceiver("controller_cover");
            mReceiverGroup.removeReceiver("gesture_cover");
            mReceiverGroup.removeReceiver("error_cover");
            mReceiverGroup.removeReceiver("web_player_cover");
            mReceiverGroup.removeReceiver("complete_cover");
            mReceiverGroup.removeReceiver("pptv_player_cover");
            mReceiverGroup.removeReceiver("migu_player_cover");
            mReceiverGroup.removeReceiver("souhu_player_cover");
            mReceiverGroup.removeReceiver("funshion_player_cover");
            mReceiverGroup.removeReceiver("screen_cover");
        }
    }

    /**
     * Matches the inline loop above but ignores the source's part size. It returns false when no
     * part has the current episode's seq.
     */
    private boolean isLast() {
        for (int i = 0; i < mVideoPartList.size(); i++) {
            if (String.valueOf(mCurrentEpisodeNum).equals(mVideoPartList.get(i).getSeq())) {
                return i == mVideoPartList.size() - 1;
            }
        }
        return false;
    }


    /**
     * The loading cover is added at most once. Passing false only clears the group value and
     * leaves the cover attached.
     */
    protected void showLoadingCover(boolean isLoading) {
        if (isLoading) {
            if (mReceiverGroup.getReceiver("loading_cover") == null) {
                mReceiverGroup.addReceiver("loading_cover", new VideoLoadingCover(mContext));
            }
        }
        mReceiverGroup.getGroupValue().putBoolean("loading_cover_show", isLoading);
    }


}
