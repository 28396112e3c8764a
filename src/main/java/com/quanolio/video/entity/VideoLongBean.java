/*
 * Serializable model of a long video with public fields and no getters or setters. Its video type
 * constants repeat the values in VideoDetail.
 */
package com.quanolio.video.entity;

import java.io.Serializable;
import java.util.List;

public class VideoLongBean implements Serializable {
    public String id;
    public String name;
    public String update_number;
    public int video_cate_id;//分类id
    public int new_cate_id;
    public int web_type;
    public String release_time;
    public int views;
    public String score;
    public Object source_maxnum; //最大视频源
    public List<String> rimage;
    public int webplay;
    public String limit;
    public String weburl;
    public int vip;
    public int follow;
    public String latest_title;
    public String starring;
    public String area;
    public int download;
    public String director;
    public String number;
    public String remote_image;
    public List<ActorsBean> actors;
    public String intro;
    public int trailer;
    public List<SourceWeight> sourceWeights;
    public String videotypes;

    /**
     * This is a non-static inner class, so each ActorsBean holds a reference to an outer
     * VideoLongBean. It can only be created through one, and serializing it writes that outer
     * object too.
     */
    public class ActorsBean implements Serializable {
        public int id;
        public String works;
        public String name;
        public String remote_image;
        public List<String> rimage;
    }

    /**
     * Only exactly 1 counts as VIP; 0, 2 or any other value gives false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    /**
     * video_type 视频类型
     */
    public static final int VIDEO_TELEPLAY = 2;
    public static final int VIDEO_MOVIE = 3;
    public static final int VIDEO_MOVIE_YUGAO = 311;
    public static final int VIDEO_CARTOON = 6;
    public static final int VIDEO_VARITY = 7;
    public static final int VIDEO_CHILDREN = 25;
    public static final int VIDEO_RECORD = 26;

}
