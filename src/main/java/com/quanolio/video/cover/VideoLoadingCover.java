/*
 * Shows a loading view over the player while the group flag loading_cover_show is true and removes
 * it otherwise. Binding reads the flag once and then registers a listener, and unbinding removes
 * that listener. Player, receiver and error events are all ignored.
 */
package com.quanolio.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quanolio.video.R;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

/**
 * Loading spinner over the player, shown and hidden by loading_cover_show.
 */
public class VideoLoadingCover extends BaseCover {

    public VideoLoadingCover(Context context) {
        super(context);
    }

    @Override
    public int getCoverLevel() {
        // Lower than the 64 of VideoErrorCover.
        return 16;
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_loading_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Applied before registering, so the cover matches the flag even if it was set before this
        // bind.
        setCoverVisibility(getGroupValue().getBoolean("loading_cover_show") ? View.VISIBLE : View.GONE);
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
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

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"loading_cover_show"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            // GONE rather than INVISIBLE, so the hidden cover takes no space; a null value throws
            // on the boolean cast.
            setCoverVisibility((boolean) value ? View.VISIBLE : View.GONE);
        }
    };
}
