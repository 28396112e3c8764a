/*
 * Holds three open ids, one each for live TV, short video and long video, through getters and
 * setters.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

public class OpenInfo implements Serializable {

    private String liveTvOpenId;

    private String shortVideoOpenId;

    private String longVideoOpenId;

    public String getLiveTvOpenId() {
        return liveTvOpenId;
    }

    public void setLiveTvOpenId(String liveTvOpenId) {
        this.liveTvOpenId = liveTvOpenId;
    }

    public String getShortVideoOpenId() {
        return shortVideoOpenId;
    }

    public void setShortVideoOpenId(String shortVideoOpenId) {
        this.shortVideoOpenId = shortVideoOpenId;
    }

    public String getLongVideoOpenId() {
        return longVideoOpenId;
    }

    public void setLongVideoOpenId(String longVideoOpenId) {
        this.longVideoOpenId = longVideoOpenId;
    }
}
