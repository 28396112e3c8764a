/*
 * Carries a list of VideoPart items plus a page number, a finished flag and an int direction. Page
 * and finish are boxed, so either may be null, while direction cannot be.
 */
package com.quanolio.video.entity.event;

import com.quanolio.video.entity.VideoPart;

import java.util.List;

public class EpisodeLoadedEvent {

    public List<VideoPart> videoPartList;
    public Integer mEposidePage;
    public Boolean mEposideFinish;
    public int direction;

    public EpisodeLoadedEvent(List<VideoPart> videoPartList,Integer mEposidePage, Boolean mEposideFinish, int direction){
        this.videoPartList = videoPartList;
        this.mEposideFinish = mEposideFinish;
        this.mEposidePage = mEposidePage;
        this.direction = direction;
    }
}
