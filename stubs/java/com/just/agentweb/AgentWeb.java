// Stand-in for AgentWeb 4's AgentWeb: a real android.webkit.WebView put in the given parent, with its loader, life cycle and JS objects.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final WebView webView;
    private final IAgentWebSettings settings;
    private final PermissionInterceptor permissionInterceptor;

    private AgentWeb(AgentBuilder b) {
        // The WebView goes straight into the parent, while AgentWeb wraps it in its own layout
        // that holds the progress indicator and the error view.
        webView = new WebView(b.activity);
        b.parent.addView(webView, b.index, b.lp);
        settings = b.settings;
        permissionInterceptor = b.permissionInterceptor;
        ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
        settings.toSetting(webView);
        ((AbsAgentWebSettings) settings).setDownloader(webView, null);
        b.webViewClient.errorLayout = b.errorLayout;
        b.webViewClient.interceptUnknownUrl = b.interceptUnknownUrl;
        webView.setWebViewClient(b.webViewClient);
        webView.setWebChromeClient(b.webChromeClient);
    }

    public static AgentBuilder with(Activity activity) { return new AgentBuilder(activity); }

    public AgentWeb ready() { return this; }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgentWeb getWebCreator() { return this; }

    public WebView getWebView() { return webView; }

    public AgentWeb getUrlLoader() { return this; }

    public void loadUrl(String url) { webView.loadUrl(url); }

    public void reload() { webView.reload(); }

    public AgentWeb getJsInterfaceHolder() { return this; }

    @SuppressLint("JavascriptInterface")
    public void addJavaObject(String name, Object object) { webView.addJavascriptInterface(object, name); }

    public AgentWeb getWebLifeCycle() { return this; }

    public void onPause() { webView.onPause(); }

    public void onResume() { webView.onResume(); }

    public void onDestroy() {
        webView.stopLoading();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    public IAgentWebSettings getAgentWebSettings() { return settings; }

    public PermissionInterceptor getPermissionInterceptor() { return permissionInterceptor; }

    /**
     * Only the WebView's cache is cleared, while AgentWeb also deletes the stored web cache files
     * and databases.
     */
    public void clearWebCache() { webView.clearCache(true); }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams lp;
        private IAgentWebSettings settings = new AbsAgentWebSettings() { @Override protected void bindAgentWebSupport(AgentWeb agentWeb) { } };
        private WebViewClient webViewClient = new WebViewClient();
        private WebChromeClient webChromeClient = new WebChromeClient();
        private PermissionInterceptor permissionInterceptor;
        private int errorLayout;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) { this.activity = activity; }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.lp = lp;
            return this;
        }

        /** The app's indicators are transparent; none is drawn. */
        public AgentBuilder useDefaultIndicator(int color, int height) { return this; }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        /** No JS bridge checks are made. */
        public AgentBuilder setSecurityType(SecurityType type) { return this; }

        /** The stand-in shows no dialogs of its own. */
        public AgentBuilder setAgentWebUIController(AbsAgentWebUIController controller) { return this; }

        public AgentBuilder setMainFrameErrorView(int layout, int clickViewId) {
            // clickViewId is dropped in this stub, while in AgentWeb it names the view in the
            // error layout whose click reloads the page.
            errorLayout = layout;
            return this;
        }

        /** Other apps are never opened: unknown schemes are just not loaded. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() { return new AgentWeb(this); }
    }
}
