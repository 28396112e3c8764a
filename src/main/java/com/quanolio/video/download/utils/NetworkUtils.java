/*
 * Static helpers with no state. isNetworkAvailable scans every network that ConnectivityManager
 * reports. getFileNameFromUrl takes the last path segment before any query string. getNetworkType
 * turns the active network into a display string, and for mobile networks it uses the subscriber
 * ID prefix to pick a carrier string resource.
 */
package com.quanolio.video.download.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.quanolio.video.R;

import java.util.UUID;

/**
 * 网络相关工具类
 */
public class NetworkUtils {
    /**
     * 判断网络是否可用
     *
     * @param context
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // CONNECTING also counts, so the method can return true before the connection
                    // is ready. It returns false when the service is missing or no network
                    // matches.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public static String getFileNameFromUrl(String url) {
        // 通过 ‘？’ 和 ‘/’ 判断文件名
        String filename;
        int index = url.lastIndexOf('?');
        if (index > 1) {
            filename = url.substring(url.lastIndexOf('/', index) + 1, index);
        } else {
            filename = url.substring(url.lastIndexOf('/') + 1);
        }
        if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
            // A URL ending in '/' gives an empty name and lands here; the random UUID means each
            // call on the same URL returns a different name.
            filename = UUID.randomUUID() + ".mp4";// 默认取一个文件名
        }
        return filename;
    }

    /**
     * 获取当前连接的网络类型
     *
     * @param context
     * @return WIFI、运营商名称、无网络提示，其他情况为空字符串
     */
    public static String getNetworkType(Context context) {
        String netType = "";
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (networkInfo == null || !networkInfo.isAvailable()) {
            // 网络不可用
            netType = context.getResources().getString(R.string.without_network);
        } else {
            // Any network type other than Wi-Fi or mobile leaves netType as the empty string.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI: // wifi
                    netType = "WIFI";
                    break;
                case ConnectivityManager.TYPE_MOBILE: // mobile

                    String imsi = null;
                    try {
                        // If getSubscriberId throws, for example without the phone-state
                        // permission, the exception is caught and imsi stays null, which selects
                        // the unknown-mobile string.
                        imsi = mTelephonyManager.getSubscriberId();//这个需要android.permission.READ_PHONE_STATE权限
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (imsi == null) {
                        netType = context.getResources().getString(R.string.unknow_mobile_network);//个别手机获取不到IMSI
                    } else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                        netType = context.getResources().getString(R.string.china_mobile);
                    } else if (imsi.startsWith("46001")) {
                        netType = context.getResources().getString(R.string.china_unicom);
                    } else if (imsi.startsWith("46003")) {
                        netType = context.getResources().getString(R.string.china_telecommunications);
                    }
                    break;
            }
        }
        return netType;
    }
}
