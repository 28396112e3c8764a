/*
 * Downloads one url per call on a shared OkHttp client and reports progress, success or failure
 * through OnDownloadListener, and install passes a finished APK to AppUtils. The file goes under
 * saveDir in the external files dir, or in the internal files dir when the external one is
 * unavailable, and it is named after the url's last path segment. A failed download deletes the
 * partial file, so onDownloadSuccess is only reached with a complete file.
 */
package com.quanolio.video.http;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (an APK) into the app's files dir and installs APKs. Listener calls come on
 * OkHttp's worker thread.
 */
public class DownloadUtil {
    /**
     * Built eagerly as a single instance, so every download shares one client and its connection
     * pool.
     */
    private static final DownloadUtil instance = new DownloadUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadUtil getInstance() {
        return instance;
    }

    /** saves url into <external files dir>/saveDir/<last path segment of url> */
    public void download(String url, String saveDir, OnDownloadListener listener) {
        Request request;
        try {
            // A null or malformed url fails here, and onDownloadFailed then runs at once on the
            // caller's thread rather than on OkHttp's.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            listener.onDownloadFailed();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Context context = Utils.getApp();
                File base = context.getExternalFilesDir(null);
                File dir = new File(base != null ? base : context.getFilesDir(), saveDir);
                File file = new File(dir, request.url().pathSegments().get(request.url().pathSize() - 1));
                try (ResponseBody body = response.body()) {
                    // A non-2xx response, a missing body and a directory that cannot be made all
                    // take the IOException path below, so they fail the same way as a broken
                    // stream.
                    if (!response.isSuccessful() || body == null || (!dir.isDirectory() && !dir.mkdirs())) {
                        throw new IOException("download " + url + ": " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // Progress is a whole percent: 4096 of 8192 bytes gives 50. When the
                            // server sends no length, contentLength is -1 and no progress is
                            // reported at all.
                            if (total > 0) listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after both streams and the body have been closed.
                listener.onDownloadSuccess(file);
            }
        });
    }

    /** Hands the APK to the installer through the app's file provider, as UpdateTipFragment does. */
    public void install(File apk, Activity activity) {
        AppUtils.installApp(apk);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
