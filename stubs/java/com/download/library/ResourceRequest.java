// Stand-in for the Downloader library's ResourceRequest: downloads a URL into the app's Downloads folder over HttpURLConnection.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ResourceRequest<T> extends Extra {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    ResourceRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public ResourceRequest<T> quickProgress() {
        progressInterval = 100;
        return this;
    }

    public ResourceRequest<T> addHeader(String name, String value) {
        if (!name.isEmpty()) headers.put(name, value);
        return this;
    }

    /** No notification is shown for a download. */
    public ResourceRequest<T> setEnableIndicator(boolean enable) { return this; }

    /** The file is not opened after the download. */
    public ResourceRequest<T> autoOpenIgnoreMD5() { return this; }

    public ResourceRequest<T> setRetry(int retry) {
        this.retry = retry;
        return this;
    }

    /** The longest wait for data, in ms. */
    public ResourceRequest<T> setBlockMaxTime(long blockMaxTime) {
        this.blockMaxTime = blockMaxTime;
        return this;
    }

    public void enqueue(DownloadListenerAdapter listener) {
        new Thread(() -> {
            File file = null;
            Throwable error = null;
            // Each retry opens a new connection and writes the file again from its first byte,
            // since this stub sends no Range header, while the Downloader library can resume a
            // partial file.
            for (int attempt = 0; attempt <= retry; attempt++) {
                try {
                    file = download(listener, attempt == 0);
                    error = null;
                    break;
                } catch (IOException e) {
                    error = e;
                }
            }
            Uri path = file == null ? null : Uri.fromFile(file);
            Throwable result = error;
            main.post(() -> listener.onResult(result, path, url, this));
        }, "download").start();
    }

    private File download(DownloadListenerAdapter listener, boolean first) throws IOException {
        long begin = SystemClock.elapsedRealtime();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        if (blockMaxTime > 0) conn.setReadTimeout((int) blockMaxTime);
        try {
            if (conn.getResponseCode() / 100 != 2) throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            String disposition = conn.getHeaderField("Content-Disposition");
            String mime = conn.getContentType();
            long length = conn.getContentLengthLong();
            String agent = System.getProperty("http.agent", "");
            if (first) main.post(() -> listener.onStart(url, agent, disposition == null ? "" : disposition,
                    mime == null ? "" : mime, length, this));
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(dir, URLUtil.guessFileName(url, disposition, mime));
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0, told = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - told >= progressInterval || done == length) {
                        told = now;
                        long d = done, used = now - begin;
                        main.post(() -> listener.onProgress(url, d, length, used));
                    }
                }
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
