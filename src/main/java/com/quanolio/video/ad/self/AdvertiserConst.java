/*
 * String keys naming ad sources, the app's own ads and three outside ad networks, for comparing
 * source codes.
 */
package com.quanolio.video.ad.self;

public class AdvertiserConst {
	/**
	 * 自有广告
	 */
	public static final String AD_THIRD_SELF = "self";
	/**
	 * 优量汇
	 */
	public static final String AD_THIRD_GDT = "gdt";
	/**
	 * 穿山甲
	 */
	public static final String AD_THIRD_CSJ = "csj";
	/**
	 * 百度
	 */
	public static final String AD_THIRD_BAIDU = "baidu";

}
