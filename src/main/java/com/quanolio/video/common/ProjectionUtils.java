/*
 * Reads text assets, checks whether a remote URL serves video, and cuts named JavaScript snippets
 * out of the js_fun.js asset. isVideo first checks the response size, then falls back to scanning
 * the body for playlist-like lines. Each check runs its own blocking OkHttp request with 90-second
 * timeouts, so callers must stay off the UI thread. getJsFun calls loadAssert on every call.
 */
package com.quanolio.video.common;

import android.app.Activity;
import android.content.Context;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProjectionUtils {
    /**
     * Assert 文件转字符串
     */
    public static String loadAssert(Context context, String fileName) {
        InputStream inputStream = null;
        // An empty string is returned whenever the asset can't be opened or read, so callers can't
        // tell a missing asset from an empty one.
        String html = "";
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            // The whole asset is read with one available()-sized buffer and a single read call,
            // then decoded as UTF-8.
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes);
            html = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return html;
    }

    /**
     * A GET for the full resource counts as video only when its declared Content-Length is above
     * 10 MiB (10,485,760 bytes). An unknown length (-1) or any failure gives false.
     */
    private static boolean mp4Judge(String path){
        Request mRequest = new Request.Builder().url(path).build();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(90L, TimeUnit.SECONDS)
                .readTimeout(90L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        OkHttpClient client = httpClientBuilder.build();
        try (Response response = client.newCall(mRequest).execute()) {
            long size = response.body().contentLength();
            if(size > 10 * 1024 * 1024){//大于10M
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }

        return false;
    }

    private static boolean m3u8Judge(String path) {
        int count = 0;
        Request mRequest = new Request.Builder().url(path).build();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(90L, TimeUnit.SECONDS)
                .readTimeout(90L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        OkHttpClient client = httpClientBuilder.build();
        try (Response response = client.newCall(mRequest).execute()) {
            BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(response.body().byteStream()));
            // 超过3行含播放地址特征即视为m3u8
            String readLine = "";
            while ((readLine = bufferedReader.readLine()) != null) {
                if (readLine.contains("http://") || readLine.contains("https://") || readLine.contains(".ts")
                        || readLine.contains("m3u8")) {
                    count++;
                    // With 3 matching lines the result is false; the fourth match is the first to
                    // return true.
                    if(count > 3){
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }

        return false;
    }

    public static boolean isVideo(String path){
        boolean isVideo = false;
        // Empty paths and paths without an http prefix are rejected before any network request is
        // made.
        if(CollectionUtils.isEmpty(path) || !path.startsWith("http")){
            return false;
        }
        try {
             // The size check runs first; the playlist scan only runs, as a second request, when
             // the size check fails.
             isVideo = mp4Judge(path);
            if(!isVideo){
                isVideo = m3u8Judge(path);
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }
        return isVideo;
    }

    /**
     * The snippet for fun is the text between the end of the "//start_" + fun marker and the start
     * of the "//end_" + fun marker. For fun "abc" it is everything after "//start_abc" up to
     * "//end_abc", and if either marker is missing the result is "".
     */
    public static String getJsFun(Activity context,String fun){
        String scriptContent = loadAssert(context, "js_fun.js");
        int start = scriptContent.indexOf("//start_" + fun);
        int end = scriptContent.indexOf("//end_" + fun);
        String deCodeFun = "";
        if(start != -1 && end != -1) {
            deCodeFun = scriptContent.substring(start + ("//start_" + fun).length(), end);
        }
        return deCodeFun;
    }
}
