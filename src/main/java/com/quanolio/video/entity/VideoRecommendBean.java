/*
 * Holds one recommended video's public fields, with the same category id constants and trailer bit
 * field as VideoPlayBean. No logic of its own.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

public class VideoRecommendBean implements Serializable {


    public static final int VIDEO_MOVIE_YUGAO = 311;// 预告片
    public static final int VIDEO_TELEPLAY = 2;// 电视剧
    public static final int VIDEO_MOVIE = 3;// 电影
    public static final int VIDEO_CARTOON = 6;// 动漫
    public static final int VIDEO_VARITY = 7;// 综艺
    public static final int VIDEO_RECORD = 26;// 纪录片
    public static final int VIDEO_CHILDREN = 25;// 少儿

    /**
     * Kept as a string, like seq.
     */
    public String updateNumber;
    public String videoTypes;
    public String id;
    public String name;
    public String image;
    public String director;
    public String actor;
    public String areaId;
    public String releaseDate;
    public int categoryId;
    public int trailer;
    public int follow;
    public int views;
    public String seq;

}
