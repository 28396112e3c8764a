/*
 * Reads connectivity from the system ConnectivityManager and keeps network-related flags in app
 * preferences through PreferenceManager. The static preference helpers and the two connectivity
 * checks work independently of each other and of the ConnectivityManager that the constructor
 * stores.
 */
package com.quanolio.video.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanolio.video.common.GlobApplication;

public class ConnectManager {
	/**
	 * 用于保存Preferences的key
	 */
	private final static String isContinueD = "isContinueDownLoad";
	private static final String key = "net";
	private static final String playGPRS = "gprs2play";

	private ConnectivityManager mConnectivityManager;

	public ConnectManager(Context context){
	    mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

	/**
	 * 用于保存是否继续下载的标志.
	 */
	public void putDownLoadContinuePreferences(int flag) {
		PreferenceManager.getInstance().putInt(isContinueD, flag);
	}

	public static int getNetPreferences(){
		// Returns -1 when no network state has been stored yet.
		return PreferenceManager.getInstance().getInt(key, -1);
	}

	public static void putNetPreferences(int state){
		PreferenceManager.getInstance().putInt(key, state);
	}

	public static boolean getGPRSPlayPreferences(Context context){
		return PreferenceManager.getInstance().getBoolean(playGPRS);
	}

	public static void putGPRSPlayPreferences(Context context, boolean enabled){
		PreferenceManager.getInstance().putBoolean(playGPRS, enabled);
	}

	public int netState = -1;

	/**
	 * Builds a new ConnectManager on each call, so callers do not share one instance.
	 */
	public static ConnectManager getInstance(Context ctx){
		return new ConnectManager(ctx);
	}

	/**
	 * Looks up the connectivity service through the application context and returns true as soon
	 * as any known network reports CONNECTED. It returns false when the service is missing or no
	 * network is connected.
	 */
	public static boolean isNetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) GlobApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo[] netinfo = cm.getAllNetworkInfo();
		if (netinfo != null) {
			for (int i = 0; i < netinfo.length; i++) {
				if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns a ConnectivityManager network type constant for the active network, or -1 when there
	 * is no active network or it is not available.
	 */
	public static int getConnectedType(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			return mNetworkInfo.getType();
		}
		return -1;
	}
}
