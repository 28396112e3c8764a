/*
 * Pairs a selected index with a VideoPart and two flags: one for a source weight change and one
 * for an html origin.
 */
package com.quanolio.video.entity.event;

import com.quanolio.video.entity.VideoPart;

public class VideoPartChooseEvent {

    public int selectIndex;
    public VideoPart videoPart;
    public boolean isSourceWeightChanging;
    public boolean isFromHtml;

    public VideoPartChooseEvent(int selectIndex, VideoPart videoPart, boolean isSourceWeightChanging, boolean isFromHtml){
        this.selectIndex = selectIndex;
        this.videoPart=videoPart;
        this.isSourceWeightChanging = isSourceWeightChanging;
        this.isFromHtml = isFromHtml;
    }

    /**
     * The two-argument form leaves isSourceWeightChanging and isFromHtml at their default of
     * false.
     */
    public VideoPartChooseEvent(int selectIndex, VideoPart videoPart){
        this.selectIndex = selectIndex;
        this.videoPart=videoPart;
    }

}
