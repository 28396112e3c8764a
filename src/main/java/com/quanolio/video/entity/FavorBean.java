/*
 * Mutable favourite-sync entry with a getter and a setter for each field. The timestamp stays a
 * string and action a plain int, and nothing here parses or checks them.
 */
package com.quanolio.video.entity;

/**
 * 收藏同步的一条记录
 */
public class FavorBean {
    private String videoId;
    private String timestamp;
    private int action;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
