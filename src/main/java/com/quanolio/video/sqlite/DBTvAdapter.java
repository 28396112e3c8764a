/*
 * Defines the app's local SQLite database as table and column name constants, CREATE TABLE
 * statements, and an SQLiteOpenHelper that builds and migrates the schema. Android calls onCreate
 * for a new file and onUpgrade when the stored version is lower than DATABASE_VERSION, then onOpen
 * after either one. onUpgrade ends by calling onCreate, which adds any table it dropped or that
 * never existed, and onOpen makes sure the download history table exists. The class also holds a
 * login request with limited retries. On success, that request saves the server user id and
 * live-TV id to preferences, restores the user session and starts the sync service.
 */
package com.quanolio.video.sqlite;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.GsonBuilder;
import com.quanolio.video.common.DebugUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.entity.OpenInfo;
import com.quanolio.video.entity.ServerUserInfo;
import com.quanolio.video.entity.UserInfo;
import com.quanolio.video.http.Api;
import com.quanolio.video.http.BaseObserver;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.UserManager;
import com.quanolio.video.service.AutoSyncService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * One instance wraps one database file, and the repeat field keeps login attempt counts on that
 * instance, so separate adapters count separately.
 */
public class DBTvAdapter extends SQLiteOpenHelper
{
    public static final String TAG = "SQLite";

    public static final String DATABASE_NAME = "subscribeInfo.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion. Every migration step there is keyed on that value, so a new schema change needs
     * its own step guarded by oldVersion being below the new number.
     */
    public static final int DATABASE_VERSION = 35;
    public static final String TABLE_CHANNEL_GROUP = "table_channel_group";
    /**
     * The same column name is reused in table_channel and table_favor_channel to tie a channel to
     * its group.
     */
    public static final String CHANNEL_GROUP_ID = "channel_group_id";
    public static final String CHANNEL_GROUP_NAME = "channel_group_name";
    public static final String CHANNEL_GROUP_PARENT_ID = "channel_group_parent_id";
    public static final String CHANNEL_GROUP_CHILD = "channel_group_child";

    public static final String TABLE_CHANNEL_GROUP_STAMP = "table_channel_group_stamp";
    public static final String CHANNEL_GROUP_STAMP_ID = "channel_group_stamp_id";
    public static final String CHANNEL_GROUP_STAMP_UPDATED = "channel_group_stamp_updated";

    public static final String TABLE_CHANNEL = "table_channel";
    public static final String CHANNEL_UUID = "channel_uuid";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "channel_name";
    public static final String CHANNEL_IMAGEURL = "channel_imageurl";
    public static final String CHANNEL_PLAYBACK = "channel_playback";
    public static final String CHANNEL_JCTV_STATE = "channel_jctv_state";
    public static final String CHANNEL_HOT = "channel_hot";

    /**
     * Masked channels are stored by channel_id only, behind an autoincrement key, so masking the
     * same id twice leaves two rows.
     */
    public static final String TABLE_CHANNEL_MASKED = "table_channel_masked";

    public static final String TABLE_FAVOR_CHANNEL = "table_favor_channel";
    public static final String CHANNEL_FAVOR_UUID = "channel_favor_uuid";
    public static final String CHANNEL_FAVOR_ID = "channel_favor_id";
    public static final String CHANNEL_FAVOR_NAME = "channel_favor_name";
    public static final String CHANNEL_FAVOR_IMAGEURL = "channel_favor_imageurl";
    public static final String CHANNEL_FAVOR_PLAYBACK = "channel_favor_playback";
    public static final String CHANNEL_FAVOR_JCTV_STATE = "channel_favor_jctv_state";
    public static final String CHANNEL_FAVOR_HOT = "channel_favor_hot";

    public static final String TABLE_RECENTPLAY_CHANNEL = "table_recentplay_channel";
    public static final String CHANNEL_RECENTPLAY_UUID = "channel_recentplay_uuid";

    public static final String CHANNEL_RECENTPLAY_ID = "channel_recentplay_id";

    public static final String CHANNEL_RECENTPLAY_NAME = "channel_recentplay_name";

    public static final String CHANNEL_RECENTPLAY_IMAGEURL = "channel_recentplay_imageurl";

    public static final String CHANNEL_RECENTPLAY_PLAYBACK = "channel_recentplay_playback";

    /**
     * The stored column keeps this upper-case suffix, and SQLite matches column names without
     * regard to case, so either spelling works in queries.
     */
    public static final String CHANNEL_RECENTPLAY_JCTV_STATE = "channel_recentplay_JCTV_STATE";

    public static final String TABLE_TV_PROGRAM = "table_tv_program";
    public static final String PROGRAM_ID = "PROGRAM_ID";
    public static final String PROGRAM_TV_UUID = "PROGRAM_TV_UUID";
    public static final String PROGRAM_PLAY_DATE = "PROGRAM_PLAY_DATE";
    public static final String PROGRAM_PLAY_TIME = "PROGRAM_PLAY_TIME";
    public static final String PROGRAM_PLAY_TITLE = "PROGRAM_PLAY_TITLE";

    public static final String TABLE_USER_LINK = "table_user_link";

    public static final String USER_ADD_NAME = "name";
    public static final String USER_ADD_LINK = "link";
    /**
     * Same text as VIDEO_ID, so both constants name the video_id column in their own tables.
     */
    public static final String USER_ADD_ID = "video_id";

    public static final String TABLE_TV_LINK = "table_tv_link";

    public static final String TV_IDS = "TV_IDS";
    public static final String TV_LINK_ID = "TV_LINK_ID";
    public static final String TV_LINK_UUID = "TV_LINK_UUID";
    public static final String TV_LINK_URL = "TV_LINK_URL";
    public static final String TV_LINK_WTV = "TV_LINK_WTV";
    public static final String TV_LINK_QUALITY = "TV_LINK_QUALITY";
    public static final String TV_LINK_SOURCE = "TV_LINK_SOURCE";
    public static final String TV_LINK_STREAM_TYPE = "TV_LINK_STREAM_TYPE";
    public static final String TV_LINK_IMAGE_URL = "TV_LINK_IMAGE_URL";
    public static final String TV_CIBN_URL_ID = "TV_CIBN_URL_ID";

    //timestamp
    public static final String TABLE_TV_TIMESTAMP = "table_tv_timestamp";
    /**
     * One row per uuid, which the primary key keeps unique, holding remote and local stamps for
     * play data and for link data.
     */
    public static final String TV_TIMESTAMP_UUID = "TV_TIMESTAMP_UUID";
    public static final String TV_TIMESTAMP_PLAY_REMOTE = "TV_TIMESTAMP_PLAY_REMOTE";
    public static final String TV_TIMESTAMP_PLAY_LOCAL = "TV_TIMESTAMP_PLAY_LOCAL";
    public static final String TV_TIMESTAMP_LINK_REMOTE = "TV_TIMESTAMP_LINK_REMOTE";
    public static final String TV_TIMESTAMP_LINK_LOCAL = "TV_TIMESTAMP_LINK_LOCAL";

    public static final String TABLE_RECENTPLAY_VIDEO = "table_recentplay_video";
    public static final String VIDEO_UUID = "video_uuid";
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_NAME = "video_name";
    public static final String VIDEO_PIC_URL = "video_pic_url";
    public static final String VIDEO_YEAR = "video_year";
    public static final String VIDEO_LASTEST_NUMBER = "video_lastest_number";
    public static final String VIDEO_LASTEST_POSITION = "video_lastest_position";
    public static final String VIDEO_LASTEST_SECTION = "video_lastest_section";
    public static final String VIDEO_LASTEST_SECTION_ID = "video_lastest_section_id";
    public static final String VIDEO_TOTAL_TIME = "video_total_time";
    public static final String VIDEO_SOURCE_ID = "video_source_id";
    public static final String VIDEO_TRAILER = "trailer";
    public static final String VIDEO_CATE_ID = "video_cate_id";
    public static final String VIDEO_PART_PROPERTY = "video_part_property";

    public static final String SHORT_VIDEO_IDENTIFIER = "short_video_identifier";
    public static final String TV_ORIGIN_URL = "tv_origin_url";
    public static final String TITLE = "title";

    //最近下载
    public static final String TABLE_DOWNLOAD_RECENTPLAY_VIDEO = "table_download_recent_video";

    /**
     * Created from onUpgrade and onOpen, not from onCreate. Unlike the recent-play table, it has
     * no tv_origin_url, title or video_part_property columns.
     */
    public static final String SQL_TABLE_DOWNLOAD_RECENTPLAY_VIDEO = " CREATE TABLE IF NOT EXISTS table_download_recent_video (video_uuid INTEGER  PRIMARY KEY  AUTOINCREMENT,video_id TEXT,video_name TEXT,video_pic_url TEXT,video_year TEXT,video_lastest_number TEXT,video_lastest_position TEXT,video_total_time TEXT,video_lastest_section TEXT,video_lastest_section_id TEXT,video_source_id INTEGER,trailer INTEGER,short_video_identifier TEXT,video_cate_id INTEGER)";

    /**
     * Fresh installs and databases older than version 22 get this full column set at once.
     * Versions 22 to 34 get the newer columns through the ALTER TABLE steps in onUpgrade.
     */
    public static final String SQL_TABLE_RECENTPLAY_VIDEO = "CREATE TABLE IF NOT EXISTS table_recentplay_video (video_uuid INTEGER  PRIMARY KEY  AUTOINCREMENT,video_id TEXT,video_name TEXT,video_pic_url TEXT,video_year TEXT,video_lastest_number TEXT,video_lastest_position TEXT,video_total_time TEXT,video_lastest_section TEXT,video_lastest_section_id TEXT,video_source_id INTEGER,trailer INTEGER,short_video_identifier TEXT,tv_origin_url TEXT,title TEXT,video_part_property INTEGER,video_cate_id INTEGER)";

    public static final String TABLE_TELEPLAY_LATEST = "table_teleplay_latest";
    public static final String TABLE_TELEPLAY_FAVOR = "table_teleplay_favor";
    public static final String TABLE_MOVIE_FAVOR = "table_movie_favor";
    public static final String TABLE_TV_ORDER = "table_tv_order";
    public static final String TV_ID = "tv_id";
    public static final String TV_DATA = "tv_data";
    public static final String TV_DATE = "tv_date";
    public static final String TV_TIME = "tv_time";
    public static final String TV_NAME = "tv_name";
    public static final String TV_OTHER = "tv_other";
    public static final String TV_MNAME = "tv_tvname";
    public static final String TV_MUUID = "tv_muuid";
    public static final String TV_PLAYBACK = "tv_playback";
    public static final String TV_PLAYBACK_URL1 = "tv_playback_url1";
    public static final String TV_PLAYBACK_URL2 = "tv_playback_url2";
    public static final String TV_CNTV_ID = "tv_cntv_id";
    public static final String TV_IS_SUBSCRIBE = "tv_subscribe";
    public static final String TABLE_FAVOR_SV_VIDEO = "table_favor_sv_video";

    public static final String TABLE_FAVOR_VIDEO = "table_favor_video";
    public static final String VIDEO_TIMESTAMP = "video_timestamp";
    public static final String VIDEO_UPDATE_IDENTIFIER = "video_update_identifier";
    public static final String VIDEO_UPDATE_NUMBER = "video_new_number";
    public static final String VIDEO_RELEASE_TIME = "video_release_time";
    public static final String VIDEO_TOTAL_NUMBER = "video_total_number";

    public static final String TABLE_FAVOR_TRAILER_VIDEO = "table_favor_trailer_video";

    public static final String SQL_FAVOR_SV_VIDEO = "CREATE TABLE IF NOT EXISTS table_favor_sv_video (video_id TEXT,video_name TEXT,video_pic_url TEXT)";

    public static final String SQL_TABLE_CHANNEL_GROUP_STAMP = "CREATE TABLE IF NOT EXISTS table_channel_group_stamp (channel_group_stamp_id TEXT,channel_group_stamp_updated TEXT)";

    public static final String SQL_TABLE_CHANNEL_GROUP = "CREATE TABLE IF NOT EXISTS table_channel_group (channel_group_id TEXT,channel_group_name TEXT,channel_group_child TEXT,channel_group_parent_id TEXT)";

    public static final String SQL_TABLE_CHANNEL = "CREATE TABLE IF NOT EXISTS table_channel (channel_uuid TEXT PRIMARY KEY,channel_id TEXT,channel_playback TEXT,channel_name TEXT,channel_imageurl TEXT,channel_group_id TEXT,channel_jctv_state TEXT,channel_hot TEXT)";

    public static final String SQL_TABLE_CHANNEL_MASKED = "CREATE TABLE IF NOT EXISTS table_channel_masked (channel_uuid INTEGER PRIMARY KEY  AUTOINCREMENT,channel_id TEXT)";

    public static final String SQL_TABLE_FAVOR_CHANNEL = "CREATE TABLE IF NOT EXISTS table_favor_channel (channel_favor_uuid TEXT PRIMARY KEY,channel_favor_id TEXT,channel_favor_playback TEXT,channel_favor_name TEXT,channel_favor_imageurl TEXT,channel_group_id TEXT,channel_favor_jctv_state TEXT,channel_favor_hot TEXT)";

    public static final String SQL_TABLE_RECENTPLAY_CHANNEL = "CREATE TABLE IF NOT EXISTS table_recentplay_channel (channel_recentplay_uuid TEXT PRIMARY KEY,channel_recentplay_id TEXT,channel_recentplay_playback TEXT,channel_recentplay_name TEXT,channel_recentplay_JCTV_STATE TEXT,channel_recentplay_imageurl TEXT)";

    public static final String SQL_TABLE_TV_PROGRAM = "CREATE TABLE IF NOT EXISTS table_tv_program (PROGRAM_ID INTEGER  PRIMARY KEY  AUTOINCREMENT,PROGRAM_TV_UUID TEXT,PROGRAM_PLAY_DATE TEXT,PROGRAM_PLAY_TIME TEXT,PROGRAM_PLAY_TITLE TEXT)";

    public static final String SQL_TABLE_TV_TIMESTAMP = "CREATE TABLE IF NOT EXISTS table_tv_timestamp (TV_TIMESTAMP_UUID TEXT PRIMARY KEY,TV_TIMESTAMP_PLAY_REMOTE TEXT,TV_TIMESTAMP_PLAY_LOCAL TEXT,TV_TIMESTAMP_LINK_REMOTE TEXT,TV_TIMESTAMP_LINK_LOCAL TEXT)";


    public static final String SQL_TABLE_USER_LINK = "CREATE TABLE IF NOT EXISTS table_user_link (name TEXT,video_id TEXT,link TEXT)";


    public static final String SQL_TABLE_TV_LINK = "CREATE TABLE IF NOT EXISTS table_tv_link (TV_IDS INTEGER PRIMARY KEY  AUTOINCREMENT,TV_LINK_ID TEXT,TV_LINK_UUID TEXT,TV_LINK_URL TEXT,TV_LINK_WTV TEXT,TV_LINK_QUALITY TEXT,TV_LINK_SOURCE TEXT,TV_LINK_STREAM_TYPE TEXT,TV_CIBN_URL_ID TEXT,TV_LINK_IMAGE_URL TEXT)";


    /**
     * tv_id is the primary key, so a plain insert of an existing tv_id fails unless the caller
     * picks a conflict strategy.
     */
    public static final String SQL_TABLE_TV_ORDER = "CREATE TABLE IF NOT EXISTS table_tv_order(tv_id  TEXT PRIMARY KEY,"
            + "tv_data TEXT, tv_date TEXT, tv_time TEXT, tv_name TEXT,tv_other TEXT,tv_tvname TEXT,tv_muuid TEXT,tv_playback INTEGER,tv_playback_url1 TEXT,tv_playback_url2 TEXT,tv_cntv_id TEXT,tv_subscribe INTEGER)";


    /**
     * Holds only an id and a timestamp text per favourite, with no key, so the same video id can
     * appear more than once.
     */
    public static final String SQL_TABLE_VIDEO_FAVOR = "CREATE TABLE IF NOT EXISTS table_favor_video (video_id TEXT,video_timestamp TEXT)";

    /**
     * The timestamp is joined into the string when the class is initialized. Every row this import
     * copies therefore gets the same millisecond value, read at class load rather than at upgrade
     * time.
     */
    public static final String SQL_FAVOR_IMPORT = "insert into table_favor_video (video_id ,video_timestamp ) select video_id,"
            + System.currentTimeMillis() + " from table_favor_trailer_video";

    /**
     * Source table for SQL_FAVOR_IMPORT when upgrading from before version 32; onCreate still
     * creates it for new databases.
     */
    public static final String SQL_TABLE_VIDEO_TRAILER_FAVOR = "CREATE TABLE IF NOT EXISTS table_favor_trailer_video (video_uuid INTEGER  PRIMARY KEY  AUTOINCREMENT,video_id TEXT,video_name TEXT,video_year TEXT,video_cate_id INTEGER,trailer INTEGER,video_update_identifier INTEGER,video_new_number TEXT,video_release_time TEXT,short_video_identifier TEXT,video_total_number TEXT,video_pic_url TEXT)";

    public static final String SQL_TABLE_VIDEO_TRAILER_FAVOR_TRAILER1_INSERT = "insert into table_favor_trailer_video (video_id ,video_name ,video_year ,video_cate_id ,trailer ,video_update_identifier ,video_new_number ,video_pic_url ) select video_id ,video_name ,video_year ,video_cate_id ,trailer ,0 ,0 ,0 ,video_pic_url from table_trailer_video";

    public static final String SQL_TABLE_VIDEO_TRAILER_FAVOR_TRAILER2_INSERT = "insert into table_favor_trailer_video (video_id ,video_name ,video_year ,video_cate_id ,trailer ,video_update_identifier ,video_new_number ,video_pic_url ) select video_id ,video_name ,video_year ,video_cate_id ,trailer ,video_update_identifier ,0 ,0 ,video_pic_url from table_trailer_video";

    public static final String SQL_TABLE_VIDEO_TRAILER_FAVOR_FAVOR1_INSERT = "insert into table_favor_trailer_video (video_id ,video_name ,video_year ,video_cate_id ,trailer ,video_update_identifier ,video_new_number ,video_pic_url ) select video_id ,video_name ,2017 ,video_cate_id ,0 ,0 ,1 ,0 ,video_pic_url from table_favor_video";

    public static final String SQL_TABLE_VIDEO_TRAILER_FAVOR_FAVOR2_INSERT = "insert into table_favor_trailer_video (video_id ,video_name ,video_year ,video_cate_id ,trailer ,video_update_identifier ,video_new_number ,video_pic_url ) select video_id ,video_name ,2017 ,video_cate_id ,0 ,video_update_identifier ,1 ,video_new_number ,video_pic_url from table_favor_video";


    /**
     * Counts login attempts for this instance. loginServer increments it before checking, and
     * nothing in this class resets it.
     */
    int repeat = 0;

    public DBTvAdapter(Context context)
    {
        // The null factory gives default cursors. The helper opens the file lazily, so onCreate or
        // onUpgrade runs on the first getWritableDatabase or getReadableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
     * 修改数据库版本时，如果是从小版本到大版本， 则会执行onUpgrade() */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // 首次创建数据库时，执行创建表语句

        DebugUtil.error(TAG, "on database create");
        // Every statement uses IF NOT EXISTS, so onUpgrade can rerun this whole method to add only
        // missing tables, and a repeated statement here does nothing.
        db.execSQL(SQL_FAVOR_SV_VIDEO);
        db.execSQL(SQL_TABLE_CHANNEL_GROUP_STAMP);
        db.execSQL(SQL_TABLE_CHANNEL_GROUP);
        db.execSQL(SQL_TABLE_CHANNEL);
        db.execSQL(SQL_TABLE_CHANNEL_MASKED);
        db.execSQL(SQL_TABLE_FAVOR_CHANNEL);
        db.execSQL(SQL_TABLE_RECENTPLAY_CHANNEL);
        db.execSQL(SQL_TABLE_TV_PROGRAM);
        db.execSQL(SQL_TABLE_TV_LINK);
        db.execSQL(SQL_TABLE_TV_TIMESTAMP);
        db.execSQL(SQL_TABLE_RECENTPLAY_VIDEO);
        db.execSQL(SQL_TABLE_USER_LINK);
        db.execSQL(SQL_TABLE_TV_ORDER);
        db.execSQL(SQL_TABLE_VIDEO_TRAILER_FAVOR);
        db.execSQL(SQL_TABLE_TV_TIMESTAMP);
        // table_download_recent_video is not created here; onOpen creates it after this method
        // returns.
        db.execSQL(SQL_TABLE_VIDEO_FAVOR);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // 更新数据库版本时，按旧版本迁移表结构，再补建缺少的表
        DebugUtil.error(TAG, "on database update");
        // A statement that throws ends the try block and skips every later step. The exception is
        // only printed, onCreate still runs below, and SQLiteOpenHelper then records the new
        // version because nothing escapes.
        try
        {

            // Each condition is a separate if, so an old database runs every step whose bound is
            // above its version. For example, a version 33 database runs this column add and the
            // trailer remap, but not the favourites import.
            if (oldVersion < 35)
            {
                db.execSQL("ALTER TABLE table_recentplay_video ADD COLUMN video_part_property INTEGER");
            }
            if (oldVersion < 34)
            {
                // Order matters here. Moving 1 to 8 before moving 3 to 1 means a row that was 3
                // ends as 1 rather than being carried on to 8, while a row that was 1 ends as 8.
                db.execSQL("update table_recentplay_video set trailer=8 where trailer=1");
                db.execSQL("update table_recentplay_video set trailer=1 where trailer=3");
            }
            if (oldVersion < 32)
            {
                // The favourites table must exist before the import copies every video_id from
                // table_favor_trailer_video into it with one shared timestamp.
                db.execSQL(SQL_TABLE_VIDEO_FAVOR);
                db.execSQL(SQL_FAVOR_IMPORT);
            }
            if (oldVersion < 22)
            {
                // These tables are rebuilt with the current columns by onCreate at the end, so
                // their old rows are discarded rather than migrated.
                db.execSQL("DROP TABLE IF EXISTS  table_recentplay_video");

                db.execSQL("DROP TABLE IF EXISTS  table_favor_trailer_video");
                db.execSQL("DROP TABLE IF EXISTS  table_tv_timestamp");

            }
            else if (oldVersion == 22)
            {
                // Only version 22 needs this column here, because older databases lose the table
                // above and get the column when it is recreated.
                String sql = "ALTER TABLE table_recentplay_video ADD COLUMN video_lastest_section_id TEXT";
                db.execSQL(sql);
            }
            if (oldVersion >= 22 && oldVersion < 25)
            {
                // The lower bound of 22 skips databases whose table was just dropped, since those
                // get the column from onCreate.
                String sql = "ALTER TABLE table_recentplay_video ADD COLUMN video_total_time TEXT";
                db.execSQL(sql);
            }
            if (oldVersion < 27)
            {

                // The link table is dropped without copying any rows, so cached links are lost and
                // onCreate recreates the table empty with the current columns.
                db.execSQL("DROP TABLE IF EXISTS  table_tv_link");
            }
            // Databases below 22 get these columns from onCreate, after the drop above.
            if (oldVersion >= 22 && oldVersion < 29)
            {
                String sql0 = "ALTER TABLE table_recentplay_video ADD COLUMN title TEXT";
                db.execSQL(sql0);
                String sql1 = "ALTER TABLE table_recentplay_video ADD COLUMN tv_origin_url TEXT";
                db.execSQL(sql1);
            }


            // Added here for upgraded databases. onOpen runs the same statement on every open,
            // which has no effect once the table exists.
            db.execSQL(SQL_TABLE_DOWNLOAD_RECENTPLAY_VIDEO);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs even after a caught failure, recreating dropped tables and any table not yet
        // present. Existing tables keep their columns, because CREATE TABLE IF NOT EXISTS never
        // alters them.
        onCreate(db);

    }

    // 登录失败时重试，最多尝试两次
    private void loginServer(UserInfo userInfo, Map<String, String> option)
    {
        // The increment comes first, so the first call makes repeat 1 and the second makes it 2,
        // and both send a request. A third call makes it 3 and returns, so a failing login stops
        // after two requests.
        if (++repeat > 2)
        {
            return;
        }
        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // preference writes and the service start below happen on the main thread.
        Api.getApiService().loginApp(ProtocolAddress.LOGIN_ADDRESS, option).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ServerUserInfo>()
                {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception
                    {
                        LogUtils.eTag("ZBB", e.getMessage());
                        // Retries with the same arguments, and the repeat check at the top of the
                        // method ends the chain.
                        DBTvAdapter.this.loginServer(userInfo, option);
                    }

                    @Override
                    protected void onSuccess(ServerUserInfo baseEntity) throws Exception
                    {
                        LogUtils.eTag("ZBB", "\u767b\u5f55\u6210\u529f");
                        String openInfo = baseEntity.getOpenInfo();
                        // openInfo is a JSON string in the response; Gson maps it into OpenInfo
                        // only to read the live-TV open id.
                        String liveTvOpenId = new GsonBuilder().create().fromJson(openInfo, OpenInfo.class).getLiveTvOpenId();
                        // The server's numeric id is stored as text under long_temporary, next to
                        // the live id under live_temporary.
                        String s = String.valueOf(baseEntity.getId());
                        PreferenceManager.getInstance(GlobApplication.getInstance()).putString("long_temporary", s);
                        PreferenceManager.getInstance(GlobApplication.getInstance()).putString("live_temporary", liveTvOpenId);
                        // The local session is restored from the userInfo passed in, not from the
                        // server response, and its id is stored only when non-empty.
                        UserManager.restoreLoginState(true);
                        UserManager.restoreUserInfo(userInfo);
                        if (!TextUtils.isEmpty(userInfo.id))
                        {
                            UserManager.StorageUserId(userInfo.id);
                        }
                        PreferenceManager.getInstance(GlobApplication.getInstance())
                                .putBoolean("CHANNEL_GROUP_MINE_CHANAGED", true);
                        Intent intent = new Intent(GlobApplication.getInstance(), AutoSyncService.class);
                        intent.putExtra("videoOnly", "videoOnly");
                        // From API 26, Android restricts starting services from the background, so
                        // startForegroundService is used there and startService on older versions.
                        if (Build.VERSION.SDK_INT >= 26)
                        {
                            GlobApplication.getInstance().startForegroundService(intent);
                        }
                        else
                        {
                            GlobApplication.getInstance().startService(intent);
                        }
                    }
                });
    }


    @Override
    public void onOpen(SQLiteDatabase db)
    {

        // The base call runs first. The CREATE then runs on every open, including right after
        // onCreate or onUpgrade, since onCreate never creates this table.
        super.onOpen(db);
        db.execSQL(SQL_TABLE_DOWNLOAD_RECENTPLAY_VIDEO);


    }

    // 关闭查询
    public void closeDb(SQLiteDatabase db, Cursor c)
    {
        // Only the cursor is closed; the db argument is not used, so the database itself stays
        // open for later queries.
        if (c != null)
            c.close();
    }

    public void closeDB()
    {
        try
        {
            // getWritableDatabase opens the file first if needed, which can run onCreate,
            // onUpgrade and onOpen before it is closed. close then releases the helper's own
            // reference, and any exception is only printed.
            getWritableDatabase().close();
            close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
