/*
 * Stores and reads the current user's login data in app preferences: the user id, a JSON copy of
 * UserInfo, and a login flag. Each is kept under a fixed key. clearUserStoreMsg removes those same
 * three keys, so the key strings written here and removed there must stay in step.
 */
package com.quanolio.video.manager;

import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.StringUtils;
import com.quanolio.video.entity.UserInfo;

public class UserManager {
	private static UserManager instance;

	public static void StorageUserId(String userid) {
		PreferenceManager.getInstance(GlobApplication.getInstance()).putString("userId",userid);
	}

	public static String getUserId() {
		// An empty string means no user id has been stored.
		String userId = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("userId", "");
		return userId;
	}

	///用户信息
	public static UserInfo getUserInfo(){
		String str = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("UserInfo");
		if (!StringUtils.isEmpty(str)){
			UserInfo userInfo = UserInfo.toObject(str);
			return userInfo;
		}
		return null;
	}

	public static void restoreUserInfo(UserInfo bean) {
		PreferenceManager.getInstance(GlobApplication.getInstance()).putString("UserInfo",UserInfo.toJson(bean));
	}

	/**
	 * Clears the profile, the login flag and the id together, so that afterwards getUserInfo
	 * returns null and getUserId returns an empty string.
	 */
	public static void clearUserStoreMsg() {
		PreferenceManager preferenceManager = PreferenceManager.getInstance(GlobApplication.getInstance());
		preferenceManager.remove("UserInfo");
		preferenceManager.remove("userlogin");
		preferenceManager.remove("userId");
	}

	public static void restoreLoginState(boolean b) {
		PreferenceManager.getInstance(GlobApplication.getInstance()).putBoolean("userlogin",b);
	}

	public static boolean isLogin() {
		return PreferenceManager.getInstance(GlobApplication.getInstance()).getBoolean("userlogin");
	}

	/**
	 * Double-checked lazy creation of one shared instance.
	 */
	public static UserManager getInstance(){
		if(instance == null)
		{
			synchronized(UserManager.class)
			{
				if(instance == null)
					instance = new UserManager();
			}
		}
		return instance;
	}
	
	public interface RegistListenr {
		public void registSuccess();
		public void  registFailed();
	}
	
	public  void registTask() {
	}
	
	public static String login() {
		return "";
	}
}
