/*
 * Records that a user follows a live channel, with ids, object type, channel name and follow time.
 */
package com.quanolio.video.entity;

public class LiveChannelFollowBean {
//  userId=用户ID object_id=频道ID object_type="直播频道" object="频道名称" follow_time="关注时间"
    public int userId;
    public int objectId;
    public int objectType;
    public String object;
    public String followTime;


    public LiveChannelFollowBean(int userId, int objectId, int objectType, String object,
                                 String followTime) {
        this.userId = userId;
        this.objectId = objectId;
        this.objectType = objectType;
        this.object = object;
        this.followTime = followTime;
    }

    /**
     * Leaves object and followTime null, and toString then prints them as 'null'.
     */
    public LiveChannelFollowBean(int userId, int objectId, int objectType) {
        this.userId = userId;
        this.objectId = objectId;
        this.objectType = objectType;
    }

    @Override
    public String toString() {
        return "LiveChannelFollowBean{" +
                "userId=" + userId +
                ", objectId=" + objectId +
                ", objectType=" + objectType +
                ", object='" + object + '\'' +
                ", followTime='" + followTime + '\'' +
                '}';
    }
}
