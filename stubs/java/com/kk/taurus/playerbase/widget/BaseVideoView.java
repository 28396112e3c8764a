// Stand-in for playerbase's BaseVideoView: shows the covers and keeps the play state on a clock; it decodes nothing.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.InterEvent;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseVideoView extends FrameLayout {
    private static final int STATE_INITIALIZED = 1, STATE_STARTED = 3, STATE_PAUSED = 4, STATE_STOPPED = 5, STATE_END = 6;
    private final List<BaseCover> covers = new ArrayList<>();
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private ReceiverGroup group;
    private OnPlayerEventListener onPlayerEventListener;
    private OnVideoViewEventHandler eventHandler;
    private DataSource dataSource;
    private int state;
    private int position;      // while not started
    private long startedAt;    // clock time of position 0 while started
    private boolean timerToCovers = true;

    /**
     * Each tick fires one second after the last while started and reports the clock position with
     * duration and buffer percentage 0; playerbase reports the decoder's values and sends a
     * completion event at the end, which never comes here.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int pos = getCurrentPosition();
            Bundle b = new Bundle();
            b.putInt("int_arg1", pos);
            b.putInt("int_arg2", getDuration());
            b.putInt("int_arg3", 0);
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, b);
            if (timerToCovers) for (BaseCover c : receivers())
                if (c instanceof OnTimerUpdateListener) ((OnTimerUpdateListener) c).onTimerUpdate(pos, getDuration(), 0);
            clock.postDelayed(this, 1000);
        }
    };

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (OnTouchGestureListener l : touchListeners()) l.onDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (OnTouchGestureListener l : touchListeners()) l.onSingleTapUp(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnTouchGestureListener l : touchListeners()) l.onDoubleTap(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                for (OnTouchGestureListener l : touchListeners()) l.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }
        });
    }

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        if (group != null) group.setHost(null);
        group = receiverGroup;
        group.setHost(this);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) { onPlayerEventListener = listener; }

    public void setEventHandler(OnVideoViewEventHandler handler) { eventHandler = handler; }

    /**
     * Only the data-source and status events follow; playerbase's view also goes on to prepare the
     * media and sends prepared and render-start events.
     */
    public void setDataSource(DataSource source) {
        dataSource = source;
        position = 0;
        setState(STATE_INITIALIZED);
        Bundle b = new Bundle();
        b.putSerializable("serializable_data", source);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, b);
    }

    public void start() { start(0); }

    public void start(int msc) {
        if (dataSource == null) return;
        position = msc;
        setState(STATE_STARTED);
    }

    public void pause() {
        if (state != STATE_STARTED) return;
        position = getCurrentPosition();
        setState(STATE_PAUSED);
    }

    public void resume() {
        if (state == STATE_PAUSED) setState(STATE_STARTED);
    }

    /**
     * Seek-complete goes out at once here, since nothing is decoded; in playerbase it follows the
     * decoder's seek.
     */
    public void seekTo(int msc) {
        position = msc;
        startedAt = SystemClock.elapsedRealtime() - msc;
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null);
    }

    public void stop() {
        position = 0;
        setState(STATE_STOPPED);
    }

    public void stopPlayback() {
        stop();
        dataSource = null;
        setState(STATE_END);
    }

    public int getCurrentPosition() {
        // Position is wall-clock time since start rather than the decoder's position, so with no
        // length it grows without end; starting at 5000 and running 3 s gives 8000.
        return state == STATE_STARTED ? (int) (SystemClock.elapsedRealtime() - startedAt) : position;
    }

    /** No media is read, so the length is not known. */
    public int getDuration() { return 0; }

    public boolean isInPlaybackState() { return state == STATE_STARTED || state == STATE_PAUSED; }

    /** A cover's request: timer requests are kept here, the rest go to the event handler. */
    public void handle(int eventCode, Bundle bundle) {
        if (eventCode == InterEvent.EVENT_CODE_REQUEST_NOTIFY_TIMER || eventCode == InterEvent.EVENT_CODE_REQUEST_STOP_TIMER)
            timerToCovers = eventCode == InterEvent.EVENT_CODE_REQUEST_NOTIFY_TIMER;
        else if (eventHandler != null) eventHandler.onAssistHandle(this, eventCode, bundle);
    }

    public void attachCover(BaseCover cover) {
        int i = 0;
        while (i < covers.size() && covers.get(i).getCoverLevel() <= cover.getCoverLevel()) i++;
        covers.add(i, cover);
        addView(cover.getView(), i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void detachCover(BaseCover cover) {
        covers.remove(cover);
        removeView(cover.getView());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            for (OnTouchGestureListener l : touchListeners()) l.onEndGesture();
        return true;
    }

    private void setState(int newState) {
        state = newState;
        clock.removeCallbacks(tick);
        if (newState == STATE_STARTED) {
            startedAt = SystemClock.elapsedRealtime() - position;
            clock.post(tick);
        }
        Bundle b = new Bundle();
        b.putInt("int_data", newState);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE, b);
    }

    private void playerEvent(int eventCode, Bundle bundle) {
        for (BaseCover c : receivers()) c.onPlayerEvent(eventCode, bundle);
        if (onPlayerEventListener != null) onPlayerEventListener.onPlayerEvent(eventCode, bundle);
    }

    private List<BaseCover> receivers() {
        return group == null ? Collections.emptyList() : group.receivers();
    }

    private List<OnTouchGestureListener> touchListeners() {
        List<OnTouchGestureListener> list = new ArrayList<>();
        for (BaseCover c : receivers()) if (c instanceof OnTouchGestureListener) list.add((OnTouchGestureListener) c);
        return list;
    }
}
