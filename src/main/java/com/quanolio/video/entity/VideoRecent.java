/*
 * Holds one watch-history entry: the video, its category and the last played episode, section and
 * position, with getters and setters. Its trailer bit tests match VideoPlayBean's: 1 trailer, 2
 * vip, 4 titbit.
 */
package com.quanolio.video.entity;

import java.io.Serializable;
import java.util.List;

public class VideoRecent implements Serializable {
    private String id;                                //视频Id
    private int videoCateId;                        //视频分类Id
    private String name;                            //视频名字
    private String title;
    private String lastest_play_number;
    private String lastest_play_position;            //最新播放时间点
    private String lastest_play_section;            //最新播放期数
    private String lastest_year;                    //最新播放年份
    private List<String> image_url;
    private int trailer;
    private int video_source_id;
    private String total_play_time;
    private String originUrl;
    /**
     * Defaults to "0" when never set, so getShortAndLong does not return null on a fresh object.
     */
    private String shortAndLong = "0";
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private int flag;
    private String historyId;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setShortAndLong(String shortAndLong) {
        this.shortAndLong = shortAndLong;
    }

    public String getShortAndLong() {
        return this.shortAndLong;
    }

    public String getTotal_play_time() {
        return total_play_time;
    }

    public void setTotal_play_time(String total_play_time) {
        this.total_play_time = total_play_time;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a bracketed dump for logging. total_play_time is printed under the label
     * "video_total_time". Title, originUrl, shortAndLong and flag are not included.
     */
    @Override
    public String toString() {
        return new StringBuffer().append("id[").append(id).append("]")
                .append("name[").append(name).append("]")
                .append("videoCateId[").append(videoCateId).append("]")
                .append("lastest_play_number[").append(lastest_play_number).append("]")
                .append("lastest_play_position[").append(lastest_play_position).append("]")
                .append("video_total_time[").append(total_play_time).append("]")
                .append("lastest_play_section[").append(lastest_play_section).append("]")
                .append("lastest_year[").append(lastest_year).append("]")
                .append("image_url[").append(image_url).append("]")
                .append("trailer[").append(trailer).append("]")
                .append("video_source_id[").append(video_source_id).append("]")
                .append("historyId[").append(historyId).append("]")
                .toString();
    }

    /**
     * Bit tests on trailer, using the same values as VideoPlayBean, so an entry copied from a
     * video keeps its vip, titbit and trailer marks.
     */
    public boolean isVip() {
        return (trailer & 2) > 0;
    }

    public boolean isTitbit() {
        return (trailer & 4) > 0;
    }

    public boolean isTrailer() {
        return (trailer & 1) > 0;
    }

    public int getTrailer() {
        return trailer;
    }

    public void setTrailer(int trailer) {
        this.trailer = trailer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastest_play_section() {
        return lastest_play_section;
    }

    public void setLastest_play_section(String lastest_play_section) {
        this.lastest_play_section = lastest_play_section;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVideoCateId() {
        return videoCateId;
    }

    public void setVideoCateId(int videoCateId) {
        this.videoCateId = videoCateId;
    }

    public String getLastest_play_number() {
        return lastest_play_number;
    }

    public void setLastest_play_number(String lastest_play_number) {
        this.lastest_play_number = lastest_play_number;
    }

    public String getLastest_play_position() {
        return lastest_play_position;
    }

    public void setLastest_play_position(String lastest_play_position) {
        this.lastest_play_position = lastest_play_position;
    }

    public String getLastest_year() {
        return lastest_year;
    }

    public void setLastest_year(String lastest_year) {
        this.lastest_year = lastest_year;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public List<String> getImage_url() {
        return image_url;
    }

    public void setImage_url(List<String> image_url) {
        this.image_url = image_url;
    }

    public int getVideo_source_id() {
        return video_source_id;
    }

    public void setVideo_source_id(int video_source_id) {
        this.video_source_id = video_source_id;
    }
}
