/*
 * Plain response holder: a code and a message next to a ShortUserInfo payload, with no logic.
 */
package com.quanolio.video.entity;

public class UserInfoBean {
	public String code;
	public String message;
	public ShortUserInfo userInfo;
	

}
