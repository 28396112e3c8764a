package com.quanolio.video.entity;

import com.blankj.utilcode.util.NetworkUtils;

import java.io.Serializable;

public class AdsResult implements Serializable {

    private static final long serialVersionUID = 1856127482824709240L;

    /**
     * Switch values: a flag counts as on only when it equals ON (1), so any other number, such as
     * 2 or -1, reads as off.
     */
    public static final int OFF = 0;
    public static final int ON = 1;

    public static final int PLATFORM_BAIDU = 1; // 百度
    public static final int PLATFORM_GDT = 3;

    public static final int PLATFORM_CHANCE = 4; // 畅思

    public static final int PLATFORM_ADMOB = 9;

    public static final int PLATFORM_IFY = 10; // ify

    /**
     * Master switch that every query method checks before the slot's own flag, so setting it to
     * anything but 1 hides every slot at once.
     */
    public int adsResult = 1;//是否打开广告
    public int ad_cibn = 1;
    /**
     * Starts at OFF, unlike most flags, and none of the query methods here reads it.
     */
    public int videoAdsResult = OFF;//是否打开视频广告
    public int splashAdResult = 1;//是否打开开屏广告
    public int flowAdResult = 1;//是否打开信息流广告
    public int flow_ad_home = 1;
    public int flow_ad_banner = 1;
    /**
     * Starts at 0, and none of the query methods here reads it.
     */
    public int flow_ad_live = 0;
    public int flow_ad_live_hot = 1;
    public int flow_ad_search = 1;
    public int flow_ad_search_short = 1;
    public int flow_ad_video = 1;
    public int full_ad_playing = 1;//视频播放进行中广告
    public int full_ad_mid = 1;

    // 0-关闭广点通  1-开启广点通
    public int showTencent = 0;
    public int adVideoRecommend = 1;
    // 会员中心
    public int adHtml = 1;

    public int adAppExit = 1;
    public int adSearch = 1;
    public int adMiniVideo = 1;
    public int adPPMiniApp = 1;

    public int adHomeInter = 1;
    public int adSearchInter = 1;

    /**
     * Same pattern as every method below. For example, with a network connection, adsResult = 1
     * and flow_ad_banner = 0 the result is false, and with adsResult = 0 it is false whatever
     * flow_ad_banner holds.
     */
    public boolean isShowBanner() {
        return NetworkUtils.isConnected() && adsResult == 1 && (flow_ad_banner == 1);
    }

    public boolean isShowSplash() {
        return NetworkUtils.isConnected() && adsResult == 1 && (splashAdResult == 1);
    }

    public boolean isShowIndexFlow() {
        return NetworkUtils.isConnected() && adsResult == 1 && (flow_ad_home == 1);
    }

    public boolean isShowLiveHot() {
        return NetworkUtils.isConnected() && adsResult == 1 && (flow_ad_live_hot == 1);
    }

    public boolean isShowSearchVideo() {
        return NetworkUtils.isConnected() && adsResult == 1 && (flow_ad_search == 1);
    }

    public boolean isShowSearchShort() {
        return NetworkUtils.isConnected() && adsResult == 1 && (flow_ad_search_short == 1);
    }

    public boolean isShowFlowVideo() {
        return NetworkUtils.isConnected() && adsResult == 1 && (flow_ad_video == 1);
    }

    public boolean isShowVideoPlaying() {
        return NetworkUtils.isConnected() && adsResult == 1 && (full_ad_playing == 1);
    }

    public boolean isShowVideoMid() {
        return NetworkUtils.isConnected() && adsResult == 1 && (full_ad_mid == 1);
    }

    public boolean isAdVideoRecommend() {
        return NetworkUtils.isConnected() && adsResult == 1 && (adVideoRecommend == 1);
    }

    public boolean isAdHtml() {
        return NetworkUtils.isConnected() && adsResult == 1 && (adHtml == 1);
    }

    public boolean isAdAppExit() {
        return NetworkUtils.isConnected() && adsResult == 1 && (adAppExit == 1);
    }

    public boolean isAdSearch() {
        return NetworkUtils.isConnected() && adsResult == 1 && (adSearch == 1);
    }

    public boolean isAdMiniVideo() {
        return NetworkUtils.isConnected() && adsResult == 1 && (adMiniVideo == 1);
    }

    public boolean isAdPPMiniApp() {
        return NetworkUtils.isConnected() && adsResult == 1 && (adPPMiniApp == 1);
    }

    public boolean isAdHomeInter() {
        return NetworkUtils.isConnected() && adsResult == 1 && (adHomeInter == 1);
    }

    public boolean isAdSearchInter() {
        return NetworkUtils.isConnected() && adsResult == 1 && (adSearchInter == 1);
    }

}
