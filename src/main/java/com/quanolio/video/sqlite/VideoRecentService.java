/*
 * Keeps a recently played video table in SQLite, reading and writing it through the adapter's
 * writable database. Each of the six table methods gets the database from getSqLiteDatabase and
 * runs its statements inside a transaction. It ends that transaction in finally and then passes
 * the database, plus any cursor, to the adapter's closeDb. The three writing methods also hold the
 * shared Constant.writeLock; the three reading methods do not. recentVideoAdd replaces a video's
 * row by deleting it and inserting it again, and both readers rebuild VideoRecent objects from the
 * same columns. Exceptions are caught and printed or logged, so callers see null, false or no
 * change instead of an error.
 */
package com.quanolio.video.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanolio.video.common.Constant;
import com.quanolio.video.common.DebugUtil;
import com.quanolio.video.entity.VideoRecent;

import java.util.ArrayList;
import java.util.List;

public class VideoRecentService {
	/**
	 * One lazily created shared instance. The constructor is public, so other instances, each with
	 * its own adapter, can also exist.
	 */
	private static VideoRecentService mVideoRencentService = null;
	private DBTvAdapter dbTvAdapter;
	
	/**
	 * The context is only used on the first call; later calls return the cached instance and
	 * ignore their argument.
	 */
	public static VideoRecentService getInstance(Context context) {
		if(null == mVideoRencentService) {
			mVideoRencentService = new VideoRecentService(context);
		}
		return mVideoRencentService;
	}
	
	public VideoRecentService(Context context) {
		dbTvAdapter = new DBTvAdapter(context);
	}
	
	/**
	 * Synchronized on this instance only; writers additionally serialize on Constant.writeLock
	 * around the whole statement sequence.
	 */
	public synchronized SQLiteDatabase getSqLiteDatabase() {
		return dbTvAdapter.getWritableDatabase();
	}
	
	/**
	 * Removes every row. Whenever a database was obtained, finally marks the transaction
	 * successful before ending it, and that commits the delete.
	 */
	public void recentVideoClean() {
		SQLiteDatabase db = null;
		try {
			synchronized (Constant.writeLock) {
				db = this.getSqLiteDatabase();
				db.beginTransaction();
				db.execSQL("DELETE FROM table_recentplay_video");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != db) {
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
	 * String.valueOf turns a null id into the text "null", so a null argument only matches rows
	 * holding that literal.
	 */
	public void recentVideoDel(String video_id) {
		SQLiteDatabase db = null;
		try {
			synchronized (Constant.writeLock) {
				db = this.getSqLiteDatabase();
				db.beginTransaction();
				db.execSQL("DELETE FROM table_recentplay_video WHERE video_id=?", new Object[] { String.valueOf(video_id) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != db) {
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
	 * Unlike the other methods, this one marks the transaction successful only after insertOrThrow
	 * returns. Any exception therefore rolls back both the delete and the insert, and the earlier
	 * row stays.
	 */
	public void recentVideoAdd(VideoRecent videoDetail) {
		SQLiteDatabase db = null;
		try {
			synchronized (Constant.writeLock) {
				db = this.getSqLiteDatabase();
				db.beginTransaction();
				// 删除之前的，重新添加
				db.execSQL("DELETE FROM table_recentplay_video WHERE video_id=?", new Object[] { String.valueOf(videoDetail.getId()) });
				// 向表中插入数据
				ContentValues values = new ContentValues();
				values.put("video_id", videoDetail.getId());
				values.put("video_name", videoDetail.getName());
				values.put("video_cate_id", videoDetail.getVideoCateId());
				values.put("short_video_identifier", videoDetail.getShortAndLong());
				values.put("tv_origin_url", videoDetail.getOriginUrl());
				values.put("video_part_property", videoDetail.getFlag());
				values.put("title", videoDetail.getTitle());
				
				// Year, section, history id and trailer are left out of the insert when null or
				// zero, so those columns take whatever the table supplies.
				if(null != videoDetail.getLastest_year()) {
					values.put("video_year", videoDetail.getLastest_year());
				}
				
				// Missing progress values are stored as defaults: episode "1", position "-1" and
				// total time "0".
				values.put("video_lastest_number", videoDetail.getLastest_play_number()==null ? "1" : videoDetail.getLastest_play_number());
				values.put("video_lastest_position", videoDetail.getLastest_play_position()==null ? "-1" : videoDetail.getLastest_play_position());
				values.put("video_total_time", videoDetail.getTotal_play_time()==null ? "0" : videoDetail.getTotal_play_time());
				
				if(null != videoDetail.getLastest_play_section()) {
					values.put("video_lastest_section", videoDetail.getLastest_play_section());
				}
				
				if(null != videoDetail.getHistoryId()) {
					values.put("video_lastest_section_id", videoDetail.getHistoryId());
				}
				
				// Each URL gets ",#" appended, e.g. [a, b] becomes "a,#b,#". A null or empty list
				// stores "".
				String videoImgUrl = "";
				for(int i=0; null != videoDetail.getImage_url() && i<videoDetail.getImage_url().size(); i++) {
					videoImgUrl += videoDetail.getImage_url().get(i) + ",#";
				}
				
				values.put("video_pic_url", videoImgUrl);
				if(0 != videoDetail.getTrailer()) {
					values.put("trailer", videoDetail.getTrailer());
				}
				
				values.put("video_source_id", videoDetail.getVideo_source_id());
				
				// insertOrThrow raises on a failed insert instead of returning -1, so the failure
				// reaches the catch and the rollback.
				db.insertOrThrow("table_recentplay_video", null, values);
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != db) {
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
	 * Returns null when no row matches. If several rows share the id, each one overwrites
	 * recentVideo and the last one read is returned.
	 */
	public VideoRecent recentVideoGet(String video_id) {
		VideoRecent recentVideo = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getSqLiteDatabase();
			// The read runs inside a transaction that finally always marks successful and ends.
			db.beginTransaction();
			cursor = db.query("table_recentplay_video", null,
					"video_id=?", new String[] { video_id }, null, null, null);
			if (null != cursor) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					recentVideo = new VideoRecent();
					String id = cursor.getString(cursor.getColumnIndex("video_id"));
					String name = cursor.getString(cursor.getColumnIndex("video_name"));
					String image_url = cursor.getString(cursor.getColumnIndex("video_pic_url"));
					int cate_id=cursor.getInt(cursor.getColumnIndex("video_cate_id"));
					String lastest_play_number=cursor.getString(cursor.getColumnIndex("video_lastest_number"));
					String lastest_play_position=cursor.getString(cursor.getColumnIndex("video_lastest_position"));
					String total_play_time=cursor.getString(cursor.getColumnIndex("video_total_time"));
					String lastest_play_section=cursor.getString(cursor.getColumnIndex("video_lastest_section"));
					String lastest_play_section_id=cursor.getString(cursor.getColumnIndex("video_lastest_section_id"));
					String origin_url = cursor.getString(cursor.getColumnIndex("tv_origin_url"));
					String title=cursor.getString(cursor.getColumnIndex("title"));
					String year = cursor.getString(cursor.getColumnIndex("video_year"));
					int trailer=cursor.getInt(cursor.getColumnIndex("trailer"));
					int source_id=cursor.getInt(cursor.getColumnIndex("video_source_id"));
					String short_identify=cursor.getString(cursor.getColumnIndex("short_video_identifier"));
					int flag = cursor.getInt(cursor.getColumnIndex("video_part_property"));
					
					recentVideo.setId(id);
					recentVideo.setName(name);
					recentVideo.setVideoCateId(cate_id);
					recentVideo.setShortAndLong(short_identify);
					recentVideo.setOriginUrl(origin_url);
					recentVideo.setTitle(title);
					recentVideo.setFlag(flag);
					// String.split drops trailing empty strings, so "a,#b,#" yields [a, b]. A
					// stored "" yields [""], which the isEmpty check filters out, leaving an empty
					// list.
					String[] videoImgUrl = image_url.split(",#");
					ArrayList<String> imgs = new ArrayList<String>();
					for(int i=0; i<videoImgUrl.length; i++) {
						if(!videoImgUrl[i].isEmpty()) {
							imgs.add(videoImgUrl[i]);
						}
					}
					recentVideo.setImage_url(imgs);
					
					// These setters run only for non-null or non-zero values, so otherwise the
					// fields keep whatever VideoRecent starts with.
					if(null != year) {
						recentVideo.setLastest_year(year);
					}
					if(null != lastest_play_section_id) {
						recentVideo.setHistoryId(lastest_play_section_id);
					}
					recentVideo.setLastest_play_number(lastest_play_number);
					recentVideo.setLastest_play_position(lastest_play_position);
					recentVideo.setTotal_play_time(total_play_time);
					
					if(null != lastest_play_section) {
						recentVideo.setLastest_play_section(lastest_play_section);
					}
					if(0 != trailer) {
						recentVideo.setTrailer(trailer);
					}
					
					recentVideo.setVideo_source_id(source_id);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Only the message is logged. The method still returns whatever object was built
			// before the failure, possibly null.
			DebugUtil.error("jrys", "加载电视剧失败" + e.getMessage());
		} finally {
			if (null != db) {
				try {
					db.setTransactionSuccessful();
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dbTvAdapter.closeDb(db, cursor);
		}
		return recentVideo;
	}
	
	/**
	 * pageIndex counts from 1. The list is created only when the first row is read, so no rows or
	 * an early error yields null rather than an empty list.
	 */
	public List<VideoRecent> recentVideoListGet(int pageIndex, int pageSize) {
		List<VideoRecent> videoRecentlist = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getSqLiteDatabase();
			db.beginTransaction();
			cursor = db.query("table_recentplay_video", null, null, null, null,
					null, "video_uuid DESC ", (pageIndex-1)*pageSize+","+pageSize);
			if (null != cursor) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (null == videoRecentlist) {
						videoRecentlist = new ArrayList<VideoRecent>();
					}
					VideoRecent recentVideo = new VideoRecent();
					String id = cursor.getString(cursor.getColumnIndex("video_id"));
					String name = cursor.getString(cursor.getColumnIndex("video_name"));
					String image_url = cursor.getString(cursor.getColumnIndex("video_pic_url"));
					int cate_id=cursor.getInt(cursor.getColumnIndex("video_cate_id"));
					String lastest_play_number=cursor.getString(cursor.getColumnIndex("video_lastest_number"));
					String lastest_play_position=cursor.getString(cursor.getColumnIndex("video_lastest_position"));
					String total_play_time=cursor.getString(cursor.getColumnIndex("video_total_time"));
					String lastest_play_section=cursor.getString(cursor.getColumnIndex("video_lastest_section"));
					String lastest_play_section_id=cursor.getString(cursor.getColumnIndex("video_lastest_section_id"));
					String year = cursor.getString(cursor.getColumnIndex("video_year"));
					int trailer=cursor.getInt(cursor.getColumnIndex("trailer"));
					int source_id=cursor.getInt(cursor.getColumnIndex("video_source_id"));
					String origin_url = cursor.getString(cursor.getColumnIndex("tv_origin_url"));
					String title=cursor.getString(cursor.getColumnIndex("title"));
					String short_identify=cursor.getString(cursor.getColumnIndex("short_video_identifier"));
					int flag = cursor.getInt(cursor.getColumnIndex("video_part_property"));
					
					recentVideo.setId(id);
					recentVideo.setName(name);
					recentVideo.setVideoCateId(cate_id);
					recentVideo.setShortAndLong(short_identify);
					recentVideo.setOriginUrl(origin_url);
					recentVideo.setTitle(title);
					recentVideo.setFlag(flag);
					
					String[] videoImgUrl = image_url.split(",#");
					ArrayList<String> imgs = new ArrayList<String>();
					for(int i=0; i<videoImgUrl.length; i++) {
						if(!videoImgUrl[i].isEmpty()) {
							imgs.add(videoImgUrl[i]);
						}
					}
					recentVideo.setImage_url(imgs);
					// Unlike recentVideoGet, every field is set here unconditionally, including
					// null strings and a zero trailer.
					recentVideo.setLastest_year(year);
					recentVideo.setLastest_play_number(lastest_play_number);
					recentVideo.setLastest_play_position(lastest_play_position);
					recentVideo.setTotal_play_time(total_play_time);
					recentVideo.setLastest_play_section(lastest_play_section);
					recentVideo.setHistoryId(lastest_play_section_id);
					recentVideo.setTrailer(trailer);
					recentVideo.setVideo_source_id(source_id);
					videoRecentlist.add(recentVideo);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				try {
					db.setTransactionSuccessful();
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dbTvAdapter.closeDb(db, cursor);
		}
		return videoRecentlist;
	}
	
	/**
	 * Only checks whether any row exists for the id; the returned columns are not read.
	 */
	public boolean isVideoRecent(String video_id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getSqLiteDatabase();
			db.beginTransaction();
			cursor = db.query("table_recentplay_video", null, "video_id=? ", new String[] { String.valueOf(video_id) }, null, null, null);
			if(null != cursor) {
				if(cursor.getCount() > 0) {
					// Returning from inside try still runs finally, so the transaction ends and
					// closeDb runs before the caller gets true.
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				try {
					db.setTransactionSuccessful();
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dbTvAdapter.closeDb(db, cursor);
		}
		// Also reached when the query throws, so an error reads the same as "not recent".
		return false;
	}
}
