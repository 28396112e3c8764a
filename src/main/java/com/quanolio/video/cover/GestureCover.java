/*
 * Per-gesture state is reset by onDown, set by onScroll and acted on by onEndGesture.
 * onTimerUpdate keeps the last position and duration, which a seek is computed from. The first
 * scroll of a gesture picks the mode; later scrolls recompute the value from the starting point
 * rather than from the previous scroll. Brightness and volume apply live on each scroll, whereas a
 * seek is requested only once the finger lifts.
 */
package com.quanolio.video.cover;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanolio.video.R;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;

/**
 * Cover that turns drags on the player into seeking (horizontal), brightness (vertical, left half)
 * or volume (vertical, right half), showing the value while the finger is down. Off while the
 * controller is locked.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener {

    @BindView(R.id.cover_player_gesture_operation_volume_box)
    View mVolumeBox;
    @BindView(R.id.cover_player_gesture_operation_brightness_box)
    View mBrightnessBox;
    @BindView(R.id.cover_player_gesture_operation_volume_icon)
    ImageView mVolumeIcon;
    @BindView(R.id.cover_player_gesture_operation_volume_text)
    TextView mVolumeText;
    @BindView(R.id.cover_player_gesture_operation_brightness_text)
    TextView mBrightnessText;
    @BindView(R.id.cover_player_gesture_operation_fast_forward_box)
    View mFastForwardBox;
    @BindView(R.id.cover_player_gesture_operation_fast_forward_image_view_step)
    ImageView mFastForwardStepIv;
    @BindView(R.id.cover_player_gesture_operation_fast_forward_text_view_progress_time)
    TextView mFastForwardProgressTime;

    private Unbinder unbinder;
    private final Context mContext;
    private final AudioManager mAudioManager;
    /**
     * Last position and duration in ms from the player's timer; both stay 0 until the first
     * update.
     */
    private int mCurrent, mDuration;
    /** 0 none, 1 seek, 2 brightness, 3 volume; fixed by the first scroll after a down. */
    private int mMode;
    /**
     * -1 means no seek target yet, which onEndGesture checks before seeking.
     */
    private int mSeekTo = -1;
    /**
     * Values captured at the first scroll; each later scroll offsets from them, so dragging back
     * to the start restores them.
     */
    private int mStartVolume;
    private float mStartBrightness;

    public GestureCover(Context context) {
        super(context);
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_gesture_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The @BindView fields stay null until this bind, which needs the cover view to exist.
        unbinder = ButterKnife.bind(this, getView());
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        unbinder.unbind();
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

    @Override
    public void onTimerUpdate(int curr, int duration, int bufferPercentage) {
        mCurrent = curr;
        mDuration = duration;
    }

    @Override
    public void onDown(MotionEvent event) {
        // Each new touch clears the mode so the next scroll decides again.
        mMode = 0;
        mSeekTo = -1;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // key_player_gesture_enable carries the controller's lock state: true means locked.
        if (e1 == null || getGroupValue().getBoolean("key_player_gesture_enable")) return;
        // A view not yet laid out has size 0; returning here avoids dividing by it below.
        int width = getView().getWidth(), height = getView().getHeight();
        if (width == 0 || height == 0) return;
        // dy is positive for an upward drag, so moving up raises brightness and volume.
        float dx = e2.getX() - e1.getX(), dy = e1.getY() - e2.getY();
        if (mMode == 0) {
            // distanceX and distanceY are the last step's movement, so only the direction of the
            // first step decides the mode.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // With no duration known, mode -1 swallows the rest of the drag: no branch below
                // handles it, and being non-zero it is not re-chosen on later scrolls.
                mMode = mDuration > 0 ? 1 : -1;
            } else if (e1.getX() < width / 2f) {
                mMode = 2;
                // The cast requires the cover to be created with an Activity context.
                mStartBrightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window follows the system setting; 0.5 is
                // taken as the start then.
                if (mStartBrightness < 0) mStartBrightness = 0.5f;
            } else {
                mMode = 3;
                mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        if (mMode == 1) {
            // A drag across the whole width moves two minutes.
            mSeekTo = Math.max(0, Math.min(mDuration, mCurrent + (int) (dx / width * 120_000)));
            // At 60,000 ms, a drag ahead by half the width targets 120,000 ms, clamped to
            // 0..mDuration; the step icon is mirrored for a backward drag.
            mFastForwardStepIv.setScaleX(dx < 0 ? -1 : 1);
            // The format comes from the duration, so position and total share one layout.
            String format = TimeUtil.getFormat(mDuration);
            mFastForwardProgressTime.setText(TimeUtil.getTime(format, mSeekTo) + "/" + TimeUtil.getTime(format, mDuration));
            mFastForwardBox.setVisibility(View.VISIBLE);
        } else if (mMode == 2) {
            // Clamped to 0.01..1: from 0.5, a drag up half the height reaches 1.0, and one down
            // half the height stops at 0.01 rather than 0.
            float brightness = Math.max(0.01f, Math.min(1f, mStartBrightness + dy / height));
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.screenBrightness = brightness;
            ((Activity) mContext).getWindow().setAttributes(lp);
            mBrightnessText.setText((int) (brightness * 100) + "%");
            mBrightnessBox.setVisibility(View.VISIBLE);
        } else if (mMode == 3) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The cast truncates toward zero, so with a max of 15 the finger must cover 1/15 of
            // the height before the volume steps; flag 0 changes it without showing the system
            // volume panel.
            int volume = Math.max(0, Math.min(max, mStartVolume + (int) (dy / height * max)));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Guarded against a max of 0; with max 15, volume 7 shows 46% by integer division.
            mVolumeText.setText((max == 0 ? 0 : volume * 100 / max) + "%");
            mVolumeBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEndGesture() {
        mVolumeBox.setVisibility(View.GONE);
        mBrightnessBox.setVisibility(View.GONE);
        mFastForwardBox.setVisibility(View.GONE);
        // No seek is sent when the gesture never entered seek mode or had no duration to compute
        // from.
        if (mMode == 1 && mSeekTo >= 0) {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", mSeekTo);
            requestSeek(bundle);
        }
        mMode = 0;
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }
}
