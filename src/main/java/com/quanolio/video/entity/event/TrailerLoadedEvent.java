/*
 * Carries a Trailer list plus a boxed page number and finish flag, either of which may be null.
 * The constructor takes them in the order list, page, finish.
 */
package com.quanolio.video.entity.event;

import com.quanolio.video.entity.Trailer;

import java.util.List;

public class TrailerLoadedEvent {

    public List<Trailer> mTrailerList;
    public Boolean mFinish;
    public Integer mPage;

    public TrailerLoadedEvent(List<Trailer> mTrailerList, Integer page, Boolean mFinish){
        this.mTrailerList = mTrailerList;
        this.mFinish = mFinish;
        this.mPage = page;
    }
}
