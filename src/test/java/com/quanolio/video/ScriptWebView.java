// Stands in for the WebView engine under Robolectric: pages load over HTTP into a jsoup DOM, injected scripts run in Rhino.
package com.quanolio.video;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces the WebView shadow so that loads fetch real pages over HTTP, fire the client callbacks
 * on the main looper and run page scripts in a Rhino scope built per page. Each JS interface
 * registered before a page opens appears there as a global object.
 */
@Implements(WebView.class)
public class ScriptWebView extends ShadowWebView {
    /**
     * Runs first in every page scope. Timers route to timer and clear on this shadow. The document
     * and element wrappers expose only a few members over the jsoup DOM: title, querySelector,
     * getElementsByTagName, src and tagName. Media and event methods are no-ops, and currentSrc is
     * always empty.
     */
    private static final String DOM = "var window = this;"
            + "function setInterval(f, ms) { return __w.timer(f, ms, true); } function setTimeout(f, ms) { return __w.timer(f, ms, false); }"
            + "function clearInterval(id) { __w.clear(id); } var clearTimeout = clearInterval;"
            + "function __el(e) { return e == null ? null : { src: String(e.absUrl('src')), currentSrc: '', tagName: String(e.tagName()).toUpperCase(),"
            + " querySelector: function (s) { return __el(e.selectFirst(s)); }, addEventListener: function () {}, play: function () {}, pause: function () {} }; }"
            + "var document = { title: String(__doc.title()), querySelector: function (s) { return __el(__doc.selectFirst(s)); },"
            + " getElementsByTagName: function (t) { var l = __doc.getElementsByTag(t), a = []; for (var i = 0; i < l.size(); i++) a.push(__el(l.get(i))); return a; } };";
    @RealObject private WebView real;
    /**
     * Maps each interface name to its object in registration order, so open declares the page
     * globals in that order; the entries are kept across pages.
     */
    private final Map<String, Object> bridges = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Global scope of the current page; null until the first page opens, and run does nothing
     * until then.
     */
    private Scriptable scope;
    private String title = "";
    /**
     * Ids of timers still allowed to fire; open clears it, so every timer of the old page stops at
     * its next turn.
     */
    private final java.util.Set<Integer> live = new java.util.HashSet<>();
    /**
     * Never reset, so a new page's timer can't reuse an id that an old runnable still checks.
     */
    private int lastTimer;

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // Recorded for the JS scope, which is built only in open, so an interface added after a
        // page has opened shows up from the next page on.
        bridges.put(name, object);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        // A javascript: URL runs in the current page scope and fires no page callbacks; 11 is the
        // length of that prefix.
        if (url.startsWith("javascript:")) {
            run(url.substring(11));
            return;
        }
        super.loadUrl(url, headers);
        Document page;
        try {
            // Fetched synchronously on the calling thread with a 3 s timeout. Any failure gives an
            // empty page with the URL as its base, so the callbacks still fire.
            page = Jsoup.connect(url).ignoreContentType(true).timeout(3000).get();
        } catch (Exception e) {
            page = Jsoup.parse("", url);
        }
        Document loaded = page;
        // The callbacks are posted, so they run only when the main looper is advanced. open runs
        // right after onPageStarted, so scripts injected from onPageFinished find the new page's
        // scope.
        main.post(() -> {
            WebViewClient client = getWebViewClient();
            WebChromeClient chrome = getWebChromeClient();
            if (client != null) client.onPageStarted(real, url, null);
            open(loaded);
            if (client != null) client.doUpdateVisitedHistory(real, url, false);
            if (chrome != null) chrome.onReceivedTitle(real, loaded.title());
            if (chrome != null) chrome.onProgressChanged(real, 100);
            if (client != null) client.onPageFinished(real, url);
        });
    }

    @Implementation
    @Override
    protected String getTitle() {
        // Title of the last opened page; empty before any page.
        return title;
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Runs synchronously and hands the callback String.valueOf the result, so a script error
        // or no page yet gives the string "null".
        Object result = run(script);
        if (callback != null) callback.onReceiveValue(String.valueOf(result));
    }

    /** A new page: a fresh global scope with its DOM and the page's JS interfaces. */
    private void open(Document page) {
        Context cx = Context.enter();
        try {
            // Uses Rhino's interpreter, with no generated classes, as every entered context here
            // does.
            cx.setOptimizationLevel(-1);
            live.clear();
            title = page.title();
            scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "__doc", Context.javaToJS(page, scope));
            ScriptableObject.putProperty(scope, "__w", Context.javaToJS(this, scope));
            StringBuilder js = new StringBuilder(DOM);
            for (Map.Entry<String, Object> b : bridges.entrySet()) {
                js.append("var ").append(b.getKey()).append(" = {};");
                // Each annotated method gets a one-argument stub that forwards through call. For
                // example, a method show on bridge app becomes app.show = function (a) { return
                // __w.call('app', 'show', a); }.
                for (Method m : b.getValue().getClass().getMethods())
                    if (m.isAnnotationPresent(JavascriptInterface.class))
                        js.append(b.getKey()).append('.').append(m.getName()).append(" = function (a) { return __w.call('")
                                .append(b.getKey()).append("', '").append(m.getName()).append("', a); };");
            }
            cx.evaluateString(scope, js.toString(), "dom", 1, null);
        } finally {
            Context.exit();
        }
    }

    private Object run(String script) {
        // Scripts sent before any page has opened are dropped and return null.
        if (scope == null) return null;
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            return cx.evaluateString(scope, script, "page", 1, null);
        } catch (RuntimeException e) {
            return null; // a page script error, as a browser console would show
        } finally {
            Context.exit();
        }
    }

    /**
     * Reflective target of the page stubs. It invokes the first public method with the name and
     * converts the single argument with Rhino to that method's first parameter type. It returns
     * null when no method has the name, and the bridge must be one recorded by
     * addJavascriptInterface.
     */
    public Object call(String bridge, String name, Object arg) throws Exception {
        Object target = bridges.get(bridge);
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name)) continue;
            m.setAccessible(true);
            Class<?>[] types = m.getParameterTypes();
            return m.invoke(target, types.length == 0 ? new Object[0] : new Object[]{Context.jsToJava(arg, types[0])});
        }
        return null;
    }

    /** Page timers run on the main looper until cleared or a new page opens. */
    public int timer(Function f, double ms, boolean repeat) {
        // The scope is captured now, so the callback runs in the page that set it even after open
        // replaces scope.
        int id = ++lastTimer;
        Scriptable s = scope;
        live.add(id);
        // ms is truncated to whole milliseconds for the first and every repeated delay; for
        // example, 250.7 becomes 250.
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!live.contains(id)) return;
                // A one-shot timer leaves live before its call, so clearing it from inside is
                // harmless. A repeating one is posted again only if it is still live after the
                // call, so clearInterval inside the callback stops it.
                if (!repeat) live.remove(id);
                Context cx = Context.enter();
                try {
                    cx.setOptimizationLevel(-1);
                    f.call(cx, s, s, new Object[0]);
                } catch (RuntimeException ignored) {
                } finally {
                    Context.exit();
                }
                if (live.contains(id)) main.postDelayed(this, (long) ms);
            }
        }, (long) ms);
        return id;
    }

    public void clear(Object id) {
        // Page ids arrive as JS numbers, so they are converted and cast to int before removal; an
        // unknown id changes nothing.
        live.remove((int) Context.toNumber(id));
    }
}
