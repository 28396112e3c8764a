// Stand-in for AgentWeb 4's WebViewClient: shows the error layout over a failed main page and keeps unknown schemes from loading.
package com.just.agentweb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    int errorLayout;
    boolean interceptUnknownUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return interceptUnknownUrl && !url.startsWith("http://") && !url.startsWith("https://");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (errorLayout == 0 || !request.isForMainFrame()) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        View page = LayoutInflater.from(view.getContext()).inflate(errorLayout, parent, false);
        page.setOnClickListener(v -> {
            parent.removeView(v);
            view.reload();
        });
        parent.addView(page);
    }
}
