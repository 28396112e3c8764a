/*
 * Bundles a position string, an event type string, an ICallBack and an ad library BaseListener
 * into one object whose fields are public and mutable.
 */
package com.quanolio.video.entity.event;

import com.quanolio.video.activity.listerner.ICallBack;
import com.welbevia.ads.core.listener.BaseListener;

public class AdPreloadEvent {

    public String position, eventType;

    public ICallBack iCallBack;

    public BaseListener listener;

    public AdPreloadEvent(String position, String eventType, ICallBack iCallBack, BaseListener listener) {
        this.position = position;
        this.eventType = eventType;
        this.iCallBack = iCallBack;
        this.listener = listener;
    }

    @Override
    public String toString() {
        // Each field is appended by string concatenation, so the callback and listener print
        // through their own toString and a null field prints as null.
        return "AdPreloadEvent{" +
                "position='" + position + '\'' +
                ", eventType='" + eventType + '\'' +
                ", iCallBack=" + iCallBack +
                ", listener=" + listener +
                '}';
    }
}
