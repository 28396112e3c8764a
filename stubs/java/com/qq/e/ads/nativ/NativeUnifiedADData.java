// Stand-in for the GDT SDK's native ad data; no ad ever loads, so no instance exists.
package com.qq.e.ads.nativ;

import com.qq.e.ads.cfg.VideoOption;

public interface NativeUnifiedADData {
    String getTitle();
    String getImgUrl();
    int getAdPatternType();
    void resume();
    void resumeVideo();
    void pauseVideo();
    void destroy();
    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);
}
