/*
 * Static entry point for resolving a page address into a playable one. parse rejects a null or
 * empty address at once with a failure message. Otherwise it hands the address and listener to the
 * shared JrysCommonParser. release and reset forward to that parser's static teardown and
 * blank-page reset.
 */
package com.quanolio.video.parser;

import android.text.TextUtils;

import com.quanolio.video.entity.VideoQuality;

import java.util.HashMap;
import java.util.List;

public class VideoParser {
    public static void parse(String unParserbleurl, final OnParserListener onParserListener) {
        if (unParserbleurl == null || TextUtils.isEmpty(unParserbleurl)) {
            // A failure is reported synchronously on the calling thread, while a success arrives
            // later from the WebView's JavaScript bridge thread.
            if (onParserListener != null) onParserListener.onParserFailed("url 为空");
            return;
        } else {
            action(unParserbleurl, onParserListener);
        }
    }

    private static void action(String unParserbleurl, final OnParserListener onParserListener) {
        if (TextUtils.isEmpty(unParserbleurl)) {
            if (onParserListener != null) onParserListener.onParserFailed("url 为空");
        } else {
            JrysCommonParser.getInstance().executeAnalysis(unParserbleurl, onParserListener);
        }
    }

    public static void release() {
        JrysCommonParser.releaseParse();
    }

    public static void reset() {
        JrysCommonParser.reset();
    }

    /**
     * realurl is the resolved address, videoQuality lists the available qualities (one entry from
     * JrysCommonParser), and props carries extra data, which that parser passes as null.
     */
    public interface OnParserListener {
        void onParserSuccess(String realurl, List<VideoQuality> videoQuality, HashMap<String, String> props);

        void onParserFailed(String msg);
    }
}
