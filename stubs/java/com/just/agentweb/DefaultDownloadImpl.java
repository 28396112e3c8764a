// Stand-in for AgentWeb 4's DefaultDownloadImpl: hands a WebView download to the subclass's request unless the interceptor stops it.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.download.library.ResourceRequest;

public abstract class DefaultDownloadImpl implements DownloadListener {
    private final PermissionInterceptor permissionInterceptor;

    public DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        this.permissionInterceptor = permissionInterceptor;
    }

    protected abstract ResourceRequest createResourceRequest(String url);

    protected abstract void taskEnqueue(ResourceRequest resourceRequest);

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // No runtime permission check is made here; AgentWeb's class also checks and requests
        // storage permission itself.
        if (permissionInterceptor != null && permissionInterceptor.intercept(url,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "download")) return;
        taskEnqueue(createResourceRequest(url));
    }
}
