/*
 * Player overlay with a thumbnail, back and play buttons, a loading-speed readout, a switch-part
 * prompt and a reboot panel, all driven by group values. The listener is registered only while
 * attached, and the cover is hidden on both attach and detach. falsity_switch_part_show starts or
 * stops a once-a-second Timer whose ticks show a random speed until seconds passes, then show the
 * prompt. When the stored switch count reaches maxPartSwitchTimes, the reboot panel is shown once
 * and a preference remembers it.
 */
package com.quanolio.video.cover;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanolio.video.R;
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.CustomClickListener;
import com.quanolio.video.common.GlideUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.JU;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.manager.PreferenceManager;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FalsityCover extends BaseCover {


    @BindView(R.id.iv_falsity_finish)
    AppCompatImageView mFinishButton;


    @BindView(R.id.tv_switch_part)
    AppCompatTextView mTvSwitchPart;


    @BindView(R.id.ll_speed)
    LinearLayout mLLSpeed;

    @BindView(R.id.ll_reboot)
    LinearLayout mLLReboot;


    @BindView(R.id.tv_falsity_speed)
    AppCompatTextView mFalsitySpeed;

    @BindView(R.id.tv_reboot)
    AppCompatTextView mTvReboot;

    @BindView(R.id.iv_falsity_thumb_cover)
    AppCompatImageView mVideoThumbImageView;

    @BindView(R.id.iv_falsity_play)
    AppCompatImageView mPlayButtonImageView;


    private Unbinder unbinder;

    /**
     * Tick limit for the speed readout before the switch-part prompt appears.
     */
    private int seconds;

    /**
     * Ticks since the timer started; reset to 0 whenever the timer stops.
     */
    Integer counter = 0;


    /**
     * Null when no readout runs; every stop path cancels and nulls it, so the next start creates a
     * fresh Timer.
     */
    private Timer timer;

    private Activity mActivity;

    /**
     * Compared with the stored switch_times count to decide when to show the reboot panel.
     */
    Integer maxPartSwitchTimes = 0;

    public FalsityCover(Activity context) {
        super(context);
        mActivity = context;
        // Both limits are read once here, so later config changes do not reach an existing cover.
        seconds = JU.i(LogicUtil.INSTANCE.getConfigByKey(Constant.CFG_PLAY_REBOOT), "wait_time");
        maxPartSwitchTimes = JU.i(LogicUtil.INSTANCE.getConfigByKey(Constant.CFG_PLAY_REBOOT), "part_switch_times");
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {


    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    private void setPlayBtn(boolean show) {
        mPlayButtonImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    private void randomSpeed(boolean isShow) {
        // Fires only when the count equals the limit and is_show_player_reboot is still false; it
        // then sets that flag, so later calls skip this branch and the play-button update below.
        if (maxPartSwitchTimes == PreferenceManager.getInstance().getInt(
                "switch_times") && !PreferenceManager.getInstance()
                .getBoolean("is_show_player_reboot")) {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            counter = 0;
            mLLSpeed.setVisibility(View.GONE);
            mTvSwitchPart.setVisibility(View.GONE);
            setPlayBtn(false);
            mLLReboot.setVisibility(View.VISIBLE);
            PreferenceManager.getInstance().putBoolean("is_show_player_reboot", true);
            UmengEvent.commonStatistics("restart_detail_play_show",
                    "show");
            return;
        }

        // Until the reboot panel has been shown, hiding the readout also hides the prompt, and the
        // play button shows exactly when the readout is hidden.
        if (!PreferenceManager.getInstance()
                .getBoolean("is_show_player_reboot")) {
            if (!isShow) {
                mTvSwitchPart.setVisibility(View.GONE);
            }
            setPlayBtn(!isShow);
        }
        // Stopping cancels the timer and resets counter, so the next start counts from zero.
        if (!isShow) {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            counter = 0;
            return;
        }
        Random random = new Random();
        if (null == timer) {
            timer = new Timer();
        }
        // Ticks start at once and repeat every 1000 ms on the Timer's own thread, hence the post
        // to the UI thread; e.g. seconds 3 shows readouts at 0, 1 and 2 s and the prompt at 3 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(() -> {
                    mLLReboot.setVisibility(View.GONE);
                    mTvSwitchPart.setVisibility(View.GONE);
                    counter++;
                    if (counter > seconds) {
                        mLLSpeed.setVisibility(View.GONE);
                        mTvSwitchPart.setVisibility(View.VISIBLE);
                        if (null != timer) {
                            timer.cancel();
                            timer = null;
                        }
                        counter = 0;
                        return;
                    }
                    mLLSpeed.setVisibility(View.VISIBLE);
                    // nextInt(10) yields 0 to 9, so the shown speed is 1 to 10 KB/S.
                    mFalsitySpeed.setText("加载速度：" + (random.nextInt(10) + 1) + "KB/S");
                });
            }
        }, 0, 1000);
    }


    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        mFinishButton.setOnClickListener(view -> mActivity.finish());
        // Reboot logs a click, clears needShowPlaybackInst and restarts the app through
        // GlobApplication.
        mTvReboot.setOnClickListener(view -> {
            UmengEvent.commonStatistics("restart_detail_play_click", "click");
            GlobApplication.getInstance().needShowPlaybackInst = false;
            GlobApplication.getInstance().restartApp();
        });
        // A single click sends receiver event -203; fast clicks do nothing here.
        mPlayButtonImageView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                notifyReceiverEvent(-203, null);
            }

            @Override
            protected void onFastClick() {
            }
        });
    }


    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        setFalsityCoverState(false);
    }


    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        setFalsityCoverState(false);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // The timer stops before the views are released, since its ticks write to them.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        unbinder.unbind();
    }


    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_falsity_cover, null);
    }


    /**
     * 设置伪直播封面是否展示
     */
    public void setFalsityCoverState(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "key_web_thumb",
                    "falsity_back_show",
                    "falsity_switch_part_show",
                    "falsity_cover_show"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            // Each case casts value to the type its key carries, a String for the thumbnail and a
            // Boolean for the rest, so another type throws.
            switch (key) {
                case "key_web_thumb":
                    String thumb = (String) value;
                    mActivity.runOnUiThread(() -> GlideUtil.loadImg(mActivity, mVideoThumbImageView, thumb));
                    break;
                case "falsity_cover_show":
                    boolean show = (boolean) value;
                    setFalsityCoverState(show);
                    break;
                case "falsity_back_show":
                    boolean isShowBack = (boolean) value;
                    mFinishButton.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
                    break;
                case "falsity_switch_part_show":
                    boolean isShow = (boolean) value;
                    // True starts the speed readout; false stops it and shows the play button.
                    randomSpeed(isShow);
                    break;
            }
        }
    };
}
