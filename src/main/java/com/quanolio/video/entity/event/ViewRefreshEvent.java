/*
 * Carries a select-all flag, a data size, a delete size and a text string. Three constructors fill
 * different subsets of these fields.
 */
package com.quanolio.video.entity.event;

public class ViewRefreshEvent {

    public boolean isSelectedAll;

    public int dataSize;

    public int deleteSize;

    public String text;

    /**
     * Leaves deleteSize at 0.
     */
    public ViewRefreshEvent(boolean isSelectedAll, int dataSize, String text) {
        this.isSelectedAll = isSelectedAll;
        this.dataSize = dataSize;
        this.text = text;
    }

    public ViewRefreshEvent(boolean isSelectedAll, int dataSize, String text, int deleteSize) {
        this.isSelectedAll = isSelectedAll;
        this.dataSize = dataSize;
        this.text = text;
        this.deleteSize = deleteSize;
    }

    /**
     * Leaves every field at its default: false, 0, 0 and null.
     */
    public ViewRefreshEvent() {
    }
}
