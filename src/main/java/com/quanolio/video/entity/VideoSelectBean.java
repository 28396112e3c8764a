/*
 * Holds the filter choices for a video list — types, years and areas — each as a list of
 * PagerTitle entries. Field names match the snake_case keys it is filled from.
 */
package com.quanolio.video.entity;

import java.util.List;

public class VideoSelectBean {
    private List<PagerTitle> video_types;
    private List<PagerTitle> years;
    private List<PagerTitle> areas;

    public List<PagerTitle> getVideo_types() {
        return video_types;
    }

    public void setVideo_types(List<PagerTitle> video_types) {
        this.video_types = video_types;
    }

    public List<PagerTitle> getYears() {
        return years;
    }

    public void setYears(List<PagerTitle> years) {
        this.years = years;
    }

    public List<PagerTitle> getAreas() {
        return areas;
    }

    public void setAreas(List<PagerTitle> areas) {
        this.areas = areas;
    }
}
