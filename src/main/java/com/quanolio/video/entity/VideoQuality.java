/*
 * Serializable definition of one play address, with a getter and a setter for each of its four
 * fields.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * 码率: one definition of a play address
 */
public class VideoQuality implements Serializable {
    private String id;
    private String name;
    private String playAddr;
    /**
     * A plain int. Nothing in this class sorts, compares or range-checks it, so any ordering by
     * priority is decided by callers.
     */
    private int priority;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayAddr() {
        return playAddr;
    }

    public void setPlayAddr(String playAddr) {
        this.playAddr = playAddr;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
