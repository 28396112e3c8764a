/*
 * Pairs a selected int index with a SourceWeight, both held in public fields that the one
 * constructor sets.
 */
package com.quanolio.video.entity.event;

import com.quanolio.video.entity.SourceWeight;

public class DownloadSourceWeightEvent {
    public int selectIndex;
    public SourceWeight mSourceWeight;
    public DownloadSourceWeightEvent(int selectIndex, SourceWeight sourceWeight){
        this.selectIndex = selectIndex;
        this.mSourceWeight = sourceWeight;
    }

}
