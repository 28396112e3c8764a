/*
 * Turns a video page URL into playable addresses on a background AsyncTask and reports the outcome
 * to one listener. doParser cancels any earlier task, stores the listener and starts a new
 * CommonParserUtils task. That task calls CommonParser.executeAnalysis up to four times until it
 * returns a non-empty list. On the main thread, onPostExecute turns the list of key/value maps
 * into quality entries, a preferred play URL and a header map, then calls parseSuccess or
 * parseFailed and releases the CommonParser.
 */
package com.quanolio.video.urlParse;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.entity.VideoQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频解析统一控制器
 */
public class VideoUrlParserManager {
    /**
     * Created lazily by getInstance; release only drops this reference, so the next getInstance
     * builds a new manager while callers holding the old one keep using it.
     */
    private static VideoUrlParserManager instance;
    private CommonParserUtils mParserTask;
    /**
     * Shared with the inner task, which reads it at completion; stopParse nulls it so a finishing
     * task reports nothing.
     */
    private CommonParserListener mParserListener;
    /**
     * Rebuilt by getHeadMap on each successful result and left null when no map carries
     * playerParas.
     */
    private HashMap<String, String> mMapHeadData;

    public static synchronized void release() {
        try {
            if (instance != null) {
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outer check skips locking once the instance exists; the inner check keeps two threads
     * that both saw null from each creating a manager.
     */
    public static VideoUrlParserManager getInstance() {
        if (instance == null) {
            synchronized (VideoUrlParserManager.class) {
                if (instance == null) {
                    instance = new VideoUrlParserManager();
                }
            }
        }
        return instance;
    }

    public void doParser(String url, String source, CommonParserListener listener) {
        this.mParserListener = listener;
        // cancel(false) does not interrupt a running executeAnalysis call; the isCancelled checks
        // in the retry loop stop further attempts.
        if (mParserTask != null) {
            mParserTask.cancel(false);
        }
        // A null url fails at once on the calling thread without starting a task, though the
        // listener has already been stored.
        if (url == null) {
            listener.parseFailed();
            return;
        }
        // An AsyncTask can be executed only once, so every request needs a fresh task.
        mParserTask = new CommonParserUtils(url, source);
        mParserTask.execute();
    }

    public void stopParse() {
        // Only a RUNNING task is cancelled; a pending or finished task is left alone, but clearing
        // the listener still keeps its onPostExecute from reporting.
        if (mParserTask != null && mParserTask.getStatus() == AsyncTask.Status.RUNNING) {
            mParserTask.cancel(false);
        }
        if (mParserListener != null) {
            mParserListener = null;
        }
    }

    class CommonParserUtils extends AsyncTask<Void, Void, List<Map<String, String>>> {
        private String mUrl;
        private String mSource;

        public CommonParserUtils(String url, String source) {
            mUrl = url;
            mSource = source;
        }

        /**
         * AsyncTask后台执行HTTP操作
         */
        protected List<Map<String, String>> doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            List<Map<String, String>> videoInfo = null;
            /**
             * 执行4次，直到次数用完或解析到视频地址
             */
            int countTime = 4;
            // If the first two calls return empty and the third returns one map, the loop breaks
            // at i = 2; if all four are empty, the last value is returned, which may be null.
            for (int i = 0; i < countTime; i++) {
                if (isCancelled()) {
                    return null;
                }
                videoInfo = CommonParser.getInstance().executeAnalysis(mUrl, mSource);
                if (!CollectionUtils.isListEmpty(videoInfo)) {
                    break;
                }
            }
            return videoInfo;
        }

        /**
         * 将执行结果发给调用者
         */
        @Override
        protected void onPostExecute(List<Map<String, String>> videoInfoList) {
            if (isCancelled() && mParserListener != null) {
                mParserListener.parseFailed();
                return;
            }
            if (mParserListener != null) {
                if (!CollectionUtils.isListEmpty(videoInfoList)) {
                    List<VideoQuality> mQualities = getQualityList(videoInfoList);
                    String playUrl = parsePlayUrl(videoInfoList);
                    HashMap<String, String> head = getHeadMap(videoInfoList);
                    // Success needs at least one quality entry, so a result whose addresses all
                    // contain braces, or that holds only playerParas, is reported as a failure.
                    if (!CollectionUtils.isListEmpty(mQualities)) {
                        mParserListener.parseSuccess(playUrl, mQualities, head);
                    } else {
                        mParserListener.parseFailed();
                    }
                } else { //解析失败
                    mParserListener.parseFailed();
                }
            }
            // Runs on every path except the cancelled branch above, including a failure or a null
            // listener.
            CommonParser.getInstance().releaseParse();
        }
    }

    /**
     * Keys are checked from lc up to bd, so within one map the highest present key wins, and any
     * later map that has a key overrides earlier ones. For example, [{hd:A},{sd:B}] yields B.
     * Unlike getQualityList, values containing braces are not filtered out here.
     */
    public String parsePlayUrl(List<Map<String, String>> videoInfoList) {
        String url = null;
        // later keys override earlier ones
        for (int i = 0; i < videoInfoList.size(); i++) {
            if (videoInfoList.get(i).get("lc") != null) {
                url = videoInfoList.get(i).get("lc");
            }
            if (videoInfoList.get(i).get("sd") != null) {
                url = videoInfoList.get(i).get("sd");
            }
            if (videoInfoList.get(i).get("hd") != null) {
                url = videoInfoList.get(i).get("hd");
            }
            if (videoInfoList.get(i).get("shd") != null) {
                url = videoInfoList.get(i).get("shd");
            }
            if (videoInfoList.get(i).get("bd") != null) {
                url = videoInfoList.get(i).get("bd");
            }
        }

        return url;
    }

    /**
     * The last map carrying playerParas decides the result. A bracketed value is read as a JSON
     * array of objects, merged so that later duplicate keys overwrite earlier ones; any other
     * value is read as a single JSON object. The result is null when no map carries playerParas.
     */
    private HashMap<String, String> getHeadMap(List<Map<String, String>> videoInfoList) {
        mMapHeadData = null;
        for (int i = 0; i < videoInfoList.size(); i++) {
            if (videoInfoList.get(i).get("playerParas") != null) {
                String head = videoInfoList.get(i).get("playerParas");
                // Both brackets only need to appear somewhere in the string, not necessarily at
                // its ends.
                if (head.contains("[") && head.contains("]")) {
                    List<Map<String, String>> headlist = JSONObject.parseObject(head, new TypeReference<List<Map<String, String>>>() {
                    });
                    if (!CollectionUtils.isListEmpty(headlist)) {
                        mMapHeadData = new HashMap<>();
                        for (Map<String, String> item : headlist) {
                            for (String key : item.keySet()) {
                                mMapHeadData.put(key, item.get(key));
                            }
                        }
                    }
                } else {
                    mMapHeadData = JSONObject.parseObject(head, new TypeReference<HashMap<String, String>>() {
                    });
                }
            }
        }
        return mMapHeadData;
    }

    /**
     * Adds one entry per present key per map, in lc, sd, hd, shd, bd order with id and priority 1
     * to 5, and skips values containing { or }. For example, {lc:X, hd:"{y}"} yields only the lc
     * entry with priority 1.
     */
    public List<VideoQuality> getQualityList(List<Map<String, String>> videoInfoList) {
        List<VideoQuality> qualityList = new ArrayList<>();
        for (int i = 0; i < videoInfoList.size(); i++) {
            if (videoInfoList.get(i).get("lc") != null && !videoInfoList.get(i).get("lc").contains("{")
                    && !videoInfoList.get(i).get("lc").contains("}")) {
                VideoQuality quality = new VideoQuality();
                quality.setName("流畅");
                quality.setId("1");
                quality.setPlayAddr(videoInfoList.get(i).get("lc"));
                quality.setPriority(1);
                qualityList.add(quality);
            }
            if (videoInfoList.get(i).get("sd") != null && !videoInfoList.get(i).get("sd").contains("{")
                    && !videoInfoList.get(i).get("sd").contains("}")) {
                VideoQuality quality = new VideoQuality();
                quality.setName("标清");
                quality.setId("2");
                quality.setPlayAddr(videoInfoList.get(i).get("sd"));
                quality.setPriority(2);
                qualityList.add(quality);
            }
            if (videoInfoList.get(i).get("hd") != null && !videoInfoList.get(i).get("hd").contains("{")
                    && !videoInfoList.get(i).get("hd").contains("}")) {
                VideoQuality quality = new VideoQuality();
                quality.setName("高清");
                quality.setId("3");
                quality.setPlayAddr(videoInfoList.get(i).get("hd"));
                quality.setPriority(3);
                qualityList.add(quality);
            }
            if (videoInfoList.get(i).get("shd") != null && !videoInfoList.get(i).get("shd").contains("{")
                    && !videoInfoList.get(i).get("shd").contains("}")) {
                VideoQuality quality = new VideoQuality();
                quality.setName("超清");
                quality.setId("4");
                quality.setPlayAddr(videoInfoList.get(i).get("shd"));
                quality.setPriority(4);
                qualityList.add(quality);
            }
            if (videoInfoList.get(i).get("bd") != null && !videoInfoList.get(i).get("bd").contains("{")
                    && !videoInfoList.get(i).get("bd").contains("}")) {
                VideoQuality quality = new VideoQuality();
                quality.setName("蓝光");
                quality.setId("5");
                quality.setPlayAddr(videoInfoList.get(i).get("bd"));
                quality.setPriority(5);
                qualityList.add(quality);
            }
        }

        return qualityList;
    }

    /**
     * parseSuccess and parseFailed arrive on the main thread through onPostExecute, except the
     * null-url failure, which runs on the thread that called doParser.
     */
    public interface CommonParserListener {
        /**
         * 解析成功时回调
         */
        void parseSuccess(String playUrl, List<VideoQuality> videoInfoList, HashMap<String, String> head);

        /**
         * 解析失败时回调
         */
        void parseFailed();
    }

}
