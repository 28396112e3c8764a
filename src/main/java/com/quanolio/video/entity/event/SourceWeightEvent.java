/*
 * Pairs a selected index with a SourceWeight and an optional origin string. Two constants name the
 * html and player origins.
 */
package com.quanolio.video.entity.event;

import com.quanolio.video.entity.SourceWeight;

public class SourceWeightEvent {

    public static final String FROM_HTML = "from_html";
    public static final String FROM_PLAYER = "from_player";

    public int selectIndex;
    public SourceWeight mSourceWeight;
    public String fromWhere;
    /**
     * This form leaves fromWhere null, so a caller comparing fromWhere to either constant finds no
     * match.
     */
    public SourceWeightEvent(int selectIndex, SourceWeight sourceWeight){
        this.selectIndex = selectIndex;
        this.mSourceWeight = sourceWeight;
    }

    public SourceWeightEvent(int selectIndex, SourceWeight sourceWeight, String fromWhere){
        this.selectIndex = selectIndex;
        this.mSourceWeight = sourceWeight;
        this.fromWhere = fromWhere;
    }

}
