/*
 * Pairs a selected int index with a quality name string, both kept as public fields.
 */
package com.quanolio.video.entity.event;

public class QualityEvent {

    public int selectIndex;

    public String qualityName;

    public QualityEvent(int selectIndex, String qualityName) {
        this.selectIndex = selectIndex;
        this.qualityName = qualityName;
    }
}
