/*
 * Overlay shown when playback completes, offering replay and, when available, a next button. Group
 * values drive it: an is_has_next update sets the next button and shows the cover, and the shared
 * complete_show flag records whether it is showing. Views and the group listener are bound in
 * onReceiverBind and released in onReceiverUnBind, so the two must pair. Clicking either button
 * sends a receiver event and hides the cover.
 */
package com.quanolio.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanolio.video.R;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

public class CompleteCover extends BaseCover {

    @BindView(R.id.tv_replay)
    TextView mReplay;

    @BindView(R.id.tv_next)
    TextView mNext;

    private Unbinder unbinder;

    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    public int getCoverLevel() {
        return 32;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Player event -99001 hides the cover and clears complete_show.
            case -99001:
                setPlayCompleteState(false);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        mReplay.setOnClickListener(mOnClickListener);
        mNext.setOnClickListener(mOnClickListener);
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Reattaching while complete_show is still true hides the cover and resets the flag, so a
        // reattached cover starts hidden.
        if (getGroupValue().getBoolean("complete_show")) {
            setPlayCompleteState(false);
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Detaching only hides the view; complete_show keeps its value for the attach check above.
        setCoverVisibility(View.GONE);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        unbinder.unbind();
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_complete_cover, null);
    }

    private void setNextState(boolean hasNext) {
        mNext.setVisibility(hasNext ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the cover's visibility and the shared complete_show flag in step.
     */
    private void setPlayCompleteState(boolean complete) {
        setCoverVisibility(complete ? View.VISIBLE : View.GONE);
        getGroupValue().putBoolean("complete_show", complete);
    }

    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.tv_replay:
                // Replay asks the player to restart through requestReplay, then notifies other
                // receivers with event -200; next only sends event -106.
                requestReplay(null);
                notifyReceiverEvent(-200, null);
                break;
            case R.id.tv_next:
                notifyReceiverEvent(-106, null);
                break;
        }
        setPlayCompleteState(false);
    };

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "is_has_next",
                    "complete_cover_show"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("is_has_next")) {
                // The cast needs a Boolean value; null or another type throws.
                boolean hasNext = (boolean) value;
                setNextState(hasNext);
                setPlayCompleteState(true);
            } else if (key.equals("complete_cover_show")) {
                boolean showState = (boolean) value;
                setCoverVisibility(showState ? View.VISIBLE : View.GONE);
            }
        }
    };
}
