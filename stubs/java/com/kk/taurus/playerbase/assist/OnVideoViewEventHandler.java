// Stand-in for playerbase's OnVideoViewEventHandler: carries out the covers' play requests on the view.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        // Only four requests act; playerbase also handles stop, reset, retry and play-source
        // requests.
        switch (eventCode) {
            case InterEvent.EVENT_CODE_REQUEST_PAUSE:
                assist.pause();
                break;
            case InterEvent.EVENT_CODE_REQUEST_RESUME:
                assist.resume();
                break;
            case InterEvent.EVENT_CODE_REQUEST_SEEK:
                assist.seekTo(bundle.getInt("int_data"));
                break;
            case InterEvent.EVENT_CODE_REQUEST_REPLAY:
                assist.start(0);
                break;
        }
    }
}
