// Stand-in for the Downloader library's DownloadImpl: starts download requests.
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    private final Context context;

    private DownloadImpl(Context context) { this.context = context.getApplicationContext(); }

    public static DownloadImpl getInstance(Context context) { return new DownloadImpl(context); }

    public ResourceRequest url(String url) { return new ResourceRequest<>(context, url); }
}
