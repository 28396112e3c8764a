/*
 * Stores favourited video ids in the local table_favor_video table and mirrors favourite and
 * unfavourite actions to the server when the user is logged in. Each method opens the database
 * through the shared adapter, wraps its work in a transaction that is ended in finally, and closes
 * the database and any cursor afterwards. Writes synchronize on Constant.writeLock, while reads do
 * not. jsonGenerate turns the stored ids into a JSON upload, and addVideoIds replaces the stored
 * ids with a list from the server.
 */
package com.quanolio.video.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.JSONUtils;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.entity.FavorBean;
import com.quanolio.video.http.Api;
import com.quanolio.video.http.BaseObserver;
import com.quanolio.video.manager.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Description:本地ids 收藏列表
 */
public class VideoFavorService {

    /**
     * Lazily created shared instance; it is built by whichever caller reaches getInstance first.
     */
    private static VideoFavorService mVideoFavorService;

    /**
     * 单例模式
     */
    public static VideoFavorService getInstance(Context context) {
        // The check is not synchronized, and the context passed on the first call is the one kept,
        // so later callers' contexts are ignored.
        if (mVideoFavorService == null) {
            mVideoFavorService = new VideoFavorService(context);
        }
        return mVideoFavorService;
    }

    /**
     * Helper that supplies the writable database and closes the database and cursor after each
     * operation.
     */
    private DBTvAdapter dbTvAdapter;

    /**
     * 构造函数
     */
    public VideoFavorService(Context context) {
        dbTvAdapter = new DBTvAdapter(context);
    }

    /**
     * 获得数据库
     */
    public synchronized SQLiteDatabase getSqLiteDatabase() {
        // Synchronized on this instance, so concurrent callers of this method obtain the database
        // one at a time.
        SQLiteDatabase db = dbTvAdapter.getWritableDatabase();
        return db;
    }


    /**
     * 获取json
     */
    public String jsonGenerate() {
        List<FavorBean> list = new ArrayList<>();
        Cursor cursor = null, temp = null;
        SQLiteDatabase db = null;
        try {
            db = getSqLiteDatabase();
            db.beginTransaction();
            // Rows are read in pages of 15 using SQLite's "offset,count" limit form: page 1 gives
            // "0,15" and page 2 gives "15,15".
            int page = 1, pageSize = 15;
            cursor = db.query("table_favor_video", null, null, null, null, null, null, (page - 1) * pageSize + "," + pageSize);
            temp = cursor;
            // The loop stops when a page cursor is null or is already after its last row, which is
            // the case for an empty page, so a 32-row table is read as pages of 15, 15 and 2, and
            // then a fourth empty page ends the loop.
            while (temp != null && !cursor.isAfterLast()) {
                cursor.moveToFirst();
                try {
                    while (!cursor.isAfterLast()) {
                        String videoId = cursor.getString(cursor.getColumnIndex("video_id"));
                        // The timestamp is the current time at export, not the video_timestamp
                        // stored with the row.
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        FavorBean favorBean = new FavorBean();
                        favorBean.setVideoId(videoId);
                        // Every exported entry carries action 1, matching the "1" sent by favor
                        // when adding.
                        favorBean.setAction(1);
                        favorBean.setTimestamp(timestamp);
                        list.add(favorBean);
                        cursor.moveToNext();
                    }
                    if (temp != null) {
                        cursor.close();
                    }
                    // The finished page cursor is closed before the next page is queried, so only
                    // the last cursor reaches closeDb in finally.
                    cursor = temp;
                    page++;
                    cursor = db.query("table_favor_video", null, null, null, null, null, null, (page - 1) * pageSize + "," + pageSize);
                    temp = cursor;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    // The transaction is marked successful in finally, so it is committed even
                    // when an exception stopped the read.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbTvAdapter.closeDb(db, cursor);
        }
        //转成json
        if (!CollectionUtils.isListEmpty(list)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            return gson.toJson(list);
        }
        return null;
    }

    /**
     * 将服务端返回的视频Id列表添加到本地
     */
    public void addVideoIds(List<String> list) {
        // Clearing runs in the same transaction as the inserts, so the server list replaces the
        // local rows. If inserting fails part way, the local rows are left as they were.
        SQLiteDatabase db = null;
        SQLiteStatement statement = null;
        try {
            db = getSqLiteDatabase();
            db.beginTransaction();
            db.execSQL("DELETE FROM table_favor_video");
            String sql = "INSERT INTO table_favor_video (video_id,video_timestamp) VALUES (?,?)";
            // One compiled statement is reused for every id, and clearBindings resets its
            // parameters between rows.
            statement = db.compileStatement(sql);
            for (int i = 0; i < list.size(); i++) {
                statement.bindString(1, list.get(i));
                // Each row gets the insertion time, so all ids from one call carry nearly the same
                // timestamp.
                statement.bindString(2, String.valueOf(System.currentTimeMillis()));
                statement.execute();
                statement.clearBindings();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            if (db != null) {
                try {
                    // If an exception skipped setTransactionSuccessful, ending the still-open
                    // transaction rolls back both the delete and the inserts.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbTvAdapter.closeDb(db, null);
        }
    }

    /**
     * 收藏视频，新增一条数据
     */
    public void favorVideoAdd(final String video_id) {
        // Null or empty ids are ignored before any server call or database write.
        if (CollectionUtils.isEmpty(video_id)) {
            return;
        }

        //通知服务端收藏
        favor(video_id, "1");

        SQLiteDatabase db = null;
        try {
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();   //手动设置开始事务
                ContentValues values = new ContentValues();
                values.put("video_id", video_id);
                values.put("video_timestamp", String.valueOf(System.currentTimeMillis()));
                db.insert("table_favor_video", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    // The transaction is marked successful and ended in finally, whether or not
                    // the insert ran.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbTvAdapter.closeDb(db, null);
        }
    }

    /**
     * Returns true when at least one row has this video_id; it returns false on no match, on a
     * null cursor or on any exception.
     */
    public boolean isVideoFavor(final String video_id) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getSqLiteDatabase();
            db.beginTransaction();   //手动设置开始事务
            cursor = db.query("table_favor_video", null, "video_id=? ",
                    new String[]{video_id}, null, null, null);
            // Returning from inside the try still runs finally, so the cursor and database are
            // closed on every path.
            if (cursor == null) {
                return false;
            }
            int count = cursor.getCount();
            if (count > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbTvAdapter.closeDb(db, cursor);
        }
        return false;
    }

    /**
     * 根据videoId删除收藏数据
     */
    public void favorVideoDelById(final String video_id) {
        SQLiteDatabase db = null;
        try {
            // Deletes only the local row and sends nothing to the server, unlike favorVideoDel.
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();   //手动设置开始事务
                db.execSQL("DELETE FROM table_favor_video WHERE video_id=?", new Object[]{video_id});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // closeDb is wrapped in its own try so a failure while closing is only logged.
                dbTvAdapter.closeDb(db, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据videoId删除收藏数据
     */
    public void favorVideoDel(final String video_id) {
        //通知服务端取消收藏
        favor(video_id, "0");

        SQLiteDatabase db = null;
        try {
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();   //手动设置开始事务
                db.execSQL("DELETE FROM table_favor_video WHERE video_id=?", new Object[]{video_id});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                dbTvAdapter.closeDb(db, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询收藏视频数据
     *
     * @param page      当前页（分页查询）
     * @param pageCount 每页显示的条数（分页查询）
     */
    public List<String> getFavorVideoList(int page, int pageCount) {
        // The list stays null until a row is read, so an empty or out-of-range page returns null,
        // not an empty list.
        List<String> list = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getSqLiteDatabase();
            db.beginTransaction();   //手动设置开始事务
            // page is 1-based: page 3 with pageCount 10 gives the limit "20,10", i.e. rows 21 to
            // 30 in the table's natural order, since no ORDER BY is given.
            cursor = db.query("table_favor_video", null, null, null, null, null, null,
                    (page - 1) * pageCount + "," + pageCount);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (list == null) {
                        list = new ArrayList<String>();
                    }
                    String value = cursor.getString(cursor.getColumnIndex("video_id"));
                    list.add(value);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbTvAdapter.closeDb(db, cursor);
        }
        return list;
    }

    /**
     * 远程通知收藏视频
     *
     * @param action  : 0-删除 1-收藏
     */
    public void favor(String videoId, String action) {
        // Without a login nothing is sent, so local favourite changes are not mirrored to the
        // server.
        if (!UserManager.isLogin()) {
            return;
        }
        // The URL template is filled with the video id, the action and the current time in
        // milliseconds.
        String url = String.format(ProtocolAddress.VIDEO_FAVOR, videoId, action, System.currentTimeMillis());
        // The request runs on an RxJava io thread and its result is delivered on the Android main
        // thread.
        Api.getApiService().getResponseBody(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBody>() {
                    // On success the response body is read and logged.
                    @Override
                    protected void onSuccess(ResponseBody data) throws Exception {
                        LogUtils.e("favor", data.string());
                    }

                    // Failures are ignored, so a failed notification is neither retried nor
                    // reported.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWork) throws Exception {

                    }
                });

    }

    /**
     * 登录状态下在后台线程同步用户视频数据
     */
    public void syncUserVideoData(final Object video_detail, final String state) {
        // Each logged-in call starts a new thread that passes the application context, the detail
        // object and the state to JSONUtils.syncLoginData; nothing is done when logged out.
        if (UserManager.isLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONUtils.syncLoginData(GlobApplication.getInstance(), video_detail, state);
                }
            }).start();
        }
    }

    /**
     * 删除表中数据
     */
    public void deleteTableData() {
        // Empties the whole favourites table locally under the write lock and sends nothing to the
        // server.
        SQLiteDatabase db = null;
        try {
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();   //手动设置开始事务
                String sql = "DELETE FROM table_favor_video";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    // Because success is set in finally, the delete is committed whenever execSQL
                    // completed.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbTvAdapter.closeDb(db, null);
        }
    }
}
