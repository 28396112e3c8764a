/*
 * Pairs a drama id with the index up to which it is unlocked, on top of BaseModelBean.
 */
package com.quanolio.video.entity;

public class DramaData extends BaseModelBean {

    private int dramaId;

    private int unlockIndex;

    public int getDramaId() {
        return dramaId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public int getUnlockIndex() {
        return unlockIndex;
    }

    public void setUnlockIndex(int unlockIndex) {
        this.unlockIndex = unlockIndex;
    }

    /**
     * The only constructor, so both values must be supplied when an instance is created.
     */
    public DramaData(int dramaId, int unlockIndex) {
        this.dramaId = dramaId;
        this.unlockIndex = unlockIndex;
    }

}
