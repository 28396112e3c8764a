/*
 * Read-only serializable booking of a programme, exposed only through getters and holding no
 * logic.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * 预约的节目
 */
public class TvSubscribeData implements Serializable {
    private String id;
    private String channel;
    /**
     * Kept apart from channel_id below. Nothing here copies one into the other, so only the field
     * the parsed data used is set.
     */
    private String channelId;
    private String channelName;
    private String channel_id;
    private String date;
    private String time;
    private String title;
    private String showName;
    /**
     * The start time is kept as a string, as are date and time, and nothing here parses them.
     */
    private String playStartTime;
    private int playbillId;
    /**
     * Read through isDelete; it stays false unless the parsed data sets it.
     */
    private boolean delete;

    public String getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getShowName() {
        return showName;
    }

    public String getPlayStartTime() {
        return playStartTime;
    }

    public int getPlaybillId() {
        return playbillId;
    }

    public boolean isDelete() {
        return delete;
    }
}
