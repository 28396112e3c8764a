/*
 * Keeps a SQLite table of recently played downloaded videos, recording for each video its last
 * episode number, playback position, section id, picture URLs and total time. Writers delete the
 * matching row and insert a replacement in one transaction while holding Constant.writeLock.
 * Readers query by video id plus either section id or play number and rebuild a VideoRecent from
 * the columns. Every method gets the writable database from the shared DBTvAdapter, wraps its work
 * in a transaction, and passes the database and any cursor to closeDb in its finally block.
 * Picture URLs are stored as one string in which each URL is followed by ",#", and the readers
 * split on that marker to rebuild the list.
 */
package com.quanolio.video.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.DebugUtil;
import com.quanolio.video.entity.VideoRecent;

import java.util.ArrayList;

public class DownloadVideoRecentService {

    /**
     * Exposes the shared adapter so callers can reach it directly, for example to call its
     * closeDb.
     */
    public DBTvAdapter getDbTvAdapter() {
        return dbTvAdapter;
    }

    /**
     * One adapter per service instance; every method gets its database through it and passes it to
     * closeDb when done.
     */
    private DBTvAdapter dbTvAdapter;
    /**
     * Holds the instance that getInstance creates on first use.
     */
    private static DownloadVideoRecentService mVideoRencentService = null;

    /**
     * The first call builds the instance with that call's context; later calls return the same
     * object and ignore their argument. The constructor is public too, so other code can still
     * make separate instances, each with its own adapter.
     */
    public static DownloadVideoRecentService getInstance(Context context){
        if (mVideoRencentService == null) {
            mVideoRencentService = new DownloadVideoRecentService(context);
        }
        return mVideoRencentService;
    }

    public DownloadVideoRecentService(Context context) {
        dbTvAdapter = new DBTvAdapter(context);
    }

    /**
     * Synchronized on this instance, so its threads do not ask the adapter for the writable
     * database at the same time; writes also hold Constant.writeLock, reads do not.
     */
    public synchronized SQLiteDatabase getSqLiteDatabase() {
        return dbTvAdapter.getWritableDatabase();
    }

    /**
     * Removes every recent row for video_id, whatever its number or section id.
     */
    public void recentVideoDel(String video_id){
        SQLiteDatabase sqLiteDatabase = null;

        try {
            // Both writers in this class hold Constant.writeLock from getting the database through
            // the last statement, so their transactions never interleave with each other.
            synchronized (Constant.writeLock) {
                sqLiteDatabase = getSqLiteDatabase();
                sqLiteDatabase.beginTransaction();
                String sqlDel = "DELETE FROM table_download_recent_video WHERE video_id=?";
                sqLiteDatabase.execSQL(sqlDel, new Object[]{video_id});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                try{
                    // The success mark is set in finally, so the delete commits whenever the
                    // database was obtained; if beginTransaction itself failed, these calls throw
                    // and the error is only printed.
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // closeDb gets a null cursor because no query ran here, and it is called even when
            // sqLiteDatabase is still null.
            dbTvAdapter.closeDb(sqLiteDatabase, null);
        }
    }

    /**
     * Replaces the recent entry for one video by removing the old row, keyed by section id or by
     * play number when there is no history id, and inserting the new values in one transaction.
     * Only id, number, position, section id, picture URLs and total time are written; the other
     * columns the readers use are not set here.
     */
    public void recentVideoAddByNum(VideoRecent videoRecent) {
        SQLiteDatabase sqLiteDatabase = null;

        try {
            synchronized (Constant.writeLock) {
                sqLiteDatabase = getSqLiteDatabase();
                sqLiteDatabase.beginTransaction();
                // The key chosen here must match the readers: rows saved with a history id are
                // found by recentVideoGetBySectionID or recentVideoGetByHistoryID, the others by
                // recentVideoGetByNum.
                if (CollectionUtils.isEmpty(videoRecent.getHistoryId())) {
                    // A null play number is matched as "1", the value the insert stores for it.
                    String sqlDel = "DELETE FROM table_download_recent_video WHERE video_id=? and video_lastest_number=?";
                    sqLiteDatabase.execSQL(sqlDel, new Object[]{videoRecent.getId(), videoRecent.getLastest_play_number()==null?"1":videoRecent.getLastest_play_number()});
                } else {
                    String sqlDel = "DELETE FROM table_download_recent_video WHERE video_id=? and video_lastest_section_id=?";
                    sqLiteDatabase.execSQL(sqlDel, new Object[]{videoRecent.getId(), videoRecent.getHistoryId()});
                }

                ContentValues values = new ContentValues();
                values.put("video_id", videoRecent.getId());

                // Missing values are stored as "1" for the number, "-1" for the position and "0"
                // for the total time, so recentVideoGetByNum with partNum "1" finds rows saved
                // without a number.
                values.put("video_lastest_number", videoRecent.getLastest_play_number()==null?"1":videoRecent.getLastest_play_number()); // 最后一次加载集数
                values.put("video_lastest_position", videoRecent.getLastest_play_position()==null?"-1":videoRecent.getLastest_play_position()); // 最后一次加载播放位置
                // With a null history id the section id column is not set, so such a row can only
                // be found by number.
                if (videoRecent.getHistoryId() != null) {
                    values.put("video_lastest_section_id", videoRecent.getHistoryId()); // 记录上一次加载的视频源id
                }
                // Each URL gets a ",#" suffix: ["a.jpg","b.jpg"] becomes "a.jpg,#b.jpg,#", and a
                // null or empty list stores "", which the readers turn back into an empty list.
                String url = "";
                for (int j = 0; videoRecent.getImage_url() != null && j <videoRecent.getImage_url().size(); j++) {
                    url += videoRecent.getImage_url().get(j)+","+"#";
                }
                values.put("video_pic_url", url);
                values.put("video_total_time", videoRecent.getTotal_play_time()==null?"0":videoRecent.getTotal_play_time());
                // insertOrThrow raises on failure, so control jumps to the catch and the success
                // mark below is skipped; endTransaction then rolls back the earlier delete as
                // well, leaving the old row in place.
                sqLiteDatabase.insertOrThrow("table_download_recent_video", null, values);
                // The transaction is marked successful only after the insert returns, so the
                // delete and the insert commit together.
                sqLiteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                try{
                    // Ending without a success mark rolls back both statements; a failure here is
                    // only printed.
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            dbTvAdapter.closeDb(sqLiteDatabase, null);
        }
    }

    /**
     * Returns the row for this video whose stored section id equals video_section_id, or null when
     * nothing matches or the read fails. It takes no write lock, and its transaction is marked
     * successful and ended in finally whatever happened.
     */
    public VideoRecent recentVideoGetBySectionID(String video_id, String video_section_id){
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cur = null;
        VideoRecent recentVideo = null;
        try {
            sqLiteDatabase = getSqLiteDatabase();
            sqLiteDatabase.beginTransaction();
            cur = sqLiteDatabase.query("table_download_recent_video", null, "video_id=? and video_lastest_section_id=?",
                    new String[]{video_id, video_section_id}, null, null, null);
            if (null != cur) {
                // A fresh VideoRecent is built for each row, so when several rows match, the last
                // one read is returned.
                for (cur.moveToFirst(); !(cur.isAfterLast()); cur.moveToNext()) {
                    //数据库查询出来的字段
                    recentVideo = new VideoRecent();
                    String video_id_get = cur.getString(cur.getColumnIndex("video_id")); // 视频id
                    String name = cur.getString(cur.getColumnIndex("video_name")); //视频名字
                    String image_url = cur.getString(cur.getColumnIndex("video_pic_url"));
                    int mCategoryId = cur.getInt(cur.getColumnIndex("video_cate_id"));
                    String shortAndLong = cur.getString(cur.getColumnIndex("short_video_identifier"));
                    String video_lastest_number = cur.getString(cur.getColumnIndex("video_lastest_number")); // 最后一次加载集数
                    String video_lastest_position = cur.getString(cur.getColumnIndex("video_lastest_position")); //最后一次加载播放位置
                    String total_time = cur.getString(cur.getColumnIndex("video_total_time"));
                    String video_lastest_section = cur.getString(cur.getColumnIndex("video_lastest_section")); //最后一次加载资源地址
                    String video_lastest_section_id = cur.getString(cur.getColumnIndex("video_lastest_section_id")); //最后一次加载资源id
                    String video_year = cur.getString(cur.getColumnIndex("video_year")); //视频年份
                    int trailer = cur.getInt(cur.getColumnIndex("trailer")); //预告片是否可播放:0否(默认)
                    int video_source_id = cur.getInt(cur.getColumnIndex("video_source_id")); //加载资源地址id
                    //赋值加载
                    recentVideo.setId(video_id_get);
                    recentVideo.setName(name);
                    recentVideo.setVideoCateId(mCategoryId);
                    recentVideo.setShortAndLong(shortAndLong);

                    // This reverses the join in recentVideoAddByNum: "a,#b,#" splits into "a" and
                    // "b", and "" splits into one empty piece that the check below drops. A NULL
                    // column makes split throw; the catch then leaves this row's partly filled
                    // object as the result.
                    String[] split = image_url.split(",#");
                    ArrayList<String> image_urls=new ArrayList<>();
                    for (int i=0;i<split.length;i++) {
                        if(split[i].isEmpty()){

                        }else {
                            image_urls.add(split[i]);
                        }
                    }
                    recentVideo.setImage_url(image_urls);

                    // Optional columns change the object only when present: year, section id and
                    // section when non-null, trailer when non-zero; otherwise the object's own
                    // defaults stay.
                    if (video_year != null) {
                        recentVideo.setLastest_year(video_year);
                    }
                    if (video_lastest_section_id != null) {
                        recentVideo.setHistoryId(video_lastest_section_id);
                    }
                    recentVideo.setLastest_play_number(video_lastest_number); // 最后一次加载集数
                    recentVideo.setLastest_play_position(video_lastest_position); //最后一次加载播放位置
                    recentVideo.setTotal_play_time(total_time);
                    if (video_lastest_section != null) {
                        recentVideo.setLastest_play_section(video_lastest_section); //最后一次加载资源地址
                    }
                    if (trailer != 0) {
                        recentVideo.setTrailer(trailer);
                    }
                    recentVideo.setVideo_source_id(video_source_id);

                }
            }

        } catch (Exception e) {
            // Errors are logged and swallowed; the caller gets null, or a partly filled object if
            // the error came in the middle of a row.
            DebugUtil.error("jrys", "加载电视剧失败" + e.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                try{
                    // The read transaction is marked successful before it ends whenever the
                    // database was obtained; if beginTransaction had failed, these calls throw and
                    // are caught here.
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The cursor goes to closeDb together with the database, even when either is still
            // null.
            dbTvAdapter.closeDb(sqLiteDatabase, cur);
        }
        return recentVideo;

    }

    /**
     * Runs the same query as recentVideoGetBySectionID, matching history_id against
     * video_lastest_section_id, the column recentVideoAddByNum fills from getHistoryId, and builds
     * the result the same way.
     */
    public VideoRecent recentVideoGetByHistoryID(String video_id, String history_id){
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cur = null;
        VideoRecent recentVideo = null;
        try {
            sqLiteDatabase = getSqLiteDatabase();
            sqLiteDatabase.beginTransaction();
            // Same key as recentVideoGetBySectionID, so the two methods return equal results for
            // equal arguments.
            cur = sqLiteDatabase.query("table_download_recent_video", null, "video_id=? and video_lastest_section_id=?",
                    new String[]{video_id, history_id}, null, null, null);
            if (null != cur) {
                for (cur.moveToFirst(); !(cur.isAfterLast()); cur.moveToNext()) {
                    //数据库查询出来的字段
                    recentVideo = new VideoRecent();
                    String video_id_get = cur.getString(cur.getColumnIndex("video_id")); // 视频id
                    String name = cur.getString(cur.getColumnIndex("video_name")); //视频名字
                    String image_url = cur.getString(cur.getColumnIndex("video_pic_url"));
                    int mCategoryId = cur.getInt(cur.getColumnIndex("video_cate_id"));
                    String shortAndLong = cur.getString(cur.getColumnIndex("short_video_identifier"));
                    String video_lastest_number = cur.getString(cur.getColumnIndex("video_lastest_number")); // 最后一次加载集数
                    String video_lastest_position = cur.getString(cur.getColumnIndex("video_lastest_position")); //最后一次加载播放位置
                    String total_time = cur.getString(cur.getColumnIndex("video_total_time"));
                    String video_lastest_section = cur.getString(cur.getColumnIndex("video_lastest_section")); //最后一次加载资源地址
                    String video_lastest_section_id = cur.getString(cur.getColumnIndex("video_lastest_section_id")); //最后一次加载资源id
                    String video_year = cur.getString(cur.getColumnIndex("video_year")); //视频年份
                    int trailer = cur.getInt(cur.getColumnIndex("trailer")); //预告片是否可播放:0否(默认)
                    int video_source_id = cur.getInt(cur.getColumnIndex("video_source_id")); //加载资源地址id
                    //赋值加载
                    recentVideo.setId(video_id_get);
                    recentVideo.setName(name);
                    recentVideo.setVideoCateId(mCategoryId);
                    recentVideo.setShortAndLong(shortAndLong);

                    // Same split as the other readers: ",#" separates URLs, and empty pieces are
                    // dropped.
                    String[] split = image_url.split(",#");
                    ArrayList<String> image_urls=new ArrayList<>();
                    for (int i=0;i<split.length;i++) {
                        if(split[i].isEmpty()){

                        }else {
                            image_urls.add(split[i]);
                        }
                    }
                    recentVideo.setImage_url(image_urls);

                    if (video_year != null) {
                        recentVideo.setLastest_year(video_year);
                    }
                    if (video_lastest_section_id != null) {
                        recentVideo.setHistoryId(video_lastest_section_id);
                    }
                    recentVideo.setLastest_play_number(video_lastest_number); // 最后一次加载集数
                    recentVideo.setLastest_play_position(video_lastest_position); //最后一次加载播放位置
                    recentVideo.setTotal_play_time(total_time);
                    if (video_lastest_section != null) {
                        recentVideo.setLastest_play_section(video_lastest_section); //最后一次加载资源地址
                    }
                    if (trailer != 0) {
                        recentVideo.setTrailer(trailer);
                    }
                    recentVideo.setVideo_source_id(video_source_id);

                }
            }

        } catch (Exception e) {
            DebugUtil.error("jrys", "加载电视剧失败" + e.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                try{
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            dbTvAdapter.closeDb(sqLiteDatabase, cur);
        }
        return recentVideo;

    }



    /**
     * Looks up by play number instead, the key recentVideoAddByNum deletes on when the history id
     * is empty. partNum is bound as a string argument, and rows saved with a null number hold "1".
     */
    public VideoRecent recentVideoGetByNum(String video_id, String partNum){
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cur = null;
        VideoRecent recentVideo = null;
        try {
            sqLiteDatabase = getSqLiteDatabase();
            sqLiteDatabase.beginTransaction();
            cur = sqLiteDatabase.query("table_download_recent_video", null, "video_id=? and video_lastest_number=?",
                    new String[]{video_id, partNum}, null, null, null);
            if (null != cur) {
                // As in the other readers, each matching row overwrites the result, so the last
                // row read wins.
                for (cur.moveToFirst(); !(cur.isAfterLast()); cur.moveToNext()) {
                    //数据库查询出来的字段
                    recentVideo = new VideoRecent();
                    String video_id_get = cur.getString(cur.getColumnIndex("video_id")); // 视频id
                    String name = cur.getString(cur.getColumnIndex("video_name")); //视频名字
                    String image_url = cur.getString(cur.getColumnIndex("video_pic_url"));
                    int mCategoryId = cur.getInt(cur.getColumnIndex("video_cate_id"));
                    String shortAndLong = cur.getString(cur.getColumnIndex("short_video_identifier"));
                    String video_lastest_number = cur.getString(cur.getColumnIndex("video_lastest_number")); // 最后一次加载集数
                    String video_lastest_position = cur.getString(cur.getColumnIndex("video_lastest_position")); //最后一次加载播放位置
                    String total_time = cur.getString(cur.getColumnIndex("video_total_time"));
                    String video_lastest_section = cur.getString(cur.getColumnIndex("video_lastest_section")); //最后一次加载资源地址
                    String video_lastest_section_id = cur.getString(cur.getColumnIndex("video_lastest_section_id")); //最后一次加载资源id
                    String video_year = cur.getString(cur.getColumnIndex("video_year")); //视频年份
                    int trailer = cur.getInt(cur.getColumnIndex("trailer")); //预告片是否可播放:0否(默认)
                    int video_source_id = cur.getInt(cur.getColumnIndex("video_source_id")); //加载资源地址id
                    //赋值加载
                    recentVideo.setId(video_id_get);
                    recentVideo.setName(name);
                    recentVideo.setVideoCateId(mCategoryId);
                    recentVideo.setShortAndLong(shortAndLong);

                    // URLs are rebuilt from the ",#"-suffixed string, and a NULL column ends the
                    // read in the catch block.
                    String[] split = image_url.split(",#");
                    ArrayList<String> image_urls=new ArrayList<>();
                    for (int i=0;i<split.length;i++) {
                        if(split[i].isEmpty()){

                        }else {
                            image_urls.add(split[i]);
                        }
                    }
                    recentVideo.setImage_url(image_urls);

                    if (video_year != null) {
                        recentVideo.setLastest_year(video_year);
                    }
                    if (video_lastest_section_id != null) {
                        recentVideo.setHistoryId(video_lastest_section_id);
                    }
                    recentVideo.setLastest_play_number(video_lastest_number); // 最后一次加载集数
                    recentVideo.setLastest_play_position(video_lastest_position); //最后一次加载播放位置
                    recentVideo.setTotal_play_time(total_time);
                    if (video_lastest_section != null) {
                        recentVideo.setLastest_play_section(video_lastest_section); //最后一次加载资源地址
                    }
                    if (trailer != 0) {
                        recentVideo.setTrailer(trailer);
                    }
                    recentVideo.setVideo_source_id(video_source_id);

                }
            }

        } catch (Exception e) {
            DebugUtil.error("jrys", "加载电视剧失败" + e.getMessage());
        } finally {
            if (sqLiteDatabase != null) {
                try{
                    // As in the other readers, the transaction is marked successful and ended
                    // whenever the database was obtained, and any error is printed.
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            dbTvAdapter.closeDb(sqLiteDatabase, cur);
        }
        // Null when no row matched or the read failed before the first row was built.
        return recentVideo;

    }


}
