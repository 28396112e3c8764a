package com.quanolio.video.http;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.quanolio.video.R;
import com.quanolio.video.common.MD5Util;
import com.quanolio.video.download.http.LoggerInterceptor;
import com.quanolio.video.manager.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public class InterceptorUtil {
    private static final String TAG = "InterceptorUtil";
    private static final int MAX_RETRY = 2;
    /** host the user-behaviour logs go to: the first server once the server list is known */
    public static String REPORT_URL = "127.0.0.1";
    /** working server hosts, best first (SerConfig puts the "!" ones in front) */
    private static volatile List<String> sServerList = new ArrayList<>();

    public static void refreshServerList(List<String> serverList) {
        sServerList = new ArrayList<>(serverList);
        if (!serverList.isEmpty()) {
            REPORT_URL = serverList.get(0);
        }
    }

    /**
     * Points a url on the app's own server (the configured domain, or any host of the server list)
     * at the first server of the list. Other urls, and every url while the list is empty, stay.
     */
    public static String replaceWithFirstServerDomain(String url) {
        List<String> servers = sServerList;
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (servers.isEmpty() || httpUrl == null) {
            return url;
        }
        String host = httpUrl.host();
        if (!servers.contains(host) && !host.equals(HttpUrl.get(Utils.getApp().getString(R.string.head_do_main)).host())) {
            return url;
        }
        int at = url.indexOf(host);
        return url.substring(0, at) + servers.get(0) + url.substring(at + host.length());
    }

    /** retries a request that failed on the network up to MAX_RETRY times */
    public static Interceptor RetryInterceptor() {
        return chain -> {
            IOException failure = null;
            for (int i = 0; i <= MAX_RETRY; i++) {
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    failure = e;
                    Log.w(TAG, "retry " + (i + 1) + " " + chain.request().url(), e);
                }
            }
            throw failure;
        };
    }

    public static Interceptor LogInterceptor() {
        return new LoggerInterceptor(TAG);
    }

    /** signs a request to the app's own server: k = md5(t + salt + u), as HttpUtility does */
    public static Interceptor HeaderInterceptor() {
        return chain -> {
            String u = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
            long t = System.currentTimeMillis() / 1000 + PreferenceManager.getInstance().getLong("server_time", 0);
            return chain.proceed(chain.request().newBuilder()
                    .header("t", t + "")
                    .header("k", MD5Util.MD5(t + "SIGN_SALT_PLACEHOLDER" + u))
                    .header("User-Agent", Utils.getApp().getString(R.string.app_tag) + "_1_0_7") // ProtocolAddress.LIVE_VERSION
                    .header("u", u)
                    .build());
        };
    }

    /** sends the parse request with the headers the parse source asks for */
    public static Interceptor getParseInterceptor(String url, Map<String, String> headers) {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(builder.build());
        };
    }
}
