// Stand-in for AgentWeb 4's WebChromeClient: the WebView's own chrome client.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
