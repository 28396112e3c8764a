// Stand-in for playerbase's InterEvent: the request codes covers send to the video view's event handler.
package com.kk.taurus.playerbase.assist;

public interface InterEvent {
    int EVENT_CODE_REQUEST_PAUSE = -66001;
    int EVENT_CODE_REQUEST_RESUME = -66003;
    int EVENT_CODE_REQUEST_SEEK = -66005;
    int EVENT_CODE_REQUEST_REPLAY = -66013;
    int EVENT_CODE_REQUEST_NOTIFY_TIMER = -66015;
    int EVENT_CODE_REQUEST_STOP_TIMER = -66016;
}
