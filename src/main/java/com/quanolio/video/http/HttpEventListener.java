/*
 * Times each OkHttp call phase by phase and reports a one-line summary when the call finishes. The
 * shared FACTORY gives each call its own listener with an id and a start time. OkHttp then invokes
 * the event callbacks, and each one appends a short tag and the milliseconds elapsed since
 * creation to a per-call log. On callEnd or callFailed the log is prefixed with the user UUID,
 * filed under a 50 ms duration bucket and passed to protocalReport.
 */
package com.quanolio.video.http;

import com.quanolio.video.R;
import com.quanolio.video.common.CommonUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.common.UmengEvent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener extends EventListener {

    /**
     * The only state in the factory is the AtomicLong, which hands out ids 1, 2, 3 and so on
     * without locking, even when calls are created on different threads.
     */
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(okhttp3.Call call) {
            long callId = nextCallId.getAndIncrement();
            // The start time is taken when OkHttp creates the call's listener, which happens when
            // the call object is created, so time spent before execute or enqueue is included in
            // every elapsed figure.
            return new HttpEventListener(callId, call.request().url(), System.nanoTime());
        }
    };

    private final long callStartNanos;
    private final long callId;
    private StringBuilder sbLog;

    public HttpEventListener(long callId, HttpUrl httpUrl, long eventListenerCreatedTime) {
        this.callId = callId;
        this.callStartNanos = eventListenerCreatedTime;
        String montageBaseUrl = GlobApplication.getInstance().getString(R.string.head_do_main);
        // Strips the configured domain, the ":" + PORT + "/" segment and ":100/" so the log starts
        // at the path. For example, the domain followed by ":" + PORT + "/api/list?page=2" becomes
        // "api/list?page=2".
        String query = httpUrl.toString().replace(montageBaseUrl, "")
                .replace(":" + ProtocolAddress.PORT + "/", "")
                .replace(":100/", "");
        // Only addresses containing getUrlById, getRelatedVideos or getVideoDetail keep their
        // query string. All others are cut at the first "?", so "api/list?page=2" is logged as
        // "api/list ".
        if (query.contains("getUrlById") || query.contains("getRelatedVideos") || query.contains("getVideoDetail")) {
            sbLog = new StringBuilder(query).append(" ");
        } else {
            sbLog = new StringBuilder(query.split("\\?")[0]).append(" ");
        }
    }

    private void recordEventLog(String message) {
        Long elapsedNanos = System.nanoTime() - callStartNanos;
        // Only callEnd and callFailed pass "success" or "fail". Every other tag just appends
        // "elapsedMs-tag;", for example "12-dnsS;".
        if (message.equalsIgnoreCase("success") || message.equalsIgnoreCase("fail")) {
            sbLog.append(String.format(Locale.CHINA, "【%s】coast【%s】", message, (elapsedNanos / 1000000)));
            sbLog.insert(0, String.format(Locale.CHINA, "uuid:%s ", CommonUtil.getUserUUID()));
            // Buckets the total time by integer division by 50,000,000 ns, which is 50 ms. For 137
            // ms, 137000000 / 50000000 = 2, so start is 100, end is 150 and the key is "100-150".
            Integer start = ((int) (elapsedNanos / 50000000) * 50);
            Integer end = (((int) (elapsedNanos / 50000000) + 1) * 50);
            String startEndKey = start + "-" + end;
            Map<String, String> params = new HashMap<>();
            String keyTime = sbLog.toString();
            // Text longer than 255 characters is cut to its first 253. The reported map holds a
            // single entry, from the bucket key to the log text.
            if (keyTime.length() > 255) {
                keyTime = keyTime.substring(0, 253);//截取前253个字符
            }
            params.put(startEndKey, keyTime);
            UmengEvent.protocalReport(GlobApplication.getInstance(), params);
        } else {
            sbLog.append(String.format(Locale.CHINA, "%s-%s", (elapsedNanos / 1000000), message)).append(";");
        }
    }

    /**
     * callStart and the TLS callbacks record nothing, so handshake time shows up only inside the
     * gap between cnntS and cnntE.
     */
    @Override
    public void callStart(okhttp3.Call call) {
        super.callStart(call);
    }

    @Override
    public void dnsStart(okhttp3.Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEventLog("dnsS");
    }

    @Override
    public void dnsEnd(okhttp3.Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEventLog("dnsE");
    }

    @Override
    public void connectStart(okhttp3.Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEventLog("cnntS");
    }

    @Override
    public void secureConnectStart(okhttp3.Call call) {
        super.secureConnectStart(call);
    }

    @Override
    public void secureConnectEnd(okhttp3.Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
    }

    @Override
    public void connectEnd(okhttp3.Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEventLog("cnntE");
    }

    @Override
    public void connectFailed(okhttp3.Call call,
                              InetSocketAddress inetSocketAddress,
                              Proxy proxy, Protocol protocol,
                              IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        recordEventLog("cnntF");
    }

    @Override
    public void connectionAcquired(okhttp3.Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEventLog("cnntA");
    }

    @Override
    public void connectionReleased(okhttp3.Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordEventLog("cnntR");
    }

    @Override
    public void requestHeadersStart(okhttp3.Call call) {
        super.requestHeadersStart(call);
        recordEventLog("rqstHS");
    }

    @Override
    public void requestHeadersEnd(okhttp3.Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEventLog("rqstHE");
    }

    @Override
    public void requestBodyStart(okhttp3.Call call) {
        super.requestBodyStart(call);
        recordEventLog("rqsBS");
    }

    @Override
    public void requestBodyEnd(okhttp3.Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordEventLog("rqsBE");
    }

    @Override
    public void responseHeadersStart(okhttp3.Call call) {
        super.responseHeadersStart(call);
        recordEventLog("rspnHS");
    }

    @Override
    public void responseHeadersEnd(okhttp3.Call call, Response response) {
        super.responseHeadersEnd(call, response);
        recordEventLog("rspnHE");
    }

    @Override
    public void responseBodyStart(okhttp3.Call call) {
        super.responseBodyStart(call);
        recordEventLog("rspnBS");
    }

    @Override
    public void responseBodyEnd(okhttp3.Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        recordEventLog("rspnBE");
    }

    @Override
    public void callEnd(okhttp3.Call call) {
        super.callEnd(call);
        recordEventLog("success");
    }

    @Override
    public void callFailed(okhttp3.Call call, IOException ioe) {
        super.callFailed(call, ioe);
        recordEventLog("fail");
    }

}
