/*
 * Stores and clears rows in the user-link, favourite-channel and live-order tables through a
 * DBTvAdapter-backed writable database. Each method opens the database and works inside a
 * transaction that it ends in finally. It then hands the database, and any cursor, to
 * DBTvAdapter.closeDb. Writers serialize on the shared Constant.writeLock. Every method catches
 * Exception and only prints it, so callers get no failure signal and the loader returns whatever
 * rows it collected.
 */
package com.quanolio.video.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.DebugUtil;
import com.quanolio.video.entity.UserLink;

import java.util.ArrayList;
import java.util.List;

public class LiveListService {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static LiveListService mDBService = null;
    private DBTvAdapter dbTvAdapter;

    public static LiveListService getInstance(Context context) {
        if (mDBService == null) mDBService = new LiveListService(context);
        return mDBService;
    }

    /**
     * Public, so callers can also build separate instances, each with its own DBTvAdapter.
     */
    public LiveListService(Context context) {
        dbTvAdapter = new DBTvAdapter(context);
    }

    /**
     * Synchronized only on this instance; write methods also hold Constant.writeLock around
     * opening and executing.
     */
    public synchronized SQLiteDatabase getSqLiteDatabase() {
        return dbTvAdapter.getWritableDatabase();
    }


    /**
     * 删除全部用户自定义源
     */
    public void deleteChannelUserLink() {
        SQLiteDatabase db = null;
        try {
            // The lock covers opening the database, beginning the transaction and the delete;
            // committing and ending happen in finally, outside the lock.
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();
                db.execSQL("delete from table_user_link;");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    // Marking success just before ending commits the delete whenever a database
                    // was obtained.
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
     * 按名称删除用户自定义源
     *
     * @param link 用户自定义源
     */
    public void deleteUserAdd(String name, String link) {
        SQLiteDatabase db = null;
        try {
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();
                // Removes every row whose name matches; the link argument plays no part in the
                // condition.
                db.execSQL("delete from table_user_link where name=?;", new Object[]{name});
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtil.debug("jrys", "删除最近播放失败[" + name + "]");
        } finally {
            if (db != null) {
                try {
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
     * 自定义源
     */
    public void insertUserAdd(String old_name, String new_name, String link, String video_id) {
        SQLiteDatabase db = null;
        try {
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();
                // Deleting rows for old_name and then for new_name before inserting makes this a
                // rename or replace. For example, with old_name "A" and new_name "B", existing
                // rows named A and B are removed and one new row named B is added.
                if (!CollectionUtils.isEmpty(old_name)) {
                    String sql = "DELETE FROM table_user_link WHERE name=?;";
                    db.execSQL(sql, new Object[]{old_name});
                }
                if (!CollectionUtils.isEmpty(new_name)) {
                    db.execSQL("DELETE FROM table_user_link WHERE name=?;", new Object[]{new_name});
                }
                ContentValues values = new ContentValues();
                values.put("name", new_name);
                values.put("link", link);
                values.put("video_id", video_id);
                // insertOrThrow raises on failure instead of returning -1, so control jumps to
                // catch with success never marked.
                db.insertOrThrow("table_user_link", null, values);
                // Success is marked only after both deletes and the insert complete, so on any
                // exception endTransaction rolls all three back together.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbTvAdapter.closeDb(db, null);
        }
    }

    /**
     * 加载用户添加的链接
     */
    public List<UserLink> loadUserAddLink() {
        List<UserLink> list = new ArrayList<UserLink>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = getSqLiteDatabase();
            database.beginTransaction();
            // Reads all columns of all rows with no ordering, so list order follows whatever
            // SQLite returns.
            cursor = database.query("table_user_link", null, null, null, null, null, null);
            if (cursor != null) {
                // On an empty table moveToFirst leaves the cursor after the last row, so the loop
                // is skipped and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserLink link = new UserLink();
                    link.name = cursor.getString(cursor.getColumnIndex("name"));
                    link.link = cursor.getString(cursor.getColumnIndex("link"));
                    // The video_id column is stored in UserLink.id.
                    link.id = cursor.getString(cursor.getColumnIndex("video_id"));
                    list.add(link);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The cursor is passed along so closeDb can release it together with the database.
            dbTvAdapter.closeDb(database, cursor);
        }
        return list;
    }


    /**
     * 清空 table_favor_channel 表
     */
    public void deleteTableData() {
        SQLiteDatabase db = null;
        try {
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();
                // Clears every row but keeps the table itself.
                db.execSQL("DELETE FROM table_favor_channel");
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
            dbTvAdapter.closeDb(db, null);
        }
    }

    /**
     * 删除表轮播排序
     */
    public void deleteLiveOrderTable() {
        SQLiteDatabase db = null;
        try {
            synchronized (Constant.writeLock) {
                db = getSqLiteDatabase();
                db.beginTransaction();
                // Clears every row of table_tv_order; the table stays in place.
                db.execSQL("DELETE FROM table_tv_order");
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
            dbTvAdapter.closeDb(db, null);
        }
    }


}
