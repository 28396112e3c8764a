package com.quanolio.video.common;

/**
 * SP keys, server config field names and shared values.
 */
public class Constant {
    /** SP: how many times the app has booted */
    public static final String BOOT_TIMES = "boot_times";
    /** config fields requested in ProtocolAddress.SERVER_CONFIG; BOOT saves SEARCH_FLAG_SWITHER to SP under the same name */
    public static final String SEARCH_FLAG_SWITHER = "quanolio_search_flag_swither";
    public static final String CFG_HOT_RECOMMEND = "quanolio_hot_recommend";
    public static final String CFG_PLAY_REBOOT = "quanolio_play_reboot";
    public static final String CFG_PLAY_ANALYSIS = "quanolio_play_analysis";
    public static final String CFG_PLAY_CUSTOM = "quanolio_play_custom";
    public static final String CFG_PLAY_COMPLIANCE = "quanolio_play_compliance";
    /** ms after the stored boot time at which the daily data is cleared */
    public static final long CLEAR_GAP = 24 * 60 * 60 * 1000L;
    /** StringEncrypt.decrypt charset: CN = UTF-8, EN = ISO-8859-1 */
    public static final Integer CN = 0;
    public static final Integer EN = 1;
    /** VideoUtils.judgeVideoType results */
    public static final int TYPE_TELEPLAY = 0;
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_VARIETY_RECORD = 2;
    /** guards the history/favourite/live tables */
    public static final Object writeLock = new Object();
}
