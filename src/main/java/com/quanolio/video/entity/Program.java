/*
 * Holds one scheduled broadcast entry: ids, title, date, start and end times, play state, playback
 * flags, a limit string and the channel it belongs to. Most members are plain accessors over these
 * fields. getTv_channel creates an empty channel on first access when none is set.
 * canProgramPlayback tests a limit string against the client id from LogicUtil and a caller-given
 * ip:port. compareTo orders entries by start time, and cloneNow gives a shallow copy that shares
 * the channel object.
 */
package com.quanolio.video.entity;

import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.TimeFormat;

import java.io.Serializable;

/**
 * 节目
 *
 */
public class Program implements Serializable, Cloneable, Comparable<Program> {

    /**
     * Fixed stream version for Java serialization; changing it makes Program data serialized
     * earlier fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -1385470978495416790L;
    /**
     * 可回看外网
     */
    private String playback = "";
    /**
     * 可回看cntv
     */
    private String playback_cntv = "";

    /**
     * 节目id
     */
    private String id;
    /**
     * 节目标题
     */
    private String title;
    /**
     * 节目日期
     */
    private String play_date;
    /**
     * 节目开始播放时间
     */
    private String play_time;
    /**
     * 节目结束播放时间
     */
    private String end_time;
    /**
     * 节目所归属频道 ID
     */
    private String tv_channel_id;
    /**
     * 节目当前播放状态 -1：已结束 0：正在播放 1：未播放
     */
    private int state;
    /**
     * 限制列表 格式：ip:port#ip:port#
     */
    private String limit = "";
    /**
     * 节目名称
     */
    private String name;
    /**
     * 频道id
     */
    private String channel_cibn;
    private boolean isPlay = false;
    /**
     * 该节目是否已经被预订(用于预定提醒)
     */
    private boolean isReserve = false;
    /**
     * CNTV id
     */
    private String cntv_id = "0";


    /**
     * tv_channel
     */
    private ProgramChannel tv_channel;


    /**
     * Leaves the field initializers in effect, so playback, playback_cntv, limit and cntv_id start
     * non-null, while the other strings and tv_channel start null.
     */
    public Program() {
    }

    /**
     * Assigns every field from its argument and overrides those initializers, so a null passed for
     * limit or playback stays null; a null tv_channel is replaced later by getTv_channel.
     */
    public Program(String id, String title, String play_date, String play_time, String end_time, String playback, String playback_cntv, String tv_channel_id,
                   int state, String limit, String name, boolean isPlay, boolean isReserve, String channel_cibn, String cntv_id, ProgramChannel tv_channel) {
        super();
        this.id = id;
        this.title = title;
        this.play_date = play_date;
        this.play_time = play_time;
        this.end_time = end_time;
        this.playback = playback;
        this.playback_cntv = playback_cntv;
        this.tv_channel_id = tv_channel_id;
        this.state = state;
        this.limit = limit;
        this.name = name;
        this.isPlay = isPlay;
        this.isReserve = isReserve;
        this.channel_cibn = channel_cibn;
        this.cntv_id = cntv_id;
        this.tv_channel = tv_channel;
    }

    /**
     * Lazily stores a new empty ProgramChannel when none is set, so this never returns null and
     * edits to the returned object stay in this programme; only the setter can put null back.
     */
    public ProgramChannel getTv_channel() {
        if (tv_channel == null) {
            tv_channel = new ProgramChannel();
        }
        return tv_channel;
    }

    public void setTv_channel(ProgramChannel tv_channel) {
        this.tv_channel = tv_channel;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPlayback() {
        return playback;
    }

    public void setPlayback(String playback) {
        this.playback = playback;
    }

    public String getPlayback_cntv() {
        return playback_cntv;
    }

    public void setPlayback_cntv(String playback_cntv) {
        this.playback_cntv = playback_cntv;
    }

    public String getTv_channel_id() {
        return tv_channel_id;
    }

    public void setTv_channel_id(String tv_channel_id) {
        this.tv_channel_id = tv_channel_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel_cibn() {
        return channel_cibn;
    }

    public void setChannel_cibn(String channel_cibn) {
        this.channel_cibn = channel_cibn;
    }

    @Override
    public String toString() {
        return "频道名称：" + name + "播放开始时间：" + play_time + "播放结束时间：" + end_time + "节目名称：" + title;
    }

    /**
     * Reads the limit of the programs argument, not of this instance, and returns false when it
     * contains either "#" + client id + ":-1#" or "#" + m_limit + "#". Example: with limit
     * "#a:1#b:2#" and m_limit "b:2", the pattern "#b:2#" is found and playback is refused; with
     * m_limit "b" the pattern "#b#" is not found, so the result is true if the client-id pattern
     * also misses.
     */
    public boolean canProgramPlayback(Program programs, String m_limit) {
        // When CollectionUtils.isEmpty reports the limit empty, neither pattern is checked and
        // playback is allowed.
        if (!CollectionUtils.isEmpty(programs.getLimit())) {
            String deviceIpPortLimitCondition = "#" + LogicUtil.INSTANCE.getClientId() + ":" + "-1#";
            String ppTvIpPortLimitCondition = "#" + m_limit + "#";
            if (programs.getLimit().contains(deviceIpPortLimitCondition)
                    || programs.getLimit().contains(ppTvIpPortLimitCondition)) {
                return false;
            }
        }
        return true;
    }

    public boolean isReserve() {
        return isReserve;
    }

    public void setReserve(boolean isReserve) {
        this.isReserve = isReserve;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public String getCNTV_ID() {
        return cntv_id;
    }

    public void setCNTV_ID(String cntv_id) {
        this.cntv_id = cntv_id;
    }

    /**
     * Wraps clone so callers avoid the checked exception: on any exception it prints the stack
     * trace and returns null, so callers must cast the result and handle null.
     */
    public Object cloneNow() {
        Object o = null;
        try {
            o = this.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * Public override so code outside the class can clone; Object.clone copies fields shallowly,
     * so the copy shares the same ProgramChannel object with this one.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    @Override
    public int compareTo(Program another) {
        // Orders by start time only: both play_time strings are converted by
        // TimeFormat.getDateTime and those results compared, so two programmes with the same start
        // compare as 0 whatever their title or channel.
        return TimeFormat.getDateTime(play_time).compareTo(TimeFormat.getDateTime(another.play_time));
    }
}
