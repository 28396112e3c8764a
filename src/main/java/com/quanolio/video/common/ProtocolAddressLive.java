/*
 * Holds the live-TV endpoint URLs as string constants, each fixed when the class initialises by
 * appending an endpoint name to one shared prefix.
 */
package com.quanolio.video.common;

/**
 * Live API addresses, on the configured server under "live/".
 */
public class ProtocolAddressLive {
    /**
     * The domain is read once, at class initialisation, and every constant below keeps the value
     * it had then; no slash is inserted before "live/", so the domain must carry its own trailing
     * one.
     */
    private static final String LIVE = ProtocolAddress.SERVER_DOMAIN + "live/";
    /**
     * Each name is appended verbatim as the last path segment, e.g. LIVE + "channelGetChannel"
     * gives the domain followed by "live/channelGetChannel".
     */
    public static final String getConfigByFieldList = LIVE + "getConfigByFieldList";
    public static final String tvGroupGetPageList = LIVE + "tvGroupGetPageList";
    public static final String channelGetPageList = LIVE + "channelGetPageList";
    public static final String channelGetHotChannelList = LIVE + "channelGetHotChannelList";
    public static final String channelGetChannel = LIVE + "channelGetChannel";
    public static final String channelGetCurrentPlayCount = LIVE + "channelGetCurrentPlayCount";
    public static final String channelQuitVisit = LIVE + "channelQuitVisit";
    public static final String linkGetPageList = LIVE + "linkGetPageList";
    public static final String reportLinkError = LIVE + "reportLinkError";
    public static final String reportLinkStatus = LIVE + "reportLinkStatus";
    public static final String playbillGetPageList = LIVE + "playbillGetPageList";
    public static final String playbillGetCurrentPlaying = LIVE + "playbillGetCurrentPlaying";
    public static final String addFollow = LIVE + "addFollow";
    public static final String delFollow = LIVE + "delFollow";
    public static final String getPageListFollow = LIVE + "getPageListFollow";
    public static final String addCollection = LIVE + "addCollection";
    public static final String delCollection = LIVE + "delCollection";
    public static final String getPageListCollection = LIVE + "getPageListCollection";
}
