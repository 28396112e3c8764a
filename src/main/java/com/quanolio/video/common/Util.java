/*
 * Gathers helpers used around the app: blocking HTTP GETs that return body text, activity
 * transitions and system bar settings, device checks and lenient number parsing. Every GET shares
 * one client and ends in request, which builds the query, reads the body and picks its charset.
 * The public wrappers turn any exception into "", and getWithRetry treats that "" as the sign to
 * try again. The GETs block the calling thread, so they must run off Android's main thread.
 */
package com.quanolio.video.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import com.quanolio.video.R;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Util {
    /**
     * One client for all GETs, so connections are pooled; each call may wait up to 5 s to connect
     * and 5 s between reads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();

    /** body of a GET, "" when it fails */
    public static String get(String url) {
        return get(url, null, false);
    }

    /**
     * GET url with params as query parameters; a non-2xx answer or a network failure gives "".
     * noCache asks every proxy on the way for a fresh answer (the location look-ups).
     */
    public static String get(String url, Map<String, String> params, boolean noCache) {
        try {
            // Failures of any kind, including a malformed url rejected by HttpUrl.get, are logged
            // and become "".
            return request(url, params, noCache, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** get, tried up to three times until an answer comes */
    public static String getWithRetry(String url, Map<String, String> params, boolean noCache) {
        String result = "";
        // An empty body counts as a failure too, so a server answering 200 with nothing is asked
        // three times; the loop stops at the first non-empty answer.
        for (int i = 0; i < 3 && result.isEmpty(); i++) {
            result = get(url, params, noCache);
        }
        return result;
    }

    /** get for ip138, whose xml answer is GBK unless it says otherwise */
    public static String getAddressByIp138(String url, Map<String, String> params, boolean noCache) {
        try {
            return request(url, params, noCache, "GBK");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String request(String url, Map<String, String> params, boolean noCache, String charset) throws IOException {
        // HttpUrl.get throws on anything that is not an http or https url; addQueryParameter
        // encodes each key and value and appends them after any query the url already has.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(httpUrl.build());
        if (noCache) {
            builder.header("Cache-Control", "no-cache");
        }
        // try-with-resources closes the response, releasing its connection, on every return path.
        try (Response response = client.newCall(builder.build()).execute()) {
            // A non-2xx answer gives "" rather than its error body.
            if (!response.isSuccessful() || response.body() == null) {
                return "";
            }
            okhttp3.MediaType type = response.body().contentType();
            byte[] bytes = response.body().bytes();
            // The header's charset wins: text/xml; charset=utf-8 is decoded as UTF-8 even in
            // getAddressByIp138, and the fallback applies only when no charset is named.
            return new String(bytes, type != null && type.charset() != null ? type.charset().name() : charset);
        }
    }

    /** 0: back (enter from left), 1: back without an enter animation, 2: forward (enter from right) */
    public static void animotionStyle(Activity activity, int type) {
        if (activity == null) return;
        if (type == 2) {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            // Type 0 and any value other than 1 or 2 slide in from the left; 0 as the enter
            // animation means none.
            activity.overridePendingTransition(type == 1 ? 0 : R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's own boolean resource by name; on a device lacking it (id 0) the
        // answer is false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static void hideNavigationBar(Window window) {
        // Immersive sticky lets a swipe show the bar briefly before it hides again, and the layout
        // flag lays content out as though the bar were absent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static String getExtPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getVersion(Context context) {
        return Kits.Package.getVersionName(context);
    }

    public static boolean isTabletDevice(Context context) {
        // Large and xlarge size buckets count as tablets, compared as ordinals of the masked size
        // field.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** the number in text, 0 if there is none */
    public static int parserInt(String text) {
        try {
            // Surrounding spaces are ignored: " 42 " gives 42, while "4.2" or a value outside int
            // range gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static long parserLong(String text) {
        try {
            // Same rules as parserInt, over the long range.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static void setViewVisibleGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
