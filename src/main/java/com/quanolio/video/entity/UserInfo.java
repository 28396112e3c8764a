/*
 * Holds a user's profile and turns it into JSON strings with org.json, and parses it back. toJson
 * and toObject use the same five keys, including "platNaame", so a string written by one reads
 * back through the other; renaming a key on only one side loses that field. Each method prints the
 * stack trace and returns null when org.json throws JSONException.
 */
package com.quanolio.video.entity;

import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.manager.PreferenceManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	public String platName;
	public String id;
	public String name;
	public String icon_url;
	public String token;


	/**
	 * 转换成PPTV登录所需要的
	 */
	public static String toPPJson(UserInfo userInfo) {
		JSONObject json = new JSONObject();
		try {
			// The stored "pptv_code" preference wins. Only when CollectionUtils.isEmpty reports it
			// empty does the code fall back to the fixed prefix joined with the "long_temporary"
			// preference.
			String code = PreferenceManager.getInstance().getString(
					"pptv_code");
			if (CollectionUtils.isEmpty(code)) {
				code = "ysdq_pptv_"
						+ PreferenceManager.getInstance().getString(
								"long_temporary");
			}
			json.put("code", code);
			json.put("nickname", userInfo.name);
			json.put("avatar", userInfo.icon_url);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toJson(UserInfo userInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("platNaame", userInfo.platName);
			json.put("id", userInfo.id);
			json.put("name", userInfo.name);
			json.put("icon_url", userInfo.icon_url);
			json.put("token", userInfo.token);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static UserInfo toObject(String json) {
		try {
			JSONObject jsob = new JSONObject(json);
			UserInfo userInfo = new UserInfo();
			// optString gives an empty string for a missing key, so each field of the result is
			// non-null; unparseable input returns null instead.
			userInfo.platName = jsob.optString("platNaame");
			userInfo.id = jsob.optString("id");
			userInfo.name = jsob.optString("name");
			userInfo.icon_url = jsob.optString("icon_url");
			userInfo.token = jsob.optString("token");
			return userInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
