/*
 * Holds shared playback state for video screens built on a playerbase ReceiverGroup, plus helpers
 * that act on that state. Ad ids, flags and counters for three ad slots build up in fields. report
 * sends one count request per filled slot, then clears the slots on the UI thread.
 * addCommonReceiver adds or removes the player covers and writes the episode and next-play flags
 * into the group value store, using isLast on the cached episode list. showLoadingCover toggles
 * loading through the same store, so mReceiverGroup must be set before either helper runs.
 */
package com.quanolio.video.activity.video;

import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.cover.CompleteCover;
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

public abstract class BaseVideoFormalActivity extends BaseActivity {
    public String  mVideoId;
    protected int     mSwitchSourceIndex;//切换片源index
    protected int     mEposidePage = 0;//剧集页码
    protected Boolean mEposideLoading = false;//加载中判断
    protected Boolean mEposideFinish = false;//数据加载完成判断
    protected String  mVideoSdkUrl;
    protected int     mVideoCategoryId;
    protected int     mCurrentDuration;
    protected Boolean onSourceWeightChanging = false;
    protected DataSource         mDataSource;
    protected int                mLastPlayPosition;
    protected ReceiverGroup      mReceiverGroup;
    protected List<VideoQuality> mVideoQualityList;
    protected SourceWeight       mCurrentSourceWeight;
    protected VideoPart          mCurrentVideoPart;
    protected VideoPlayBean      mVideoPlayBean;
    protected String             mVideoLinkUrl;
    protected String             mVideoLinkId;
    protected int                mTrailerPage = 0;//预告片页码
    protected Boolean mTrailerLoading = false;//预告片加载中
    protected Boolean mTrailerFinish = false;//预告片数据加载完成判断
    protected boolean mOfflineMode;
    protected int  pageSize;//一页数据数量
    protected int  mCurrentEpisodeNum = 1;//当前集数
    protected int  mCurrentTrailerPosition = -1;//当前预告片分集
    protected int  mCurrentTitbitPosition = -1;//当前花絮分集
    /**
     * isLast scans mVideoPartList to find the current episode by its seq string. All three caches
     * start empty rather than null.
     */
    protected List<VideoPart> mVideoPartList = new ArrayList<>();//分集缓存数据
    protected List<Trailer>   mTrailerList   = new ArrayList<>();//预告片缓存数据
    protected List<VideoPart> mTitbitList    = new ArrayList<>();//花絮缓存数据
    protected int   mCurrentSourceIndex    = 0;
    protected int   mDefinitionSelectIndex = 1;
    /**
     * Bookkeeping for the Vertical, TiePian and Interstitial slots. A -1 id or source id means the
     * slot has nothing to report, and the Show and Click values are what report sends.
     */
    protected int   mVerticalAdId          = -1;
    protected int   mVerticalAdSense       = -1;
    protected int   mVerticalAdShow        = 0;
    protected int   mVerticalAdClick       = 0;
    protected int   mVerticalSourceId      = -1;
    protected int   mTiePianAdId           = -1;
    protected int   mTiePianAdSense        = -1;
    protected int   mTiePianAdShow         = 0;
    protected int   mTiePianAdClick        = 0;
    protected int   mTiePianSourceId       = -1;
    protected int   mInterstitialAdId      = -1;
    protected int   mInterstitialAdSense   = -1;
    protected int   mInterstitialAdShow    = 0;
    protected int   mInterstitialAdClick   = 0;
    protected int   mInterstitialSourceId  = -1;
    protected String  mLocation            = "";
    protected boolean mIsFirstHideAllAd    = false;
    protected boolean mPriorityMode        = false;
    protected boolean autoOpenHtml         = false;
    protected boolean isDifitionInit         = false;
    protected boolean mVerticalRequest       = false;
    protected boolean mTiePianRequest        = false;
    protected boolean mInterstitialRequest   = false;
    protected boolean isActivityPaused       = false;
    protected boolean isVerticalAdShow       = false;
    protected boolean is_screen_lock;
    protected boolean mParsePause;
    protected boolean mLandscape;

    protected void report() {
        // Returns early when no request flag is set, so ad data set without a flag stays unsent
        // and uncleared.
        if (!mVerticalRequest && !mTiePianRequest && !mInterstitialRequest) {
            return;
        }

        // Sending and clearing run in one UI-thread task. A second call made after it finds every
        // request flag false and sends nothing.
        runOnUiThread(() -> {
            // A slot is sent only when both its source id and its ad id are set. For example,
            // source 5 with ad id -1 is skipped but is still cleared below.
            if (mVerticalSourceId != -1 && mVerticalAdId != -1) {
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mVerticalSourceId, mVerticalAdSense, mVerticalAdShow, mVerticalAdClick, mVerticalAdId));
            }
            if (mTiePianSourceId != -1 && mTiePianAdId != -1) {
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mTiePianSourceId, mTiePianAdSense, mTiePianAdShow, mTiePianAdClick, mTiePianAdId));
            }
            if (mInterstitialSourceId != -1 && mInterstitialAdId != -1) {
                Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, mInterstitialSourceId, mInterstitialAdSense, mInterstitialAdShow, mInterstitialAdClick, mInterstitialAdId));
            }
            // Clears source ids, ad ids, show counts and request flags. The Sense and Click fields
            // keep their values.
            mVerticalSourceId = -1;
            mTiePianSourceId = -1;
            mInterstitialSourceId = -1;
            mVerticalAdId = -1;
            mTiePianAdId = -1;
            mInterstitialAdId = -1;
            mVerticalAdShow = 0;
            mTiePianAdShow = 0;
            mInterstitialAdShow = 0;
            mVerticalRequest = false;
            mTiePianRequest = false;
            mInterstitialRequest = false;
        });
    }

    /**
     * Static, so it needs no activity. It sends one count request with fixed arguments in the same
     * format that report uses.
     */
    public  static void reportPPMiniAppTry() {
        Api.reportStatus(String.format(ProtocolAddress.VIDEO_REPORT_COUNT, 12, "1", "1", "0", "1"));
    }

    /**
     * With true, it needs mReceiverGroup and mCurrentSourceWeight to be non-null. With false, it
     * only removes covers by key, including covers this method never adds.
     */
    protected void addCommonReceiver(boolean addReceiver) {
        if (addReceiver) {
            // Removed first so the controller is rebuilt with the current lock, landscape and
            // screen-lock flags.
            mReceiverGroup.removeReceiver("controller_cover");
            boolean showLock = SpManager.INSTANCE.isChargedUser()
                    || SpManager.INSTANCE.isChildrenModeOpen()
                    || 85 == mCurrentSourceWeight.getId();
            mReceiverGroup.addReceiver("controller_cover", new VideoControllerCover(mContext, showLock, mLandscape, is_screen_lock));
            mReceiverGroup.addReceiver("gesture_cover", new GestureCover(mContext));
            // Added only when absent, so an existing error cover survives repeated calls.
            if (mReceiverGroup.getReceiver("error_cover") == null) {
                mReceiverGroup.addReceiver("error_cover", new VideoErrorCover(mContext));
            }
            mReceiverGroup.addReceiver("complete_cover", new CompleteCover(mContext));

            PreferenceManager.getInstance(this).getBoolean("key_children_mode_switcher");

            mReceiverGroup.addReceiver("web_player_cover", new VideoWebCover(mContext));
            // Categories 3 and 311 set both flags false. Other categories in offline mode, except
            // 7, set the episode state to true and leave no_show_next_play unwritten. Otherwise,
            // in landscape on a non-final episode both flags become true, and on the last episode
            // no_show_next_play is false.
            if (mVideoCategoryId != 3 && mVideoCategoryId != 311) {
                if (mVideoCategoryId != 7 && mOfflineMode) {
                    mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", true);
                } else {
                    mReceiverGroup.getGroupValue().putBoolean("no_show_next_play", isLast() ? false : mLandscape);
                    mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", mLandscape);
                }
            } else {
                // 3、311类别不显示下一集和剧集
                mReceiverGroup.getGroupValue().putBoolean("no_show_next_play", false);
                mReceiverGroup.getGroupValue().putBoolean("key_video_player_episode_state", false);
            }
        } else {
            mReceiverGroup.removeReceiver("controller_cover");//控制界面
            mReceiverGroup.removeReceiver("gesture_cover");//手势覆盖
            mReceiverGroup.removeReceiver("error_cover");//错误覆盖
            mReceiverGroup.removeReceiver("web_player_cover");//web页面
            mReceiverGroup.removeReceiver("complete_cover");//播放完毕覆盖
            mReceiverGroup.removeReceiver("pptv_player_cover");//解析界面覆盖
            mReceiverGroup.removeReceiver("migu_player_cover");//咪咕支付覆盖
            mReceiverGroup.removeReceiver("souhu_player_cover");//搜狐支付覆盖
            mReceiverGroup.removeReceiver("funshion_player_cover");//风行支付覆盖
            mReceiverGroup.removeReceiver("screen_cover");//锁屏覆盖
        }
    }

    /**
     * Finds the first part whose seq equals the current episode number as a string and reports
     * whether it is the last entry. For example, seqs 1, 2, 3 with current episode 3 gives true.
     * An empty list or no match gives false.
     */
    private boolean isLast() {
        boolean last = false;
        for (int i = 0; i < mVideoPartList.size(); i++) {
            if (String.valueOf(mCurrentEpisodeNum)
                    .equals(mVideoPartList.get(i)
                            .getSeq())) {
                last = i == mVideoPartList.size() - 1;
                break;
            }
        }
        return last;
    }

    /**
     * The cover is created on the first show and kept after hiding, since hiding only writes false
     * to the group value. A false call before any show adds nothing.
     */
    protected void showLoadingCover(boolean show) {
        if (show && mReceiverGroup.getReceiver("loading_cover") == null) {
            mReceiverGroup.addReceiver("loading_cover", new VideoLoadingCover(mContext));
        }
        mReceiverGroup.getGroupValue()
                .putBoolean("loading_cover_show", show);
    }

}
