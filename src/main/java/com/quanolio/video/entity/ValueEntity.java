/*
 * Serializable config value. Id, channel, version, state and count are public fields, while title,
 * picture, button, type and url are private with getters only.
 */
package com.quanolio.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A config value: ad_stop entries (channel, version) and the start-up recommendation.
 */
public class ValueEntity implements Serializable {
    public String id;
    public String channel;
    public String version;
    /**
     * State is a string and count is an int, and neither is checked here.
     */
    public String state;
    public int count;
    private String title;
    private String picture;
    private String button;
    private String type;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getButton() {
        return button;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
