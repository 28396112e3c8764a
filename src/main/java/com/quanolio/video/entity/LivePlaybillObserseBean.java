/*
 * Records that a user collected a playbill object, with ids, object type, name and collect time.
 */
package com.quanolio.video.entity;

public class LivePlaybillObserseBean {
    public int userId;
    public int objectId;
    public int objectType;
    public String object;
    public String collectTime;

    public LivePlaybillObserseBean(int userId, int objectId, int objectType, String object,
                                   String collectTime) {
        this.userId = userId;
        this.objectId = objectId;
        this.objectType = objectType;
        this.object = object;
        this.collectTime = collectTime;
    }

    /**
     * Leaves object and collectTime null; use the five-argument constructor when those are needed.
     */
    public LivePlaybillObserseBean(int userId, int objectId, int objectType) {
        this.userId = userId;
        this.objectId = objectId;
        this.objectType = objectType;
    }
}
