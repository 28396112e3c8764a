/*
 * Drives the on-screen playback controls of a player cover: a top bar with title, link and extra
 * buttons, a bottom bar with play/pause, seek bar, times and episode buttons, and a lock icon.
 * State comes in three ways: keys in the shared group value map, seen through
 * mOnGroupValueUpdateListener; player events and timer ticks; and user taps and seek-bar drags.
 * User actions go back out as receiver events, player requests and group-value writes. Two
 * main-thread handlers run timers: one hides the controls and the lock icon 5 seconds after they
 * are shown, the other counts playing time and pauses playback after 15 minutes. Views are usable
 * only between onReceiverBind and onReceiverUnBind.
 */
package com.quanolio.video.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quanolio.video.R;
import com.quanolio.video.entity.thirdbean.PptvDataSource;
import com.quanolio.video.entity.thirdbean.SohoDataSource;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;

/**
 * Takes timer and touch-gesture callbacks directly so the player can push progress and taps here;
 * of the gestures, only a single tap is acted on.
 */
public class VideoControllerCover extends BaseCover
        implements OnTimerUpdateListener, OnTouchGestureListener {
    /**
     * ButterKnife injects these views in onReceiverBind and clears them on unbind, so they hold
     * nothing outside that window.
     */
    @BindView(R.id.cover_player_controller_top_container)
    View mTopContainer;
    @BindView(R.id.cover_player_controller_image_view_back_icon)
    ImageView mBackIcon;
    @BindView(R.id.cover_player_controller_text_view_video_title)
    TextView mTopTitle;
    @BindView(R.id.cover_player_controller_text_view_video_link)
    TextView mTopLink;

    @BindView(R.id.cover_player_controller_image_view_switch_screen)
    ImageView mSwitchScreen;
    @BindView(R.id.cover_player_controller_bottom_container)
    View mBottomContainer;
    @BindView(R.id.cover_player_controller_image_view_play_state)
    ImageView mStateIcon;
    @BindView(R.id.cover_player_controller_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.cover_player_controller_text_view_curr_time)
    TextView mCurrTime;
    @BindView(R.id.cover_player_controller_text_view_total_time)
    TextView mTotalTime;

    @BindView(R.id.cover_player_controller_bottom_selection)
    TextView mTvSelection;
    @BindView(R.id.cover_player_controller_bottom_next)
    ImageView mIvNext;
    @BindView(R.id.cover_player_controller_top_tv)
    ImageView mIvScreenTv;
    @BindView(R.id.cover_player_controller_top_error)
    ImageView mIvError;
    @BindView(R.id.cover_player_controller_bottom_definition)
    TextView mTvDefinition;
    @BindView(R.id.cover_player_controller_top_favor)
    ImageView mIvFavor;
    /**
     * Its selected state is the lock flag that click and tap handling read. Its visibility is
     * separate and only decides whether the icon is on screen.
     */
    @BindView(R.id.cover_player_controller_image_view_lock)
    ImageView mLockIcon;

    private Unbinder unbinder;
    /**
     * Codes for the hide messages. Each is removed before it is resent, so at most one of each is
     * pending.
     */
    private final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101;
    private final int MSG_CODE_DELAY_HIDDEN_LOCK_CONTROLLER = 102;
    /**
     * Turned off when a seek is sent, so timer ticks don't move the thumb back. Turned on again by
     * render start or seek complete events, or by the timer_update_enable key.
     */
    private boolean mTimerUpdateProgressEnable = true;
    /**
     * Time pattern chosen from the first duration seen. Null means no pattern has been chosen yet
     * for the current data source.
     */
    private String mTimeFormat;
    /**
     * Landscape decides whether controls auto-hide, whether taps toggle them and whether clicks
     * are blocked while locked. The two enable flags mirror group values that are read on attach.
     */
    private boolean mIsLandScape, mControllerTopEnable, mControllerLockEnable;
    private ObjectAnimator mTopAnimator, mBottomAnimator;

    /**
     * Kept so that setTopRightFunctionState can restore the visibility of the next and episode
     * buttons after an orientation change.
     */
    private boolean mIsShowNext = true;
    private boolean mIsShowEpisode = true;//是否显示剧集。
    /**
     * Initial lock state from the constructor. onReceiverBind applies it, and lock() keeps it
     * current.
     */
    private boolean isLocked;

    @Override
    public int getCoverLevel() {
        return 0;
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_video_controller_cover, null);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // The ad play timer runs only while the cover is attached and ads are not ignored;
        // detaching cancels it.
        if (!ignoreAd)
            start();
        // Reads the current group values directly instead of waiting for a listener update.
        setTitle((DataSource) getGroupValue().get("data_source"));
        mControllerTopEnable = getGroupValue().getBoolean("controller_top_enable", false);
        // When the top bar is disabled, this hides it at once without animation, through the else
        // branch of setTopContainerState.
        if (!mControllerTopEnable)
            setTopContainerState(false);
        mControllerLockEnable = getGroupValue().getBoolean("controller_lock_enable", false);
        if (!mControllerLockEnable) setLockControllerState(false);
        setSwitchScreenIcon(mIsLandScape);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Hides both bars and the lock icon, and drops pending auto-hide messages so no hide
        // callback runs after detach.
        mTopContainer.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        mLockIcon.setVisibility(View.GONE);
        removeDelayHiddenMessage();
        removeLockDelayHiddenMessage();
        if (!ignoreAd)
            cancel();
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Views must be bound before the seek listener is set and before lock() touches mLockIcon.
        unbinder = ButterKnife.bind(this, getView());
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        // Applies the lock state given to the constructor. This also notifies other receivers
        // through event -122.
        lock(isLocked);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Stops the fades and detaches their listeners before the views are released by unbind.
        cancelTopAnimation();
        cancelBottomAnimation();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        removeDelayHiddenMessage();
        // Drops a pending debounced seek so it does not fire after unbind.
        mHandler.removeCallbacks(mSeekEventRunnable);
        unbinder.unbind();
    }

    /**
     * In landscape, locking also hides the controls. The method records the state and writes
     * key_player_gesture_enable with the lock value. It sends event -122 with lock_back and
     * selects or clears the lock icon, which onViewClick and onSingleTapUp read.
     */
    protected void lock(boolean lock) {
        isLocked = lock;
        Bundle bundle = new Bundle();
        if (lock && mIsLandScape) {
            setControllerState(false);
        }
        mGestureEnable = !lock;
        getGroupValue().putBoolean("key_player_gesture_enable", lock);
        bundle.putBoolean("lock_back", lock);
        notifyReceiverEvent(-122, bundle);
        updateLockUI(lock);
    }

    /**
     * Routes clicks on the controller buttons. Most buttons only raise a receiver event code for
     * another receiver to handle.
     */
    @OnClick({2132148775, 2132148777, 2132148778, 2132148776, 2132148772, 2132148771, 2132148774, 2132148786,
            2132148785, 2132148788})
    public void onViewClick(View view) {
        Bundle bundle = new Bundle();
        // The lock icon stays clickable so the user can unlock. The block applies only in
        // landscape, so in portrait a selected lock does not stop clicks.
        if (view.getId() != R.id.cover_player_controller_image_view_lock) {
            // 锁屏状态下屏蔽所有点击事件
            if (mLockIcon.isSelected() && mIsLandScape) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.cover_player_controller_image_view_back_icon:
                // lock_back carries the lock icon's selected state, the same key that lock() sends
                // with -122.
                bundle.putBoolean("lock_back", mLockIcon.isSelected());
                notifyReceiverEvent(-100, bundle);
                break;
            case R.id.cover_player_controller_image_view_switch_screen:
                notifyReceiverEvent(-104, bundle);
                // Restarts the 5 second auto-hide so the controls don't vanish right after the
                // switch.
                sendDelayHiddenMessage();
                break;
            case R.id.cover_player_controller_image_view_play_state:
                // A selected icon means this click resumes, and an unselected one means it pauses.
                // For example, a selected icon starts the ad timer, resumes, writes the start keys
                // and ends up unselected.
                boolean isPlaying = mStateIcon.isSelected();
                if (isPlaying) {
                    // The ad timer restarts only if the timed pause has not fired yet and ads are
                    // not ignored.
                    if (!isAdShow&&!ignoreAd)
                        start();
                    requestResume(null);

                    // third_player_start is in filterKeys, so this cover's own listener also sees
                    // this write; it clears the icon and starts the ad timer. The setSelected call
                    // below leaves the same state.
                    getGroupValue().putBoolean("third_player_start", true);
                    getGroupValue().putBoolean("key_third_player_start_by_hand", true);
                } else {
                    if (!ignoreAd)
                        cancel();
                    requestPause(null);
                    getGroupValue().putBoolean("third_player_pause", true);
                }
                mStateIcon.setSelected(!isPlaying);
                break;
            case R.id.cover_player_controller_image_view_lock://锁屏
                boolean selected = mLockIcon.isSelected();
                // Toggles from the icon's selected state, not from isLocked.
                lock(!selected);
                break;
            case R.id.cover_player_controller_bottom_selection://选集
                notifyReceiverEvent(-177, null);
                break;
            case R.id.cover_player_controller_bottom_definition:
                notifyReceiverEvent(-166, null);
                break;
            case R.id.cover_player_controller_top_error:
                notifyReceiverEvent(-199, null);
                break;
            case R.id.cover_player_controller_top_favor:
                notifyReceiverEvent(-188, null);
                break;
            case R.id.cover_player_controller_bottom_next:
                // Clears the play icon before asking for the next item.
                mStateIcon.setSelected(false);
                notifyReceiverEvent(-106, null);
                break;
            default:
                break;
        }
    }

    /**
     * Watches only the keys returned by filterKeys. onValueUpdate casts each value to its key's
     * type, so a value of another type, or a null boolean, throws.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener
            = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable",
                    "controller_lock_enable",
                    "third_update_seek_bar",
                    "no_show_next_play",
                    "player_definition_name",
                    "video_favor_state",
                    "key_video_play_state",
                    "key_player_state",
                    "key_player_screen_tv_state",
                    "key_video_player_offline_state",
                    "key_video_player_episode_state",
                    //锁屏
                    "key_lock_set",
                    "key_toggle_control",
                    "third_player_pause",
                    "third_player_start"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            switch (key) {
                case "third_player_pause":
                    // True selects the icon and stops the ad timer. False only clears the icon and
                    // leaves the timer stopped until a start arrives.
                    Boolean paused = (Boolean) value;
                    if (paused) {
                        mStateIcon.setSelected(true);
                        if (!ignoreAd)
                            cancel();
                    }
                    if (!paused)
                        mStateIcon.setSelected(false);
                    break;
                case "third_player_start":
                    // Only true is acted on; false leaves the icon and the timer as they are.
                    if ((Boolean) value) {
                        mStateIcon.setSelected(false);
                        if (!isAdShow&&!ignoreAd)
                            start();
                    }
                    break;
                case "key_lock_set":
                    lock((Boolean) value);
                    break;
                case "key_toggle_control":
                    toggleController((Boolean) value);
                    break;
                case "complete_show":
                    // In portrait the controls stay as they are when playback completes.
                    if ((boolean) value && mIsLandScape) {
                        setControllerState(false);
                    }
                    break;
                case "key_video_play_state":
                    boolean pausedState = (boolean) value;
                    mStateIcon.setSelected(pausedState);
                    break;
                case "key_video_player_episode_state":
                    mIsShowEpisode = (boolean) value;
                    setControlEpisodeState(mIsShowEpisode);
                    break;
                case "key_player_screen_tv_state":
                    boolean tv = (boolean) value;
                    setScreenTvState(tv);
                    break;
                case "key_video_player_offline_state":
                    setOfflineControlState((boolean) value);
                    break;
                case "key_player_state":
                    boolean visible = (boolean) value;
                    setPlayerControlVisible(visible);
                    break;
                case "video_favor_state":
                    boolean favored = (boolean) value;
                    mIvFavor.setImageResource(favored ? R.drawable.iv_favor_h : R.drawable.iv_favor);
                    break;
                case "player_definition_name":
                    // Shows at most two characters; for example, "1080P" becomes "10".
                    String tagName = String.valueOf(value);
                    if (tagName.length() > 2)
                        tagName = tagName.substring(0, 2);
                    mTvDefinition.setText(tagName);
                    break;
                case "timer_update_enable":
                    mTimerUpdateProgressEnable = (boolean) value;
                    break;
                case "controller_top_enable":
                    mControllerTopEnable = (boolean) value;
                    // Disabling hides the top bar at once; enabling does not show it until the
                    // next show.
                    if (!mControllerTopEnable)
                        setTopContainerState(false);
                    break;
                case "no_show_next_play":
                    mIsShowNext = (boolean) value;
                    setBottomNextState(mIsShowNext);
                    break;
                case "controller_lock_enable":
                    mControllerLockEnable = (boolean) value;
                    if (!mControllerLockEnable)
                        setLockControllerState(false);
                    break;
                case "data_source":
                    DataSource dataSource = (DataSource) value;
                    setTitle(dataSource);
                    break;
                case "isLandscape":
                    // Orientation updates the switch button, the lock icon (shown in landscape,
                    // with its own 5 second hide) and the top-right buttons, and it turns gestures
                    // back on.
                    mIsLandScape = (boolean) value;
                    setSwitchScreenIcon(mIsLandScape);
                    setLockControllerState(mIsLandScape);
                    setTopRightFunctionState(mIsLandScape);
                    mGestureEnable = true;
                    break;
                case "third_update_seek_bar":
                    // The bundle holds progress in int_arg1 and duration in int_arg2, the same
                    // layout as private event -201.
                    Bundle bundle = (Bundle) value;
                    updateUI(bundle.getInt("int_arg1"),
                            bundle.getInt("int_arg2"));
                    break;
            }
        }
    };

    private void setControlEpisodeState(boolean b) {
        mTvSelection.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the icon and copies the flag into the selected state.
     */
    private void setScreenTvState(boolean b) {
        mIvScreenTv.setImageResource(b ? R.drawable.icon_screen_tv_y : R.drawable.icon_screen_tv_n);
        mIvScreenTv.setSelected(b);
    }

    /**
     * While the user drags, only the labels and thumb update. The seek request goes out once, on
     * release.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar,
                                      int progress, boolean fromUser) {
            if (fromUser)
                updateUI(progress, seekBar.getMax());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            sendSeekEvent(seekBar.getProgress());
        }
    };

    /**
     * -1 means no seek has been made yet, and the runnable ignores negative values.
     */
    private int mSeekProgress = -1;
    /**
     * Debounces seeks: each release replaces any pending seek, so only the last one within 300 ms
     * is sent. Timer updates stay off until the player reports seek complete or render start.
     */
    private void sendSeekEvent(int progress) {
        mTimerUpdateProgressEnable = false;
        mSeekProgress = progress;
        mHandler.removeCallbacks(mSeekEventRunnable);
        mHandler.postDelayed(mSeekEventRunnable, 300);
    }

    /**
     * Sends the seek as int_data in a pooled bundle and also publishes third_seek_progress for
     * other receivers.
     */
    private Runnable mSeekEventRunnable = () -> {
        if (mSeekProgress < 0)
            return;
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", mSeekProgress);
        requestSeek(bundle);
        getGroupValue().putInt("third_seek_progress", mSeekProgress);
    };

    /**
     * SohoDataSource and PptvDataSource supply the link from their link field; any other source
     * uses its tag. An empty link leaves the old link text. An empty title falls back to the data
     * string; if both are empty, the old title stays. A null source changes nothing.
     */
    private void setTitle(DataSource dataSource) {
        if (dataSource != null) {
            String title = dataSource.getTitle();
            String link;
            if (dataSource instanceof SohoDataSource) {
               link = ((SohoDataSource) dataSource).link;
            }else if (dataSource instanceof PptvDataSource) {
                link =((PptvDataSource) dataSource).link;
            }else {
                link = dataSource.getTag();
            }
            if (!TextUtils.isEmpty(link)) {
                setLink(link);
            }
            if (TextUtils.isEmpty(title)) {
                String data = dataSource.getData();
                if (!TextUtils.isEmpty(data))
                    setTitle(data);
            } else {
                setTitle(title);
            }
        }
    }

    private void setTitle(String title) {
        mTopTitle.setText(title);
    }

    private void setLink(String link) {
        mTopLink.setText(link);
    }

    /**
     * The switch button shows only when not full screen, so it is hidden in landscape.
     */
    private void setSwitchScreenIcon(boolean fullScreen) {
        mSwitchScreen.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    private void setScreenSwitchEnable(boolean enable) {
        mSwitchScreen.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private boolean mGestureEnable = true;

    private void setGestureEnable(boolean enable) {
        mGestureEnable = enable;
    }

    private void cancelTopAnimation() {
        if (mTopAnimator != null) {
            mTopAnimator.cancel();
            mTopAnimator.removeAllListeners();
            mTopAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Fades the top bar over 300 ms. Showing makes it visible when the fade starts; hiding sets
     * GONE when the fade ends, so the fade-out can be seen. The previous animator is cancelled
     * first so two fades do not overlap. If the top bar is disabled, it is hidden at once whatever
     * show says.
     */
    private void setTopContainerState(final boolean show) {
        if (mControllerTopEnable) {
            mTopContainer.clearAnimation();
            cancelTopAnimation();
            mTopAnimator = ObjectAnimator.ofFloat(mTopContainer, "alpha",
                    show ? 0 : 1, show ? 1 : 0);
            mTopAnimator.setDuration(300);
            mTopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (show)
                        mTopContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!show)
                        mTopContainer.setVisibility(View.GONE);
                }
            });
            mTopAnimator.start();
        } else mTopContainer.setVisibility(View.GONE);

    }

    /**
     * Sets both bars' visibility right away, with no animation, auto-hide or timer change.
     */
    private void setPlayerControlVisible(boolean b) {
        mTopContainer.setVisibility(b ? View.VISIBLE : View.GONE);
        mBottomContainer.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void cancelBottomAnimation() {
        if (mBottomAnimator != null) {
            mBottomAnimator.cancel();
            mBottomAnimator.removeAllListeners();
            mBottomAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Works like the top fade but with no enable check. It also starts or stops the player's timer
     * notifications, so progress ticks follow the bottom bar being shown.
     */
    private void setBottomContainerState(final boolean show) {
        mBottomContainer.clearAnimation();
        cancelBottomAnimation();
        mBottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha",
                show ? 0 : 1, show ? 1 : 0);
        mBottomAnimator.setDuration(300);
        mBottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show)
                    mBottomContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show)
                    mBottomContainer.setVisibility(View.GONE);
            }
        });
        mBottomAnimator.start();
        if (show) {
            PLog.d(getTag().toString(), "requestNotifyTimer...");
            requestNotifyTimer();
        } else {
            PLog.d(getTag().toString(), "requestStopTimer...");
            requestStopTimer();
        }
    }

    /**
     * Showing schedules the hide in 5 seconds, and hiding cancels it. The lock icon follows the
     * bars only in landscape.
     */
    private void setControllerState(boolean show) {
        if (show)
            sendDelayHiddenMessage();
        else
            removeDelayHiddenMessage();
        setTopContainerState(show);
        setBottomContainerState(show);
        if (mIsLandScape)
            setLockControllerState(show);
    }

    private boolean isControllerShow() {
        // The bottom bar's visibility stands for the whole controller. During a fade-out it stays
        // VISIBLE until the fade ends.
        return mBottomContainer.getVisibility() == View.VISIBLE;
    }

    private void toggleController(boolean show) {
        setControllerState(show);
    }

    private boolean isLockControllerShow() {
        return mLockIcon.getVisibility() == View.VISIBLE;
    }

    private void toggleLockController() {
        setLockControllerState(!isLockControllerShow());
    }

    /**
     * Depends on mControllerTopEnable: when the top bar is disabled, the icon is hidden and no
     * hide message is scheduled. Showing starts the icon's own 5 second timer, separate from the
     * controller's.
     */
    private void setLockControllerState(boolean show) {
        if (mControllerTopEnable) {
            if (show)
                sendLockDelayHiddenMessage();
            else
                removeLockDelayHiddenMessage();
            mLockIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            mLockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The definition, favor and error buttons follow orientation; the episode and next buttons
     * follow their remembered flags instead.
     */
    private void setTopRightFunctionState(boolean landscape) {
        mTvDefinition.setVisibility(landscape ? (View.VISIBLE) : (View.GONE));
        mIvFavor.setVisibility(landscape ? View.VISIBLE : View.GONE);
        mTvSelection.setVisibility(mIsShowEpisode ? View.VISIBLE : View.GONE);
        mIvNext.setVisibility(mIsShowNext ? View.VISIBLE : View.GONE);
        mIvError.setVisibility(landscape ? View.VISIBLE : View.GONE);
    }

    private void setBottomNextState(boolean isShowNext) {
        mIvNext.setVisibility(isShowNext ? View.VISIBLE : View.GONE);
    }

    /**
     * The screen-TV icon is hidden in both cases.
     */
    private void setOfflineControlState(boolean offLine) {
        mTvDefinition.setVisibility(offLine ? View.VISIBLE : View.GONE);
        mIvFavor.setVisibility(offLine ? View.VISIBLE : View.GONE);
        mIvScreenTv.setVisibility(View.GONE);
    }

    /**
     * Removing first restarts the 5 second window. For example, a click 3 seconds after showing
     * moves the hide to 8 seconds after the show.
     */
    private void sendDelayHiddenMessage() {
        removeDelayHiddenMessage();
        mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER,
                5000L);
    }

    private void sendLockDelayHiddenMessage() {
        removeLockDelayHiddenMessage();
        mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_LOCK_CONTROLLER,
                5000L);
    }

    private void removeDelayHiddenMessage() {
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
    }

    private void removeLockDelayHiddenMessage() {
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_LOCK_CONTROLLER);
    }

    /**
     * Runs on the main looper, so hide callbacks touch views on the UI thread. The controller
     * auto-hides only in landscape; in portrait the message arrives and does nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_DELAY_HIDDEN_CONTROLLER:
                    if (mIsLandScape)
                        setControllerState(false);
                    break;
                case MSG_CODE_DELAY_HIDDEN_LOCK_CONTROLLER:
                    setLockControllerState(false);
                    break;
            }
        }
    };

    private void setCurrTime(int time) {
        mCurrTime.setText(TimeUtil.getTime(mTimeFormat, time));
    }

    private void setTotalTime(int time) {
        mTotalTime.setText(TimeUtil.getTime(mTimeFormat, time));
    }

    /**
     * Secondary progress scales the buffer percentage to max; for example, 40 percent of a max of
     * 200000 gives 80000.
     */
    private void setSeekProgress(int progress, int max) {
        mSeekBar.setMax(max);
        mSeekBar.setProgress(progress);
        float value = mBufferPercentage * 1.0f / 100;
        setSecondProgress((int) (value * max));
    }

    private int mBufferPercentage;

    private void setSecondProgress(int second) {
        mSeekBar.setSecondaryProgress(second);
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        // Drops ticks while a seek is pending.
        if (!mTimerUpdateProgressEnable)
            return;
        // The format is fixed from the first duration after a data source change, so the labels
        // keep one pattern for the whole video.
        if (mTimeFormat == null) {
            mTimeFormat = TimeUtil.getFormat(duration);
        }
        mBufferPercentage = bufferPercentage;
        updateUI(currentPosition, duration);
    }

    private void updateUI(int progress, int duration) {
        setSeekProgress(progress, duration);
        setCurrTime(progress);
        setTotalTime(duration);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    private boolean isAdShow = false;

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // play state changed
            case -99031:
                int state = bundle.getInt("int_data");
                // State 4 selects the play icon and state 3 clears it; any other state leaves it
                // unchanged.
                if (state == 4) {
                    mStateIcon.setSelected(true);
                } else if (state == 3) {
                    mStateIcon.setSelected(false);
                }
                break;
            // data source set
            case -99001:
                // Resets per-source state so the next duration picks a new format and the bar
                // starts empty.
                mBufferPercentage = 0;
                mTimeFormat = null;
                updateUI(0, 0);
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                // Publishes the source to the group value map, where other receivers and this
                // cover's own listener see it.
                getGroupValue().putObject("data_source", dataSource);
                setTitle(dataSource);
                break;
            // render start / seek complete
            case -99015:
            case -99014:
                // Turns progress updates back on after sendSeekEvent turned them off.
                mTimerUpdateProgressEnable = true;
                break;
        }
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -201:
                // A null bundle is ignored. The method returns null for every event code.
                if (bundle != null)
                    updateUI(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
                break;
        }
        return null;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onScroll(MotionEvent downEvent, MotionEvent moveEvent,
                         float distanceX, float distanceY) {
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
        // When locked in landscape, a tap only shows or hides the lock icon, so the user can reach
        // unlock. Otherwise a tap toggles the controls in landscape and does nothing in portrait.
        if (mLockIcon.isSelected() && mIsLandScape) {
            toggleLockController();
            return;
        }
        if (mIsLandScape) {
            toggleController(!isControllerShow());
        }
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onEndGesture() {
    }

    private void updateLockUI(boolean isSelected) {
        mLockIcon.setSelected(isSelected);
    }

    //广告轮播 开始

    private boolean ignoreAd;

    /**
     * Ad timer message; each tick adds counterInterval milliseconds to timerCounter.
     */
    private final int MSG_CODE_COUNTER = 241;

    private int counterInterval = 1000;

    /**
     * Counts play time in 1 second steps. While timerCounter is under 900000 (15 minutes), each
     * message schedules the next one. The first message after the counter reaches 900000, about
     * 900 seconds of uncancelled running, resets the counter, stops the ticks, marks the ad as
     * shown and pauses through adShow.
     */
    private Handler mAdTimerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_COUNTER) {
                if (timerCounter < 1000 * 60 * 15) {
                    loopNext();
                } else {
                    timerCounter = 0;
                    cancel();
                    isAdShow = true;
                    adShow();
                }
            }
        }
    };

    /**
     * Not cleared by start or cancel, so time adds up across pauses until the limit is reached.
     */
    private int timerCounter = 0;

    /**
     * Defaults: ad timing on, portrait, unlocked.
     */
    public VideoControllerCover(Context context) {
        super(context);
    }

    public VideoControllerCover(Context context, boolean ignoreAd, boolean isLandScape) {
        super(context);
        this.ignoreAd = ignoreAd;
        this.mIsLandScape = isLandScape;
    }

    public VideoControllerCover(Context context, boolean ignoreAd, boolean isLandScape, boolean isLocked) {
        super(context);
        this.ignoreAd = ignoreAd;
        this.mIsLandScape = isLandScape;
        this.isLocked = isLocked;
    }

    /**
     * 广告轮播提供外部调用
     */
    public void start() {
        // Removing first keeps a single chain of ticks, so repeated start calls don't speed up the
        // count. The first tick runs at once and already adds 1000 ms.
        removeMessage();
        mAdTimerHandler.sendEmptyMessage(MSG_CODE_COUNTER);
    }

    private void loopNext() {
        removeMessage();
        timerCounter += counterInterval;
        mAdTimerHandler.sendEmptyMessageDelayed(MSG_CODE_COUNTER, counterInterval);
    }

    /**
     * 广告轮播提供外部调用
     */
    public void cancel() {
        // Stops the ticks but keeps the count.
        removeMessage();
    }

    private void removeMessage() {
        mAdTimerHandler.removeMessages(MSG_CODE_COUNTER);
    }

    private void adShow() {
        // This key is in filterKeys, so this cover's listener selects the play icon. The pause
        // request carries autopause set to true.
        getGroupValue().putBoolean("third_player_pause", true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("autopause", true);
        requestPause(bundle);
    }
    //广告轮播 结束
}
