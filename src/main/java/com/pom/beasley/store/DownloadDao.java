/*
 * Stores download progress in two tables sharing one column set, so toValues fills a row for
 * either. Every access goes through db(), which builds the SQLiteOpenHelper on demand from the
 * stored context, so getInstance must run once before the first static call. A segment row carries
 * its thread id, byte range and completed count, updated per segment by updateFileComplete and per
 * url by updateFileState. Each statement runs on its own, outside any transaction.
 */
package com.pom.beasley.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pom.beasley.download.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Download records in SQLite, keyed by DownloadInfo.fileUrl: one row per segment of a running
 * download in download_info, and one row per finished download in finish_info. The state is
 * static; getInstance keeps the application context (another context closes the database of the
 * one before), and the database opens again on the next call after close.
 */
public final class DownloadDao {
	/**
	 * _id is generated by SQLite; every other column is filled from DownloadInfo by toValues.
	 */
	private static final String COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_id INTEGER,"
			+ " file_name TEXT, file_dir TEXT, file_url TEXT, file_path TEXT, file_size INTEGER,"
			+ " file_state INTEGER, file_completed INTEGER, mode INTEGER, start_position INTEGER,"
			+ " end_position INTEGER, thread_id INTEGER, done_time INTEGER)";
	/**
	 * Holds no state of its own; every field that matters is static.
	 */
	private static final DownloadDao instance = new DownloadDao();
	private static Context context;
	private static SQLiteOpenHelper helper;

	public static synchronized DownloadDao getInstance(Context ctx) {
		Context app = ctx.getApplicationContext();
		// Compared by reference: the same application context keeps the open helper, a different
		// one closes it so db() reopens with the new context.
		if (app != context) {
			close();
			context = app;
		}
		return instance;
	}

	public static synchronized void close() {
		if (helper != null) {
			helper.close();
			// Null marks it closed; the next db() call builds a fresh helper.
			helper = null;
		}
	}

	private static synchronized SQLiteDatabase db() {
		if (helper == null) {
			// Version 1; raising it runs onUpgrade, which drops both tables and their records
			// instead of migrating them.
			helper = new SQLiteOpenHelper(context, "beasley_download.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE download_info" + COLUMNS);
					db.execSQL("CREATE TABLE finish_info" + COLUMNS);
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					db.execSQL("DROP TABLE IF EXISTS download_info");
					db.execSQL("DROP TABLE IF EXISTS finish_info");
					onCreate(db);
				}
			};
		}
		// On first use this creates the database file and calls onCreate for both tables.
		return helper.getWritableDatabase();
	}

	public static boolean hasDownloadInfo(String url) {
		// Any row for the url counts, so one segment is enough for true.
		return DatabaseUtils.queryNumEntries(db(), "download_info", "file_url=?", new String[] { url }) > 0;
	}

	public static boolean hasFinishInfo(String url) {
		return DatabaseUtils.queryNumEntries(db(), "finish_info", "file_url=?", new String[] { url }) > 0;
	}

	public static void deleteDownloadInfo(String url) {
		db().delete("download_info", "file_url=?", new String[] { url });
	}

	public static void deleteFinishInfo(String url) {
		db().delete("finish_info", "file_url=?", new String[] { url });
	}

	public static void updateFileState(String url, int state) {
		ContentValues values = new ContentValues();
		values.put("file_state", state);
		// Sets the state on every segment row of the url.
		db().update("download_info", values, "file_url=?", new String[] { url });
	}

	public static void updateFileComplete(int threadId, int completed, String url) {
		ContentValues values = new ContentValues();
		values.put("file_completed", completed);
		// Only the one segment matching both thread id and url is changed.
		db().update("download_info", values, "thread_id=? AND file_url=?",
				new String[] { String.valueOf(threadId), url });
	}

	/**
	 * The segment rows of url, by thread id.
	 */
	public static ArrayList queryDownloadInfos(String url) {
		ArrayList infos = new ArrayList();
		// Null columns select all; ordering by thread_id puts segments in thread order in the
		// list.
		Cursor c = db().query("download_info", null, "file_url=?", new String[] { url }, null, null, "thread_id");
		try {
			while (c.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				// Columns are looked up by name, so their order in the table does not matter;
				// done_time is not read back.
				info.fileId = c.getInt(c.getColumnIndex("file_id"));
				info.fileName = c.getString(c.getColumnIndex("file_name"));
				info.fileDir = c.getString(c.getColumnIndex("file_dir"));
				info.fileUrl = c.getString(c.getColumnIndex("file_url"));
				info.filePath = c.getString(c.getColumnIndex("file_path"));
				info.fileSize = c.getInt(c.getColumnIndex("file_size"));
				info.fileState = c.getInt(c.getColumnIndex("file_state"));
				info.fileCompleted = c.getInt(c.getColumnIndex("file_completed"));
				info.mode = c.getInt(c.getColumnIndex("mode"));
				info.startPosition = c.getInt(c.getColumnIndex("start_position"));
				info.endPosition = c.getInt(c.getColumnIndex("end_position"));
				info.threadId = c.getInt(c.getColumnIndex("thread_id"));
				infos.add(info);
			}
		} finally {
			// Closed in finally so a failing read does not leave the cursor open.
			c.close();
		}
		return infos;
	}

	public static void insertDownloadInfos(ArrayList infos) {
		for (Iterator iter = infos.iterator(); iter.hasNext();) {
			// One insert per segment; SQLiteDatabase.insert returns -1 instead of throwing on
			// failure, so the loop goes on and earlier rows stay.
			db().insert("download_info", null, toValues((DownloadInfo) iter.next()));
		}
	}

	public static void insertFinishInfo(DownloadInfo info) {
		db().insert("finish_info", null, toValues(info));
	}

	private static ContentValues toValues(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("file_id", info.fileId);
		values.put("file_name", info.fileName);
		values.put("file_dir", info.fileDir);
		values.put("file_url", info.fileUrl);
		values.put("file_path", info.filePath);
		values.put("file_size", info.fileSize);
		values.put("file_state", info.fileState);
		values.put("file_completed", info.fileCompleted);
		values.put("mode", info.mode);
		values.put("start_position", info.startPosition);
		values.put("end_position", info.endPosition);
		values.put("thread_id", info.threadId);
		// Written with each row; no query here reads it back.
		values.put("done_time", info.doneTime);
		return values;
	}
}
