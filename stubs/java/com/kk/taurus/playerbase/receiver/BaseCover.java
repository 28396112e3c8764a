// Stand-in for playerbase's BaseCover: a receiver whose view lies over the video view.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.assist.InterEvent;

public abstract class BaseCover {
    private final View view;
    private String key;
    private ReceiverGroup group;

    public BaseCover(Context context) {
        view = onCreateCoverView(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) { onCoverAttachedToWindow(); }

            @Override
            public void onViewDetachedFromWindow(View v) { onCoverDetachedToWindow(); }
        });
    }

    protected abstract View onCreateCoverView(Context context);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public Bundle onPrivateEvent(int eventCode, Bundle bundle) { return null; }

    /** Covers of a higher level lie above those of a lower one. */
    public int getCoverLevel() { return 0; }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    void bind(String key, ReceiverGroup group) {
        this.key = key;
        this.group = group;
        onReceiverBind();
    }

    public View getView() { return view; }

    public Object getTag() { return key; }

    protected GroupValue getGroupValue() { return group.getGroupValue(); }

    protected void setCoverVisibility(int visibility) { view.setVisibility(visibility); }

    /** Tells the group's other receivers, then the video view's event handler. */
    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        for (BaseCover c : group.receivers()) if (c != this) c.onReceiverEvent(eventCode, bundle);
        request(eventCode, bundle);
    }

    protected void requestPause(Bundle bundle) { request(InterEvent.EVENT_CODE_REQUEST_PAUSE, bundle); }

    protected void requestResume(Bundle bundle) { request(InterEvent.EVENT_CODE_REQUEST_RESUME, bundle); }

    protected void requestSeek(Bundle bundle) { request(InterEvent.EVENT_CODE_REQUEST_SEEK, bundle); }

    protected void requestReplay(Bundle bundle) { request(InterEvent.EVENT_CODE_REQUEST_REPLAY, bundle); }

    protected void requestNotifyTimer() { request(InterEvent.EVENT_CODE_REQUEST_NOTIFY_TIMER, null); }

    protected void requestStopTimer() { request(InterEvent.EVENT_CODE_REQUEST_STOP_TIMER, null); }

    private void request(int eventCode, Bundle bundle) {
        if (group.view != null) group.view.handle(eventCode, bundle);
    }
}
