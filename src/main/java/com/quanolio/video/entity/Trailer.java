/*
 * Read-only serializable trailer exposed only through getters. Section and seq are strings, while
 * id and duration are ints.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * 片花 (duration in seconds)
 */
public class Trailer implements Serializable {
    private int id;
    private String title;
    private String thumb;
    private int duration;
    private String section;
    /**
     * Compared as text, "10" sorts before "9", so numeric order needs parsing first.
     */
    private String seq;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public int getDuration() {
        return duration;
    }

    public String getSection() {
        return section;
    }

    public String getSeq() {
        return seq;
    }
}
