/*
 * Appends boot messages to a homeBooting.txt file under a Logs directory on external storage,
 * reads that file back into logcat, and forwards general log calls to android.util.Log.
 * homeBootLogger picks the directory once and stores it, along with an initialized flag, in
 * PreferenceManager. On later calls it reuses the stored path, sharing the static FILE_ROOT with
 * getVideoPath. readHomeLogs rebuilds its path from StorageUtils' primary storage path instead of
 * the stored one, and the single-letter methods prefix each message with thread name and tag.
 */
package com.quanolio.video.happy;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.quanolio.video.common.Constant;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.manager.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helper class for log.
 */
public class Logger {

    public static String IS_REMIND_STORAGE_PATH = "is_remind_storage_path";
    public static String IS_INITIALIZE_STORAGE = "is_initialize_storage";
    public static String USER_FILE_PATH = "USER_FILE_PATH";
    private static final String TAG_TEST = "hhpplay-demopplay-test";

    private static final String TAG = "";
    private static String FILE_ROOT;

    /**
     * 记录开机日志
     */
    public static void homeBootLogger(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
        if (!PreferenceManager.getInstance().getBoolean(IS_INITIALIZE_STORAGE)) {
            // If getPrimaryStoragePath returns null, this concatenation gives null/Logs/, which
            // contains the text null, so the getVideoPath call below replaces it with the Logs
            // folder under the external storage root; otherwise getVideoPath hands the same value
            // back.
            FILE_ROOT = new StorageUtils(GlobApplication.getInstance()).getPrimaryStoragePath() + "/Logs/";
            FILE_ROOT = getVideoPath("Logs");
            File file = new File(FILE_ROOT);
            if (!file.exists()) {
                file.mkdirs();
            }
            PreferenceManager.getInstance().putString(USER_FILE_PATH, FILE_ROOT);
            PreferenceManager.getInstance().putBoolean(IS_INITIALIZE_STORAGE, true);
        } else {
            // Java evaluates the default argument first, so getVideoPath runs, and may create a
            // directory, even when the preference already holds a path.
            FILE_ROOT = PreferenceManager.getInstance().getString(USER_FILE_PATH, getVideoPath("Logs"));
        }
        try {
            // FILE_ROOT ends with a slash, so this path holds a double slash, which java.io.File
            // collapses to one.
            File logfile = new File(FILE_ROOT + "/" + "homeBooting" + ".txt");
            // The stream opens in append mode, so each call adds one line and earlier boots stay
            // in the file; a missing directory makes the constructor throw, caught below.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logfile, true)));
            // Lines read count=====message, so with a stored boot count of 3 and message start the
            // file gains 3=====start.
            out.println(PreferenceManager.getInstance().getInt(Constant.BOOT_TIMES) + "=====" + message);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("homeBooting", "[" + message + "]");
    }

    /**
     * 读取开机日志
     */
    public static void readHomeLogs() {
        String filePath;
        if (PreferenceManager.getInstance().getBoolean(IS_INITIALIZE_STORAGE)) {
            filePath = new StorageUtils(GlobApplication.getInstance()).getPrimaryStoragePath() + "/Logs/" + "homeBooting" + ".txt";
            try {
                Log.e("homeBooting", "===========读取历史日志开始=============");
                try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        Log.e("homeBooting", line);
                    }
                }
                Log.e("homeBooting", "===========读取历史日志结束=============");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("homeBooting", "未初始化存储媒介");
        }
    }

    public static String getVideoPath(String folder) {
        String path = null;
        // When FILE_ROOT is usable the folder argument is ignored, so getVideoPath returns the
        // stored root for any folder name.
        if (!TextUtils.isEmpty(FILE_ROOT) && !FILE_ROOT.contains("null")) {
            path = FILE_ROOT;
        } else {
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            File fileDirectory = new File(sdDir, folder);
            if (!fileDirectory.mkdirs()) {
                try {
                    fileDirectory.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            path = fileDirectory.getAbsolutePath() + "/";
        }
        return path;
    }

    public static void vv(String tag, String msg) {
    }

    public static void dd(String tag, String msg) {
    }

    public static void ii(String tag, String msg) {
    }

    public static void ww(String tag, String msg) {
    }

    public static void ee(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, formatMessage(tag, msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, formatMessage(tag, msg));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, formatMessage(tag, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, formatMessage(tag, msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(TAG, formatMessage(tag, msg), tr);
    }

    /**
     * With a null message the text ends right after the tag's colon.
     */
    public static void w(String tag, Throwable tr) {
        Log.w(TAG, formatMessage(tag, null), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, formatMessage(tag, msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG, formatMessage(tag, msg), tr);
    }

    public static void test(String tag, String msg) {
        Log.i(TAG_TEST, formatMessage(tag, msg));
    }

    /**
     * For thread main, tag Net and a null message this yields [main]:Net:; a null tag becomes
     * empty the same way.
     */
    private static String formatMessage(String tag, String msg) {
        return "[" + Thread.currentThread().getName() + "]:"
                + ((tag) == null ? "" : tag) + ":" + (msg == null ? "" : msg);
    }
}
