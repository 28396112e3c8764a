/*
 * Serializable episode whose copy constructor lets a caller change seq, the web or SDK urls, flag
 * or dot on a copy without touching the original. Id, section, title and thumb have getters only.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * 剧集: one episode of a video on a source
 */
public class VideoPart implements Serializable {
    private String id;
    private String seq;
    private String section;
    private String title;
    private String thumb;
    private String webUrl;
    private String sdkUrl;
    private int flag;
    private boolean dot;

    /**
     * This no-arg constructor sits beside the copy constructor so an empty instance can still be
     * created.
     */
    public VideoPart() {
    }

    /**
     * Copies all nine fields one by one. They are strings or primitives, so the copy shares
     * nothing mutable with the original, and a null part throws NullPointerException.
     */
    public VideoPart(VideoPart part) {
        id = part.id;
        seq = part.seq;
        section = part.section;
        title = part.title;
        thumb = part.thumb;
        webUrl = part.webUrl;
        sdkUrl = part.sdkUrl;
        flag = part.flag;
        dot = part.dot;
    }

    public String getId() {
        return id;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isDot() {
        return dot;
    }

    public void setDot(boolean dot) {
        this.dot = dot;
    }
}
