/*
 * Static helpers for a video app. Settings are kept in two preference stores: SPUtils for simple
 * flags and PreferenceManager for JSON text. Per-category scores live as a JSON object stored
 * under the category id as key: saveScore writes one flag inside it, getScore reads it back, and
 * recordMinScore keeps the smaller value. On start-up, saveBootTimes asks needClear whether a
 * period has passed and then calls clearScore. Category lookups parse the JSON list stored under
 * "classify". isVideo probes a URL over the network, first with mp4Judge and then, if that fails,
 * with m3u8Judge.
 */
package com.quanolio.video.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.quanolio.video.entity.ClassifyBean;
import com.quanolio.video.entity.PagerTitle;
import com.quanolio.video.manager.PreferenceManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 写一些和项目相关的公共方法
 *
 */
public class CommonUtil {

    /**
     * 获取UUID用于上传
     *
     * @return
     */
    public static String getUserUUID() {
        // When nothing is stored, a random UUID with its four hyphens removed is returned, which
        // is 32 hex characters. Nothing is written here, so each call made while the key is empty
        // yields a different value.
        String temp = SPUtils.getInstance().getString("USER_UUID");
        if (CollectionUtils.isEmpty(temp)) {
            temp = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return temp;
    }

    /**
     * Re-encodes src as JPEG at quality 100, decodes it back in full-width strips of at most 3000
     * px, and draws the strips top to bottom onto a new ARGB_8888 bitmap of the same size, which
     * is then shown in view. An IOException is printed and leaves view unchanged.
     */
    public static void setBitmapToImg(Bitmap src, ImageView view) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            src.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // The second argument makes the decoder shareable, so it may refer to the byte array
            // rather than copy it.
            BitmapRegionDecoder bitmapRegionDecoder =
                    BitmapRegionDecoder.newInstance(
                            new ByteArrayInputStream(stream.toByteArray()), true);
            int imgWidth = bitmapRegionDecoder.getWidth();
            int imgHeight = bitmapRegionDecoder.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Example: a height of 7500 gives sliceCount 2 and mod 1500, so the strips cover rows
            // 0–3000 and 3000–6000, and the remainder branch adds 6000–7500.
            int sliceCount = imgHeight / 3000;
            int mod = imgHeight % 3000;
            List<Bitmap> bitmapList = new ArrayList<>();
            if (sliceCount == 0) {
                // Images shorter than 3000 px skip region decoding and draw src itself. Because
                // the drawing loop recycles every list entry, the caller's src is recycled in this
                // case.
                bitmapList.add(src);
            } else {
                Rect rect = new Rect();
                for (int i = 0; i < sliceCount; i++) {
                    rect.set(0, i * 3000, imgWidth, (i + 1) * 3000);
                    Bitmap bitmap = bitmapRegionDecoder.decodeRegion(rect, options);
                    bitmapList.add(bitmap);
                }
                if (mod > 0) {
                    //最后一部分
                    rect.set(0, sliceCount * 3000, imgWidth, imgHeight);
                    //设置所要加载图片的区域
                    Bitmap bitmap = bitmapRegionDecoder.decodeRegion(rect, options);
                    bitmapList.add(bitmap);
                }
            }
            //初始化Bitmap，用来保存需要显示的最终的图
            Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            //初始化Canvas，并将bitmap注入
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // top grows by each strip's height, so every strip lands directly below the one before
            // it.
            int top = 0;
            for (int i = 0; i < bitmapList.size(); i++) {
                //bitmapList就是被分割的图
                Bitmap temp = bitmapList.get(i);
                //使用canvas绘制图
                canvas.drawBitmap(temp, 0, top, paint);
                top += temp.getHeight();
                // Each strip is recycled right after it is drawn, because its pixels are already
                // copied into the target bitmap.
                temp.recycle();
            }
            //显示最终合成的图
            view.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 毫秒转换为时长字符串
     *
     * @param timeMs
     * @return
     */
    public static String stringForTime(int timeMs) {
        // Zero, negative and anything from one full day (86,400,000 ms) up give "00:00", so hours
        // stay below 24.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // Example: 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s and prints "1:02:05". 65,000 ms
        // has no hours and prints "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        // A new Formatter is created on each call, so the returned text holds only this call's
        // output.
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Returns the default display's width in pixels as reported by DisplayMetrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 判断是否有乱码
     *
     * @param strName 字符串
     */
    public static boolean isMessyCode(String strName) {
        try {
            // Every pattern alternative can match empty, so replaceAll removes the whitespace runs
            // and leaves the rest unchanged.
            Pattern p = Pattern.compile("\\s*|\t*|\r*|\n*");
            Matcher m = p.matcher(strName);
            String after = m.replaceAll("");
            // Punctuation (Unicode category P) is dropped next. Symbols such as currency signs are
            // not punctuation and stay.
            String temp = after.replaceAll("\\p{P}", "");
            char[] ch = temp.trim().toCharArray();
            int length = (ch != null) ? ch.length : 0;
            for (int i = 0; i < length; i++) {
                char c = ch[i];
                // A character counts as garbled only if it is neither a letter, a digit nor in the
                // CJK range U+4E00–U+9FA5. For example, "a b。" reduces to "ab" and gives false,
                // while "a€" keeps the euro sign and gives true.
                if (!Character.isLetterOrDigit(c)) {
                    String str = "" + ch[i];
                    if (!str.matches("[\u4e00-\u9fa5]+")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null argument, is printed and the method answers false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     *
     * @param id 请求上一个分类的id
     * @param flag (record_max_score,recommend)
     * @return
     */
    public static double getRequestScore(int id, String flag) {
        // Same lookup as the one-argument overload, but with the flag chosen by the caller.
        return getScore(id, flag);
    }

    /**
     * 获取分类记录的最大分值(record_max_score)
     *
     * @return
     */
    public static double getRequestScore(int id) {
        return getScore(id, "record_max_score");
    }

    /**
     * The preference text stored under the decimal id is a JSON object mapping flag names to
     * numbers. A missing entry, missing flag or null value all give 0, so 0 cannot be told apart
     * from a stored zero.
     */
    private static double getScore(int id, String flag) {
        String key = String.valueOf(id);
        Map<String, Double> map = JSON.parseObject(PreferenceManager.getInstance(GlobApplication.getInstance()).getString(key), new TypeReference<Map<String, Double>>() {
        });
        if (map != null && map.get(flag) != null) {
            return map.get(flag);
        } else {
            return 0;
        }
    }

    /**
     * 获取分类记录的最小id
     *
     * @param context
     * @param id
     * @return
     */
    public static int getMinID(Context context, int id) {
        // The int is keyed by the category name that getClassify resolves from the id, not by the
        // id itself.
        return PreferenceManager.getInstance(context).getInt(getClassify(context, id));
    }

    /**
     * 记录分类的最小id
     *
     * @param context
     * @param minId
     */
    public static void recordMinID(Context context, int id, int minId) {
        // Uses the same name-based key as getMinID, so values written here are read back there.
        PreferenceManager.getInstance(context).putInt(getClassify(context, id), minId);
    }

    /**
     * 获取分类名称
     *
     * @param context
     * @param id
     * @return
     */
    public static String getClassify(Context context, int id) {
        // Parses the JSON list stored under "classify" and returns the name whose id matches, or
        // null when nothing is stored or nothing matches.
        String str = PreferenceManager.getInstance(context).getString("classify");
        List<ClassifyBean> classifyBeen = null;
        if (str != null) {
            classifyBeen = JSON.parseObject(str, new TypeReference<List<ClassifyBean>>() {
            });
        }
        String classify = null;
        if (!CollectionUtils.isListEmpty(classifyBeen)) {
            // The loop does not stop at a match, so if several entries share an id the last one's
            // name is returned.
            for (ClassifyBean gameBean : classifyBeen) {
                if (id == gameBean.getId()) {
                    classify = gameBean.getName();
                }
            }
        }
        return classify;
    }

    /**
     * 获取短视频解析地址
     *
     * @param
     * @return
     */
    public static String getShortParseSource(Context context, int specialId) {
        String source = PreferenceManager.getInstance(context).getString("short_parse_address");
        if (source == null) {
            source = PreferenceManager.getInstance(context).getString("short_parse_address");
        }
        List<Map<String, String>> sources = null;
        try {
            // Expects a JSON list of maps; a parse failure is printed and leaves sources null,
            // which leads to a null result.
            sources = JSONObject.parseObject(source, new TypeReference<List<Map<String, String>>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!CollectionUtils.isListEmpty(sources)) {
            // The list is indexed 1-based by specialId, and the entry must hold its own number as
            // key. Example: specialId 2 reads sources.get(1).get("2"). A specialId of 0, or one
            // past the list's end, throws.
            Map<String, String> map = sources.get(specialId - 1);
            source = map.get(String.valueOf(specialId));
        } else {
            source = null;
        }
        return source;
    }

    /**
     * 获取短视频网站站ID
     *
     * @param
     * @return
     */
    public static String getShortWebsiteId(int website) {
        String key = "short_website_id";
        // The stored value is a JSON object from website number to a site id string. With nothing
        // stored, the result is null.
        String source = PreferenceManager.getInstance(GlobApplication.getInstance()).getString(key);
        if (source == null) {
            return null;
        }
        Map<String, String> shortWebsiteIds = null;
        try {
            shortWebsiteIds = JSONObject.parseObject(source, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lookup key is the decimal form of website, such as "3" for 3.
        return shortWebsiteIds.get(String.valueOf(website));
    }

    /**
     * 记录每次请求+构造最小分值
     *
     * @param score
     * @param flag  (record_max_score,recommend)
     */
    public static void recordMinScore(int id, String flag, double score) {
        // Keeps the smallest score seen for this id and flag. Example: stored 5.0 with score 3.0
        // saves 3.0, while score 7.0 keeps 5.0. Because an absent entry reads as 0, the second
        // branch always overwrites it.
        double minScore = getScore(id, flag);
        if (minScore != 0 && score <= minScore) {
            saveScore(id, flag, String.valueOf(score));
        } else if (minScore == 0) {
            saveScore(id, flag, String.valueOf(score));
        }
    }

    /**
     * 记录请求结果的分值
     *
     * @param id
     * @param score
     */
    public static void saveScore(int id, String flag, String score) {
        // Read-modify-write of the per-id JSON object: other flags already stored under the same
        // id are kept, and only flag is replaced, with its value saved as text, for example
        // {"record_max_score":"0.0"}.
        String key = String.valueOf(id);
        Map<String, String> map;
        String str = PreferenceManager.getInstance(GlobApplication.getInstance()).getString(key);
        if (!CollectionUtils.isEmpty(str)) {
            map = JSON.parseObject(str, new TypeReference<Map<String, String>>() {
            });
            map.put(flag, score);
        } else {
            map = new HashMap<>();
            map.put(flag, score);
        }
        String saveData = JSON.toJSONString(map);
        PreferenceManager.getInstance(GlobApplication.getInstance()).putString(key, saveData);
    }

    public static String millisecond2String(String milliSecondString) {
        // The argument is epoch milliseconds in text form; non-numeric text throws
        // NumberFormatException to the caller. The date is formatted in the device's default time
        // zone.
        long second = Long.parseLong(milliSecondString);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(second);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        // Stays "" when the package lookup fails. The lookup runs while holding the context
        // object's monitor.
        String packageName = "";
        try {
            synchronized (context) {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                packageName = info.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 需不需要清除最大分数判断
     *
     * @param scoreTime
     * @return
     */
    public static boolean needClear(long scoreTime) {
        // A boot_time of -1 means no period start has been recorded, so nothing is cleared.
        long goBootTIme = PreferenceManager.getInstance(GlobApplication.getInstance()).getLong("boot_time", -1);
        if (goBootTIme == -1) {
            return false;
        }
        Date saveDate = new Date(goBootTIme);
        Date scoreDate = new Date(scoreTime);
        // Clearing happens when scoreTime falls in another year or month than the recorded start,
        // or at least Constant.CLEAR_GAP ms after it, and only when scoreTime's local hour is 5 or
        // later. Example: a start on the 31st and a check at 03:00 on the 1st gives false until
        // 05:00.
        if ((saveDate.getYear() != scoreDate.getYear() || saveDate.getMonth() != scoreDate.getMonth()
                || scoreTime - goBootTIme >= Constant.CLEAR_GAP) && scoreDate.getHours() > 4) {
            return true;
        }
        return false;
    }

    public static void saveBootTimes() {
        // The first run records now as the period start, so later calls have something to compare
        // against.
        if (PreferenceManager.getInstance(GlobApplication.getInstance()).getLong("boot_time", -1) == -1) {
            PreferenceManager.getInstance(GlobApplication.getInstance()).putLong("boot_time", System.currentTimeMillis());
        }
        if (needClear(System.currentTimeMillis())) {
            // After clearing, boot_time is moved to now so the next period is measured from this
            // reset.
            clearScore();
            PreferenceManager.getInstance(GlobApplication.getInstance()).putLong("boot_time", System.currentTimeMillis());
        }
    }

    private static void clearScore() {
        // Resets stored values in the preference store; the keys and values are used as they
        // stand.
        PreferenceManager.getInstance(GlobApplication.getInstance()).putDouble("record_small_score", 0);
        PreferenceManager.getInstance(GlobApplication.getInstance()).putDouble("record_small_score", 0);
        PreferenceManager.getInstance(GlobApplication.getInstance()).putInt("ugirl", 1);
        // Only ids 0 to 49 are scanned, and only those with a stored score object are touched.
        for (int i = 0; i < 50; i++) {
            if (PreferenceManager.getInstance(GlobApplication.getInstance()).getString(String.valueOf(i)) != null) {
                // Sets that id's record_max_score to "0.0" and keeps its other flags.
                saveScore(i, "record_max_score", String.valueOf(0.0));
                // recordMinScore with 0.0 writes 0.0 whenever the stored value is absent, zero or
                // positive. These three writes run again on every id that matches.
                recordMinScore(31, "recommend", 0.0);
                recordMinScore(13, "fun", 0.0);
                recordMinScore(14, "entertainment", 0.0);
            }
        }
    }

    public static int getCategoryPosition(String categoryName) {
        String str = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("classify");
        if (str == null) {
            return 0;
        } else {
            // Returns the index of the first entry whose name equals categoryName. Both "nothing
            // stored" and "no match" return 0, the same as a match at index 0.
            List<ClassifyBean> classifyBeans = JSON.parseArray(str, ClassifyBean.class);
            for (int i = 0; i < classifyBeans.size(); i++) {
                if (categoryName.equals(classifyBeans.get(i).getName())) {
                    return i;
                }
            }
        }
        return 0;
    }

    static String getCategoryName(int id) {
        String str = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("classify");
        if (str == null) {
            return null;
        } else {
            // The first entry with the given id wins; null is returned when nothing is stored or
            // nothing matches.
            List<ClassifyBean> classifyBeans = JSON.parseArray(str, ClassifyBean.class);
            for (int i = 0; i < classifyBeans.size(); i++) {
                if (classifyBeans.get(i).getId() == id) {
                    return classifyBeans.get(i).getName();
                }
            }
        }
        return null;
    }

    /**
     * 组装分享地址
     *
     * @param id
     * @return
     */
    static String combinationShareUrl(String id) {
        StringBuilder builder = new StringBuilder();
        // Adds the given id and the running app's package name as query parameters to a fixed page
        // address.
        builder.append("http://share.example/short/video/index.html").append("?id=").append(id).append("&pkgname=").append(AppUtils.getAppPackageName());
        return builder.toString();
    }

    /**
     * 转换播放次数
     */
    public static String conversionNum(int num) {
        // Example: 999 gives "999次播放". 1500 divided by 1000 gives 1.5 and, with two decimals
        // forced, "1.50k次播放". 25000 gives "2.50w次播放". Negative counts return null.
        if (num >= 0 && num < 1000) {
            return num + "次播放";
        } else if (num >= 1000 && num < 10000) {
            // The BigDecimal is built from the double's exact binary value, so the half-up
            // rounding to two places applies to that value.
            BigDecimal decimal = new BigDecimal(num / 1000.0);
            BigDecimal d = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return d + "k次播放";
        } else if (num >= 10000) {
            BigDecimal decimal = new BigDecimal(num / 10000.0);
            BigDecimal d = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return d + "w次播放";
        }
        return null;
    }

    /**
     * 判断穿山甲是否被区域屏蔽
     * CsjRegionShield:是否被屏蔽
     */
    public static boolean isCsjRegionShield() {
        // Reads false until a value has been saved.
        return SPUtils.getInstance().getBoolean("CsjRegionShield", false);
    }

    /**
     * 保存穿山甲是否被区域屏蔽
     *
     * @param isCsjRegionShield 是否被屏蔽
     */
    public static void saveCsjRegionShield(boolean isCsjRegionShield) {
        SPUtils.getInstance().put("CsjRegionShield", isCsjRegionShield);
    }

    /**
     * 清除是否被区域屏蔽
     */
    public static void cleanCsjRegionShield() {
        // Removing the key makes isCsjRegionShield read false again.
        SPUtils.getInstance().remove("CsjRegionShield");
    }

    /**
     * 平滑滚动到指点下标
     *
     * @param layoutManager 布局类(水平)
     * @param n             将要平滑移动到的下标位置
     * @param mRecyclerView rv控件
     * @return 偏移量
     */
    public static int getScrollDistanceX(LinearLayoutManager layoutManager, int n, RecyclerView mRecyclerView) {

        //第一个可见项的位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        //最后一个可见项的位置
        int lastItem = layoutManager.findLastVisibleItemPosition();
        //下标 n - firstItem 的子项左边距离父空间的偏移量
        int positionLineFirst = mRecyclerView.getChildAt(n - firstItem) != null ?
                mRecyclerView.getChildAt(n - firstItem).getLeft() : 0;
        //下标 lastItem - n 的子项左边距离父空间的偏移量
        int positionLineLast = mRecyclerView.getChildAt(lastItem - n) != null ?
                mRecyclerView.getChildAt(lastItem - n).getLeft() : 0;
        //返回偏移量
        return (positionLineFirst - positionLineLast) / 2;
    }


    /**
     * 平滑滚动到指点下标
     *
     * @param layoutManager 布局类(垂直)
     * @param n             将要平滑移动到的下标位置
     * @param mRecyclerView rv控件
     * @return 偏移量
     */
    public static int getScrollDistanceY(LinearLayoutManager layoutManager, int n, RecyclerView mRecyclerView) {

        //第一个可见项的位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        //最后一个可见项的位置
        int lastItem = layoutManager.findLastVisibleItemPosition();
        //下标 n - firstItem 的子项上边距离父空间的偏移量
        int positionLineFirst = mRecyclerView.getChildAt(n - firstItem) != null ?
                mRecyclerView.getChildAt(n - firstItem).getTop() : 0;
        //下标 lastItem - n 的子项上边距离父空间的偏移量
        int positionLineLast = mRecyclerView.getChildAt(lastItem - n) != null ?
                mRecyclerView.getChildAt(lastItem - n).getTop() : 0;
        //返回偏移量
        return (positionLineFirst - positionLineLast) / 2;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Returns null when the package lookup fails; otherwise every dot is removed, so "2.3.1"
        // becomes "231".
        String versionName = null;
        try {
            synchronized (context) {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionName != null) {
            versionName = versionName.replace(".", "");
        }
        return versionName;
    }

    public static String getAreaCN(String areaId) {
        // Null or empty ids give "". A failed lookup in the application's area map, whether it
        // throws or finds nothing, also gives "".
        if (CollectionUtils.isEmpty(areaId)) {
            return "";
        }
        PagerTitle pagerTitle = null;
        try {
            pagerTitle = GlobApplication.getInstance().getAreas().get(areaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pagerTitle != null) {
            return pagerTitle.getTitle();
        } else {
            return "";
        }
    }

    public static String getContent(InputStream inputStream) {
        String s = null;
        // The reader uses the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer response = new StringBuffer();
        String readLine = null;
        try {
            while ((readLine = br.readLine()) != null) {
                // readLine drops line endings, so wrapped Base64 input is joined into one
                // continuous string before decoding.
                response.append(readLine);
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // The joined text is Base64-decoded and the bytes read as UTF-8. Any failure is
            // printed and returns null.
            s = new String(Base64.decode(response.toString(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return s;

    }

    public static String loadAssert(Context context, String fileName) {
        InputStream assetStream = null;
        try {
            //获取assets资源管理器
            assetStream = context.getResources().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call; on any
            // exception "" is returned.
            byte[] buffer = new byte[assetStream.available()];
            assetStream.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * mp4 checkUrl
     *
     * @param url
     * @return
     */
    private static boolean mp4Judge(String url) {
        // Sends a blocking GET with 90 s connect and read timeouts, so callers must not be on the
        // main thread, where Android rejects network calls.
        Request.Builder request = new Request.Builder().url(url);
        try {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(90L, TimeUnit.SECONDS)
                    .readTimeout(90L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true).build();
            try (Response response = client.newCall(request.build()).execute()) {
                // True only when the declared Content-Length exceeds 10 MiB (10,485,760 bytes). An
                // unknown length reads as -1 and gives false.
                boolean needLogin = response.body().contentLength() > 10 * 1024 * 1024;
                return needLogin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * m3u8 checkUrl
     *
     * @param url
     * @return
     */
    private static boolean m3u8Judge(String url) {
        Request.Builder request = new Request.Builder().url(url);
        try {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(90L, TimeUnit.SECONDS)
                    .readTimeout(90L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true).build();
            try (Response response = client.newCall(request.build()).execute();
                 final BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()))) {
                int totalLine = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("http://") || line.contains("https://") || line.contains(".ts") || line.contains("m3u8")) {
                        totalLine++;
                        if (totalLine > 3) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断链接是否为有效视频：mp4 大于10M，或 m3u8 中包含多于3行分片地址
     *
     * @param url
     * @return
     */
    public static boolean isVideo(String url) {
        // The URL must be non-empty and start with "http", which also accepts "https".
        if (CollectionUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        try {
            // Up to two separate blocking requests run: the m3u8 check is tried only when the mp4
            // size check fails.
            boolean validMp4 = mp4Judge(url);
            if (!validMp4) {
                return m3u8Judge(url);
            } else {
                return validMp4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }
}
