/*
 * One region's ad-blocking entry, held as public fields with no logic; version is an int.
 */
package com.quanolio.video.entity;

/**
 * 按地区屏蔽的广告配置
 */
public class AdRegionShied {
    public String name;
    public String area;
    public String channel;
    public int version;
}
