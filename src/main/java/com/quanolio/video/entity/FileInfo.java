/*
 * Carries the metadata for one file: a video time, a location, an iid, a size string and a play
 * address. All of them are set through setters and are null until then.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * 文件信息类
 */
public class FileInfo implements Serializable {

    private static final long serialVersionUID = 2508937914011191578L;

    /**
     * Boxed Integer, so it stays null until set, and unboxing it into an int while null throws
     * NullPointerException.
     */
    private Integer videoTime;

    public Integer getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(Integer videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Also a boxed Integer that can be null, like videoTime.
     */
    private Integer location;
    private String iid;
    /**
     * Kept as a String rather than a number, so callers must parse it themselves.
     */
    private String size;
    private String playAddress;

    public Integer getLocation() {
        return location;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public void setPlayAddress(String playAddress) {
        this.playAddress = playAddress;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
